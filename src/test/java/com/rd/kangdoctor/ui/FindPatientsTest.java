/*
 * Tests the patients tab of MainAct against the logged-in doctor's server data. It checks the
 * first page's count and rows, the search screen switching to the whole hospital, the local filter
 * by name or card digits, loading a second page, and each row action starting its screen with the
 * patient id. openPatientsTab clicks the tab and waits for the count label. row scans only the
 * list's laid-out children, so a patient scrolled out of view gives null.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;
import com.rd.kangdoctor.util.NetClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: the patients tab lists the doctor's patients; the search screen switches to the whole hospital. */
@RunWith(RobolectricTestRunner.class)
public class FindPatientsTest {

	/** The main screen on the patients tab, after its first page has loaded. */
	static MainAct openPatientsTab() {
		MainAct main = Host.launch(MainAct.class, new Intent());
		main.findViewById(R.id.layout_alarm).performClick();
		// Waits for the label's prefix only; each test checks the number itself.
		assertTrue("first page loads", Host.idleUntil(() -> count(main).startsWith("患者人数："), 20000));
		return main;
	}

	static String count(Activity main) {
		return ((TextView) main.findViewById(R.id.tv_cust_count)).getText().toString();
	}

	/** The laid-out row of the list that shows this patient's name, or null. */
	static View row(Activity main, String name) {
		ListView list = (ListView) main.findViewById(R.id.list_fragment_cust);
		// getChildAt covers only rows laid out on screen, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			TextView nameView = (TextView) child.findViewById(R.id.tv_cust_manager_name);
			if (nameView != null && name.equals(nameView.getText().toString())) {
				return child;
			}
		}
		return null;
	}

	@Test
	public void listsMyPatientsThenSearchesWholeHospital() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = openPatientsTab();
			assertEquals("患者人数：3", count(main));
			assertNotNull(row(main, "张建国"));
			// This patient belongs to the hospital but not to the doctor's list.
			assertEquals(null, row(main, "赵丽"));

			main.findViewById(R.id.main_top_right).performClick();
			Activity search = Host.launchNext();
			assertTrue(search instanceof CustSearch_Act);
			search.findViewById(R.id.rb_cust_search_act_hospcust).performClick();
			search.findViewById(R.id.btn_cust_search_act_search).performClick();
			// The search screen finishes itself, and the main screen reloads in the background,
			// hence the wait for the new row.
			assertTrue(search.isFinishing());
			assertTrue(Host.idleUntil(() -> row(main, "赵丽") != null, 20000));
			// The count goes from 3 to 4 with the one hospital patient added.
			assertEquals("患者人数：4", count(main));
		} finally {
			server.stop();
		}
	}

	@Test
	public void localFilterMatchesNameOrCardNumber() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = openPatientsTab();
			EditText filter = (EditText) main.findViewById(R.id.et_fragment_cust_header_search);
			// The count is read right after setText, so the filter applies synchronously; one
			// character of a name and four digits of a card number each match one patient.
			filter.setText("李");
			assertEquals("患者人数：1", count(main));
			filter.setText("0388");
			assertEquals("患者人数：1", count(main));
			Host.idleUntil(() -> row(main, "王志强") != null, 2000);
			assertNotNull(row(main, "王志强"));
			// An empty filter brings back all three patients.
			filter.setText("");
			assertEquals("患者人数：3", count(main));
		} finally {
			server.stop();
		}
	}

	@Test
	public void loadMoreAppendsTheNextPage() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			NetClient client = new NetClient(RuntimeEnvironment.getApplication());
			// 3 existing + 18 registered = 21 patients; the first page stops at 20, and the next
			// page brings the 21st.
			for (int i = 1; i <= 18; i++) {
				Map<String, Object> body = new HashMap<String, Object>();
				body.put("createuser", Session.DOCTOR);
				body.put("sickname", "测试患者" + i);
				client.postMap(AppUrls.jmRegisterUrl(), null, body);
			}
			MainAct main = openPatientsTab();
			assertEquals("患者人数：20", count(main));
			ListView list = (ListView) main.findViewById(R.id.list_fragment_cust);
			// Selecting near the end and then scrolling a full height brings the "load more"
			// footer into the laid-out rows.
			list.setSelection(list.getCount() - 2);
			Host.idleUntil(() -> false, 500);
			list.scrollListBy(list.getHeight());
			Host.idleUntil(() -> false, 500);
			assertTrue(Host.idleUntil(() -> PatientInfoEditTest.findText(list, "查看更多") != null, 5000));
			PatientInfoEditTest.findText(list, "查看更多").performClick();
			assertTrue(Host.idleUntil(() -> "患者人数：21".equals(count(main)), 20000));
			// Once every patient is loaded, the footer is removed.
			assertEquals(0, list.getFooterViewsCount());
		} finally {
			server.stop();
		}
	}

	@Test
	public void rowActionsOpenThePatientScreens() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = openPatientsTab();
			View row = row(main, "张建国");
			// actions and screens pair up by index: each row action must start the screen at the
			// same position.
			int[] actions = {R.id.tv_cust_manager_chat, R.id.tv_cust_manager_check, R.id.tv_cust_manager_info,
					R.id.tv_cust_manager_plan, R.id.tv_cust_manager_case, R.id.tv_cust_manager_follow,
					R.id.tv_cust_manager_prescription, R.id.tv_cust_manager_illness};
			Class<?>[] screens = {Chat_Act.class, UserCheck_Act.class, CustInfo_Act.class, CustPlan_Act.class,
					CustCaseHis_Act.class, CustSuiFD_Act.class, CustOutPrescription_Act.class, BasicIllness_Act.class};
			for (int i = 0; i < actions.length; i++) {
				// A click within 800 ms of the previous one is ignored, so each click waits 850
				// ms.
				Thread.sleep(850); // the rows ignore a second click within 800 ms
				row.findViewById(actions[i]).performClick();
				// getNextStartedActivity consumes the recorded intent, so each pass reads the
				// intent of its own click.
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				assertEquals(screens[i].getName(), next.getComponent().getClassName());
				assertEquals("100001", next.getStringExtra("sickid"));
			}
		} finally {
			server.stop();
		}
	}
}
