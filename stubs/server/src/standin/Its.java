package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The legacy ITS service, http://service.example:18080/itsdpss/its2.&lt;op&gt;?jtcx=... (Prasevmsm and the map SDK's
 * index jobs). jtcx is the query "k=v&amp;k=v" encrypted as com.vallavia.comm.DesEncryption does: DES (ECB, PKCS5)
 * with the first 8 bytes of the key's UTF-8 bytes (zero-padded), Base64 without line breaks, then URL-encoded (the
 * server's Request already URL-decodes). The keys are the ones the code names: Prasevmsm.key "KEY_PLACEHOLDER" and
 * "CHANGEME" (CNMKIndex_PushAndNoticeMsg, CNMKIndex_RotutePlanMsg); each is tried until one gives a clientId.
 * Replies are XML in the element names the app's parsers read; tables are
 * &lt;table&gt;&lt;table_name/&gt;&lt;record&gt;&lt;field&gt;&lt;field_name/&gt;&lt;field_value/&gt;... without whitespace.
 * <ul>
 * <li>its2.idx {data_name, region_id}: V_INDEX_GJ_* (快速路, road_index.tsv type 0) and V_INDEX_DM_* (地面道路, type 1):
 * _TOP ("total" then the ten highest roads now), _REFER_VALUE (usual curve 06:00-22:00), _REALTIME_VALUE (today's curve
 * up to the latest sample), _REALTIME_INFO (the latest sample with status and advice); values as RoadApi computes
 * them, every 10 minutes, the latest sample clamped to 06:00-22:00 (Shanghai). v_app_hint: the newest news item.</li>
 * <li>its2.sxml / its2.simg {picId}: road picture XML of a picture of diagrams.tsv (one section per road of its row,
 * state from the road's index now, accident when an incident in force names the road; on the maintenance picture,
 * type 8, control when a plan of road_protect.json names the road: the app draws only those, in pink) / the picture
 * as Base64 PNG; 404 for an unknown picture.</li>
 * <li>its2.talert: incidents of incidents.json in force now; its2.man: the plans of road_protect.json.</li>
 * <li>its2.reg, its2.uuid: confirmation; its2.ver: data and app versions; its2.dver: the resource list
 * its_resources.tsv, whose files are served under /itsdpss/res/ (png/, vmsm/, vmsgp/, raw/). A road picture's
 * vmsm and png are what the app's assets hold for it: a road strip per section, where the app colours the state.</li>
 * <li>its2.location: the GPS packet (GPStoString: DES with Prasevmsm.key, Base64), recorded ({@link #locations}).</li>
 * </ul>
 */
public class Its {

	static final String ROOT = "/itsdpss/";
	static final String RES = ROOT + "res/";
	static final String[] KEYS = {System.getProperty("standin.itsKey", "KEY_PLACEHOLDER"), "CHANGEME"};
	static final String[] TYPES = {"GJ", "DM"};
	static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final int LAST_MINUTE = 22 * 60;

	interface Op {
		/** Reply body (XML) for the decrypted fields, or null when what they name is unknown (404). */
		String answer(Map<String, String> fields, StandInServer.Request request);
	}

	private static final List<Map<String, String>> bindings = Collections.synchronizedList(new ArrayList<>());
	private static final List<Map<String, Object>> locations = Collections.synchronizedList(new ArrayList<>());
	private final Map<String, Op> ops = new LinkedHashMap<>();

	Its() {
		ops.put("its2.reg", (f, r) -> register(f));
		ops.put("its2.uuid", (f, r) -> bind(f));
		ops.put("its2.idx", (f, r) -> index(f));
		ops.put("its2.sxml", (f, r) -> roadXml(f.get("picId")));
		ops.put("its2.simg", (f, r) -> pictureXml(f.get("picId")));
		ops.put("its2.talert", (f, r) -> notices());
		ops.put("its2.man", (f, r) -> plans());
		ops.put("its2.ver", (f, r) -> versions());
		ops.put("its2.dver", (f, r) -> resources(r));
	}

	/** Every decrypted its2.uuid query (clientId, user_id, channel_id, token), in order. */
	public static List<Map<String, String>> bindings() {
		return new ArrayList<>(bindings);
	}

	/** Every its2.location packet: deviceId and points (each timestamp, lon, lat, dir, speed, flag), in order. */
	public static List<Map<String, Object>> locations() {
		return new ArrayList<>(locations);
	}

	boolean handle(StandInServer.Request request) throws IOException {
		if (request.path.startsWith(RES)) {
			byte[] file = resource(request.path.substring(RES.length()));
			request.reply(file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
			return true;
		}
		String op = request.path.substring(ROOT.length());
		if (op.equals("its2.location")) {
			try {
				locations.add(location(decrypt(request.query.get("jtcx"), KEYS[0])));
			} catch (GeneralSecurityException | RuntimeException e) {
				request.reply(400, "text/plain; charset=utf-8", ("bad jtcx: " + e).getBytes(StandardCharsets.UTF_8));
				return true;
			}
			request.reply(200, "text/xml; charset=utf-8", confirmation(true).getBytes(StandardCharsets.UTF_8));
			return true;
		}
		if (!ops.containsKey(op)) {
			return false;
		}
		Map<String, String> fields = null;
		for (String key : KEYS) {
			try {
				fields = fields(decrypt(request.query.get("jtcx"), key));
				break;
			} catch (GeneralSecurityException | CharacterCodingException | IllegalArgumentException e) {
				// not this key
			}
		}
		String body = fields == null ? null : ops.get(op).answer(fields, request);
		if (fields == null || body == null) {
			String why = fields == null ? "bad jtcx" : "not found: " + fields;
			request.reply(fields == null ? 400 : 404, "text/plain; charset=utf-8", why.getBytes(StandardCharsets.UTF_8));
		} else {
			request.reply(200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		}
		return true;
	}

	/** Decrypts a jtcx value (already URL-decoded). */
	static byte[] decrypt(String jtcx, String key) throws GeneralSecurityException {
		if (jtcx == null || jtcx.isEmpty()) {
			throw new IllegalArgumentException("no jtcx");
		}
		byte[] cipherText = Base64.getDecoder().decode(jtcx.trim().replace(' ', '+'));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
		return cipher.doFinal(cipherText);
	}

	/** The query's fields in order; a plain text without clientId is no query (a wrong key's garbage). */
	static Map<String, String> fields(byte[] plainBytes) throws CharacterCodingException {
		String plain = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(plainBytes)).toString();
		Map<String, String> fields = new LinkedHashMap<>();
		for (String pair : plain.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty()) {
				fields.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
			}
		}
		if (!fields.containsKey("clientId")) {
			throw new IllegalArgumentException("no clientId");
		}
		return fields;
	}

	/** As DesEncryption.encrypt does (before URL-encoding); for tests. */
	static String encrypt(String plain, String key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	// ---- XML ----

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String element(String name, Object value) {
		return "<" + name + ">" + esc(String.valueOf(value)) + "</" + name + ">";
	}

	static String table(String name, List<Map<String, String>> records) {
		StringBuilder sb = new StringBuilder("<table>").append(element("table_name", name));
		for (Map<String, String> record : records) {
			sb.append("<record>");
			for (Map.Entry<String, String> f : record.entrySet()) {
				sb.append("<field>").append(element("field_name", f.getKey())).append(element("field_value", f.getValue())).append("</field>");
			}
			sb.append("</record>");
		}
		return sb.append("</table>").toString();
	}

	static String xml(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body;
	}

	static Map<String, String> record(String... namesAndValues) {
		Map<String, String> record = new LinkedHashMap<>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			record.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return record;
	}

	static String confirmation(boolean ok) {
		return xml("<result>" + element("confirmation", ok ? 1 : 0) + "</result>");
	}

	// ---- registration ----

	/** its2.reg: records clientId/factId/factPwd; confirmation 1 when clientId is present, else 0. */
	private static String register(Map<String, String> fields) {
		Map<String, String> record = new LinkedHashMap<>();
		for (String f : new String[] {"clientId", "factId", "factPwd"}) {
			record.put(f, fields.getOrDefault(f, ""));
		}
		Store.recordItsRegistration(record);
		return confirmation(present(fields.get("clientId")));
	}

	/** its2.uuid: records the push binding; confirmation 1 when clientId and user_id are present. */
	private static String bind(Map<String, String> fields) {
		bindings.add(Collections.unmodifiableMap(new LinkedHashMap<>(fields)));
		return confirmation(present(fields.get("clientId")) && present(fields.get("user_id")));
	}

	private static boolean present(String s) {
		return s != null && !s.trim().isEmpty() && !"null".equals(s);
	}

	// ---- traffic index ----

	/** The latest 10-minute sample, Shanghai time, within 06:00-22:00 (before 06:00: yesterday 22:00). */
	static LocalDateTime sample() {
		LocalDateTime now = LocalDateTime.now(RoadApi.ZONE);
		int m = now.getHour() * 60 + now.getMinute();
		if (m < RoadApi.FIRST_MINUTE) {
			return now.toLocalDate().minusDays(1).atStartOfDay().plusMinutes(LAST_MINUTE);
		}
		return now.toLocalDate().atStartOfDay().plusMinutes(Math.min(LAST_MINUTE, m - m % RoadApi.STEP_MINUTES));
	}

	static String status(double index) {
		return index >= 70 ? "堵塞" : index >= 50 ? "拥挤" : index >= 30 ? "较畅通" : "畅通";
	}

	/** The mean of today's values of the roads at a minute of a day. */
	static double today(List<Map<String, String>> roads, LocalDate day, int minute) {
		double sum = 0;
		for (Map<String, String> road : roads) {
			sum += RoadApi.today(road, day, minute);
		}
		return sum / roads.size();
	}

	static double usual(List<Map<String, String>> roads, int minute) {
		double sum = 0;
		for (Map<String, String> road : roads) {
			sum += RoadApi.usual(road, minute);
		}
		return sum / roads.size();
	}

	static String round1(double v) {
		return String.valueOf(Math.round(v * 10) / 10.0);
	}

	/** The roads of road_index.tsv of a type whose regionid is given ("total" or empty: all of them). */
	static List<Map<String, String>> roads(int type, String regionid) {
		boolean total = isTotal(regionid);
		List<Map<String, String>> roads = new ArrayList<>();
		for (Map<String, String> row : Store.tsv("road_index.tsv")) {
			if (Integer.parseInt(row.get("type")) == type && (total || row.get("regionid").equals(regionid))) {
				roads.add(row);
			}
		}
		return roads;
	}

	static boolean isTotal(String regionid) {
		return regionid == null || regionid.isEmpty() || RoadApi.TOTAL.equals(regionid);
	}

	/** A record of V_INDEX_TOP / V_INDEX_*_REALTIME_INFO for the roads (one, or a type's total) at the sample. */
	static Map<String, String> now(String regionid, String name, List<Map<String, String>> roads, LocalDateTime at) {
		int minute = at.getHour() * 60 + at.getMinute();
		double cur = today(roads, at.toLocalDate(), minute);
		double before = today(roads, at.toLocalDate(), minute - RoadApi.STEP_MINUTES);
		String status = status(cur);
		String advice = cur >= 70 ? "道路拥堵，建议绕行" : cur >= 50 ? "车多缓行，请注意安全" : cur >= 30 ? "车流较大，请保持车距" : "道路畅通";
		return record("FDT_TIME", at.format(SECOND), "FSTR_REGIONID", regionid, "FSTR_REGIONNAME", name,
				"FFLT_CUR_INDEX", round1(cur), "FFLT_REFER_INDEX", round1(usual(roads, minute)), "FSTR_INDEX_STATUS", status,
				"FSTR_INDEX_TREND", cur - before > 1 ? "11" : before - cur > 1 ? "21" : "01", "FSTR_TRAVEL_ADVICE", advice);
	}

	/** its2.idx by data_name; null for an unknown view or region. */
	private static String index(Map<String, String> fields) {
		String view = fields.getOrDefault("data_name", "");
		if (view.equals("v_app_hint")) {
			return hint();
		}
		int type = Arrays.asList(TYPES).indexOf(view.length() > 10 ? view.substring(8, 10) : "");
		if (!view.startsWith("V_INDEX_") || type < 0) {
			return null;
		}
		String regionid = fields.get("region_id");
		List<Map<String, String>> roads = roads(type, regionid);
		if (roads.isEmpty()) {
			return null;
		}
		boolean total = isTotal(regionid);
		String id = total ? RoadApi.TOTAL : regionid;
		String name = total ? RoadApi.TOTAL : roads.get(0).get("name");
		LocalDateTime at = sample();
		List<Map<String, String>> records = new ArrayList<>();
		switch (view.substring(11)) {
		case "TOP":
			List<Map<String, String>> top = new ArrayList<>();
			for (Map<String, String> road : roads(type, null)) {
				top.add(now(road.get("regionid"), road.get("name"), Collections.singletonList(road), at));
			}
			top.sort(Comparator.comparingDouble((Map<String, String> r) -> Double.parseDouble(r.get("FFLT_CUR_INDEX"))).reversed());
			records.add(now(RoadApi.TOTAL, RoadApi.TOTAL, roads(type, null), at));
			records.addAll(top.subList(0, Math.min(10, top.size())));
			break;
		case "REALTIME_INFO":
			records.add(now(id, name, roads, at));
			break;
		case "REFER_VALUE":
		case "REALTIME_VALUE":
			boolean refer = view.endsWith("REFER_VALUE");
			int last = refer ? LAST_MINUTE : at.getHour() * 60 + at.getMinute();
			for (int m = RoadApi.FIRST_MINUTE; m <= last; m += RoadApi.STEP_MINUTES) {
				double value = refer ? usual(roads, m) : today(roads, at.toLocalDate(), m);
				records.add(record("FDT_TIME", at.toLocalDate().atStartOfDay().plusMinutes(m).format(SECOND),
						"FSTR_REGIONID", id, "FSTR_REGIONNAME", name, "FFLT_REAL_INDEX", round1(value)));
			}
			break;
		default:
			return null;
		}
		return xml(table(view, records));
	}

	/** v_app_hint: the newest news item's title and the address of its banner (HomeActivity shows both). */
	private static String hint() {
		JsonObject newest = null;
		for (JsonElement e : json("news.json").getAsJsonArray()) {
			JsonObject n = e.getAsJsonObject();
			if (newest == null || n.get("newstime").getAsString().compareTo(newest.get("newstime").getAsString()) > 0) {
				newest = n;
			}
		}
		return xml(table("v_app_hint", Collections.singletonList(record("FSTR_HINT", newest.get("newstitle").getAsString(),
				"FSTR_URL", "http://www.traffic-portal.example/jtcximg/news/" + newest.get("mobilebanner").getAsString()))));
	}

	static JsonElement json(String name) {
		try {
			return JsonParser.parseString(new String(Files.readAllBytes(Store.dataDir().resolve(name)), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** The incidents of incidents.json in force now (started, not ended). */
	static List<JsonObject> incidents() {
		String now = LocalDateTime.now(RoadApi.ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : json("incidents.json").getAsJsonArray()) {
			JsonObject i = e.getAsJsonObject();
			String end = i.get("endtime").getAsString();
			if (i.get("starttime").getAsString().compareTo(now) <= 0 && (end.isEmpty() || end.compareTo(now) > 0)) {
				list.add(i);
			}
		}
		return list;
	}

	/** its2.talert: the incidents in force as travel advice. */
	private static String notices() {
		List<Map<String, String>> records = new ArrayList<>();
		for (JsonObject i : incidents()) {
			records.add(record("FDT_TIME", i.get("starttime").getAsString() + ":00",
					"FSTR_TRAVEL_ADVICE", i.get("regionname").getAsString() + "：" + i.get("desc").getAsString()));
		}
		return xml(table("V_APP_TRAVEL_ALERT", records));
	}

	/** its2.man: the road maintenance plans of road_protect.json, published at the sample time. */
	private static String plans() {
		List<Map<String, String>> records = new ArrayList<>();
		for (JsonElement e : json("road_protect.json").getAsJsonObject().getAsJsonArray("infos")) {
			records.add(record("FDT_TIME", sample().format(SECOND), "FSTR_BLOCK_ROAD", e.getAsJsonObject().get("name").getAsString()));
		}
		return xml(table("V_APP_MAINTENANCE", records));
	}

	// ---- road pictures ----

	/** The row of diagrams.tsv of a road picture (not a camera picture, type 7), or null. */
	static Map<String, String> picture(String picId, boolean road) {
		for (Map<String, String> d : Store.tsv("diagrams.tsv")) {
			if (d.get("pid").equals(picId) && !(road && d.get("type").equals("7"))) {
				return d;
			}
		}
		return null;
	}

	/** The sections of a road picture: one per road of its row, numbered from 1, at x spread over 400, y 60 or 260. */
	static List<String[]> sections(Map<String, String> picture) {
		String[] roads = picture.get("roads").split(";");
		List<String[]> sections = new ArrayList<>();
		for (int k = 0; k < roads.length; k++) {
			String x = String.valueOf((k + 1) * 400 / (roads.length + 1));
			String y = k % 2 == 0 ? "60" : "260";
			sections.add(new String[] {picture.get("pid") + "-" + (k + 1), roads[k], x, y});
		}
		return sections;
	}

	/** vmsm: NO,PICID,SECID,RID,RX,RY,EID,EX,EY,PID,PX,PY,SHAPE lines (CR LF); event icon epic/sg, control epic/gk. */
	static String vmsm(Map<String, String> picture) {
		StringBuilder sb = new StringBuilder("NO,PICID,SECID,RID,RX,RY,EID,EX,EY,PID,PX,PY,SHAPE\r\n");
		int no = 1;
		for (String[] s : sections(picture)) {
			sb.append(String.join(",", String.valueOf(no), picture.get("pid"), s[0], String.valueOf(no++), s[2], s[3],
					"sg", s[2], s[3], "gk", s[2], s[3], "0")).append("\r\n");
		}
		return sb.toString();
	}

	/**
	 * A road's index now: the index of the road_index.tsv row its name starts (延安高架 → 延安高架路), else the mean of
	 * the type (快速路 for expressway and maintenance pictures, 地面道路 for the others), as RoadApi.today computes it.
	 */
	static double sectionIndex(String secId, String road, int pictureType) {
		int type = pictureType == 1 || pictureType == 3 || pictureType == 4 || pictureType == 6 || pictureType == 8 ? 0 : 1;
		double exponent = 0;
		List<Map<String, String>> all = roads(type, null);
		for (Map<String, String> r : all) {
			exponent += Double.parseDouble(r.get("exponent")) / all.size();
		}
		for (Map<String, String> r : Store.tsv("road_index.tsv")) {
			if (r.get("name").startsWith(road)) {
				exponent = Double.parseDouble(r.get("exponent"));
			}
		}
		LocalDateTime at = sample();
		return RoadApi.today(record("regionid", secId, "exponent", String.valueOf(exponent)), at.toLocalDate(), at.getHour() * 60 + at.getMinute());
	}

	/** its2.sxml: roadname, vmsmid, info (what the voice reads), releasetime HH:mm, and a section per road. */
	private static String roadXml(String picId) {
		Map<String, String> picture = picture(picId, true);
		if (picture == null) {
			return null;
		}
		StringBuilder sections = new StringBuilder();
		List<String> jammed = new ArrayList<>();
		List<String> slow = new ArrayList<>();
		JsonArray plans = picture.get("type").equals("8") ? json("road_protect.json").getAsJsonObject().getAsJsonArray("infos") : new JsonArray();
		for (String[] s : sections(picture)) {
			double index = sectionIndex(s[0], s[1], Integer.parseInt(picture.get("type")));
			String state = index >= 70 ? "23" : index >= 50 ? "22" : "21";
			if (index >= 50) {
				(index >= 70 ? jammed : slow).add(s[1]);
			}
			boolean accident = false;
			for (JsonObject i : incidents()) {
				accident |= i.get("desc").getAsString().contains(s[1]);
			}
			boolean control = false;
			for (JsonElement plan : plans) {
				control |= plan.getAsJsonObject().get("name").getAsString().contains(s[1]);
			}
			sections.append("<section>").append(element("secid", s[0])).append(element("roadstate", state))
					.append(element("accident", accident ? 1 : 0)).append(element("control", control ? 1 : 0)).append("</section>");
		}
		String info = picture.get("name") + "：" + (jammed.isEmpty() && slow.isEmpty() ? "全线畅通"
				: (jammed.isEmpty() ? "" : String.join("、", jammed) + "拥堵") + (jammed.isEmpty() || slow.isEmpty() ? "" : "，")
						+ (slow.isEmpty() ? "" : String.join("、", slow) + "缓行"));
		return xml("<road>" + element("roadname", picture.get("name")) + element("vmsmid", picId) + element("info", info)
				+ element("releasetime", sample().format(DateTimeFormatter.ofPattern("HH:mm"))) + element("traveltime", "")
				+ sections + "</road>");
	}

	/** its2.simg: the picture (any picture of diagrams.tsv) as Base64 PNG, releasetime yyyyMMddHHmm and info. */
	private static String pictureXml(String picId) {
		Map<String, String> picture = picture(picId, false);
		if (picture == null) {
			return null;
		}
		try {
			return xml("<image>" + element("imagedata", Base64.getEncoder().encodeToString(png(picId)))
					+ element("releasetime", sample().format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")))
					+ element("info", picture.get("name") + picture.get("direction")) + "</image>");
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** A picture showing its id; a road picture also has a light grey road strip (64x12) at each section (vmsm). */
	static byte[] png(String picId) throws IOException {
		byte[] png = PortalImages.picture(400, 320, 0xFF2B4C7E, 0xFF303030, picId);
		Map<String, String> picture = picture(picId, true);
		if (picture == null) {
			return png;
		}
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
		for (String[] s : sections(picture)) {
			int x = Integer.parseInt(s[2]);
			int y = Integer.parseInt(s[3]);
			for (int dy = -6; dy < 6; dy++) {
				for (int dx = -32; dx < 32; dx++) {
					image.setRGB(x + dx, y + dy, 0xFFC0C0C0);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---- versions and resources ----

	/** its2.ver: dataversion, the highest VERSION of the resource list without its "V"; appversion of update.json. */
	private static String versions() {
		String data = "0";
		for (Map<String, String> r : Store.tsv("its_resources.tsv")) {
			String v = r.get("version").replace("V", "");
			if (!v.isEmpty() && Double.parseDouble(v) > Double.parseDouble(data)) {
				data = v;
			}
		}
		return xml("<version>" + element("dataversion", data)
				+ element("appversion", json("update.json").getAsJsonObject().get("versionName").getAsString()) + "</version>");
	}

	/** its2.dver: V_ZXZ_JT (pictures) and V_ZXZ_VOCALLIST (audio), each record with FSTR_DLD_URL, the res/ folder. */
	private static String resources(StandInServer.Request request) {
		String host = request.exchange.getRequestHeaders().getFirst("Host");
		String url = "http://" + (host != null ? host : request.host) + RES;
		List<Map<String, String>> pictures = new ArrayList<>();
		List<Map<String, String>> audio = new ArrayList<>();
		for (Map<String, String> r : Store.tsv("its_resources.tsv")) {
			if (r.get("pictype").equals("music")) {
				audio.add(record("AUDIOFILENAME", r.get("picid"), "AUDIOCONTENT", r.get("subtype"), "FSTR_DLD_URL", url));
			} else {
				pictures.add(record("PICID", r.get("picid"), "DATATYPE", r.get("datatype"), "PICTYPE", r.get("pictype"),
						"PICSUBTYPE", r.get("subtype"), "PICNAME", r.get("name"), "JIANPIN", r.get("jianpin"),
						"QUANPIN", r.get("quanpin"), "VERSION", r.get("version"), "FSTR_DLD_URL", url));
			}
		}
		return xml("<tables>" + table("V_ZXZ_JT", pictures) + table("V_ZXZ_VOCALLIST", audio) + "</tables>");
	}

	/** A file under res/ for a resource of the list: png/, vmsm/, vmsgp/ (datatype 2, 3, 5) or raw/ (audio); else null. */
	static byte[] resource(String path) throws IOException {
		int slash = path.indexOf('/');
		int dot = path.lastIndexOf('.');
		if (slash < 0 || dot < slash) {
			return null;
		}
		String folder = path.substring(0, slash);
		String id = path.substring(slash + 1, dot);
		for (Map<String, String> r : Store.tsv("its_resources.tsv")) {
			if (!r.get("picid").equals(id)) {
				continue;
			}
			boolean music = r.get("pictype").equals("music");
			Map<String, String> picture = picture(id, true);
			if (folder.equals("raw") && music) {
				return tone(r.get("subtype").length());
			} else if (folder.equals("png") && !music) {
				return png(id);
			} else if (folder.equals("vmsm") && picture != null) {
				return vmsm(picture).getBytes(StandardCharsets.UTF_8);
			} else if (folder.equals("vmsgp") && r.get("datatype").matches("[235]") && !r.get("lon").isEmpty()) {
				return ("FID,PICID,CENX,CENY,OUTR,INNERR,SRAD,ERAD,CNX,CNY\r\n1," + id + "," + r.get("lon") + "," + r.get("lat")
						+ ",1300,500,0.2,2.9,200,160\r\n").getBytes(StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	/** A plain generated voice file: 8 kHz mono 16-bit PCM (WAV) of a 440 Hz tone, 0.1 s per character of the text. */
	static byte[] tone(int characters) {
		int samples = 800 * Math.max(1, characters);
		ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
				.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
				.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
		for (int i = 0; i < samples; i++) {
			b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
		}
		return b.array();
	}

	// ---- GPS ----

	/** GPStoString's packet: 64-byte device id, count, then per point LE time, LE lon and lat bits, BE dir, speed, flag. */
	static Map<String, Object> location(byte[] packet) {
		ByteBuffer b = ByteBuffer.wrap(packet);
		byte[] id = new byte[64];
		b.get(id);
		int count = b.get() & 0xFF;
		List<Map<String, Object>> points = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			Map<String, Object> p = new LinkedHashMap<>();
			b.order(ByteOrder.LITTLE_ENDIAN);
			p.put("timestamp", b.getLong());
			p.put("lon", Double.longBitsToDouble(b.getLong()));
			p.put("lat", Double.longBitsToDouble(b.getLong()));
			b.order(ByteOrder.BIG_ENDIAN);
			p.put("dir", b.getShort() & 0xFFFF);
			p.put("speed", b.get() & 0xFF);
			p.put("flag", (int) b.get());
			points.add(p);
		}
		Map<String, Object> record = new LinkedHashMap<>();
		record.put("deviceId", new String(id, StandardCharsets.UTF_8).replace("\0", ""));
		record.put("points", points);
		return record;
	}
}
