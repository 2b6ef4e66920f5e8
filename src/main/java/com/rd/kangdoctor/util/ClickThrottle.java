package com.rd.kangdoctor.util;

/**
 * 防止连续点击
 */
public class ClickThrottle {

	private static final long INTERVAL = 800L;

	private static long lastClickTime = 0L;

	/** 距上次点击不足 INTERVAL 毫秒时返回 true（本次点击应忽略） */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		long delta = now - lastClickTime;
		if (delta >= 0 && delta < INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
