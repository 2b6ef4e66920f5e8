/*
 * doRequest runs in the background through AsyncHttpTask and streams a multipart/form-data POST.
 * It writes one text part per param entry with a non-null key and value, one file part per File
 * value in files, and then the closing boundary. A 2xx reply's body is kept as a UTF-8 string in
 * response. Any other status throws, which AsyncHttpTask reports through onError. resultCode is
 * only stored and returned, and getUploadResult parses response when it is asked for.
 */
package com.rd.kangdoctor.http;

import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.model.TextPair;
import com.rd.kangdoctor.util.Logger;
import com.rd.kangdoctor.util.NetClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;

/**
 * Multipart upload: params as form fields, files (java.io.File values) as file parts. The
 * connection is opened by NetClient, so the app's proxy setting applies.
 */
public class ImageTask extends AsyncHttpTask {

	private static final String CHARSET = "UTF-8";

	private final String url;

	private final Map params;

	private final Map files;

	private int resultCode;

	private String response;

	public ImageTask(String url, Map params, Map files) {
		this.url = url;
		this.params = params;
		this.files = files;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResponse() {
		return response;
	}

	/** The parsed upload result, or null when the response is missing, unreadable or a failure. */
	public TextPair getUploadResult() {
		// response stays null until a doRequest call has read a 2xx body.
		if (response == null) {
			return null;
		}
		try {
			return ResponseParser.parseUploadResult(response);
		} catch (Exception e) {
			Logger.logError("ImageTask", "parseUploadResult: " + e);
			return null;
		}
	}

	@Override
	protected void doRequest() throws Exception {
		// The boundary includes the current time in milliseconds, which makes a clash with part
		// content unlikely.
		String boundary = "----KangDoctorBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = NetClient.openConnection(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Chunked streaming sends the body as it is written, instead of buffering it all to
			// compute Content-Length, which matters for large files.
			conn.setChunkedStreamingMode(8192);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			try {
				if (params != null) {
					for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
						Map.Entry entry = (Map.Entry) it.next();
						if (entry.getKey() == null || entry.getValue() == null) {
							continue;
						}
						write(out, "--" + boundary + "\r\n");
						write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
						write(out, "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n");
						write(out, entry.getValue().toString());
						write(out, "\r\n");
					}
				}
				if (files != null) {
					for (Iterator it = files.entrySet().iterator(); it.hasNext();) {
						Map.Entry entry = (Map.Entry) it.next();
						// A null value or any non-File value is skipped rather than failing the
						// upload.
						if (!(entry.getValue() instanceof File)) {
							continue;
						}
						File file = (File) entry.getValue();
						write(out, "--" + boundary + "\r\n");
						write(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
								+ "\"; filename=\"" + file.getName() + "\"\r\n");
						write(out, "Content-Type: " + contentType(file.getName()) + "\r\n\r\n");
						InputStream in = new FileInputStream(file);
						try {
							byte[] buffer = new byte[8192];
							int n;
							while ((n = in.read(buffer)) != -1) {
								out.write(buffer, 0, n);
							}
						} finally {
							in.close();
						}
						write(out, "\r\n");
					}
				}
				// The closing delimiter ends with "--" and is written even when there are no
				// parts.
				write(out, "--" + boundary + "--\r\n");
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			// Any status outside 200..299 throws with the code, message and url, leaving response
			// null.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + " (" + url + ")");
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				response = new String(body.toByteArray(), CHARSET);
			} finally {
				in.close();
			}
		} finally {
			// Runs on every path, including after an exception.
			conn.disconnect();
		}
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(CHARSET));
	}

	private static String contentType(String name) {
		// Lower-casing lets ".JPG" match; any extension not listed is sent as
		// application/octet-stream.
		String lower = name.toLowerCase();
		if (lower.endsWith(".png")) {
			return "image/png";
		}
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (lower.endsWith(".amr")) {
			return "audio/amr";
		}
		return "application/octet-stream";
	}
}
