/*
 * Two layout helpers. fixListViewHeight measures every adapter row so a ListView gets a fixed
 * total height. hideKeyboard closes the soft keyboard for an activity's window.
 */
package com.rd.kangdoctor.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 视图工具
 */
public class ViewUtil {

	/** 把 ListView 的高度设为所有行高之和加分隔线（嵌在 ScrollView 中时使用） */
	public static void fixListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is inflated fresh, with no convert view, and measured with UNSPECIFIED
			// specs, so its height is its wrapped content height.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		// n rows have n-1 gaps: 3 rows of 40px with a 2px divider and no padding give 120 + 4 =
		// 124.
		int dividers = adapter.getCount() > 0 ? listView.getDividerHeight() * (adapter.getCount() - 1) : 0;
		params.height = totalHeight + dividers + listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}

	/** 收起软键盘 */
	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		if (imm != null) {
			// When no view has focus, the decor view's window token is used so the keyboard can
			// still be hidden.
			View target = focus != null ? focus : activity.getWindow().getDecorView();
			imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
		}
	}
}
