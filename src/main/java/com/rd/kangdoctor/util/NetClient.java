/*
 * HTTP client built on HttpURLConnection. get, postList and postMap turn their input into an
 * optional form body and go through executeCached and execute, and downloadFile streams a reply
 * into a file. Every path opens its connection through openConnection, which reads the proxy
 * settings from AppContext on each call. The static responseCache is shared by all instances. Each
 * instance keeps its current connection and an aborted flag, so abort() from another thread can
 * cut off a blocked request; once aborted, that instance refuses every later request.
 */
package com.rd.kangdoctor.util;

import android.content.Context;
import android.util.Base64;

import com.rd.kangdoctor.AppContext;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * HTTP 客户端（HttpURLConnection）。所有连接由 openConnection 打开，遵守应用的代理设置：
 * proxy_switch / proxy_host / proxy_port / proxy_userid / proxy_password。
 */
public class NetClient {

	private static final String TAG = "NetClient";

	private static final String CHARSET = "UTF-8";

	/**
	 * Milliseconds: 15 s to connect and 30 s for each read.
	 */
	private static final int CONNECT_TIMEOUT = 15000;

	private static final int READ_TIMEOUT = 30000;

	/** 可缓存请求的应答，键为 url + 参数；请求失败时使用 */
	private static final Map<String, String> responseCache = new HashMap<String, String>();

	private Context context;

	/** downloadFile 的保存路径 */
	private String savePath;

	/**
	 * Volatile so abort() on another thread sees the connection currently in use.
	 */
	private volatile HttpURLConnection connection;

	/**
	 * Never reset once set.
	 */
	private volatile boolean aborted = false;

	public NetClient(Context context) {
		this.context = context;
	}

	/** 新的应用进程从空缓存开始 */
	public static void clearCache() {
		synchronized (responseCache) {
			responseCache.clear();
		}
	}

	// ------------------------------------------------------------------ 连接

	/**
	 * 打开一个连接；代理开关打开且地址、端口有效时经 HTTP 代理（请求行带完整 URL），
	 * 设置了代理用户时带 Proxy-Authorization。
	 */
	public static HttpURLConnection openConnection(String url) throws IOException {
		URL target = new URL(escapeUrl(url));
		HttpURLConnection conn;
		String host = AppContext.getString("proxy_host");
		int port = AppContext.getInt("proxy_port");
		// The proxy is used only when the switch is on, the host is not blank and the port is
		// 1–65535; otherwise the connection is direct.
		if (AppContext.getBoolean("proxy_switch") && !StringUtil.isBlank(host)
				&& port > 0 && port <= 65535) {
			Proxy proxy = new Proxy(Proxy.Type.HTTP,
					new InetSocketAddress(host.trim(), port));
			conn = (HttpURLConnection) target.openConnection(proxy);
			String user = AppContext.getString("proxy_userid");
			if (!StringUtil.isEmpty(user)) {
				String password = AppContext.getString("proxy_password");
				// A null password becomes empty; the "user:password" text is Base64-encoded
				// without line breaks.
				String token = user + ":" + (password == null ? "" : password);
				String auth = Base64.encodeToString(token.getBytes(CHARSET), Base64.NO_WRAP);
				conn.setRequestProperty("Proxy-Authorization", "Basic " + auth);
			}
		} else {
			conn = (HttpURLConnection) target.openConnection();
		}
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		// Turns off HttpURLConnection's own caching; responseCache is a separate fallback.
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * 请求地址可能带未编码的字符（RequestBuilder 的参数已编码），这里只把 URL 中不允许出现的字符（空格、
	 * 非 ASCII 等）按 UTF-8 百分号编码，已有的 %xx 保持不变。
	 */
	static String escapeUrl(String url) {
		StringBuilder sb = new StringBuilder(url.length() + 16);
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// Printable ASCII passes through, apart from the listed characters, and '%' is kept so
			// existing escapes stay intact; a space becomes "%20", and "é" becomes the UTF-8 bytes
			// C3 A9, giving "%C3%A9".
			if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
				sb.append(c);
			} else {
				int end = i + 1;
				// A high surrogate is taken with the next char so a supplementary character is
				// encoded as one four-byte UTF-8 sequence.
				if (Character.isHighSurrogate(c) && end < url.length()) {
					end++;
				}
				try {
					byte[] bytes = url.substring(i, end).getBytes(CHARSET);
					for (byte b : bytes) {
						sb.append('%');
						// Masking with 0xF undoes sign extension: byte 0xC3 is -61, and -61 >> 4
						// is -4, which masked gives 12, written as 'C'.
						sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
						sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
					}
				} catch (UnsupportedEncodingException e) {
					sb.append(c);
				}
				// Set to the last consumed index so the loop's i++ moves past the surrogate pair.
				i = end - 1;
			}
		}
		return sb.toString();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// The body is always decoded as UTF-8, whatever charset the server declares.
		return new String(out.toByteArray(), CHARSET);
	}

	/** 执行请求；body 为 null 时是 GET，否则为表单 POST。非 2xx 抛出 IOException */
	private String execute(String url, String formBody) throws IOException {
		// A request started after abort() fails before any connection is opened.
		if (aborted) {
			throw new IOException("request aborted");
		}
		HttpURLConnection conn = openConnection(url);
		connection = conn;
		try {
			conn.setRequestProperty("Accept-Charset", CHARSET);
			if (formBody != null) {
				byte[] data = formBody.getBytes(CHARSET);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=" + CHARSET);
				// The length is the UTF-8 byte count, not the character count, so non-ASCII form
				// values still match the header.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} else {
				conn.setRequestMethod("GET");
			}
			int code = conn.getResponseCode();
			// Non-2xx replies become exceptions; executeCached may still answer them from the
			// cache.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + " (" + url + ")");
			}
			InputStream in = conn.getInputStream();
			try {
				return readAll(in);
			} finally {
				in.close();
			}
		} finally {
			// Runs on success and on failure, so connection is null again whenever no request is
			// in progress.
			conn.disconnect();
			connection = null;
		}
	}

	/** 可缓存时：成功的应答存入缓存，失败时有缓存则返回缓存 */
	private String executeCached(String url, String formBody, boolean cacheable) throws IOException {
		String key = url + "|" + (formBody == null ? "" : formBody);
		try {
			String result = execute(url, formBody);
			if (cacheable) {
				synchronized (responseCache) {
					responseCache.put(key, result);
				}
			}
			return result;
		} catch (IOException e) {
			// After abort() the cache is skipped, so an aborted request surfaces as a failure
			// rather than old data.
			if (cacheable && !aborted) {
				String cached;
				synchronized (responseCache) {
					cached = responseCache.get(key);
				}
				if (cached != null) {
					Logger.logError(TAG, "request failed, cached response used: " + e);
					return cached;
				}
			}
			throw e;
		}
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, CHARSET);
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private static String formOf(List pairs) {
		StringBuilder sb = new StringBuilder();
		if (pairs != null) {
			for (Iterator it = pairs.iterator(); it.hasNext();) {
				NameValuePair pair = (NameValuePair) it.next();
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Names and values are form-encoded; a null value is sent as an empty string.
				sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
			}
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ 请求

	/** GET */
	public String get(String url, boolean cacheable) throws IOException {
		return executeCached(url, null, cacheable);
	}

	/** 表单 POST，pairs 为 null 时正文为空 */
	public String postList(String url, List<NameValuePair> pairs, boolean cacheable) throws IOException {
		// A null list still sends a POST, with an empty body.
		return executeCached(url, formOf(pairs), cacheable);
	}

	/** 表单 POST，params 与 body 两个表的项都作为表单字段；值为 null 的项跳过 */
	public String postMap(String url, Map params, Map body) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		addPairs(pairs, params);
		addPairs(pairs, body);
		// Never cached; with the same key in both maps, both fields are sent, in each map's
		// iteration order.
		return executeCached(url, formOf(pairs), false);
	}

	private static void addPairs(List<NameValuePair> pairs, Map map) {
		if (map == null) {
			return;
		}
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getKey() != null && entry.getValue() != null) {
				pairs.add(new org.apache.http.message.BasicNameValuePair(
						entry.getKey().toString(), entry.getValue().toString()));
			}
		}
	}

	/** 下载文件的保存路径（BaseRequestTask.saveFile 经此传入） */
	public void setSavePath(String path) {
		this.savePath = path;
	}

	/** 断开当前连接，正在阻塞的读写随之结束 */
	public void abort() {
		// The flag is set first so requests started afterwards refuse; disconnecting a local copy
		// avoids racing with the finally blocks that null the field.
		aborted = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * 下载 url 到保存路径（未设置时为缓存目录下以 URL 末段命名的文件），返回该路径；
	 * 失败返回 null。
	 */
	public String downloadFile(String url) {
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		String path = savePath;
		if (StringUtil.isEmpty(path)) {
			String name = url;
			int q = name.indexOf('?');
			if (q >= 0) {
				name = name.substring(0, q);
			}
			name = name.substring(name.lastIndexOf('/') + 1);
			if (StringUtil.isEmpty(name)) {
				name = "download_" + System.currentTimeMillis();
			}
			File dir = context != null ? context.getCacheDir() : null;
			if (dir == null) {
				dir = new File(System.getProperty("java.io.tmpdir"));
			}
			path = new File(dir, name).getAbsolutePath();
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			// Checked inside the try so the finally block still clears connection.
			if (aborted) {
				return null;
			}
			conn = openConnection(url);
			connection = conn;
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				Logger.logError(TAG, "download failed: HTTP " + code + " " + url);
				// The target file is not opened before this point, so a non-2xx reply leaves no
				// file behind.
				return null;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Logger.logError(TAG, "download failed: " + e + " " + url);
			// Removes a partly written file, including one cut off by abort().
			file.delete();
			return null;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				// ignore
			}
			if (conn != null) {
				conn.disconnect();
			}
			connection = null;
		}
	}
}
