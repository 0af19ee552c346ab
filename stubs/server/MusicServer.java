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
 * call setPaid). Audio is a silent MP3 tagged with the song's title, singer and album (Range gets
 * 206), images are solid colours (Media).
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
		Map<String, String> params;
		Obj body = new Obj();
		String sid, base, setCookie;
	}

	public static void main(String[] args) throws Exception {
		String data = null, push = null;
		for (int i = 1; i < args.length; i++) {
			if (args[i].equals("--push")) {
				push = args[++i];
			} else {
				data = args[i];
			}
		}
		MusicServer server = start(Integer.parseInt(args[0]), data, push);
		System.out.println("music server listening on 127.0.0.1:" + server.port() + ", push on " + server.pushPort());
	}

	public static MusicServer start(int port, String dataFile) throws Exception {
		return start(port, dataFile, null);
	}

	/**
	 * Starts on the port (0 picks a free one); dataFile null reads the catalogue beside this class;
	 * pushFile (Title<TAB>Content lines) replaces the catalogue's push notices when given.
	 */
	public static MusicServer start(int port, String dataFile, String pushFile) throws Exception {
		InputStream stream = dataFile != null ? new FileInputStream(dataFile) : MusicServer.class.getResourceAsStream("catalogue.json");
		if (stream == null) {
			stream = new FileInputStream("stubs/server/catalogue.json");
		}
		try (InputStream input = stream) {
			Obj data = (Obj) Json.parse(new String(input.readAllBytes(), UTF_8));
			if (pushFile != null) {
				List<Object> notices = new ArrayList<>();
				for (String line : Files.readAllLines(Paths.get(pushFile), UTF_8)) {
					if (line.contains("\t")) {
						notices.add(obj("title", line.substring(0, line.indexOf('\t')), "content", line.substring(line.indexOf('\t') + 1)));
					}
				}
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
		paid.computeIfAbsent(user, key -> new HashSet<>()).add(productId);
	}

	private Map<String, Obj> index(String list, String key) {
		Map<String, Obj> map = new LinkedHashMap<>();
		for (Object item : (List<Object>) data.get(list)) {
			map.put(str(item, key), (Obj) item);
		}
		return map;
	}

	// HTTP

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Req req = new Req();
			req.params = form(exchange.getRequestURI().getRawQuery());
			// The body's fields are put after the query's fields, so a field sent in both places
			// takes the body's value. Within one string, a repeated name keeps its last value.
			req.params.putAll(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
			req.base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			Matcher matcher = SID.matcher(cookie == null ? "" : cookie);
			req.sid = matcher.find() ? matcher.group(1) : null;
			if (path.startsWith("/audio/")) {
				audio(exchange, req, path.substring(7));
				return;
			}
			if (path.startsWith("/img/")) {
				image(exchange, path.substring(5));
				return;
			}
			if (path.equals("/app.apk")) { // the newer version's package named by versionExecute_upgrade (filler bytes)
				send(exchange, 200, "application/vnd.android.package-archive", new byte[1200000]);
				return;
			}
			if (path.equals("/unionLogin") || path.equals("/pay") || path.startsWith("/topic/") || path.equals("/register_protocol.htm")
					|| path.endsWith("/applicationRecommendList.action")) {
				String page;
				synchronized (this) {
					page = path.equals("/unionLogin") ? unionLoginPage(req) : path.equals("/pay") ? payPage(req)
							: path.startsWith("/topic/") ? topicPage(path.substring(7)) : path.equals("/register_protocol.htm") ? agreementPage()
							: recommendPage(req);
				}
				send(exchange, 200, "text/html;charset=UTF-8", ("<html><head><meta charset=\"UTF-8\"></head><body>" + page + "</body></html>").getBytes(UTF_8));
				return;
			}
			String function = path.substring(1);
			if (path.equals("/client.action")) {
				function = arg(req, "functionId");
				String body = req.params.get("body");
				if (body != null && !body.isEmpty()) {
					req.body = (Obj) Json.parse(body);
				}
			}
			Obj out;
			synchronized (this) {
				out = call(function, req);
			}
			if (out == null) {
				out = obj("code", -1, "message", "unknown function " + function);
			}
			if (req.setCookie != null) {
				exchange.getResponseHeaders().add("Set-Cookie", req.setCookie);
			}
			send(exchange, out.get("code").equals(-1) ? 404 : 200, JSON_TYPE, Json.write(out).getBytes(UTF_8));
		} catch (Exception error) {
			error.printStackTrace();
			send(exchange, 500, JSON_TYPE, Json.write(obj("code", -1, "message", String.valueOf(error))).getBytes(UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		// HttpServer takes -1 to mean no body, so an empty array (the 416 answer) sends headers
		// only. A length of 0 would instead mean chunked output.
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Form fields as the client writes them: values mostly not encoded, some with %XX or +. */
	private static Map<String, String> form(String text) {
		Map<String, String> fields = new HashMap<>();
		if (text != null) {
			for (String part : text.split("&")) {
				int equals = part.indexOf('=');
				if (equals > 0) {
					fields.put(decode(part.substring(0, equals)), decode(part.substring(equals + 1)));
				}
			}
		}
		return fields;
	}

	private static String decode(String text) {
		byte[] bytes = text.getBytes(UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == '+') {
				out.write(' ');
			} else if (bytes[i] == '%' && i + 2 < bytes.length && Character.digit(bytes[i + 1], 16) >= 0 && Character.digit(bytes[i + 2], 16) >= 0) {
				out.write(Character.digit(bytes[i + 1], 16) * 16 + Character.digit(bytes[i + 2], 16));
				i += 2;
			} else {
				out.write(bytes[i]);
			}
		}
		return new String(out.toByteArray(), UTF_8);
	}

	// helpers

	static Obj obj(Object... keysAndValues) {
		Obj map = new Obj();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static String str(Object map, String key) {
		Object value = map == null ? null : ((Obj) map).get(key);
		return value == null ? "" : String.valueOf(value);
	}

	private static double num(Object map, String key) {
		Object value = ((Obj) map).get(key);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	private static String arg(Req req, String key) {
		return req.params.getOrDefault(key, "");
	}

	private static int intParam(Req req, String key, int fallback) {
		try {
			return Integer.parseInt(req.params.get(key).trim());
		} catch (Exception ignore) {
			return fallback;
		}
	}

	private static Obj page(List<?> all, int page, int size, String key) {
		int from = Math.max(0, (page - 1) * size), until = Math.min(all.size(), from + Math.max(size, 0));
		return obj("code", 1, "message", "", "count", all.size(), key, from < until ? new ArrayList<>(all.subList(from, until)) : new ArrayList<>());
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

	private Session newSession(Req req) {
		Session session = new Session();
		String sid = Wire.randomHex(16);
		sessions.put(sid, session);
		req.setCookie = "sid=" + sid;
		return session;
	}

	private String user(Req req) {
		Session session = req.sid == null ? null : sessions.get(req.sid);
		return session == null ? null : session.user;
	}

	/**
	 * Opens a field encrypted under the session key. The client keeps its key for the whole
	 * process while its cookie may be gone (after logout), so every known key is tried, the
	 * cookie's own first.
	 */
	private String open(Req req, String cipherText) {
		if (cipherText == null) {
			return null;
		}
		List<Session> tries = new ArrayList<>();
		if (req.sid != null && sessions.containsKey(req.sid)) {
			tries.add(sessions.get(req.sid));
		}
		tries.addAll(sessions.values());
		for (Session session : tries) {
			String plain = session.key == null ? null : Wire.decrypt(cipherText, session.key);
			if (plain != null) {
				req.params.put("@key", session.key);
				return plain;
			}
		}
		return null;
	}

	private String image(Req req, String kind, String itemId) {
		return req.base + "/img/" + kind + "/" + URLEncoder.encode(itemId, UTF_8) + ".png";
	}

	private String singerName(Obj singer) {
		return str(singer, "zhName").isEmpty() ? str(singer, "foreginName") : str(singer, "zhName");
	}

	private Set<String> set(Map<String, Set<String>> map, String user) {
		return user == null ? new HashSet<>() : map.computeIfAbsent(user, key -> new LinkedHashSet<>());
	}

	private boolean bought(String user, Obj song) {
		Set<String> bought = set(paid, user);
		return bought.contains(str(song, "id")) || bought.contains(str(song, "album"));
	}

	private boolean free(Obj song) {
		return num(song, "price") == 0;
	}

	/** Grant in the path of an audio URL handed out after the purchase check. */
	private String grant(String songId) {
		return Wire.md5(songId + secret).substring(0, 12);
	}

	private String audioUrl(Req req, String songId, String rate, boolean granted) {
		return req.base + "/audio/" + songId + "-" + rate + (granted ? "-" + grant(songId) : "") + ".mp3";
	}

	private Obj songJson(Req req, Obj song) {
		String user = user(req), songId = str(song, "id");
		Obj album = albums.get(str(song, "album")), singer = singers.get(str(album, "singer"));
		boolean bought = bought(user, song), listen = num(song, "listen") == 1;
		String url = free(song) || bought ? audioUrl(req, songId, "64", true) : listen ? audioUrl(req, songId, "p", false) : "";
		return obj("productId", songId, "productName", str(song, "name"), "orgPrice", num(song, "price"),
				"zhName", str(singer, "zhName"), "foreginName", str(singer, "foreginName"), "singerId", str(singer, "id"),
				"pid", bought ? "p" + songId : "", "singleAlbum", str(album, "name"), "singleAlbumId", str(album, "id"),
				"lrcId", str(song, "lrc"), "url", url, "headImg", image(req, "album", str(album, "id")),
				"cover", image(req, "album", str(album, "id")), "productYN_State", 1, "isHighQuality", (int) num(song, "hq"),
				"orderId", "", "isFollow", set(follows, user).contains(songId) ? 1 : 0, "isListen", listen ? 1 : 0,
				"releaseDate", str(album, "releaseDate"), "language", str(album, "language"));
	}

	private Obj albumJson(Req req, Obj album) {
		Obj singer = singers.get(str(album, "singer"));
		String albumId = str(album, "id");
		return obj("productId", albumId, "productName", str(album, "name"), "zhName", str(singer, "zhName"),
				"foreginName", str(singer, "foreginName"), "cover", image(req, "album", albumId), "orgPrice", num(album, "price"),
				"singerId", str(singer, "id"), "releaseDate", str(album, "releaseDate"), "language", str(album, "language"),
				"productYN_State", 1, "isHighQuality", (int) num(album, "hq"), "isFollow", set(follows, user(req)).contains(albumId) ? 1 : 0);
	}

	private Obj singerJson(Req req, Obj singer) {
		String singerId = str(singer, "id");
		return obj("id", singerId, "zhName", str(singer, "zhName"), "foreginName", str(singer, "foreginName"),
				"imagePath", image(req, "singer", singerId), "singerAlbums", albumsOf(singerId).size(), "songs", songsOf("singer", singerId).size(),
				"area", str(singer, "area"), "des", str(singer, "des"));
	}

	private List<Obj> albumsOf(String singer) {
		List<Obj> list = new ArrayList<>();
		for (Obj album : albums.values()) {
			if (str(album, "singer").equals(singer)) {
				list.add(album);
			}
		}
		return list;
	}

	/** Songs of an album ("album") or of a singer ("singer"). */
	private List<Obj> songsOf(String kind, String ownerId) {
		List<Obj> list = new ArrayList<>();
		for (Obj song : songs.values()) {
			if (kind.equals("album") ? str(song, "album").equals(ownerId) : str(albums.get(str(song, "album")), "singer").equals(ownerId)) {
				list.add(song);
			}
		}
		return list;
	}

	private Obj item(Req req, String itemId) {
		return songs.containsKey(itemId) ? songJson(req, songs.get(itemId)) : albums.containsKey(itemId) ? albumJson(req, albums.get(itemId)) : null;
	}

	private List<Object> items(Req req, List<Obj> list, boolean asSongs) {
		List<Object> out = new ArrayList<>();
		for (Obj item : list) {
			out.add(asSongs ? songJson(req, item) : albumJson(req, item));
		}
		return out;
	}

	private int sales(Obj singer) {
		int total = 0;
		for (Obj song : songsOf("singer", str(singer, "id"))) {
			total += (int) num(song, "sales");
		}
		return total;
	}

	// function ids

	private Obj call(String function, Req req) throws Exception {
		String user = user(req);
		switch (function) {
			// -- session key exchange and sign-in
			case "getRsaPublicKey.action":
				return obj("code", 1, "message", wire.invertedPublicKey());
			case "getSessionKey.action": {
				String envelope = wire.openEnvelope(arg(req, "envelopeKey"));
				if (envelope == null || envelope.isEmpty()) {
					return fail(0, "安全验证失败");
				}
				Session session = newSession(req);
				session.key = Wire.randomHex(12);
				return obj("code", 1, "message", Wire.encrypt(session.key, envelope));
			}
			case "login_login.action":
				return login(req);
			case "regedit.action":
				return register(req);
			case "login_logout.action":
				if (req.sid != null && sessions.containsKey(req.sid)) {
					sessions.get(req.sid).user = null;
				}
				return fail(0, "您已退出登录");
			case "getTokenKey.action": {
				String key = Wire.randomHex(16);
				unionTokens.put(key, "");
				return obj("code", 0, "url", req.base + "/unionLogin", "tokenKey", key);
			}
			case "getTokenValue.action": {
				String name = unionTokens.get(arg(req, "tokenKey"));
				if (name == null || name.isEmpty()) {
					return fail(1, "tokenKey无效");
				}
				unionTokens.remove(req.params.get("tokenKey"));
				newSession(req).user = name;
				return obj("code", 0, "tokenValue", obj("pin", name));
			}
			case "card_bindCard.action": // the card of a union id (c.usid) the data knows
				if (user == null) {
					return needLogin();
				}
				return ((List<Object>) data.get("cardUnions")).contains(arg(req, "c.usid")) ? fail(1, "绑定成功") : fail(2, "卡片不存在");
			case "api/myjd_getMyjdInfo.action":
				return user == null ? needLogin() : myjdInfo(req, user);
			case "myjd_uploadHeadImg.action": {
				if (user == null) {
					return needLogin();
				}
				try {
					avatars.put(user, Base64.getMimeDecoder().decode(arg(req, "img")));
				} catch (IllegalArgumentException ignore) {
					return obj("code", "fail", "message", "图片无效");
				}
				return obj("code", "success", "data", obj("smallImgUrl", image(req, "avatar", user)));
			}
			case "cpaToken_cpaToken.action": {
				if (arg(req, "c.uuid").isEmpty()) {
					return fail(0, "缺少设备号");
				}
				String token = Wire.randomHex(16);
				cpaTokens.add(token);
				return obj("code", 1, "data", token);
			}
			case "cpaPushData_cpaPushData.action": {
				Obj body = (Obj) Json.parse(req.params.getOrDefault("body", "{}"));
				return cpaTokens.remove(str(body, "token")) ? fail(1, "激活成功") : fail(0, "token无效");
			}
			case "opinion_addOpinion.action":
				return arg(req, "content").trim().isEmpty() ? fail(0, "请填写反馈内容") : fail(1, "感谢您的反馈");
			case "versionExecute_upgrade.action": {
				Obj version = (Obj) data.get("version");
				String mine = req.params.get("c.appMainVersion") + "." + req.params.get("c.appSubVersion") + "." + req.params.get("c.appBugVersion");
				return obj("code", 1, "isLatest", compareVersions(mine, str(version, "version")) >= 0,
						"data", obj("info", str(version, "info"), "url", req.base + "/app.apk", "version", str(version, "version"), "strategy", (int) num(version, "strategy")));
			}

			// -- store lists
			case "general_getList.action":
				return generalList(req);
			case "general_getMusicDetail.action": {
				Obj list = lists.get(arg(req, "g.objectId"));
				List<Object> out = new ArrayList<>();
				if (list != null) {
					for (Object itemId : (List<Object>) list.get("items")) {
						Obj item = item(req, (String) itemId);
						if (item != null) {
							out.add(item);
						}
					}
				}
				return page(out, intParam(req, "g.pageNumber", 1), intParam(req, "g.pageSize", 20), "data");
			}
			case "dosearch_searchContent.action":
				return search(req);
			case "hotword_getHotWordList.action":
				return page((List<Object>) data.get("hotWords"), intParam(req, "page", 1), intParam(req, "size", 20), "data");
			case "search_getSingerCatByGroup.action": {
				List<Object> groups = new ArrayList<>();
				for (Object group : (List<Object>) data.get("singerCats")) {
					List<Object> cats = new ArrayList<>();
					for (Object cat : (List<Object>) ((Obj) group).get("cats")) {
						cats.add(obj("id", str(cat, "id"), "name", str(cat, "name"), "imagePath", image(req, "cat", str(cat, "id"))));
					}
					groups.add(obj("name", str(group, "group"), "singerCatGroup", cats));
				}
				return obj("code", 1, "message", "", "count", groups.size(), "data", groups);
			}
			case "singer_getRecommentSingerByType.action":
			case "singer_getSingerInfobyType.action": {
				boolean recommended = function.startsWith("singer_getRecomment");
				String cat = arg(req, "catid"), initial = arg(req, "initial").toLowerCase();
				List<Obj> list = new ArrayList<>();
				for (Obj singer : singers.values()) {
					if (str(singer, "cat").equals(cat) && str(singer, "foreginName").toLowerCase().startsWith(initial)) {
						list.add(singer);
					}
				}
				list.sort(recommended ? Comparator.comparingInt(singer -> -sales(singer)) : Comparator.comparing(singer -> str(singer, "foreginName").toLowerCase()));
				List<Object> out = new ArrayList<>();
				for (Obj singer : list) {
					out.add(singerJson(req, singer));
				}
				return page(out, intParam(req, "page", 1), intParam(req, "pageRows", 20), "data");
			}
			case "pro_getSingleListBySingerId.action":
				return page(items(req, songsOf("singer", arg(req, "id")), true), intParam(req, "currentPage", 1), intParam(req, "resultNum", 20), "data");
			case "pro_getAlbumListBySingerId.action":
				return page(items(req, albumsOf(arg(req, "id")), false), intParam(req, "currentPage", 1), intParam(req, "resultNum", 20), "data");
			case "pro_getSingleListByAlbumId.action": {
				String albumId = arg(req, "id");
				// a status (16, or the album's order id) asks for the songs of a bought album: only an album the user bought has any
				if (!arg(req, "status").isEmpty()) {
					if (user == null) {
						return needLogin();
					}
					if (!set(paid, user).contains(albumId)) {
						return page(new ArrayList<>(), 1, 20, "data");
					}
				}
				return page(items(req, songsOf("album", albumId), true), intParam(req, "currentPage", 1), intParam(req, "resultNum", 20), "data");
			}
			case "pro_getResourceListBySkuId.action": {
				String skuId = arg(req, "id");
				List<Object> out = songs.containsKey(skuId) ? List.of(songJson(req, songs.get(skuId))) : items(req, songsOf("album", skuId), true);
				return page(out, 1, out.size(), "data");
			}

			// -- follows
			case "myAbout_getAboutList.action": {
				if (user == null) {
					return needLogin();
				}
				boolean wantSongs = intParam(req, "type", 2) == 2;
				List<Object> out = new ArrayList<>();
				for (String itemId : set(follows, user)) {
					if (wantSongs ? songs.containsKey(itemId) : albums.containsKey(itemId)) {
						out.add(item(req, itemId));
					}
				}
				return page(out, intParam(req, "page", 1), intParam(req, "pageRows", 20), "data");
			}
			case "myAbout_addSongAbout.action":
			case "myAbout_addAlbumAbout.action": {
				if (user == null) {
					return needLogin();
				}
				String productId = arg(req, "productId");
				if (!(function.contains("Song") ? songs : albums).containsKey(productId)) {
					return fail(2, "商品不存在");
				}
				return set(follows, user).add(productId) ? fail(1, "关注成功") : fail(1, "已关注");
			}
			case "myAbout_removeProductAbout.action": {
				if (user == null) {
					return needLogin();
				}
				int removed = 0;
				for (String followId : arg(req, "followId").split(",")) {
					if (set(follows, user).remove(followId.trim())) {
						removed++;
					}
				}
				return removed > 0 ? fail(1, "取消关注成功") : fail(2, "没有关注该商品");
			}

			// -- bought things (billing stand-in: only setPaid from tests fills these)
			case "download_getDownloadLst.action":
			case "orders_queryBuyedSingleInfo.action":
			case "orders_queryBuyedAlbumInfo.action":
				return user == null ? needLogin() : boughtList(function, req, user);
			case "orders_queryOrderList.action": {
				if (user == null) {
					return needLogin();
				}
				List<Object> out = new ArrayList<>();
				for (Obj order : orders.getOrDefault(user, new ArrayList<>())) {
					Obj row = new Obj();
					row.putAll(order);
					row.remove("items");
					out.add(0, row);
				}
				return page(out, intParam(req, "o.currentPage", 1), intParam(req, "o.pageSize", 20), "data");
			}
			case "orders_queryOrderDetailInfo.action": {
				if (user == null) {
					return needLogin();
				}
				Obj order = order(user, arg(req, "o.orderId"));
				if (order == null) {
					return fail(2, "订单不存在");
				}
				Obj out = fail(1, "");
				out.put("orderData", obj("orderId", order.get("orderId"), "orderDetailList", order.get("items")));
				return out;
			}
			case "cart":
				return cart(req);
			case "genMusicToken":
				return user == null ? needLogin() : placeOrder(req, user);
			case "genOrderPayToken": {
				if (user == null) {
					return needLogin();
				}
				Obj order = order(user, str(req.body, "order_id"));
				if (order == null) {
					return fail(1, "订单不存在");
				}
				return obj("code", 0, "message", "", "orderId", order.get("orderId"), "token", Wire.randomHex(8),
						"url", req.base + "/pay?orderId=" + order.get("orderId"));
			}
			case "listenCardInfo": {
				List<Object> cards = (List<Object>) data.get("listenCards");
				return obj("code", 0, "message", "", "count", cards.size(), "cardList", cards);
			}

			// -- lyrics and media (lrcHost)
			case "getLrc":
			case "selectLrc":
				return lyrics(req);
			case "getPic":
				return pictures(req);
			case "getDownT":
				return downloadToken(req, user);
			case "getContents":
			case "getContentsFree":
			case "getFree":
			case "getFreeOnline":
			case "getFM":
			case "getBuy":
			case "getAlbum":
			case "getBuyOnline":
				return songUrls(function, req, user);
			case "writeLog":
				return downloadTokens.remove("log:" + str(req.body, "logId")) != null ? fail(1, "ok") : fail(2, "logId无效");
			default:
				return null;
		}
	}

	private static int compareVersions(String mine, String latest) {
		String[] mineParts = mine.split("\\."), latestParts = latest.split("\\.");
		for (int i = 0; i < Math.max(mineParts.length, latestParts.length); i++) {
			int mineNumber = i < mineParts.length && mineParts[i].matches("\\d+") ? Integer.parseInt(mineParts[i]) : 0;
			int latestNumber = i < latestParts.length && latestParts[i].matches("\\d+") ? Integer.parseInt(latestParts[i]) : 0;
			if (mineNumber != latestNumber) {
				return mineNumber - latestNumber;
			}
		}
		return 0;
	}

	// sign-in

	private Obj login(Req req) {
		String text = open(req, req.params.get("body"));
		Obj body;
		try {
			body = (Obj) Json.parse(text);
		} catch (Exception ignore) {
			return refused(0, "安全验证失败，请重试");
		}
		Obj account = accounts.get(str(body, "loginname"));
		if (account == null) {
			return refused(2, "账户名不存在，请重新输入");
		}
		if (!str(account, "pwd").equals(str(body, "loginpwd"))) {
			return refused(3, "账户名与密码不匹配，请重新输入");
		}
		Session session = newSession(req);
		session.key = req.params.get("@key");
		session.user = str(account, "name");
		return obj("code", 1, "success", true, "message", "登录成功", "userPin", session.user);
	}

	private Obj register(Req req) {
		String name = arg(req, "u.loginname").trim();
		String pwd = open(req, req.params.get("u.pwd")), pwd2 = open(req, req.params.get("u.pwd2"));
		if (pwd == null || pwd2 == null) {
			return refused(0, "安全验证失败，请重试");
		}
		if (name.isEmpty()) {
			return refused(2, "用户名不能为空");
		}
		if (accounts.containsKey(name)) {
			return refused(2, "该用户名已被注册");
		}
		if (!pwd.equals(pwd2)) {
			return refused(2, "两次输入的密码不一致");
		}
		accounts.put(name, obj("name", name, "pwd", pwd, "email", arg(req, "u.email")));
		return obj("code", 1, "success", true, "message", "注册成功");
	}

	private Obj myjdInfo(Req req, String user) {
		Set<String> bought = set(paid, user);
		int card = 0; // a bought listen card makes the user a monthly (VIP) listener
		for (Object each : (List<Object>) data.get("listenCards")) {
			if (bought.contains(str(each, "itemId"))) {
				card = 1;
			}
		}
		return obj("code", 1, "message", "", "data", obj("cardNo", "", "amountType", card, "userType", "普通会员", "tips", "",
				"hasDownNum", 0, "totalNum", bought.size(), "serveEndTime", "", "aboutCount", set(follows, user).size(),
				"orderTotal", orders.getOrDefault(user, new ArrayList<>()).size(), "hasBuyedNum", bought.size(),
				"smallImgUrl", image(req, avatars.containsKey(user) ? "avatar" : "user", user), "userScore", 0, "jingbean", 0,
				"balance", obj("amount", 0.0, "currency", obj("symbol", "￥"))));
	}

	/** The web form the union login opens; on success it hands the token back to the app. */
	private String unionLoginPage(Req req) {
		String key = arg(req, "tokenKey");
		if (!unionTokens.containsKey(key)) {
			return "<p>登录请求无效</p>";
		}
		String note = "";
		if (req.params.containsKey("loginname")) {
			Obj account = accounts.get(req.params.get("loginname"));
			if (account != null && str(account, "pwd").equals(req.params.get("loginpwd"))) {
				unionTokens.put(key, str(account, "name"));
				String back = "openapp.jdmusic://virtual?params=" + URLEncoder.encode(Json.write(obj("type", 1, "tokenKey", key)), UTF_8);
				return "<p>登录成功</p><a id=\"back\" href=\"" + back + "\">返回应用</a><script>location.href=document.getElementById('back').href;</script>";
			}
			note = "<p>账户名或密码错误</p>";
		}
		return note + "<form method=\"post\" action=\"/unionLogin\"><input type=\"hidden\" name=\"tokenKey\" value=\"" + key
				+ "\">账户名 <input name=\"loginname\"><br>密码 <input type=\"password\" name=\"loginpwd\"><br><input type=\"submit\" value=\"登录\"></form>";
	}

	/** The web page a banner topic with a url opens. */
	private String topicPage(String topicId) {
		Obj topic = lists.get(topicId);
		return topic == null ? "<p>页面不存在</p>" : "<h3>" + str(topic, "name") + "</h3><p>" + str(topic, "intro") + "</p>";
	}

	/** The register form's agreement (lib/user/HelpActivity), from the data's "agreement". */
	private String agreementPage() {
		Obj agreement = (Obj) data.get("agreement");
		StringBuilder page = new StringBuilder("<h3>" + str(agreement, "title") + "</h3>");
		for (Object clause : (List<Object>) agreement.get("clauses")) {
			page.append("<p>").append(clause).append("</p>");
		}
		return page.toString();
	}

	private String recommendPage(Req req) {
		return "<h3>应用推荐</h3><p>暂无推荐应用</p><p>客户端 " + arg(req, "client") + " " + arg(req, "clientVersion")
				+ "，屏幕 " + arg(req, "screen") + "</p>";
	}

	// store

	private Obj generalList(Req req) {
		int type = intParam(req, "g.type", 0), pageNumber = intParam(req, "g.pageNumber", 1), pageSize = intParam(req, "g.pageSize", 20);
		List<Object> out = new ArrayList<>();
		String key = "data";
		if (type == 4) {
			List<Obj> list = new ArrayList<>(albums.values());
			list.sort(Comparator.comparing((Obj album) -> str(album, "releaseDate")).reversed());
			out = items(req, list, false);
			key = "dataProductVo";
		} else {
			String list = type == 7 ? "topics" : type == 1 ? "charts" : type == 2 ? "playlists" : null;
			if (list != null) {
				for (Object item : (List<Object>) data.get(list)) {
					String listId = str(item, "id");
					String url = str(item, "url").startsWith("/") ? req.base + str(item, "url") : str(item, "url"); // a page of this server
					if (type == 7) {
						out.add(obj("id", listId, "name", str(item, "name"), "imagePathDetail", image(req, "topic", listId), "subType", (int) num(item, "subType"), "url", url));
					} else {
						out.add(obj("id", listId, "name", str(item, "name"), "introduction", str(item, "intro"), "imagePath", image(req, list, listId), "imagePathDetail", image(req, list, listId)));
					}
				}
			}
		}
		return page(out, pageNumber, pageSize, key);
	}

	private Obj search(Req req) {
		String text = arg(req, "searchtext").trim().toLowerCase(), sort = arg(req, "sort");
		boolean wantSongs = !"1".equals(req.params.get("searchtype"));
		List<Obj> hits = new ArrayList<>();
		for (Obj item : (wantSongs ? songs : albums).values()) {
			Obj album = wantSongs ? albums.get(str(item, "album")) : item, singer = singers.get(str(album, "singer"));
			String hay = (str(item, "name") + "\n" + str(album, "name") + "\n" + str(singer, "zhName") + "\n" + str(singer, "foreginName")).toLowerCase();
			if (!text.isEmpty() && hay.contains(text)) {
				hits.add(item);
			}
		}
		if (sort.equals("sort_winsdate_desc")) {
			hits.sort(Comparator.comparing((Obj item) -> str(wantSongs ? albums.get(str(item, "album")) : item, "releaseDate")).reversed());
		} else if (sort.equals("sort_sale_desc")) {
			hits.sort(Comparator.comparingDouble(item -> -num(item, "sales")));
		}
		return page(items(req, hits, wantSongs), intParam(req, "page", 1), intParam(req, "pageRows", 20), "data");
	}

	private Obj boughtList(String function, Req req, String user) {
		List<Object> out = new ArrayList<>();
		if (function.contains("Album")) {
			for (Obj album : albums.values()) {
				if (!set(paid, user).contains(str(album, "id"))) {
					continue;
				}
				Obj json = albumJson(req, album);
				out.add(obj("type", 2, "itemId", json.get("productId"), "itemName", json.get("productName"), "zhName", json.get("zhName"),
						"jdPrice", json.get("orgPrice"), "orderId", "p" + json.get("productId"), "artistId", json.get("singerId"), "releaseDate", json.get("releaseDate"),
						"imagePath", json.get("cover"), "isHighQuality", json.get("isHighQuality"), "isFollow", json.get("isFollow")));
			}
		} else {
			for (Obj song : songs.values()) {
				if (!bought(user, song)) {
					continue;
				}
				Obj json = songJson(req, song);
				if (function.startsWith("download")) {
					json.put("downloadTime", "");
					out.add(json);
				} else {
					out.add(obj("type", 1, "itemId", json.get("productId"), "itemName", json.get("productName"), "zhName", json.get("zhName"),
							"itemType", 1, "jdPrice", json.get("orgPrice"), "orderId", "", "singerId", json.get("singerId"), "singleAlbum", json.get("singleAlbum"),
							"singleAlbumId", json.get("singleAlbumId"), "isFollow", json.get("isFollow"), "pid", json.get("pid")));
				}
			}
		}
		String pageKey = function.startsWith("download") ? "currentPage" : "o.currentPage", sizeKey = function.startsWith("download") ? "pageSize" : "o.pageSize";
		return page(out, intParam(req, pageKey, 1), intParam(req, sizeKey, 20), "data");
	}

	// billing stand-in

	/** Cart lines for the skus of a {"TheSkus":[{"Id":..}]} body: songs, albums or listen cards. */
	private List<Obj> skus(Req req) {
		List<Obj> out = new ArrayList<>();
		Object list = req.body.get("TheSkus");
		if (list instanceof List) {
			for (Object sku : (List<Object>) list) {
				String skuId = str(sku, "Id");
				Obj item = songs.containsKey(skuId) ? songs.get(skuId) : albums.get(skuId);
				String name = item != null ? str(item, "name") : null;
				double price = item != null ? num(item, "price") : 0;
				for (Object card : (List<Object>) data.get("listenCards")) {
					if (str(card, "itemId").equals(skuId)) {
						name = str(card, "cardName");
						price = Double.parseDouble(str(card, "price"));
					}
				}
				if (name != null) {
					out.add(obj("id", skuId, "name", name, "price", price, "type", songs.containsKey(skuId) ? 1 : 2));
				}
			}
		}
		return out;
	}

	private Obj cart(Req req) {
		List<Object> lines = new ArrayList<>();
		double total = 0;
		List<Obj> skus = skus(req);
		for (Obj sku : skus) {
			total += num(sku, "price");
			lines.add(obj("shopId", sku.get("id"), "shopName", sku.get("name"), "shopPrice", String.format("%.2f", num(sku, "price"))));
		}
		return obj("code", 0, "message", "", "cartResult", obj("originalPrice", total, "cashback", 0,
				"product", skus.isEmpty() ? "" : str(skus.get(0), "name"), "totalCostcontent", String.format("￥%.2f", total),
				"signalProductList", lines, "suitEntityList", new ArrayList<>()));
	}

	/** Places an order; it stays at status 1 (waiting for payment): the stand-in takes no payment. */
	private Obj placeOrder(Req req, String user) {
		List<Obj> skus = skus(req);
		if (skus.isEmpty()) {
			return fail(1, "商品不存在");
		}
		List<Object> lines = new ArrayList<>();
		double total = 0;
		for (Obj sku : skus) {
			total += num(sku, "price");
			String price = String.format("%.2f", num(sku, "price"));
			lines.add(obj("itemId", sku.get("id"), "itemName", sku.get("name"), "zhName", "", "itemAmount", price, "jdPrice", price, "type", 0, "itemType", sku.get("type")));
		}
		String orderId = String.valueOf(nextId++);
		orders.computeIfAbsent(user, key -> new ArrayList<>()).add(obj("orderId", orderId, "orderStatus", 1,
				"created", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")), "payNo", "",
				"totalAmount", String.format("%.2f", total), "firstProductName", str(skus.get(0), "name"), "items", lines));
		return obj("code", 0, "message", "下单成功", "orderId", orderId, "token", Wire.randomHex(8));
	}

	private Obj order(String user, String orderId) {
		for (Obj order : orders.getOrDefault(user, new ArrayList<>())) {
			if (str(order, "orderId").equals(orderId)) {
				return order;
			}
		}
		return null;
	}

	private String payPage(Req req) {
		for (List<Obj> list : orders.values()) {
			for (Obj order : list) {
				if (str(order, "orderId").equals(req.params.get("orderId"))) {
					return "<h3>订单 " + order.get("orderId") + "</h3><p>应付 ￥" + order.get("totalAmount") + "（" + order.get("firstProductName")
							+ "）</p><p>本环境不提供支付，订单保持未付款。</p>";
				}
			}
		}
		return "<p>订单不存在</p>";
	}

	// lyrics and media

	private static String tag(String lrc, String name) {
		Matcher matcher = Pattern.compile("\\[" + name + ":([^\\]]*)\\]").matcher(lrc);
		return matcher.find() ? matcher.group(1) : "";
	}

	private Obj lyrics(Req req) {
		String lrcid = str(req.body, "lrcid"), musicid = str(req.body, "musicid"), name = str(req.body, "lrcname").toLowerCase(), singer = str(req.body, "singer").toLowerCase();
		List<Obj> hits = new ArrayList<>();
		for (Obj lyric : lyrics.values()) {
			String lrc = str(lyric, "lrc");
			if (!lrcid.isEmpty() ? str(lyric, "id").equals(lrcid)
					: songs.containsKey(musicid) ? str(lyric, "song").equals(musicid)
					: !name.isEmpty() && tag(lrc, "ti").toLowerCase().contains(name)) {
				hits.add(lyric);
			}
		}
		List<Obj> bySinger = new ArrayList<>();
		for (Obj lyric : hits) {
			if (!singer.isEmpty() && tag(str(lyric, "lrc"), "ar").toLowerCase().contains(singer)) {
				bySinger.add(lyric);
			}
		}
		if (!bySinger.isEmpty()) {
			hits = bySinger;
		}
		if (hits.isEmpty()) {
			return fail(104, "没有找到歌词");
		}
		List<Object> out = new ArrayList<>();
		for (Obj lyric : hits) {
			String lrc = str(lyric, "lrc");
			out.add(obj("lrc", lrc, "singer", tag(lrc, "ar"), "lrcid", str(lyric, "id"), "album", str(albums.get(str(songs.get(str(lyric, "song")), "album")), "name"),
					"contentid", str(lyric, "song"), "lyricName", tag(lrc, "ti")));
		}
		return obj("code", hits.size() == 1 ? 101 : 102, "message", "", "count", out.size(), "datalist", out);
	}

	private Obj pictures(Req req) {
		List<Object> out = new ArrayList<>();
		Object list = req.body.get("list");
		if (list instanceof List) {
			for (Object query : (List<Object>) list) {
				Obj album = null;
				for (Obj each : albums.values()) {
					if (str(each, "name").equalsIgnoreCase(str(query, "album"))) {
						album = each;
					}
				}
				for (Obj song : songs.values()) {
					if (album == null && str(song, "name").equalsIgnoreCase(str(query, "musicname"))) {
						album = albums.get(str(song, "album"));
					}
				}
				if (album == null) {
					continue;
				}
				Obj singer = singers.get(str(album, "singer"));
				out.add(obj("singer", singerName(singer), "musicname", str(query, "musicname"), "urltop", image(req, "singer", str(singer, "id")),
						"album", str(album, "name"), "urllist", image(req, "album", str(album, "id"))));
			}
		}
		return out.isEmpty() ? fail(104, "没有找到图片") : obj("code", 103, "message", "", "datalist", out);
	}

	/** getDownT: a token whose signature (DeviceInfo.signParams) the audio request must bring back. */
	private Obj downloadToken(Req req, String user) {
		Obj song = songs.get(str(req.body, "musicid"));
		if (song == null) {
			return fail(404, "歌曲不存在");
		}
		String ttype = str(req.body, "ttype");
		boolean allowed = ttype.equals("03") ? num(song, "listen") == 1 || free(song) : free(song) || bought(user, song);
		if (!allowed) {
			return fail(402, "您尚未购买该歌曲");
		}
		String token = Wire.randomHex(8), mask;
		do {
			mask = String.format("%5s", Integer.toBinaryString(Wire.RANDOM.nextInt(32))).replace(' ', '0');
		} while (!mask.contains("1"));
		String[] parts = {"android", arg(req, "clientVersion"), arg(req, "osVersion"), arg(req, "uuid"), str(song, "id")};
		StringBuilder signed = new StringBuilder();
		for (int i = 0; i < 5; i++) {
			if (mask.charAt(i) == '1') {
				signed.append(parts[i], 0, Math.min(2, parts[i].length()));
			}
		}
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
	private Obj songUrls(String function, Req req, String user) {
		Obj song = songs.get(str(req.body, "musicid"));
		if (song == null) {
			return fail(404, "歌曲不存在");
		}
		boolean free = free(song), bought = bought(user, song);
		boolean allowed = function.equals("getContents") || function.equals("getFM") ? free || bought
				: function.startsWith("getBuy") || function.equals("getAlbum") ? bought : free;
		if (!allowed) {
			return fail(402, free || bought ? "该歌曲不能以此方式获取" : "您尚未购买该歌曲");
		}
		String songId = str(song, "id");
		List<Object> urls = new ArrayList<>(), qualities = new ArrayList<>();
		String want = str(req.body, "bitRate");
		for (int kbps : new int[] {64, 128}) {
			if (!want.isEmpty() && (want.equals("64k") || want.equals("128k")) && !want.equals(kbps + "k")) {
				continue;
			}
			urls.add(obj("musicid", songId, "url", audioUrl(req, songId, String.valueOf(kbps), true), "mtype", "mp3", "bitrate", kbps + "k"));
			qualities.add(obj("qualityType", kbps == 64 ? "标准品质" : "高品质", "bitRateData", kbps + "k", "fileFormatData", "mp3",
					"sizeStr", kbps * 1000 / 8 * 20 / 1024 + "KB", "sku", songId, "needVIP", 0));
		}
		Obj out = obj("code", 401, "message", "", "datalist", urls);
		if (function.equals("getFM")) {
			out.put("data", qualities);
		}
		return out;
	}

	/**
	 * /audio/{id}-{64|128}[-grant].mp3 is the whole song (20 s at that bitrate), /audio/{id}-p.mp3 a 6 s
	 * preview. The whole song needs a free song, a grant from a checked URL call, or a download token.
	 */
	private void audio(HttpExchange exchange, Req req, String name) throws Exception {
		String[] parts = name.replace(".mp3", "").split("-");
		Obj song = songs.get(parts[0]);
		if (song == null || parts.length < 2) {
			send(exchange, 404, "text/plain", "no such song".getBytes(UTF_8));
			return;
		}
		String songId = parts[0], token = req.params.get("token");
		boolean allowed;
		synchronized (this) {
			allowed = parts[1].equals("p") ? num(song, "listen") == 1 || free(song)
					: (free(song) || parts.length > 2 && parts[2].equals(grant(songId))) && (token == null || songId.equals(downloadTokens.get(token)));
		}
		if (!allowed) {
			send(exchange, 403, "text/plain", "not allowed".getBytes(UTF_8));
			return;
		}
		Obj album = albums.get(str(song, "album"));
		byte[] mp3 = Media.mp3(parts[1].equals("128") ? 128 : 64, parts[1].equals("p") ? 6 : 20, str(song, "name"),
				singerName(singers.get(str(album, "singer"))), str(album, "name"));
		String range = exchange.getRequestHeaders().getFirst("Range");
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range == null || !range.startsWith("bytes=")) {
			send(exchange, 200, "audio/mpeg", mp3);
			return;
		}
		// The limit -1 keeps the empty half, so "bytes=100-" gives ["100", ""] and "bytes=-500"
		// gives ["", "500"]. A multi-range value such as "bytes=0-1,5-6" or a non-number throws
		// NumberFormatException, and handle then answers 500. HTTP would let a server ignore a
		// Range it cannot serve and send the whole body with 200.
		String[] bounds = range.substring(6).split("-", -1);
		// For a suffix range "bytes=-500" on a 40000-byte file, from is 39500 and last is 39999. A
		// suffix longer than the file starts at 0.
		int from = bounds[0].isEmpty() ? Math.max(0, mp3.length - Integer.parseInt(bounds[1])) : Integer.parseInt(bounds[0]);
		// An end past the file is clamped, so "bytes=0-99999999" on 40000 bytes serves 0-39999
		// with 206.
		int last = bounds[0].isEmpty() || bounds[1].isEmpty() ? mp3.length - 1 : Math.min(mp3.length - 1, Integer.parseInt(bounds[1]));
		if (from >= mp3.length || from > last) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + mp3.length);
			send(exchange, 416, "text/plain", new byte[0]);
			return;
		}
		exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + last + "/" + mp3.length);
		byte[] part = new byte[last - from + 1];
		System.arraycopy(mp3, from, part, 0, part.length);
		send(exchange, 206, "audio/mpeg", part);
	}

	/** /img/{kind}/{id}.png: a solid colour picked from kind and id; /img/avatar/{user}.png: the uploaded photo. */
	private void image(HttpExchange exchange, String name) throws IOException {
		String key = name.replaceAll("\\.png$", "");
		byte[] photo;
		synchronized (this) {
			photo = key.startsWith("avatar/") ? avatars.get(key.substring(7)) : null;
		}
		if (photo != null) {
			send(exchange, 200, "image/jpeg", photo);
		} else {
			send(exchange, 200, "image/png", Media.png(120, key.hashCode() & 0xffffff | 0x404040));
		}
	}
}
