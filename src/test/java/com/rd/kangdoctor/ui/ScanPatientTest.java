/*
 * Drives the patient-scan flow under Robolectric. showCamera renders a QR bitmap, writes it to a
 * temporary PNG and puts that file's path in CameraFrameSource's system property. scan clicks the
 * header button, waits for CaptureActivity to finish and feeds its result back into MainAct. Each
 * test logs a doctor in against a StubServer and stops it in a finally block, and the @After hook
 * clears the property between tests. Native graphics mode gives the bitmap real pixels for the
 * scanner to decode.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.Session;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the scan button reads a patient's QR code through the camera stand-in and links the patient. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanPatientTest {

	@After
	public void noCamera() {
		// This runs after every test, pass or fail, so a frame path set by one test is never seen
		// by the next.
		System.clearProperty(CameraFrameSource.PROPERTY_FRAME_PATH);
	}

	/** Puts a QR picture of the text in front of the camera stand-in. */
	private static void showCamera(String text) throws Exception {
		// The text is encoded as given, and 300 is passed as the encoder's size argument.
		Bitmap qr = com.zxing.encoding.EncodingHandler.createQRCode(text, 300);
		File file = File.createTempFile("patient-qr", ".png");
		// deleteOnExit removes the file when the JVM ends, not when the test ends, so the file
		// stays readable for the whole scan.
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument 100 has no effect and the QR modules keep
			// their exact pixels.
			qr.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The path is set only after try-with-resources has written and closed the file, so a
		// reader never sees a partial image.
		System.setProperty(CameraFrameSource.PROPERTY_FRAME_PATH, file.getAbsolutePath());
	}

	/** Clicks the scan button, lets the scanner read the camera and hands its result back to the main screen. */
	private static void scan(MainAct main) {
		main.findViewById(R.id.tv_fragment_cust_header_scan).performClick();
		// launchNext returns null when nothing was started, as the unverified test relies on, and
		// null fails the instanceof check too.
		Activity capture = Host.launchNext();
		assertTrue(capture instanceof CaptureActivity);
		// The scanner finishing is the sign that it decoded the frame and set its result.
		assertTrue("the scanner decodes the frame", Host.idleUntil(capture::isFinishing, 20000));
		ShadowActivity shadow = shadowOf(capture);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// Robolectric does not deliver activity results by itself. The capture's launching intent
		// lets the shadow match the request the main screen made.
		shadowOf(main).receiveResult(capture.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}

	@Test
	public void scannedPatientIsAddedToMyList() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = FindPatientsTest.openPatientsTab();
			// The patient must be absent at first, or the later wait for the row would pass
			// without any add.
			assertEquals(null, FindPatientsTest.row(main, "赵丽"));
			showCamera("100004");
			scan(main);
			// The add request runs after the result arrives, so the test waits for the row instead
			// of checking at once.
			assertTrue(Host.idleUntil(() -> FindPatientsTest.row(main, "赵丽") != null, 20000));
			assertEquals("添加患者成功！", ShadowToast.getTextOfLatestToast());
			// The count goes from the three patients seen in the next test to four.
			assertEquals("患者人数：4", FindPatientsTest.count(main));
		} finally {
			server.stop();
		}
	}

	@Test
	public void codeOfNoPatientShowsServerMessage() throws Exception {
		StubServer server = Session.loggedIn(Session.DOCTOR);
		try {
			MainAct main = FindPatientsTest.openPatientsTab();
			showCamera("999999");
			scan(main);
			// The test waits for any toast first, so the exact message check runs only after the
			// server has answered.
			assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000));
			assertEquals("未找到该患者，请确认二维码", ShadowToast.getTextOfLatestToast());
			// The count stays at three, because a failed lookup adds nothing.
			assertEquals("患者人数：3", FindPatientsTest.count(main));
		} finally {
			server.stop();
		}
	}

	@Test
	public void unverifiedDoctorCannotScanOrAdd() throws Exception {
		StubServer server = Session.loggedIn(Session.UNVERIFIED_DOCTOR);
		try {
			// this doctor has no patients yet, so the list shows no count
			MainAct main = Host.launch(MainAct.class, new android.content.Intent());
			// This switches to the tab with the patient header. The scan view exists only once
			// that fragment has inflated, hence the wait.
			main.findViewById(R.id.layout_alarm).performClick();
			assertTrue(Host.idleUntil(() -> main.findViewById(R.id.tv_fragment_cust_header_scan) != null, 5000));
			main.findViewById(R.id.tv_fragment_cust_header_scan).performClick();
			// No activity starts: the screen answers with a toast instead of opening the scanner.
			assertEquals(null, Host.launchNext());
			assertEquals(main.getString(R.string.verified_text), ShadowToast.getTextOfLatestToast());
			// Resetting the toasts makes the second check prove the add button gives its own
			// toast, not one left over from the scan button.
			ShadowToast.reset();
			main.findViewById(R.id.tv_fragment_cust_header_add).performClick();
			assertEquals(null, Host.launchNext());
			assertEquals(main.getString(R.string.verified_text), ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}
}
