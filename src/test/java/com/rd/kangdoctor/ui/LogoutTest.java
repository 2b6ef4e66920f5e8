/*
 * Tests of logging out. The first opens the "me" tab, confirms the LogoutDialog, and checks four
 * results: USER_ID and USER_INFO are cleared, the chat service is stopped, the main screen
 * finishes, and login is started. The second registers and logs in an account on one server, then
 * restarts the server from its seed. The patient tab's request for that unknown account must then
 * lead back to the login screen. openTab waits until a view of the chosen tab exists before
 * returning.
 */
package com.rd.kangdoctor.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.dialog.LogoutDialog;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;
import com.rd.kangdoctor.util.NetClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33: log out from the "me" tab: the stored user is cleared, the chat service stops, login shows. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	/**
	 * The shadow application records activities started and services stopped, which the assertions
	 * read.
	 */
	static ShadowApplication app() {
		return shadowOf((Application) RuntimeEnvironment.getApplication());
	}

	/** The main screen switched to the given tab, its fragment on screen. */
	static MainAct openTab(int tabId, int viewInTab) {
		MainAct main = Host.launch(MainAct.class, new Intent());
		main.findViewById(tabId).performClick();
		// Passes once findViewById finds a view of the tab's fragment.
		assertTrue(Host.idleUntil(() -> main.findViewById(viewInTab) != null, 10000));
		return main;
	}

	@Test
	public void logsOutToTheLoginScreen() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = openTab(R.id.layout_me, R.id.rl_fragment_me_logout);
			// Clears the queue of earlier started activities, so the next one read is the one
			// logout starts.
			app().clearNextStartedActivities();
			main.findViewById(R.id.rl_fragment_me_logout).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof LogoutDialog);
			assertTrue(Host.clickText(dialog.getWindow().getDecorView(), "确定"));

			assertFalse(dialog.isShowing());
			assertNull(AppContext.getString("USER_ID"));
			assertNull(AppContext.getString("USER_INFO"));
			// The stopped service is identified by its action string.
			assertEquals("com.rd.kangdoctor.service.emailchat", app().getNextStoppedService().getAction());
			assertTrue(main.isFinishing());
			assertTrue(Host.launchNext() instanceof UserLoginExt_Act);
		} finally {
			server.stop();
		}
	}

	@Test
	public void replyWithResultMinusOneLeadsToLogin() throws Exception {
		StubServer first = Host.startServer();
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("userid", "doctor09");
		form.put("username", "张伟");
		form.put("keypass", "abcd1234");
		// doctor09 is registered on the first server so that the login below succeeds.
		new NetClient(RuntimeEnvironment.getApplication()).postMap(AppUrls.ysRegisterUrl(), null, form);
		UserLoginExt_Act login = UserLoginTest.open();
		UserLoginTest.type(login, "doctor09", "abcd1234");
		login.findViewById(R.id.btn_login_enter).performClick();
		assertTrue(Host.idleUntil(() -> login.isFinishing(), 20000));
		// The stopped server's registration is lost.
		first.stop();
		// the server starts again from its seed, which does not know doctor09
		StubServer server = Host.startServer();
		try {
			UserRegisterTest.loadDictionary();
			app().clearNextStartedActivities();
			Host.launch(MainAct.class, new Intent()).findViewById(R.id.layout_alarm).performClick();
			// The one-element array lets the lambda keep the intent it reads. Each poll takes the
			// next started activity until one is UserLoginExt_Act or 20 seconds pass.
			final Intent[] next = new Intent[1];
			assertTrue(Host.idleUntil(() -> (next[0] = app().getNextStartedActivity()) != null
					&& next[0].getComponent().getClassName().equals(UserLoginExt_Act.class.getName()), 20000));
		} finally {
			server.stop();
		}
	}
}
