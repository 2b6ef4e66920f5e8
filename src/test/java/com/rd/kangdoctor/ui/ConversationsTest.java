/*
 * Tests of the mailbox on MainAct after a Session login. The first test starts CoreService and
 * waits for the unread badge and two conversation rows. It then deletes the first row through its
 * long-press dialog and checks that a new MainAct loads only the remaining one. The second test
 * opens the mailbox offline, then online, and checks that AllHead_TIME stays 0 until data has been
 * fetched. rows counts data items only, and returns -1 before the list or its adapter exists.
 */
package com.rd.kangdoctor.ui;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J7: the chat service fetches the patients' messages; the badge and the mailbox show them; a long press deletes one. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {

	@Test
	public void serviceFillsBadgeAndMailboxThenConversationIsDeleted() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			final MainAct main = Host.launch(MainAct.class, new Intent());
			Service service = Host.startNextService();
			assertTrue(service instanceof com.rd.kangdoctor.service.CoreService);
			final TextView badge = (TextView) main.findViewById(R.id.main_message_number);
			// seed: 3 unread from 100001 (text, image, voice), 1 from 100002
			assertTrue(Host.idleUntil(() -> badge.getVisibility() == View.VISIBLE
					&& "4".equals(badge.getText().toString()), 20000));

			main.findViewById(R.id.layout_notice).performClick();
			assertTrue(Host.idleUntil(() -> rows(main) == 2, 10000));
			ListView list = (ListView) main.findViewById(R.id.lv_emaillist);
			List<String> texts = Host.visibleTexts(main);
			int first = texts.indexOf("张建国");
			int second = texts.indexOf("李秀英");
			assertTrue(texts.toString(), first >= 0 && second > first);
			// The label placed just before the unread count 3 must be [语音].
			assertEquals("[语音]", texts.get(texts.indexOf("3") - 1));
			assertTrue(texts.toString(), texts.contains("医生，这周的化验结果出来..."));
			// Searching only from 李秀英 onward ties the count 1 to the second row.
			assertTrue(texts.subList(second, texts.size()).contains("1"));

			// The first data row comes after any header views, so its position equals the header
			// count.
			int position = list.getHeaderViewsCount();
			// Calls the long-click listener directly with a null view, passing the position again
			// as the id.
			list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
			Dialog dialog = ShadowDialog.getLatestDialog();
			Host.clickText(dialog.getWindow().getDecorView(), "确定");
			assertTrue(Host.idleUntil(() -> rows(main) == 1, 10000));
			// read back: a new main screen's mailbox loads the store again
			final MainAct again = Host.launch(MainAct.class, new Intent());
			again.findViewById(R.id.layout_notice).performClick();
			assertTrue(Host.idleUntil(() -> rows(again) == 1, 10000));
			assertFalse(Host.visibleTexts(again).contains("张建国"));
			service.stopSelf();
		} finally {
			server.stop();
		}
	}

	@Test
	public void headDataSkippedOfflineIsFetchedWhenTheMailboxOpensOnline() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			// The value returned by setNetwork(null) is kept and passed back later to bring the
			// network back.
			NetworkInfo wifi = Host.setNetwork(null);
			final MainAct offline = Host.launch(MainAct.class, new Intent());
			offline.findViewById(R.id.layout_notice).performClick();
			// rows >= 0 waits only until the list and its adapter exist. The offline row count
			// itself is not checked.
			assertTrue(Host.idleUntil(() -> rows(offline) >= 0, 5000));
			assertEquals("no head data came, so none is marked as fetched", 0L, AppContext.readLong("AllHead_TIME"));

			Host.setNetwork(wifi);
			final MainAct online = Host.launch(MainAct.class, new Intent());
			online.findViewById(R.id.layout_notice).performClick();
			// Once online, opening the mailbox must store a positive AllHead_TIME within 10000.
			assertTrue(Host.idleUntil(() -> AppContext.readLong("AllHead_TIME") > 0, 10000));
		} finally {
			server.stop();
		}
	}

	static int rows(android.app.Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.lv_emaillist);
		// An adapter count of 3 with one header and one footer gives 1 data row.
		return list == null || list.getAdapter() == null ? -1 :  list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
