/*
 * Tests the diagnoses list that a patient's overview opens: adding one with a picked date,
 * importing the hospital's diagnoses, and deleting one. It also covers the refusals for an
 * unverified doctor, a row already deleted from another list, an empty import and an empty
 * diagnosis. openDiagnoses launches the list from the overview. tapDelete climbs from a row's text
 * to the view holding its delete icon, and confirm presses the confirm button of the
 * TextMessageDialog that follows. The add screen's result is handed back to the list by hand. The
 * overview and a new overview are checked afterwards to show that the server kept each change.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.dialog.TextMessageDialog;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import static com.rd.kangdoctor.ui.RecordsTestSupport.rowExtras;
import static com.rd.kangdoctor.ui.RecordsTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: a patient's diagnoses, opened from the overview: add, import, delete; the lists show each change. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosesTest {

	/**
	 * The card number passed with patient 100001 whenever that patient's overview is opened.
	 */
	static final String CARD_100001 = "110101196503120114";

	/** Opens the overview of the patient row, then its diagnoses (as BasicIllness_Act starts them). */
	static Activity openDiagnoses(BasicIllness_Act overview) {
		assertTrue(shows(overview, "乙肝病毒携带"));
		overview.findViewById(R.id.tv_basic_illness_zd_edit).performClick();
		// launchNext gives the activity started by the click on the edit link.
		Activity zd = Host.launchNext();
		assertTrue(zd instanceof CustIllness_Zd_Act);
		return zd;
	}

	/** Taps the delete icon of the row showing text. */
	static void tapDelete(Activity zd, String text) {
		// The text must be showing. find returns null otherwise, and the loop below cannot start
		// from it.
		View view = CustPlanTest.find(zd.getWindow().getDecorView(), text);
		// findViewById also searches the view itself and its children, so the climb stops at the
		// first ancestor that contains a delete icon, which is the row.
		while (view.findViewById(R.id.iv_cust_illness_act_item_del) == null) {
			view = (View) view.getParent();
		}
		view.findViewById(R.id.iv_cust_illness_act_item_del).performClick();
	}

	static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The type check makes sure the latest dialog is the delete prompt and not an earlier
		// dialog, such as the date picker.
		assertTrue(dialog instanceof TextMessageDialog && dialog.isShowing());
		CustPlanTest.find(dialog.getWindow().getDecorView(), "确定").performClick();
	}

	@Test
	public void addImportDelete() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			BasicIllness_Act overview = Host.launch(BasicIllness_Act.class, rowExtras("100001", CARD_100001, 1));
			Activity zd = openDiagnoses(overview);
			// add, the date from the picker
			zd.findViewById(R.id.llt_custilness_top_add).performClick();
			// Robolectric records the start for a result instead of running it, so the test
			// launches the add screen itself with the recorded intent.
			ShadowActivity.IntentForResult asked = shadowOf(zd).getNextStartedActivityForResult();
			CustIllness_Zd_AddAct add = Host.launch(CustIllness_Zd_AddAct.class, asked.intent);
			add.findViewById(R.id.et_custillness_zd_add_act_zlrq).performClick();
			// Confirming without moving the picker keeps its default date, today.
			confirmDate();
			String date = ((android.widget.TextView) add.findViewById(R.id.et_custillness_zd_add_act_zlrq)).getText().toString();
			LocalDate today = LocalDate.now();
			// The month and day carry no zero padding: month 3 and day 5 show as "-3-5", not
			// "-03-05".
			assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(), date);
			((EditText) add.findViewById(R.id.et_custillness_zd_add_act_content)).setText("肝纤维化");
			add.findViewById(R.id.iv_title_bar_right).performClick();
			assertTrue(Host.idleUntil(add::isFinishing, 10000));
			assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
			// Passes the add screen's result code and intent back to the list, matched to the
			// recorded request.
			shadowOf(zd).receiveResult(asked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
			assertTrue(shows(zd, "肝纤维化"));
			// The message joins the date with Host.describe, so a failure shows what the list
			// displayed.
			assertTrue(date + Host.describe(zd), Host.visibleTexts(zd).containsAll(Arrays.asList(date, "乙肝病毒携带")));
			// import the hospital's
			zd.findViewById(R.id.llt_custilness_top_dr).performClick();
			assertTrue(shows(zd, "脂肪肝"));
			assertEquals("导入成功！", ShadowToast.getTextOfLatestToast());
			assertTrue(Host.visibleTexts(zd).containsAll(Arrays.asList("慢性乙型病毒性肝炎", "肝纤维化")));
			// delete
			tapDelete(zd, "乙肝病毒携带");
			confirm();
			// Deletion answers asynchronously, so the test waits for the row to go.
			assertTrue(Host.idleUntil(() -> !Host.visibleTexts(zd).contains("乙肝病毒携带"), 10000));
			assertEquals("删除诊断记录成功！", ShadowToast.getTextOfLatestToast());
			// the overview follows, and the server kept it all
			Host.idleUntil(() -> false, 300);
			assertFalse(Host.visibleTexts(overview).contains("乙肝病毒携带"));
			assertTrue(Host.visibleTexts(overview).containsAll(Arrays.asList("肝纤维化", "脂肪肝")));
			// A new overview reads from the server, so it shows what was stored and not any state
			// left in memory.
			Activity again = Host.launch(BasicIllness_Act.class, rowExtras("100001", CARD_100001, 1));
			assertTrue(shows(again, "脂肪肝"));
			assertTrue(Host.visibleTexts(again).contains("肝纤维化"));
			assertFalse(Host.visibleTexts(again).contains("乙肝病毒携带"));
		} finally {
			server.stop();
		}
	}

	static void confirmDate() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		CustPlanTest.find(dialog.getWindow().getDecorView(), "确定").performClick();
	}

	@Test
	public void unverifiedDoctorCannotDelete() throws Exception {
		StubServer server = Session.loggedIn(Session.UNVERIFIED_DOCTOR);
		try {
			Activity zd = openDiagnoses(Host.launch(BasicIllness_Act.class, rowExtras("100001", CARD_100001, 1)));
			tapDelete(zd, "乙肝病毒携带");
			// The delete is refused before any dialog appears, and only the verified_text toast
			// shows.
			assertNull(ShadowDialog.getLatestDialog());
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.verified_text), ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}

	@Test
	public void deleteOfARowAlreadyGoneKeepsTheRowAndSaysWhy() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			BasicIllness_Act overview = Host.launch(BasicIllness_Act.class, rowExtras("100001", CARD_100001, 1));
			Activity first = openDiagnoses(overview);
			// A second list opened from the same overview still shows the row after the first list
			// deletes it.
			overview.findViewById(R.id.tv_basic_illness_zd_edit).performClick();
			Activity second = Host.launchNext();
			tapDelete(first, "乙肝病毒携带");
			confirm();
			assertTrue(Host.idleUntil(() -> !Host.visibleTexts(first).contains("乙肝病毒携带"), 10000));
			// The second list is now stale; its delete reaches a server that no longer has the row
			// and is answered with a toast.
			tapDelete(second, "乙肝病毒携带");
			confirm();
			assertTrue(Host.idleUntil(() -> "未找到该诊断".equals(ShadowToast.getTextOfLatestToast()), 10000));
			// A failed delete leaves the row in place.
			assertTrue(Host.visibleTexts(second).contains("乙肝病毒携带"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void nothingToImportAndEmptyDiagnosisAreRefused() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// Patient 100003, with its own card number, has nothing to import.
			BasicIllness_Act overview = Host.launch(BasicIllness_Act.class, rowExtras("100003", "110108195811020350", 1));
			overview.findViewById(R.id.tv_basic_illness_zd_edit).performClick();
			Activity list = Host.launchNext();
			list.findViewById(R.id.llt_custilness_top_dr).performClick();
			assertTrue(Host.idleUntil(() -> "暂无需要导入的诊断数据！".equals(ShadowToast.getTextOfLatestToast()), 10000));
			list.findViewById(R.id.llt_custilness_top_add).performClick();
			CustIllness_Zd_AddAct add = (CustIllness_Zd_AddAct) Host.launchNext();
			add.findViewById(R.id.iv_title_bar_right).performClick();
			// The toast is read right after the click, with no wait, and the add screen stays
			// open.
			assertEquals("诊断不能为空！", ShadowToast.getTextOfLatestToast());
			assertFalse(add.isFinishing());
		} finally {
			server.stop();
		}
	}
}
