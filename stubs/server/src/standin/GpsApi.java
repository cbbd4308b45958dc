package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The position upload of {@link Rest}: /base/gpsupload {deviceno, updatetime, lon, lat, direction, speed, gpstype}
 * (LocationUploadService, every 15 s while the app is in the foreground). The fix is recorded in {@link Store}
 * ({@link Store#gpsFixes()}); the answer {picname, address, direction} names what the point is at:
 * <ul>
 * <li>the nearest diagram point of data/diagram_points.tsv within {@link #NEAR_METRES}: its pid, name and
 * direction;</li>
 * <li>else the admin area of data/search_areas.tsv that holds the point ("上海市黄浦区"), no picture, and the heading
 * that was sent as a compass word ("向东");</li>
 * <li>else (outside every area) empty strings.</li>
 * </ul>
 * A fix at 0,0 (no position yet) is refused with a message.
 */
final class GpsApi {

	/** How near a diagram point must be to be named, in metres. */
	static final double NEAR_METRES = 1000;

	private static final String[] COMPASS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

	private GpsApi() {
	}

	static Object upload(Rest.Call call) throws Rest.Failure {
		String deviceno = call.str("deviceno");
		if (deviceno == null || deviceno.trim().isEmpty()) {
			throw new Rest.Failure("设备号为空");
		}
		double lon = number(call, "lon");
		double lat = number(call, "lat");
		if (lon == 0 && lat == 0) {
			throw new Rest.Failure("未获取到位置");
		}
		double direction = number(call, "direction");
		Store.recordGpsFix(new Store.GpsFix(deviceno.trim(), (long) number(call, "updatetime"), lon, lat, direction,
				number(call, "speed"), call.integer("gpstype", 0)));

		JsonObject result = new JsonObject();
		JsonObject point = nearestDiagramPoint(lon, lat);
		if (point != null) {
			result.addProperty("picname", point.get("pid").getAsString());
			result.addProperty("address", point.get("name").getAsString());
			result.addProperty("direction", point.get("direction").getAsString());
			return result;
		}
		result.addProperty("picname", "");
		result.addProperty("address", areaName(lon, lat));
		result.addProperty("direction", "向" + COMPASS[(int) Math.round(((direction % 360) + 360) % 360 / 45) % 8]);
		return result;
	}

	private static double number(Rest.Call call, String name) throws Rest.Failure {
		String s = call.str(name);
		if (s == null || s.trim().isEmpty()) {
			return 0;
		}
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			throw new Rest.Failure("参数" + name + "格式错误");
		}
	}

	/** The diagram point nearest to the fix if it lies within NEAR_METRES, else null. */
	static JsonObject nearestDiagramPoint(double lon, double lat) {
		JsonObject best = null;
		double bestMetres = NEAR_METRES;
		for (JsonObject p : Store.diagramPoints()) {
			double m = SearchData.distance(lon, lat, p.get("lon").getAsDouble(), p.get("lat").getAsDouble());
			if (m <= bestMetres) {
				best = p;
				bestMetres = m;
			}
		}
		return best;
	}

	/** Names of the most detailed area holding the point and of its ancestors, outermost first; "" outside all. */
	static String areaName(double lon, double lat) {
		SearchData data = new SearchData(Store.dataDir());
		SearchData.Area area = data.areaAt(lon, lat);
		if (area == null) {
			return "";
		}
		List<String> names = new ArrayList<>();
		for (SearchData.Area a : data.chain(area)) {
			names.add(a.name());
		}
		Collections.reverse(names);
		return String.join("", names);
	}
}
