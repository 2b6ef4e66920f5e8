/*
 * Covers the patient basic-info screen and its edit screen against the stub server. openInfo
 * launches the info screen with a patient id and an own-patient flag, and it returns only once the
 * name field has text, which means the load has finished. The other helpers read and type into
 * fields, confirm whichever picker dialog is showing, and turn native-place wheels until they show
 * a label. The tests save a new phone, address and native place, then check them on the open info
 * screen and on a fresh load. They also check that a patient not marked as the doctor's own opens
 * no editor, and that a refused save keeps the editor open for another try.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.model.SickInfo;
import com.rd.kangdoctor.stubserver.StubServer;
import com.rd.kangdoctor.ui.custom.NativePlacePicker;
import com.rd.kangdoctor.ui.custom.ScrollerNumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: a patient's basic info (sick/getbaseinfo) and its edit screen (state "1", user/editsick). */
@RunWith(RobolectricTestRunner.class)
public class PatientInfoEditTest {

	/** CustInfo_Act as a patient row's "基本信息" opens it, after the info has loaded. */
	static CustInfo_Act openInfo(String sickId, int mine) {
		Intent intent = new Intent().putExtra("sickid", sickId).putExtra("sick_ismysick", mine);
		CustInfo_Act info = Host.launch(CustInfo_Act.class, intent);
		// An empty name means the server's answer has not been applied yet; the wait allows up to
		// 20 s.
		assertTrue(Host.idleUntil(() -> text(info, R.id.tv_custinfo_name).length() > 0, 20000));
		return info;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** Clicks "确定" on the picker dialog that is showing. */
	static void confirmPicker() {
		// Uses the most recently created dialog, so it must be called right after the click that
		// opened the picker.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("a picker is showing", dialog != null && dialog.isShowing());
		findText(dialog.getWindow().getDecorView(), "确定").performClick();
	}

	/**
	 * Searches depth-first and checks the view itself before its children in child order. It
	 * returns the first exact text match, or null when nothing matches.
	 */
	static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Turns a wheel of the native-place picker until the picker holds the label. */
	static void turn(ScrollerNumberPicker wheel, Supplier<String> selected, String label) {
		// Tries indexes 0 to 39 in order and stops once the supplier returns the label; a label at
		// index 16 is reached on the 17th pass. Each setSelectedIndex is followed by finishScroll
		// so that the wheel's selection is applied as it would be after a scroll ends. A label
		// beyond index 39 makes the assertion fail.
		for (int i = 0; i < 40 && !label.equals(selected.get()); i++) {
			wheel.setSelectedIndex(i);
			wheel.finishScroll();
		}
		assertEquals(label, selected.get());
	}

	@Test
	public void editedPhoneAndAddressAreStoredAndShown() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			CustInfo_Act info = openInfo("100001", 1);
			assertEquals("张建国", text(info, R.id.tv_custinfo_name));
			assertEquals("北京市-北京市", text(info, R.id.tv_custinfo_jiguan));
			info.findViewById(R.id.iv_title_bar_right).performClick();
			Activity edit = Host.launchNext();
			assertTrue(edit instanceof CustInfo_Update_Act);
			assertEquals("13800010001", text(edit, R.id.tv_custinfo_update_add_phone));

			type(edit, R.id.tv_custinfo_update_add_phone, "13911112222");
			type(edit, R.id.tv_custinfo_update_add_address, "北京市东城区新地址1号");
			edit.findViewById(R.id.llt_custinfo_add_jiguan).performClick();
			NativePlacePicker picker = UserBasicInfoTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
					NativePlacePicker.class);
			// Column 0 of the picker is the province wheel and column 1 is the city wheel; the
			// province is turned first.
			turn((ScrollerNumberPicker) picker.getChildAt(0), () -> picker.getSelectedProvince().getLabel(), "河南省");
			turn((ScrollerNumberPicker) picker.getChildAt(1), () -> picker.getSelectedCity().getName(), "漯河市");
			confirmPicker();
			edit.findViewById(R.id.iv_title_bar_right).performClick();
			// The save goes to the server, and the editor finishes only once the server accepts
			// it.
			assertTrue(Host.idleUntil(edit::isFinishing, 20000));
			assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
			// The info screen that is still open already shows the new phone without being
			// reopened.
			assertEquals("13911112222", text(info, R.id.tv_custinfo_phone));

			// A second info screen loaded from the server shows that the phone, address and native
			// place were stored.
			CustInfo_Act again = openInfo("100001", 1);
			assertEquals("13911112222", text(again, R.id.tv_custinfo_phone));
			assertEquals("北京市东城区新地址1号", text(again, R.id.tv_custinfo_address));
			assertEquals("河南省-漯河市", text(again, R.id.tv_custinfo_jiguan));
		} finally {
			server.stop();
		}
	}

	@Test
	public void notMyPatientCannotBeEdited() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			CustInfo_Act info = openInfo("100004", 0);
			assertEquals("赵丽", text(info, R.id.tv_custinfo_name));
			info.findViewById(R.id.iv_title_bar_right).performClick();
			// A null from launchNext means no activity was started; the toast explains why.
			assertEquals(null, Host.launchNext());
			assertEquals(info.getString(R.string.ismysick_text), ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}

	@Test
	public void refusedSaveCanBeSubmittedAgain() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			openInfo("100001", 1).findViewById(R.id.iv_title_bar_right).performClick();
			// Takes the intent the info screen started without launching it, so the patient bean
			// it carries can be changed first.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// a patient the server no longer has: the save is refused
			SickInfo gone = (SickInfo) next.getSerializableExtra("updatebean");
			// The stub server has no patient with this id, so it refuses the save.
			gone.setSickId("199999");
			Activity edit = Host.launch(CustInfo_Update_Act.class, next.putExtra("updatebean", gone));
			for (int i = 0; i < 2; i++) {
				// The toast record is cleared on each pass so the second wait cannot pass on the
				// first toast. The two passes show that a refused save can be sent again.
				ShadowToast.reset();
				edit.findViewById(R.id.iv_title_bar_right).performClick();
				assertTrue(Host.idleUntil(() -> "保存出错了，请联系开发人员！".equals(ShadowToast.getTextOfLatestToast()), 20000));
			}
			assertFalse(edit.isFinishing());
		} finally {
			server.stop();
		}
	}
}
