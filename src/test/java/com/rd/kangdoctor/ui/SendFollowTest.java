/*
 * Tests issuing a follow-up form from a patient's records. recordsIntent builds the extras the
 * records screen reads. openMenu and issueCirrhosisForm walk the issue screen's two drop-down
 * menus and its form list, then send. The tests check the success toast and that the records list
 * gains the new form. The second test starts with no network so the issue screen shows its
 * load-error layout, then checks that the reload button brings it back to a usable state. Each
 * test stops its StubServer in a finally block.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: from a patient's follow-up records, + issues a form chosen by type; the records then show it. */
@RunWith(RobolectricTestRunner.class)
public class SendFollowTest {

	/** The extras CustManagerAdapter gives for the patient row's follow-up entry. */
	static Intent recordsIntent(String sickid, String tid, int mine) {
		Intent intent = new Intent();
		intent.putExtra("SF_OR_Cust", "2");
		intent.putExtra("sickid", sickid);
		intent.putExtra("tid", tid);
		intent.putExtra("name", "李娜");
		intent.putExtra("birthday", "1975-09-03");
		intent.putExtra("sex", "2");
		intent.putExtra("sick_ismysick", mine);
		return intent;
	}

	static void openMenu(final Activity act, final int id) {
		// The popup shown before the click is remembered, so a stale popup from an earlier menu is
		// not taken for the new one.
		final Object before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The click is repeated inside the wait until a popup counts, which covers a menu that is
		// not ready on the first click.
		assertTrue(Host.idleUntil(() -> { act.findViewById(id).performClick();
			Object popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			// && binds tighter than ||, so this reads as (non-null and new) or (non-null and
			// showing).
			return popup != null && popup != before || popup != null && ((android.widget.PopupWindow) popup).isShowing(); }, 10000));
	}

	/** Picks 肝病随访, 肝硬化 and 肝硬化随访表 on the issue screen and sends the form. */
	static void issueCirrhosisForm(final Activity send) {
		// Picks follow the screen's order: the first menu, then the second menu, then the form
		// row.
		openMenu(send, R.id.lt_sendfollow_caidan1);
		CustPlanTest.pickInPopup("肝病随访");
		openMenu(send, R.id.lt_sendfollow_caidan2);
		CustPlanTest.pickInPopup("肝硬化");
		CustPlanTest.clickRowAndConfirm(send, "肝硬化随访表");
		send.findViewById(R.id.iv_title_bar_right).performClick();
		// The issue screen finishing marks the send as done; the caller then reads the toast.
		assertTrue(Host.idleUntil(() -> send.isFinishing(), 10000));
	}

	@Test
	public void issuesFormToPatient() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			final CustSuiFD_Act records = Host.launch(CustSuiFD_Act.class, recordsIntent("100002", "12", 1));
			// The records screen must have loaded, with at least one entry of this form, before
			// anything is issued.
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(records).contains("肝硬化随访表"), 10000));
			records.findViewById(R.id.iv_title_bar_right).performClick();
			Activity send = Host.launchNext();
			assertTrue(send instanceof SendFollowAct);
			issueCirrhosisForm(send);
			assertEquals("随访单发放成功", ShadowToast.getTextOfLatestToast());
			// Two entries mean the records list reloaded and shows the new form beside the one
			// seen at the start.
			assertTrue(Host.idleUntil(() -> Collections.frequency(Host.visibleTexts(records), "肝硬化随访表") == 2, 10000));
		} finally {
			server.stop();
		}
	}

	@Test
	public void offlineAtStartThenReloadLetsTheFormBeIssued() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// The returned network info is kept so the same connection can be restored below.
			NetworkInfo wifi = Host.setNetwork(null);
			Activity send = Host.launch(SendFollowAct.class, recordsIntent("100002", "12", 1));
			View error = send.findViewById(R.id.layout_loaderror);
			// This is checked with no wait, because the error layout is already showing right
			// after launch when there is no network.
			assertEquals(View.VISIBLE, error.getVisibility());
			Host.setNetwork(wifi);
			error.findViewById(R.id.loaderror_btn_data_reload).performClick();
			// Once reload starts, the error layout becomes INVISIBLE, not GONE.
			assertEquals(View.INVISIBLE, error.getVisibility());
			issueCirrhosisForm(send);
			assertEquals("随访单发放成功", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}
}
