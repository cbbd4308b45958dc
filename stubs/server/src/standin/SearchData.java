package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The search part's data set (stubs/server/data/search_*.tsv: POIs, categories, admin areas, roads) and the plane
 * geometry it is searched with. Coordinates are degrees; distances are metres.
 */
final class SearchData {

	record Poi(String id, String name, String enName, String address, String tel, String type, String adcode, double lon,
			double lat) {
	}

	record Category(String code, String name, String enName, int level) {
	}

	/** Admin area; level 0 province, 1 city, 2 district; ring is the boundary polygon as lon,lat pairs (not closed). */
	record Area(String adcode, String name, String enName, int level, String parent, String phone, double lon, double lat,
			List<double[]> ring) {

		/** The name without its 省/市/区/县 suffix ("上海" for "上海市", "浦东" for "浦东新区"). */
		String shortName() {
			return name.replaceAll("(新区|省|市|区|县)$", "");
		}
	}

	/** Road polyline; kind main/secondary/elevated/tunnel, speed km/h, jam 1 smooth .. 3 jammed. */
	record Road(String id, String name, String enName, String kind, double speed, int jam, List<double[]> points) {

		boolean walkable() {
			return !kind.equals("elevated") && !kind.equals("tunnel");
		}

		double[] middle() {
			return points.get(points.size() / 2);
		}
	}

	final List<Poi> pois = new ArrayList<>();
	final Map<String, Category> categories = new LinkedHashMap<>();
	final Map<String, Area> areas = new LinkedHashMap<>();
	final List<Road> roads = new ArrayList<>();

	SearchData(Path dir) {
		for (String[] f : rows(dir.resolve("search_pois.tsv"))) {
			pois.add(new Poi(f[0], f[1], f[2], f[3], f[4], f[5], f[6], Double.parseDouble(f[7]), Double.parseDouble(f[8])));
		}
		for (String[] f : rows(dir.resolve("search_categories.tsv"))) {
			categories.put(f[0], new Category(f[0], f[1], f[2], Integer.parseInt(f[3])));
		}
		for (String[] f : rows(dir.resolve("search_areas.tsv"))) {
			areas.put(f[0], new Area(f[0], f[1], f[2], Integer.parseInt(f[3]), f[4], f[5], Double.parseDouble(f[6]),
					Double.parseDouble(f[7]), points(f[8])));
		}
		for (String[] f : rows(dir.resolve("search_roads.tsv"))) {
			roads.add(new Road(f[0], f[1], f[2], f[3], Double.parseDouble(f[4]), Integer.parseInt(f[5]), points(f[6])));
		}
	}

	/** Tab-separated rows of a file, without blank lines and '#' comments. */
	private static List<String[]> rows(Path file) {
		try {
			List<String[]> rows = new ArrayList<>();
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				if (!line.isBlank() && !line.startsWith("#")) {
					rows.add(line.split("\t", -1));
				}
			}
			return rows;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** "lon,lat;lon,lat;..." to points. */
	private static List<double[]> points(String text) {
		List<double[]> points = new ArrayList<>();
		for (String pair : text.split(";")) {
			String[] xy = pair.split(",");
			points.add(new double[] {Double.parseDouble(xy[0].trim()), Double.parseDouble(xy[1].trim())});
		}
		return points;
	}

	// ---- admin hierarchy ----

	/** True when adcode lies in area code (same code, or the province/city digits agree: 310101 is in 310000). */
	static boolean within(String adcode, String area) {
		if (adcode == null || adcode.length() != 6 || area.length() != 6) {
			return false;
		}
		if (area.endsWith("0000")) {
			return adcode.startsWith(area.substring(0, 2));
		}
		if (area.endsWith("00")) {
			return adcode.startsWith(area.substring(0, 4));
		}
		return adcode.equals(area);
	}

	/** The area and its ancestors, nearest first. */
	List<Area> chain(Area area) {
		List<Area> chain = new ArrayList<>();
		for (Area a = area; a != null; a = areas.get(a.parent())) {
			chain.add(a);
		}
		return chain;
	}

	/** The ancestor (or the area itself) at the level, or null. */
	Area ancestor(Area area, int level) {
		for (Area a : chain(area)) {
			if (a.level() == level) {
				return a;
			}
		}
		return null;
	}

	List<Area> children(Area area) {
		List<Area> children = new ArrayList<>();
		for (Area a : areas.values()) {
			if (area.adcode().equals(a.parent())) {
				children.add(a);
			}
		}
		return children;
	}

	/** The most detailed area whose boundary holds the point (smallest among equals), or null. */
	Area areaAt(double lon, double lat) {
		Area best = null;
		for (Area a : areas.values()) {
			if (inside(lon, lat, a.ring())
					&& (best == null || a.level() > best.level() || a.level() == best.level() && size(a) < size(best))) {
				best = a;
			}
		}
		return best;
	}

	private static double size(Area a) {
		double[] box = box(a.ring());
		return (box[2] - box[0]) * (box[3] - box[1]);
	}

	/** Category code and its ancestors: 100101 -> 100101, 100100, 100000. */
	static List<String> categoryChain(String code) {
		List<String> chain = new ArrayList<>();
		chain.add(code);
		if (code.length() == 6 && !code.endsWith("00")) {
			chain.add(code.substring(0, 4) + "00");
		}
		if (code.length() == 6 && !code.endsWith("0000")) {
			chain.add(code.substring(0, 2) + "0000");
		}
		return chain;
	}

	// ---- geometry ----

	static final double EARTH = 6371008.8;

	/** Great-circle distance in metres (haversine). */
	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * EARTH * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** Compass bearing from the first point to the second, degrees clockwise from north in [0, 360). */
	static double bearing(double lon1, double lat1, double lon2, double lat2) {
		double east = (lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)), north = lat2 - lat1;
		return (Math.toDegrees(Math.atan2(east, north)) + 360) % 360;
	}

	/** The SDK's direction code of a bearing: 1 E, 2 NE, 3 N, 4 NW, 5 W, 6 SW, 7 S, 8 SE. */
	static int directionCode(double bearing) {
		double mathAngle = ((90 - bearing) % 360 + 360) % 360;
		return 1 + (int) Math.round(mathAngle / 45) % 8;
	}

	/** Nearest point of the polyline to (lon, lat): {lon, lat, metres}. */
	static double[] nearestOnLine(double lon, double lat, List<double[]> line) {
		double kx = Math.cos(Math.toRadians(lat)) * EARTH * Math.PI / 180, ky = EARTH * Math.PI / 180;
		double[] best = {line.get(0)[0], line.get(0)[1], distance(lon, lat, line.get(0)[0], line.get(0)[1])};
		for (int i = 0; i + 1 < line.size(); i++) {
			double[] a = line.get(i), b = line.get(i + 1);
			double ax = (a[0] - lon) * kx, ay = (a[1] - lat) * ky, bx = (b[0] - lon) * kx, by = (b[1] - lat) * ky;
			double dx = bx - ax, dy = by - ay, len2 = dx * dx + dy * dy;
			double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2));
			double px = ax + t * dx, py = ay + t * dy, d = Math.hypot(px, py);
			if (d < best[2]) {
				best = new double[] {lon + px / kx, lat + py / ky, d};
			}
		}
		return best;
	}

	/** Ray-casting point-in-polygon test. */
	static boolean inside(double lon, double lat, List<double[]> ring) {
		boolean in = false;
		for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
			double[] a = ring.get(i), b = ring.get(j);
			if ((a[1] > lat) != (b[1] > lat) && lon < (b[0] - a[0]) * (lat - a[1]) / (b[1] - a[1]) + a[0]) {
				in = !in;
			}
		}
		return in;
	}

	/** Bounding box {minLon, minLat, maxLon, maxLat}. */
	static double[] box(List<double[]> points) {
		double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (double[] p : points) {
			box[0] = Math.min(box[0], p[0]);
			box[1] = Math.min(box[1], p[1]);
			box[2] = Math.max(box[2], p[0]);
			box[3] = Math.max(box[3], p[1]);
		}
		return box;
	}

	/** True when the polygon and the rectangle {minLon, minLat, maxLon, maxLat} overlap. */
	static boolean intersectsRect(List<double[]> ring, double[] rect) {
		List<double[]> corners = List.of(new double[] {rect[0], rect[1]}, new double[] {rect[2], rect[1]},
				new double[] {rect[2], rect[3]}, new double[] {rect[0], rect[3]});
		for (double[] p : ring) {
			if (p[0] >= rect[0] && p[0] <= rect[2] && p[1] >= rect[1] && p[1] <= rect[3]) {
				return true;
			}
		}
		for (double[] c : corners) {
			if (inside(c[0], c[1], ring)) {
				return true;
			}
		}
		for (int i = 0; i < ring.size(); i++) {
			double[] a = ring.get(i), b = ring.get((i + 1) % ring.size());
			for (int k = 0; k < 4; k++) {
				if (crosses(a, b, corners.get(k), corners.get((k + 1) % 4))) {
					return true;
				}
			}
		}
		return false;
	}

	/** True when the polygon and the circle (centre, radius in metres) overlap. */
	static boolean intersectsCircle(List<double[]> ring, double lon, double lat, double radius) {
		List<double[]> closed = new ArrayList<>(ring);
		closed.add(ring.get(0));
		return inside(lon, lat, ring) || nearestOnLine(lon, lat, closed)[2] <= radius;
	}

	private static boolean crosses(double[] a, double[] b, double[] c, double[] d) {
		return side(a, b, c) * side(a, b, d) < 0 && side(c, d, a) * side(c, d, b) < 0;
	}

	private static double side(double[] a, double[] b, double[] p) {
		return Math.signum((b[0] - a[0]) * (p[1] - a[1]) - (b[1] - a[1]) * (p[0] - a[0]));
	}
}
