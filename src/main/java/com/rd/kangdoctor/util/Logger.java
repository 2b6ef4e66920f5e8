/*
 * Writes error-level log lines, logging the text "null" when the message is null.
 */
package com.rd.kangdoctor.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {

	public static void logError(String tag, String msg) {
		Log.e(tag, msg == null ? "null" : msg);
	}
}
