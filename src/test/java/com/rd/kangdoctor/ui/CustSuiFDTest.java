/*
 * Drives one patient's follow-up records screen against the server from Session.loggedIn. The
 * first test waits for the records to load and rewrites one record's advice through EditDialog. It
 * then checks both the open screen and a freshly launched one, so the new text must have come back
 * from the server and not only from the local list. The second test destroys the screen through
 * its lifecycle, then posts an advice event on EventBus and checks the record it had read is
 * unchanged. Each test stops its server in finally.
 */
package com.rd.kangdoctor.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.dialog.EditDialog;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.model.CheckTask;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J16: a patient's follow-up records with status and advice; advice written in EditDialog is saved. */
@RunWith(RobolectricTestRunner.class)
public class CustSuiFDTest {

	@Test
	public void writesAdviceAndReadsItBack() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// Both launches use the same extras, so the second screen loads the same patient's
			// records.
			final CustSuiFD_Act records = Host.launch(CustSuiFD_Act.class, SendFollowTest.recordsIntent("100001", "11", 1));
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(records).contains("ALT轻度升高，继续恩替卡韦治疗，一个月后复查。"), 10000));
			assertTrue(Host.visibleTexts(records).contains("已完成"));
			assertTrue(Host.visibleTexts(records).contains("未完成"));
			CustPlanTest.find(records.getWindow().getDecorView(), "修改处理建议").performClick();
			// The click opens the dialog, and the latest dialog Robolectric saw is cast to
			// EditDialog to reach its editText field.
			EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
			dialog.editText.setText("ALT下降，继续原方案。");
			CustPlanTest.find(dialog.getWindow().getDecorView(), "确定").performClick();
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(records).contains("ALT下降，继续原方案。"), 10000));
			assertEquals("处理建议修改成功", ShadowToast.getTextOfLatestToast());
			// A new screen instance loads its records again, so seeing the edited advice here
			// shows it was saved.
			final CustSuiFD_Act again = Host.launch(CustSuiFD_Act.class, SendFollowTest.recordsIntent("100001", "11", 1));
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(again).contains("ALT下降，继续原方案。"), 10000));
		} finally {
			server.stop();
		}
	}

	@Test
	public void closedScreenNoLongerTakesAdviceEvents() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			ActivityController<CustSuiFD_Act> controller = Robolectric.buildActivity(CustSuiFD_Act.class,
					SendFollowTest.recordsIntent("100001", "11", 1)).setup();
			final CustSuiFD_Act records = controller.get();
			// Loading is asynchronous; get(0) needs at least one record to be in place first.
			assertTrue(Host.idleUntil(() -> records.records.size() > 0, 10000));
			CheckTask first = (CheckTask) records.records.get(0);
			String advice = first.getSuggest();
			// The screen is fully destroyed before the event is posted.
			controller.pause().stop().destroy();
			Bundle bundle = new Bundle();
			bundle.putInt("seqid", first.getSeqId());
			bundle.putString("suggest", "关闭后的建议");
			EventBus.getInstance().post(13, 0, bundle);
			// The condition is never true, so the looper runs the full 200 ms and a late delivery
			// still has the chance to happen.
			Host.idleUntil(() -> false, 200);
			// The advice is compared with the value read before the post.
			assertEquals(advice, first.getSuggest());
		} finally {
			server.stop();
		}
	}
}
