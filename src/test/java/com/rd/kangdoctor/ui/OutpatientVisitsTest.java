/*
 * Opens a patient's outpatient visit list with the extras a patient row gives. It waits until the
 * list holds exactly one visit, checks that visit's time, department and visit number, and clicks
 * it. It then checks that the prescription screen it opens lists both prescriptions with their
 * drugs, doses, counts and usage.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.rd.kangdoctor.ui.RecordsTestSupport.rowExtras;
import static com.rd.kangdoctor.ui.RecordsTestSupport.shows;
import static com.rd.kangdoctor.ui.RecordsTestSupport.waitAndClick;
import static org.junit.Assert.assertTrue;

/** J25: a patient's outpatient visits and the prescriptions of one visit. */
@RunWith(RobolectricTestRunner.class)
public class OutpatientVisitsTest {

	@Test
	public void visitsThenPrescriptions() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// The final argument 1 marks the patient as one of the doctor's own.
			Activity visits = Host.launch(CustOutPrescription_Act.class, rowExtras("100001", "110101196503120114", 1));
			// Waits for exactly one row to load, then clicks position 0.
			waitAndClick(visits, R.id.lv_cust_outprescription_act_list, 1, 0);
			assertTrue(Host.visibleTexts(visits).containsAll(Arrays.asList("2025-10-20 10:30:00", "肝病科", "MZ20251020001")));
			Activity rx = Host.launchNext();
			assertTrue(rx instanceof CustOutPrescriptionDesc_Act);
			// Waits on one drug name first, because the prescription details load from the server
			// after the screen opens.
			assertTrue(shows(rx, "柴胡"));
			assertTrue(Host.visibleTexts(rx).containsAll(Arrays.asList("2025-10-20 10:30:00", "肝病科", "CF202510200001",
					"恩替卡韦分散片", "0.5mg", "CF202510200002", "7付", "白芍", "15g", "每日一剂")));
		} finally {
			server.stop();
		}
	}
}
