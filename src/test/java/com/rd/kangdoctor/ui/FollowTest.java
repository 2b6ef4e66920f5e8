package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18: the home tab's left button shows the follow-up overview; its right button opens the query, whose result
 * reaches the overview as the code's event 6. A form issued from a row raises that row's count (event 9).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

	/**
	 * Only laid-out rows are searched. A missing row fails the test instead of returning null.
	 */
	static View row(Activity act, String text) {
		ListView list = (ListView) act.findViewById(R.id.lv_followlist);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (CustPlanTest.find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The row's count of open forms as shown, "" when hidden. */
	private static String count(Activity act, String name) {
		TextView number = (TextView) row(act, name).findViewById(R.id.txt_follow_item_number);
		// A hidden count reads as "", which the test treats as zero open forms.
		return number.getVisibility() == View.VISIBLE ? number.getText().toString() : "";
	}

	@Test
	public void overviewFromHomeTabRowsAndQuery() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// the login screen keeps the typed account under c_username (UserLoginExt_Act), which both screens read
			AppContext.saveString("c_username", Session.DOCTOR);
			final MainAct host = MainActTest.launchMain();
			host.findViewById(R.id.main_top_left).performClick();
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(host).contains("李秀英"), 10000));
			assertTrue(Host.visibleTexts(host).contains("张建国"));

			row(host, "李秀英").findViewById(R.id.txt_follow_item_lookcard).performClick();
			final Activity records = Host.launchNext();
			assertTrue(records instanceof CustSuiFD_Act);
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(records).contains("肝硬化随访表"), 10000));

			row(host, "李秀英").findViewById(R.id.txt_follow_item_phone).performClick();
			Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The phone link opens the dialer with the number; it does not place a call.
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:13800010002", dial.getDataString());

			row(host, "李秀英").findViewById(R.id.txt_follow_item_sendmsg).performClick();
			Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Chat_Act.class.getName(), chat.getComponent().getClassName());
			assertEquals("李秀英", chat.getStringExtra("sickname"));

			// a form issued from a row raises that row's count; one issued from a patient's records changes no row
			String before = count(host, "张建国");
			String first = count(host, "李秀英");
			row(host, "张建国").findViewById(R.id.txt_follow_item_sendfollowcard).performClick();
			SendFollowTest.issueCirrhosisForm(Host.launchNext());
			assertTrue(Host.idleUntil(() -> !before.equals(count(host, "张建国")), 10000));
			// From a hidden count the row must show 1; otherwise the count rises by one, e.g. "2"
			// becomes "3".
			assertEquals(String.valueOf(before.isEmpty() ? 1 : Integer.parseInt(before) + 1), count(host, "张建国"));
			// the patient tab's row opens the records with these extras (SendFollowTest)
			Host.launch(CustSuiFD_Act.class, SendFollowTest.recordsIntent("100001", "11", 1))
					.findViewById(R.id.iv_title_bar_right).performClick();
			SendFollowTest.issueCirrhosisForm(Host.launchNext());
			// The 300 ms pause lets any count update arrive before checking that the other row did
			// not change.
			Host.idleUntil(() -> false, 300);
			assertEquals(first, count(host, "李秀英"));

			host.findViewById(R.id.main_top_right).performClick();
			final ControlFollowAct query = (ControlFollowAct) Host.launchNext();
			((EditText) query.findViewById(R.id.txt_control_act_custname)).setText("张");
			query.findViewById(R.id.rb_control_act_you).performClick();
			query.findViewById(R.id.bt_control_cust_look).performClick();
			assertTrue(Host.idleUntil(() -> query.isFinishing(), 10000));
			// The query result replaces the overview's rows, so a patient who does not match drops
			// out.
			assertTrue(Host.idleUntil(() -> !Host.visibleTexts(host).contains("李秀英"), 10000));
			assertTrue(Host.visibleTexts(host).contains("张建国"));

			host.findViewById(R.id.layout_home).performClick();
			// Tapping the home tab replaces the overview, so its rows go away.
			assertTrue(Host.idleUntil(() -> !Host.visibleTexts(host).contains("张建国"), 5000));
		} finally {
			server.stop();
		}
	}
}
