// Stand-in server logic: every endpoint of the app's server, answering from /seed.json and from what requests stored in memory.
package com.rd.kangdoctor.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Answers the app's server routes from memory. The constructor loads /seed.json into named tables,
 * each a list of row maps, plus a version map. dispatch picks a handler by the lower-cased route
 * and returns JSON with result 1, 0 or -1, an HTML page, or a file. The write routes change the
 * seed's rows in place, so later requests see what earlier ones stored, and every new row takes
 * its id from one counter that starts at 900001. Paths under upload/ are served from what was
 * uploaded; failing that, a file the seed names is generated as silent AMR, a single-colour PNG or
 * a two-byte package body; anything else gets 404. dispatch, addPatientMessage and setVersion all
 * lock the instance, so a message or version set from another thread waits for the request in
 * progress.
 */
final class Api {

	static final class Req {
		final String route;
		final String base;
		final Map<String, String> p = new LinkedHashMap<>();
		final Map<String, Upload> files = new LinkedHashMap<>();
		boolean admin;

		Req(String route, String base) {
			this.route = route;
			this.base = base;
		}

		String get(String key) {
			String v = p.get(key);
			return v == null ? "" : v.trim();
		}

		boolean has(String key) {
			return p.containsKey(key);
		}
	}

	static final class Upload {
		final String filename;
		final String type;
		final byte[] data;

		Upload(String filename, String type, byte[] data) {
			this.filename = filename;
			this.type = type;
			this.data = data;
		}
	}

	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static final String JSON = "application/json; charset=utf-8";
	private static final ZoneId ZONE = ZoneId.systemDefault();
	private static final Pattern REL = Pattern.compile("@([+-]?\\d+)([dhm])");
	private static final Pattern DATE = Pattern.compile("(\\d{4})[-/.](\\d{1,2})[-/.](\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?.*");
	private static final int PAGE = 20;
	private static final int NEWS_PAGE = 10;

	/** All tables of the seed, changed in place by the write endpoints. */
	private final Map<String, List<Map<String, Object>>> db = new LinkedHashMap<>();
	private Map<String, Object> version = new LinkedHashMap<>();
	/** Uploaded files by route ("upload/..."). */
	private final Map<String, Upload> stored = new HashMap<>();
	/** Image and voice paths named by the seed, served as generated files. */
	private final Set<String> seedFiles = new HashSet<>();
	/** New ids start above every id of the seed. */
	private int nextId = 900000;

	@SuppressWarnings("unchecked")
	Api() {
		Map<String, Object> seed = (Map<String, Object>) resolve(Json.parse(readSeed()));
		for (Map.Entry<String, Object> e : seed.entrySet()) {
			if (e.getValue() instanceof List) {
				List<Map<String, Object>> rows = new ArrayList<>();
				for (Object o : (List<Object>) e.getValue()) rows.add((Map<String, Object>) o);
				db.put(e.getKey(), rows);
			} else if ("version".equals(e.getKey())) {
				version = (Map<String, Object>) e.getValue();
			}
		}
		collectFiles(seed);
	}

	private static String readSeed() {
		try (InputStream in = Api.class.getResourceAsStream("/seed.json")) {
			if (in == null) throw new IllegalStateException("/seed.json is not on the classpath");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Turns "@-30d" / "@-2h" / "@-15m" (relative to now) into epoch ms, so seed dates stay recent. */
	@SuppressWarnings("unchecked")
	private static Object resolve(Object v) {
		if (v instanceof Map) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) e.setValue(resolve(e.getValue()));
		} else if (v instanceof List) {
			List<Object> l = (List<Object>) v;
			for (int k = 0; k < l.size(); k++) l.set(k, resolve(l.get(k)));
		} else if (v instanceof String) {
			Matcher m = REL.matcher((String) v);
			if (m.matches()) {
				long n = Long.parseLong(m.group(1));
				long unit = "d".equals(m.group(2)) ? 86400000L : "h".equals(m.group(2)) ? 3600000L : 60000L;
				return System.currentTimeMillis() + n * unit;
			}
		}
		return v;
	}

	private void collectFiles(Object v) {
		if (v instanceof Map) {
			for (Object o : ((Map<?, ?>) v).values()) collectFiles(o);
		} else if (v instanceof List) {
			for (Object o : (List<?>) v) collectFiles(o);
		} else if (v instanceof String) {
			String s = (String) v;
			if (s.startsWith("upload/") && s.matches(".*\\.(png|jpg|jpeg|gif|amr|apk)")) seedFiles.add(s);
		}
	}

	// ------------------------------------------------------------------ dispatch

	synchronized Reply dispatch(Req r) {
		String route = r.route.toLowerCase();
		if (route.startsWith("upload/")) return file(r.route);
		if (r.admin && route.equals("stubadmin/message")) {
			int id = addPatientMessage(r.get("doctid"), r.get("sickid"), r.get("content"), (int) num(r.get("ctype")));
			return id > 0 ? json(ok("seqid", id)) : json(fail("unknown doctor or patient"));
		}
		Map<String, Object> out;
		switch (route) {
		case "base/getdict": out = getDict(); break;
		case "user/login": out = login(r); break;
		case "user/logout": out = ok(); break;
		case "user/ysregister": out = register(r); break;
		case "user/getpassword": out = getPassword(r); break;
		case "user/updatepassword": out = updatePassword(r); break;
		case "user/getreports": out = doctor(r.get("userid")) == null ? notLoggedIn()
				: list("conarray", where("reports", "userid", r.get("userid")), "reportid", "reportname", "url"); break;
		case "report/page": return reportPage(r);
		case "user/getdoctorbyid": out = getDoctor(r); break;
		case "user/postdoctorbyid": out = postDoctor(r); break;
		case "user/postheadimg": out = postHeadImg(r); break;
		case "user/getsickfordoctor": out = sickForDoctor(r); break;
		case "sick/postmydoctor": out = postMyDoctor(r); break;
		case "sick/getbaseinfo": out = baseInfo(r.get("sickid")); break;
		case "user/editsick": out = editSick(r); break;
		case "user/jmregister": out = jmRegister(r); break;
		case "sickcall/getcalltype": out = list("conarray", rows("calltypes"), "tid", "tname", "tparent"); break;
		case "user/getcallplanbytype": out = planByType(r); break;
		case "user/getcallplandtlbyid": out = planSteps(r); break;
		case "user/postsicktaskplan": out = postTaskPlan(r); break;
		case "user/getsicktaskplanbyid": out = taskPlan(r); break;
		case "sickcall/getcalldir": out = callDir(); break;
		case "sickcall/postcalldir": out = postCallDir(r); break;
		case "sickcall/finddet": out = findRecords(r, true); break;
		case "sickcall/findall": out = findRecords(r, false); break;
		case "sickcall/editsuggest": out = editSuggest(r); break;
		case "sickcall/getarchdet": out = archDet(r); break;
		case "sickcall/getarchentity": out = archEntity(r); break;
		case "sickcall/postimage": out = upload(r, "upload/call/", ".jpg"); break;
		case "sickcall/postarchdet": out = postArchDet(r); break;
		case "sickcall/find": out = findCards(r); break;
		case "sickcall/postvoice": out = postVoice(r); break;
		case "chart/get": out = chartGet(r); break;
		case "chart/read": out = chartRead(r); break;
		case "chart/save": out = chartSave(r); break;
		case "chart/getnearestchart": out = nearestChart(r); break;
		case "chart/getxxmb": out = templates(r); break;
		case "chart/editxxmb": out = editTemplate(r); break;
		case "sick/getjyjl": out = labList(r); break;
		case "sick/getjyjg": out = labValues(r); break;
		case "user/getlissickcheckmainforapp": out = lisLabList(r); break;
		case "user/getlissickcheckdtlforapp": out = lisLabValues(r); break;
		case "sick/getjcjl": out = examList(r); break;
		case "user/getlissickexammainforapp": out = lisExamList(r); break;
		case "user/getlissickexamdtlforapp": out = lisExamReport(r); break;
		case "sick/getsicktrepicforwy": out = resultPics(r); break;
		case "sick/gethzktbl": out = caseList(r); break;
		case "sick/getsickcasehis": out = caseHistory(r); break;
		case "user/getzdforapp": out = visits(r); break;
		case "user/getmzcfforapp": out = prescriptions(r); break;
		case "user/importsickzd": out = importZd(r); break;
		case "user/postsickzd": out = postZd(r); break;
		case "user/deletesickzdbyid": out = deleteZd(r); break;
		case "sick/getsickjzinformation": out = medicalRecord(r); break;
		case "sick/postsickillness": out = postIllness(r); break;
		case "door/getnews": out = news(r, "getnews"); break;
		case "door/getnews2": out = news(r, "getnews2"); break;
		case "door/getnews3": out = news(r, "getnews3"); break;
		case "door/appnewsbyid": return newsPage(r);
		case "version/getversion": out = getVersion(r); break;
		default:
			return new Reply(404, JSON, bytes(Json.write(fail("unknown api: " + r.route))));
		}
		return json(out);
	}

	private static Reply json(Map<String, Object> out) {
		return new Reply(200, JSON, bytes(Json.write(out)));
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	// ------------------------------------------------------------------ value helpers

	static String str(Object v) {
		if (v == null) return "";
		if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
		return v.toString();
	}

	private static long num(Object v) {
		String s = str(v).trim();
		if (s.isEmpty()) return 0;
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(s);
			} catch (NumberFormatException e2) {
				return -1;
			}
		}
	}

	/** Codes compare numerically where both are numbers ("02" equals "2"), else as text. */
	private static boolean same(Object a, Object b) {
		String x = str(a).trim();
		String y = str(b).trim();
		if (x.equals(y)) return true;
		return x.matches("\\d+") && y.matches("\\d+") && Long.parseLong(x) == Long.parseLong(y);
	}

	private static LocalDateTime when(Object v) {
		if (v == null) return null;
		if (v instanceof Number) return LocalDateTime.ofInstant(Instant.ofEpochMilli(((Number) v).longValue()), ZONE);
		String s = v.toString().trim();
		if (s.matches("\\d{10,}")) return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(s)), ZONE);
		if (s.matches("\\d{8}")) s = s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6);
		Matcher m = DATE.matcher(s);
		if (!m.matches()) return null;
		try {
			LocalDate d = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
			LocalTime t = m.group(4) == null ? LocalTime.MIDNIGHT
					: LocalTime.of(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
			return LocalDateTime.of(d, t);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static long ms(Object v) {
		LocalDateTime t = when(v);
		return t == null ? 0L : t.atZone(ZONE).toInstant().toEpochMilli();
	}

	private static String date10(Object v) {
		LocalDateTime t = when(v);
		return t == null ? "" : t.toLocalDate().toString();
	}

	private static String dateTime(Object v) {
		LocalDateTime t = when(v);
		return t == null ? "" : t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** True when v falls in [begin, end] (whole days); empty bounds do not filter. */
	private static boolean inRange(Object v, String begin, String end) {
		LocalDateTime t = when(v);
		LocalDateTime b = when(begin);
		LocalDateTime e = when(end);
		if (t == null) return b == null && e == null;
		LocalDate d = t.toLocalDate();
		if (b != null && d.isBefore(b.toLocalDate())) return false;
		return e == null || !d.isAfter(e.toLocalDate());
	}

	private static Map<String, Object> ok() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("result", 1);
		m.put("errmsg", "");
		return m;
	}

	private static Map<String, Object> ok(String key, Object value) {
		Map<String, Object> m = ok();
		m.put(key, value);
		return m;
	}

	private static Map<String, Object> fail(String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("result", 0);
		m.put("errmsg", msg);
		return m;
	}

	private static Map<String, Object> notLoggedIn() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("result", -1);
		m.put("errmsg", "登录已失效，请重新登录");
		return m;
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k + 1 < kv.length; k += 2) m.put((String) kv[k], kv[k + 1] == null ? "" : kv[k + 1]);
		return m;
	}

	private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys) m.put(k, row.get(k) == null ? "" : row.get(k));
		return m;
	}

	private Map<String, Object> list(String key, List<Map<String, Object>> rows, String... keys) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> row : rows) out.add(pick(row, keys));
		return ok(key, out);
	}

	private List<Map<String, Object>> rows(String table) {
		return db.computeIfAbsent(table, k -> new ArrayList<>());
	}

	private Map<String, Object> find(String table, String key, Object value) {
		if (str(value).isEmpty()) return null;
		for (Map<String, Object> row : rows(table)) if (same(row.get(key), value)) return row;
		return null;
	}

	private List<Map<String, Object>> where(String table, String key, Object value) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : rows(table)) if (same(row.get(key), value)) out.add(row);
		return out;
	}

	private int newId() {
		return ++nextId;
	}

	private Map<String, Object> doctor(String id) {
		if (id.isEmpty()) return null;
		for (Map<String, Object> d : rows("doctors")) if (str(d.get("userid")).equals(id)) return d;
		return null;
	}

	private Map<String, Object> patient(String id) {
		if (id.isEmpty()) return null;
		for (Map<String, Object> s : rows("patients")) if (str(s.get("sickid")).equals(id)) return s;
		return null;
	}

	private Map<String, Object> bind(String doctid, String sickid) {
		for (Map<String, Object> b : rows("binds")) {
			if (str(b.get("doctid")).equals(doctid) && str(b.get("sickid")).equals(sickid)) return b;
		}
		return null;
	}

	private String abs(Req r, Object rel) {
		String s = str(rel);
		if (s.isEmpty() || s.startsWith("http://") || s.startsWith("https://")) return s;
		return r.base + s;
	}

	private static String orgName(List<Map<String, Object>> hosp, Object orgid) {
		for (Map<String, Object> h : hosp) if (same(h.get("orgid"), orgid)) return str(h.get("orgname"));
		return "";
	}

	private static String normDate(String s) {
		String d = date10(s);
		return d.isEmpty() ? s : d;
	}

	/** 18-digit mainland ID: checksum and a real birthday; 15-digit old numbers only need to be digits. */
	private static boolean validId(String id) {
		if (id.matches("\\d{15}")) return true;
		if (!id.matches("\\d{17}[\\dXx]")) return false;
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int k = 0; k < 17; k++) sum += (id.charAt(k) - '0') * w[k];
		char check = "10X98765432".charAt(sum % 11);
		return Character.toUpperCase(id.charAt(17)) == check && when(id.substring(6, 14)) != null;
	}

	// ------------------------------------------------------------------ dictionary, accounts

	private Map<String, Object> getDict() {
		Map<String, Object> content = new LinkedHashMap<>();
		List<Object> conarray = new ArrayList<>();
		for (Map<String, Object> d : rows("dict")) conarray.add(pick(d, "typeid", "dictid", "dictname"));
		List<Object> hosp = new ArrayList<>();
		for (Map<String, Object> h : rows("hosp")) hosp.add(pick(h, "orgid", "orgname"));
		content.put("conarray", conarray);
		content.put("hosp", hosp);
		return ok("content", content);
	}

	private Map<String, Object> login(Req r) {
		String userid = r.get("userid");
		Map<String, Object> d = doctor(userid);
		if (userid.isEmpty() || r.get("password").isEmpty()) return fail("请输入用户名和密码");
		if (d == null || !str(d.get("password")).equals(r.p.get("password"))) return fail("用户名或密码错误");
		Map<String, Object> c = pick(d, "userid", "username", "sex", "birthday", "title", "introduce", "headurl");
		c.put("birthday", date10(d.get("birthday")));
		c.put("verified", (int) num(d.get("verified")));
		c.put("refusetochat", (int) num(d.get("refusetochat")));
		c.put("serverpath", r.base);
		c.put("hospitalorg", obj("orgid", str(d.get("orgid")), "orgname", orgName(rows("hosp"), d.get("orgid"))));
		return ok("content", c);
	}

	private Map<String, Object> register(Req r) {
		String userid = r.get("userid");
		if (userid.isEmpty() || r.get("username").isEmpty() || r.get("keypass").isEmpty()) return fail("账号、姓名和密码不能为空");
		if (doctor(userid) != null) return fail("该账号已被注册");
		if (!r.get("identityid").isEmpty() && !validId(r.get("identityid"))) return fail("身份证号码不正确");
		if (!r.get("identityid").isEmpty() && find("doctors", "identityid", r.get("identityid")) != null) return fail("该身份证号已注册");
		Map<String, Object> d = obj("userid", userid, "password", r.p.get("keypass"), "username", r.get("username"),
				"sex", r.get("sex"), "birthday", normDate(r.get("birthday")), "identityid", r.get("identityid"),
				"orgid", r.get("siteid").isEmpty() ? "1" : r.get("siteid"), "deptid", r.get("deptid"), "title", r.get("title"),
				"promid", r.get("promid"), "promanswer", r.get("promanswer"), "introduce", "", "refusetochat", 0,
				"verified", (int) num(System.getProperty("stubserver.register.verified", "1")), "headurl", "");
		rows("doctors").add(d);
		return ok("content", obj("id", userid, "username", d.get("username")));
	}

	private Map<String, Object> getPassword(Req r) {
		Map<String, Object> d = doctor(r.get("userid"));
		if (d == null) return fail("账号不存在");
		boolean match = str(d.get("username")).equals(r.get("name"))
				&& str(d.get("identityid")).equalsIgnoreCase(r.get("cardid"))
				&& !r.get("promid").isEmpty() && same(d.get("promid"), r.get("promid"))
				&& str(d.get("promanswer")).equals(r.get("promanswer"));
		if (!match) return fail("填写的信息与注册信息不符");
		return ok("content", obj("pass", str(d.get("password"))));
	}

	private Map<String, Object> updatePassword(Req r) {
		Map<String, Object> d = doctor(r.get("userid"));
		if (d == null) return notLoggedIn();
		if (!str(d.get("password")).equals(r.p.get("oldpassword"))) return fail("原密码不正确");
		if (r.get("newpassword").isEmpty()) return fail("新密码不能为空");
		d.put("password", r.p.get("newpassword"));
		Map<String, Object> m = ok();
		m.put("errmsg", "密码修改成功");
		return m;
	}

	private Map<String, Object> getDoctor(Req r) {
		Map<String, Object> d = doctor(r.get("doctorid"));
		if (d == null) return notLoggedIn();
		Map<String, Object> row = pick(d, "userid", "username", "sex", "identityid", "title", "introduce", "deptid");
		row.put("verified", (int) num(d.get("verified")));
		row.put("birthday", date10(d.get("birthday")));
		row.put("refusetochat", (int) num(d.get("refusetochat")));
		row.put("siteid", str(d.get("orgid")));
		List<Object> content = new ArrayList<>();
		content.add(row);
		return ok("content", content);
	}

	private Map<String, Object> postDoctor(Req r) {
		Map<String, Object> d = doctor(r.get("doctorid"));
		if (d == null) return notLoggedIn();
		if (r.has("doctorname") && r.get("doctorname").isEmpty()) return fail("姓名不能为空");
		if (!r.get("sfzh").isEmpty() && !validId(r.get("sfzh"))) return fail("身份证号码不正确");
		String[][] map = {{"doctorname", "username"}, {"sex", "sex"}, {"sfzh", "identityid"}, {"orgid", "orgid"},
				{"title", "title"}, {"introduce", "introduce"}, {"deptid", "deptid"}};
		for (String[] m : map) if (r.has(m[0])) d.put(m[1], r.get(m[0]));
		if (r.has("birthday")) d.put("birthday", normDate(r.get("birthday")));
		if (r.has("jjlt")) d.put("refusetochat", (int) num(r.get("jjlt")) == 1 ? 1 : 0);
		return ok();
	}

	private Upload firstFile(Req r) {
		Upload u = r.files.get("image");
		if (u == null && !r.files.isEmpty()) u = r.files.values().iterator().next();
		return u;
	}

	private String ext(Upload u, String fallback) {
		String n = u.filename.toLowerCase();
		int dot = n.lastIndexOf('.');
		return dot >= 0 && n.length() - dot <= 5 ? n.substring(dot) : fallback;
	}

	private Map<String, Object> postHeadImg(Req r) {
		Upload u = firstFile(r);
		if (u == null || u.data.length == 0) return fail("没有收到图片");
		String userid = r.get("userid");
		Map<String, Object> d = doctor(userid);
		if (!userid.isEmpty() && d == null && patient(userid) == null) return notLoggedIn();
		String path = "upload/head/" + (userid.isEmpty() ? "u" : userid.replaceAll("[^A-Za-z0-9_]", "_")) + "_" + newId() + ext(u, ".jpg");
		stored.put(path, u);
		String old = r.get("simgurl");
		if (!old.isEmpty()) stored.remove(old);
		if ("1".equals(r.get("usertype"))) {
			Map<String, Object> s = patient(userid);
			if (s != null) s.put("headurl", path);
		} else if (d != null) {
			d.put("headurl", path);
		}
		return ok("content", obj("path", path, "serverpath", r.base));
	}

	// ------------------------------------------------------------------ patients

	private Map<String, Object> sickRow(Req r, Map<String, Object> s, String doctid) {
		Map<String, Object> row = pick(s, "sickid", "sickname", "sex", "phone", "identityid", "zlkid", "topname", "txiyzd");
		row.put("birthday", date10(s.get("birthday")));
		row.put("headurl", abs(r, s.get("headurl")));
		row.put("tid", (int) num(s.get("tid")));
		row.put("ismysick", bind(doctid, str(s.get("sickid"))) != null ? 1 : 0);
		return row;
	}

	private Map<String, Object> sickForDoctor(Req r) {
		String doctid = r.get("doctorid");
		Map<String, Object> d = doctor(doctid);
		if (!doctid.isEmpty() && d == null) return notLoggedIn();
		boolean mine = !"0".equals(r.get("ismysick"));
		String orgid = r.get("orgid").isEmpty() && d != null ? str(d.get("orgid")) : r.get("orgid");
		String name = r.get("sickname");
		String card = r.get("zlkid");
		List<Map<String, Object>> hits = new ArrayList<>();
		Map<Map<String, Object>, Long> dates = new HashMap<>();
		for (Map<String, Object> s : rows("patients")) {
			Map<String, Object> b = bind(doctid, str(s.get("sickid")));
			if (mine ? b == null : !orgid.isEmpty() && !same(s.get("orgid"), orgid)) continue;
			Object date = b != null ? b.get("binddate") : s.get("created");
			if (!inRange(date, r.get("insdate"), r.get("inedate"))) continue;
			if (!name.isEmpty() && !str(s.get("sickname")).contains(name)) continue;
			if (!card.isEmpty() && !str(s.get("zlkid")).contains(card)) continue;
			hits.add(s);
			dates.put(s, ms(date));
		}
		hits.sort(Comparator.comparing((Map<String, Object> s) -> dates.get(s)).reversed());
		int page = Math.max(1, (int) num(r.get("page")));
		List<Object> content = new ArrayList<>();
		for (int k = (page - 1) * PAGE; k < hits.size() && k < page * PAGE; k++) content.add(sickRow(r, hits.get(k), doctid));
		return ok("content", content);
	}

	private Map<String, Object> postMyDoctor(Req r) {
		String doctid = r.get("doctorid");
		if (doctor(doctid) == null) return notLoggedIn();
		Map<String, Object> s = patient(r.get("sickid"));
		if (s == null) return fail("未找到该患者，请确认二维码");
		if (bind(doctid, r.get("sickid")) != null) return fail("该患者已经是您的患者");
		rows("binds").add(obj("doctid", doctid, "sickid", str(s.get("sickid")), "binddate", System.currentTimeMillis()));
		List<Object> content = new ArrayList<>();
		content.add(sickRow(r, s, doctid));
		return ok("content", content);
	}

	private Map<String, Object> baseInfo(String sickid) {
		Map<String, Object> s = patient(sickid);
		if (s == null) return fail("未找到该患者");
		Map<String, Object> c = pick(s, "sickid", "sickname", "sex", "marry", "province", "city", "county", "nation",
				"identityid", "education", "jobs", "phone", "address", "accountid");
		c.put("birthday", ms(s.get("birthday")));
		return ok("content", c);
	}

	private static final String[] SICK_FIELDS = {"sickname", "sex", "marry", "nation", "identityid", "education", "jobs",
			"phone", "address", "province", "city", "county"};

	private String checkSick(Req r) {
		if (r.has("sickname") && r.get("sickname").isEmpty()) return "姓名不能为空";
		if (!r.get("identityid").isEmpty() && !validId(r.get("identityid"))) return "身份证号码不正确";
		return null;
	}

	private void applySick(Req r, Map<String, Object> s) {
		for (String f : SICK_FIELDS) if (r.has(f)) s.put(f, r.get(f));
		if (r.has("birthday")) s.put("birthday", normDate(r.get("birthday")));
	}

	private Map<String, Object> editSick(Req r) {
		Map<String, Object> s = patient(r.get("sickid"));
		if (s == null) return fail("未找到该患者");
		String bad = checkSick(r);
		if (bad != null) return fail(bad);
		applySick(r, s);
		return baseInfo(str(s.get("sickid")));
	}

	private Map<String, Object> jmRegister(Req r) {
		Map<String, Object> d = doctor(r.get("createuser"));
		if (d == null) return notLoggedIn();
		if (r.get("sickname").isEmpty()) return fail("姓名不能为空");
		String bad = checkSick(r);
		if (bad != null) return fail(bad);
		int id = newId();
		Map<String, Object> s = obj("sickid", String.valueOf(id), "accountid", "A" + id, "zlkid", "", "headurl", "",
				"tid", 0, "topname", "", "txiyzd", "", "orgid", str(d.get("orgid")), "createuser", str(d.get("userid")),
				"created", System.currentTimeMillis(), "birthday", "");
		for (String f : SICK_FIELDS) s.put(f, "");
		applySick(r, s);
		rows("patients").add(s);
		rows("binds").add(obj("doctid", str(d.get("userid")), "sickid", String.valueOf(id), "binddate", System.currentTimeMillis()));
		return baseInfo(String.valueOf(id));
	}

	// ------------------------------------------------------------------ follow-up plans

	private Map<String, Object> planByType(Req r) {
		List<Object> content = new ArrayList<>();
		for (Map<String, Object> p : where("plans", "typeid", r.get("typeid"))) {
			Map<String, Object> row = pick(p, "nsid", "nsname", "nsdesc", "creator", "createorg");
			row.put("createat", date10(p.get("createat")));
			content.add(row);
		}
		return ok("content", content);
	}

	private String formName(Object caid) {
		Map<String, Object> f = find("forms", "caid", caid);
		return f == null ? "" : str(f.get("caname"));
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> planSteps(Req r) {
		Map<String, Object> p = find("plans", "nsid", r.get("nsid"));
		if (p == null) return fail("未找到该随访计划");
		List<Object> content = new ArrayList<>();
		for (Map<String, Object> st : (List<Map<String, Object>>) p.get("steps")) {
			Map<String, Object> row = pick(st, "seqid", "offsday", "exetype", "caid", "taskid", "execount");
			for (String k : row.keySet()) row.put(k, str(row.get(k)));
			row.put("caname", formName(st.get("caid")));
			content.add(row);
		}
		return ok("content", content);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> postTaskPlan(Req r) {
		String raw = r.get("content");
		if (!raw.startsWith("{")) raw = new String(StubServer.decode(raw, true), StandardCharsets.UTF_8).trim();
		Map<String, Object> plan;
		try {
			plan = (Map<String, Object>) Json.parse(raw);
		} catch (RuntimeException e) {
			return fail("计划数据格式错误");
		}
		String sickid = str(plan.get("sickid"));
		String tid = str(plan.get("tid"));
		if (patient(sickid) == null) return fail("未找到该患者");
		if (!(plan.get("array") instanceof List) || ((List<Object>) plan.get("array")).isEmpty()) return fail("计划内容为空");
		List<Map<String, Object>> added = new ArrayList<>();
		for (Object o : (List<Object>) plan.get("array")) {
			Map<String, Object> t = (Map<String, Object>) o;
			String exe = str(t.get("exetime")).trim();
			String date;
			if (exe.matches("-?\\d{1,5}")) date = LocalDate.now(ZONE).plusDays(Long.parseLong(exe)).toString();
			else date = date10(exe);
			if (date.isEmpty()) return fail("执行时间不正确：" + exe);
			added.add(obj("seqid", String.valueOf(newId()), "sickid", sickid, "tid", tid, "exetime", date,
					"exetype", str(t.get("exetype")), "caid", str(t.get("caid")), "taskid", str(t.get("taskid")),
					"dostatus", "0", "dotime", ""));
		}
		rows("tasks").removeIf(t -> str(t.get("sickid")).equals(sickid) && same(t.get("tid"), tid));
		rows("tasks").addAll(added);
		return ok();
	}

	private Map<String, Object> taskPlan(Req r) {
		if (patient(r.get("sickid")) == null) return fail("未找到该患者");
		List<Map<String, Object>> ts = where("tasks", "sickid", r.get("sickid"));
		ts.sort(Comparator.comparing((Map<String, Object> t) -> date10(t.get("exetime"))));
		List<Object> content = new ArrayList<>();
		for (Map<String, Object> t : ts) {
			Map<String, Object> row = pick(t, "seqid", "exetype", "caid", "taskid", "dostatus", "tid");
			for (String k : row.keySet()) row.put(k, str(row.get(k)));
			row.put("exetime", date10(t.get("exetime")));
			row.put("dotime", dateTime(t.get("dotime")));
			row.put("caname", formName(t.get("caid")));
			content.add(row);
		}
		return ok("content", content);
	}

	// ------------------------------------------------------------------ follow-up forms and records

	private Map<String, Object> callDir() {
		return list("conarray", rows("forms"), "caid", "caname", "catype", "memo", "createorg");
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> postCallDir(Req r) {
		Map<String, Object> s = patient(r.get("sickid"));
		if (s == null) return fail("未找到该患者");
		Map<String, Object> f = find("forms", "caid", r.get("caid"));
		if (f == null) return fail("未找到该随访表");
		String doctid = r.get("doctid");
		if (!doctid.isEmpty() && doctor(doctid) == null) return notLoggedIn();
		if (doctid.isEmpty()) {
			for (Map<String, Object> b : rows("binds")) if (str(b.get("sickid")).equals(str(s.get("sickid")))) doctid = str(b.get("doctid"));
		}
		Map<String, Object> answers = new LinkedHashMap<>();
		for (Map<String, Object> it : (List<Map<String, Object>>) f.get("items")) answers.put(str(it.get("subid")), "");
		int id = newId();
		String tid = r.get("tid").isEmpty() ? str(s.get("tid")) : r.get("tid");
		rows("records").add(obj("seqid", id, "tid", tid, "sickid", str(s.get("sickid")), "doctid", doctid,
				"caid", str(f.get("caid")), "caname", str(f.get("caname")), "createat", System.currentTimeMillis(),
				"status", 0, "flag", 0, "doflag", 0, "syssuggest", "", "answers", answers));
		return ok("content", obj("seqid", id));
	}

	private Map<String, Object> recordRow(Map<String, Object> c) {
		Map<String, Object> row = pick(c, "sickid", "caid", "caname", "syssuggest");
		row.put("seqid", (int) num(c.get("seqid")));
		row.put("tid", (int) num(c.get("tid")));
		row.put("createat", ms(c.get("createat")));
		row.put("status", (int) num(c.get("status")));
		row.put("flag", (int) num(c.get("flag")));
		row.put("doflag", (int) num(c.get("doflag")));
		return row;
	}

	private static boolean filterCode(String want, Object have) {
		return want.isEmpty() || "9".equals(want) || same(want, have);
	}

	private Map<String, Object> findRecords(Req r, boolean ranged) {
		String doctid = r.get("doctid");
		if (!doctid.isEmpty() && doctor(doctid) == null) return notLoggedIn();
		List<Map<String, Object>> hits = new ArrayList<>();
		for (Map<String, Object> c : where("records", "sickid", r.get("sickid"))) {
			if (!r.get("tid").isEmpty() && !same(c.get("tid"), r.get("tid"))) continue;
			if (!filterCode(r.get("status"), c.get("status")) || !filterCode(r.get("flag"), c.get("flag"))) continue;
			if (ranged && !inRange(c.get("createat"), r.get("begindate"), r.get("enddate"))) continue;
			hits.add(c);
		}
		hits.sort(Comparator.comparing((Map<String, Object> c) -> ms(c.get("createat"))).reversed());
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : hits) out.add(recordRow(c));
		return ok("conarray", out);
	}

	private Map<String, Object> editSuggest(Req r) {
		Map<String, Object> c = find("records", "seqid", r.get("seqid"));
		if (c == null) return fail("未找到该随访记录");
		c.put("syssuggest", r.get("suggest"));
		return ok();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> archDet(Req r) {
		Map<String, Object> c = find("records", "seqid", r.get("seqid"));
		if (c == null) return fail("未找到该随访记录");
		Map<String, Object> f = find("forms", "caid", c.get("caid"));
		Map<String, Object> answers = (Map<String, Object>) c.get("answers");
		List<Object> out = new ArrayList<>();
		if (f != null) {
			for (Map<String, Object> it : (List<Map<String, Object>>) f.get("items")) {
				String subid = str(it.get("subid"));
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("sickcalldetId", obj("seqid", (int) num(c.get("seqid")), "subid", (int) num(subid)));
				row.put("caid", str(f.get("caid")));
				row.put("cadesc", str(it.get("cadesc")));
				row.put("bindtype", (int) num(it.get("bindtype")));
				row.put("eid", str(it.get("eid")));
				row.put("elevalue", answers == null ? "" : str(answers.get(subid)));
				row.put("score", (int) num(it.get("score")));
				row.put("camust", (int) num(it.get("camust")));
				out.add(row);
			}
		}
		Map<String, Object> m = ok("content", obj("serverpath", r.base));
		m.put("conarray", out);
		return m;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> archEntity(Req r) {
		Map<String, Object> c = find("records", "seqid", r.get("seqid"));
		if (c == null) return fail("未找到该随访记录");
		Map<String, Object> f = find("forms", "caid", c.get("caid"));
		Set<String> eids = new HashSet<>();
		if (f != null) {
			for (Map<String, Object> it : (List<Map<String, Object>>) f.get("items")) {
				if (num(it.get("bindtype")) != 0) eids.add(str(it.get("eid")));
			}
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> e : rows("elements")) {
			String eid = str(e.get("eid"));
			if (!eids.contains(eid)) continue;
			Map<String, Object> row = pick(e, "eid", "ename", "eunit", "etype", "eclass");
			row.put("eid", eid);
			row.put("etype", str(e.get("etype")));
			row.put("eprecis", (int) num(e.get("eprecis")));
			row.put("emax", (int) num(e.get("emax")));
			row.put("emin", (int) num(e.get("emin")));
			List<Object> values = new ArrayList<>();
			if (e.get("elementvalue") instanceof List) {
				for (Map<String, Object> v : (List<Map<String, Object>>) e.get("elementvalue")) {
					values.add(obj("elementValueId", obj("eid", eid, "seqid", (int) num(v.get("seqid"))),
							"edesc", str(v.get("edesc")), "score", (int) num(v.get("score"))));
				}
			}
			row.put("elementvalue", values);
			out.add(row);
		}
		return ok("conarray", out);
	}

	private Map<String, Object> upload(Req r, String dir, String fallbackExt) {
		Upload u = firstFile(r);
		if (u == null || u.data.length == 0) return fail("没有收到文件");
		String path = dir + newId() + ext(u, fallbackExt);
		stored.put(path, u);
		String old = r.get("simgurl");
		if (!old.isEmpty()) stored.remove(old);
		return ok("content", obj("path", path, "serverpath", r.base));
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> postArchDet(Req r) {
		Object det;
		try {
			det = Json.parse(r.get("det"));
		} catch (RuntimeException e) {
			return fail("提交的数据格式错误");
		}
		Object arr = det instanceof Map ? ((Map<String, Object>) det).get("conarray") : det;
		if (!(arr instanceof List)) return fail("提交的数据格式错误");
		Map<String, Object> record = null;
		Map<String, String> answers = new LinkedHashMap<>();
		for (Object o : (List<Object>) arr) {
			if (!(o instanceof Map)) continue;
			Map<String, Object> row = (Map<String, Object>) o;
			Object id = row.get("sickcalldetId");
			if (!(id instanceof Map)) continue;
			Map<String, Object> c = find("records", "seqid", ((Map<String, Object>) id).get("seqid"));
			if (c == null) return fail("未找到该随访记录");
			if (record != null && record != c) return fail("一次只能提交一份随访表");
			record = c;
			answers.put(str(((Map<String, Object>) id).get("subid")), str(row.get("elevalue")));
		}
		if (record == null) return fail("没有要提交的内容");
		if (num(record.get("doflag")) == 1) return fail("该随访已审核，不能再修改");
		Map<String, Object> stored = (Map<String, Object>) record.get("answers");
		for (Map.Entry<String, String> e : answers.entrySet()) if (stored.containsKey(e.getKey())) stored.put(e.getKey(), e.getValue());
		if ("1".equals(r.get("status"))) record.put("status", 1);
		return ok();
	}

	private Map<String, Object> findCards(Req r) {
		String doctid = r.get("doctid");
		if (doctor(doctid) == null) return notLoggedIn();
		String flag = r.get("flag");
		String status = r.get("status");
		String name = r.get("name");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> b : rows("binds")) {
			if (!str(b.get("doctid")).equals(doctid)) continue;
			Map<String, Object> s = patient(str(b.get("sickid")));
			if (s == null || (!name.isEmpty() && !str(s.get("sickname")).contains(name))) continue;
			int inRange = 0;
			int matching = 0;
			int open = 0;
			for (Map<String, Object> c : where("records", "sickid", s.get("sickid"))) {
				if (!inRange(c.get("createat"), r.get("begindate"), r.get("enddate"))) continue;
				inRange++;
				if (filterCode(status, c.get("status"))) matching++;
				if (num(c.get("status")) == 0) open++;
			}
			if ("1".equals(flag) && matching == 0) continue;
			if ("0".equals(flag) && inRange > 0) continue;
			if (flag.isEmpty() && !status.isEmpty() && !"9".equals(status) && matching == 0) continue;
			Map<String, Object> row = pick(s, "sickid", "sickname", "sex", "phone", "topname", "txiyzd", "headurl");
			row.put("birthday", ms(s.get("birthday")));
			row.put("tid", (int) num(s.get("tid")));
			row.put("count", open);
			out.add(row);
		}
		Map<String, Object> m = ok("content", obj("serverpath", r.base));
		m.put("conarray", out);
		return m;
	}

	// ------------------------------------------------------------------ chat

	int addPatientMessage(String doctid, String sickid, String content, int ctype) {
		synchronized (this) {
			Map<String, Object> s = patient(sickid);
			if (doctor(doctid) == null || s == null || content == null || content.isEmpty()) return -1;
			int id = newId();
			rows("messages").add(obj("seqid", id, "doctid", doctid, "sickid", sickid, "content", content, "ctype", ctype,
					"sendtime", System.currentTimeMillis(), "sender", "patient", "read", 0));
			return id;
		}
	}

	private Map<String, Object> chartGet(Req r) {
		String doctid = r.get("doctid");
		if (doctor(doctid) == null) return notLoggedIn();
		List<Map<String, Object>> ms = new ArrayList<>();
		for (Map<String, Object> m : where("messages", "doctid", doctid)) {
			if ("patient".equals(str(m.get("sender"))) && num(m.get("read")) == 0) ms.add(m);
		}
		ms.sort(Comparator.comparing((Map<String, Object> m) -> num(m.get("seqid"))));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> m : ms) {
			Map<String, Object> s = patient(str(m.get("sickid")));
			int ctype = (int) num(m.get("ctype"));
			out.add(obj("seqid", (int) num(m.get("seqid")), "doctid", doctid, "sickid", str(m.get("sickid")),
					"sickname", s == null ? "" : str(s.get("sickname")),
					"content", ctype == 0 ? str(m.get("content")) : abs(r, m.get("content")),
					"sendtime", ms(m.get("sendtime")), "ctype", ctype));
		}
		return ok("conarray", out);
	}

	private Map<String, Object> chartRead(Req r) {
		String doctid = r.get("doctid");
		if (!doctid.isEmpty() && doctor(doctid) == null) return notLoggedIn();
		Map<String, Object> m = find("messages", "seqid", r.get("seqid"));
		if (m == null || (!doctid.isEmpty() && !str(m.get("doctid")).equals(doctid))) return fail("未找到该消息");
		m.put("read", 1);
		return ok();
	}

	private Map<String, Object> chartSave(Req r) {
		String doctid = r.get("doctid");
		if (doctor(doctid) == null) return notLoggedIn();
		if (patient(r.get("sickid")) == null) return fail("未找到该患者");
		if (r.get("content").isEmpty()) return fail("消息内容为空");
		int id = newId();
		long now = System.currentTimeMillis();
		rows("messages").add(obj("seqid", id, "doctid", doctid, "sickid", r.get("sickid"), "content", r.p.get("content"),
				"ctype", (int) num(r.get("ctype")), "sendtime", now, "sender", "doctor", "read", 1));
		return ok("content", obj("seqid", id, "sendtime", now));
	}

	private Map<String, Object> postVoice(Req r) {
		Upload u = firstFile(r);
		if (u == null || u.data.length == 0) return fail("没有收到语音文件");
		String orig = u.filename.replaceAll(".*[/\\\\]", "");
		String path;
		if (orig.matches("[A-Za-z0-9_\\-]+_\\d+\\.amr")) {
			path = "upload/voice/" + newId() + "/" + orig;
		} else {
			long sec = 0;
			for (String k : new String[] {"time", "second", "duration"}) if (num(r.get(k)) > 0) sec = num(r.get(k));
			if (sec <= 0) sec = Math.max(1, (u.data.length - 6) / 32 / 50);
			path = "upload/voice/v" + newId() + "_" + sec + ".amr";
		}
		stored.put(path, u);
		return ok("content", obj("serverpath", r.base, "path", path));
	}

	private Map<String, Object> nearestChart(Req r) {
		String doctid = r.get("userid");
		if (doctor(doctid) == null) return notLoggedIn();
		Set<String> seen = new HashSet<>();
		List<Object> out = new ArrayList<>();
		List<String> ids = new ArrayList<>();
		for (Map<String, Object> m : where("messages", "doctid", doctid)) ids.add(str(m.get("sickid")));
		for (Map<String, Object> b : where("binds", "doctid", doctid)) ids.add(str(b.get("sickid")));
		for (String id : ids) {
			Map<String, Object> s = patient(id);
			if (s != null && seen.add(id)) out.add(obj("userid", id, "headurl", str(s.get("headurl"))));
		}
		Map<String, Object> m = ok("content", obj("serverpath", r.base));
		m.put("conarray", out);
		return m;
	}

	private Map<String, Object> templates(Req r) {
		Map<String, Object> d = doctor(r.get("doctid"));
		if (d == null) return notLoggedIn();
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> t : rows("templates")) {
			boolean own = str(t.get("doctid")).equals(str(d.get("userid")));
			boolean org = str(t.get("doctid")).isEmpty() && same(t.get("orgid"), d.get("orgid"));
			if (!own && !org) continue;
			Map<String, Object> row = pick(t, "orgid", "doctid", "content");
			row.put("seqid", (int) num(t.get("seqid")));
			row.put("createat", ms(t.get("createat")));
			out.add(row);
		}
		return ok("conarray", out);
	}

	private Map<String, Object> editTemplate(Req r) {
		Map<String, Object> d = doctor(r.get("doctid"));
		if (d == null) return notLoggedIn();
		String type = r.get("type");
		if ("0".equals(type)) {
			if (r.get("content").isEmpty()) return fail("模板内容不能为空");
			int id = newId();
			rows("templates").add(obj("seqid", id, "orgid", r.get("orgid").isEmpty() ? str(d.get("orgid")) : r.get("orgid"),
					"doctid", str(d.get("userid")), "content", r.get("content"), "createat", System.currentTimeMillis()));
			return ok("content", obj("seqid", id));
		}
		Map<String, Object> t = find("templates", "seqid", r.get("seqid"));
		if (t == null) return fail("未找到该模板");
		if (!str(t.get("doctid")).equals(str(d.get("userid")))) return fail("只能修改自己的模板");
		if ("1".equals(type)) {
			if (r.get("content").isEmpty()) return fail("模板内容不能为空");
			t.put("content", r.get("content"));
			return ok();
		}
		if ("2".equals(type)) {
			rows("templates").remove(t);
			return ok();
		}
		return fail("未知的操作类型");
	}

	// ------------------------------------------------------------------ records, labs, exams

	private Map<String, Object> labList(Req r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> l : where("labs", "sickid", r.get("sickid"))) {
			Map<String, Object> row = pick(l, "sickid", "orgid", "examitem");
			row.put("seqid", (int) num(l.get("seqid")));
			row.put("examdate", ms(l.get("examdate")));
			row.put("createat", ms(l.get("createat")));
			out.add(row);
		}
		return ok("conarray", out);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> labValues(Req r) {
		Map<String, Object> l = find("labs", "seqid", r.get("seqid"));
		if (l == null) return fail("未找到该检验记录");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> v : (List<Map<String, Object>>) l.get("values")) {
			Map<String, Object> row = pick(v, "chitemname", "itemvalue", "unit", "uplimit", "dolimit");
			row.put("seqid", (int) num(l.get("seqid")));
			row.put("itemid", (int) num(v.get("itemid")));
			row.put("flag", (int) num(v.get("flag")));
			out.add(row);
		}
		return ok("conarray", out);
	}

	private Map<String, Object> lisLabList(Req r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> l : where("lislabs", "sickid", r.get("sickid"))) {
			Map<String, Object> row = pick(l, "examitem", "examname");
			row.put("seqid", (int) num(l.get("seqid")));
			row.put("examdate", dateTime(l.get("examdate")));
			out.add(row);
		}
		return ok("conarray", out);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> lisLabValues(Req r) {
		Map<String, Object> l = find("lislabs", "seqid", r.get("seqid"));
		if (l == null) return fail("未找到该检验记录");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> v : (List<Map<String, Object>>) l.get("values")) {
			Map<String, Object> row = pick(v, "chitemname", "enitemname", "itemvalue", "unit", "uplimit", "dolimit");
			row.put("itemtype", (int) num(v.get("itemtype")));
			out.add(row);
		}
		return ok("conarraymx", out);
	}

	private Map<String, Object> examList(Req r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> e : where("exams", "sickid", r.get("sickid"))) {
			Map<String, Object> row = pick(e, "sickid", "orgid", "examitem", "examsee", "impress", "suggest");
			row.put("seqid", (int) num(e.get("seqid")));
			row.put("examdate", ms(e.get("examdate")));
			row.put("flag", (int) num(e.get("flag")));
			row.put("createat", ms(e.get("createat")));
			out.add(row);
		}
		return ok("conarray", out);
	}

	private Map<String, Object> lisExamList(Req r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> e : where("lisexams", "sickid", r.get("sickid"))) {
			Map<String, Object> row = pick(e, "accnum", "hosname", "flag");
			row.put("seqid", (int) num(e.get("seqid")));
			row.put("examdate", dateTime(e.get("examdate")));
			out.add(row);
		}
		return ok("conarray", out);
	}

	private Map<String, Object> lisExamReport(Req r) {
		Map<String, Object> e = find("lisexams", "seqid", r.get("seqid"));
		if (e == null) return fail("未找到该检查报告");
		Map<String, Object> row = pick(e, "hosname", "accnum", "examname", "examsee", "impress");
		row.put("examdate", dateTime(e.get("examdate")));
		List<Object> out = new ArrayList<>();
		out.add(row);
		return ok("conarray", out);
	}

	private Map<String, Object> resultPics(Req r) {
		if (patient(r.get("sickid")) == null) return fail("未找到该患者");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> p : where("resultpics", "sickid", r.get("sickid"))) {
			if (!r.get("pictype").isEmpty() && !same(p.get("pictype"), r.get("pictype"))) continue;
			Map<String, Object> row = pick(p, "seqid", "itemname", "pictype");
			row.put("seqid", str(p.get("seqid")));
			row.put("smallpicpath", abs(r, p.get("smallpicpath")));
			row.put("createdate", dateTime(p.get("createdate")));
			row.put("checktime", date10(p.get("checktime")));
			out.add(row);
		}
		return ok("content", out);
	}

	private Map<String, Object> caseList(Req r) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : where("caserecords", "sickid", r.get("sickid"))) {
			Map<String, Object> row = pick(c, "sickid", "tid", "createorg");
			row.put("seqid", (int) num(c.get("seqid")));
			row.put("bcreateat", dateTime(c.get("bcreateat")));
			out.add(row);
		}
		return ok("conarray", out);
	}

	private Map<String, Object> caseHistory(Req r) {
		Map<String, Object> c = find("caserecords", "seqid", r.get("seqid"));
		if (c == null) return fail("未找到该病历");
		return ok("content", pick(c, "mainsuit", "casehis", "jwhis", "grhis", "hyhis", "jzhis", "wwq", "tgcheck", "fzcheck", "zd"));
	}

	private Map<String, Object> visits(Req r) {
		Map<String, Object> s = patient(r.get("sickid"));
		if (s == null) return fail("未找到该患者");
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> v : where("visits", "sickid", r.get("sickid"))) {
			Map<String, Object> row = pick(v, "mzno", "jzdept", "jzdoctor", "itemid", "zdmc");
			row.put("jzdate", dateTime(v.get("jzdate")));
			row.put("sfzh", str(s.get("identityid")));
			row.put("zlkh", str(s.get("zlkid")));
			out.add(row);
		}
		return ok("conarray", out);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> prescriptions(Req r) {
		Map<String, Object> v = find("visits", "mzno", r.get("jzno"));
		if (v == null) return fail("未找到该就诊记录");
		List<Map<String, Object>> rx = new ArrayList<>((List<Map<String, Object>>) v.get("rx"));
		rx.sort(Comparator.comparing((Map<String, Object> x) -> str(x.get("cfno"))));
		return list("conarray", rx, "cfno", "cftype", "itemno", "itemname", "dosage", "unit", "usage", "days", "frequency");
	}

	private List<Object> zdList(String sickid) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> z : where("sickzd", "sickid", sickid)) {
			Map<String, Object> row = pick(z, "seqid", "sickid", "zdcontent", "zddoctname", "zdorgname", "mzno", "mzdept", "datafrom");
			row.put("seqid", str(z.get("seqid")));
			row.put("zddate", date10(z.get("zddate")));
			out.add(row);
		}
		return out;
	}

	private Map<String, Object> importZd(Req r) {
		String card = r.get("sfzno");
		if (card.isEmpty()) return fail("缺少身份证号");
		Map<String, Object> s = find("patients", "identityid", card);
		if (s == null) return fail("未找到该身份证号对应的患者");
		List<Map<String, Object>> hosp = where("hospzd", "sfzh", card);
		if (hosp.isEmpty()) return ok("content", new ArrayList<>());
		String sickid = str(s.get("sickid"));
		for (Map<String, Object> h : hosp) {
			boolean dup = false;
			for (Map<String, Object> z : where("sickzd", "sickid", sickid)) {
				dup |= str(z.get("mzno")).equals(str(h.get("mzno"))) && str(z.get("zdcontent")).equals(str(h.get("zdcontent")))
						&& date10(z.get("zddate")).equals(date10(h.get("zddate")));
			}
			if (dup) continue;
			rows("sickzd").add(obj("seqid", String.valueOf(newId()), "sickid", sickid, "zddate", date10(h.get("zddate")),
					"zdcontent", str(h.get("zdcontent")), "zddoctname", str(h.get("zddoctname")),
					"zdorgname", str(h.get("zdorgname")), "mzno", str(h.get("mzno")), "mzdept", str(h.get("mzdept")),
					"datafrom", "医院导入"));
		}
		return ok("content", zdList(sickid));
	}

	private Map<String, Object> postZd(Req r) {
		if (patient(r.get("sickid")) == null) return fail("未找到该患者");
		if (r.get("zdcontent").isEmpty()) return fail("诊断内容不能为空");
		String date = date10(r.get("zddate"));
		if (date.isEmpty()) return fail("诊断日期不正确");
		String id = String.valueOf(newId());
		rows("sickzd").add(obj("seqid", id, "sickid", r.get("sickid"), "zddate", date, "zdcontent", r.get("zdcontent"),
				"zddoctname", r.get("zddoctname"), "zdorgname", r.get("zdorgname"), "mzno", "", "mzdept", "", "datafrom", "医生录入"));
		return ok("seqid", id);
	}

	private Map<String, Object> deleteZd(Req r) {
		for (Iterator<Map<String, Object>> it = rows("sickzd").iterator(); it.hasNext(); ) {
			if (same(it.next().get("seqid"), r.get("seqid")) && !r.get("seqid").isEmpty()) {
				it.remove();
				return ok();
			}
		}
		return fail("未找到该诊断");
	}

	private Map<String, Object> medicalRecord(Req r) {
		String sickid = r.get("sickid");
		if (patient(sickid) == null) return fail("未找到该患者");
		Map<String, Object> m = ok();
		List<Object> zd = new ArrayList<>();
		for (Object o : zdList(sickid)) zd.add(pick(castMap(o), "seqid", "zddate", "mzno", "mzdept", "zdcontent"));
		m.put("sickzd", zd);
		List<Object> ill = new ArrayList<>();
		for (Map<String, Object> i : where("illness", "sickid", sickid)) ill.add(pick(i, "hbcxsj", "bqms", "zyzz", "remarks"));
		m.put("sickillness", ill);
		List<Object> bl = new ArrayList<>();
		for (Map<String, Object> p : where("recordpics", "sickid", sickid)) {
			bl.add(obj("seqid", str(p.get("seqid")), "createdate", dateTime(p.get("createdate")), "smallpicpath", abs(r, p.get("smallpicpath"))));
		}
		m.put("sickbl", bl);
		List<Object> drugs = new ArrayList<>();
		for (Map<String, Object> d : where("drugs", "sickid", sickid)) {
			Map<String, Object> row = pick(d, "seqid", "drugname", "usage", "dosage", "frequency");
			row.put("seqid", str(d.get("seqid")));
			row.put("zldate", date10(d.get("zldate")));
			drugs.add(row);
		}
		m.put("sickdrug", drugs);
		return m;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> castMap(Object o) {
		return (Map<String, Object>) o;
	}

	private Map<String, Object> postIllness(Req r) {
		String sickid = r.get("sickid");
		if (patient(sickid) == null) return fail("未找到该患者");
		Map<String, Object> i = find("illness", "sickid", sickid);
		if (i == null) {
			i = obj("sickid", sickid, "hbcxsj", "", "bqms", "", "zyzz", "", "remarks", "");
			rows("illness").add(i);
		}
		for (String k : new String[] {"remarks", "hbcxsj", "bqms", "zyzz"}) if (r.has(k)) i.put(k, r.get(k));
		return ok();
	}

	// ------------------------------------------------------------------ news, version, files

	private Map<String, Object> news(Req r, String which) {
		String type = r.get("nstype");
		List<Map<String, Object>> hits = new ArrayList<>();
		for (Map<String, Object> n : rows("news")) {
			long t = num(n.get("nstype"));
			boolean banner = "getnews".equals(which) && num(type) <= 1;
			if (banner ? (t == 1 || t == 2 || t == 3) : same(n.get("nstype"), type)) hits.add(n);
		}
		hits.sort(Comparator.comparing((Map<String, Object> n) -> ms(n.get("checktime"))).reversed());
		if ("getnews3".equals(which)) {
			int page = Math.max(1, (int) num(r.get("page")));
			hits = hits.subList(Math.min(hits.size(), (page - 1) * NEWS_PAGE), Math.min(hits.size(), page * NEWS_PAGE));
		}
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> n : hits) {
			Map<String, Object> row = pick(n, "nsname", "nstype", "insource", "title", "nsdesc", "creator", "createorg", "orgid", "imgurl");
			row.put("nsid", (int) num(n.get("nsid")));
			row.put("createat", ms(n.get("createat")));
			row.put("status", (int) num(n.get("status")));
			row.put("checktime", ms(n.get("checktime")));
			out.add(row);
		}
		Map<String, Object> m = ok("content", obj("serverpath", r.base));
		m.put("conarray", out);
		return m;
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private Reply newsPage(Req r) {
		Map<String, Object> n = find("news", "nsid", r.get("nsid"));
		String page;
		int status = 200;
		if (n == null) {
			status = 404;
			page = "<html><head><meta charset=\"utf-8\"><title>未找到</title></head><body><p>文章不存在或已删除</p></body></html>";
		} else {
			String img = str(n.get("imgurl")).isEmpty() ? "" : "<p><img style=\"max-width:100%\" src=\"" + abs(r, n.get("imgurl")) + "\"/></p>";
			page = "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
					+ html(str(n.get("nsname"))) + "</title></head><body><h3>" + html(str(n.get("nsname"))) + "</h3><p>"
					+ html(str(n.get("insource"))) + " " + date10(n.get("checktime")) + "</p>" + img
					+ str(n.get("body")) + "</body></html>";
		}
		return new Reply(status, "text/html; charset=utf-8", bytes(page));
	}

	private Reply reportPage(Req r) {
		Map<String, Object> n = find("reports", "reportid", r.get("reportid"));
		String title = n == null ? "未找到" : html(str(n.get("reportname")));
		String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
				+ (n == null ? "<p>报告不存在或已删除</p>" : str(n.get("body"))) + "</body></html>";
		return new Reply(n == null ? 404 : 200, "text/html; charset=utf-8", bytes(page));
	}

	synchronized void setVersion(int code, String name, String log) {
		version.put("VersionCode", code);
		version.put("VersionName", name == null ? "" : name);
		version.put("UpdateLog", log == null ? "" : log);
	}

	private Map<String, Object> getVersion(Req r) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("VersionCode", (int) num(version.get("VersionCode")));
		u.put("VersionName", str(version.get("VersionName")));
		u.put("UpdateLog", str(version.get("UpdateLog")));
		u.put("DownloadUrl", abs(r, version.get("DownloadUrl")));
		return ok("update", u);
	}

	private Reply file(String route) {
		Upload u = stored.get(route);
		if (u != null) return new Reply(200, contentType(route, u.type), u.data);
		if (seedFiles.contains(route)) {
			if (route.endsWith(".amr")) {
				Matcher m = Pattern.compile("_(\\d+)\\.amr$").matcher(route);
				return new Reply(200, "audio/amr", amr(m.find() ? Integer.parseInt(m.group(1)) : 1));
			}
			if (route.endsWith(".apk")) return new Reply(200, "application/vnd.android.package-archive", bytes("PK"));
			return new Reply(200, "image/png", png(route));
		}
		return new Reply(404, "text/plain; charset=utf-8", bytes("not found: " + route));
	}

	private static String contentType(String route, String given) {
		String n = route.toLowerCase();
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		if (n.endsWith(".gif")) return "image/gif";
		if (n.endsWith(".amr")) return "audio/amr";
		return given == null || given.isEmpty() ? "application/octet-stream" : given;
	}

	/** A silent AMR-NB file: header plus 50 frames (12.2 kbit/s, 32 bytes each) per second. */
	private static byte[] amr(int seconds) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("#!AMR\n".getBytes(StandardCharsets.ISO_8859_1), 0, 6);
		for (int k = 0; k < Math.max(1, seconds) * 50; k++) {
			out.write(0x3C);
			out.write(new byte[31], 0, 31);
		}
		return out.toByteArray();
	}

	/** A 64x64 single-colour PNG whose colour is derived from the path. */
	private static byte[] png(String route) {
		int w = 64;
		int h = 64;
		int rgb = route.hashCode() & 0x7F7F7F | 0x404040;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			int row = y * (1 + w * 3);
			for (int x = 0; x < w; x++) {
				raw[row + 1 + x * 3] = (byte) (rgb >> 16);
				raw[row + 2 + x * 3] = (byte) (rgb >> 8);
				raw[row + 3 + x * 3] = (byte) rgb;
			}
		}
		Deflater def = new Deflater();
		def.setInput(raw);
		def.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!def.finished()) z.write(buf, 0, def.deflate(buf));
		def.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
		byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		int n = data.length;
		out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(t, 0, 4);
		out.write(data, 0, n);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
	}
}
