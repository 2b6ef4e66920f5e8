package com.rd.kangdoctor.util;

import android.content.Context;

/**
 * 单位与类型转换
 */
public class ConvertUtil {

	/** dp → px（四舍五入） */
	public static int dipToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5F);
	}

	public static int dip2px(Context context, int dp) {
		return dipToPx(context, dp);
	}

	/** 解析整数，失败返回 def */
	public static int toInt(String text, int def) {
		if (text == null) {
			return def;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
