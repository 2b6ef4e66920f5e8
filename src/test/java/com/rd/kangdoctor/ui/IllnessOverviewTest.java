/*
 * Tests of the illness overview screen for patient 100001, opened with extras built by
 * RecordsTestSupport.rowExtras. One test reads the shown data and then edits the remark through
 * its own screen, checking it before and after a fresh launch. The other passes 0 as the last
 * extra and expects the remark screen to be refused with a toast.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.widget.EditText;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.rd.kangdoctor.ui.RecordsTestSupport.rowExtras;
import static com.rd.kangdoctor.ui.RecordsTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: a patient's illness overview and its remark, edited, saved and shown after. */
@RunWith(RobolectricTestRunner.class)
public class IllnessOverviewTest {

	/**
	 * The card number passed to rowExtras for patient 100001 in both tests.
	 */
	static final String CARD_100001 = "110101196503120114";

	@Test
	public void overviewThenRemarkSaved() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			BasicIllness_Act overview = Host.launch(BasicIllness_Act.class, rowExtras("100001", CARD_100001, 1));
			assertTrue(shows(overview, "对青霉素过敏"));
			assertTrue(Host.visibleTexts(overview).containsAll(Arrays.asList("张建国", "男", "乙肝病毒携带", "2015-06",
					"乏力、纳差", "恩替卡韦分散片/口服/0.5mg/每日一次", "双环醇片/口服/25mg/每日三次")));
			overview.findViewById(R.id.ll_basic_illness_remark).performClick();
			// The overview starts the remark screen for a result, which Robolectric only records.
			// The test launches that screen with the recorded intent itself, then hands its result
			// code and intent back through receiveResult, in that order.
			ShadowActivity.IntentForResult asked = shadowOf(overview).getNextStartedActivityForResult();
			BasicIllness_RemarkAct remark = Host.launch(BasicIllness_RemarkAct.class, asked.intent);
			EditText input = (EditText) remark.findViewById(R.id.et_basic_illness_remark);
			assertEquals("对青霉素过敏", input.getText().toString());
			input.setText("对青霉素、头孢过敏");
			remark.findViewById(R.id.iv_title_bar_right).performClick();
			assertTrue(Host.idleUntil(remark::isFinishing, 10000));
			shadowOf(overview).receiveResult(asked.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
			assertTrue(Host.visibleTexts(overview).contains("对青霉素、头孢过敏"));
			// A new instance of the overview must also show the edited remark, not just the one
			// that received the result.
			Activity again = Host.launch(BasicIllness_Act.class, rowExtras("100001", CARD_100001, 1));
			assertTrue(shows(again, "对青霉素、头孢过敏"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void remarkOfAnotherDoctorsPatientIsRefused() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// The only difference from the first test is a last extra of 0 instead of 1. With 0,
			// clicking the remark starts no activity and toasts ismysick_text.
			BasicIllness_Act overview = Host.launch(BasicIllness_Act.class, rowExtras("100001", CARD_100001, 0));
			assertTrue(shows(overview, "对青霉素过敏"));
			overview.findViewById(R.id.ll_basic_illness_remark).performClick();
			assertNull(shadowOf(overview).getNextStartedActivity());
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ismysick_text), ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}
}
