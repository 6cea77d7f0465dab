/*
 * Stand-in for the app's server (…:8888/os-manager/…), which can't be had: a small working
 * replacement on a JDK HttpServer bound to 127.0.0.1. The app reaches it through the JVM proxy
 * setting (http.proxyHost/http.proxyPort), so it answers by path only, whatever the host name.
 * It keeps users, sessions (cookie JSESSIONID), cities, shops, praises, favourites, remarks with
 * replies and images, album photos, recommendations, flags, lucky draws, suggestions, hot keywords
 * and version info in memory, seeded from backend/seed.json, and computes every answer from them
 * (endpoints in Api). Uploads are kept in memory and served back by path, like the seed images.
 * For tests and the start: start(port), reset(), the public data below, verifyCode(phone), and
 * the switches lyCheck, version.code, fail (every answer becomes HTTP 500) and bodies.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Backend {

	public static class User {
		public int id, age;
		public String phone, pwd, nickname, sex, hometown, signature, mail, icon;
		public List<Integer> visitors = new ArrayList<Integer>();
	}

	public static class City {
		public String name, py, icon, iconSelected, pos;
		public boolean hot;
		public List<String> types = new ArrayList<String>();
	}

	public static class Type {
		public String id, name;
	}

	public static class Shop {
		public int id, consume;
		public String name, city, address, pic, describe, feature, oldType;
		public double lat, lng;
	}

	/** A remark on a shop (parent 0) or a reply to one (parent = the remark, target = replied user or 0). */
	public static class Remark {
		public int id, shop, user, parent, target, consume;
		public String text, date;
		public float env, service, other, total;
		public List<String> imgs = new ArrayList<String>();
	}

	public static class Att {
		public int id;
		public String path;
	}

	/** A user's shop recommendation; status 0 = under review, 1 = approved. */
	public static class Rec {
		public int id, user, status;
		public String name, abs, date;
		public List<Att> atts = new ArrayList<Att>();
	}

	public static class Flag {
		public int id, user, shop, rank;
		public String date;
	}

	public static class Draw {
		public int user;
		public String code, date;
	}

	public static class Photo {
		public int id, shop, user;
		public String path;
	}

	public static class Suggestion {
		public int user;
		public String phone, content;
	}

	public static class Version {
		public int id, code;
		public String descript, apk;
	}

	public static class Code {
		public String code;
		public long until;
	}

	// the data it holds (seed.json has the same names)
	public String cityVersion, iconPath;
	public List<Type> types = new ArrayList<Type>();
	public List<City> cities = new ArrayList<City>();
	public List<Shop> shops = new ArrayList<Shop>();
	public List<User> users = new ArrayList<User>();
	public List<Remark> remarks = new ArrayList<Remark>();
	public List<Photo> photos = new ArrayList<Photo>();
	public List<Rec> recs = new ArrayList<Rec>();
	public List<Flag> flags = new ArrayList<Flag>();
	public List<Draw> draws = new ArrayList<Draw>();
	public List<Suggestion> suggestions = new ArrayList<Suggestion>();
	/** "userId:shopId" */
	public Set<String> praises = new LinkedHashSet<String>(), favs = new LinkedHashSet<String>();
	/** "userId:recId" */
	public Set<String> recPraises = new LinkedHashSet<String>();
	/** search keyword -> count */
	public Map<String, Integer> hot = new LinkedHashMap<String, Integer>();
	public Version version;
	public boolean lyCheck = true;
	/** phone -> issued password-reset code */
	public Map<String, Code> codes = new HashMap<String, Code>();
	/** session id -> user id */
	public Map<String, Integer> sessions = new HashMap<String, Integer>();
	/** served files by path ("/upload/icon/7.jpg"), seed images and uploads */
	public Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** the bytes served as the APK by version/updateVersion */
	public byte[] apk;
	/** when set, every request is answered with HTTP 500 */
	public volatile boolean fail;
	/** Switch: path ending -> the raw body (empty, or an error page) every answer on such a path becomes. */
	public Map<String, String> bodies = new java.util.concurrent.ConcurrentHashMap<String, String>();

	/** seed only: served path -> image file under backend/images/ */
	private Map<String, String> images;
	private transient int seq;
	static final Gson GSON = new Gson();
	private static Backend running;
	private final transient Api api = new Api(this);

	public static synchronized Backend start() throws IOException {
		return start(Integer.getInteger("backend.port", 18888));
	}

	/** Starts the server once per JVM; later calls return the running instance. */
	public static synchronized Backend start(int port) throws IOException {
		if (running == null) {
			final Backend b = new Backend();
			b.reset();
			HttpServer server;
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (BindException e) {
				// Another build beside this one holds the port: take a free one and point the proxy setting at it.
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
			}
			server.createContext("/", x -> b.serve(x));
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			running = b;
		}
		return running;
	}

	/** Drops everything (sessions included) and reloads the seed. */
	public synchronized void reset() throws IOException {
		InputStream in = Backend.class.getResourceAsStream("seed.json");
		Backend s = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Backend.class);
		in.close();
		cityVersion = s.cityVersion;
		iconPath = s.iconPath;
		types = s.types;
		cities = s.cities;
		shops = s.shops;
		users = s.users;
		remarks = s.remarks;
		photos = s.photos;
		recs = s.recs;
		flags = s.flags;
		draws = s.draws;
		suggestions = s.suggestions;
		praises = s.praises;
		favs = s.favs;
		recPraises = s.recPraises;
		hot = s.hot;
		version = s.version;
		lyCheck = true;
		fail = false;
		bodies.clear();
		codes.clear();
		sessions.clear();
		files.clear();
		for (Map.Entry<String, String> e : s.images.entrySet()) {
			files.put(e.getKey(), read(Backend.class.getResourceAsStream("images/" + e.getValue())));
		}
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(zip);
		z.putNextEntry(new ZipEntry("version.txt"));
		z.write(String.valueOf(version.code).getBytes(StandardCharsets.UTF_8));
		z.close();
		apk = zip.toByteArray();
		seq = 1000;
	}

	/** The password-reset code last issued for this phone, or null. */
	public synchronized String verifyCode(String phone) {
		Code c = codes.get(phone);
		return c == null ? null : c.code;
	}

	public synchronized User user(String phone) {
		for (User u : users) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	public synchronized User user(int id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	public synchronized Shop shop(int id) {
		for (Shop s : shops) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	public synchronized Remark remark(int id) {
		for (Remark r : remarks) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}

	public synchronized Rec rec(int id) {
		for (Rec r : recs) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}

	int nextId() {
		return ++seq;
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Keeps an uploaded file and returns the path it is served under. */
	String store(String dir, Part f) {
		int dot = f.filename == null ? -1 : f.filename.lastIndexOf('.');
		String path = "/upload/" + dir + "/" + nextId() + (dot < 0 ? ".jpg" : f.filename.substring(dot).toLowerCase());
		files.put(path, f.data);
		return path;
	}

	/** One multipart part. */
	static final class Part {
		String name, filename;
		byte[] data;
	}

	/** A parsed request: query, form and multipart text fields, a JSON body, files, the session user. */
	static final class Req {
		final Map<String, String> p = new HashMap<String, String>();
		JsonObject j = new JsonObject();
		final List<Part> files = new ArrayList<Part>();
		User user;
		String sid, setCookie;

		String s(String k) {
			JsonElement e = j.get(k);
			if (e != null && !e.isJsonNull()) {
				return e.isJsonPrimitive() ? e.getAsString() : e.toString();
			}
			return p.get(k);
		}

		int i(String k) {
			try {
				return (int) Double.parseDouble(s(k).trim());
			} catch (RuntimeException e) {
				return 0;
			}
		}
	}

	void serve(HttpExchange x) {
		try {
			if (fail) {
				send(x, 500, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String path = x.getRequestURI().getPath().replaceAll("/+", "/");
			for (Map.Entry<String, String> e : bodies.entrySet()) {
				if (path.endsWith(e.getKey())) {
					send(x, 200, "text/html;charset=UTF-8", e.getValue().getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			Req r = new Req();
			query(r.p, x.getRequestURI().getRawQuery());
			body(r, x.getRequestHeaders().getFirst("Content-Type"), read(x.getRequestBody()));
			String cookies = x.getRequestHeaders().getFirst("Cookie");
			Object out;
			synchronized (this) {
				if (cookies != null) {
					for (String c : cookies.split(";")) {
						String[] kv = c.trim().split("=", 2);
						if (kv[0].equals("JSESSIONID") && kv.length == 2 && sessions.containsKey(kv[1])) {
							r.sid = kv[1];
							r.user = user(sessions.get(kv[1]));
						}
					}
				}
				if (path.startsWith("/os-manager/restful/")) {
					out = api.call(path.substring(20), r);
				} else if (path.equals("/os-manager/city")) {
					out = api.call("city?" + r.p.get("method"), r);
				} else {
					out = path.startsWith("/os-manager/") ? files.get(path.substring(11)) : null;
				}
			}
			if (r.setCookie != null) {
				x.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.setCookie + "; Path=/");
			}
			if (out == null) {
				send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if (out instanceof byte[]) {
				String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg")
						? "image/jpeg" : "application/octet-stream";
				send(x, 200, type, (byte[]) out);
			} else {
				send(x, 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (IOException ignored) {
			}
		}
	}

	/** A new session for this user; its id goes out as the JSESSIONID cookie. */
	void login(Req r, User u) {
		r.setCookie = UUID.randomUUID().toString().replace("-", "");
		sessions.put(r.setCookie, u.id);
		r.user = u;
	}

	private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length);
		OutputStream o = x.getResponseBody();
		o.write(body);
		o.close();
	}

	private static void query(Map<String, String> p, String q) throws IOException {
		if (q == null) {
			return;
		}
		for (String pair : q.split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].isEmpty()) {
				p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
	}

	private static void body(Req r, String type, byte[] b) throws IOException {
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			multipart(r, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), b);
			String param = r.p.get("parameter");
			if (param != null) {
				r.j = json(param);
			}
			return;
		}
		String text = new String(b, StandardCharsets.UTF_8).trim();
		if (text.startsWith("{")) {
			r.j = json(text);
		} else {
			query(r.p, text);
		}
	}

	/** Lenient, so that {s_id:3} parses. */
	static JsonObject json(String text) {
		JsonReader reader = new JsonReader(new StringReader(text));
		reader.setLenient(true);
		JsonElement e = JsonParser.parseReader(reader);
		return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	private static void multipart(Req r, String boundary, byte[] b) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(b, delim, 0);
		while (at >= 0) {
			int start = at + delim.length + 2; // past the delimiter and its CRLF
			int next = indexOf(b, delim, start);
			if (next < 0 || start > b.length) {
				break;
			}
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
				Part part = new Part();
				part.name = attr(head, "name");
				part.filename = attr(head, "filename");
				part.data = new byte[Math.max(0, next - 2 - (headEnd + 4))];
				System.arraycopy(b, headEnd + 4, part.data, 0, part.data.length);
				if (part.filename != null) {
					r.files.add(part);
				} else if (part.name != null) {
					r.p.put(part.name, new String(part.data, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
		r.files.sort((f, g) -> f.name.compareTo(g.name));
	}

	private static String attr(String head, String name) {
		int i = head.indexOf(" " + name + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + name + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + name.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] b, byte[] what, int from) {
		outer: for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
			for (int k = 0; k < what.length; k++) {
				if (b[i + k] != what[k]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
