/*
 * Checks rules shared by the follow-up screens: who may upload a follow-up form and how a closed
 * form is restored from cache. It also covers the menu order and the need for a chosen form before
 * SendFollowAct submits, and the end-date check of ControlFollowAct. The tall screen qualifier
 * gives the lists room to lay out more rows at once. Each test stops its server in finally, and
 * the upload test runs two sessions one after the other.
 */
package com.rd.kangdoctor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;
import com.rd.kangdoctor.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules J14-J18 rest on: who may upload a form, the form cache, the menu and selection rules, the query dates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class FollowRulesTest {

	/**
	 * Expected toasts are read from the app's string resources, so they follow those strings.
	 */
	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static void assertUploadRefused(Intent intent, String toast) {
		SuiFangCard_Act card = SuiFangCardTest.openForm(intent);
		card.findViewById(R.id.iv_title_bar_right).performClick();
		// Runs the looper for 300 ms before reading the toast; a refused upload must leave the
		// form open.
		Host.idleUntil(() -> false, 300);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(card.isFinishing());
	}

	@Test
	public void formUploadNeedsVerifiedDoctorOwnPatientNotReviewed() throws Exception {
		// The unverified session is stopped before the verified one starts, so the two logins
		// never overlap.
		StubServer unverified = Session.loggedIn(Session.UNVERIFIED_DOCTOR);
		try {
			assertUploadRefused(SuiFangCardTest.cardIntent(502, 0, 0, 1), text(R.string.verified_text));
		} finally {
			unverified.stop();
		}
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// The two cards differ only in their last three arguments, and each is refused with
			// its own toast.
			assertUploadRefused(SuiFangCardTest.cardIntent(502, 0, 0, 0), text(R.string.ismysick_text));
			assertUploadRefused(SuiFangCardTest.cardIntent(502, 1, 1, 1), "已审核，不能进行修改！");
		} finally {
			server.stop();
		}
	}

	@Test
	public void closedFormIsServedFromCacheWithin30Minutes() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		ActivityController<SuiFangCard_Act> first;
		try {
			// The controller is kept so the screen can be destroyed by hand later.
			first = Robolectric.buildActivity(SuiFangCard_Act.class, SuiFangCardTest.cardIntent(503, 0, 0, 1)).setup();
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(first.get()).contains("饭后偶有腹胀"), 10000));
			((EditText) SuiFangCardTest.row(first.get(), "有无腹胀、黑便等情况").findViewById(R.id.et_suifang_card_item_str)).setText("腹胀减轻");
		} finally {
			// The server is stopped before the screen closes and before the relaunch, so the
			// edited text seen next can only come from the local cache.
			server.stop();
		}
		first.pause().stop().destroy();
		SuiFangCard_Act again = Host.launch(SuiFangCard_Act.class, SuiFangCardTest.cardIntent(503, 0, 0, 1));
		Host.idleUntil(() -> false, 300);
		assertTrue(Host.visibleTexts(again).contains("腹胀减轻"));
	}

	@Test
	public void sendFollowNeedsFirstMenuAndAChosenForm() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			Intent intent = new Intent().putExtra("sickid", "100003").putExtra("tid", "21").putExtra("pager", "3");
			SendFollowAct send = Host.launch(SendFollowAct.class, intent);
			// both lists come before the first tap, so no tap fetches the catalog again under the rows
			Host.finishRequests();
			// Tapping the second menu before any first-menu pick is refused with a toast.
			send.findViewById(R.id.lt_sendfollow_caidan2).performClick();
			assertEquals("请选择一级菜单后再选择二级菜单！", ShadowToast.getTextOfLatestToast());
			SendFollowTest.openMenu(send, R.id.lt_sendfollow_caidan1);
			CustPlanTest.pickInPopup("慢病随访");
			SendFollowTest.openMenu(send, R.id.lt_sendfollow_caidan2);
			CustPlanTest.pickInPopup("高血压");
			CustPlanTest.clickRowAndConfirm(send, "高血压随访表");
			// Confirming the same row a second time leaves no form chosen, so the submit below is
			// refused.
			CustPlanTest.clickRowAndConfirm(send, "高血压随访表");
			send.findViewById(R.id.iv_title_bar_right).performClick();
			assertEquals("您未选择随放单，请选择后再提交!", ShadowToast.getTextOfLatestToast());
			assertFalse(send.isFinishing());
			// cancelling another form's dialog keeps the chosen form ticked, also when the list is built again
			CustPlanTest.clickRowAndConfirm(send, "高血压随访表");
			CustPlanTest.clickRowAndCancel(send, "高血压用药随访表");
			// Picking the second menu again rebuilds the list; the chosen form must still be
			// ticked afterwards.
			SendFollowTest.openMenu(send, R.id.lt_sendfollow_caidan2);
			CustPlanTest.pickInPopup("高血压");
			Host.idleUntil(() -> true, 0);
			assertTrue(CustPlanTest.tick(send, "高血压随访表").isChecked());
		} finally {
			server.stop();
		}
	}

	@Test
	public void queryRefusesEndBeforeStart() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			ControlFollowAct query = Host.launch(ControlFollowAct.class, new Intent());
			// formatDate takes seconds: the millis are divided by 1000, then 60 × 86400 =
			// 5,184,000 seconds are subtracted, giving a date 60 days back.
			String longAgo = DateUtils.formatDate(DateUtils.getNowMillis() / 1000 - 60L * 86400);
			((TextView) query.findViewById(R.id.txt_control_act_endtime)).setText(longAgo);
			// The toast is read right after setText, so the date is checked as soon as it is set,
			// with no button press.
			assertEquals("结束日期不得小于开始日期！", ShadowToast.getTextOfLatestToast());
			query.findViewById(R.id.bt_control_cust_look).performClick();
			// The look button refuses the bad range again, and the screen stays open.
			assertEquals("请选择正确的结束日期", ShadowToast.getTextOfLatestToast());
			assertFalse(query.isFinishing());
		} finally {
			server.stop();
		}
	}
}
