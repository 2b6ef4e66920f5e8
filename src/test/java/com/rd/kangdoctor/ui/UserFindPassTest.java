/*
 * Tests password recovery. open loads the dictionary, goes from the login screen to the recovery
 * screen, fills in the account, name, ID number, question and the given answer, and submits. The
 * matching answer gets the password shown with a success toast. The other answer gets the server's
 * mismatch message, and the password stays hidden. These tests start a server without logging
 * anyone in.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J5: the password comes back only for the registered doctor's own answers. */
@RunWith(RobolectricTestRunner.class)
public class UserFindPassTest {

	private static UserFindPass_Act open(String answer) throws Exception {
		UserRegisterTest.loadDictionary();
		Host.launch(UserLoginExt_Act.class, new Intent()).findViewById(R.id.txt_userlogin_findpass).performClick();
		UserFindPass_Act act = (UserFindPass_Act) Host.launchNext();
		UserRegisterTest.type(act, R.id.txt_findpass_userzh, "doctor01");
		UserRegisterTest.type(act, R.id.txt_findpass_username, "陈明");
		UserRegisterTest.type(act, R.id.txt_findpass_usersfzh, "110101197804160317");
		// pick is given no label, so the question is whatever UserRegisterTest.pick selects, and
		// the answers below are checked against it.
		UserRegisterTest.pick(act, R.id.txt_findpass_mywt);
		UserRegisterTest.type(act, R.id.txt_findpass_myda, answer);
		act.findViewById(R.id.bt_findpass_find).performClick();
		return act;
	}

	@Test
	public void showsThePasswordForMatchingAnswers() throws Exception {
		StubServer server = Host.startServer();
		try {
			UserFindPass_Act act = open("北京");
			TextView pass = (TextView) act.findViewById(R.id.txt_findpass_pass);
			// The password field appears only after the server replies, hence the wait.
			assertTrue(Host.idleUntil(() -> pass.isShown(), 20000));
			assertEquals("你的密码是：123456", pass.getText().toString());
			assertEquals("找回成功！", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}

	@Test
	public void wrongAnswerGivesTheServersMessage() throws Exception {
		StubServer server = Host.startServer();
		try {
			UserFindPass_Act act = open("上海");
			assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
			assertEquals("填写的信息与注册信息不符", ShadowToast.getTextOfLatestToast());
			// isShown is false when the view or any of its parents is not visible.
			assertTrue(!act.findViewById(R.id.txt_findpass_pass).isShown());
		} finally {
			server.stop();
		}
	}
}
