package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: a patient's plan; + chooses a plan template, the editor saves it, the plan screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class CustPlanTest {

	/** The extras CustManagerAdapter gives for the patient row's plan entry. */
	static Intent planIntent(String sickid, int mine) {
		Intent intent = new Intent();
		intent.putExtra("sickid", sickid);
		intent.putExtra("sick_name", "张伟");
		intent.putExtra("sick_sex", "1");
		intent.putExtra("sick_tid", "11");
		intent.putExtra("sick_birth", "1980-05-12");
		// All tests pass 1 for sick_ismysick.
		intent.putExtra("sick_ismysick", mine);
		return intent;
	}

	/** The first visible view under root showing text (a list row, a dialog button). */
	static View find(View root, String text) {
		// A hidden view is skipped with its whole subtree. The search is depth-first, so the first
		// match in child order wins.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View hit = find(((ViewGroup) root).getChildAt(i), text);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	/** Picks the entry named text in the menu popup that is showing. */
	static void pickInPopup(String text) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lt_text_dialogsendfollow1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Entries are matched by their ValueOption name. A missing entry fails the test.
			if (text.equals(((com.rd.kangdoctor.model.ValueOption) list.getAdapter().getItem(i)).getName())) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + text);
	}

	/** Clicks the row showing text once the list has drawn it, then the confirm button of the dialog it opens. */
	static void clickRowAndConfirm(final Activity act, final String text) {
		// The list fills from the server, so the test waits for the row to be drawn.
		assertTrue(Host.idleUntil(() -> find(act.getWindow().getDecorView(), text) != null, 10000));
		View row = find(act.getWindow().getDecorView(), text);
		((View) row.getParent()).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		find(dialog.getWindow().getDecorView(), "确定").performClick();
		// A zero timeout runs the tasks already pending on the looper once.
		Host.idleUntil(() -> true, 0);
	}

	/** Clicks the row showing text, then the cancel button of the dialog it opens. */
	static void clickRowAndCancel(Activity act, String text) {
		((View) find(act.getWindow().getDecorView(), text).getParent()).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
	}

	/** The tick of the row showing text. */
	static CheckBox tick(Activity act, String text) {
		return (CheckBox) ((View) find(act.getWindow().getDecorView(), text).getParent()).findViewById(R.id.cb_custsfcalldefine_sel);
	}

	/** Scrolls the list to its end (1) or its start (-1) a half screen at a time, as a finger does. */
	static void scroll(ListView list, int direction) {
		for (int i = 0; i < 8; i++) {
			// Each step scrolls half the list height. Eight steps move up to four list heights.
			list.scrollListBy(direction * list.getHeight() / 2);
			Host.idleUntil(() -> true, 0);
		}
	}

	/** From the patient's plan screen, + opens the plan choice; its menus pick 肝病随访 and 慢性乙肝. */
	static Activity openPlanSelect(final CustPlan_Act plan) {
		assertTrue(Host.idleUntil(() -> Host.visibleTexts(plan).contains("复查肝功能、HBV-DNA"), 10000));
		plan.findViewById(R.id.iv_title_bar_right).performClick();
		final Activity select = Host.launchNext();
		assertTrue(select instanceof SuifPlanSelectAct);
		// The menu is clicked again until a popup appears, since it needs the plan types from the
		// server first.
		assertTrue(Host.idleUntil(() -> { select.findViewById(R.id.lt_sendfollow_caidan1).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null; }, 10000));
		pickInPopup("肝病随访");
		select.findViewById(R.id.lt_sendfollow_caidan2).performClick();
		pickInPopup("慢性乙肝");
		return select;
	}

	/** Submits the chosen plan; the editor opens in place of the choice. */
	static CustPlanEdit_Act submitPlan(Activity select) {
		select.findViewById(R.id.iv_title_bar_right).performClick();
		final Activity[] next = new Activity[1];
		// The array carries the activity out of the lambda. launchNext stays null until the editor
		// has started.
		assertTrue(Host.idleUntil(() -> (next[0] = Host.launchNext()) != null, 10000));
		// The choice screen finishes, so back leads to the plan screen, not the choice.
		assertTrue(select.isFinishing());
		return (CustPlanEdit_Act) next[0];
	}

	@Test
	public void choosesPlanEditsAndSavesIt() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			final CustPlan_Act plan = Host.launch(CustPlan_Act.class, planIntent("100001", 1));
			Activity select = openPlanSelect(plan);
			clickRowAndConfirm(select, "慢性乙肝标准随访计划");
			// cancelling another plan's dialog, or the tick's own, keeps the chosen plan ticked when the list is drawn again
			clickRowAndCancel(select, "慢性乙肝停药随访计划");
			// Clicking the chosen plan's own tick opens a dialog, which is cancelled next.
			tick(select, "慢性乙肝标准随访计划").performClick();
			find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
			((ListView) select.findViewById(R.id.lv_sendfollow_act_listview)).invalidateViews();
			Host.idleUntil(() -> true, 0);
			assertTrue(tick(select, "慢性乙肝标准随访计划").isChecked());
			assertEquals(View.VISIBLE, tick(select, "慢性乙肝标准随访计划").getVisibility());
			CustPlanEdit_Act edit = submitPlan(select);
			assertTrue(Host.idleUntil(() -> find(edit.getWindow().getDecorView(), "复查腹部B超、AFP") != null, 5000));
			((EditText) find(edit.getWindow().getDecorView(), "7")).setText("10");
			((EditText) find(edit.getWindow().getDecorView(), "复查腹部B超、AFP")).setText("复查腹部CT");
			edit.findViewById(R.id.iv_title_bar_right).performClick();
			assertTrue(Host.idleUntil(() -> edit.isFinishing(), 10000));
			assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(plan).contains("复查腹部CT"), 10000));
			// The step changed from 7 to 10 days, so its date is today plus 10.
			assertTrue(Host.visibleTexts(plan).contains(LocalDate.now().plusDays(10).toString()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void offlineAtStartThenReloadLoadsThePlanTypes() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// Offline at launch, the choice screen shows its load-error layout.
			NetworkInfo wifi = Host.setNetwork(null);
			final SuifPlanSelectAct select = Host.launch(SuifPlanSelectAct.class, planIntent("100001", 1));
			View error = select.findViewById(R.id.layout_loaderror);
			assertEquals(View.VISIBLE, error.getVisibility());
			Host.setNetwork(wifi);
			error.findViewById(R.id.loaderror_btn_data_reload).performClick();
			// Reload hides the error layout at once, as INVISIBLE rather than GONE.
			assertEquals(View.INVISIBLE, error.getVisibility());
			assertTrue(Host.idleUntil(() -> { select.findViewById(R.id.lt_sendfollow_caidan1).performClick();
				return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null; }, 10000));
			pickInPopup("肝病随访");
		} finally {
			server.stop();
		}
	}

	/**
	 * A 360dp-tall screen shows only some of the steps, so step "180" starts off-screen.
	 */
	@Test
	@Config(qualifiers = "h360dp")
	public void editorRowsKeepTheirOwnStepsWhenScrolled() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			Activity select = openPlanSelect(Host.launch(CustPlan_Act.class, planIntent("100001", 1)));
			clickRowAndConfirm(select, "慢性乙肝标准随访计划");
			CustPlanEdit_Act edit = submitPlan(select);
			// the short screen shows part of the steps; rows scrolled out and back in show their own step
			View root = edit.getWindow().getDecorView();
			ListView steps = (ListView) edit.findViewById(R.id.lv_cust_plan_act_list);
			assertTrue(Host.idleUntil(() -> find(root, "7") != null, 5000));
			// Step "180" is not drawn until the list scrolls.
			assertNull(find(root, "180"));
			scroll(steps, 1);
			assertNotNull(find(root, "180"));
			assertNotNull(find(root, "复查腹部B超、AFP"));
			scroll(steps, -1);
			assertNotNull(find(root, "7"));
			assertNotNull(find(root, "复查肝功能、HBV-DNA"));
		} finally {
			server.stop();
		}
	}
}
