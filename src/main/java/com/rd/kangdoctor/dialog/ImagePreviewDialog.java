/*
 * A full-screen black Dialog that shows one ImageView filling it. The constructor loads the image
 * once. It then puts a single touch listener on the root, which feeds every event to a pinch
 * detector and a tap detector before handling one-finger drags itself. Zoom is kept in the scale
 * field plus the view's translation. Every zoom change goes through applyScale, which clamps scale
 * to 1..MAX_SCALE and re-clamps the offset through moveBy.
 */
package com.rd.kangdoctor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rd.kangdoctor.R;

/**
 * 全屏预览一张图片。url可以是http地址（用图片加载器下载）或"file:///…"本地文件。
 * 单击关闭，双击在原大小和两倍之间切换，双指缩放，放大后可拖动。
 */
public class ImagePreviewDialog extends Dialog {

	private static final float MAX_SCALE = 4f;

	private ImageView imageView;
	/**
	 * Current zoom; only applyScale changes it, so it stays within 1..MAX_SCALE.
	 */
	private float scale = 1f;
	/**
	 * Last pointer position, refreshed on every DOWN and MOVE so that a drag moves by the change
	 * since the previous event.
	 */
	private float lastX;
	private float lastY;

	public ImagePreviewDialog(Context context, String url) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(Color.BLACK);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);
		loadImage(url);
		bindGestures(context, root);
	}

	private void loadImage(String url) {
		if (url == null || url.length() == 0) {
			imageView.setImageResource(R.drawable.no_images);
			return;
		}
		if (url.startsWith("file://")) {
			String path = url.substring("file://".length());
			// Decoded at a reduced size: a camera photo at full size would be too big for a preview.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// Doubles the sample size until both sides fit within 2048. A 4000x3000 photo is too
			// big at 1 (4000), but at 2 it becomes 2000x1500, which fits, so it decodes at half
			// size.
			while (options.outWidth / sample > 2048 || options.outHeight / sample > 2048) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(R.drawable.no_images);
			}
		} else if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(url, imageView);
		} else {
			imageView.setImageResource(R.drawable.no_images);
		}
	}

	private void bindGestures(Context context, View root) {
		final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// getScaleFactor is relative to the previous event, so it multiplies the
						// current scale: 2 times 1.1 gives 2.2 before clamping.
						applyScale(scale * detector.getScaleFactor());
						return true;
					}
				});
		final GestureDetector tapDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// A single tap is confirmed only once no second tap follows, so a double
						// tap zooms without closing the preview.
						dismiss();
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						applyScale(scale > 1f ? 1f : 2f);
						return true;
					}
				});
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scaleDetector.onTouchEvent(event);
				tapDetector.onTouchEvent(event);
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					lastX = event.getX();
					lastY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					// One finger drags the enlarged image; pinching is left to the scale detector.
					if (scale > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
						moveBy(event.getX() - lastX, event.getY() - lastY);
					}
					// Refreshed even when no drag is applied, so a drag that starts after a pinch
					// does not jump.
					lastX = event.getX();
					lastY = event.getY();
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	private void applyScale(float newScale) {
		scale = Math.max(1f, Math.min(newScale, MAX_SCALE));
		imageView.setScaleX(scale);
		imageView.setScaleY(scale);
		// Zooming back to 1 recenters the image. Any other scale re-clamps the current offset,
		// because lower zoom shrinks the allowed range.
		if (scale == 1f) {
			imageView.setTranslationX(0);
			imageView.setTranslationY(0);
		} else {
			moveBy(0, 0);
		}
	}

	/**
	 * Moves the image but keeps its enlarged edges over the screen.
	 */
	private void moveBy(float dx, float dy) {
		// Scaling is about the view's centre by default, so the enlarged image overhangs each side
		// by size*(scale-1)/2. For example, width 1000 at scale 2 allows a translation of
		// -500..500.
		float maxX = imageView.getWidth() * (scale - 1f) / 2f;
		float maxY = imageView.getHeight() * (scale - 1f) / 2f;
		imageView.setTranslationX(Math.max(-maxX, Math.min(imageView.getTranslationX() + dx, maxX)));
		imageView.setTranslationY(Math.max(-maxY, Math.min(imageView.getTranslationY() + dy, maxY)));
	}
}
