/*
 * Validates Chinese resident ID numbers. An 18-character number needs 17 digits, a final digit or
 * X, a valid birth date and a matching weighted check code; a 15-character number needs all digits
 * and a valid date only.
 */
package com.rd.kangdoctor.util;

import java.util.Calendar;

/**
 * 居民身份证号校验：18 位（加权校验码，末位可为 X）或 15 位旧号，出生日期须有效。
 */
public class IdCardUtils {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/**
	 * Indexed by the weighted sum mod 11: a sum of 35 gives 35 % 11 = 2, so the last character
	 * must be 'X'.
	 */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public static boolean isValid(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Trimmed and upper-cased first, so a lowercase x and surrounding spaces are accepted.
		String id = idCard.trim().toUpperCase();
		if (id.length() == 18) {
			if (!id.substring(0, 17).matches("\\d{17}") || !id.substring(17).matches("[0-9X]")) {
				return false;
			}
			// Digits 7 to 14 hold the yyyyMMdd birth date.
			if (!isValidDate(id.substring(6, 14))) {
				return false;
			}
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			return CHECK_CODES[sum % 11] == id.charAt(17);
		} else if (id.length() == 15) {
			if (!id.matches("\\d{15}")) {
				return false;
			}
			// Old 15-digit numbers carry a six-digit yyMMdd date, read as 19yy, and have no check
			// code.
			return isValidDate("19" + id.substring(6, 12));
		}
		return false;
	}

	public static boolean isValidIdCard(String idCard) {
		return isValid(idCard);
	}

	/** yyyyMMdd：真实存在的日期，不晚于今天，不早于 1900 年 */
	private static boolean isValidDate(String yyyyMMdd) {
		int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
		int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
		int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		Calendar calendar = Calendar.getInstance();
		// Cleared so no current time fields remain; getActualMaximum then follows leap years, so
		// 2000-02-29 passes and 1900-02-29 fails.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		calendar.set(Calendar.DAY_OF_MONTH, day);
		// A birth date after the current moment is rejected.
		return !calendar.after(Calendar.getInstance());
	}
}
