/*
 * Tests of the case-record screens after a Session login against the stub server. caseExtras and
 * openRecord give every test the same start: CustCaseHis_Act with patient extras, then a click on
 * the record row into CustHealthArchivers_Act. From there the tests open each text section, the
 * marriage WebView, the lab list with its values, and the exam list with its report. A last test
 * checks that the displayed age counts whole years only. Each test stops the server in finally.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

import static com.rd.kangdoctor.ui.RecordsTestSupport.shows;
import static com.rd.kangdoctor.ui.RecordsTestSupport.waitAndClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: a patient's case records, one record, each of its sections. */
@RunWith(RobolectricTestRunner.class)
public class CaseRecordsTest {

	/** The extras adapter/CustManagerAdapter gives for the case-record entry of the patient row. */
	static Intent caseExtras(String sickid) {
		// Section screens are expected to show this name, 男 for sex "1", and an age taken from the
		// birthday.
		Intent intent = new Intent();
		intent.putExtra("name", "张建国");
		intent.putExtra("sex", "1");
		intent.putExtra("sickid", sickid);
		intent.putExtra("birthday", "1965-03-12");
		return intent;
	}

	static Activity openRecord(String sickid) {
		Activity list = Host.launch(CustCaseHis_Act.class, caseExtras(sickid));
		ListView rows = (ListView) list.findViewById(R.id.lt_hospitalrecord_act_list);
		// The row's timestamp must be visible before the click, so the click lands on a loaded
		// list. Host.describe supplies the failure message.
		assertTrue(Host.describe(list), shows(list, "2025-10-20 10:30:00"));
		// Position 1 is passed as both position and id with a null view, and the activity it
		// starts must be CustHealthArchivers_Act.
		rows.performItemClick(null, 1, 1);
		Activity record = Host.launchNext();
		assertTrue(record instanceof CustHealthArchivers_Act);
		return record;
	}

	@Test
	public void recordThenEverySection() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			Activity record = openRecord("100001");
			// Sections are clicked only after the loading layout stops being visible, within a
			// 10000 bound.
			assertTrue(Host.idleUntil(() -> record.findViewById(R.id.layout_loading).getVisibility() != View.VISIBLE, 10000));
			// Each row pairs a section's button id with the text its screen must show alongside
			// the patient's name, sex and age.
			Object[][] sections = {{R.id.rl_custhealtharch_act_zhusu, "乏力、纳差1月"},
					{R.id.rl_custhealtharch_act_xbs, "患者10年前体检发现HBsAg阳性，近1月乏力、食欲减退。"},
					{R.id.rl_custhealtharch_act_jws, "否认高血压、糖尿病病史"}, {R.id.rl_custhealtharch_act_grs, "不吸烟，少量饮酒"},
					{R.id.rl_custhealtharch_act_jzs, "母亲为乙肝病毒携带者"}, {R.id.rl_custhealtharch_act_chinawwqz, "神清，面色少华，舌淡苔白，脉弦细"},
					{R.id.rl_custhealtharch_act_tgjc, "皮肤巩膜无黄染，腹软，肝脾肋下未及"},
					{R.id.rl_custhealtharch_act_fzjc, "ALT 56U/L，HBV-DNA <500IU/mL"},
					{R.id.rl_custhealtharch_act_chinazd, "慢性乙型病毒性肝炎\n肝郁脾虚证"}};
			for (Object[] row : sections) {
				record.findViewById((Integer) row[0]).performClick();
				Activity section = Host.launchNext();
				// Each click starts a new activity read through Host.launchNext, and its visible
				// texts must contain all four values.
				assertTrue(Host.describe(section), Host.visibleTexts(section).containsAll(Arrays.asList("张建国", "男", "61", row[1])));
			}
			// The marriage-history section renders into a WebView, so its text is checked in the
			// data last loaded with a base URL, not in visible texts.
			record.findViewById(R.id.rl_custhealtharch_act_hys).performClick();
			WebView marriage = (WebView) Host.launchNext().findViewById(R.id.txt_hunyuhis_content);
			assertTrue(shadowOf(marriage).getLastLoadDataWithBaseURL().data.contains("已婚，育有1子"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void hospitalLabAndExamListsOfTheRecord() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			Activity record = openRecord("100001");
			record.findViewById(R.id.rl_custhealtharch_act_jyjl).performClick();
			Activity labs = Host.launchNext();
			// The lab list must show both tests with their dates, and the clicked entry opens a
			// value screen with result 56 U/L and range 0~40.
			waitAndClick(labs, R.id.listview_usercheck_out_act_list, 2, 1);
			assertTrue(Host.visibleTexts(labs).containsAll(Arrays.asList("HBV-DNA定量", "2025-08-10", "肝功能", "2025-11-03")));
			Activity values = Host.launchNext();
			assertTrue(shows(values, "谷丙转氨酶"));
			assertTrue(Host.visibleTexts(values).containsAll(Arrays.asList("56", "U/L", "0~40")));
			// The exam list is reached from the same record activity. Its clicked entry opens a
			// report with hospital, exam name and advice.
			record.findViewById(R.id.rl_custhealtharch_act_jcjl).performClick();
			Activity exams = Host.launchNext();
			waitAndClick(exams, R.id.listview_usercheck_out_act_list, 1, 0);
			assertTrue(Host.visibleTexts(exams).containsAll(Arrays.asList("腹部B超", "2025-11-04")));
			Activity report = Host.launchNext();
			assertTrue(Host.visibleTexts(report).containsAll(Arrays.asList("市第一人民医院", "腹部B超", "定期复查")));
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
			// putExtra on the returned intent replaces only the birthday, keeping the other
			// patient fields from caseExtras.
			Activity list = Host.launch(CustCaseHis_Act.class, caseExtras("100001").putExtra("birthday", birthday));
			// One day short of the 61st birthday must read 60, so a year that is not yet completed
			// is not counted.
			assertEquals("60", ((TextView) list.findViewById(R.id.txt_custbasic_info_brithday)).getText().toString());
		} finally {
			server.stop();
		}
	}
}
