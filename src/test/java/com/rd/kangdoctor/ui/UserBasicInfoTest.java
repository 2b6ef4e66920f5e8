/*
 * Tests the doctor's own-data screen. openLoaded waits until the name field is filled from the
 * server, pick turns one wheel-picker dialog to a label and confirms it, and find walks a view
 * tree depth first for the first view of a type. The first test edits the name, hospital and
 * title, saves, checks the Me tab's profile and reloads the screen. The second test has a sex
 * choice refused because it contradicts the ID number. The third clears the stored title to get
 * the empty-title message, then starts a second server from HomeTest.answering with an HTML body
 * and expects the save-failure toast.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;
import com.rd.kangdoctor.ui.custom.ScrollerNumberPicker;
import com.rd.kangdoctor.ui.custom.SingleTextPicker;
import com.rd.kangdoctor.util.NetClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J27: the doctor's own data, loaded, edited with its pickers, saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class UserBasicInfoTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Activity openLoaded(Activity form) {
		// A non-empty name is the sign that the load reply has been applied.
		assertTrue(Host.idleUntil(() -> text(form, R.id.txt_userinfo_name).length() > 0, 15000));
		return form;
	}

	static <T extends View> T find(View view, Class<T> type) {
		// The root itself counts, so find returns the view it is given when that view already has
		// the requested type.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			// Children are searched in order, depth first, and the first match wins. Null means no
			// view of that type exists anywhere below.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the picker of a field, turns the wheel to the label and confirms. */
	private static void pick(Activity form, int field, String label) {
		form.findViewById(field).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		SingleTextPicker options = find(dialog.getWindow().getDecorView(), SingleTextPicker.class);
		ScrollerNumberPicker wheel = find(options, ScrollerNumberPicker.class);
		// The loop tries indices 0 to 19 until the text matches. For a label at index 3 it sets 0,
		// 1, 2 and 3, then stops. The assertion below fails if the label is not among the first
		// 20.
		for (int i = 0; i < 20 && !label.equals(options.getSelectedText()); i++) {
			wheel.setSelectedIndex(i);
			// Each index is settled with finishScroll before the loop condition reads the selected
			// text again.
			wheel.finishScroll();
		}
		assertEquals(label, options.getSelectedText());
		// The dialog is confirmed through its button text, and the assertion fails if no view
		// shows that text.
		assertTrue(Host.clickText(dialog.getWindow().getDecorView(), "确定"));
	}

	@Test
	public void editedDataIsSavedShownOnProfileAndReadBack() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = MeTest.openMeTab();
			main.findViewById(R.id.rl_fragment_me_info).performClick();
			Activity form = openLoaded(Host.launchNext());
			assertEquals("陈明", text(form, R.id.txt_userinfo_name));
			assertEquals("拒绝在线咨询", text(form, R.id.cbox_userbasicinfo_record));
			assertEquals("已验证 男 1978-04-16 市第一人民医院 副主任医师 肝病科",
					text(form, R.id.txt_userinfo_zhzt) + " " + text(form, R.id.txt_userinfo_sex) + " "
							+ text(form, R.id.txt_userinfo_borth) + " " + text(form, R.id.txt_userinfo_ssyy) + " "
							+ text(form, R.id.txt_userinfo_zc) + " " + text(form, R.id.txt_userinfo_ssks));

			((EditText) form.findViewById(R.id.txt_userinfo_name)).setText("陈明远");
			pick(form, R.id.txt_userinfo_ssyy, "市中医医院");
			pick(form, R.id.txt_userinfo_zc, "主任医师");
			form.findViewById(R.id.iv_title_bar_right).performClick();
			assertTrue(Host.idleUntil(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()), 15000));
			assertTrue(form.isFinishing());
			// This wait never succeeds; it only gives the main screen 200 ms to refresh after the
			// form closes.
			Host.idleUntil(() -> false, 200);
			// The profile line joins the name, account, sex and hospital, so the new name and
			// hospital must appear in it.
			assertEquals("陈明远 doctor01 男 市中医医院", MeTest.profile(main));

			// A fresh launch reloads from the server, which shows the save was stored.
			Activity again = openLoaded(Host.launch(UserBasicInfo_Act.class, new Intent()));
			assertEquals("陈明远 市中医医院 主任医师", text(again, R.id.txt_userinfo_name) + " "
					+ text(again, R.id.txt_userinfo_ssyy) + " " + text(again, R.id.txt_userinfo_zc));
		} finally {
			server.stop();
		}
	}

	@Test
	public void sexThatContradictsTheIdNumberIsRefused() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			Activity form = openLoaded(Host.launch(UserBasicInfo_Act.class, new Intent()));
			pick(form, R.id.txt_userinfo_sex, "女");
			form.findViewById(R.id.iv_title_bar_right).performClick();
			// The toast is checked at once, with no wait, because the refusal comes before any
			// save reply.
			assertEquals("所选性别与身份证判断的性别不符，请重新选填！", ShadowToast.getTextOfLatestToast());
			assertFalse(form.isFinishing());
			Activity again = openLoaded(Host.launch(UserBasicInfo_Act.class, new Intent()));
			// The stored sex is still the original one, because the save was refused.
			assertEquals("男", text(again, R.id.txt_userinfo_sex));
		} finally {
			server.stop();
		}
	}

	@Test
	public void missingTitleIsAskedForAndAnUnreadableSaveReplyIsReported() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		HttpServer other = null;
		try {
			// data kept without a title, as an account made without one has it
			Map<String, Object> noTitle = new HashMap<String, Object>();
			noTitle.put("doctorid", Session.DOCTOR);
			noTitle.put("title", "");
			// The title is cleared through the client before the screen opens, so the form loads
			// with no title.
			new NetClient(RuntimeEnvironment.getApplication()).postMap(AppUrls.postDoctorByIdUrl(), null, noTitle);
			Activity form = openLoaded(Host.launch(UserBasicInfo_Act.class, new Intent()));
			form.findViewById(R.id.iv_title_bar_right).performClick();
			assertEquals("职称不能为空！", ShadowToast.getTextOfLatestToast());

			pick(form, R.id.txt_userinfo_zc, "主任医师");
			other = HomeTest.answering("<html>maintenance</html>", 0);
			form.findViewById(R.id.iv_title_bar_right).performClick();
			assertTrue(Host.idleUntil(() -> "保存失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()), 15000));
			// A failed save leaves the form open.
			assertFalse(form.isFinishing());
		} finally {
			if (other != null) {
				// other is null if an assertion failed before it was started, hence the check.
				other.stop(0);
			}
			server.stop();
		}
	}
}
