/*
 * Tests the result-photo path: check screen, result list, one photo, then the zoomable preview
 * dialog. openPreview walks that path, waiting for the list's two rows and for the photo's server
 * bitmap, which it tells apart from the placeholder by its 64 px width. The tests check that the
 * preview shows the picture and that no log message contains a result title. They also check that
 * an unreachable server shows the error layout and that reload then loads the list, and that a
 * double tap zooms to 2x while a single tap closes the preview.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.dialog.ImagePreviewDialog;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static com.rd.kangdoctor.ui.RecordsTestSupport.checkExtras;
import static com.rd.kangdoctor.ui.RecordsTestSupport.waitAndClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J21: the result photos a patient uploaded, one photo, its zoomable preview. */
@RunWith(RobolectricTestRunner.class)
public class ResultPhotosTest {

	/** The server's picture (64 px square) has arrived, not the 48 px placeholder. */
	static boolean showsServerPicture(ImageView view) {
		Drawable d = view.getDrawable();
		// Only the bitmap's width is compared, so any 64 px wide bitmap counts as the server's
		// picture.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 64;
	}

	static ImagePreviewDialog openPreview() {
		UserCheck_Act check = Host.launch(UserCheck_Act.class, checkExtras("100001"));
		check.findViewById(R.id.rl_user_check_wy).performClick();
		Activity list = Host.launchNext();
		assertTrue(list instanceof CustCheckResult_Act);
		// Waits for the two uploaded results, then opens the first one.
		waitAndClick(list, R.id.lt_custcheck_result, 2, 0);
		assertTrue(Host.visibleTexts(list).containsAll(Arrays.asList("肝功能化验单", "2025-11-03", "HBV-DNA报告")));
		Activity photo = Host.launchNext();
		assertTrue(photo instanceof CheckImg_Act);
		ImageView image = (ImageView) photo.findViewById(R.id.iv_checkimg_image);
		assertTrue(Host.idleUntil(() -> showsServerPicture(image), 10000));
		image.performClick();
		Dialog preview = ShadowDialog.getLatestDialog();
		assertTrue(preview instanceof ImagePreviewDialog && preview.isShowing());
		return (ImagePreviewDialog) preview;
	}

	@Test
	public void listThenPhotoThenPreview() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			ImagePreviewDialog preview = openPreview();
			// The preview's layout sits as the first child of the dialog's content frame, and the
			// image is that layout's first child.
			ViewGroup root = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
			ImageView image = (ImageView) root.getChildAt(0);
			assertTrue(Host.idleUntil(() -> showsServerPicture(image), 10000));
			// The patient's results are not written to the system log.
			assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains("HBV-DNA报告")));
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreachableServerShowsErrorThenReloadLoads() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		// Stopping the server at once makes the list's first load fail.
		server.stop();
		CustCheckResult_Act list = Host.launch(CustCheckResult_Act.class, new Intent().putExtra("sickid", "100001"));
		assertTrue(Host.idleUntil(() -> list.findViewById(R.id.layout_loaderror).getVisibility() == View.VISIBLE, 10000));
		// The loading layout is hidden while the error layout is shown.
		assertEquals(View.INVISIBLE, list.findViewById(R.id.layout_loading).getVisibility());
		// A new server is started and kept in the same variable so finally stops it; the first one
		// was stopped before try.
		server = Host.startServer();
		try {
			list.findViewById(R.id.loaderror_btn_data_reload).performClick();
			assertTrue(Host.idleUntil(() -> Host.visibleTexts(list).contains("HBV-DNA报告"), 10000));
			assertEquals(View.INVISIBLE, list.findViewById(R.id.layout_loaderror).getVisibility());
		} finally {
			server.stop();
		}
	}

	private static void touch(View root, int action, long downTime, long at) {
		// Every touch lands at (100, 100) with no meta keys; downTime ties an ACTION_UP to its
		// ACTION_DOWN.
		MotionEvent event = MotionEvent.obtain(downTime, at, action, 100, 100, 0);
		root.dispatchTouchEvent(event);
		// Returns the event to the framework's pool once it has been dispatched.
		event.recycle();
	}

	@Test
	public void doubleTapZoomsAndSingleTapCloses() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			ImagePreviewDialog preview = openPreview();
			ViewGroup root = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
			ImageView image = (ImageView) root.getChildAt(0);
			long t = SystemClock.uptimeMillis();
			// The two taps start 150 ms apart and last 50 ms each, which is inside Android's
			// default double-tap timeout, so they count as a double tap.
			touch(root, MotionEvent.ACTION_DOWN, t, t);
			touch(root, MotionEvent.ACTION_UP, t, t + 50);
			touch(root, MotionEvent.ACTION_DOWN, t + 150, t + 150);
			touch(root, MotionEvent.ACTION_UP, t + 150, t + 200);
			assertEquals(2f, image.getScaleX(), 0.001f);
			// Runs the looper for 500 ms, past the double-tap timeout, to show that the double tap
			// was not also taken as a single tap that closes the preview.
			Host.idleUntil(() -> false, 500);
			assertTrue(preview.isShowing());
			t = SystemClock.uptimeMillis();
			touch(root, MotionEvent.ACTION_DOWN, t, t);
			touch(root, MotionEvent.ACTION_UP, t, t + 50);
			// A lone tap counts as a single tap only after the double-tap timeout passes, so this
			// waits up to 2 s for the dialog to close.
			Host.idleUntil(() -> !preview.isShowing(), 2000);
			assertFalse(preview.isShowing());
		} finally {
			server.stop();
		}
	}
}
