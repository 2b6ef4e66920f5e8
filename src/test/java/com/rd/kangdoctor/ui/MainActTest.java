/*
 * Tests of the main screen. They cover tab switching with its titles, selection and search button,
 * an update dialog when the server reports a newer version, and the unread badge fed by broadcast.
 * They also cover the two-press back exit, and a destroyed main screen that must not react to
 * later theme and profile events. launchMain, shared with other test classes, launches the screen
 * and waits for an expert name as the sign that home content loaded.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainAct: tabs, title bar, unread badge, back-to-exit, and the J34 update check. */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {

	/**
	 * Waits up to 20 seconds for the expert name and fails the calling test if it never appears.
	 */
	static MainAct launchMain() {
		MainAct main = Host.launch(MainAct.class, new Intent());
		assertTrue("home content loaded", Host.idleUntil(() -> Host.visibleTexts(main).contains("王海 主任医师"), 20000));
		return main;
	}

	private static String title(Activity main) {
		return ((TextView) main.findViewById(R.id.btn_main_title_tv)).getText().toString();
	}

	@Test
	public void tabsSwitchTitleAndPatientTabSearches() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = launchMain();
			assertEquals("肝康乐", title(main));
			// With the server's version equal to the app's, no AlertDialog may be shown.
			assertNull("same version as the app: no update offered", ShadowAlertDialog.getLatestAlertDialog());
			View search = main.findViewById(R.id.main_top_right);
			// The search button is INVISIBLE on the home, mailbox and "me" tabs and VISIBLE only
			// on the patient tab.
			assertEquals(View.INVISIBLE, search.getVisibility());

			main.findViewById(R.id.layout_alarm).performClick();
			assertEquals("患者管理", title(main));
			assertEquals(View.VISIBLE, search.getVisibility());
			assertTrue(main.findViewById(R.id.layout_alarm).isSelected());
			search.performClick();
			assertTrue(Host.launchNext() instanceof CustSearch_Act);

			main.findViewById(R.id.layout_notice).performClick();
			assertEquals("我的信箱", title(main));
			assertEquals(View.INVISIBLE, search.getVisibility());
			main.findViewById(R.id.layout_me).performClick();
			assertEquals("我的", title(main));
			assertFalse(main.findViewById(R.id.layout_home).isSelected());
		} finally {
			server.stop();
		}
	}

	@Test
	public void newerVersionShowsItsVersionLogAndDownloadAddress() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// The server reports version 2, name "1.1" and a change log, which the dialog must
			// show with the APK address under AppUrls.baseUrl.
			server.setLatestVersion(2, "1.1", "修复随访卡保存问题");
			MainAct main = Host.launch(MainAct.class, new Intent());
			assertTrue(Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			String message = shadowOf(dialog).getMessage().toString();
			assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
			assertTrue(message, message.contains("最新版本：1.1"));
			assertTrue(message, message.contains("修复随访卡保存问题"));
			String apk = AppUrls.baseUrl + "upload/app/kangdoctor.apk";
			assertTrue(message, message.contains("下载地址：" + apk));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs what the positive button posted, so the ACTION_VIEW
			// intent is recorded before it is read.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Intent download = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals(apk, download.getDataString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreadBroadcastFeedsTheBadge() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = launchMain();
			TextView badge = (TextView) main.findViewById(R.id.main_message_number);
			// The badge follows the "unreadnum" extra: 3 shows "3", and 0 hides the badge with
			// GONE.
			Intent unread = new Intent("com.rd.kangdoctor.receiver.EMAILCHAT").putExtra("unreadnum", 3);
			RuntimeEnvironment.getApplication().sendBroadcast(unread);
			// The result is not asserted; the equality check below fails if the badge never shows
			// 3.
			Host.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 2000);
			assertEquals("3", badge.getText().toString());
			RuntimeEnvironment.getApplication().sendBroadcast(unread.putExtra("unreadnum", 0));
			assertTrue(Host.idleUntil(() -> badge.getVisibility() == View.GONE, 2000));
		} finally {
			server.stop();
		}
	}

	@Test
	public void secondBackPressExits() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = launchMain();
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			// The first press only toasts and keeps the screen. The second press, made right away,
			// finishes it.
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertEquals("再按一次返回键退出康医生", ShadowToast.getTextOfLatestToast());
			assertFalse(main.isFinishing());
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			assertTrue(main.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void destroyedMainScreenAndItsMeTabTakeNoMoreEvents() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// An ActivityController is used so the screen can be paused, stopped and destroyed on
			// demand.
			ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class, new Intent()).setup();
			MainAct main = controller.get();
			main.findViewById(R.id.layout_me).performClick();
			assertTrue(Host.idleUntil(() -> main.findViewById(R.id.user_name) != null, 5000));
			TextView shownName = (TextView) main.findViewById(R.id.user_name);
			assertEquals("陈明", shownName.getText().toString());
			View title = main.findViewById(R.id.main_top_title);
			// The title color and the shown name are recorded before destruction and must be
			// unchanged after both saves.
			int color = ((ColorDrawable) title.getBackground()).getColor();
			controller.pause().stop().destroy();

			// a saved theme posts event 12, saved doctor data event 17
			Activity themes = Host.launch(ThemeSetting_Act.class, new Intent());
			themes.findViewById(R.id.rl_theme_3).performClick();
			themes.findViewById(R.id.iv_title_bar_right).performClick();
			Activity form = Host.launch(UserBasicInfo_Act.class, new Intent());
			EditText name = (EditText) form.findViewById(R.id.txt_userinfo_name);
			assertTrue(Host.idleUntil(() -> name.getText().length() > 0, 15000));
			name.setText("陈明远");
			form.findViewById(R.id.iv_title_bar_right).performClick();
			assertTrue(Host.idleUntil(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()), 15000));
			// Idles 200 ms so any posted events are delivered before the views are checked.
			Host.idleUntil(() -> false, 200);
			assertEquals(color, ((ColorDrawable) title.getBackground()).getColor());
			assertEquals("陈明", shownName.getText().toString());
		} finally {
			server.stop();
		}
	}
}
