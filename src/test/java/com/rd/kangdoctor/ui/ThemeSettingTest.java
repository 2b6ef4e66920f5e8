/*
 * Checks the theme screen reached from the Me tab: the third theme is chosen and saved, and the
 * stored value is applied by the main screen, a fresh theme screen and the splash. checked reads a
 * checkbox, and imageRes reads the resource id a drawable was created from, so the tests compare
 * resource ids, not pixels. A second test shows that an unverified doctor is refused and nothing
 * is stored.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppStart;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: one of four themes is stored; the main screen and the splash take it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSettingTest {

	private static boolean checked(Activity a, int id) {
		return ((CheckBox) a.findViewById(id)).isChecked();
	}

	private static int imageRes(Activity a, int id) {
		// getCreatedFromResId is Robolectric's record of which drawable resource built this
		// drawable.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void chosenThemeIsStoredAndTakenByMainScreenAndSplash() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = MeTest.openMeTab();
			main.findViewById(R.id.rl_fragment_me_theme).performClick();
			Activity themes = Host.launchNext();
			// The first theme is ticked for a doctor who has not chosen one yet.
			assertTrue(checked(themes, R.id.cb_theme_1));
			themes.findViewById(R.id.rl_theme_3).performClick();
			assertTrue(checked(themes, R.id.cb_theme_3) && !checked(themes, R.id.cb_theme_1));
			themes.findViewById(R.id.iv_title_bar_right).performClick();
			assertTrue(themes.isFinishing());
			// The stored value is zero-based: the third row is saved as 2, and the untouched
			// default reads 0, as in the second test.
			assertEquals(2, AppContext.getInt("APP_THEME_SELECT"));

			// This wait never succeeds; it only runs the looper for 200 ms so the main screen can
			// apply the new theme.
			Host.idleUntil(() -> false, 200);
			int blue = main.getResources().getColor(R.color.title_blue);
			assertEquals(blue, ((ColorDrawable) main.findViewById(R.id.main_top_title).getBackground()).getColor());
			// The _2 suffix of each resource matches the stored index 2.
			assertEquals(R.drawable.tab_home_2, imageRes(main, R.id.img_mainact_0));
			assertTrue(checked(Host.launch(ThemeSetting_Act.class, new Intent()), R.id.cb_theme_3));
			assertEquals(R.drawable.theme_img_welcome_2, imageRes(Host.launch(AppStart.class, new Intent()), R.id.imageview));
		} finally {
			server.stop();
		}
	}

	@Test
	public void unverifiedDoctorCannotChangeTheTheme() throws Exception {
		StubServer server = Session.loggedIn(Session.UNVERIFIED_DOCTOR);
		try {
			Activity themes = Host.launch(ThemeSetting_Act.class, new Intent());
			themes.findViewById(R.id.rl_theme_2).performClick();
			themes.findViewById(R.id.iv_title_bar_right).performClick();
			assertEquals("您的账号尚未通过认证，暂不能使用此功能", ShadowToast.getTextOfLatestToast());
			// The screen stays open and the stored value stays at its default of 0.
			assertFalse(themes.isFinishing());
			assertEquals(0, AppContext.getInt("APP_THEME_SELECT"));
		} finally {
			server.stop();
		}
	}
}
