/*
 * Tests the login screen against a StubServer; open launches it and type fills the account and
 * password fields. The cases cover a full login that starts the main screen and the chat service
 * and loads the profile and selected items. They also cover the remembered-account list (filled,
 * chosen from, deleted, and still empty on a new launch), the empty-field and wrong-password
 * messages, and a slow login cancelled from its dialog. The last two tests, on the password clear
 * icon and the themed background, start no server.
 */
package com.rd.kangdoctor.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;
import com.rd.kangdoctor.util.NetClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: log in with a registered doctor; templates load, the main screen opens and the chat service starts. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

	static UserLoginExt_Act open() {
		return Host.launch(UserLoginExt_Act.class, new Intent());
	}

	static void type(UserLoginExt_Act act, String account, String password) {
		((EditText) act.findViewById(R.id.edt_login_userid)).setText(account);
		((EditText) act.findViewById(R.id.edt_login_password)).setText(password);
	}

	@Test
	public void logsInAndOpensMain() {
		StubServer server = Host.startServer();
		try {
			UserLoginExt_Act act = open();
			type(act, "doctor01", "123456");
			act.findViewById(R.id.btn_login_enter).performClick();
			// The application shadow records started activities and services in order, so the ones
			// started by login can be read below.
			ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
			// The intents are read only after the login screen finishes, when the login flow is
			// done.
			assertTrue(Host.idleUntil(() -> act.isFinishing(), 20000));
			Intent next = app.getNextStartedActivity();
			assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
			Intent service = app.getNextStartedService();
			assertNotNull(service);
			assertEquals("com.rd.kangdoctor.service.emailchat", service.getAction());
			assertEquals("doctor01", AppContext.getString("USER_ID"));
			assertEquals("doctor01", HealthOptionManager.getInstance().getDoctorProfile().getUserId());
			// A non-empty selection shows that the templates were loaded during login.
			assertTrue(HealthOptionManager.getInstance().getSelectedItems().size() > 0);
		} finally {
			server.stop();
		}
	}

	@Test
	public void remembersAccountSlidesListOpenAndDeletesIt() {
		StubServer server = Host.startServer();
		try {
			UserLoginExt_Act first = open();
			type(first, "doctor01", "123456");
			((CheckBox) first.findViewById(R.id.cbox_login_record)).setChecked(true);
			first.findViewById(R.id.btn_login_enter).performClick();
			assertTrue(Host.idleUntil(() -> first.isFinishing(), 20000));

			// This second launch reads the account saved because the remember box was ticked.
			UserLoginExt_Act act = open();
			assertEquals("doctor01", ((EditText) act.findViewById(R.id.edt_login_userid)).getText().toString());
			assertEquals("123456", ((EditText) act.findViewById(R.id.edt_login_password)).getText().toString());
			ListView list = (ListView) act.findViewById(R.id.lv_login_account);
			// The list fills after launch, hence the wait for exactly one saved account.
			assertTrue(Host.idleUntil(() -> list.getAdapter().getCount() == 1, 5000));
			act.findViewById(R.id.img_login_look).performClick();
			assertTrue(Host.idleUntil(() -> list.isShown(), 2000));

			// The fields are cleared first, so the values seen next can only come from the chosen
			// list item.
			type(act, "", "");
			list.performItemClick(null, 0, 0);
			assertEquals("doctor01", ((EditText) act.findViewById(R.id.edt_login_userid)).getText().toString());
			assertEquals("123456", ((EditText) act.findViewById(R.id.edt_login_password)).getText().toString());
			assertTrue(Host.idleUntil(() -> !list.isShown(), 2000));
			assertTrue("the form stays on screen", act.findViewById(R.id.btn_login_enter).isShown());

			// getView with a null convertView builds a fresh row for position 0, giving a delete
			// icon bound to that account.
			list.getAdapter().getView(0, null, list).findViewById(R.id.img_userLogin_item_delete).performClick();
			assertEquals(0, list.getAdapter().getCount());
			UserLoginExt_Act again = open();
			ListView list2 = (ListView) again.findViewById(R.id.lv_login_account);
			// This wait never succeeds; it only gives the new screen a second to load its list
			// before the count is read.
			Host.idleUntil(() -> false, 1000);
			assertEquals(0, list2.getAdapter().getCount());
		} finally {
			server.stop();
		}
	}

	@Test
	public void emptyFieldsAndWrongPasswordEndInMessages() throws Exception {
		StubServer server = Host.startServer();
		HttpServer slow = null;
		try {
			UserLoginExt_Act act = open();
			type(act, "", "");
			act.findViewById(R.id.btn_login_enter).performClick();
			// This is checked with no wait, because empty fields are caught before any request is
			// sent.
			assertEquals("请输入您的登录帐号！", ShadowToast.getTextOfLatestToast());
			type(act, "doctor01", "");
			act.findViewById(R.id.btn_login_enter).performClick();
			assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());
			type(act, "doctor01", "654321");
			act.findViewById(R.id.btn_login_enter).performClick();
			assertTrue(Host.idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
			assertFalse(act.isFinishing());
			// the next try, called off by closing its loading dialog while its answer is on the way, logs nobody in
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("userid", "doctor01");
			body.put("password", "123456");
			// A real login reply is fetched from the stub server, so the second server can answer
			// with valid data.
			String reply = new NetClient(act).postMap(AppUrls.getLoginUrl(), null, body);
			slow = HomeTest.answering(reply, 1000);
			type(act, "doctor01", "123456");
			act.findViewById(R.id.btn_login_enter).performClick();
			ShadowDialog.getLatestDialog().cancel();
			// Three seconds pass without the screen finishing, so the late reply logged nobody in.
			assertFalse(Host.idleUntil(() -> act.isFinishing(), 3000));
		} finally {
			// stop(0) closes the server at once, without waiting for open exchanges.
			if (slow != null) slow.stop(0);
			server.stop();
		}
	}

	@Test
	public void passwordShowsItsClearIconWhileTyped() {
		UserLoginExt_Act act = open();
		EditText password = (EditText) act.findViewById(R.id.edt_login_password);
		// Focus is requested because the assertions below expect the clear icon on the focused
		// field.
		assertTrue(password.requestFocus());
		password.setText("123456");
		// Index 2 of getCompoundDrawables is the right-hand drawable, in the order left, top,
		// right, bottom.
		assertNotNull("the clear icon shows", password.getCompoundDrawables()[2]);
		password.setText("");
		assertNull(password.getCompoundDrawables()[2]);
	}

	@Test
	public void backgroundFollowsTheChosenTheme() {
		// The theme is saved before launch so the screen can read it when it is created; the value
		// 2 goes with login_bg_2.
		AppContext.saveSetting("APP_THEME_SELECT", 2);
		UserLoginExt_Act act = open();
		assertEquals(R.drawable.login_bg_2,
				shadowOf(act.findViewById(R.id.layout_parent).getBackground()).getCreatedFromResId());
	}
}
