package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * State of the stand-in REST API and ITS service: users, tokens and what the app sent, held in memory and seeded from
 * the data files in {@code -Dstandin.data} (default "stubs/server/data", relative to the project root).
 * All methods are static and synchronized; tests read what was recorded through the accessors and can
 * {@link #reset()} between cases.
 *
 * Data files: users.tsv, news.json, incidents.json, diagram_points.tsv, video_points.tsv. TSV files start with
 * '#' comment lines, then a header line naming the columns.
 */
public final class Store {

	/** Seconds a login token is valid, also sent to the app as User.expire. */
	public static final int TOKEN_SECONDS = 7200;
	/** Seconds an anonymous stoken is valid. */
	public static final int STOKEN_SECONDS = 30 * 24 * 3600;

	/** A registered user. password is the form the app sends: SHA1(MD5(pwd) + "#" + mobile). */
	public static final class User {
		public final int userid;
		public final String mobile;
		public final String username;
		public final String password;

		User(int userid, String mobile, String username, String password) {
			this.userid = userid;
			this.mobile = mobile;
			this.username = username;
			this.password = password;
		}
	}

	/** A token the server issued: an stoken (userid 0) or a login token. */
	public static final class Session {
		public final String token;
		public final String deviceid;
		public final int userid;
		public final long issuedAt;
		volatile long expiresAt;

		Session(String token, String deviceid, int userid, int seconds) {
			this.token = token;
			this.deviceid = deviceid;
			this.userid = userid;
			this.issuedAt = System.currentTimeMillis();
			this.expiresAt = issuedAt + seconds * 1000L;
		}

		public boolean isUser() {
			return userid != 0;
		}

		public boolean isValid() {
			return System.currentTimeMillis() < expiresAt;
		}
	}

	private static boolean loaded;
	private static final Map<String, User> usersByMobile = new LinkedHashMap<>();
	private static final Map<String, Session> sessions = new LinkedHashMap<>();
	private static final List<Map<String, String>> devices = new ArrayList<>();
	private static final List<Map<String, String>> itsRegistrations = new ArrayList<>();
	private static List<JsonObject> news = new ArrayList<>();
	private static List<JsonObject> incidents = new ArrayList<>();
	private static List<JsonObject> diagramPoints = new ArrayList<>();
	private static List<JsonObject> videoPoints = new ArrayList<>();

	private Store() {
	}

	/** Drops everything recorded (devices, tokens, registrations, added users) and reloads the data files. */
	public static synchronized void reset() {
		loaded = false;
		load();
	}

	private static synchronized void load() {
		if (loaded) {
			return;
		}
		usersByMobile.clear();
		sessions.clear();
		devices.clear();
		itsRegistrations.clear();
		for (Map<String, String> row : tsv("users.tsv")) {
			User user = new User(Integer.parseInt(row.get("userid")), row.get("mobile"), row.get("username"),
					row.get("password").toLowerCase());
			usersByMobile.put(user.mobile, user);
		}
		news = jsonArray("news.json");
		incidents = jsonArray("incidents.json");
		diagramPoints = points("diagram_points.tsv");
		videoPoints = points("video_points.tsv");
		loaded = true;
	}

	// ---- data files ----

	static Path dataDir() {
		return Paths.get(System.getProperty("standin.data", "stubs/server/data"));
	}

	private static String read(String name) {
		try {
			return new String(Files.readAllBytes(dataDir().resolve(name)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException("stand-in data file " + dataDir().resolve(name).toAbsolutePath(), e);
		}
	}

	/** Rows of a TSV file as column name → value, '#' lines and blank lines skipped, first other line the header. */
	static List<Map<String, String>> tsv(String name) {
		List<Map<String, String>> rows = new ArrayList<>();
		String[] header = null;
		for (String line : read(name).split("\r?\n")) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (header == null) {
				header = cells;
				continue;
			}
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < header.length; i++) {
				row.put(header[i].trim(), i < cells.length ? cells[i].trim() : "");
			}
			rows.add(row);
		}
		return rows;
	}

	private static List<JsonObject> jsonArray(String name) {
		List<JsonObject> list = new ArrayList<>();
		JsonArray array = JsonParser.parseString(read(name)).getAsJsonArray();
		for (JsonElement e : array) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** DiagramPoint JSON objects (lat, lon as numbers in degrees; name, direction, pid, maplevel) plus "type" if present. */
	private static List<JsonObject> points(String name) {
		List<JsonObject> list = new ArrayList<>();
		for (Map<String, String> row : tsv(name)) {
			JsonObject p = new JsonObject();
			if (row.containsKey("type")) {
				p.addProperty("type", Integer.parseInt(row.get("type")));
			}
			p.addProperty("pid", row.get("pid"));
			p.addProperty("name", row.get("name"));
			p.addProperty("direction", row.get("direction"));
			p.addProperty("lat", Double.parseDouble(row.get("lat")));
			p.addProperty("lon", Double.parseDouble(row.get("lon")));
			p.addProperty("maplevel", row.get("maplevel"));
			list.add(p);
		}
		return list;
	}

	private static List<JsonObject> copies(List<JsonObject> list) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : list) {
			out.add(o.deepCopy());
		}
		return out;
	}

	// ---- users and tokens ----

	/** The password as the app sends it for this mobile and clear-text password: SHA1(MD5(pwd) + "#" + mobile). */
	public static String appPassword(String mobile, String clearPassword) {
		return hex("SHA-1", hex("MD5", clearPassword) + "#" + mobile);
	}

	static String hex(String algorithm, String text) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized List<User> users() {
		load();
		return new ArrayList<>(usersByMobile.values());
	}

	public static synchronized User user(String mobile) {
		load();
		return mobile == null ? null : usersByMobile.get(mobile);
	}

	public static synchronized User user(int userid) {
		load();
		for (User u : usersByMobile.values()) {
			if (u.userid == userid) {
				return u;
			}
		}
		return null;
	}

	/** Adds (or replaces) a user; password is given in clear text and stored as the app will send it. */
	public static synchronized User addUser(String mobile, String clearPassword, String username) {
		load();
		int id = 10001;
		for (User u : usersByMobile.values()) {
			id = Math.max(id, u.userid + 1);
		}
		User old = usersByMobile.get(mobile);
		User user = new User(old != null ? old.userid : id, mobile, username, appPassword(mobile, clearPassword));
		usersByMobile.put(mobile, user);
		return user;
	}

	/** Issues a new token for the device (userid 0: an anonymous stoken). Earlier tokens stay valid until they expire. */
	static synchronized Session issue(String deviceid, int userid) {
		load();
		String token = (userid == 0 ? "s-" : "u-") + UUID.randomUUID().toString().replace("-", "");
		Session s = new Session(token, deviceid, userid, userid == 0 ? STOKEN_SECONDS : TOKEN_SECONDS);
		sessions.put(token, s);
		return s;
	}

	/** The valid session for a token, or null (unknown, revoked or expired). */
	public static synchronized Session session(String token) {
		load();
		Session s = token == null ? null : sessions.get(token);
		return s != null && s.isValid() ? s : null;
	}

	/** Every token issued so far, in order (expired ones included). */
	public static synchronized List<Session> sessions() {
		load();
		return new ArrayList<>(sessions.values());
	}

	static synchronized void revoke(String token) {
		if (token != null) {
			sessions.remove(token);
		}
	}

	/** Makes a token expire now, so the next call with it is answered as token expiry. */
	public static synchronized void expire(String token) {
		Session s = sessions.get(token);
		if (s != null) {
			s.expiresAt = 0;
		}
	}

	/** Makes every token issued so far expire. */
	public static synchronized void expireAll() {
		for (Session s : sessions.values()) {
			s.expiresAt = 0;
		}
	}

	// ---- what the app sent ----

	static synchronized void recordDevice(Map<String, String> device) {
		devices.add(Collections.unmodifiableMap(new LinkedHashMap<>(device)));
	}

	/** Every POST /base/deviceinfo body, in order: devicemodel, deviceversion, deviceid, devicename, plus "token" (x-token sent, may be ""). */
	public static synchronized List<Map<String, String>> devices() {
		load();
		return new ArrayList<>(devices);
	}

	static synchronized void recordItsRegistration(Map<String, String> fields) {
		itsRegistrations.add(Collections.unmodifiableMap(new LinkedHashMap<>(fields)));
	}

	/** Every decrypted its2.reg query, in order: clientId, factId, factPwd (as sent). */
	public static synchronized List<Map<String, String>> itsRegistrations() {
		load();
		return new ArrayList<>(itsRegistrations);
	}

	// ---- content (copies; callers may change them) ----

	public static synchronized List<JsonObject> news() {
		load();
		return copies(news);
	}

	public static synchronized List<JsonObject> incidents() {
		load();
		return copies(incidents);
	}

	public static synchronized List<JsonObject> diagramPoints() {
		load();
		return copies(diagramPoints);
	}

	public static synchronized List<JsonObject> videoPoints() {
		load();
		return copies(videoPoints);
	}
}
