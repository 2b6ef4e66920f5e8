/*
 * Tests the network-setting screen. Proxy values stored in AppContext fill its fields when it
 * opens, and saving writes the edited values back. With the proxy on, an empty host or an
 * out-of-range port each gives a toast and keeps the screen open. Choosing the other server line
 * asks for confirmation in a ServerLineDialog, stores the choice, changes the AppUrls base URLs
 * and restarts the app through AppStart. The AppUrls fields are static and outlive a test, so the
 * line tests save them first and restore them in finally.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppStart;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.dialog.ServerLineDialog;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: the network setting shows and stores the proxy, refuses bad values and switches the server line. */
@RunWith(RobolectricTestRunner.class)
public class ProxySettingTest {

	/**
	 * The screen reads its values from AppContext when it is created, so properties must be set
	 * before this call.
	 */
	private Proxy_setting_Act open() {
		return Host.launch(Proxy_setting_Act.class, new Intent());
	}

	private static void type(Proxy_setting_Act act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	@Test
	public void showsStoredProxyAndSavesIt() {
		AppContext.setProperty("proxy_switch", true);
		AppContext.setProperty("proxy_host", "127.0.0.1");
		AppContext.setProperty("proxy_port", 8080);
		AppContext.setProperty("proxy_userid", "user");
		Proxy_setting_Act act = open();
		assertTrue(act.proxySwitch.isChecked());
		assertEquals("127.0.0.1", act.proxyHostEdit.getText().toString());
		assertEquals("8080", act.proxyPortEdit.getText().toString());
		assertEquals("user", act.proxyUserIdEdit.getText().toString());

		type(act, R.id.edt_proxy_host, "localhost");
		type(act, R.id.edt_proxy_port, "3128");
		act.findViewById(R.id.iv_title_bar_right).performClick();
		assertEquals("localhost", AppContext.getString("proxy_host"));
		// The port is stored as an int parsed from the typed text "3128".
		assertEquals(3128, AppContext.getInt("proxy_port"));
		assertTrue(act.isFinishing());
	}

	@Test
	public void proxyOnRefusesEmptyHostAndPortOutOfRange() {
		AppContext.setProperty("proxy_switch", true);
		Proxy_setting_Act act = open();
		type(act, R.id.edt_proxy_host, "");
		act.findViewById(R.id.iv_title_bar_right).performClick();
		assertEquals("请输入一个有效的代理服务地址", ShadowToast.getTextOfLatestToast());

		type(act, R.id.edt_proxy_host, "localhost");
		// 65536 is one above the highest TCP port, 65535, so it is refused even though the host is
		// now valid.
		type(act, R.id.edt_proxy_port, "65536");
		act.findViewById(R.id.iv_title_bar_right).performClick();
		assertEquals("请输入一个有效的端口号！", ShadowToast.getTextOfLatestToast());
		// Neither refused save finishes the screen.
		assertFalse(act.isFinishing());
	}

	@Test
	public void otherServerLineIsConfirmedStoredAndRestartsTheApp() {
		String base = AppUrls.baseUrl;
		String userBase = AppUrls.userApiBase;
		AppContext.setProperty("proxy_switch", false);
		// A stored true marks the first line as current, so clicking the other line's row below is
		// a real change.
		AppContext.setProperty("IS_RD_SERVER", true);
		try {
			Proxy_setting_Act act = open();
			act.findViewById(R.id.ll_serverpath_act_zy).performClick();
			act.findViewById(R.id.iv_title_bar_right).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof ServerLineDialog);
			assertTrue(Host.clickText(dialog.getWindow().getDecorView(), "确定"));

			assertFalse(AppContext.getBoolean("IS_RD_SERVER"));
			// AppUrls.baseUrl is changed in place and at once, before any restart.
			assertFalse(base.equals(AppUrls.baseUrl));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The restart goes through AppStart, named in the started intent's component.
			assertEquals(AppStart.class.getName(), next.getComponent().getClassName());
			assertTrue(act.isFinishing());
		} finally {
			AppUrls.baseUrl = base;
			AppUrls.userApiBase = userBase;
		}
	}

	@Test
	public void freshInstallMarksLineOneAndTheChosenLineHoldsAfterARestart() {
		String base = AppUrls.baseUrl;
		String userBase = AppUrls.userApiBase;
		// A server is needed because AppStart requests the dictionary from the chosen line after
		// the restart.
		StubServer server = Host.startServer();
		try {
			Proxy_setting_Act act = open();
			assertTrue(act.rdServerCheck.isChecked());
			act.findViewById(R.id.ll_serverpath_act_zy).performClick();
			act.findViewById(R.id.iv_title_bar_right).performClick();
			assertTrue(Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
			String lineTwo = AppUrls.baseUrl;
			assertFalse(base.equals(lineTwo));

			// a new process starts with AppUrls' first line
			AppUrls.baseUrl = base;
			AppUrls.userApiBase = userBase;
			// AppStart has to read the stored choice and set baseUrl again; the dictionary URL
			// built from the second line proves that it did.
			assertTrue(Host.launchNext() instanceof AppStart);
			assertEquals(lineTwo + "base/getdict", AppUrls.getDictUrl());
			// A one-element array holds the started activity because a lambda can only capture
			// effectively final locals.
			final Activity[] next = new Activity[1];
			// AppStart moves on to the login screen only after its startup work, so this polls for
			// up to 20 s until a next activity starts.
			assertTrue(Host.idleUntil(() -> (next[0] = Host.launchNext()) != null, 20000));
			assertTrue(next[0] instanceof UserLoginExt_Act);
		} finally {
			server.stop();
			AppUrls.baseUrl = base;
			AppUrls.userApiBase = userBase;
		}
	}
}
