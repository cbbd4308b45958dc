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
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

/**
 * State of the stand-in REST API and ITS service: users, tokens and what the app sent, held in memory and seeded from
 * the data files in {@code -Dstandin.data} (default "stubs/server/data", relative to the project root).
 * All methods are static and synchronized; tests read what was recorded through the accessors and can
 * {@link #reset()} between cases.
 *
 * Data files: users.tsv, news.json, incidents.json, diagram_points.tsv, video_points.tsv, about.txt (Account). TSV
 * files start with '#' comment lines, then a header line naming the columns.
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
		clearAccounts();
		gpsFixes.clear();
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

	// ---- accounts (Account): SMS codes, passwords, points, feedback, incident reports, cars ----

	/** An incident a device reported (/travel/reportincident): type 0 accident, 1 construction, 2 congestion. */
	public static final class Report {
		public final String deviceid;
		public final int type;
		public final String poi;
		public final double longitude;
		public final double latitude;
		/** When it was received, epoch milliseconds. */
		public final long time;

		Report(String deviceid, int type, String poi, double longitude, double latitude, long time) {
			this.deviceid = deviceid;
			this.type = type;
			this.poi = poi;
			this.longitude = longitude;
			this.latitude = latitude;
			this.time = time;
		}
	}

	/** A feedback form (/personalcenter/advice); userid 0 for a guest. gender 1 先生, 2 女士, 3 not given. */
	public static final class Feedback {
		public final int userid;
		public final String deviceid;
		public final String advice;
		public final String qq;
		public final String name;
		public final int gender;
		public final long time;

		Feedback(int userid, String deviceid, String advice, String qq, String name, int gender, long time) {
			this.userid = userid;
			this.deviceid = deviceid;
			this.advice = advice;
			this.qq = qq;
			this.name = name;
			this.gender = gender;
			this.time = time;
		}
	}

	/** Points a user was given (/personlcenter/addpoint): type and datetime as the app sent them. */
	public static final class PointRecord {
		public final int userid;
		public final int type;
		public final int addpoint;
		public final long datetime;

		PointRecord(int userid, int type, int addpoint, long datetime) {
			this.userid = userid;
			this.type = type;
			this.addpoint = addpoint;
			this.datetime = datetime;
		}
	}

	/** A vehicle a user added (/personlcenter/illegal/addcar); type is the app's index into its vehicle types. */
	public static final class Car {
		public final int carid;
		public final int userid;
		public final String address;
		public final int type;
		public final String carnum;
		public final String enginenum;
		public final List<String> area;

		Car(int carid, int userid, String address, int type, String carnum, String enginenum, List<String> area) {
			this.carid = carid;
			this.userid = userid;
			this.address = address;
			this.type = type;
			this.carnum = carnum;
			this.enginenum = enginenum;
			this.area = Collections.unmodifiableList(new ArrayList<>(area));
		}
	}

	private static final SecureRandom random = new SecureRandom();
	private static final Map<String, String> verifyCodes = new LinkedHashMap<>();
	private static final Map<Integer, Integer> points = new LinkedHashMap<>();
	private static final List<PointRecord> pointRecords = new ArrayList<>();
	private static final List<Feedback> feedback = new ArrayList<>();
	private static final List<Report> reports = new ArrayList<>();
	private static final List<Car> cars = new ArrayList<>();
	private static int lastCarId;

	private static void clearAccounts() {
		verifyCodes.clear();
		points.clear();
		pointRecords.clear();
		feedback.clear();
		reports.clear();
		cars.clear();
		lastCarId = 0;
	}

	/** Makes a new 6-digit SMS code for the mobile (no SMS can be sent: tests read it with {@link #verifyCode}). */
	static synchronized String issueVerifyCode(String mobile) {
		load();
		String code = String.format("%06d", random.nextInt(1000000));
		verifyCodes.put(mobile, code);
		return code;
	}

	/** The SMS code last issued to the mobile and not used up yet, or null. */
	public static synchronized String verifyCode(String mobile) {
		load();
		return verifyCodes.get(mobile);
	}

	/** A code is used up by the call it served (registration, password reset or change). */
	static synchronized void useVerifyCode(String mobile) {
		verifyCodes.remove(mobile);
	}

	/** Registers a new user; appPassword is the form the app logs in with. */
	static synchronized User register(String mobile, String appPassword) {
		load();
		int id = 10001;
		for (User u : usersByMobile.values()) {
			id = Math.max(id, u.userid + 1);
		}
		User user = new User(id, mobile, "用户" + mobile.substring(mobile.length() - 4), appPassword);
		usersByMobile.put(mobile, user);
		return user;
	}

	/** Replaces a registered user's password (the form the app logs in with). */
	static synchronized void setPassword(String mobile, String appPassword) {
		load();
		User old = usersByMobile.get(mobile);
		usersByMobile.put(mobile, new User(old.userid, old.mobile, old.username, appPassword));
	}

	/** Adds points to a user and returns the new total. */
	static synchronized int addPoints(int userid, int type, int addpoint, long datetime) {
		load();
		pointRecords.add(new PointRecord(userid, type, addpoint, datetime));
		int total = points(userid) + addpoint;
		points.put(userid, total);
		return total;
	}

	/** A user's points (0 until given some). */
	public static synchronized int points(int userid) {
		load();
		Integer p = points.get(userid);
		return p == null ? 0 : p;
	}

	/** Every award of points, in order. */
	public static synchronized List<PointRecord> pointRecords() {
		load();
		return new ArrayList<>(pointRecords);
	}

	static synchronized void addFeedback(int userid, String deviceid, String advice, String qq, String name, int gender) {
		load();
		feedback.add(new Feedback(userid, deviceid, advice, qq, name, gender, System.currentTimeMillis()));
	}

	/** Every feedback form, in order. */
	public static synchronized List<Feedback> feedback() {
		load();
		return new ArrayList<>(feedback);
	}

	static synchronized void addReport(String deviceid, int type, String poi, double longitude, double latitude) {
		load();
		reports.add(new Report(deviceid, type, poi, longitude, latitude, System.currentTimeMillis()));
	}

	/** Every incident report, in order. */
	public static synchronized List<Report> reports() {
		load();
		return new ArrayList<>(reports);
	}

	static synchronized Car addCar(int userid, String address, int type, String carnum, String enginenum, List<String> area) {
		load();
		Car car = new Car(++lastCarId, userid, address, type, carnum, enginenum, area);
		cars.add(car);
		return car;
	}

	/** The cars of one user, in the order added. */
	public static synchronized List<Car> cars(int userid) {
		load();
		List<Car> list = new ArrayList<>();
		for (Car c : cars) {
			if (c.userid == userid) {
				list.add(c);
			}
		}
		return list;
	}

	/** Removes a user's car; false when the user has no car with that id. */
	static synchronized boolean deleteCar(int userid, int carid) {
		load();
		for (Car c : cars) {
			if (c.userid == userid && c.carid == carid) {
				cars.remove(c);
				return true;
			}
		}
		return false;
	}

	// ---- positions (GpsApi) ----

	/** A position a device uploaded (/base/gpsupload): times in epoch ms, degrees, m/s; gpstype 0 GPS, 1 network. */
	public static final class GpsFix {
		public final String deviceno;
		public final long updatetime;
		public final double lon;
		public final double lat;
		public final double direction;
		public final double speed;
		public final int gpstype;

		GpsFix(String deviceno, long updatetime, double lon, double lat, double direction, double speed, int gpstype) {
			this.deviceno = deviceno;
			this.updatetime = updatetime;
			this.lon = lon;
			this.lat = lat;
			this.direction = direction;
			this.speed = speed;
			this.gpstype = gpstype;
		}
	}

	private static final List<GpsFix> gpsFixes = new ArrayList<>();

	static synchronized void recordGpsFix(GpsFix fix) {
		load();
		gpsFixes.add(fix);
	}

	/** Every uploaded position, in order. */
	public static synchronized List<GpsFix> gpsFixes() {
		load();
		return new ArrayList<>(gpsFixes);
	}
}
