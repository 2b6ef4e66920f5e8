/*
 * Drives the message-template list screen against a stub server that is logged in as a doctor. The
 * tests load the templates, open the list, then add, edit and swipe-delete rows, and check that
 * each change shows on screen and is still there after a fresh reload. The edit helper takes over
 * the editor the list has just started, types the text, taps save, and passes the editor's result
 * back to the list. It must therefore run straight after a click that starts the editor. A third
 * test checks that an edit the server refuses leaves the list unchanged.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: message templates are listed, added, edited and swipe-deleted; the kept list follows the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class MessageTemplatesTest {

	/** Writes the text in the template editor the list opened and hands its result back to the list. */
	static void edit(MailModel_Act list, String text) {
		// The request intent is read before the editor is launched because receiveResult needs
		// this same intent to route the editor's answer back to the list. The list must have
		// started the editor for a result just before this call.
		Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
		MailModel_Add_Act editor = (MailModel_Add_Act) Host.launchNext();
		((EditText) editor.findViewById(R.id.et_mail_model_add_content)).setText(text);
		// The editor's title-bar right icon is its save button, and the editor has to finish on
		// it. Otherwise the result code and intent passed back below would not reflect a saved
		// edit.
		editor.findViewById(R.id.iv_title_bar_right).performClick();
		ShadowActivity result = shadowOf(editor);
		assertTrue(editor.isFinishing());
		// Hands the editor's result code and data to the list the way the framework would when an
		// activity started for a result returns.
		shadowOf(list).receiveResult(started, result.getResultCode(), result.getResultIntent());
	}

	/**
	 * getCount reports the adapter's item count, not only the rows on screen, so the counts below
	 * hold even when rows are scrolled out of view.
	 */
	static ListView rows(Activity list) {
		return (ListView) list.findViewById(R.id.lv_mail_model_act);
	}

	@Test
	public void addEditAndSwipeDeleteTemplates() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// Loads the server's templates into the app the way a login does; the list screen
			// reads them when it is created, so this runs before launch.
			ChatTest.loadTemplates();
			final MailModel_Act list = Host.launch(MailModel_Act.class, new Intent());
			assertTrue(Host.visibleTexts(list).contains("您好，请把最近的化验单拍照发给我。"));
			assertEquals(3, rows(list).getCount());

			// The list's title-bar right icon opens an empty editor, so the edit that follows adds
			// a new template.
			list.findViewById(R.id.iv_title_bar_right).performClick();
			edit(list, "请空腹复查肝功能。");
			// idleUntil keeps running the main looper for up to 10 s until the text appears, which
			// covers the round trip to the stub server.
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(list).contains("请空腹复查肝功能。"), 10000));
			assertEquals(4, rows(list).getCount());

			// Clicking the first row opens the editor on an existing template, so the next edit
			// changes that template instead of adding one.
			rows(list).performItemClick(rows(list).getChildAt(0), 0, 0);
			edit(list, "请空腹复查肝功能和血常规。");
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(list).contains("请空腹复查肝功能和血常规。"), 10000));

			// swipe the first row to the left, then tap its delete button
			View row = rows(list).getChildAt(0);
			// The gesture touches the vertical middle of the first row, 10 px in from the list's
			// right edge, moves 300 px left at 50 ms and lifts at 100 ms; on a 480 px wide list
			// the finger goes from 470 to 170.
			float y = row.getTop() + row.getHeight() / 2f;
			float right = rows(list).getWidth() - 10;
			rows(list).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, y, 0));
			rows(list).dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, right - 300, y, 0));
			rows(list).dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, right - 300, y, 0));
			// A positive scrollX means the row's content slid left, which uncovers the delete
			// button that is clicked next.
			assertTrue(row.getScrollX() > 0);
			assertTrue(Host.clickText(row, "删除"));
			// The count only drops back to three once the server has answered the delete.
			assertTrue(Host.idleUntil(() -> rows(list).getCount() == 3, 10000));
			assertFalse(Host.visibleTexts(list).contains("请空腹复查肝功能和血常规。"));

			// read back: the server's list as the next login loads it
			ChatTest.loadTemplates();
			// A new screen built on freshly loaded templates shows three rows, which proves the
			// delete reached the server and did not only change the adapter.
			MailModel_Act again = Host.launch(MailModel_Act.class, new Intent());
			assertEquals(3, rows(again).getCount());
		} finally {
			server.stop();
		}
	}

	@Test
	public void templateWithSpacesAndSignsReachesTheServerWhole() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			ChatTest.loadTemplates();
			final MailModel_Act list = Host.launch(MailModel_Act.class, new Intent());
			list.findViewById(R.id.iv_title_bar_right).performClick();
			// The text holds '&', '=', '+' and spaces, which would split or change a form or query
			// value sent without encoding; the reload that follows checks it comes back whole.
			edit(list, "ALT & AST 复查，餐后2h=空腹+2小时");
			assertTrue(Host.idleUntil(() -> rows(list).getCount() == 4, 10000));
			ChatTest.loadTemplates();
			MailModel_Act again = Host.launch(MailModel_Act.class, new Intent());
			assertTrue(Host.visibleTexts(again).contains("ALT & AST 复查，餐后2h=空腹+2小时"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void refusedEditLeavesTheKeptList() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			ChatTest.loadTemplates();
			final MailModel_Act list = Host.launch(MailModel_Act.class, new Intent());
			// an org-wide template: the server lets only its author change it
			rows(list).performItemClick(rows(list).getChildAt(0), 0, 0);
			edit(list, "改过的模板");
			// The condition never holds, so this only runs the looper for 2 s to let the server's
			// refusal arrive; the false result is ignored on purpose.
			Host.idleUntil(() -> false, 2000);
			List<String> texts = Host.visibleTexts(list);
			assertFalse(texts.contains("改过的模板"));
			// The first template's original text is still listed, so the refused edit did not
			// replace it locally.
			assertTrue(texts.contains("请按时服药，定期到医院复查。"));
		} finally {
			server.stop();
		}
	}
}
