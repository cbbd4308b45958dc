package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The GIS gateway of the bus queries, /fkgis-gateway/TYMON_&lt;yyyyMMddHHmm&gt;/gis/... (the app finds it through the
 * setting GIS_GATEWAY_URL in assets/cnmk_conf.properties):
 * <ul>
 * <li>keyquery.json: bus lines (searchtype=busline), stations and metro entrances (busstation, optionally limited to
 * the dataType categories 80400 bus stop, 81100 metro entrance) or all of those and places (all), whose name holds the
 * key; exact names first, then names starting with the key; paged by pageNumber and pageCount.</li>
 * <li>smarttips.json: up to ten names of places, stations and lines holding inputstr.</li>
 * <li>busquery/bustransferquery.json: transfer plans between spx,spy and epx,epy worked out from the lines: walk (at
 * most {@value #WALK_RADIUS} m) to a stop, ride one line, or ride two lines changing at a shared station or after a walk
 * of at most {@value #CHANGE_RADIUS} m, walk to the end; the fastest first (waiting half a headway per boarding).</li>
 * </ul>
 * and, for {@link Rest}, the real-time arrival of /home/busquery/realtime ({@link #realtime}), computed from the line's
 * timetable at the time of {@link #setClock the clock}.
 *
 * Data: data/gis_stations.tsv, gis_lines.tsv (each line in both directions), gis_places.tsv. Replies are
 * {"response": {"statusCode": 120000 ok | 140000 error, "errorMsg", "responseID", "result"}}. Coordinates: geom in
 * degrees; site, lonlatstation and the point strings and stops of the transfer plans in the gateway's integer unit of
 * 1/460800 degree (what the app reads back with BaseUtil.wgs84ToE6), in which spx, spy, epx and epy come too.
 */
public class Gis implements StandInServer.Part {

	public static final String ROOT = "/fkgis-gateway/";
	static final int STATUS_OK = 120000;
	static final int STATUS_ERROR = 140000;
	/** Units per degree of the gateway's integer coordinates. */
	static final double UNIT = 460800.0;
	/** Farthest walk to the first stop and from the last one, metres. */
	static final int WALK_RADIUS = 1200;
	/** Farthest walk between two stations to change lines, metres. */
	static final int CHANGE_RADIUS = 500;
	/** Walking speed, metres per second (5 km/h). */
	static final double WALK_SPEED = 5 / 3.6;
	/** Stop at each intermediate station, seconds. */
	static final int DWELL = 30;
	static final int MAX_PLANS = 5;

	private static final Pattern PATH = Pattern.compile("/fkgis-gateway/TYMON_\\d+/gis/(.+)\\.json");
	private static final ZoneId SHANGHAI = ZoneId.of("Asia/Shanghai");
	private static volatile Clock clock = Clock.system(SHANGHAI);

	/** Sets the time the real-time arrivals are computed at (tests); null goes back to the system clock. */
	public static void setClock(Clock c) {
		clock = c == null ? Clock.system(SHANGHAI) : c;
	}

	// ---- data ----

	static final class Station {
		final String id, name, adcode, district;
		final double lon, lat;

		Station(Map<String, String> row) {
			id = row.get("id");
			name = row.get("name");
			adcode = row.get("adcode");
			district = row.get("district");
			lon = Double.parseDouble(row.get("lon"));
			lat = Double.parseDouble(row.get("lat"));
		}
	}

	/** One direction of a line. */
	static final class Line {
		final String id, base, name;
		final boolean metro;
		final int first, last, headway; // seconds of the day, seconds
		final List<Station> stops;
		/** Seconds from leaving the first stop to arriving at stop k. */
		final double[] arrive;

		Line(String id, String base, boolean metro, double speedKmh, int first, int last, int headway, List<Station> stops) {
			this.id = id;
			this.base = base;
			this.name = base + "(" + stops.get(0).name + "-" + stops.get(stops.size() - 1).name + ")";
			this.metro = metro;
			this.first = first;
			this.last = last;
			this.headway = headway;
			this.stops = stops;
			arrive = new double[stops.size()];
			for (int k = 1; k < stops.size(); k++) {
				arrive[k] = arrive[k - 1] + (k > 1 ? DWELL : 0) + metres(stops.get(k - 1), stops.get(k)) / (speedKmh / 3.6);
			}
		}

		/** Seconds from leaving stop i to arriving at stop j (i < j). */
		double ride(int i, int j) {
			return arrive[j] - arrive[i] - (i > 0 ? DWELL : 0);
		}

		double metresBetween(int i, int j) {
			double m = 0;
			for (int k = i; k < j; k++) {
				m += metres(stops.get(k), stops.get(k + 1));
			}
			return m;
		}
	}

	static final class Place {
		final String id, name, type, adcode, district, address, tel;
		final double lon, lat;

		Place(Map<String, String> row) {
			id = row.get("id");
			name = row.get("name");
			type = row.get("type");
			adcode = row.get("adcode");
			district = row.get("district");
			address = row.get("address");
			tel = row.get("tel");
			lon = Double.parseDouble(row.get("lon"));
			lat = Double.parseDouble(row.get("lat"));
		}
	}

	private static List<Station> stations;
	private static List<Line> lines;
	private static List<Place> places;

	private static synchronized void load() {
		if (lines != null) {
			return;
		}
		Map<String, Station> byName = new LinkedHashMap<>();
		for (Map<String, String> row : Store.tsv("gis_stations.tsv")) {
			Station s = new Station(row);
			byName.put(s.name, s);
		}
		List<Line> all = new ArrayList<>();
		for (Map<String, String> row : Store.tsv("gis_lines.tsv")) {
			List<Station> stops = new ArrayList<>();
			for (String name : row.get("stops").split(";")) {
				Station s = byName.get(name.trim());
				if (s == null) {
					throw new IllegalStateException("gis_lines.tsv: line " + row.get("name") + " calls at unknown stop " + name);
				}
				stops.add(s);
			}
			List<Station> back = new ArrayList<>(stops);
			Collections.reverse(back);
			boolean metro = "metro".equals(row.get("kind"));
			double speed = Double.parseDouble(row.get("speed"));
			int first = secondOfDay(row.get("first"));
			int last = secondOfDay(row.get("last"));
			int headway = Integer.parseInt(row.get("headway")) * 60;
			all.add(new Line(row.get("id") + "-0", row.get("name"), metro, speed, first, last, headway, stops));
			all.add(new Line(row.get("id") + "-1", row.get("name"), metro, speed, first, last, headway, back));
		}
		places = new ArrayList<>();
		for (Map<String, String> row : Store.tsv("gis_places.tsv")) {
			places.add(new Place(row));
		}
		stations = new ArrayList<>(byName.values());
		lines = all;
	}

	private static int secondOfDay(String hhmm) {
		String[] p = hhmm.split(":");
		return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60;
	}

	// ---- geometry ----

	static double metres(double lon1, double lat1, double lon2, double lat2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	static double metres(Station a, Station b) {
		return metres(a.lon, a.lat, b.lon, b.lat);
	}

	static long unit(double degrees) {
		return Math.round(degrees * UNIT);
	}

	/** "lon,lat,lon,lat,..." in the gateway's integer unit; points as {lon, lat} in degrees. */
	static String pointString(List<double[]> points) {
		StringBuilder sb = new StringBuilder();
		for (double[] p : points) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(unit(p[0])).append(',').append(unit(p[1]));
		}
		return sb.toString();
	}

	static String km(double metres) {
		return String.format(Locale.ROOT, "%.2f", metres / 1000);
	}

	// ---- HTTP ----

	@Override
	public boolean handle(StandInServer.Request request) throws IOException {
		if (!request.path.startsWith(ROOT)) {
			return false;
		}
		Matcher m = PATH.matcher(request.path);
		if (!m.matches()) {
			request.reply(404, "text/plain", ("no GIS service " + request.path).getBytes(StandardCharsets.UTF_8));
			return true;
		}
		load();
		JsonObject response;
		switch (m.group(1)) {
			case "keyquery":
				response = keyQuery(request.query);
				break;
			case "smarttips":
				response = smartTips(request.query);
				break;
			case "busquery/bustransferquery":
				response = transferQuery(request.query);
				break;
			default:
				request.reply(404, "text/plain", ("no GIS service " + request.path).getBytes(StandardCharsets.UTF_8));
				return true;
		}
		JsonObject reply = new JsonObject();
		reply.add("response", response);
		request.reply(200, "application/json; charset=utf-8", Rest.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
		return true;
	}

	static JsonObject response(int statusCode, String errorMsg, JsonObject result) {
		JsonObject o = new JsonObject();
		o.addProperty("statusCode", statusCode);
		o.addProperty("errorMsg", errorMsg);
		o.addProperty("responseID", UUID.randomUUID().toString());
		o.add("result", result);
		return o;
	}

	static JsonObject error(String message) {
		return response(STATUS_ERROR, message, null);
	}

	private static int integer(Map<String, String> query, String name, int fallback) {
		try {
			return Integer.parseInt(query.getOrDefault(name, "").trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	// ---- keyquery.json ----

	/** A search hit: its name (for ordering) and its JSON. */
	private static final class Hit {
		final String name;
		final JsonObject json;

		Hit(String name, JsonObject json) {
			this.name = name;
			this.json = json;
		}
	}

	private static JsonObject keyQuery(Map<String, String> query) {
		String key = query.getOrDefault("key", "").trim();
		if (key.isEmpty()) {
			return error("关键字不能为空");
		}
		String type = query.getOrDefault("searchtype", "all");
		Set<String> categories = new HashSet<>();
		for (String c : query.getOrDefault("dataType", "").split(",")) {
			if (!c.trim().isEmpty()) {
				categories.add(c.trim());
			}
		}
		List<Hit> hits = new ArrayList<>();
		if (type.equals("all")) {
			for (Place p : places) {
				if (matches(p.name, key)) {
					hits.add(new Hit(p.name, place(p)));
				}
			}
		}
		if (type.equals("all") || type.equals("busstation")) {
			if (categories.isEmpty() || categories.contains("80400")) {
				for (Station s : stations) {
					if (matches(s.name, key)) {
						hits.add(new Hit(s.name, station(s)));
					}
				}
			}
			if (type.equals("busstation") && (categories.isEmpty() || categories.contains("81100"))) {
				for (Place p : places) {
					if (p.type.equals("81100") && matches(p.name, key)) {
						hits.add(new Hit(p.name, place(p)));
					}
				}
			}
		}
		if (type.equals("all") || type.equals("busline")) {
			for (Line l : lines) {
				if (matches(l.base, key)) {
					hits.add(new Hit(l.base, line(l)));
				}
			}
		}
		if (!type.equals("all") && !type.equals("busstation") && !type.equals("busline")) {
			return error("不支持的查询类型：" + type);
		}
		// exact names first, then names starting with the key, then the others, each in data order
		hits.sort(Comparator.comparingInt(h -> h.name.equalsIgnoreCase(key) ? 0
				: h.name.toLowerCase(Locale.ROOT).startsWith(key.toLowerCase(Locale.ROOT)) ? 1 : 2));
		int pageNumber = Math.max(1, integer(query, "pageNumber", 1));
		int pageCount = Math.max(1, integer(query, "pageCount", 10));
		JsonArray page = new JsonArray();
		for (Hit h : Rest.page(hits, pageNumber, pageCount)) {
			page.add(h.json);
		}
		JsonObject result = new JsonObject();
		result.add("keyresult", page);
		result.addProperty("pageCount", pageCount);
		result.addProperty("pageNumber", pageNumber);
		result.addProperty("totalCount", hits.size());
		return response(STATUS_OK, "", result);
	}

	private static boolean matches(String name, String key) {
		return name.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
	}

	private static JsonObject geom(String type, List<double[]> points) {
		JsonObject g = new JsonObject();
		g.addProperty("type", type);
		JsonArray coordinates = new JsonArray();
		for (double[] p : points) {
			JsonArray c = new JsonArray();
			c.add(p[0]);
			c.add(p[1]);
			coordinates.add(c);
		}
		g.add("coordinates", coordinates);
		return g;
	}

	private static JsonObject hit(int dataType, String resultType, String id, String name, String address, String tel,
			String adcode, JsonObject geom) {
		JsonObject o = new JsonObject();
		o.addProperty("dataType", dataType);
		o.addProperty("resultType", resultType);
		o.addProperty("id", id);
		o.addProperty("pid", "");
		o.addProperty("name", name);
		o.addProperty("address", address);
		o.addProperty("tel", tel);
		o.addProperty("desc", "");
		o.add("geom", geom);
		o.add("geom_display", geom);
		o.addProperty("adcode", Integer.parseInt(adcode));
		o.addProperty("distance", 0);
		return o;
	}

	/** A point of interest (dataType 0) or a metro entrance (dataType 4). */
	private static JsonObject place(Place p) {
		boolean entrance = p.type.equals("81100");
		return hit(entrance ? 4 : 0, entrance ? "busstation" : "poi", p.id, p.name, p.address, p.tel, p.adcode,
				geom("Point", Collections.singletonList(new double[] {p.lon, p.lat})));
	}

	/** A stop (dataType 2): address and routename list its lines (one entry per line, ';'-separated) and their ids. */
	private static JsonObject station(Station s) {
		List<String> names = new ArrayList<>();
		List<String> ids = new ArrayList<>();
		for (Line l : lines) {
			if (l.stops.contains(s) && !names.contains(l.base)) {
				names.add(l.base);
				ids.add(l.id);
			}
		}
		JsonObject o = hit(2, "busstation", s.id, s.name, String.join(";", names), "", s.adcode,
				geom("Point", Collections.singletonList(new double[] {s.lon, s.lat})));
		o.addProperty("routename", String.join(";", ids));
		return o;
	}

	/** A line direction (dataType 1 bus, 3 metro): its stops in site, its course in lonlatstation and geom. */
	private static JsonObject line(Line l) {
		List<double[]> points = new ArrayList<>();
		StringBuilder site = new StringBuilder();
		for (Station s : l.stops) {
			points.add(new double[] {s.lon, s.lat});
			if (site.length() > 0) {
				site.append(';');
			}
			site.append(s.name).append(',').append(unit(s.lon)).append(',').append(unit(s.lat));
		}
		JsonObject o = hit(l.metro ? 3 : 1, "busline", l.id, l.name, "", "", "310000", geom("LineString", points));
		o.addProperty("site", site.toString());
		o.addProperty("lonlatstation", pointString(points));
		o.addProperty("desc", "首班" + clockTime(l.first) + " 末班" + clockTime(l.last));
		return o;
	}

	private static String clockTime(int secondOfDay) {
		return String.format(Locale.ROOT, "%02d:%02d", secondOfDay / 3600, secondOfDay / 60 % 60);
	}

	// ---- smarttips.json ----

	private static JsonObject smartTips(Map<String, String> query) {
		String input = query.getOrDefault("inputstr", "").trim();
		if (input.isEmpty()) {
			return error("输入内容为空");
		}
		List<Hit> hits = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (Place p : places) {
			if (matches(p.name, input) && seen.add(p.name)) {
				hits.add(new Hit(p.name, tip(p.id, p.name, p.district, p.adcode)));
			}
		}
		for (Station s : stations) {
			if (matches(s.name, input) && seen.add(s.name)) {
				hits.add(new Hit(s.name, tip(s.id, s.name, s.district, s.adcode)));
			}
		}
		for (Line l : lines) {
			if (matches(l.base, input) && seen.add(l.base)) {
				hits.add(new Hit(l.base, tip(l.id, l.base, "上海市", "310000")));
			}
		}
		hits.sort(Comparator.comparingInt(h -> h.name.equalsIgnoreCase(input) ? 0
				: h.name.toLowerCase(Locale.ROOT).startsWith(input.toLowerCase(Locale.ROOT)) ? 1 : 2));
		JsonArray infoList = new JsonArray();
		for (Hit h : hits.subList(0, Math.min(10, hits.size()))) {
			infoList.add(h.json);
		}
		JsonObject result = new JsonObject();
		result.add("infoList", infoList);
		return response(STATUS_OK, "", result);
	}

	private static JsonObject tip(String id, String name, String area, String adcode) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", name);
		o.addProperty("area", area);
		o.addProperty("adcode", adcode);
		return o;
	}

	// ---- busquery/bustransferquery.json ----

	/** One ride: line l from stop i to stop j. */
	private static final class Leg {
		final Line line;
		final int from, to;

		Leg(Line line, int from, int to) {
			this.line = line;
			this.from = from;
			this.to = to;
		}

		Station board() {
			return line.stops.get(from);
		}

		Station alight() {
			return line.stops.get(to);
		}
	}

	/** A plan: its rides and its total seconds. */
	private static final class Plan {
		final List<Leg> legs;
		final double seconds;

		Plan(List<Leg> legs, double seconds) {
			this.legs = legs;
			this.seconds = seconds;
		}
	}

	private static JsonObject transferQuery(Map<String, String> query) {
		double[] start = point(query, "spx", "spy");
		double[] end = point(query, "epx", "epy");
		if (start == null || end == null) {
			return error("起终点坐标错误");
		}
		List<Plan> plans = plans(start, end);
		JsonArray busInfo = new JsonArray();
		for (Plan p : plans) {
			busInfo.add(transferLine(p, start, end));
		}
		JsonObject result = new JsonObject();
		result.addProperty("brlcnt", String.valueOf(plans.size()));
		result.add("busInfo", busInfo);
		return response(STATUS_OK, "", result);
	}

	/** {lon, lat} in degrees from two parameters in the gateway's unit, or null. */
	private static double[] point(Map<String, String> query, String x, String y) {
		try {
			return new double[] {Long.parseLong(query.get(x).trim()) / UNIT, Long.parseLong(query.get(y).trim()) / UNIT};
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static double walk(double[] p, Station s) {
		return metres(p[0], p[1], s.lon, s.lat);
	}

	/** Direct rides and rides with one change, the fastest first; changes slower than the fastest direct ride left out. */
	static List<Plan> plans(double[] start, double[] end) {
		load();
		List<Plan> direct = new ArrayList<>();
		List<Plan> changes = new ArrayList<>();
		if (metres(start[0], start[1], end[0], end[1]) <= CHANGE_RADIUS) {
			return direct; // near enough to walk
		}
		for (Line l1 : lines) {
			Plan bestDirect = null;
			Map<String, Plan> bestChange = new LinkedHashMap<>();
			for (int i = 0; i < l1.stops.size(); i++) {
				double walkIn = walk(start, l1.stops.get(i));
				if (walkIn > WALK_RADIUS) {
					continue;
				}
				for (int k = i + 1; k < l1.stops.size(); k++) {
					Station change = l1.stops.get(k);
					double first = walkIn / WALK_SPEED + l1.headway / 2.0 + l1.ride(i, k);
					double walkOut = walk(end, change);
					if (walkOut <= WALK_RADIUS) {
						Plan p = new Plan(List.of(new Leg(l1, i, k)), first + walkOut / WALK_SPEED);
						if (bestDirect == null || p.seconds < bestDirect.seconds) {
							bestDirect = p;
						}
					}
					for (Line l2 : lines) {
						if (l2.base.equals(l1.base)) {
							continue;
						}
						for (int m = 0; m < l2.stops.size(); m++) {
							double between = metres(change, l2.stops.get(m));
							if (between > CHANGE_RADIUS) {
								continue;
							}
							for (int j = m + 1; j < l2.stops.size(); j++) {
								double out = walk(end, l2.stops.get(j));
								if (out > WALK_RADIUS) {
									continue;
								}
								double seconds = first + between / WALK_SPEED + l2.headway / 2.0 + l2.ride(m, j) + out / WALK_SPEED;
								Plan p = new Plan(List.of(new Leg(l1, i, k), new Leg(l2, m, j)), seconds);
								Plan best = bestChange.get(l2.id);
								if (best == null || p.seconds < best.seconds) {
									bestChange.put(l2.id, p);
								}
							}
						}
					}
				}
			}
			if (bestDirect != null) {
				direct.add(bestDirect);
			}
			changes.addAll(bestChange.values());
		}
		double fastestDirect = Double.MAX_VALUE;
		for (Plan p : direct) {
			fastestDirect = Math.min(fastestDirect, p.seconds);
		}
		List<Plan> all = new ArrayList<>(direct);
		for (Plan p : changes) {
			if (p.seconds < fastestDirect) {
				all.add(p);
			}
		}
		all.sort(Comparator.comparingDouble(p -> p.seconds));
		return all.subList(0, Math.min(MAX_PLANS, all.size()));
	}

	private static double[] at(Station s) {
		return new double[] {s.lon, s.lat};
	}

	/** The plan as the app's TransferLine: legs (TransferInfo), totals in km and minutes, the walk to the end. */
	private static JsonObject transferLine(Plan plan, double[] start, double[] end) {
		JsonArray lineInfo = new JsonArray();
		double metres = 0;
		double[] from = start;
		for (Leg leg : plan.legs) {
			Station board = leg.board();
			Station alight = leg.alight();
			double walked = metres(from[0], from[1], board.lon, board.lat);
			double ridden = leg.line.metresBetween(leg.from, leg.to);
			metres += walked + ridden;
			List<double[]> course = new ArrayList<>();
			for (Station s : leg.line.stops.subList(leg.from, leg.to + 1)) {
				course.add(at(s));
			}
			JsonObject info = new JsonObject();
			info.addProperty("clistcnt", String.valueOf(course.size()));
			info.addProperty("clist", pointString(course));
			info.addProperty("bid", leg.line.id);
			info.addProperty("linename", leg.line.name);
			info.addProperty("consumetime", String.valueOf((int) Math.ceil(leg.line.ride(leg.from, leg.to) / 60)));
			info.addProperty("usname", board.name);
			info.addProperty("dsname", alight.name);
			info.addProperty("usid", board.id);
			info.addProperty("dsid", alight.id);
			info.addProperty("stopcnt", String.valueOf(leg.to - leg.from));
			info.addProperty("spx", String.valueOf(unit(board.lon)));
			info.addProperty("spy", String.valueOf(unit(board.lat)));
			info.addProperty("epx", String.valueOf(unit(alight.lon)));
			info.addProperty("epy", String.valueOf(unit(alight.lat)));
			// no walk (changing at the same station, or starting at the stop): empty walkLine and walkdist
			boolean walks = walked >= 1;
			info.addProperty("walkLine", walks ? pointString(List.of(from, at(board))) : "");
			info.addProperty("walkdist", walks ? km(walked) : "");
			info.addProperty("swdist", km(ridden));
			info.addProperty("stationName", board.name);
			lineInfo.add(info);
			from = at(alight);
		}
		double walkOut = metres(from[0], from[1], end[0], end[1]);
		metres += walkOut;
		JsonObject line = new JsonObject();
		line.addProperty("linecnt", String.valueOf(plan.legs.size()));
		line.add("lineInfo", lineInfo);
		line.addProperty("brldist", km(metres));
		line.addProperty("brltime", String.valueOf((int) Math.ceil(plan.seconds / 60)));
		line.addProperty("distName", plan.legs.get(0).board().name);
		line.addProperty("toDistLine", walkOut >= 1 ? pointString(List.of(from, end)) : "");
		line.addProperty("toEndDist", walkOut >= 1 ? km(walkOut) : "");
		return line;
	}

	// ---- /home/busquery/realtime (a Rest route) ----

	/**
	 * The next bus of the line named busname (without its direction) that runs from startstop to endstop, at stopname:
	 * {realtime: {stopdis (stops still to go), time (seconds), distance (where it is), terminal}}, from the timetable
	 * (a departure every headway from first to last, arrivals from the stop distances) at the clock's time. realtime is
	 * null when no bus of the day is still to come.
	 */
	public static Object realtime(Rest.Call call) throws Rest.Failure {
		load();
		String busname = required(call, "busname");
		String startstop = required(call, "startstop");
		String endstop = required(call, "endstop");
		String stopname = required(call, "stopname");
		Line line = null;
		for (Line l : lines) {
			if (l.base.equals(busname) && l.stops.get(0).name.equals(startstop)
					&& l.stops.get(l.stops.size() - 1).name.equals(endstop)) {
				line = l;
			}
		}
		if (line == null) {
			throw new Rest.Failure("未找到线路" + busname);
		}
		int k = -1;
		for (int i = 0; i < line.stops.size(); i++) {
			if (line.stops.get(i).name.equals(stopname)) {
				k = i;
			}
		}
		if (k < 0) {
			throw new Rest.Failure(busname + "不经过" + stopname);
		}
		int now = LocalTime.now(clock.withZone(SHANGHAI)).toSecondOfDay();
		JsonObject result = new JsonObject();
		result.add("realtime", null);
		// the first departure that has not yet passed stop k
		for (int d = line.first; d <= line.last; d += line.headway) {
			if (d + line.arrive[k] < now) {
				continue;
			}
			if (d > now + line.headway) {
				break; // before the first bus of the day is near: no bus running yet
			}
			int at = 0; // the last stop the bus has reached (0 while it waits at the first stop)
			for (int p = 0; p <= k; p++) {
				if (d + line.arrive[p] <= now) {
					at = p;
				}
			}
			int stops = k - at;
			JsonObject realtime = new JsonObject();
			realtime.addProperty("stopdis", String.valueOf(stops));
			realtime.addProperty("time", String.valueOf((int) Math.round(d + line.arrive[k] - now)));
			realtime.addProperty("distance", d > now ? "尚未发车" : stops == 0 ? "即将进站" : stops == 1 ? "一站前" : stops + "站前");
			realtime.addProperty("terminal", line.stops.get(line.stops.size() - 1).name);
			result.add("realtime", realtime);
			break;
		}
		return result;
	}

	private static String required(Rest.Call call, String name) throws Rest.Failure {
		String v = call.str(name);
		if (v == null || v.trim().isEmpty()) {
			throw new Rest.Failure("参数" + name + "为空");
		}
		return v.trim();
	}
}
