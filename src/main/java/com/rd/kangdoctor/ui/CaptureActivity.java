/*
 * Scans QR codes one frame at a time. requestFrame takes a frame from CameraFrameSource on a
 * worker thread, decodes it with zxing, and posts the preview and the outcome to a main-thread
 * handler. A miss shows a not-found hint and asks for the next frame one second later. A hit plays
 * the beep and finishes with the trimmed text. The decoding flag allows only one decode at a time,
 * and finished drops queued messages and preview updates once a result has been delivered or the
 * activity destroyed.
 */
package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.util.StringUtil;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫描患者二维码：逐帧取相机画面交给 zxing 解码，识别成功后提示音，并以 RESULT_OK 返回 extra "result"
 * （二维码内容，即患者 sickid）。
 */
public class CaptureActivity extends Activity implements View.OnClickListener {

	private static final int MSG_DECODED = 1;
	private static final int MSG_NOT_FOUND = 2;
	private static final int MSG_NEXT_FRAME = 3;
	/** 未识别时取下一帧的间隔 */
	private static final long FRAME_INTERVAL = 1000L;

	private ImageView previewView;
	private TextView hintView;
	private CameraFrameSource frameSource;
	private MediaPlayer beepPlayer;
	/**
	 * decoding is true from the start of requestFrame until MSG_NOT_FOUND or handleDecode runs, so
	 * a second call, for example from onResume, does not start another thread.
	 */
	private boolean decoding = false;
	/**
	 * handleDecode and onDestroy set finished to true; onResume clears it so scanning can start
	 * again.
	 */
	private boolean finished = false;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after a result or after destroy are dropped, so there is no
			// second finish and no further frame.
			if (finished) {
				return;
			}
			switch (msg.what) {
			case MSG_DECODED:
				handleDecode((String) msg.obj);
				break;
			case MSG_NOT_FOUND:
				decoding = false;
				hintView.setText(R.string.capture_not_found);
				// Each miss schedules one new frame request, so scanning repeats every
				// FRAME_INTERVAL until a code is found.
				sendEmptyMessageDelayed(MSG_NEXT_FRAME, FRAME_INTERVAL);
				break;
			case MSG_NEXT_FRAME:
				requestFrame();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_capture);
		previewView = (ImageView) findViewById(R.id.iv_capture_preview);
		hintView = (TextView) findViewById(R.id.tv_capture_hint);
		findViewById(R.id.tv_capture_back).setOnClickListener(this);
		frameSource = new CameraFrameSource(getIntent());
		initBeep();
	}

	@Override
	protected void onResume() {
		super.onResume();
		finished = false;
		requestFrame();
	}

	@Override
	protected void onPause() {
		// Removes the queued next-frame request so no new scan is scheduled while paused.
		handler.removeMessages(MSG_NEXT_FRAME);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		finished = true;
		// A null token removes every pending callback and message, including queued PreviewSetter
		// posts.
		handler.removeCallbacksAndMessages(null);
		frameSource.release();
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * 识别成功的提示音；设备上取不到提示音时不响
	 */
	private void initBeep() {
		// While this screen is shown, the volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		try {
			// Whether MediaPlayer.create returns null or throws, beepPlayer ends up null and no
			// sound plays.
			beepPlayer = MediaPlayer.create(this,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		} catch (RuntimeException e) {
			beepPlayer = null;
		}
		if (beepPlayer != null) {
			beepPlayer.setOnCompletionListener(new CaptureCompletionListener(this));
		}
	}

	/**
	 * 取一帧在后台线程解码，结果回到主线程
	 */
	private void requestFrame() {
		if (decoding || finished) {
			return;
		}
		decoding = true;
		hintView.setText(R.string.capture_hint);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap frame = frameSource.nextFrame();
				// A null frame gives null text, which is handled like a frame with no code.
				String text = frame == null ? null : decode(frame);
				if (frame != null) {
					// The preview is posted before the result message on the same looper, so the
					// frame is drawn before the result is handled.
					handler.post(new PreviewSetter(frame));
				}
				if (StringUtil.isEmpty(text)) {
					handler.sendEmptyMessage(MSG_NOT_FOUND);
				} else {
					handler.obtainMessage(MSG_DECODED, text).sendToTarget();
				}
			}
		}, "capture-decode").start();
	}

	/** 把当前帧显示在取景框 */
	private class PreviewSetter implements Runnable {
		private final Bitmap frame;

		PreviewSetter(Bitmap frame) {
			this.frame = frame;
		}

		@Override
		public void run() {
			if (!finished) {
				previewView.setImageBitmap(frame);
			}
		}
	}

	/**
	 * 用 zxing 识别一帧中的二维码，未识别到返回 null
	 */
	static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// A zero-size bitmap is rejected before an empty pixel array is built.
		if (width <= 0 || height <= 0) {
			return null;
		}
		// One ARGB int per pixel; for example, a 640x480 frame needs 307200 ints.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Only QR codes are tried, the text is read as UTF-8, and TRY_HARDER spends more time per
		// frame for accuracy.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new MultiFormatReader().decode(binaryBitmap, hints);
			return result.getText();
		} catch (ReaderException e) {
			// zxing reports "no code found" through ReaderException subclasses, so those become
			// null.
			return null;
		}
	}

	private void handleDecode(String text) {
		decoding = false;
		// finished is set before finish so any frame or message already queued is ignored.
		finished = true;
		if (beepPlayer != null) {
			beepPlayer.start();
		}
		Intent data = new Intent();
		// trim removes whitespace around the scanned text before it is returned.
		data.putExtra("result", text.trim());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_capture_back:
			// The back button returns RESULT_CANCELED with no data.
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}
}
