package com.rd.kangdoctor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。formatDate / formatDateTime / getYear 的参数是秒。
 */
public class DateUtils {

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** 解析时依次尝试的格式（界面发出 yyyy-M-d、yyyy-MM-dd、yyyy/M/d） */
	private static final String[] PARSE_PATTERNS = { "yyyy-MM-dd", "yyyy/MM/dd", "yyyy.MM.dd",
			"yyyyMMdd" };

	/** 秒 → yyyy-MM-dd */
	public static String formatDate(long seconds) {
		return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date(seconds * 1000L));
	}

	/** 秒 → yyyy-MM-dd HH:mm:ss */
	public static String formatDateTime(long seconds) {
		return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).format(new Date(seconds * 1000L));
	}

	/** formatDate 的逆运算（当天零点）；无法解析时返回 null */
	public static Date parseDate(String text) {
		if (StringUtil.isBlank(text)) {
			return null;
		}
		String value = text.trim();
		for (int i = 0; i < PARSE_PATTERNS.length; i++) {
			SimpleDateFormat format = new SimpleDateFormat(PARSE_PATTERNS[i], Locale.CHINA);
			format.setLenient(false);
			try {
				return format.parse(value);
			} catch (ParseException e) {
				// 下一个格式
			}
		}
		return null;
	}

	/** 今天，yyyy-MM-dd */
	public static String getTodayDate() {
		return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date());
	}

	public static long getNowMillis() {
		return System.currentTimeMillis();
	}

	/** 请求时间戳 ts：当前毫秒数 */
	public static String getCurrentTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** 到今天为止的周岁；null 为 0 */
	public static int getAge(Date birthday) {
		if (birthday == null) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		if (birth.after(now)) {
			return 0;
		}
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
						&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	/** 秒 → 公历年份 */
	public static int getYear(long seconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(seconds * 1000L);
		return calendar.get(Calendar.YEAR);
	}
}
