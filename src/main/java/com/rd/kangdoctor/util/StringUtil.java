/*
 * Small string checks: isEmpty tests length only, isBlank also ignores whitespace via trim,
 * isMobileNumber matches a whole 11-digit pattern, and normalize strips at most one leading BOM
 * plus surrounding whitespace.
 */
package com.rd.kangdoctor.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/** null 或空串 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** null 或只有空白字符 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 11 位手机号：1 开头，第二位 3-9 */
	public static boolean isMobileNumber(String str) {
		// matches must cover the whole trimmed text, so surrounding spaces are allowed but a
		// 12-digit string fails.
		return str != null && str.trim().matches("1[3-9]\\d{9}");
	}

	/**
	 * 解析 JSON 前的整理：去掉 BOM 和首尾空白，null 变为空串。
	 */
	public static String normalize(String str) {
		if (str == null) {
			return "";
		}
		String text = str;
		if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
			text = text.substring(1);
		}
		return text.trim();
	}
}
