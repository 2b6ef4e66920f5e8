/*
 * Tests of a patient's lab records. One goes from the check menu to the lab list and then to one
 * test's values, and checks the exam item name and a reference range. The other starts the list
 * with the server already stopped, expects the error layout and toast, then starts a new server
 * and reloads.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.rd.kangdoctor.ui.RecordsTestSupport.checkExtras;
import static com.rd.kangdoctor.ui.RecordsTestSupport.shows;
import static com.rd.kangdoctor.ui.RecordsTestSupport.waitAndClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J19: the lab records of a patient and the values of one test. */
@RunWith(RobolectricTestRunner.class)
public class LabTestsTest {

	@Test
	public void listThenValuesOfOneTest() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// checkExtras("100001") builds the intent for patient 100001; its "jy" row opens
			// CheckList_Act.
			UserCheck_Act check = Host.launch(UserCheck_Act.class, checkExtras("100001"));
			check.findViewById(R.id.rl_user_check_jy).performClick();
			Activity list = Host.launchNext();
			assertTrue(list instanceof CheckList_Act);
			waitAndClick(list, R.id.listview_usercheck_out_act_list, 2, 1);
			Activity values = Host.launchNext();
			assertTrue(values instanceof CheckBasic_Info_Act);
			assertTrue(shows(values, "血小板"));
			assertEquals("血常规", ((TextView) values.findViewById(R.id.txt_check_basic_info_examitem)).getText().toString());
			assertTrue(Host.visibleTexts(values).contains("100~300"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreachableServerShowsErrorThenReloadLoads() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		// The server is stopped before the list opens, so its first request fails.
		server.stop();
		Intent intent = checkExtras("100001");
		// Launched directly, the list gets "state" and "age" extras that the first test's path
		// does not add.
		intent.putExtra("state", "2");
		intent.putExtra("age", 61);
		CheckList_Act list = Host.launch(CheckList_Act.class, intent);
		assertTrue(Host.idleUntil(() -> list.findViewById(R.id.layout_loaderror).getVisibility() == View.VISIBLE, 10000));
		assertEquals("查询出错了，请稍候再试！", ShadowToast.getTextOfLatestToast());
		// A new server is started before the reload click, and it is stopped in finally.
		server = Host.startServer();
		try {
			list.findViewById(R.id.loaderror_btn_data_reload).performClick();
			assertTrue(shows(list, "血常规"));
			assertEquals(View.INVISIBLE, list.findViewById(R.id.layout_loaderror).getVisibility());
		} finally {
			server.stop();
		}
	}
}
