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

/** J29: the change-password form from the "me" tab shows the account and checks its fields (it sends nothing). */
@RunWith(RobolectricTestRunner.class)
public class UserUpdatePasswordTest {

	@Test
	public void formShowsAccountAndChecksFields() throws Exception {
		StubServer server = Host.startServer();
		try {
			UserRegisterTest.loadDictionary();
			UserLoginExt_Act login = UserLoginTest.open();
			UserLoginTest.type(login, "doctor01", "123456");
			login.findViewById(R.id.btn_login_enter).performClick();
			assertTrue(Host.idleUntil(() -> login.isFinishing(), 20000));
			LogoutTest.app().clearNextStartedActivities();
			LogoutTest.openTab(R.id.layout_me, R.id.rl_fragment_me_password)
					.findViewById(R.id.rl_fragment_me_password).performClick();
			UserUpdatePassword_Act act = (UserUpdatePassword_Act) Host.launchNext();
			assertEquals("doctor01", ((TextView) act.findViewById(R.id.txt_userup_password_accountid)).getText().toString());

			act.findViewById(R.id.btn_updatepassword_true).performClick();
			assertEquals("请输入原密码！", ShadowToast.getTextOfLatestToast());
			UserRegisterTest.type(act, R.id.txt_userup_password_oldpassword, "123456");
			UserRegisterTest.type(act, R.id.txt_userup_password_newpassword, "abcd1234");
			UserRegisterTest.type(act, R.id.txt_userup_password_againpassword, "abcd1235");
			act.findViewById(R.id.btn_updatepassword_true).performClick();
			assertEquals("两次输入的新密码不一致！", ShadowToast.getTextOfLatestToast());
			UserRegisterTest.type(act, R.id.txt_userup_password_againpassword, "abcd1234");
			int toasts = ShadowToast.shownToastCount();
			act.findViewById(R.id.btn_updatepassword_true).performClick();
			assertEquals(toasts, ShadowToast.shownToastCount());
			assertFalse(act.isFinishing());
		} finally {
			server.stop();
		}
	}
}
