package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The home diagram (简图) endpoints of {@link Rest}, answered from data/diagrams.tsv (one row per diagram road) and the
 * incidents of {@link Store#incidents()}:
 * <ul>
 * <li>/home/list/road {page, pagesize, type}: the roads (Road: id, type, typeName, highwaymark, name, direction, pid)
 * of one type, paged, and count before paging;</li>
 * <li>/home/diagramsearch {name}: the roads whose name or direction contains the name;</li>
 * <li>/home/diagramrefresh {diagramids}: the asked diagrams (Diagram, code and filename = pid) with updatetime, the
 * time their picture was last redrawn (pictures are redrawn every {@link #REDRAW_SECONDS} seconds); unknown codes are
 * left out;</li>
 * <li>/home/diagram/voiceannouncements {picids}: one Voice per asked code (picic), whose voice and voiceramp are JSON
 * arrays of the descriptions of the incidents naming one of the diagram's roads; those naming a 匝道 go to voiceramp,
 * the others to voice.</li>
 * </ul>
 */
final class DiagramApi {

	static final int REDRAW_SECONDS = 60;

	private DiagramApi() {
	}

	/** The rows of diagrams.tsv, read on every call so that the data directory Store uses is followed. */
	private static List<Map<String, String>> diagrams() {
		return Store.tsv("diagrams.tsv");
	}

	private static Map<String, String> diagram(String code) {
		for (Map<String, String> d : diagrams()) {
			if (d.get("pid").equals(code)) {
				return d;
			}
		}
		return null;
	}

	private static JsonObject road(Map<String, String> d) {
		JsonObject o = new JsonObject();
		o.addProperty("id", Integer.parseInt(d.get("id")));
		o.addProperty("type", Integer.parseInt(d.get("type")));
		o.addProperty("typeName", d.get("typename"));
		o.addProperty("highwaymark", d.get("highwaymark"));
		o.addProperty("name", d.get("name"));
		o.addProperty("direction", d.get("direction"));
		o.addProperty("pid", d.get("pid"));
		return o;
	}

	/** Strings of a JSON array parameter (a lone string counts as one). */
	private static List<String> strings(Rest.Call call, String name) {
		List<String> list = new ArrayList<>();
		JsonElement e = call.body.get(name);
		if (e != null && e.isJsonArray()) {
			for (JsonElement item : e.getAsJsonArray()) {
				if (!item.isJsonNull()) {
					list.add(item.getAsString().trim());
				}
			}
		} else if (call.str(name) != null) {
			list.add(call.str(name).trim());
		}
		return list;
	}

	static Object roadList(Rest.Call call) {
		int type = call.integer("type", 0);
		List<JsonObject> matching = new ArrayList<>();
		for (Map<String, String> d : diagrams()) {
			if (type == 0 || Integer.parseInt(d.get("type")) == type) {
				matching.add(road(d));
			}
		}
		JsonArray roads = new JsonArray();
		for (JsonObject o : Rest.page(matching, call.integer("page", 1), call.integer("pagesize", 0))) {
			roads.add(o);
		}
		JsonObject result = new JsonObject();
		result.add("roads", roads);
		result.addProperty("count", matching.size());
		return result;
	}

	static Object search(Rest.Call call) throws Rest.Failure {
		String name = call.str("name");
		if (name == null || name.trim().isEmpty()) {
			throw new Rest.Failure("请输入简图名称");
		}
		name = name.trim();
		JsonArray roads = new JsonArray();
		for (Map<String, String> d : diagrams()) {
			if (d.get("name").contains(name) || d.get("direction").contains(name)) {
				roads.add(road(d));
			}
		}
		JsonObject result = new JsonObject();
		result.add("roads", roads);
		return result;
	}

	static Object refresh(Rest.Call call) {
		long now = System.currentTimeMillis();
		String updatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(now - now % (REDRAW_SECONDS * 1000L)));
		JsonArray diagrams = new JsonArray();
		for (String code : strings(call, "diagramids")) {
			Map<String, String> d = diagram(code);
			if (d == null) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", Integer.parseInt(d.get("id")));
			o.addProperty("code", code);
			o.addProperty("name", d.get("name"));
			o.addProperty("direction", d.get("direction"));
			o.addProperty("highwaymark", d.get("highwaymark"));
			o.addProperty("type", Integer.parseInt(d.get("type")));
			o.addProperty("typeName", d.get("typename"));
			o.addProperty("filename", code);
			o.addProperty("updatetime", updatetime);
			diagrams.add(o);
		}
		JsonObject result = new JsonObject();
		result.add("diagrams", diagrams);
		return result;
	}

	static Object voices(Rest.Call call) {
		List<String> codes = strings(call, "picids");
		List<JsonObject> incidents = Store.incidents();
		JsonArray voices = new JsonArray();
		for (String code : codes) {
			Map<String, String> d = diagram(code);
			JsonArray voice = new JsonArray();
			JsonArray ramp = new JsonArray();
			if (d != null) {
				for (JsonObject incident : incidents) {
					String desc = incident.has("desc") ? incident.get("desc").getAsString() : "";
					if (names(desc, d.get("roads"))) {
						(desc.contains("匝道") ? ramp : voice).add(desc);
					}
				}
			}
			JsonObject v = new JsonObject();
			v.addProperty("picic", code);
			v.addProperty("voiceramp", Rest.GSON.toJson(ramp));
			v.addProperty("voice", Rest.GSON.toJson(voice));
			voices.add(v);
		}
		JsonObject result = new JsonObject();
		result.add("voices", voices);
		result.addProperty("picid", codes.isEmpty() ? "" : codes.get(0));
		return result;
	}

	private static boolean names(String desc, String roads) {
		for (String road : roads.split(";")) {
			if (!road.trim().isEmpty() && desc.contains(road.trim())) {
				return true;
			}
		}
		return false;
	}
}
