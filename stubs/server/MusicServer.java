/*
 * Stand-in for the app's servers, which can't be had here: the store (host), lyrics and media
 * (lrcHost), listen cards (ctHost), orders (orderHost) and the app-recommend page (appHost), all on
 * one port of 127.0.0.1 (src/main/resources/jdmusic.config.properties); the push stand-in
 * (PushServer) listens on the next port. Start: java -cp <classes> server.MusicServer PORT
 * [catalogue.json] [--push FILE]; tests may call MusicServer.start(port, null, null) and stop().
 * Calls come as a form POST to /{functionId} or /client.action?functionId=..&body={json}; each
 * answer (code, message, count, payload) is computed from the request and catalogue.json.
 * Sign-in is a plain stand-in: accounts from the data file, register adds one, login goes through
 * the session-key exchange (Wire), the union login hands out a token for a web form; the session
 * is the cookie "sid", and calls that need a user answer code 13 without one. Billing is a plain
 * stand-in that answers unpaid: orders stay unpaid and nothing becomes bought (only test code may
 * call setPaid). Audio is a generated tone (Range gets 206), images are solid colours (Media).
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Json.Obj;

@SuppressWarnings("unchecked")
public final class MusicServer implements HttpHandler {
	private static final String JSON_TYPE = "application/json;charset=UTF-8";
	private static final Pattern SID = Pattern.compile("(?:^|[;\\s])sid=([0-9a-f]+)");

	private final HttpServer http;
	private final PushServer push;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Wire wire;
	private final Obj data;
	private final Map<String, Obj> songs, albums, singers, lyrics, lists, accounts;
	private final String secret = Wire.randomHex(8);

	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, Set<String>> follows = new HashMap<>();
	private final Map<String, Set<String>> paid = new HashMap<>();
	private final Map<String, List<Obj>> orders = new HashMap<>();
	private final Map<String, String> unionTokens = new HashMap<>();
	private final Set<String> cpaTokens = new HashSet<>();
	private final Map<String, String> downloadTokens = new HashMap<>();
	private final Map<String, byte[]> avatars = new HashMap<>();
	private int nextId = 1001;

	private static final class Session {
		String key;
		String user;
	}

	/** One call: the form fields, the JSON body of a function call, and what goes back. */
	private static final class Req {
		Map<String, String> p;
		Obj body = new Obj();
		String sid, base, setCookie;
	}

	public static void main(String[] args) throws Exception {
		String data = null, push = null;
		for (int i = 1; i < args.length; i++)
			if (args[i].equals("--push")) push = args[++i];
			else data = args[i];
		MusicServer s = start(Integer.parseInt(args[0]), data, push);
		System.out.println("music server listening on 127.0.0.1:" + s.port() + ", push on " + s.pushPort());
	}

	public static MusicServer start(int port, String dataFile) throws Exception {
		return start(port, dataFile, null);
	}

	/**
	 * Starts on the port (0 picks a free one); dataFile null reads the catalogue beside this class;
	 * pushFile (Title<TAB>Content lines) replaces the catalogue's push notices when given.
	 */
	public static MusicServer start(int port, String dataFile, String pushFile) throws Exception {
		InputStream in = dataFile != null ? new FileInputStream(dataFile) : MusicServer.class.getResourceAsStream("catalogue.json");
		if (in == null) in = new FileInputStream("stubs/server/catalogue.json");
		try (InputStream i = in) {
			Obj data = (Obj) Json.parse(new String(i.readAllBytes(), UTF_8));
			if (pushFile != null) {
				List<Object> notices = new ArrayList<>();
				for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(pushFile), UTF_8))
					if (line.contains("\t")) notices.add(obj("title", line.substring(0, line.indexOf('\t')), "content", line.substring(line.indexOf('\t') + 1)));
				data.put("pushMessages", notices);
			}
			return new MusicServer(port, data);
		}
	}

	private MusicServer(int port, Obj data) throws Exception {
		this.data = data;
		wire = new Wire();
		songs = index("songs", "id");
		albums = index("albums", "id");
		singers = index("singers", "id");
		lyrics = index("lyrics", "id");
		accounts = index("accounts", "name");
		lists = index("playlists", "id");
		lists.putAll(index("topics", "id"));
		lists.putAll(index("charts", "id"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.setExecutor(pool);
		http.start();
		push = new PushServer(port == 0 ? 0 : port + 1, (List<Object>) data.get("pushMessages"), pool);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The push stand-in's port: the HTTP port + 1 (any free one when started on 0). */
	public int pushPort() {
		return push.port();
	}

	public void stop() {
		push.stop();
		http.stop(0);
		pool.shutdown();
	}

	/** Test hook only: marks a song or album bought for an account. Nothing else makes anything bought. */
	public synchronized void setPaid(String user, String productId) {
		paid.computeIfAbsent(user, k -> new HashSet<>()).add(productId);
	}

	private Map<String, Obj> index(String list, String key) {
		Map<String, Obj> m = new LinkedHashMap<>();
		for (Object o : (List<Object>) data.get(list)) m.put(str(o, key), (Obj) o);
		return m;
	}

	// HTTP

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Req r = new Req();
			r.p = form(ex.getRequestURI().getRawQuery());
			r.p.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
			r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			Matcher m = SID.matcher(cookie == null ? "" : cookie);
			r.sid = m.find() ? m.group(1) : null;
			if (path.startsWith("/audio/")) {
				audio(ex, r, path.substring(7));
				return;
			}
			if (path.startsWith("/img/")) {
				image(ex, path.substring(5));
				return;
			}
			if (path.equals("/app.apk")) { // the newer version's package named by versionExecute_upgrade (filler bytes)
				send(ex, 200, "application/vnd.android.package-archive", new byte[1200000]);
				return;
			}
			if (path.equals("/unionLogin") || path.equals("/pay") || path.startsWith("/topic/") || path.endsWith("/applicationRecommendList.action")) {
				String page;
				synchronized (this) {
					page = path.equals("/unionLogin") ? unionLoginPage(r) : path.equals("/pay") ? payPage(r)
							: path.startsWith("/topic/") ? topicPage(path.substring(7)) : recommendPage(r);
				}
				send(ex, 200, "text/html;charset=UTF-8", ("<html><head><meta charset=\"UTF-8\"></head><body>" + page + "</body></html>").getBytes(UTF_8));
				return;
			}
			String fn = path.substring(1);
			if (path.equals("/client.action")) {
				fn = arg(r, "functionId");
				String b = r.p.get("body");
				if (b != null && !b.isEmpty()) r.body = (Obj) Json.parse(b);
			}
			Obj out;
			synchronized (this) {
				out = call(fn, r);
			}
			if (out == null) out = obj("code", -1, "message", "unknown function " + fn);
			if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
			send(ex, out.get("code").equals(-1) ? 404 : 200, JSON_TYPE, Json.write(out).getBytes(UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, JSON_TYPE, Json.write(obj("code", -1, "message", String.valueOf(e))).getBytes(UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	/** Form fields as the client writes them: values mostly not encoded, some with %XX or +. */
	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null) for (String part : s.split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) m.put(decode(part.substring(0, eq)), decode(part.substring(eq + 1)));
		}
		return m;
	}

	private static String decode(String s) {
		byte[] b = s.getBytes(UTF_8);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int i = 0; i < b.length; i++) {
			if (b[i] == '+') o.write(' ');
			else if (b[i] == '%' && i + 2 < b.length && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0) {
				o.write(Character.digit(b[i + 1], 16) * 16 + Character.digit(b[i + 2], 16));
				i += 2;
			} else o.write(b[i]);
		}
		return new String(o.toByteArray(), UTF_8);
	}

	// helpers

	static Obj obj(Object... kv) {
		Obj m = new Obj();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static String str(Object map, String key) {
		Object v = map == null ? null : ((Obj) map).get(key);
		return v == null ? "" : String.valueOf(v);
	}

	private static double num(Object map, String key) {
		Object v = ((Obj) map).get(key);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	private static String arg(Req r, String key) {
		return r.p.getOrDefault(key, "");
	}

	private static int intParam(Req r, String key, int def) {
		try {
			return Integer.parseInt(r.p.get(key).trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static Obj page(List<?> all, int page, int size, String key) {
		int from = Math.max(0, (page - 1) * size), to = Math.min(all.size(), from + Math.max(size, 0));
		return obj("code", 1, "message", "", "count", all.size(), key, from < to ? new ArrayList<>(all.subList(from, to)) : new ArrayList<>());
	}

	private static Obj fail(int code, String message) {
		return obj("code", code, "message", message);
	}

	private static Obj refused(int code, String message) {
		return obj("code", code, "success", false, "message", message);
	}

	private static Obj needLogin() {
		return fail(13, "登录已失效，请重新登录");
	}

	private Session newSession(Req r) {
		Session s = new Session();
		String sid = Wire.randomHex(16);
		sessions.put(sid, s);
		r.setCookie = "sid=" + sid;
		return s;
	}

	private String user(Req r) {
		Session s = r.sid == null ? null : sessions.get(r.sid);
		return s == null ? null : s.user;
	}

	/**
	 * Opens a field encrypted under the session key. The client keeps its key for the whole
	 * process while its cookie may be gone (after logout), so every known key is tried, the
	 * cookie's own first.
	 */
	private String open(Req r, String cipherText) {
		if (cipherText == null) return null;
		List<Session> tries = new ArrayList<>();
		if (r.sid != null && sessions.containsKey(r.sid)) tries.add(sessions.get(r.sid));
		tries.addAll(sessions.values());
		for (Session s : tries) {
			String t = s.key == null ? null : Wire.decrypt(cipherText, s.key);
			if (t != null) {
				r.p.put("@key", s.key);
				return t;
			}
		}
		return null;
	}

	private String image(Req r, String kind, String id) {
		return r.base + "/img/" + kind + "/" + URLEncoder.encode(id, UTF_8) + ".png";
	}

	private String singerName(Obj si) {
		return str(si, "zhName").isEmpty() ? str(si, "foreginName") : str(si, "zhName");
	}

	private Set<String> set(Map<String, Set<String>> m, String user) {
		return user == null ? new HashSet<>() : m.computeIfAbsent(user, k -> new LinkedHashSet<>());
	}

	private boolean bought(String user, Obj song) {
		Set<String> p = set(paid, user);
		return p.contains(str(song, "id")) || p.contains(str(song, "album"));
	}

	private boolean free(Obj song) {
		return num(song, "price") == 0;
	}

	/** Grant in the path of an audio URL handed out after the purchase check. */
	private String grant(String id) {
		return Wire.md5(id + secret).substring(0, 12);
	}

	private String audioUrl(Req r, String id, String rate, boolean granted) {
		return r.base + "/audio/" + id + "-" + rate + (granted ? "-" + grant(id) : "") + ".wav";
	}

	private Obj songJson(Req r, Obj song) {
		String u = user(r), id = str(song, "id");
		Obj al = albums.get(str(song, "album")), si = singers.get(str(al, "singer"));
		boolean bought = bought(u, song), listen = num(song, "listen") == 1;
		String url = free(song) || bought ? audioUrl(r, id, "64", true) : listen ? audioUrl(r, id, "p", false) : "";
		return obj("productId", id, "productName", str(song, "name"), "orgPrice", num(song, "price"),
				"zhName", str(si, "zhName"), "foreginName", str(si, "foreginName"), "singerId", str(si, "id"),
				"pid", bought ? "p" + id : "", "singleAlbum", str(al, "name"), "singleAlbumId", str(al, "id"),
				"lrcId", str(song, "lrc"), "url", url, "headImg", image(r, "album", str(al, "id")),
				"cover", image(r, "album", str(al, "id")), "productYN_State", 1, "isHighQuality", (int) num(song, "hq"),
				"orderId", "", "isFollow", set(follows, u).contains(id) ? 1 : 0, "isListen", listen ? 1 : 0,
				"releaseDate", str(al, "releaseDate"), "language", str(al, "language"));
	}

	private Obj albumJson(Req r, Obj al) {
		Obj si = singers.get(str(al, "singer"));
		String id = str(al, "id");
		return obj("productId", id, "productName", str(al, "name"), "zhName", str(si, "zhName"),
				"foreginName", str(si, "foreginName"), "cover", image(r, "album", id), "orgPrice", num(al, "price"),
				"singerId", str(si, "id"), "releaseDate", str(al, "releaseDate"), "language", str(al, "language"),
				"productYN_State", 1, "isHighQuality", (int) num(al, "hq"), "isFollow", set(follows, user(r)).contains(id) ? 1 : 0);
	}

	private Obj singerJson(Req r, Obj si) {
		String id = str(si, "id");
		return obj("id", id, "zhName", str(si, "zhName"), "foreginName", str(si, "foreginName"),
				"imagePath", image(r, "singer", id), "singerAlbums", albumsOf(id).size(), "songs", songsOf("singer", id).size(),
				"area", str(si, "area"), "des", str(si, "des"));
	}

	private List<Obj> albumsOf(String singer) {
		List<Obj> l = new ArrayList<>();
		for (Obj al : albums.values()) if (str(al, "singer").equals(singer)) l.add(al);
		return l;
	}

	/** Songs of an album ("album") or of a singer ("singer"). */
	private List<Obj> songsOf(String by, String id) {
		List<Obj> l = new ArrayList<>();
		for (Obj s : songs.values())
			if (by.equals("album") ? str(s, "album").equals(id) : str(albums.get(str(s, "album")), "singer").equals(id)) l.add(s);
		return l;
	}

	private Obj item(Req r, String id) {
		return songs.containsKey(id) ? songJson(r, songs.get(id)) : albums.containsKey(id) ? albumJson(r, albums.get(id)) : null;
	}

	private List<Object> items(Req r, List<Obj> l, boolean asSongs) {
		List<Object> out = new ArrayList<>();
		for (Obj m : l) out.add(asSongs ? songJson(r, m) : albumJson(r, m));
		return out;
	}

	private int sales(Obj si) {
		int n = 0;
		for (Obj s : songsOf("singer", str(si, "id"))) n += (int) num(s, "sales");
		return n;
	}

	// function ids

	private Obj call(String fn, Req r) throws Exception {
		String u = user(r);
		switch (fn) {
			// -- session key exchange and sign-in
			case "getRsaPublicKey.action":
				return obj("code", 1, "message", wire.invertedPublicKey());
			case "getSessionKey.action": {
				String envelope = wire.openEnvelope(arg(r, "envelopeKey"));
				if (envelope == null || envelope.isEmpty()) return fail(0, "安全验证失败");
				Session s = newSession(r);
				s.key = Wire.randomHex(12);
				return obj("code", 1, "message", Wire.encrypt(s.key, envelope));
			}
			case "login_login.action":
				return login(r);
			case "regedit.action":
				return register(r);
			case "login_logout.action":
				if (r.sid != null && sessions.containsKey(r.sid)) sessions.get(r.sid).user = null;
				return fail(0, "您已退出登录");
			case "getTokenKey.action": {
				String key = Wire.randomHex(16);
				unionTokens.put(key, "");
				return obj("code", 0, "url", r.base + "/unionLogin", "tokenKey", key);
			}
			case "getTokenValue.action": {
				String name = unionTokens.get(arg(r, "tokenKey"));
				if (name == null || name.isEmpty()) return fail(1, "tokenKey无效");
				unionTokens.remove(r.p.get("tokenKey"));
				newSession(r).user = name;
				return obj("code", 0, "tokenValue", obj("pin", name));
			}
			case "card_bindCard.action":
				return u == null ? needLogin() : fail(1, "绑定成功");
			case "api/myjd_getMyjdInfo.action":
				return u == null ? needLogin() : myjdInfo(r, u);
			case "myjd_uploadHeadImg.action": {
				if (u == null) return needLogin();
				try {
					avatars.put(u, Base64.getMimeDecoder().decode(arg(r, "img")));
				} catch (IllegalArgumentException e) {
					return obj("code", "fail", "message", "图片无效");
				}
				return obj("code", "success", "data", obj("smallImgUrl", image(r, "avatar", u)));
			}
			case "cpaToken_cpaToken.action": {
				if (arg(r, "c.uuid").isEmpty()) return fail(0, "缺少设备号");
				String token = Wire.randomHex(16);
				cpaTokens.add(token);
				return obj("code", 1, "data", token);
			}
			case "cpaPushData_cpaPushData.action": {
				Obj b = (Obj) Json.parse(r.p.getOrDefault("body", "{}"));
				return cpaTokens.remove(str(b, "token")) ? fail(1, "激活成功") : fail(0, "token无效");
			}
			case "opinion_addOpinion.action":
				return arg(r, "content").trim().isEmpty() ? fail(0, "请填写反馈内容") : fail(1, "感谢您的反馈");
			case "versionExecute_upgrade.action": {
				Obj v = (Obj) data.get("version");
				String mine = r.p.get("c.appMainVersion") + "." + r.p.get("c.appSubVersion") + "." + r.p.get("c.appBugVersion");
				return obj("code", 1, "isLatest", compareVersions(mine, str(v, "version")) >= 0,
						"data", obj("info", str(v, "info"), "url", r.base + "/app.apk", "version", str(v, "version"), "strategy", (int) num(v, "strategy")));
			}

			// -- store lists
			case "general_getList.action":
				return generalList(r);
			case "general_getMusicDetail.action": {
				Obj l = lists.get(arg(r, "g.objectId"));
				List<Object> out = new ArrayList<>();
				if (l != null) for (Object id : (List<Object>) l.get("items")) {
					Obj it = item(r, (String) id);
					if (it != null) out.add(it);
				}
				return page(out, intParam(r, "g.pageNumber", 1), intParam(r, "g.pageSize", 20), "data");
			}
			case "dosearch_searchContent.action":
				return search(r);
			case "hotword_getHotWordList.action":
				return page((List<Object>) data.get("hotWords"), intParam(r, "page", 1), intParam(r, "size", 20), "data");
			case "search_getSingerCatByGroup.action": {
				List<Object> groups = new ArrayList<>();
				for (Object g : (List<Object>) data.get("singerCats")) {
					List<Object> cats = new ArrayList<>();
					for (Object c : (List<Object>) ((Obj) g).get("cats"))
						cats.add(obj("id", str(c, "id"), "name", str(c, "name"), "imagePath", image(r, "cat", str(c, "id"))));
					groups.add(obj("name", str(g, "group"), "singerCatGroup", cats));
				}
				return obj("code", 1, "message", "", "count", groups.size(), "data", groups);
			}
			case "singer_getRecommentSingerByType.action":
			case "singer_getSingerInfobyType.action": {
				boolean rec = fn.startsWith("singer_getRecomment");
				String cat = arg(r, "catid"), initial = arg(r, "initial").toLowerCase();
				List<Obj> l = new ArrayList<>();
				for (Obj si : singers.values())
					if (str(si, "cat").equals(cat) && str(si, "foreginName").toLowerCase().startsWith(initial)) l.add(si);
				l.sort(rec ? Comparator.comparingInt(si -> -sales(si)) : Comparator.comparing(si -> str(si, "foreginName").toLowerCase()));
				List<Object> out = new ArrayList<>();
				for (Obj si : l) out.add(singerJson(r, si));
				return page(out, intParam(r, "page", 1), intParam(r, "pageRows", 20), "data");
			}
			case "pro_getSingleListBySingerId.action":
				return page(items(r, songsOf("singer", arg(r, "id")), true), intParam(r, "currentPage", 1), intParam(r, "resultNum", 20), "data");
			case "pro_getAlbumListBySingerId.action":
				return page(items(r, albumsOf(arg(r, "id")), false), intParam(r, "currentPage", 1), intParam(r, "resultNum", 20), "data");
			case "pro_getSingleListByAlbumId.action": {
				String id = arg(r, "id");
				// a status (16, or the album's order id) asks for the songs of a bought album: only an album the user bought has any
				if (!arg(r, "status").isEmpty()) {
					if (u == null) return needLogin();
					if (!set(paid, u).contains(id)) return page(new ArrayList<>(), 1, 20, "data");
				}
				return page(items(r, songsOf("album", id), true), intParam(r, "currentPage", 1), intParam(r, "resultNum", 20), "data");
			}
			case "pro_getResourceListBySkuId.action": {
				String id = arg(r, "id");
				List<Object> out = songs.containsKey(id) ? List.of(songJson(r, songs.get(id))) : items(r, songsOf("album", id), true);
				return page(out, 1, out.size(), "data");
			}

			// -- follows
			case "myAbout_getAboutList.action": {
				if (u == null) return needLogin();
				boolean wantSongs = intParam(r, "type", 2) == 2;
				List<Object> out = new ArrayList<>();
				for (String id : set(follows, u))
					if (wantSongs ? songs.containsKey(id) : albums.containsKey(id)) out.add(item(r, id));
				return page(out, intParam(r, "page", 1), intParam(r, "pageRows", 20), "data");
			}
			case "myAbout_addSongAbout.action":
			case "myAbout_addAlbumAbout.action": {
				if (u == null) return needLogin();
				String id = arg(r, "productId");
				if (!(fn.contains("Song") ? songs : albums).containsKey(id)) return fail(2, "商品不存在");
				return set(follows, u).add(id) ? fail(1, "关注成功") : fail(1, "已关注");
			}
			case "myAbout_removeProductAbout.action": {
				if (u == null) return needLogin();
				int n = 0;
				for (String id : arg(r, "followId").split(",")) if (set(follows, u).remove(id.trim())) n++;
				return n > 0 ? fail(1, "取消关注成功") : fail(2, "没有关注该商品");
			}

			// -- bought things (billing stand-in: only setPaid from tests fills these)
			case "download_getDownloadLst.action":
			case "orders_queryBuyedSingleInfo.action":
			case "orders_queryBuyedAlbumInfo.action":
				return u == null ? needLogin() : boughtList(fn, r, u);
			case "orders_queryOrderList.action": {
				if (u == null) return needLogin();
				List<Object> out = new ArrayList<>();
				for (Obj o : orders.getOrDefault(u, new ArrayList<>())) {
					Obj row = new Obj();
					row.putAll(o);
					row.remove("items");
					out.add(0, row);
				}
				return page(out, intParam(r, "o.currentPage", 1), intParam(r, "o.pageSize", 20), "data");
			}
			case "orders_queryOrderDetailInfo.action": {
				if (u == null) return needLogin();
				Obj o = order(u, arg(r, "o.orderId"));
				if (o == null) return fail(2, "订单不存在");
				Obj out = fail(1, "");
				out.put("orderData", obj("orderId", o.get("orderId"), "orderDetailList", o.get("items")));
				return out;
			}
			case "cart":
				return cart(r);
			case "genMusicToken":
				return u == null ? needLogin() : placeOrder(r, u);
			case "genOrderPayToken": {
				if (u == null) return needLogin();
				Obj o = order(u, str(r.body, "order_id"));
				if (o == null) return fail(1, "订单不存在");
				return obj("code", 0, "message", "", "orderId", o.get("orderId"), "token", Wire.randomHex(8),
						"url", r.base + "/pay?orderId=" + o.get("orderId"));
			}
			case "listenCardInfo": {
				List<Object> cards = (List<Object>) data.get("listenCards");
				return obj("code", 0, "message", "", "count", cards.size(), "cardList", cards);
			}

			// -- lyrics and media (lrcHost)
			case "getLrc":
			case "selectLrc":
				return lyrics(r);
			case "getPic":
				return pictures(r);
			case "getDownT":
				return downloadToken(r, u);
			case "getContents":
			case "getContentsFree":
			case "getFree":
			case "getFreeOnline":
			case "getFM":
			case "getBuy":
			case "getAlbum":
			case "getBuyOnline":
				return songUrls(fn, r, u);
			case "writeLog":
				return downloadTokens.remove("log:" + str(r.body, "logId")) != null ? fail(1, "ok") : fail(2, "logId无效");
			default:
				return null;
		}
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
			if (p != q) return p - q;
		}
		return 0;
	}

	// sign-in

	private Obj login(Req r) {
		String text = open(r, r.p.get("body"));
		Obj b;
		try {
			b = (Obj) Json.parse(text);
		} catch (Exception e) {
			return refused(0, "安全验证失败，请重试");
		}
		Obj acc = accounts.get(str(b, "loginname"));
		if (acc == null) return refused(2, "账户名不存在，请重新输入");
		if (!str(acc, "pwd").equals(str(b, "loginpwd"))) return refused(3, "账户名与密码不匹配，请重新输入");
		Session s = newSession(r);
		s.key = r.p.get("@key");
		s.user = str(acc, "name");
		return obj("code", 1, "success", true, "message", "登录成功", "userPin", s.user);
	}

	private Obj register(Req r) {
		String name = arg(r, "u.loginname").trim();
		String pwd = open(r, r.p.get("u.pwd")), pwd2 = open(r, r.p.get("u.pwd2"));
		if (pwd == null || pwd2 == null) return refused(0, "安全验证失败，请重试");
		if (name.isEmpty()) return refused(2, "用户名不能为空");
		if (accounts.containsKey(name)) return refused(2, "该用户名已被注册");
		if (!pwd.equals(pwd2)) return refused(2, "两次输入的密码不一致");
		accounts.put(name, obj("name", name, "pwd", pwd, "email", arg(r, "u.email")));
		return obj("code", 1, "success", true, "message", "注册成功");
	}

	private Obj myjdInfo(Req r, String u) {
		Set<String> p = set(paid, u);
		int card = 0; // a bought listen card makes the user a monthly (VIP) listener
		for (Object c : (List<Object>) data.get("listenCards"))
			if (p.contains(str(c, "itemId"))) card = 1;
		return obj("code", 1, "message", "", "data", obj("cardNo", "", "amountType", card, "userType", "普通会员", "tips", "",
				"hasDownNum", 0, "totalNum", p.size(), "serveEndTime", "", "aboutCount", set(follows, u).size(),
				"orderTotal", orders.getOrDefault(u, new ArrayList<>()).size(), "hasBuyedNum", p.size(),
				"smallImgUrl", image(r, avatars.containsKey(u) ? "avatar" : "user", u), "userScore", 0, "jingbean", 0,
				"balance", obj("amount", 0.0, "currency", obj("symbol", "￥"))));
	}

	/** The web form the union login opens; on success it hands the token back to the app. */
	private String unionLoginPage(Req r) {
		String key = arg(r, "tokenKey");
		if (!unionTokens.containsKey(key)) return "<p>登录请求无效</p>";
		String note = "";
		if (r.p.containsKey("loginname")) {
			Obj acc = accounts.get(r.p.get("loginname"));
			if (acc != null && str(acc, "pwd").equals(r.p.get("loginpwd"))) {
				unionTokens.put(key, str(acc, "name"));
				String back = "openapp.jdmusic://virtual?params=" + URLEncoder.encode(Json.write(obj("type", 1, "tokenKey", key)), UTF_8);
				return "<p>登录成功</p><a id=\"back\" href=\"" + back + "\">返回应用</a><script>location.href=document.getElementById('back').href;</script>";
			}
			note = "<p>账户名或密码错误</p>";
		}
		return note + "<form method=\"post\" action=\"/unionLogin\"><input type=\"hidden\" name=\"tokenKey\" value=\"" + key
				+ "\">账户名 <input name=\"loginname\"><br>密码 <input type=\"password\" name=\"loginpwd\"><br><input type=\"submit\" value=\"登录\"></form>";
	}

	/** The web page a banner topic with a url opens. */
	private String topicPage(String id) {
		Obj t = lists.get(id);
		return t == null ? "<p>页面不存在</p>" : "<h3>" + str(t, "name") + "</h3><p>" + str(t, "intro") + "</p>";
	}

	private String recommendPage(Req r) {
		return "<h3>应用推荐</h3><p>暂无推荐应用</p><p>客户端 " + arg(r, "client") + " " + arg(r, "clientVersion")
				+ "，屏幕 " + arg(r, "screen") + "</p>";
	}

	// store

	private Obj generalList(Req r) {
		int type = intParam(r, "g.type", 0), pn = intParam(r, "g.pageNumber", 1), ps = intParam(r, "g.pageSize", 20);
		List<Object> out = new ArrayList<>();
		String key = "data";
		if (type == 4) {
			List<Obj> l = new ArrayList<>(albums.values());
			l.sort(Comparator.comparing((Obj a) -> str(a, "releaseDate")).reversed());
			out = items(r, l, false);
			key = "dataProductVo";
		} else {
			String list = type == 7 ? "topics" : type == 1 ? "charts" : type == 2 ? "playlists" : null;
			if (list != null) for (Object o : (List<Object>) data.get(list)) {
				String id = str(o, "id");
				String url = str(o, "url").startsWith("/") ? r.base + str(o, "url") : str(o, "url"); // a page of this server
				if (type == 7) out.add(obj("id", id, "name", str(o, "name"), "imagePathDetail", image(r, "topic", id), "subType", (int) num(o, "subType"), "url", url));
				else out.add(obj("id", id, "name", str(o, "name"), "introduction", str(o, "intro"), "imagePath", image(r, list, id), "imagePathDetail", image(r, list, id)));
			}
		}
		return page(out, pn, ps, key);
	}

	private Obj search(Req r) {
		String text = arg(r, "searchtext").trim().toLowerCase(), sort = arg(r, "sort");
		boolean wantSongs = !"1".equals(r.p.get("searchtype"));
		List<Obj> hits = new ArrayList<>();
		for (Obj m : (wantSongs ? songs : albums).values()) {
			Obj al = wantSongs ? albums.get(str(m, "album")) : m, si = singers.get(str(al, "singer"));
			String hay = (str(m, "name") + "\n" + str(al, "name") + "\n" + str(si, "zhName") + "\n" + str(si, "foreginName")).toLowerCase();
			if (!text.isEmpty() && hay.contains(text)) hits.add(m);
		}
		if (sort.equals("sort_winsdate_desc"))
			hits.sort(Comparator.comparing((Obj m) -> str(wantSongs ? albums.get(str(m, "album")) : m, "releaseDate")).reversed());
		else if (sort.equals("sort_sale_desc")) hits.sort(Comparator.comparingDouble(m -> -num(m, "sales")));
		return page(items(r, hits, wantSongs), intParam(r, "page", 1), intParam(r, "pageRows", 20), "data");
	}

	private Obj boughtList(String fn, Req r, String u) {
		List<Object> out = new ArrayList<>();
		if (fn.contains("Album")) {
			for (Obj al : albums.values()) {
				if (!set(paid, u).contains(str(al, "id"))) continue;
				Obj a = albumJson(r, al);
				out.add(obj("type", 2, "itemId", a.get("productId"), "itemName", a.get("productName"), "zhName", a.get("zhName"),
						"jdPrice", a.get("orgPrice"), "orderId", "p" + a.get("productId"), "artistId", a.get("singerId"), "releaseDate", a.get("releaseDate"),
						"imagePath", a.get("cover"), "isHighQuality", a.get("isHighQuality"), "isFollow", a.get("isFollow")));
			}
		} else {
			for (Obj song : songs.values()) {
				if (!bought(u, song)) continue;
				Obj s = songJson(r, song);
				if (fn.startsWith("download")) {
					s.put("downloadTime", "");
					out.add(s);
				} else out.add(obj("type", 1, "itemId", s.get("productId"), "itemName", s.get("productName"), "zhName", s.get("zhName"),
						"itemType", 1, "jdPrice", s.get("orgPrice"), "orderId", "", "singerId", s.get("singerId"), "singleAlbum", s.get("singleAlbum"),
						"singleAlbumId", s.get("singleAlbumId"), "isFollow", s.get("isFollow"), "pid", s.get("pid")));
			}
		}
		String pg = fn.startsWith("download") ? "currentPage" : "o.currentPage", ps = fn.startsWith("download") ? "pageSize" : "o.pageSize";
		return page(out, intParam(r, pg, 1), intParam(r, ps, 20), "data");
	}

	// billing stand-in

	/** Cart lines for the skus of a {"TheSkus":[{"Id":..}]} body: songs, albums or listen cards. */
	private List<Obj> skus(Req r) {
		List<Obj> out = new ArrayList<>();
		Object list = r.body.get("TheSkus");
		if (list instanceof List) for (Object o : (List<Object>) list) {
			String id = str(o, "Id");
			Obj m = songs.containsKey(id) ? songs.get(id) : albums.get(id);
			String name = m != null ? str(m, "name") : null;
			double price = m != null ? num(m, "price") : 0;
			for (Object c : (List<Object>) data.get("listenCards"))
				if (str(c, "itemId").equals(id)) {
					name = str(c, "cardName");
					price = Double.parseDouble(str(c, "price"));
				}
			if (name != null) out.add(obj("id", id, "name", name, "price", price, "type", songs.containsKey(id) ? 1 : 2));
		}
		return out;
	}

	private Obj cart(Req r) {
		List<Object> lines = new ArrayList<>();
		double total = 0;
		List<Obj> skus = skus(r);
		for (Obj s : skus) {
			total += num(s, "price");
			lines.add(obj("shopId", s.get("id"), "shopName", s.get("name"), "shopPrice", String.format("%.2f", num(s, "price"))));
		}
		return obj("code", 0, "message", "", "cartResult", obj("originalPrice", total, "cashback", 0,
				"product", skus.isEmpty() ? "" : str(skus.get(0), "name"), "totalCostcontent", String.format("￥%.2f", total),
				"signalProductList", lines, "suitEntityList", new ArrayList<>()));
	}

	/** Places an order; it stays at status 1 (waiting for payment): the stand-in takes no payment. */
	private Obj placeOrder(Req r, String u) {
		List<Obj> skus = skus(r);
		if (skus.isEmpty()) return fail(1, "商品不存在");
		List<Object> lines = new ArrayList<>();
		double total = 0;
		for (Obj s : skus) {
			total += num(s, "price");
			String price = String.format("%.2f", num(s, "price"));
			lines.add(obj("itemId", s.get("id"), "itemName", s.get("name"), "zhName", "", "itemAmount", price, "jdPrice", price, "type", 0, "itemType", s.get("type")));
		}
		String id = String.valueOf(nextId++);
		orders.computeIfAbsent(u, k -> new ArrayList<>()).add(obj("orderId", id, "orderStatus", 1,
				"created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")), "payNo", "",
				"totalAmount", String.format("%.2f", total), "firstProductName", str(skus.get(0), "name"), "items", lines));
		return obj("code", 0, "message", "下单成功", "orderId", id, "token", Wire.randomHex(8));
	}

	private Obj order(String u, String id) {
		for (Obj o : orders.getOrDefault(u, new ArrayList<>())) if (str(o, "orderId").equals(id)) return o;
		return null;
	}

	private String payPage(Req r) {
		for (List<Obj> l : orders.values())
			for (Obj o : l)
				if (str(o, "orderId").equals(r.p.get("orderId")))
					return "<h3>订单 " + o.get("orderId") + "</h3><p>应付 ￥" + o.get("totalAmount") + "（" + o.get("firstProductName")
							+ "）</p><p>本环境不提供支付，订单保持未付款。</p>";
		return "<p>订单不存在</p>";
	}

	// lyrics and media

	private static String tag(String lrc, String name) {
		Matcher m = Pattern.compile("\\[" + name + ":([^\\]]*)\\]").matcher(lrc);
		return m.find() ? m.group(1) : "";
	}

	private Obj lyrics(Req r) {
		String lrcid = str(r.body, "lrcid"), musicid = str(r.body, "musicid"), name = str(r.body, "lrcname").toLowerCase(), singer = str(r.body, "singer").toLowerCase();
		List<Obj> hits = new ArrayList<>();
		for (Obj l : lyrics.values()) {
			String lrc = str(l, "lrc");
			if (!lrcid.isEmpty() ? str(l, "id").equals(lrcid)
					: songs.containsKey(musicid) ? str(l, "song").equals(musicid)
					: !name.isEmpty() && tag(lrc, "ti").toLowerCase().contains(name)) hits.add(l);
		}
		List<Obj> bySinger = new ArrayList<>();
		for (Obj l : hits) if (!singer.isEmpty() && tag(str(l, "lrc"), "ar").toLowerCase().contains(singer)) bySinger.add(l);
		if (!bySinger.isEmpty()) hits = bySinger;
		if (hits.isEmpty()) return fail(104, "没有找到歌词");
		List<Object> out = new ArrayList<>();
		for (Obj l : hits) {
			String lrc = str(l, "lrc");
			out.add(obj("lrc", lrc, "singer", tag(lrc, "ar"), "lrcid", str(l, "id"), "album", str(albums.get(str(songs.get(str(l, "song")), "album")), "name"),
					"contentid", str(l, "song"), "lyricName", tag(lrc, "ti")));
		}
		return obj("code", hits.size() == 1 ? 101 : 102, "message", "", "count", out.size(), "datalist", out);
	}

	private Obj pictures(Req r) {
		List<Object> out = new ArrayList<>();
		Object list = r.body.get("list");
		if (list instanceof List) for (Object q : (List<Object>) list) {
			Obj al = null;
			for (Obj a : albums.values()) if (str(a, "name").equalsIgnoreCase(str(q, "album"))) al = a;
			for (Obj s : songs.values()) if (al == null && str(s, "name").equalsIgnoreCase(str(q, "musicname"))) al = albums.get(str(s, "album"));
			if (al == null) continue;
			Obj si = singers.get(str(al, "singer"));
			out.add(obj("singer", singerName(si), "musicname", str(q, "musicname"), "urltop", image(r, "singer", str(si, "id")),
					"album", str(al, "name"), "urllist", image(r, "album", str(al, "id"))));
		}
		return out.isEmpty() ? fail(104, "没有找到图片") : obj("code", 103, "message", "", "datalist", out);
	}

	/** getDownT: a token whose signature (DeviceInfo.signParams) the audio request must bring back. */
	private Obj downloadToken(Req r, String u) {
		Obj song = songs.get(str(r.body, "musicid"));
		if (song == null) return fail(404, "歌曲不存在");
		String ttype = str(r.body, "ttype");
		boolean ok = ttype.equals("03") ? num(song, "listen") == 1 || free(song) : free(song) || bought(u, song);
		if (!ok) return fail(402, "您尚未购买该歌曲");
		String token = Wire.randomHex(8), mask;
		do {
			mask = String.format("%5s", Integer.toBinaryString(Wire.RANDOM.nextInt(32))).replace(' ', '0');
		} while (!mask.contains("1"));
		String[] parts = {"android", arg(r, "clientVersion"), arg(r, "osVersion"), arg(r, "uuid"), str(song, "id")};
		StringBuilder signed = new StringBuilder();
		for (int i = 0; i < 5; i++) if (mask.charAt(i) == '1') signed.append(parts[i], 0, Math.min(2, parts[i].length()));
		downloadTokens.put(Wire.md5(token + signed), str(song, "id"));
		Obj out = obj("code", 301, "message", "", "token", token, "severtype", mask);
		if (ttype.equals("10") || ttype.equals("11")) {
			String log = String.valueOf(nextId++);
			downloadTokens.put("log:" + log, str(song, "id"));
			out.put("logid", log);
		}
		return out;
	}

	/** The download / online-play URL calls; each checks that the song may be had that way. */
	private Obj songUrls(String fn, Req r, String u) {
		Obj song = songs.get(str(r.body, "musicid"));
		if (song == null) return fail(404, "歌曲不存在");
		boolean free = free(song), bought = bought(u, song);
		boolean ok = fn.equals("getContents") || fn.equals("getFM") ? free || bought
				: fn.startsWith("getBuy") || fn.equals("getAlbum") ? bought : free;
		if (!ok) return fail(402, free || bought ? "该歌曲不能以此方式获取" : "您尚未购买该歌曲");
		String id = str(song, "id");
		List<Object> urls = new ArrayList<>(), qualities = new ArrayList<>();
		String want = str(r.body, "bitRate");
		for (int kbps : new int[] {64, 128}) {
			if (!want.isEmpty() && (want.equals("64k") || want.equals("128k")) && !want.equals(kbps + "k")) continue;
			urls.add(obj("musicid", id, "url", audioUrl(r, id, String.valueOf(kbps), true), "mtype", "wav", "bitrate", kbps + "k"));
			qualities.add(obj("qualityType", kbps == 64 ? "标准品质" : "高品质", "bitRateData", kbps + "k", "fileFormatData", "wav",
					"sizeStr", (44 + kbps * 1000 / 8 * 20) / 1024 + "KB", "sku", id, "needVIP", 0));
		}
		Obj out = obj("code", 401, "message", "", "datalist", urls);
		if (fn.equals("getFM")) out.put("data", qualities);
		return out;
	}

	/**
	 * /audio/{id}-{64|128}[-grant].wav is the whole song (20 s tone), /audio/{id}-p.wav a 6 s preview.
	 * The whole song needs a free song, a grant from a checked URL call, or a download token.
	 */
	private void audio(HttpExchange ex, Req r, String name) throws IOException {
		String[] parts = name.replace(".wav", "").split("-");
		Obj song = songs.get(parts[0]);
		if (song == null || parts.length < 2) {
			send(ex, 404, "text/plain", "no such song".getBytes(UTF_8));
			return;
		}
		String id = parts[0], token = r.p.get("token");
		boolean ok;
		synchronized (this) {
			ok = parts[1].equals("p") ? num(song, "listen") == 1 || free(song)
					: (free(song) || parts.length > 2 && parts[2].equals(grant(id))) && (token == null || id.equals(downloadTokens.get(token)));
		}
		if (!ok) {
			send(ex, 403, "text/plain", "not allowed".getBytes(UTF_8));
			return;
		}
		byte[] wav = Media.tone(parts[1].equals("128") ? 16000 : 8000, parts[1].equals("p") ? 6 : 20, 220 + Math.abs(id.hashCode() % 12) * 40);
		String range = ex.getRequestHeaders().getFirst("Range");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range == null || !range.startsWith("bytes=")) {
			send(ex, 200, "audio/x-wav", wav);
			return;
		}
		String[] se = range.substring(6).split("-", -1);
		int from = se[0].isEmpty() ? Math.max(0, wav.length - Integer.parseInt(se[1])) : Integer.parseInt(se[0]);
		int to = se[0].isEmpty() || se[1].isEmpty() ? wav.length - 1 : Math.min(wav.length - 1, Integer.parseInt(se[1]));
		if (from >= wav.length || from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + wav.length);
			send(ex, 416, "text/plain", new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + wav.length);
		byte[] part = new byte[to - from + 1];
		System.arraycopy(wav, from, part, 0, part.length);
		send(ex, 206, "audio/x-wav", part);
	}

	/** /img/{kind}/{id}.png: a solid colour picked from kind and id; /img/avatar/{user}.png: the uploaded photo. */
	private void image(HttpExchange ex, String name) throws IOException {
		String key = name.replaceAll("\\.png$", "");
		byte[] photo;
		synchronized (this) {
			photo = key.startsWith("avatar/") ? avatars.get(key.substring(7)) : null;
		}
		if (photo != null) send(ex, 200, "image/jpeg", photo);
		else send(ex, 200, "image/png", Media.png(120, key.hashCode() & 0xffffff | 0x404040));
	}
}
