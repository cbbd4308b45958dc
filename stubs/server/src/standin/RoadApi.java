package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The traffic index, road maintenance and expressway endpoints of {@link Rest}, answered from data/road_index.tsv,
 * data/road_protect.json and the type 6 rows of data/diagrams.tsv (read on every call):
 * <ul>
 * <li>/home/exponent/roadexponent {type, page, pagesize}: the roads of one type (0 快速路, 1 地面道路) ranked by
 * index, highest first, paged (Trafficexponent: regionid, name, exponent, g1, g2, y, r); count before paging;
 * heavytraffic / smoothtraffic, the mean share (percent) of busy + jammed (y + r) / smooth + fairly smooth (g1 + g2)
 * length over the type's roads; totalurl, the type's index diagram picture;</li>
 * <li>/home/exponent/info {type, regionid}: trafficExponent of one road, or for regionid "total" the type as a whole
 * (mean index, mean shares; named after the type);</li>
 * <li>/home/exponent/line {type, regionid}: the index curve (Exponent: regionid, regionname, expoentdate
 * "yyyy-MM-dd HH:mm", exponent) of a road or of "total" (the mean of the type's roads), every 10 minutes from 06:00:
 * exponents, today's values up to now (Shanghai time; none before 06:00), and history, the whole day 06:00-23:00 of
 * the same weekday last week. A road's curve is its index (its evening-peak level) times a daily profile
 * ({@link #PROFILE}); today's values differ from it by a fixed -8%..+8% per road, day and time;</li>
 * <li>/home/roadprotect/banner: protectbanners [{filename}] (pictures under /jtcximg/news/);
 * /home/roadprotect/info {page, pagesize}: protectinfos [{name}], newest first, paged, and count;</li>
 * <li>/home/highspeed: the expressways (type 6 of diagrams.tsv: pid, name, direction, highwaymark) with updatetime,
 * the current minute, and count.</li>
 * </ul>
 */
final class RoadApi {

	static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
	static final String[] TYPE_NAMES = {"快速路", "地面道路"};
	static final String TOTAL = "total";
	static final String INDEX_PICTURE = "http://www.traffic-portal.example/jtcximg/diagram/trafficindex_%d.png";
	static final int FIRST_MINUTE = 6 * 60;
	static final int LAST_MINUTE = 23 * 60;
	static final int STEP_MINUTES = 10;
	/** Daily profile: minute of day, factor of the road's index; linear in between. */
	static final int[] PROFILE_MINUTES = {360, 420, 480, 540, 600, 720, 840, 960, 1050, 1140, 1260, 1380};
	static final double[] PROFILE = {0.40, 0.75, 0.95, 0.80, 0.60, 0.55, 0.55, 0.70, 1.00, 0.80, 0.50, 0.35};

	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private RoadApi() {
	}

	// ---- traffic index ----

	private static int type(Rest.Call call) throws Rest.Failure {
		int type = call.integer("type", -1);
		if (type != 0 && type != 1) {
			throw new Rest.Failure("道路类型错误");
		}
		return type;
	}

	/** The rows of road_index.tsv of one type, in file order. */
	private static List<Map<String, String>> roads(int type) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> row : Store.tsv("road_index.tsv")) {
			if (Integer.parseInt(row.get("type")) == type) {
				list.add(row);
			}
		}
		return list;
	}

	/** "total", or no regionid: the type as a whole. */
	private static boolean isTotal(String regionid) {
		return regionid == null || regionid.trim().isEmpty() || TOTAL.equals(regionid.trim());
	}

	/** The roads the regionid names: all of the type for "total", else the one road. */
	private static List<Map<String, String>> region(int type, String regionid) throws Rest.Failure {
		List<Map<String, String>> roads = roads(type);
		if (isTotal(regionid)) {
			return roads;
		}
		for (Map<String, String> road : roads) {
			if (road.get("regionid").equals(regionid.trim())) {
				List<Map<String, String>> one = new ArrayList<>();
				one.add(road);
				return one;
			}
		}
		throw new Rest.Failure("没有该路段的指数");
	}

	private static double number(Map<String, String> road, String column) {
		return Double.parseDouble(road.get(column));
	}

	private static double mean(List<Map<String, String>> roads, String... columns) {
		double sum = 0;
		for (Map<String, String> road : roads) {
			for (String c : columns) {
				sum += number(road, c);
			}
		}
		return roads.isEmpty() ? 0 : sum / roads.size();
	}

	private static double round1(double v) {
		return Math.round(v * 10) / 10.0;
	}

	private static JsonObject trafficexponent(String regionid, String name, double exponent, int g1, int g2, int y, int r) {
		JsonObject o = new JsonObject();
		o.addProperty("regionid", regionid);
		o.addProperty("name", name);
		o.addProperty("exponent", round1(exponent));
		o.addProperty("g1", g1);
		o.addProperty("g2", g2);
		o.addProperty("y", y);
		o.addProperty("r", r);
		return o;
	}

	private static JsonObject trafficexponent(Map<String, String> road) {
		return trafficexponent(road.get("regionid"), road.get("name"), number(road, "exponent"),
				(int) number(road, "g1"), (int) number(road, "g2"), (int) number(road, "y"), (int) number(road, "r"));
	}

	/** The type as a whole: mean index and mean shares (r takes the rounding rest so the four sum to 100). */
	private static JsonObject total(int type, List<Map<String, String>> roads) {
		int g1 = (int) Math.round(mean(roads, "g1"));
		int g2 = (int) Math.round(mean(roads, "g2"));
		int y = (int) Math.round(mean(roads, "y"));
		return trafficexponent(TOTAL, TYPE_NAMES[type], mean(roads, "exponent"), g1, g2, y, 100 - g1 - g2 - y);
	}

	static Object roadExponent(Rest.Call call) throws Rest.Failure {
		int type = type(call);
		List<Map<String, String>> roads = roads(type);
		List<Map<String, String>> ranked = new ArrayList<>(roads);
		ranked.sort(Comparator.comparingDouble((Map<String, String> r) -> number(r, "exponent")).reversed());
		JsonArray list = new JsonArray();
		for (Map<String, String> road : Rest.page(ranked, call.integer("page", 1), call.integer("pagesize", 0))) {
			list.add(trafficexponent(road));
		}
		JsonObject result = new JsonObject();
		result.add("trafficexponents", list);
		result.addProperty("count", ranked.size());
		result.addProperty("heavytraffic", round1(mean(roads, "y", "r")));
		result.addProperty("smoothtraffic", round1(mean(roads, "g1", "g2")));
		result.addProperty("totalurl", String.format(INDEX_PICTURE, type));
		return result;
	}

	static Object info(Rest.Call call) throws Rest.Failure {
		int type = type(call);
		String regionid = call.str("regionid");
		List<Map<String, String>> roads = region(type, regionid);
		JsonObject result = new JsonObject();
		result.add("trafficExponent", isTotal(regionid) ? total(type, roads) : trafficexponent(roads.get(0)));
		return result;
	}

	/** The profile factor at a minute of the day. */
	static double profile(int minute) {
		if (minute <= PROFILE_MINUTES[0]) {
			return PROFILE[0];
		}
		for (int i = 1; i < PROFILE.length; i++) {
			int m0 = PROFILE_MINUTES[i - 1];
			int m1 = PROFILE_MINUTES[i];
			if (minute <= m1) {
				return PROFILE[i - 1] + (PROFILE[i] - PROFILE[i - 1]) * (minute - m0) / (m1 - m0);
			}
		}
		return PROFILE[PROFILE.length - 1];
	}

	/** A road's usual index at a minute of the day. */
	static double usual(Map<String, String> road, int minute) {
		return Math.min(100, number(road, "exponent") * profile(minute));
	}

	/** A road's index today at a minute: the usual one off by -8%..+8%, fixed per road, day and minute. */
	static double today(Map<String, String> road, LocalDate day, int minute) {
		int wobble = Math.floorMod((road.get("regionid") + "@" + day + "@" + minute).hashCode(), 17) - 8;
		return Math.max(0, Math.min(100, usual(road, minute) * (1 + wobble / 100.0)));
	}

	private static JsonObject exponent(String regionid, String regionname, LocalDate day, int minute, double value) {
		JsonObject o = new JsonObject();
		o.addProperty("regionid", regionid);
		o.addProperty("expoentdate", day.atStartOfDay().plusMinutes(minute).format(MINUTE));
		o.addProperty("regionname", regionname);
		o.addProperty("exponent", round1(value));
		return o;
	}

	static Object line(Rest.Call call) throws Rest.Failure {
		int type = type(call);
		String regionid = call.str("regionid");
		List<Map<String, String>> roads = region(type, regionid);
		boolean total = isTotal(regionid);
		String id = total ? TOTAL : roads.get(0).get("regionid");
		String name = total ? TYPE_NAMES[type] : roads.get(0).get("name");
		LocalDateTime now = LocalDateTime.now(ZONE);
		LocalDate today = now.toLocalDate();
		LocalDate lastWeek = today.minusWeeks(1);
		int nowMinute = now.getHour() * 60 + now.getMinute();
		JsonArray exponents = new JsonArray();
		JsonArray history = new JsonArray();
		for (int m = FIRST_MINUTE; m <= LAST_MINUTE; m += STEP_MINUTES) {
			double usual = 0;
			double current = 0;
			for (Map<String, String> road : roads) {
				usual += usual(road, m);
				current += today(road, today, m);
			}
			history.add(exponent(id, name, lastWeek, m, usual / roads.size()));
			if (m <= nowMinute) {
				exponents.add(exponent(id, name, today, m, current / roads.size()));
			}
		}
		JsonObject result = new JsonObject();
		result.add("exponents", exponents);
		result.add("history", history);
		return result;
	}

	// ---- road maintenance ----

	private static JsonObject protect() {
		try {
			String text = new String(Files.readAllBytes(Store.dataDir().resolve("road_protect.json")), StandardCharsets.UTF_8);
			return JsonParser.parseString(text).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException("stand-in data file road_protect.json", e);
		}
	}

	static Object protectBanner(Rest.Call call) {
		JsonObject result = new JsonObject();
		result.add("protectbanners", protect().getAsJsonArray("banners"));
		return result;
	}

	static Object protectInfo(Rest.Call call) {
		List<JsonElement> all = new ArrayList<>();
		for (JsonElement e : protect().getAsJsonArray("infos")) {
			all.add(e);
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : Rest.page(all, call.integer("page", 1), call.integer("pagesize", 0))) {
			list.add(e);
		}
		JsonObject result = new JsonObject();
		result.add("protectinfos", list);
		result.addProperty("count", all.size());
		return result;
	}

	// ---- expressways ----

	static Object highSpeed(Rest.Call call) {
		String updatetime = LocalDateTime.now(ZONE).format(MINUTE);
		JsonArray list = new JsonArray();
		for (Map<String, String> d : Store.tsv("diagrams.tsv")) {
			if (Integer.parseInt(d.get("type")) != 6) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("pid", d.get("pid"));
			o.addProperty("name", d.get("name"));
			o.addProperty("direction", d.get("direction"));
			o.addProperty("highwaymark", d.get("highwaymark"));
			o.addProperty("updatetime", updatetime);
			list.add(o);
		}
		JsonObject result = new JsonObject();
		result.add("highspeeds", list);
		result.addProperty("count", list.size());
		return result;
	}
}
