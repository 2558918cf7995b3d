/*
 * 替身: 天文馆后台 (PlanetariumAdmin / PlanetariumVisitor / ftplanet) 的替身服务器。
 * 照本应用的调用写成：状态放在内存里，启动时从数据目录的 seed.json 读入，随调用改变；
 * ftplanet 下的文件取自数据目录里的同名文件。
 * 应用经 HTTP 代理 (http.proxyHost/http.proxyPort) 连到这里，两个服务器地址按同样处理。
 * 单独运行: java -cp <classes>:gson.jar server.MuseumServer [端口]  (默认 18080，数据目录取 -Dserver.data)
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class MuseumServer {

	private static final String APP_INTERFACE = "/PlanetariumAdmin/appinterface/Appinterface/";

	private final File dataDir;
	private final JsonObject db;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new Random();
	// 发出的校验码 (邮箱或手机号 → 码)：真服务器发邮件、短信，替身记在这里，/outbox/<地址> 可读；核对后作废
	private final Map<String, String> outbox = new HashMap<>();
	private HttpServer http;

	public MuseumServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		try (InputStreamReader in = new InputStreamReader(
				Files.newInputStream(new File(dataDir, "seed.json").toPath()), StandardCharsets.UTF_8)) {
			db = JsonParser.parseReader(in).getAsJsonObject();
		}
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		new MuseumServer(new File(System.getProperty("server.data", "stubs/server/data"))).start(port);
		System.out.println("替身服务器已启动，代理端口 " + port);
	}

	// 按路径分发 (代理形式的请求，只看路径)
	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith(APP_INTERFACE)) {
				JsonObject out = call(path.substring(APP_INTERFACE.length()), params(ex));
				if (out == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "application/json;charset=UTF-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.equals("/PlanetariumVisitor/admin/SecurityCode/sendMessageApp.do")) {
				// 验证码发到手机 (不放进回答)，保存资料时 update.do 核对
				outbox.put(params(ex).get("phoneNum"), code6());
				JsonObject out = new JsonObject();
				out.addProperty("status", "success");
				send(ex, 200, "application/json;charset=UTF-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/outbox/") && outbox.containsKey(path.substring(8))) {
				send(ex, 200, "text/plain", outbox.get(path.substring(8)).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/PlanetariumAdmin/update.xml")) {
				send(ex, 200, "text/xml;charset=UTF-8", updateXml().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/ftplanet/") || path.startsWith("/PlanetariumVisitor/images/")) {
				sendFile(ex, path.substring(1));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	// 各个接口
	private JsonObject call(String name, Map<String, String> p) {
		JsonObject out = new JsonObject();
		JsonObject u = user(p.get("userid"));
		switch (name) {
		// ---- 用户 ----
		case "userlogin.do": {
			JsonObject v = byName(p.get("username"));
			if (v != null && md5(p.get("password")).equals(str(v, "mbPasswd"))) {
				out.addProperty("code", 1);
				out.add("list", list(userJson(v)));
			} else {
				out.addProperty("code", 0);
			}
			return out;
		}
		case "userregist.do": {
			String username = p.get("username");
			if (username.isEmpty() || byName(username) != null) {
				out.addProperty("code", 0);
				return out;
			}
			JsonObject v = new JsonObject();
			v.addProperty("mbId", nextId(arr("users"), "mbId"));
			v.addProperty("mbName", username);
			v.addProperty("mbPasswd", md5(p.get("password")));
			for (String k : new String[] { "mbRname", "mbSex", "mbEdu", "mbCareer", "mbTel" }) {
				v.addProperty(k, "");
			}
			v.addProperty("mbEmail", p.get("email"));
			v.addProperty("mbPoint", 0);
			v.addProperty("guide", "0");
			v.add("collections", new JsonArray());
			v.add("done", new JsonArray());
			v.add("logins", new JsonArray());
			arr("users").add(v);
			out.addProperty("code", 1);
			return out;
		}
		case "loginlog.do":
			if (u != null) {
				u.getAsJsonArray("logins").add(now());
			}
			out.addProperty("code", 0);
			return out;
		case "loginhand.do": {
			// 完成任务 hid，加上该任务的积分并记一笔
			JsonObject task = find(arr("tasks"), "mId", p.get("hid"));
			if (u != null && task != null) {
				String num = str(task, "mPoint");
				u.addProperty("mbPoint", points(u) + Integer.parseInt(num));
				addHistory(str(u, "mbId"), str(task, "mName"), "0", num);
				addOnce(u.getAsJsonArray("done"), p.get("hid"));
			}
			out.addProperty("code", u == null ? 0 : points(u));
			return out;
		}
		case "lostuser.do": {
			JsonObject v = byName(p.get("username"));
			if (v != null && !p.get("email").isEmpty() && p.get("email").equalsIgnoreCase(str(v, "mbEmail"))) {
				// 校验码发到邮箱 (不放进回答)，设新密码时 updatepwd.do 核对
				outbox.put(str(v, "mbEmail"), code6());
				out.addProperty("code", 1);
				out.add("list", list(userJson(v)));
			} else {
				out.addProperty("code", 0);
			}
			return out;
		}
		case "updatepwd.do": {
			// 带 ed_pw 时 (修改密码) 先核对原密码；不带时 (找回密码) 核对发到邮箱的校验码 codes
			JsonObject v = user(p.get("uid"));
			if (v == null || (p.containsKey("ed_pw") ? !md5(p.get("ed_pw")).equals(str(v, "mbPasswd"))
					: !p.get("codes").equals(outbox.get(str(v, "mbEmail"))))) {
				out.addProperty("code", 0);
				out.addProperty("codes", 1);
			} else {
				if (!p.containsKey("ed_pw")) {
					outbox.remove(str(v, "mbEmail"));
				}
				v.addProperty("mbPasswd", md5(p.get("pwd")));
				out.addProperty("code", 1);
				out.addProperty("codes", 0);
			}
			return out;
		}
		case "getUserInfo.do": {
			JsonObject v = byName(p.get("username"));
			out.addProperty("edu", v == null ? "" : str(v, "mbEdu"));
			out.addProperty("voc", v == null ? "" : str(v, "mbCareer"));
			out.add("list", v == null ? new JsonArray() : list(userJson(v)));
			return out;
		}
		case "update.do": {
			String email = p.get("email");
			JsonObject owner = find(arr("users"), "mbEmail", email);
			String date = p.get("date");
			String tel = p.get("newtel");
			if (u == null || !validDate(date)) {
				out.addProperty("code", 1);
			} else if (!email.isEmpty() && owner != null && owner != u) {
				out.addProperty("code", 2);
			} else if (!tel.equals(str(u, "mbTel")) && !p.get("code").equals(outbox.get(tel))) {
				// 换了手机号: 要发到这个号码的验证码
				out.addProperty("code", 3);
			} else {
				outbox.remove(tel);
				u.addProperty("mbCareer", p.get("zhiye"));
				u.addProperty("mbSex", p.get("sex"));
				u.addProperty("mbEdu", p.get("edu"));
				if (date.isEmpty()) {
					u.remove("mbBirth");
				} else {
					u.addProperty("mbBirth", date);
				}
				u.addProperty("mbTel", tel);
				u.addProperty("mbEmail", email);
				out.addProperty("code", 0);
			}
			return out;
		}
		case "getedu.do":
			out.add("list", names(arr("edu")));
			return out;
		case "getvocation.do":
			out.add("list", names(arr("vocation")));
			return out;
		case "inituser.do":
			out.addProperty("code", u == null ? "0" : str(u, "guide"));
			return out;
		case "updatestatus.do":
			if (u != null) {
				u.addProperty("guide", p.get("status"));
			}
			out.addProperty("code", u == null ? "0" : "1");
			return out;

		// ---- 展品 ----
		case "exhibitlist.do": {
			JsonArray halls = new JsonArray();
			for (JsonElement h : arr("halls")) {
				JsonObject hall = h.getAsJsonObject().deepCopy();
				JsonArray exhlist = new JsonArray();
				for (JsonElement e : arr("exhibits")) {
					JsonObject x = e.getAsJsonObject();
					if (str(x, "exhAreaId").equals(str(hall, "exaId"))) {
						JsonObject row = new JsonObject();
						row.addProperty("exhId", str(x, "exhId"));
						row.addProperty("exhName", str(x, "exhName"));
						row.addProperty("exhAreaId", str(x, "exhAreaId"));
						row.addProperty("exhImgurlAndroid", thumb(x));
						exhlist.add(row);
					}
				}
				hall.add("exhlist", exhlist);
				halls.add(hall);
			}
			out.add("list", halls);
			return out;
		}
		case "exhibitonarea.do": {
			JsonObject x = find(arr("exhibits"), "exhId", p.get("id"));
			JsonObject v = user(p.get("uid"));
			boolean collected = v != null && v.getAsJsonArray("collections").contains(json(p.get("id")));
			out.addProperty("code", collected ? 1 : 0);
			out.add("list", x == null ? new JsonArray() : list(x.deepCopy()));
			return out;
		}
		case "getexhibit.do":
			out.add("list", arr("exhibits").deepCopy());
			return out;
		case "serach.do": {
			JsonArray found = new JsonArray();
			for (JsonElement e : arr("exhibits")) {
				if (str(e.getAsJsonObject(), "exhName").contains(p.get("sear"))) {
					found.add(e.deepCopy());
				}
			}
			out.add("list", found);
			return out;
		}
		case "click.do":
			// 只计数 (0 打开，3 分享，4 查看)
			count("clicks", p.get("id") + ":" + p.get("operate"));
			out.addProperty("code", 0);
			return out;
		case "collection.do":
			if (u != null && find(arr("exhibits"), "exhId", p.get("id")) != null) {
				addOnce(u.getAsJsonArray("collections"), p.get("id"));
			}
			out.addProperty("code", 0);
			return out;
		case "closecoll.do":
			if (u != null) {
				u.getAsJsonArray("collections").remove(json(p.get("id")));
			}
			out.addProperty("code", 0);
			return out;
		case "collectionlist.do": {
			JsonArray mine = new JsonArray();
			if (u != null) {
				JsonArray coll = u.getAsJsonArray("collections");
				if (!p.get("id").isEmpty()) {
					coll.remove(json(p.get("id")));
				}
				for (JsonElement id : coll) {
					JsonObject x = find(arr("exhibits"), "exhId", id.getAsString());
					if (x != null) {
						// 列表里的图片直接拼在 ftplanet/Exhibit/ 后面，给出第一张图的路径
						JsonObject row = x.deepCopy();
						row.addProperty("exhImgurlAndroid", thumb(x));
						mine.add(row);
					}
				}
			}
			out.add("list", mine);
			return out;
		}
		case "materiallist.do":
			out.add("list", materials(null));
			return out;
		case "exrource.do":
			out.add("list", materials(p.get("id")));
			return out;
		case "findass.do": {
			JsonArray found = new JsonArray();
			for (JsonElement c : arr("comments")) {
				if (str(c.getAsJsonObject(), "os_exhibit_Id").equals(p.get("exid"))) {
					found.add(c.deepCopy());
				}
			}
			out.add("list", found);
			return out;
		}
		case "comment.do": {
			String content = p.get("content");
			if (content.trim().isEmpty() || find(arr("exhibits"), "exhId", p.get("exid")) == null) {
				out.addProperty("code", 0);
				return out;
			}
			JsonObject c = new JsonObject();
			c.addProperty("assess_Id", nextId(arr("comments"), "assess_Id"));
			c.addProperty("member_Id", p.get("userid"));
			c.addProperty("os_exhibit_Id", p.get("exid"));
			c.addProperty("Assess", "");
			c.addProperty("Content", content);
			c.addProperty("Time", now());
			arr("comments").add(c);
			out.addProperty("code", 1);
			return out;
		}

		// ---- 问卷 ----
		case "questionlist.do":
			out.add("list", arr("questions").deepCopy());
			return out;
		case "findpush.do":
			out.addProperty("code", u != null && u.has("answers") ? 1 : 0);
			return out;
		case "getsubmit.do": {
			// json 是应用自己拼的 {'code':'0','list':{...}}，用单引号，宽松解析
			JsonReader reader = new JsonReader(new StringReader(p.get("json")));
			reader.setLenient(true);
			JsonObject submitted = JsonParser.parseReader(reader).getAsJsonObject();
			if (u != null) {
				u.add("answers", submitted.getAsJsonObject("list"));
			}
			out.addProperty("code", u == null ? 1 : 0);
			return out;
		}
		case "lookinpush.do":
			out.add("list", u != null && u.has("answers") ? u.get("answers").deepCopy() : new JsonObject());
			return out;

		// ---- 积分、任务、奖品 ----
		case "tasklist.do":
			out.add("list", arr("tasks").deepCopy());
			return out;
		case "renwulist.do": {
			JsonObject task = find(arr("tasks"), "mId", p.get("id"));
			boolean done = u != null && u.getAsJsonArray("done").contains(json(p.get("id")));
			out.addProperty("code", done ? "1" : "0");
			out.add("list", task == null ? new JsonArray() : list(task.deepCopy()));
			return out;
		}
		case "jifen.do": {
			// 新的在前
			JsonArray rows = new JsonArray();
			for (JsonElement h : arr("history")) {
				JsonObject row = h.getAsJsonObject();
				if (str(row, "userid").equals(p.get("userid"))) {
					JsonObject r = row.deepCopy();
					r.remove("userid");
					rows.add(r);
				}
			}
			JsonArray newest = new JsonArray();
			for (int i = rows.size() - 1; i >= 0; i--) {
				newest.add(rows.get(i));
			}
			out.add("list", newest);
			return out;
		}
		case "prizelist.do": {
			// 带 prid 时先兑换 (积分够且有库存)
			JsonObject prize = find(arr("prizes"), "pzId", p.get("prid"));
			if (u != null && prize != null && left(prize) > 0) {
				int cost = Integer.parseInt(str(prize, "pzPoint"));
				if (points(u) >= cost) {
					u.addProperty("mbPoint", points(u) - cost);
					prize.addProperty("pzCount", prize.get("pzCount").getAsInt() + 1);
					JsonObject x = new JsonObject();
					x.addProperty("userid", str(u, "mbId"));
					x.addProperty("pzId", str(prize, "pzId"));
					x.addProperty("exchangeId", String.format("%08d", random.nextInt(100000000)));
					x.addProperty("exchangeTime", now());
					x.addProperty("exchangeStatus", 0);
					arr("exchanges").add(x);
					addHistory(str(u, "mbId"), "兑换" + str(prize, "pzName"), "1", str(prize, "pzPoint"));
				}
			}
			JsonArray prizes = new JsonArray();
			for (JsonElement e : arr("prizes")) {
				JsonObject row = e.getAsJsonObject().deepCopy();
				row.addProperty("isPrize", exchanged(p.get("userid"), str(row, "pzId")) > 0 ? "1" : "0");
				prizes.add(row);
			}
			out.addProperty("code", u == null ? 0 : points(u));
			out.add("list", prizes);
			return out;
		}
		case "findnum.do": {
			JsonObject prize = find(arr("prizes"), "pzId", p.get("prid"));
			out.addProperty("code", prize == null ? 0 : left(prize));
			out.addProperty("num", exchanged(p.get("userid"), p.get("prid")));
			return out;
		}
		case "findprize.do":
			out.addProperty("code", exchanged(p.get("userid"), null));
			return out;
		case "prilist.do": {
			JsonArray rows = new JsonArray();
			for (JsonElement e : arr("exchanges")) {
				JsonObject x = e.getAsJsonObject();
				if (str(x, "userid").equals(p.get("userid"))) {
					JsonObject prize = find(arr("prizes"), "pzId", str(x, "pzId"));
					JsonObject row = x.deepCopy();
					row.remove("userid");
					row.addProperty("pzName", str(prize, "pzName"));
					row.addProperty("pzPoint", str(prize, "pzPoint"));
					rows.add(row);
				}
			}
			out.add("list", rows);
			return out;
		}
		case "colseprize.do": {
			// 删去该用户已领取的记录
			Iterator<JsonElement> it = arr("exchanges").iterator();
			while (it.hasNext()) {
				JsonObject x = it.next().getAsJsonObject();
				if (str(x, "userid").equals(p.get("userid")) && x.get("exchangeStatus").getAsInt() == 1) {
					it.remove();
				}
			}
			out.addProperty("code", "0");
			return out;
		}

		// ---- 站内信 ----
		case "infolist.do": {
			// 带 id (leiid) 时先删去该用户的这封信
			JsonArray rows = new JsonArray();
			Iterator<JsonElement> it = arr("inbox").iterator();
			while (it.hasNext()) {
				JsonObject copy = it.next().getAsJsonObject();
				if (!str(copy, "userid").equals(p.get("userid"))) {
					continue;
				}
				if (str(copy, "leiid").equals(p.get("id"))) {
					it.remove();
					continue;
				}
				JsonObject row = find(arr("messages"), "picId", str(copy, "picId")).deepCopy();
				row.addProperty("state", str(copy, "state"));
				row.addProperty("leiid", str(copy, "leiid"));
				rows.add(row);
			}
			out.addProperty("codes", u == null ? "0" : String.valueOf(points(u)));
			out.add("list", rows);
			return out;
		}
		case "inlist.do": {
			JsonObject m = find(arr("messages"), "picId", p.get("id"));
			out.add("list", m == null ? new JsonArray() : list(m.deepCopy()));
			return out;
		}
		case "newslog.do":
			// operate 0 读过，1 分享 (只计数)
			if ("0".equals(p.get("operate"))) {
				for (JsonElement e : arr("inbox")) {
					JsonObject copy = e.getAsJsonObject();
					if (str(copy, "userid").equals(p.get("userid")) && str(copy, "picId").equals(p.get("id"))) {
						copy.addProperty("state", "1");
					}
				}
			} else {
				count("shares", p.get("id"));
			}
			out.addProperty("code", 0);
			return out;

		// ---- 导航 (Unity) ----
		case "saveNavgation.do":
			if (u != null && !p.get("exhilin").isEmpty()) {
				JsonObject item = new JsonObject();
				item.addProperty("id", nextId(arr("navigation"), "id"));
				item.addProperty("userid", str(u, "mbId"));
				item.addProperty("exhilin", p.get("exhilin"));
				arr("navigation").add(item);
				out.addProperty("code", 1);
			} else {
				out.addProperty("code", 0);
			}
			return out;
		case "initNavgation.do": {
			JsonArray items = new JsonArray();
			for (JsonElement e : arr("navigation")) {
				JsonObject item = e.getAsJsonObject();
				if (str(item, "userid").equals(p.get("userid"))) {
					JsonObject row = item.deepCopy();
					row.remove("userid");
					items.add(row);
				}
			}
			out.add("list", items);
			return out;
		}
		case "deleteNavgation.do": {
			// extid 是条目 id 或保存时的 exhilin
			boolean removed = false;
			Iterator<JsonElement> it = arr("navigation").iterator();
			while (it.hasNext()) {
				JsonObject item = it.next().getAsJsonObject();
				if (str(item, "id").equals(p.get("extid")) || str(item, "exhilin").equals(p.get("extid"))) {
					it.remove();
					removed = true;
				}
			}
			out.addProperty("code", removed ? 1 : 0);
			return out;
		}
		default:
			return null;
		}
	}

	// ---- 数据的小工具 ----

	private JsonArray arr(String key) {
		return db.getAsJsonArray(key);
	}

	private static String str(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static JsonElement json(String s) {
		return new JsonPrimitive(s);
	}

	private static JsonArray list(JsonElement e) {
		JsonArray a = new JsonArray();
		a.add(e);
		return a;
	}

	private static JsonObject find(JsonArray a, String key, String value) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		for (JsonElement e : a) {
			if (str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject user(String id) {
		return find(arr("users"), "mbId", id);
	}

	private JsonObject byName(String name) {
		return find(arr("users"), "mbName", name);
	}

	private static String nextId(JsonArray a, String key) {
		int max = 0;
		for (JsonElement e : a) {
			max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), key)));
		}
		return String.valueOf(max + 1);
	}

	private static void addOnce(JsonArray a, String value) {
		if (!a.contains(json(value))) {
			a.add(value);
		}
	}

	private void count(String key, String what) {
		if (!db.has(key)) {
			db.add(key, new JsonObject());
		}
		JsonObject counts = db.getAsJsonObject(key);
		counts.addProperty(what, counts.has(what) ? counts.get(what).getAsInt() + 1 : 1);
	}

	private static int points(JsonObject u) {
		return u.get("mbPoint").getAsInt();
	}

	// 用户信息只给出 mb 开头的字段，积分是文本
	private static JsonObject userJson(JsonObject u) {
		JsonObject v = new JsonObject();
		for (Map.Entry<String, JsonElement> e : u.entrySet()) {
			if (e.getKey().startsWith("mb")) {
				v.add(e.getKey(), e.getValue().deepCopy());
			}
		}
		v.addProperty("mbPoint", String.valueOf(points(u)));
		return v;
	}

	private void addHistory(String userid, String name, String code, String num) {
		JsonObject h = new JsonObject();
		h.addProperty("userid", userid);
		h.addProperty("time", now());
		h.addProperty("name", name);
		h.addProperty("code", code);
		h.addProperty("num", num);
		arr("history").add(h);
	}

	// 展品图片 "目录/名称|文件[,名称|文件...]" 的第一张，作 ftplanet/Exhibit/ 下的路径
	private static String thumb(JsonObject x) {
		String first = str(x, "exhImgurlAndroid").split("/")[1].split(",")[0];
		return "APP/" + first.split("\\|")[1];
	}

	private JsonArray materials(String exaId) {
		JsonArray a = new JsonArray();
		for (JsonElement e : arr("materials")) {
			JsonObject m = e.getAsJsonObject();
			if (exaId == null || str(m, "exaId").equals(exaId)) {
				JsonObject row = m.deepCopy();
				row.remove("exaId");
				a.add(row);
			}
		}
		return a;
	}

	private static JsonArray names(JsonArray a) {
		JsonArray out = new JsonArray();
		for (JsonElement e : a) {
			JsonObject o = new JsonObject();
			o.addProperty("name", e.getAsString());
			out.add(o);
		}
		return out;
	}

	private static int left(JsonObject prize) {
		return prize.get("pzSum").getAsInt() - prize.get("pzCount").getAsInt();
	}

	// 该用户的兑换记录数 (pzId 为 null 时不分奖品)
	private int exchanged(String userid, String pzId) {
		int n = 0;
		for (JsonElement e : arr("exchanges")) {
			JsonObject x = e.getAsJsonObject();
			if (str(x, "userid").equals(userid) && (pzId == null || str(x, "pzId").equals(pzId))) {
				n++;
			}
		}
		return n;
	}

	private static boolean validDate(String date) {
		try {
			if (!date.isEmpty()) {
				LocalDate.parse(date);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static String now() {
		return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
	}

	private String code6() {
		return String.format("%06d", random.nextInt(1000000));
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private String updateXml() {
		JsonObject up = db.getAsJsonObject("update");
		// 系统属性 server.updateVersion 代替 seed.json 里的版本号 (测试可设为 "1.0")
		String version = System.getProperty("server.updateVersion", str(up, "version"));
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n"
				+ "\t<version>" + xml(version) + "</version>\n"
				+ "\t<description>" + xml(str(up, "description")) + "</description>\n"
				+ "\t<apkurl>" + xml(str(up, "apkurl")) + "</apkurl>\n</info>\n";
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;");
	}

	// ---- HTTP 的小工具 ----

	// 地址里的参数和表单正文 (UTF-8) 的参数；缺的参数当作空串
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				String v = super.get(key);
				return v == null ? "" : v;
			}
		};
		parseForm(ex.getRequestURI().getRawQuery(), p);
		try (InputStream in = ex.getRequestBody()) {
			parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void parseForm(String form, Map<String, String> p) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void sendFile(HttpExchange ex, String relative) throws IOException {
		File f = new File(dataDir, relative);
		if (relative.contains("..") || !f.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String n = f.getName().toLowerCase();
		String type = n.endsWith(".png") ? "image/png"
				: n.endsWith(".jpg") ? "image/jpeg"
				: n.endsWith(".mp3") ? "audio/mpeg"
				: n.endsWith(".mp4") ? "video/mp4"
				: n.endsWith(".txt") ? "text/plain;charset=UTF-8"
				: n.endsWith(".apk") ? "application/vnd.android.package-archive"
				: "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(f.toPath()));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
