/*
 * Draws a circular progress ring on a canvas. One arc in the progress colour sweeps clockwise from
 * the 3 o'clock position in proportion to progress/maxProgress, and a second arc in the background
 * colour covers the rest of the circle. Stroke width, colours, text size and the 50 dp default
 * size are fixed in initDefaults, which also builds the paints. setProgress validates and clamps
 * the value, then schedules a redraw, and onDraw reads the stored progress each time.
 */
package com.rd.kangdoctor.ui.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条
 */
public class CircleProgressBar extends View {
    /**
     * Kept between 0 and maxProgress by setProgress; maxProgress is set to 100 in initDefaults.
     */
    private int progress;
    private int maxProgress;
    private int backgroundColor;
    private int progressColor;
    private int textColor;
    private float textSize;
    private float strokeWidth;
    private int defaultSize;
    private Paint textPaint;
    private Paint progressPaint;
    private Paint backgroundPaint;
    /**
     * Reused on every draw instead of being allocated in onDraw.
     */
    private RectF arcRect = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    private float dpToPx(Resources res,float dp){
        // The 0.5 offset rounds only where the result is cast to int. Example at density 2: 50 dp
        // gives 100.5, and defaultSize becomes 100; 5 dp gives a stroke width of 10.5 used as a
        // float.
        return (res.getDisplayMetrics().density * dp + 0.5f);
    }

    private float spToPx(Resources res,float sp){
        // Unlike dpToPx, no rounding offset is added.
        return (res.getDisplayMetrics().scaledDensity * sp);
    }
    private void initDefaults() {
        strokeWidth = dpToPx(getResources(),5);
        progressColor = Color.parseColor("#eeffffff");
        backgroundColor = Color.parseColor("#999999");
        textSize = spToPx(getResources(),13);
        textColor = Color.WHITE;
        defaultSize = (int) dpToPx(getResources(),50);
        maxProgress = 100;
        initPaints();
    }

    /**
     * EXACTLY keeps the parent's size, AT_MOST takes the smaller of the default and the limit, and
     * UNSPECIFIED takes the default. Example with default 100: AT_MOST 80 gives 80, AT_MOST 300
     * gives 100.
     */
    private int measureSize(int measureSpec) {
        int defaultValue = defaultSize;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            if (mode == MeasureSpec.AT_MOST) {
                defaultValue = Math.min(defaultValue, size);
            }
            size = defaultValue;
        }
        return size;
    }

    private void initPaints() {
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        // 设置空心
        progressPaint.setStyle(Paint.Style.STROKE);
        // 设置抗锯齿
        progressPaint.setAntiAlias(true);
        // 线条宽度
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);
    }

    private float getSweepAngle() {
        // The float cast prevents integer division, which would give 0 for any progress below max.
        // Example: progress 25 of 100 gives 0.25 * 360 = 90 degrees.
        return ((float) progress / maxProgress) * 360;
    }

    /**
     * Negative values throw, and values above maxProgress are clamped to it. postInvalidate lets
     * this be called from a thread other than the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }

        if (progress > maxProgress) {
            progress = maxProgress;
        }

        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The height is never read: the ring's centre is (width/2, width/2), which assumes a
        // square view.
        int centerCoordinate = getWidth() / 2;
        // 半径
        int radius = (int) (centerCoordinate - strokeWidth / 2);
        arcRect.set(centerCoordinate - radius, centerCoordinate - radius, centerCoordinate
                + radius, centerCoordinate + radius);

        canvas.drawArc(arcRect, 0, getSweepAngle(), false, progressPaint);
        // The background arc starts where the progress arc ends and sweeps the remaining angle, so
        // together they make a full circle. useCenter false draws outlines only.
        canvas.drawArc(arcRect, getSweepAngle(), 360 - getSweepAngle(), false, backgroundPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);


        setMeasuredDimension(width, height);
    }
}
