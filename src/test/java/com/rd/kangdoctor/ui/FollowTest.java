package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J18: nothing in the app adds Fragment_Follow or starts ControlFollowAct, so the host does: the fragment in an
 * activity of its own, the query screen by a launch; the query's result reaches the fragment as the code's event 6.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

	static FragmentActivity hostFollowList() {
		// the login screen keeps the typed account under c_username (UserLoginExt_Act), which both screens read
		AppContext.saveString("c_username", Session.DOCTOR);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_Follow()).commit();
		return host;
	}

	static View row(Activity act, String text) {
		ListView list = (ListView) act.findViewById(R.id.lv_followlist);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (CustPlanTest.find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void overviewRowsAndQuery() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			final FragmentActivity host = hostFollowList();
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(host).contains("李秀英"), 10000));
			assertTrue(Host.visibleTexts(host).contains("张建国"));

			row(host, "李秀英").findViewById(R.id.txt_follow_item_lookcard).performClick();
			final Activity records = Host.launchNext();
			assertTrue(records instanceof CustSuiFD_Act);
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(records).contains("肝硬化随访表"), 10000));

			row(host, "李秀英").findViewById(R.id.txt_follow_item_phone).performClick();
			Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:13800010002", dial.getDataString());

			final ControlFollowAct query = Host.launch(ControlFollowAct.class, new Intent());
			((EditText) query.findViewById(R.id.txt_control_act_custname)).setText("张");
			query.findViewById(R.id.rb_control_act_you).performClick();
			query.findViewById(R.id.bt_control_cust_look).performClick();
			assertTrue(Host.idleUntil(() -> query.isFinishing(), 10000));
			assertTrue(Host.idleUntil(() -> !Host.visibleTexts(host).contains("李秀英"), 10000));
			assertTrue(Host.visibleTexts(host).contains("张建国"));
		} finally {
			server.stop();
		}
	}
}
