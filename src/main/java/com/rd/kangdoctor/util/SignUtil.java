/*
 * Produces a request signature from two maps, either of which may be null. putAll merges both into
 * one TreeMap, so keys come out in String sort order. buildSign joins the entries as k=v pairs
 * separated by '&'. md5 turns the joined UTF-8 text into lowercase hex.
 */
package com.rd.kangdoctor.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：两个表（任一可为 null）的项按键排序拼成 k=v&k=v，取 UTF-8 的 MD5 十六进制小写。
 */
public class SignUtil {

	public static String buildSign(Map params, Map body) {
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		// The body is merged after the params, so a key present in both maps is signed with the
		// body's value.
		putAll(sorted, params);
		putAll(sorted, body);
		StringBuilder sb = new StringBuilder();
		for (Iterator<Map.Entry<String, String>> it = sorted.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return md5(sb.toString());
	}

	private static void putAll(TreeMap<String, String> target, Map source) {
		if (source == null) {
			return;
		}
		for (Iterator it = source.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Entries with a null key are skipped entirely, while a null value is signed as an
			// empty string, so {a=null} contributes "a=".
			if (entry.getKey() == null) {
				continue;
			}
			Object value = entry.getValue();
			target.put(entry.getKey().toString(), value == null ? "" : value.toString());
		}
	}

	private static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// Each byte becomes two hex digits, high nibble first. Masking with 0xF keeps
				// negative bytes in 0..15, so the byte 0xAB (-85) gives 10 then 11, written "ab".
				sb.append(Character.forDigit((b >> 4) & 0xF, 16));
				sb.append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
