package com.rd.kangdoctor.ui;

import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J29: the change-password form from the "me" tab checks its fields and sends the change; the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class UserUpdatePasswordTest {

	@Test
	public void formChecksFieldsAndChangesThePassword() throws Exception {
		StubServer server = Host.startServer();
		try {
			// The dictionary is loaded as AppStart would before the login screen.
			UserRegisterTest.loadDictionary();
			UserLoginExt_Act login = UserLoginTest.open();
			UserLoginTest.type(login, "doctor01", "123456");
			login.findViewById(R.id.btn_login_enter).performClick();
			assertTrue(Host.idleUntil(() -> login.isFinishing(), 20000));
			// The MainAct started by the login is cleared from the record, so the next launch
			// taken is the password screen.
			LogoutTest.app().clearNextStartedActivities();
			LogoutTest.openTab(R.id.layout_me, R.id.rl_fragment_me_password)
					.findViewById(R.id.rl_fragment_me_password).performClick();
			UserUpdatePassword_Act act = (UserUpdatePassword_Act) Host.launchNext();
			assertEquals("doctor01", ((TextView) act.findViewById(R.id.txt_userup_password_accountid)).getText().toString());

			// An empty old password is refused before any other check.
			act.findViewById(R.id.btn_updatepassword_true).performClick();
			assertEquals("请输入原密码！", ShadowToast.getTextOfLatestToast());
			UserRegisterTest.type(act, R.id.txt_userup_password_oldpassword, "123456");
			UserRegisterTest.type(act, R.id.txt_userup_password_newpassword, "abcd1234");
			UserRegisterTest.type(act, R.id.txt_userup_password_againpassword, "abcd1235");
			// A mismatched new password is caught on the screen, with no server call, so the toast
			// is shown at once.
			act.findViewById(R.id.btn_updatepassword_true).performClick();
			assertEquals("两次输入的新密码不一致！", ShadowToast.getTextOfLatestToast());
			UserRegisterTest.type(act, R.id.txt_userup_password_againpassword, "abcd1234");
			UserRegisterTest.type(act, R.id.txt_userup_password_oldpassword, "654321");
			// A wrong old password is only caught by the server, so the test waits for its message
			// and the screen stays open.
			act.findViewById(R.id.btn_updatepassword_true).performClick();
			assertTrue(Host.idleUntil(() -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()), 10000));
			assertFalse(act.isFinishing());
			UserRegisterTest.type(act, R.id.txt_userup_password_oldpassword, "123456");
			act.findViewById(R.id.btn_updatepassword_true).performClick();
			assertTrue(Host.idleUntil(() -> act.isFinishing(), 10000));
			assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

			// After the change, the old password must be refused and the new one must log in.
			UserLoginExt_Act again = UserLoginTest.open();
			UserLoginTest.type(again, "doctor01", "123456");
			again.findViewById(R.id.btn_login_enter).performClick();
			assertTrue(Host.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
			UserLoginTest.type(again, "doctor01", "abcd1234");
			again.findViewById(R.id.btn_login_enter).performClick();
			assertTrue(Host.idleUntil(() -> again.isFinishing(), 20000));
		} finally {
			server.stop();
		}
	}
}
