// Stand-in for the device camera: hands the QR scanner (CaptureActivity) a picture read from an image file instead of preview frames.
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The picture comes from the intent extra {@link #EXTRA_FRAME_PATH} or, when the intent has none,
 * from the system property {@link #PROPERTY_FRAME_PATH}. Each call to {@link #nextFrame()} reads
 * the file again, the way a camera delivers one frame after another; no file means no frame.
 */
public class CameraFrameSource {

	/** Intent extra: absolute path of the image file to hand out as the camera frame */
	public static final String EXTRA_FRAME_PATH = "camera_frame_path";

	/** System property read when the intent carries no path */
	public static final String PROPERTY_FRAME_PATH = "kangdoctor.camera.frame";

	private final String framePath;
	private boolean open = true;

	public CameraFrameSource(Intent intent) {
		String path = intent != null ? intent.getStringExtra(EXTRA_FRAME_PATH) : null;
		if (path == null || path.length() == 0) {
			path = System.getProperty(PROPERTY_FRAME_PATH);
		}
		this.framePath = path;
	}

	/** True while open and an image file is there to read */
	public boolean isAvailable() {
		return open && framePath != null && new File(framePath).isFile();
	}

	/** The next frame, or null when the source is closed or has no picture */
	public Bitmap nextFrame() {
		if (!isAvailable()) {
			return null;
		}
		// The file's bytes are decoded, not the file itself: under the host (Robolectric on JDK 17)
		// BitmapFactory.decodeFile fails while closing its stream.
		try {
			byte[] data = Files.readAllBytes(new File(framePath).toPath());
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			return null;
		}
	}

	/** Closes the source; later calls hand out no frame */
	public void release() {
		open = false;
	}
}
