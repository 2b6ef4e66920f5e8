/*
 * Draws the ImageView's normal content clipped to the largest circle that fits centred in the
 * view, rebuilding the clip path on each draw from the current size.
 */
package com.rd.kangdoctor.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片照常设置（setImageBitmap/Drawable/Resource或图片加载器），绘制时裁成内切圆。
 */
public class CircleImageView extends ImageView {

	private final Path clipPath = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn before the view has a size.
		if (width == 0 || height == 0) {
			return;
		}
		clipPath.reset();
		// Example: a 200×100 view gets centre (100, 50) and radius 50, half of the shorter side.
		clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		// Save and restore keep the clip from affecting anything drawn on the canvas later.
		int count = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
