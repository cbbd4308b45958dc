package standin;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.SearchData.Area;
import standin.SearchData.Category;
import standin.SearchData.Poi;
import standin.SearchData.Road;
import standin.SearchXml.Params;
import standin.SearchXml.Reject;

/**
 * The map SDK's search services (CNMKSearch), computed from the data in stubs/server/data/search_*.tsv: the GIS
 * service /IPV6LBS_{time}/gis/{method}.xml (POI key/id/bbox/surround search, geocoding, reverse geocoding, admin
 * areas by point/rect/circle, POI around, category and city lists, driving route, coordinate encryption), the new
 * driving route /route/, the walking route /stepwalk/ and the Baidu place search /place/v2/search. Replies use the
 * element names the SDK's SAX parsers read; statusCode is 120000 on success, 120001 when nothing matches, 120002 for
 * a malformed request and 120003 for an unknown method (see {@link SearchXml}).
 */
class Search implements StandInServer.Part {

	private static final Pattern GIS = Pattern.compile("/IPV6LBS_\\d+/gis/(.+)\\.xml");

	private SearchData data;
	private SearchRoutes routes;

	/** Loads the data on first use (directory from -Dstandin.data, default stubs/server/data). */
	private synchronized SearchData data() {
		if (data == null) {
			data = new SearchData(Path.of(System.getProperty("standin.data", "stubs/server/data")));
			routes = new SearchRoutes(data);
		}
		return data;
	}

	@Override
	public boolean handle(StandInServer.Request request) throws IOException {
		String path = request.path;
		Matcher gis = GIS.matcher(path);
		byte[] reply;
		if (gis.matches()) {
			reply = gis(gis.group(1), new Params(request.query));
		} else if (path.equals("/route/") || path.equals("/route")) {
			data();
			reply = routes.newRoute(new Params(request.query));
		} else if (path.startsWith("/stepwalk")) {
			data();
			reply = routes.stepWalk(new Params(request.query));
		} else if (path.equals("/place/v2/search")) {
			reply = place(new Params(request.query));
		} else {
			return false;
		}
		request.reply(200, "text/xml; charset=UTF-8", reply);
		return true;
	}

	private byte[] gis(String method, Params p) {
		try {
			data();
			SearchXml x = switch (method) {
				case "keyquery" -> pois(p, "key");
				case "keyquery/bbox" -> pois(p, "bbox");
				case "keyquery/surround" -> pois(p, "surround");
				case "keyquery/idquery" -> pois(p, "id");
				case "geocodingquery/geo" -> geocoding(p);
				case "reversegeocoding" -> reverseGeocoding(p);
				case "reversegeocoding/adminbypoint", "reversegeocoding/adminbyrect", "reversegeocoding/adminbycircle" ->
					admin(p, method.substring(method.indexOf("/admin") + 6));
				case "reversegeocoding/poiaround" -> poiAround(p);
				case "metadataquery/poitype" -> categories(p);
				case "metadataquery/citylist" -> cities(p);
				case "routequery/routequery" -> routes.drivingRoute(p);
				case "coordinate/encryption" -> encryption(p);
				default -> throw new Reject(SearchXml.UNKNOWN, "不支持的服务: " + method);
			};
			return x.bytes();
		} catch (Reject r) {
			return error(r).bytes();
		} catch (RoadGraph.NoRoute e) {
			return error(new Reject(SearchXml.NOT_FOUND, e.getMessage())).bytes();
		}
	}

	static SearchXml error(Reject r) {
		return new SearchXml().open("response").leaf("statusCode", r.code).leaf("errorMsg", r.getMessage());
	}

	static SearchXml ok() {
		return new SearchXml().open("response").leaf("statusCode", SearchXml.OK);
	}

	static boolean english(Params p) {
		return p.integer("language", 0, 0, 1) == 1;
	}

	// ---- POI searches ----

	/** One searchable thing: a POI (kind poi/apt), a road, a crossing of two roads, or an admin area. */
	record Hit(String kind, String id, String name, String enName, String adcode, String type, double lon, double lat,
			String address, String tel) {

		String name(boolean english) {
			return english && !enName.isEmpty() ? enName : name;
		}

		boolean matches(String key) {
			for (String word : key.toLowerCase(Locale.ROOT).split("\\s+")) {
				if (!word.isEmpty() && !(name + "\n" + enName + "\n" + address).toLowerCase(Locale.ROOT).contains(word)) {
					return false;
				}
			}
			return true;
		}
	}

	private Hit hit(Poi poi) {
		String kind = SearchData.categoryChain(poi.type()).contains("120300") ? "apt" : "poi";
		return new Hit(kind, poi.id(), poi.name(), poi.enName(), poi.adcode(), poi.type(), poi.lon(), poi.lat(),
				poi.address(), poi.tel());
	}

	private Hit hit(Road road) {
		double[] m = road.middle();
		Area area = data.areaAt(m[0], m[1]);
		return new Hit("road", road.id(), road.name(), road.enName(), area == null ? "" : area.adcode(), "", m[0], m[1], "",
				"");
	}

	private Hit hit(Area area) {
		return new Hit("area", area.adcode(), area.name(), area.enName(), area.adcode(), "", area.lon(), area.lat(), "",
				area.phone());
	}

	/** Crossings: points shared by two differently named roads. */
	private List<Hit> crossings() {
		Map<String, Hit> crossings = new LinkedHashMap<>();
		for (Road a : data.roads) {
			for (Road b : data.roads) {
				if (a.id().compareTo(b.id()) >= 0 || a.name().equals(b.name())) {
					continue;
				}
				for (double[] p : a.points()) {
					for (double[] q : b.points()) {
						if (SearchData.distance(p[0], p[1], q[0], q[1]) < RoadGraph.JOIN) {
							Area area = data.areaAt(p[0], p[1]);
							crossings.putIfAbsent(a.id() + b.id(), new Hit("cross", "X" + a.id() + b.id(),
									a.name() + "与" + b.name() + "交叉口", a.enName() + " & " + b.enName(),
									area == null ? "" : area.adcode(), "", p[0], p[1], a.name() + "/" + b.name(), ""));
						}
					}
				}
			}
		}
		return new ArrayList<>(crossings.values());
	}

	/** Hits of the requested types: poi, apt (residential POIs), road, cross, area; "all" is all of them. */
	private List<Hit> candidates(String types) {
		List<String> t = List.of(types.split(","));
		boolean all = t.contains("all");
		Map<String, Hit> hits = new LinkedHashMap<>();
		for (Poi poi : data.pois) {
			Hit h = hit(poi);
			if (all || t.contains("poi") || t.contains(h.kind())) {
				hits.put(h.id(), h);
			}
		}
		if (all || t.contains("road")) {
			data.roads.forEach(r -> hits.put(r.id(), hit(r)));
		}
		if (all || t.contains("cross")) {
			crossings().forEach(h -> hits.put(h.id(), h));
		}
		if (all || t.contains("area")) {
			data.areas.values().forEach(a -> hits.put(a.adcode(), hit(a)));
		}
		return new ArrayList<>(hits.values());
	}

	/**
	 * keyquery (key and/or datatype), bbox (lon1/lon2/lat1/lat2), surround (centerlon/centerlat/radius, sorted by
	 * distance, seq=1 farthest first) and idquery (id). Filters: key (every word in name, English name or address),
	 * datatype (category codes, a code covers its sub-categories), adcode (the area and everything in it), type.
	 * Paged by pageNumber (from 1) and pageCount.
	 */
	private SearchXml pois(Params p, String mode) {
		boolean en = english(p);
		String adcode = p.adcode("adcode");
		String key = p.text("key", "");
		List<String> datatypes = p.has("datatype") ? List.of(p.text("datatype").split(",")) : List.of();
		for (String d : datatypes) {
			if (!data.categories.containsKey(d.trim())) {
				throw SearchXml.rejected("参数 datatype 含有未知的类别编码: " + d);
			}
		}
		String id = mode.equals("id") ? p.text("id") : null;
		if (mode.equals("key") && key.isEmpty() && datatypes.isEmpty()) {
			throw SearchXml.rejected("缺少参数 key");
		}
		double[] rect = null, centre = null;
		double radius = 0;
		if (mode.equals("bbox")) {
			double lon1 = p.number("lon1", -180, 180), lon2 = p.number("lon2", -180, 180);
			double lat1 = p.number("lat1", -90, 90), lat2 = p.number("lat2", -90, 90);
			rect = new double[] {Math.min(lon1, lon2), Math.min(lat1, lat2), Math.max(lon1, lon2), Math.max(lat1, lat2)};
		}
		if (mode.equals("surround")) {
			centre = new double[] {p.number("centerlon", -180, 180), p.number("centerlat", -90, 90)};
			radius = p.number("radius", 500, 1, 500000);
			p.integer("inradius", 0, 0, 1); // 0 or 1; every result lies within the radius either way
		}
		int seq = p.integer("seq", 0, 0, 1);
		int page = p.integer("pageNumber", 1, 1, Integer.MAX_VALUE), size = p.integer("pageCount", 10, 1, 199);

		List<Hit> hits = new ArrayList<>();
		Map<Hit, Double> distances = new LinkedHashMap<>();
		for (Hit h : candidates(p.text("type", "all"))) {
			if (id != null && !h.id().equals(id) || !key.isEmpty() && !h.matches(key)
					|| adcode != null && !SearchData.within(h.adcode(), adcode)) {
				continue;
			}
			if (!datatypes.isEmpty() && (h.type().isEmpty()
					|| datatypes.stream().noneMatch(d -> SearchData.categoryChain(h.type()).contains(d.trim())))) {
				continue;
			}
			if (rect != null && (h.lon() < rect[0] || h.lon() > rect[2] || h.lat() < rect[1] || h.lat() > rect[3])) {
				continue;
			}
			if (centre != null) {
				double d = SearchData.distance(centre[0], centre[1], h.lon(), h.lat());
				if (d > radius) {
					continue;
				}
				distances.put(h, d);
			}
			hits.add(h);
		}
		if (hits.isEmpty()) {
			throw SearchXml.notFound();
		}
		if (centre != null) {
			Comparator<Hit> byDistance = Comparator.comparing(distances::get);
			hits.sort(seq == 1 ? byDistance.reversed() : byDistance);
		} else if (!key.isEmpty()) {
			// exact names first, then names starting with the key, then the rest in data order
			hits.sort(Comparator.comparingInt(h -> h.name().equals(key) ? 0 : h.name().startsWith(key) ? 1 : 2));
		}
		SearchXml x = ok().open("result").leaf("pageCount", size).leaf("pageNumber", page).leaf("totalCount", hits.size());
		for (Hit h : hits.subList(Math.min(hits.size(), (page - 1) * size), Math.min(hits.size(), page * size))) {
			x.open("searchElement").leaf("id", h.id()).leaf("pid", h.id()).leaf("name", h.name(en)).leaf("adcode", h.adcode())
					.leaf("resultType", h.kind()).leaf("dataType", h.type()).coordinate(h.lon(), h.lat())
					.leaf("address", h.address()).leaf("tel", h.tel()).leaf("apttype", h.kind().equals("apt") ? 1 : 0)
					.close();
		}
		return x;
	}

	// ---- geocoding ----

	/** The area a name or short name ("上海", "浦东") denotes within scope, or null. */
	private Area areaNamed(String name, String scope) {
		for (Area a : data.areas.values()) {
			if ((a.name().equals(name) || a.shortName().equals(name) || a.enName().equalsIgnoreCase(name))
					&& (scope == null || SearchData.within(a.adcode(), scope))) {
				return a;
			}
		}
		return null;
	}

	/**
	 * geo: querystr (required) is read as [area names] + rest. Leading area names narrow the scope (as do adcode,
	 * province, city, district); an empty rest answers the area itself, otherwise POIs, roads and areas whose name or
	 * address contains the rest (or is contained in it, as "南京东路100号" holds the road "南京东路").
	 */
	private SearchXml geocoding(Params p) {
		boolean en = english(p);
		String scope = p.adcode("adcode");
		for (String param : new String[] {"province", "city", "district"}) {
			if (p.has(param)) {
				Area a = areaNamed(p.text(param), scope);
				if (a == null) {
					throw SearchXml.notFound();
				}
				scope = a.adcode();
			}
		}
		String query = p.text("querystr");
		List<Hit> hits = geocode(query, scope, scope == null ? null : data.areas.get(scope));
		if (hits.isEmpty()) {
			throw SearchXml.notFound();
		}
		SearchXml x = ok().open("result");
		for (Hit h : hits.subList(0, Math.min(20, hits.size()))) {
			String kind = h.kind().equals("apt") ? "poi" : h.kind();
			x.open("geoPointInfo").leaf("name", h.name(en)).leaf("address", h.address()).leaf("adcode", h.adcode())
					.leaf("geotype", kind).leaf("lon", SearchXml.deg(h.lon())).leaf("lat", SearchXml.deg(h.lat())).close();
		}
		return x;
	}

	/**
	 * Hits for rest within scope: first with a leading area name (full or short) taken off as a narrower scope, if
	 * that finds anything ("南京东路" is no street of 南京市), else rest as it is; exact names first.
	 */
	private List<Hit> geocode(String rest, String scope, Area named) {
		for (Area a : data.areas.values()) {
			for (String n : new String[] {a.name(), a.shortName()}) {
				if (!n.isEmpty() && rest.startsWith(n) && (scope == null || SearchData.within(a.adcode(), scope))) {
					List<Hit> hits = geocode(rest.substring(n.length()).trim(), a.adcode(), a);
					if (!hits.isEmpty()) {
						return hits;
					}
				}
			}
		}
		List<Hit> hits = new ArrayList<>();
		if (rest.isEmpty()) {
			if (named != null) {
				hits.add(hit(named));
			}
			return hits;
		}
		for (Hit h : candidates("poi,road,area")) {
			boolean match = h.matches(rest) || rest.contains(h.name())
					|| !h.kind().equals("road") && h.address().length() > 3 && rest.contains(h.address());
			if (match && (scope == null || SearchData.within(h.adcode(), scope))) {
				hits.add(h);
			}
		}
		hits.sort(Comparator.comparingInt(h -> h.name().equals(rest) ? 0 : h.name().contains(rest) ? 1 : 2));
		return hits;
	}

	/**
	 * reversegeocoding: lon/lat (required), radius (POIs, default 300 m), roadradius (roads, default radius),
	 * searchtype 0 road and POI, 1 road only, 2 POI only. Answers the area holding the point (adcode; none: not found),
	 * the nearest road (roadName) and POI (restName, id); distance is to the POI when there is one, else to the road.
	 */
	private SearchXml reverseGeocoding(Params p) {
		boolean en = english(p);
		double lon = p.number("lon", -180, 180), lat = p.number("lat", -90, 90);
		double radius = p.number("radius", 300, 1, 500000), roadRadius = p.number("roadradius", radius, 1, 500000);
		int searchType = p.integer("searchtype", 0, 0, 2);
		Area area = data.areaAt(lon, lat);
		if (area == null) {
			throw SearchXml.notFound();
		}
		Road road = null;
		double roadMetres = 0;
		if (searchType != 2) {
			for (Road r : data.roads) {
				double d = SearchData.nearestOnLine(lon, lat, r.points())[2];
				if (d <= roadRadius && (road == null || d < roadMetres)) {
					road = r;
					roadMetres = d;
				}
			}
		}
		Poi poi = null;
		double poiMetres = 0;
		if (searchType != 1) {
			for (Poi candidate : data.pois) {
				double d = SearchData.distance(lon, lat, candidate.lon(), candidate.lat());
				if (d <= radius && (poi == null || d < poiMetres)) {
					poi = candidate;
					poiMetres = d;
				}
			}
		}
		String roadName = road == null ? "" : en ? road.enName() : road.name();
		String restName = poi == null ? "" : en ? poi.enName() : poi.name();
		String id = poi != null ? poi.id() : road != null ? road.id() : area.adcode();
		String type = poi != null ? "poi" : road != null ? "road" : "area";
		double metres = poi != null ? poiMetres : road != null ? roadMetres : 0;
		return ok().open("result").leaf("id", id).leaf("adcode", area.adcode()).leaf("restName", restName)
				.leaf("roadName", roadName).leaf("type", type).leaf("distance", SearchXml.num(metres, 1)).close();
	}

	// ---- admin areas ----

	/** City name of an area: its level-1 ancestor, or the province itself for a municipality (上海市). */
	private String cityOf(Area area, boolean en) {
		Area city = data.ancestor(area, 1), province = data.ancestor(area, 0);
		if (city == null && province != null && data.children(province).stream().allMatch(c -> c.level() == 2)
				&& !data.children(province).isEmpty()) {
			city = province;
		}
		return city == null ? "" : en ? city.enName() : city.name();
	}

	/**
	 * adminbypoint (lon/lat: the most detailed area holding the point), adminbyrect (lbLon/lbLat/rtLon/rtLat) and
	 * adminbycircle (cenLon/cenLat/radius): every area overlapping the shape of which no sub-area overlaps it too.
	 * geometry=1 adds each boundary as a closed ring.
	 */
	private SearchXml admin(Params p, String by) {
		boolean en = english(p);
		int geometry = p.integer("geometry", 0, 0, 1);
		List<Area> found = new ArrayList<>();
		if (by.equals("bypoint")) {
			Area a = data.areaAt(p.number("lon", -180, 180), p.number("lat", -90, 90));
			if (a != null) {
				found.add(a);
			}
		} else {
			java.util.function.Predicate<Area> overlaps;
			if (by.equals("byrect")) {
				double lon1 = p.number("lbLon", -180, 180), lat1 = p.number("lbLat", -90, 90);
				double lon2 = p.number("rtLon", -180, 180), lat2 = p.number("rtLat", -90, 90);
				double[] rect = {Math.min(lon1, lon2), Math.min(lat1, lat2), Math.max(lon1, lon2), Math.max(lat1, lat2)};
				overlaps = a -> SearchData.intersectsRect(a.ring(), rect);
			} else {
				double lon = p.number("cenLon", -180, 180), lat = p.number("cenLat", -90, 90);
				double radius = p.number("radius", 0, 500000);
				overlaps = a -> SearchData.intersectsCircle(a.ring(), lon, lat, radius);
			}
			for (Area a : data.areas.values()) {
				if (overlaps.test(a) && data.children(a).stream().noneMatch(overlaps)) {
					found.add(a);
				}
			}
		}
		if (found.isEmpty()) {
			throw SearchXml.notFound();
		}
		SearchXml x = ok().open("result");
		for (Area a : found) {
			Area province = data.ancestor(a, 0);
			x.open("areainfo").leaf("adcode", a.adcode()).leaf("areaname", en ? a.enName() : a.name())
					.leaf("phoneprefix", a.phone()).leaf("centerlon", SearchXml.deg(a.lon()))
					.leaf("centerlat", SearchXml.deg(a.lat()))
					.leaf("province", province == null ? "" : en ? province.enName() : province.name())
					.leaf("city", cityOf(a, en));
			if (geometry == 1) {
				x.open("geometry");
				for (double[] q : a.ring()) {
					x.coordinate(q[0], q[1]);
				}
				x.coordinate(a.ring().get(0)[0], a.ring().get(0)[1]).close();
			}
			x.close();
		}
		return x;
	}

	/**
	 * poiaround: lon/lat (required), type (poi, road, cross, apt; default poi), radius (default 1000 m), count
	 * (default 10). Lists what lies within the radius nearest first, with the distance and the direction code (1 E ..
	 * 8 SE) from the point; a road is type "link" with its whole polyline and measured to its nearest point.
	 */
	private SearchXml poiAround(Params p) {
		boolean en = english(p);
		double lon = p.number("lon", -180, 180), lat = p.number("lat", -90, 90);
		double radius = p.number("radius", 1000, 1, 500000);
		int count = p.integer("count", 10, 1, 100);
		String types = p.text("type", "poi");
		for (String t : types.split(",")) {
			if (!List.of("poi", "road", "cross", "apt").contains(t)) {
				throw SearchXml.rejected("参数 type 只能是 poi、road、cross、apt: " + t);
			}
		}
		record Near(Hit hit, double metres, double[] at, List<double[]> line) {
		}
		List<Near> near = new ArrayList<>();
		for (Hit h : candidates(types)) {
			Road road = h.kind().equals("road") ? data.roads.stream().filter(r -> r.id().equals(h.id())).findFirst().get() : null;
			double[] at = road != null ? SearchData.nearestOnLine(lon, lat, road.points())
					: new double[] {h.lon(), h.lat(), SearchData.distance(lon, lat, h.lon(), h.lat())};
			if (at[2] <= radius) {
				near.add(new Near(h, at[2], at, road == null ? null : road.points()));
			}
		}
		if (near.isEmpty()) {
			throw SearchXml.notFound();
		}
		near.sort(Comparator.comparingDouble(Near::metres));
		SearchXml x = ok().open("result");
		for (Near n : near.subList(0, Math.min(count, near.size()))) {
			int direction = n.metres() < 1 ? 0 : SearchData.directionCode(SearchData.bearing(lon, lat, n.at()[0], n.at()[1]));
			x.open("aroundInfo").leaf("id", n.hit().id()).leaf("type", n.line() != null ? "link" : n.hit().kind())
					.leaf("name", n.hit().name(en)).leaf("distance", Math.round(n.metres())).leaf("mDirection", direction)
					.leaf("address", n.hit().address()).leaf("tel", n.hit().tel());
			for (double[] q : n.line() != null ? n.line() : List.of(new double[] {n.hit().lon(), n.hit().lat()})) {
				x.coordinate(q[0], q[1]);
			}
			x.close();
		}
		return x;
	}

	// ---- lists ----

	/** poitype: the category table; level 1-3 keeps that level only, 0 or none lists every level. */
	private SearchXml categories(Params p) {
		int level = p.integer("level", 0, 0, 3);
		SearchXml x = ok().open("result");
		int n = 0;
		for (Category c : data.categories.values()) {
			if (level == 0 || c.level() == level) {
				x.open("poiType").leaf("typeCode", c.code()).leaf("typeName", c.name()).leaf("typeEnName", c.enName())
						.leaf("level", c.level()).close();
				n++;
			}
		}
		if (n == 0) {
			throw SearchXml.notFound();
		}
		return x;
	}

	/**
	 * citylist: without adcode the provinces; with adcode the areas at level (0 province, 1 city, 2 district) under it,
	 * or above it when the area is at that level or deeper. A municipality (上海市) is its own city.
	 */
	private SearchXml cities(Params p) {
		boolean en = english(p);
		String adcode = p.adcode("adcode");
		int level = p.integer("level", 0, 0, 2);
		List<Area> list = new ArrayList<>();
		if (adcode == null) {
			data.areas.values().stream().filter(a -> a.level() == 0).forEach(list::add);
		} else {
			Area area = data.areas.get(adcode);
			if (area == null) {
				throw SearchXml.notFound();
			}
			if (area.level() >= level) {
				Area up = data.ancestor(area, level);
				list.add(up != null ? up : data.ancestor(area, 0));
			} else {
				for (Area a : data.areas.values()) {
					if (a.level() == level && data.chain(a).contains(area)) {
						list.add(a);
					}
				}
				if (list.isEmpty() && level == 1 && !data.children(area).isEmpty()) {
					list.add(area);
				}
			}
		}
		if (list.isEmpty() || list.contains(null)) {
			throw SearchXml.notFound();
		}
		SearchXml x = ok().open("result");
		for (Area a : list) {
			x.open("cityInfo").leaf("adcode", a.adcode()).leaf("name", en ? a.enName() : a.name()).close();
		}
		return x;
	}

	// ---- coordinates ----

	/**
	 * encryption: points "lon,lat,..." in degrees; type 0 converts WGS-84 to GCJ-02 (the published Chinese offset
	 * formula, krasovsky ellipsoid; points outside China come back unchanged), type 1 converts GCJ-02 back to WGS-84
	 * (the forward formula inverted by iteration).
	 */
	private SearchXml encryption(Params p) {
		int type = p.integer("type", 0, 0, 1);
		double[] v = p.numbers("points", 2, 2);
		SearchXml x = ok().open("result");
		for (int i = 0; i < v.length; i += 2) {
			double[] q = type == 0 ? wgsToGcj(v[i], v[i + 1]) : gcjToWgs(v[i], v[i + 1]);
			x.coordinate(q[0], q[1]);
		}
		return x;
	}

	static double[] wgsToGcj(double lon, double lat) {
		if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
			return new double[] {lon, lat};
		}
		double a = 6378245.0, ee = 0.00669342162296594323, x = lon - 105.0, y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		double radLat = Math.toRadians(lat), magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
		dLat = dLat * 180.0 / (a * (1 - ee) / (magic * Math.sqrt(magic)) * Math.PI);
		dLon = dLon * 180.0 / (a / Math.sqrt(magic) * Math.cos(radLat) * Math.PI);
		return new double[] {lon + dLon, lat + dLat};
	}

	static double[] gcjToWgs(double lon, double lat) {
		double[] w = {lon, lat};
		for (int i = 0; i < 10; i++) {
			double[] g = wgsToGcj(w[0], w[1]);
			w[0] -= g[0] - lon;
			w[1] -= g[1] - lat;
		}
		return w;
	}

	// ---- Baidu place search ----

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/** BD-09 of a point (the inverse of CNMKNewPoiMsg.bd_decrypt): {lon, lat}. */
	static double[] bdEncrypt(double lon, double lat) {
		double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
		return new double[] {z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
	}

	static double[] bdDecrypt(double lon, double lat) {
		double x = lon - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new double[] {z * Math.cos(theta), z * Math.sin(theta)};
	}

	/**
	 * Baidu Place API v2 search (output=xml): query (every word in the name, address or category name), optional
	 * location "lat,lng" (BD-09) with radius (default 1000 m) as a circle, page_size (default 10, up to 20) and
	 * page_num (from 0). Coordinates go out in BD-09. status 0 is success (an empty results list when nothing
	 * matches, as Baidu does), 2 a bad parameter, 101 a missing ak.
	 */
	private byte[] place(Params p) {
		SearchXml x = new SearchXml().open("PlaceSearchResponse");
		try {
			data();
			if (!p.has("ak")) {
				return x.leaf("status", 101).leaf("message", "AK参数不存在").bytes();
			}
			if (!p.text("output", "xml").equals("xml")) {
				throw SearchXml.rejected("仅支持 output=xml");
			}
			String query = p.text("query");
			int size = p.integer("page_size", 10, 1, 20), page = p.integer("page_num", 0, 0, Integer.MAX_VALUE);
			double[] centre = null;
			double radius = p.number("radius", 1000, 1, 1000000);
			// Only location and radius bound this search: Baidu's place search also takes region
			// and bounds parameters, but this stub never reads them, so a request that gives just
			// a region searches every POI in the data.
			if (p.has("location")) {
				double[] ll = p.numbers("location", 2, 2);
				if (ll.length != 2 || Math.abs(ll[0]) > 90 || Math.abs(ll[1]) > 180) {
					throw SearchXml.rejected("参数 location 应为 纬度,经度: " + p.text("location"));
				}
				centre = bdDecrypt(ll[1], ll[0]);
			}
			List<Poi> found = new ArrayList<>();
			for (Poi poi : data.pois) {
				StringBuilder words = new StringBuilder(poi.name() + "\n" + poi.address());
				for (String code : SearchData.categoryChain(poi.type())) {
					Category c = data.categories.get(code);
					words.append('\n').append(c == null ? "" : c.name());
				}
				boolean match = true;
				for (String w : query.split("\\s+")) {
					match &= words.toString().contains(w);
				}
				if (match && (centre == null || SearchData.distance(centre[0], centre[1], poi.lon(), poi.lat()) <= radius)) {
					found.add(poi);
				}
			}
			x.leaf("status", 0).leaf("message", "ok").leaf("total", found.size()).open("results");
			for (Poi poi : found.subList(Math.min(found.size(), page * size), Math.min(found.size(), (page + 1) * size))) {
				double[] bd = bdEncrypt(poi.lon(), poi.lat());
				x.open("result").leaf("name", poi.name()).open("location").leaf("lat", SearchXml.num(bd[1], 8))
						.leaf("lng", SearchXml.num(bd[0], 8)).close().leaf("address", poi.address())
						.leaf("telephone", poi.tel()).leaf("uid", poi.id()).close();
			}
			return x.bytes();
		} catch (Reject r) {
			return new SearchXml().open("PlaceSearchResponse").leaf("status", 2).leaf("message", r.getMessage()).bytes();
		}
	}
}
