// Stand-in for the app's unreachable server: a small working replacement (plain JDK sockets), answering proxy-style requests.
package com.rd.kangdoctor.stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * HTTP/1.1 on a plain socket rather than com.sun.net.httpserver: the app puts its parameters into
 * the URL unencoded (raw UTF-8, spaces, lone '%'), which the JDK server refuses with 400 before a
 * handler sees the request. Here the request target is taken as bytes and decoded leniently.
 */
public final class StubServer {

	private static final String CONTEXT = "/gandoctor/";
	private static final int MAX_HEAD = 64 * 1024;

	private final ServerSocket socket;
	private final ExecutorService pool;
	private final Api api;
	private volatile boolean running = true;

	private StubServer(ServerSocket socket, Api api) {
		this.socket = socket;
		this.api = api;
		this.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
	}

	/** Starts a server with fresh state from /seed.json on 127.0.0.1; port 0 picks a free port. */
	public static StubServer start(int port) {
		try {
			Api api = new Api();
			ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
			socket.setReuseAddress(true);
			StubServer server = new StubServer(socket, api);
			server.pool.execute(server::acceptLoop);
			return server;
		} catch (IOException e) {
			throw new IllegalStateException("stub server cannot start on port " + port, e);
		}
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void stop() {
		running = false;
		try {
			socket.close();
		} catch (IOException ignored) {
			// already closed
		}
		pool.shutdownNow();
	}

	/** Test hook (no app URL does this): stores a patient-to-doctor message and returns its seqid. */
	public int addPatientMessage(String doctid, String sickid, String content, int ctype) {
		return api.addPatientMessage(doctid, sickid, content, ctype);
	}

	/** Test hook: the version that version/getversion offers (the seed offers the app's own code 1). */
	public void setLatestVersion(int versionCode, String versionName, String updateLog) {
		api.setVersion(versionCode, versionName, updateLog);
	}

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		StubServer server = start(port);
		System.out.println("stub server on 127.0.0.1:" + server.port());
		Thread.currentThread().join();
	}

	private void acceptLoop() {
		while (running) {
			try {
				Socket s = socket.accept();
				try {
					pool.execute(() -> serve(s));
				} catch (RejectedExecutionException e) {
					// stopped while accepting: close the connection so the client fails at once
					s.close();
					return;
				}
			} catch (IOException e) {
				if (!running) return;
			} catch (RuntimeException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (Socket conn = s) {
			conn.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(conn.getInputStream());
			OutputStream out = conn.getOutputStream();
			while (running) {
				byte[] head = readHead(in);
				if (head == null) return;
				if (!exchange(head, in, out)) return;
			}
		} catch (SocketTimeoutException | SocketException e) {
			// idle or closed by the client
		} catch (IOException e) {
			// broken connection
		}
	}

	/** Reads up to the blank line after the headers; null at end of stream before any byte. */
	private static byte[] readHead(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		int state = 0;
		while ((c = in.read()) >= 0) {
			// Blank lines before a request line are skipped, as HTTP/1.1 permits, so a stray CRLF
			// after a previous body doesn't count toward the head.
			if (b.size() == 0 && (c == '\r' || c == '\n')) continue;
			b.write(c);
			if (b.size() > MAX_HEAD) throw new IOException("request head too large");
			if (c == '\n') {
				// state counts line feeds that have at most a CR between them, so both CRLF CRLF
				// and a bare LF LF end the head.
				state++;
				if (state == 2) return b.toByteArray();
			} else if (c != '\r') {
				state = 0;
			}
		}
		return null;
	}

	/** Handles one request; false when the connection is to be closed. */
	private boolean exchange(byte[] headBytes, InputStream in, OutputStream out) throws IOException {
		String head = new String(headBytes, StandardCharsets.ISO_8859_1);
		String[] lines = head.split("\r?\n");
		String line = lines[0];
		int sp1 = line.indexOf(' ');
		int sp2 = line.lastIndexOf(' ');
		if (sp1 < 0) return false;
		String method = line.substring(0, sp1);
		String version = sp2 > sp1 ? line.substring(sp2 + 1) : "HTTP/1.0";
		String target = sp2 > sp1 ? line.substring(sp1 + 1, sp2) : line.substring(sp1 + 1);
		Map<String, String> headers = new LinkedHashMap<>();
		for (int k = 1; k < lines.length; k++) {
			int colon = lines[k].indexOf(':');
			if (colon > 0) headers.put(lines[k].substring(0, colon).trim().toLowerCase(), lines[k].substring(colon + 1).trim());
		}
		String connection = headers.getOrDefault("connection", "").toLowerCase();
		boolean keep = version.equals("HTTP/1.1") ? !connection.contains("close") : connection.contains("keep-alive");
		if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
			out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		}
		byte[] body = readBody(in, headers);

		// proxy form "http://host:port/path?query" or origin form "/path?query"
		String host = headers.get("host");
		String rest = target;
		int scheme = target.indexOf("://");
		if (scheme > 0 && scheme < 8) {
			int slash = target.indexOf('/', scheme + 3);
			host = slash < 0 ? target.substring(scheme + 3) : target.substring(scheme + 3, slash);
			rest = slash < 0 ? "/" : target.substring(slash);
		}
		int hash = rest.indexOf('#');
		if (hash >= 0) rest = rest.substring(0, hash);
		int q = rest.indexOf('?');
		String path = q < 0 ? rest : rest.substring(0, q);
		String query = q < 0 ? null : rest.substring(q + 1);
		if (host == null || host.isEmpty()) host = "127.0.0.1:" + port();

		Api.Reply reply;
		try {
			int at = path.lastIndexOf(CONTEXT);
			// A path without the context is routed by itself with its leading slashes removed, and
			// is flagged admin below.
			String route = at >= 0 ? path.substring(at + CONTEXT.length()) : path.replaceFirst("^/+", "");
			route = new String(decode(route, false), StandardCharsets.UTF_8);
			Api.Req req = new Api.Req(route, "http://" + host + CONTEXT);
			req.admin = at < 0;
			parseForm(query, req.p);
			String type = headers.get("content-type");
			if (body.length > 0) parseBody(type == null ? "" : type, body, req);
			reply = api.dispatch(req);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Api.Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		boolean headOnly = "HEAD".equalsIgnoreCase(method);
		// Statuses other than 200 and 404 get the reason phrase Error, so a 500 goes out as "500
		// Error".
		String status = reply.status == 200 ? "200 OK" : reply.status == 404 ? "404 Not Found" : reply.status + " Error";
		String resp = "HTTP/1.1 " + status + "\r\nContent-Type: " + reply.type + "\r\nContent-Length: " + reply.body.length
				+ "\r\nConnection: " + (keep ? "keep-alive" : "close") + "\r\n\r\n";
		out.write(resp.getBytes(StandardCharsets.ISO_8859_1));
		if (!headOnly) out.write(reply.body);
		out.flush();
		return keep;
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.getOrDefault("transfer-encoding", ""))) {
			while (true) {
				String size = readLine(in).trim();
				int semi = size.indexOf(';');
				if (semi >= 0) size = size.substring(0, semi);
				// Chunk extensions after ';' are dropped, and an empty size line counts as the
				// last chunk.
				int n = size.isEmpty() ? 0 : Integer.parseInt(size, 16);
				if (n == 0) {
					while (!readLine(in).isEmpty()) {
						// trailers
					}
					return b.toByteArray();
				}
				copy(in, b, n);
				readLine(in);
			}
		}
		String len = headers.get("content-length");
		if (len != null && !len.isEmpty()) copy(in, b, Long.parseLong(len.trim()));
		return b.toByteArray();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.write(c);
		return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static void copy(InputStream in, ByteArrayOutputStream b, long n) throws IOException {
		byte[] buf = new byte[8192];
		while (n > 0) {
			int r = in.read(buf, 0, (int) Math.min(buf.length, n));
			if (r < 0) throw new IOException("body ended early");
			b.write(buf, 0, r);
			n -= r;
		}
	}

	private static void parseBody(String type, byte[] body, Api.Req req) {
		String lower = type.toLowerCase();
		if (lower.startsWith("multipart/")) {
			parseMultipart(type, body, req);
			return;
		}
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (lower.contains("json") || text.startsWith("{")) {
			try {
				Object o = Json.parse(text);
				if (o instanceof Map) {
					for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
						Object v = e.getValue();
						req.p.put(String.valueOf(e.getKey()), v instanceof Map || v instanceof java.util.List
								? Json.write(v) : Api.str(v));
					}
					return;
				}
			} catch (RuntimeException ignored) {
				// not JSON after all: read it as a form
			}
		}
		parseForm(new String(body, StandardCharsets.ISO_8859_1), req.p);
	}

	/** Form/query decoding that tolerates raw UTF-8, lone '%' and unencoded text. */
	static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(new String(decode(k, true), StandardCharsets.UTF_8), new String(decode(v, true), StandardCharsets.UTF_8));
		}
	}

	/** Percent-decodes text whose chars are bytes (ISO-8859-1) or already Unicode; invalid escapes stay as they are. */
	static byte[] decode(String s, boolean plusIsSpace) {
		boolean bytes = true;
		// A single char above 0xFF means the text is already Unicode. ISO-8859-1 would turn such
		// chars into '?', so UTF-8 is used instead.
		for (int k = 0; k < s.length(); k++) if (s.charAt(k) > 0xFF) bytes = false;
		byte[] in = s.getBytes(bytes ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
		for (int k = 0; k < in.length; k++) {
			byte b = in[k];
			// Unlike URLDecoder, which throws on a bad escape, an incomplete or non-hex escape is
			// copied as it is: "50%" and "%zz" stay unchanged, while "%41" becomes A.
			if (b == '%' && k + 2 < in.length && hex(in[k + 1]) >= 0 && hex(in[k + 2]) >= 0) {
				out.write(hex(in[k + 1]) * 16 + hex(in[k + 2]));
				k += 2;
			} else if (b == '+' && plusIsSpace) {
				out.write(' ');
			} else {
				out.write(b);
			}
		}
		return out.toByteArray();
	}

	private static int hex(byte b) {
		if (b >= '0' && b <= '9') return b - '0';
		if (b >= 'a' && b <= 'f') return b - 'a' + 10;
		if (b >= 'A' && b <= 'F') return b - 'A' + 10;
		return -1;
	}

	private static void parseMultipart(String type, byte[] body, Api.Req req) {
		String boundary = null;
		for (String part : type.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
		}
		if (boundary == null) return;
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start = skipLineEnd(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
			else if (end >= 1 && body[end - 1] == '\n') end -= 1;
			readPart(body, start, end, req);
			pos = next;
		}
	}

	private static void readPart(byte[] body, int start, int end, Api.Req req) {
		int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
		int skip = 4;
		if (headEnd < 0 || headEnd > end) {
			headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
			skip = 2;
		}
		if (headEnd < 0 || headEnd > end) return;
		String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
		String name = null;
		String filename = null;
		String ctype = "application/octet-stream";
		for (String line : headers.split("\r?\n")) {
			String lower = line.toLowerCase();
			if (lower.startsWith("content-disposition")) {
				name = attr(line, "name");
				filename = attr(line, "filename");
			} else if (lower.startsWith("content-type:")) {
				ctype = line.substring(13).trim();
			}
		}
		if (name == null) return;
		byte[] data = java.util.Arrays.copyOfRange(body, headEnd + skip, end);
		if (filename != null) {
			req.files.put(name, new Api.Upload(filename, ctype, data));
		} else {
			req.p.put(name, new String(data, StandardCharsets.UTF_8));
		}
	}

	private static String attr(String line, String key) {
		for (String seg : line.split(";")) {
			seg = seg.trim();
			if (seg.toLowerCase().startsWith(key + "=")) {
				return seg.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int skipLineEnd(byte[] b, int k) {
		if (k < b.length && b[k] == '\r') k++;
		if (k < b.length && b[k] == '\n') k++;
		return k;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
			for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
			return k;
		}
		return -1;
	}
}
