/*
 * Tests the exam path that starts at UserCheck_Act: its exam entry opens CheckOutList_Act, and a
 * row there opens CheckOutBasic_Info_Act with one report's details. Other cases check that a
 * patient without reports gets the no-data layout while the error layout stays hidden. A last case
 * checks that the displayed age counts only completed years.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.view.View;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

import static com.rd.kangdoctor.ui.RecordsTestSupport.checkExtras;
import static com.rd.kangdoctor.ui.RecordsTestSupport.shows;
import static com.rd.kangdoctor.ui.RecordsTestSupport.waitAndClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J20: the exam reports of a patient and one report. */
@RunWith(RobolectricTestRunner.class)
public class ExamReportsTest {

	@Test
	public void listThenOneReport() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			UserCheck_Act check = Host.launch(UserCheck_Act.class, checkExtras("100001"));
			check.findViewById(R.id.rl_user_check_jc).performClick();
			Activity list = Host.launchNext();
			assertTrue(list instanceof CheckOutList_Act);
			// Clicks a row of the report list once it has loaded.
			waitAndClick(list, R.id.listview_usercheck_out_act_list, 1, 0);
			assertTrue(Host.visibleTexts(list).containsAll(Arrays.asList("张建国", "男", "61", "市第一人民医院", "2025-11-04")));
			// The report screen is the activity started by that row click.
			Activity report = Host.launchNext();
			assertTrue(report instanceof CheckOutBasic_Info_Act);
			assertTrue(shows(report, "腹部彩超"));
			assertTrue(Host.visibleTexts(report).containsAll(Arrays.asList("市第一人民医院", "2025-11-04", "慢性肝病声像图表现",
					"肝脏大小形态正常，实质回声稍增粗，胆囊壁光滑，脾脏不大。")));
		} finally {
			server.stop();
		}
	}

	@Test
	public void patientWithoutReportsSeesNoData() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			UserCheck_Act check = Host.launch(UserCheck_Act.class, checkExtras("100003"));
			check.findViewById(R.id.rl_user_check_jc).performClick();
			Activity list = Host.launchNext();
			// An empty answer shows the no-data layout, while the load-error layout stays
			// invisible, which keeps "no records" apart from a failed load.
			assertTrue(Host.idleUntil(() -> list.findViewById(R.id.layout_loadnodata).getVisibility() == View.VISIBLE, 10000));
			assertTrue(Host.visibleTexts(list).contains("暂无检查记录"));
			assertEquals(View.INVISIBLE, list.findViewById(R.id.layout_loaderror).getVisibility());
		} finally {
			server.stop();
		}
	}

	@Test
	public void ageNotYetReachedThisYearIsNotCounted() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// the 61st birthday is tomorrow
			String birthday = LocalDate.now().plusDays(1).minusYears(61).toString();
			// putExtra returns the Intent, so it chains, and it replaces any birthday value
			// checkExtras put under the same key.
			UserCheck_Act check = Host.launch(UserCheck_Act.class, checkExtras("100001").putExtra("birthday", birthday));
			check.findViewById(R.id.rl_user_check_jc).performClick();
			Activity list = Host.launchNext();
			assertEquals("60", ((android.widget.TextView) list.findViewById(R.id.txt_custbasic_info_brithday)).getText().toString());
		} finally {
			server.stop();
		}
	}
}
