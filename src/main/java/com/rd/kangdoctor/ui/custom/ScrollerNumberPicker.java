package com.rd.kangdoctor.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件。每一行是一个PickerItem，position是行顶在控件里的像素位置；
 * 中间一行为选中项。拖动时只改各行的scrollOffset，松手后提交位移，再由AlignScrollTask逐像素对齐到中间并回调选中项。
 */
public class ScrollerNumberPicker extends View {

	/**
	 * 可见行数（控件高度没有指定时）
	 */
	private static final int SHOW_COUNT = 5;

	/**
	 * 快速滑动的判定时间（毫秒）
	 */
	private static final long FLING_TIME = 200;

	List items = new ArrayList();

	/**
	 * 工作线程里移动各行后，通过它回到主线程重绘（what==1）
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				invalidate();
			}
		}
	};

	SelectionListener selectionListener;

	int selectedColor = 0xff333333;
	int normalColor = 0xff999999;
	float minTextSize;
	float maxTextSize;
	int itemHeight;
	int width;
	int viewHeight;

	private final Paint linePaint = new Paint();
	private float downY;
	private long downTime;
	private Thread scrollThread;

	public ScrollerNumberPicker(Context context) {
		super(context);
		init(context);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				context.getResources().getDisplayMetrics());
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics());
		maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
				context.getResources().getDisplayMetrics());
		viewHeight = itemHeight * SHOW_COUNT;
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
	}

	/**
	 * 设置数据，选中第一项。可以在工作线程调用（省市联动时由回调调用）。
	 */
	public void setItems(ArrayList list) {
		List newItems = new ArrayList();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				PickerItem item = new PickerItem(this);
				item.index = i;
				item.text = String.valueOf(list.get(i));
				newItems.add(item);
			}
		}
		// Replaced, not changed in place, so a worker thread still iterating the old list is safe.
		items = newItems;
		layoutItems(0);
	}

	/**
	 * 选中第index项（不回调监听器）
	 */
	public void setSelectedIndex(int index) {
		layoutItems(index);
	}

	public void setListener(SelectionListener listener) {
		this.selectionListener = listener;
	}

	/**
	 * Puts row index in the centre band and the others above and below it.
	 */
	private void layoutItems(int index) {
		int selectTop = viewHeight / 2 - itemHeight / 2;
		List current = items;
		for (int i = 0; i < current.size(); i++) {
			PickerItem item = (PickerItem) current.get(i);
			item.scrollOffset = 0;
			item.position = selectTop + (i - index) * itemHeight;
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * 当前离中间最近的行
	 */
	private int currentIndex() {
		int selectTop = viewHeight / 2 - itemHeight / 2;
		List current = items;
		int best = 0;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < current.size(); i++) {
			PickerItem item = (PickerItem) current.get(i);
			int distance = Math.abs(item.position + item.scrollOffset - selectTop);
			if (distance < bestDistance) {
				bestDistance = distance;
				best = i;
			}
		}
		return best;
	}

	/**
	 * Limits a move so the first row never goes below the centre and the last never above it.
	 */
	private int clampOffset(int offset) {
		List current = items;
		if (current.isEmpty()) {
			return 0;
		}
		int selectTop = viewHeight / 2 - itemHeight / 2;
		PickerItem first = (PickerItem) current.get(0);
		PickerItem last = (PickerItem) current.get(current.size() - 1);
		int max = selectTop - first.position;
		int min = selectTop - last.position;
		return Math.max(min, Math.min(offset, max));
	}

	/**
	 * 预览位移：各行临时偏移offset（不累加），然后重绘。可在工作线程调用。
	 */
	public void scrollBy(int offset) {
		int clamped = clampOffset(offset);
		List current = items;
		for (int i = 0; i < current.size(); i++) {
			((PickerItem) current.get(i)).setScrollOffset(clamped);
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * 提交位移：各行移动offset，临时偏移清零
	 */
	public void adjustOffset(int offset) {
		int clamped = clampOffset(offset);
		List current = items;
		for (int i = 0; i < current.size(); i++) {
			((PickerItem) current.get(i)).scroll(clamped);
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * 把离中间最近的行对齐到中间，然后回调选中项
	 */
	public void finishScroll() {
		List current = items;
		if (current.isEmpty()) {
			return;
		}
		int selectTop = viewHeight / 2 - itemHeight / 2;
		PickerItem nearest = (PickerItem) current.get(currentIndex());
		int distance = selectTop - nearest.position;
		if (distance == 0) {
			handler.sendEmptyMessage(1);
			if (selectionListener != null) {
				selectionListener.onItemSelected(nearest.index, nearest.text);
			}
			return;
		}
		// AlignScrollTask moves one pixel less than it is given, so one more is added.
		startTask(new AlignScrollTask(this, distance > 0 ? distance + 1 : distance - 1));
	}

	private void startTask(Runnable task) {
		scrollThread = new Thread(task);
		scrollThread.start();
	}

	private boolean isScrolling() {
		return scrollThread != null && scrollThread.isAlive();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * SHOW_COUNT;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int index = currentIndex();
		width = w;
		viewHeight = h;
		layoutItems(index);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float top = viewHeight / 2f - itemHeight / 2f;
		canvas.drawLine(0, top, width, top, linePaint);
		canvas.drawLine(0, top + itemHeight, width, top + itemHeight, linePaint);
		List current = items;
		for (int i = 0; i < current.size(); i++) {
			((PickerItem) current.get(i)).draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || isScrolling()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downTime = event.getEventTime();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (event.getY() - downY));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int move = (int) (event.getY() - downY);
			boolean drag = Math.abs(move) >= itemHeight / 4;
			if (!drag && event.getActionMasked() == MotionEvent.ACTION_UP) {
				// A tap above or below the centre moves that row into the centre.
				int rows = Math.round((event.getY() - viewHeight / 2f) / itemHeight);
				move = -rows * itemHeight;
			}
			adjustOffset(move);
			if (drag && Math.abs(move) > itemHeight && event.getEventTime() - downTime < FLING_TIME) {
				// A quick flick keeps moving with SmoothScrollTask, which ends in finishScroll.
				startTask(new SmoothScrollTask(this, move > 0 ? 1 : -1));
			} else {
				finishScroll();
			}
			return true;
		default:
			return true;
		}
	}
}
