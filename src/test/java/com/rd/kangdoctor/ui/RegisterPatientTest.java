/*
 * Tests registering a patient from the patients tab. fillForm opens the register screen, types the
 * name, address and phone, and opens and confirms every picker with its preset value. Each test
 * then types an ID number and saves. idNumber builds 18-digit numbers for a chosen birth date and
 * sequence, so the tests can break the screen's sex, birth-date and check-digit rules one at a
 * time. A successful save must make the patient appear in the reloaded list and raise the patient
 * count.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.widget.TextView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static com.rd.kangdoctor.ui.PatientInfoEditTest.confirmPicker;
import static com.rd.kangdoctor.ui.PatientInfoEditTest.text;
import static com.rd.kangdoctor.ui.PatientInfoEditTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J13: the patients tab's 新增患者 opens CustInfo_Update_Act in state "2", which registers a patient
 * (user/jmregister); the list then reloads and shows the patient.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPatientTest {

	/**
	 * Each id opens one picker dialog, and fillForm confirms them in this order with whatever each
	 * picker shows first; the sex picker's preset is 男.
	 */
	private static final int[] PICKERS = {R.id.llt_custinfo_add_sex, R.id.llt_custinfo_add_date,
			R.id.llt_custinfo_add_nation, R.id.llt_custinfo_add_hunyin, R.id.llt_custinfo_add_education,
			R.id.llt_custinfo_add_profession, R.id.llt_custinfo_add_jiguan};

	/** An 18-digit ID number (with its check digit) of someone born on the date; odd sequence = man. */
	static String idNumber(Date birth, int sequence) {
		// The body is the fixed six-digit prefix, the birth date as yyyyMMdd and the sequence
		// padded to three digits, for 17 digits in all; sequence 11 becomes "011". A sequence
		// above 999 makes the body longer, and only its first 17 digits are weighted.
		String body = "110101" + new SimpleDateFormat("yyyyMMdd").format(birth) + String.format("%03d", sequence);
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * weights[i];
		}
		// The weighted sum modulo 11 indexes the check string, so a remainder of 0 gives '1' and a
		// remainder of 2 gives 'X'.
		return body + "10X98765432".charAt(sum % 11);
	}

	/** The register screen from the tab's 新增患者, with name, address, phone typed and every picker confirmed. */
	private static Activity fillForm(MainAct main, String name) {
		// The register flow reads the stored user name, which a real login would have saved.
		AppContext.saveString("c_username", Session.DOCTOR); // what the login screen stores
		main.findViewById(R.id.tv_fragment_cust_header_add).performClick();
		Activity reg = Host.launchNext();
		assertTrue("患者增加", Host.visibleTexts(reg).contains("患者增加"));
		type(reg, R.id.tv_custinfo_update_add_name, name);
		type(reg, R.id.tv_custinfo_update_add_address, "北京市西城区金融街1号");
		type(reg, R.id.tv_custinfo_update_add_phone, "13722223333");
		for (int id : PICKERS) {
			reg.findViewById(id).performClick();
			confirmPicker();
		}
		return reg;
	}

	@Test
	public void registeredPatientJoinsMyList() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = FindPatientsTest.openPatientsTab();
			assertEquals("患者人数：3", FindPatientsTest.count(main));
			Activity reg = fillForm(main, "孙明");
			// the date picker opens on today, so the ID number is of someone born today
			assertTrue(reg.findViewById(R.id.tv_custinfo_update_add_number).isEnabled());
			// Sequence 11 is odd, which matches the preset 男, and the birth date is today's, which
			// matches the date picker's preset.
			type(reg, R.id.tv_custinfo_update_add_number, idNumber(new Date(), 11));
			reg.findViewById(R.id.iv_title_bar_right).performClick();
			assertTrue(Host.idleUntil(reg::isFinishing, 20000));
			assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

			assertTrue(Host.idleUntil(() -> FindPatientsTest.row(main, "孙明") != null, 20000));
			assertEquals("患者人数：4", FindPatientsTest.count(main));
		} finally {
			server.stop();
		}
	}

	@Test
	public void oldFifteenDigitIdNumberIsAccepted() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = FindPatientsTest.openPatientsTab();
			Activity reg = fillForm(main, "周平");
			((TextView) reg.findViewById(R.id.tv_custinfo_update_add_birth)).setText("1965-3-12"); // as the picker writes it
			// A 15-digit number has a two-digit year and no check digit.
			type(reg, R.id.tv_custinfo_update_add_number, "110101650312013"); // born 650312, odd = man
			reg.findViewById(R.id.iv_title_bar_right).performClick();
			assertTrue(Host.idleUntil(reg::isFinishing, 20000));
			assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
			assertTrue(Host.idleUntil(() -> FindPatientsTest.row(main, "周平") != null, 20000));
		} finally {
			server.stop();
		}
	}

	@Test
	public void idNumberMustMatchSexAndBirthDate() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			Activity reg = fillForm(FindPatientsTest.openPatientsTab(), "钱芳");
			assertEquals("男", text(reg, R.id.tv_custinfo_update_add_sex));
			// Sequence 12 is even, so it marks a woman and clashes with 男.
			type(reg, R.id.tv_custinfo_update_add_number, idNumber(new Date(), 12));
			reg.findViewById(R.id.iv_title_bar_right).performClick();
			assertEquals("所选性别与身份证判断的性别不符，请重新选填！", ShadowToast.getTextOfLatestToast());

			Calendar lastYear = Calendar.getInstance();
			lastYear.add(Calendar.YEAR, -1);
			// The number now carries a date one year back while the picker still holds today.
			type(reg, R.id.tv_custinfo_update_add_number, idNumber(lastYear.getTime(), 11));
			reg.findViewById(R.id.iv_title_bar_right).performClick();
			assertEquals("出生年月与身份证上的不符，请重新选填！", ShadowToast.getTextOfLatestToast());

			// 'Y' can never be the check character, so the number fails even though its sex and
			// date match.
			String badCheckDigit = idNumber(new Date(), 11).substring(0, 17) + "Y";
			type(reg, R.id.tv_custinfo_update_add_number, badCheckDigit);
			reg.findViewById(R.id.iv_title_bar_right).performClick();
			assertEquals("您输入的身份证有误，请重新输入", ShadowToast.getTextOfLatestToast());
			// Runs the looper for 300 ms so that a save wrongly sent in the background would have
			// time to finish the screen.
			Host.idleUntil(() -> false, 300);
			assertFalse(reg.isFinishing());
		} finally {
			server.stop();
		}
	}
}
