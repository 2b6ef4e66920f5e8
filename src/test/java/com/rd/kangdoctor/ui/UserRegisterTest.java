package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.dialog.RegisterInfoDialog;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.model.DataBundle;
import com.rd.kangdoctor.stubserver.StubServer;
import com.rd.kangdoctor.util.NetClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: a doctor registers from the login screen, sees the account dialog and can then log in. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterTest {

	/** An 18-digit ID number with the given birth date (yyyyMMdd), sex digit and check digit. */
	static String idCard(String birth, int sexDigit) {
		// The 17 body digits are: area 110101, the yyyyMMdd birth date, "00", and the sex digit
		// (odd is male, even is female).
		String body = "110101" + birth + "00" + sexDigit;
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		// The weighted sum mod 11 indexes the check-character table. For example,
		// idCard("19900307", 1) has a sum of 154, and 154 % 11 = 0 gives '1', so the result is
		// "110101199003070011". A remainder of 2 gives 'X'.
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * w[i];
		}
		return body + "10X98765432".charAt(sum % 11);
	}

	/** The dictionary AppStart loads before the login screen, then login's register button. */
	static UserRegsit_Act openFromLogin() throws Exception {
		// The pickers of the form read the dictionary, so it is loaded first, as AppStart would.
		loadDictionary();
		Host.launch(UserLoginExt_Act.class, new Intent()).findViewById(R.id.btn_login_register).performClick();
		return (UserRegsit_Act) Host.launchNext();
	}

	static void loadDictionary() throws Exception {
		DataBundle dict = ResponseParser.parseDictionary(
				new NetClient(RuntimeEnvironment.getApplication()).get(AppUrls.getDictUrl(), false));
		HealthOptionManager.getInstance().setEntries(dict.getEntries());
		HealthOptionManager.getInstance().setValueMap(dict.getValueMap());
	}

	static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** Opens a picker and confirms the entry it shows. */
	static void pick(Activity act, int id) {
		act.findViewById(id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Whatever entry the picker presets is accepted unchanged.
		assertTrue(Host.clickText(dialog.getWindow().getDecorView(), "确定"));
	}

	/** Fills the whole form (birthday = the date picker's preset, today) for a male doctor. */
	static void fill(UserRegsit_Act act, String account, String password) {
		type(act, R.id.txt_register_username, account);
		type(act, R.id.txt_register_name, "张伟");
		// The date picker presets today, so the ID number encodes today's date. Sex digit 1
		// matches the sex picker's preset 男.
		type(act, R.id.txt_register_idcard, idCard(new SimpleDateFormat("yyyyMMdd").format(new Date()), 1));
		type(act, R.id.txt_register_dlmm, password);
		type(act, R.id.txt_register_mmqr, password);
		type(act, R.id.txt_register_myda, "杭州");
		pick(act, R.id.txt_register_sex);
		pick(act, R.id.txt_register_borth);
		pick(act, R.id.txt_register_ssyy);
		pick(act, R.id.txt_register_ssks);
		pick(act, R.id.txt_register_zc);
		pick(act, R.id.txt_register_mywt);
	}

	@Test
	public void registersThenLogsIn() throws Exception {
		StubServer server = Host.startServer();
		try {
			UserRegsit_Act act = openFromLogin();
			fill(act, "doctor09", "abcd1234");
			assertEquals("男", ((TextView) act.findViewById(R.id.txt_register_sex)).getText().toString());
			act.findViewById(R.id.bt_user_register).performClick();
			// Registration succeeds only if the account dialog appears. Its "去登录" button finishes
			// this screen and opens the login screen.
			assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RegisterInfoDialog, 20000));
			Dialog info = ShadowDialog.getLatestDialog();
			assertTrue(Host.clickText(info.getWindow().getDecorView(), "去登录"));
			assertTrue(act.isFinishing());

			UserLoginExt_Act login = (UserLoginExt_Act) Host.launchNext();
			UserLoginTest.type(login, "doctor09", "abcd1234");
			login.findViewById(R.id.btn_login_enter).performClick();
			assertTrue(Host.idleUntil(() -> login.isFinishing(), 20000));
			Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
		} finally {
			server.stop();
		}
	}

	@Test
	public void formChecksIdCardAgainstSexAndBirthdayAndPasswordRules() throws Exception {
		StubServer server = Host.startServer();
		try {
			UserRegsit_Act act = openFromLogin();
			fill(act, "doctor09", "abcd1234");
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			// Each case is an ID number, a password typed into both password fields, and the
			// expected toast. Each case differs from a valid form in one rule only.
			String[] cases = {
					idCard(today, 2), "abcd1234", "所选性别与身份证判断的性别不符，请重新选填！",
					idCard("19900307", 1), "abcd1234", "出生年月与身份证上的不符，请重新选填！",
					idCard(today, 1), "abcd密码1234", "输入的密码不能包括中文字符！",
					idCard(today, 1), "abc123", "输入的密码长度不能小于8个字符！" };
			for (int i = 0; i < cases.length; i += 3) {
				type(act, R.id.txt_register_idcard, cases[i]);
				type(act, R.id.txt_register_dlmm, cases[i + 1]);
				type(act, R.id.txt_register_mmqr, cases[i + 1]);
				act.findViewById(R.id.bt_user_register).performClick();
				assertEquals(cases[i + 2], ShadowToast.getTextOfLatestToast());
			}
			// Both fields are reset after the last case's short password. Both values meet the
			// length rule and differ only in the confirmation.
			type(act, R.id.txt_register_mmqr, "abcd12345");
			type(act, R.id.txt_register_dlmm, "abcd1234");
			act.findViewById(R.id.bt_user_register).performClick();
			assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}

	@Test
	public void takenAccountGivesTheServersMessage() throws Exception {
		StubServer server = Host.startServer();
		try {
			UserRegsit_Act act = openFromLogin();
			// doctor01 already exists on the stub server, so the server's own refusal is shown and
			// no account dialog opens.
			fill(act, "doctor01", "abcd1234");
			act.findViewById(R.id.bt_user_register).performClick();
			assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
			assertEquals("该账号已被注册", ShadowToast.getTextOfLatestToast());
			assertFalse(ShadowDialog.getLatestDialog() instanceof RegisterInfoDialog);
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreadableReplyIsReportedAsAFailedRegistration() throws Exception {
		StubServer server = Host.startServer();
		HttpServer other = null;
		try {
			UserRegsit_Act act = openFromLogin();
			fill(act, "doctor09", "abcd1234");
			// From here registration is answered with an HTML page. That must count as a failure
			// and must not open the account dialog.
			other = HomeTest.answering("<html>maintenance</html>", 0);
			act.findViewById(R.id.bt_user_register).performClick();
			assertTrue(Host.idleUntil(() -> "注册失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()), 20000));
			assertFalse(ShadowDialog.getLatestDialog() instanceof RegisterInfoDialog);
		} finally {
			if (other != null) {
				other.stop(0);
			}
			server.stop();
		}
	}
}
