package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's REST/JSON API under /dynamictraffic_interface (reached through the proxy as http://traffic.example/...),
 * plus, delegated, the portal pictures under /jtcximg/ ({@link PortalImages}) and the ITS service under /itsdpss/
 * ({@link Its}). State lives in {@link Store}.
 *
 * Every reply is the envelope BaseResponse {"status", "timeout", "result", "message"}. The app reads timeout != 1 as
 * "token expired" (BaseResponse.isTokenTimeOut) and then logs in again or fetches a new stoken and repeats the call
 * (ErrorResponseListener). So: success and business errors carry timeout 1 ({@link #TIMEOUT_OK}); only a missing,
 * unknown or expired x-token on a route that needs one carries timeout 0 ({@link #TIMEOUT_EXPIRED}).
 *
 * To add an endpoint: one {@link #post} or {@link #get} line in the constructor with the path below
 * /dynamictraffic_interface, what it needs from x-token ({@link Auth}), and a {@link Handler} that returns the result
 * (any object Gson can write) or throws {@link Failure} with the message for the user.
 */
public class Rest implements StandInServer.Part {

	public static final String ROOT = "/dynamictraffic_interface";
	public static final int TIMEOUT_OK = 1;
	public static final int TIMEOUT_EXPIRED = 0;
	public static final String EXPIRED_MESSAGE = "Token过期";

	/** What a route needs from the x-token header. */
	public enum Auth {
		/** Nothing: the calls that obtain tokens. */
		NONE,
		/** A valid token of any kind: an anonymous stoken or a login token. */
		SESSION,
		/** A valid login token. */
		USER
	}

	/** Computes a route's result from the call; throws Failure for a business error. */
	public interface Handler {
		Object handle(Call call) throws Failure;
	}

	/** A business error: status false, timeout 1, message shown to the user. */
	public static class Failure extends Exception {
		private static final long serialVersionUID = 1L;

		public Failure(String message) {
			super(message);
		}
	}

	/** One call: the request, its JSON body (empty object when none), the session of its x-token (null if none). */
	public static final class Call {
		final StandInServer.Request request;
		public final JsonObject body;
		public final String token;
		public final Store.Session session;

		Call(StandInServer.Request request, JsonObject body, String token, Store.Session session) {
			this.request = request;
			this.body = body;
			this.token = token;
			this.session = session;
		}

		/** A parameter from the JSON body, else from the query string; null when absent or JSON null. */
		public String str(String name) {
			JsonElement e = body.get(name);
			if (e != null && !e.isJsonNull()) {
				return e.isJsonPrimitive() ? e.getAsString() : e.toString();
			}
			return request.query.get(name);
		}

		public int integer(String name, int fallback) {
			String s = str(name);
			if (s == null || s.trim().isEmpty()) {
				return fallback;
			}
			try {
				return (int) Double.parseDouble(s.trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}
	}

	private static final class Route {
		final String method;
		final Auth auth;
		final Handler handler;

		Route(String method, Auth auth, Handler handler) {
			this.method = method;
			this.auth = auth;
			this.handler = handler;
		}
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private final Map<String, Route> routes = new LinkedHashMap<>();
	private final PortalImages images = new PortalImages();
	private final Its its = new Its();

	public Rest() {
		post("/base/deviceinfo", Auth.NONE, this::deviceInfo);
		post("/base/getstoken", Auth.NONE, this::getStoken);
		post("/base/logon", Auth.NONE, this::logon);
		post("/base/logout", Auth.NONE, this::logout);
		post("/news/lst", Auth.SESSION, this::newsList);
		post("/news/info", Auth.SESSION, this::newsInfo);
		post("/travel/map/info", Auth.SESSION, this::mapEvents);
		get("/web/road/list", Auth.SESSION, this::roadList);
		get("/web/conditionvadio/list", Auth.SESSION, this::videoList);
		post("/home/busquery/realtime", Auth.SESSION, Gis::realtime);
		post("/home/list/road", Auth.SESSION, DiagramApi::roadList);
		post("/home/diagramsearch", Auth.SESSION, DiagramApi::search);
		post("/home/diagramrefresh", Auth.SESSION, DiagramApi::refresh);
		post("/home/diagram/voiceannouncements", Auth.SESSION, DiagramApi::voices);
		post("/home/exponent/roadexponent", Auth.SESSION, RoadApi::roadExponent);
		post("/home/exponent/info", Auth.SESSION, RoadApi::info);
		post("/home/exponent/line", Auth.SESSION, RoadApi::line);
		post("/home/roadprotect/banner", Auth.SESSION, RoadApi::protectBanner);
		post("/home/roadprotect/info", Auth.SESSION, RoadApi::protectInfo);
		post("/home/highspeed", Auth.SESSION, RoadApi::highSpeed);
		post("/base/auth/yzm", Auth.NONE, Account::yzm);
		post("/base/regist", Auth.NONE, Account::regist);
		post("/base/forgetpassword", Auth.NONE, Account::forgetPassword);
		post("/personalcenter/changepassword", Auth.SESSION, Account::changePassword);
		post("/personalcenter/advice", Auth.SESSION, Account::advice);
		post("/personlcenter/integral", Auth.SESSION, Account::integral);
		post("/personlcenter/addpoint", Auth.SESSION, Account::addPoint);
		post("/personlcenter/about", Auth.SESSION, Account::about);
		post("/personlcenter/reporthistory", Auth.SESSION, Account::reportHistory);
		post("/personlcenter/illegal/addcar", Auth.SESSION, Account::addCar);
		post("/personlcenter/illegal/usercars", Auth.SESSION, Account::userCars);
		post("/personlcenter/illegal/deletecar", Auth.SESSION, Account::deleteCar);
		post("/travel/reportincident", Auth.SESSION, Account::reportIncident);
		post("/base/gpsupload", Auth.SESSION, GpsApi::upload);
	}

	public final void post(String path, Auth auth, Handler handler) {
		routes.put(path, new Route("POST", auth, handler));
	}

	public final void get(String path, Auth auth, Handler handler) {
		routes.put(path, new Route("GET", auth, handler));
	}

	/** Paths (below ROOT) this part answers, in registration order. */
	public List<String> paths() {
		return new ArrayList<>(routes.keySet());
	}

	@Override
	public boolean handle(StandInServer.Request request) throws IOException {
		if (request.path.startsWith(PortalImages.ROOT)) {
			return images.handle(request);
		}
		if (request.path.startsWith(Its.ROOT)) {
			return its.handle(request);
		}
		if (!request.path.startsWith(ROOT + "/")) {
			return false;
		}
		Route route = routes.get(request.path.substring(ROOT.length()));
		if (route == null) {
			return false;
		}
		if (!route.method.equalsIgnoreCase(request.exchange.getRequestMethod())) {
			request.exchange.getResponseHeaders().set("Allow", route.method);
			request.reply(405, "text/plain", (route.method + " only").getBytes(StandardCharsets.UTF_8));
			return true;
		}
		JsonObject body;
		try {
			String text = new String(request.body, StandardCharsets.UTF_8).trim();
			JsonElement parsed = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
			body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
		} catch (JsonParseException e) {
			replyJson(request, envelope(false, TIMEOUT_OK, null, "请求格式错误"));
			return true;
		}
		String token = request.exchange.getRequestHeaders().getFirst("x-token");
		Store.Session session = Store.session(token);
		boolean authorised = route.auth == Auth.NONE
				|| session != null && (route.auth == Auth.SESSION || session.isUser());
		if (!authorised) {
			replyJson(request, envelope(false, TIMEOUT_EXPIRED, null, EXPIRED_MESSAGE));
			return true;
		}
		JsonObject reply;
		try {
			Object result = route.handler.handle(new Call(request, body, token, session));
			reply = envelope(true, TIMEOUT_OK, result, "");
		} catch (Failure f) {
			reply = envelope(false, TIMEOUT_OK, null, f.getMessage());
		}
		replyJson(request, reply);
		return true;
	}

	static JsonObject envelope(boolean status, int timeout, Object result, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("timeout", timeout);
		o.add("result", result == null ? JsonNull.INSTANCE : GSON.toJsonTree(result));
		o.addProperty("message", message);
		return o;
	}

	private static void replyJson(StandInServer.Request request, JsonObject o) throws IOException {
		request.reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	/** Items of one page; page counts from 1, pagesize <= 0 means everything. */
	static <T> List<T> page(List<T> all, int page, int pagesize) {
		if (pagesize <= 0) {
			return all;
		}
		long from = (long) (Math.max(page, 1) - 1) * pagesize;
		if (from >= all.size()) {
			return Collections.emptyList();
		}
		return all.subList((int) from, (int) Math.min(all.size(), from + pagesize));
	}

	private static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(o);
		}
		return a;
	}

	private static String required(Call call, String name, String message) throws Failure {
		String v = call.str(name);
		if (v == null || v.trim().isEmpty()) {
			throw new Failure(message);
		}
		return v.trim();
	}

	// ---- /base ----

	private Object deviceInfo(Call call) throws Failure {
		String deviceid = required(call, "deviceid", "设备号为空");
		Map<String, String> device = new LinkedHashMap<>();
		for (String f : new String[] {"devicemodel", "deviceversion", "deviceid", "devicename"}) {
			String v = call.str(f);
			device.put(f, v == null ? "" : v);
		}
		device.put("token", call.token == null ? "" : call.token);
		Store.recordDevice(device);
		JsonObject result = new JsonObject();
		result.addProperty("deviceid", deviceid);
		return result;
	}

	private Object getStoken(Call call) throws Failure {
		String deviceid = required(call, "deviceid", "设备号为空");
		JsonObject result = new JsonObject();
		result.addProperty("stoken", Store.issue(deviceid, 0).token);
		return result;
	}

	private Object logon(Call call) throws Failure {
		String mobile = call.str("mobile");
		Store.User user = Store.user(mobile == null ? null : mobile.trim());
		if (user == null) {
			throw new Failure("用户不存在");
		}
		String password = call.str("password");
		if (password == null || !user.password.equals(password.trim().toLowerCase())) {
			throw new Failure("密码错误");
		}
		String deviceid = call.str("deviceid");
		Store.Session session = Store.issue(deviceid == null ? "" : deviceid, user.userid);
		JsonObject result = new JsonObject();
		result.addProperty("expire", Store.TOKEN_SECONDS);
		result.addProperty("token", session.token);
		result.addProperty("userid", user.userid);
		result.addProperty("username", user.username);
		return result;
	}

	/** Revokes the caller's token and hands out a fresh stoken for the device (SettingPresenter stores it). */
	private Object logout(Call call) throws Failure {
		String deviceid = required(call, "deviceid", "设备号为空");
		Store.revoke(call.token);
		JsonObject result = new JsonObject();
		result.addProperty("stoken", Store.issue(deviceid, 0).token);
		return result;
	}

	// ---- /news ----

	/**
	 * News of one category (categoryid 0: all), newest first; mobileshow/pcshow 1 keep only the items flagged so.
	 * In the data category 1 holds the banner items (TripBanner fields), category 2 the travel news list (RequestPage's
	 * default categoryid). count is the number of matching items before paging.
	 */
	private Object newsList(Call call) {
		int category = call.integer("categoryid", 0);
		boolean mobile = call.integer("mobileshow", 0) == 1;
		boolean pc = call.integer("pcshow", 0) == 1;
		List<JsonObject> matching = new ArrayList<>();
		for (JsonObject n : Store.news()) {
			if (category != 0 && intOf(n, "categoryid") != category
					|| mobile && intOf(n, "mobileshow") != 1
					|| pc && intOf(n, "pcshow") != 1) {
				continue;
			}
			matching.add(n);
		}
		matching.sort(Comparator.comparing((JsonObject n) -> strOf(n, "newstime")).reversed());
		JsonObject result = new JsonObject();
		result.add("lst", array(page(matching, call.integer("page", 1), call.integer("pagesize", 0))));
		result.addProperty("count", matching.size());
		return result;
	}

	private Object newsInfo(Call call) throws Failure {
		int newsid = call.integer("newsid", -1);
		for (JsonObject n : Store.news()) {
			if (intOf(n, "newsid") == newsid) {
				JsonObject result = new JsonObject();
				for (String f : new String[] {"newsid", "newstitle", "newsauthor", "newstime", "pcbanner", "mobilebanner", "newstxt"}) {
					result.add(f, n.has(f) ? n.get(f) : JsonNull.INSTANCE);
				}
				return result;
			}
		}
		throw new Failure("资讯不存在");
	}

	private static int intOf(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? 0 : e.getAsInt();
	}

	private static String strOf(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	// ---- /travel ----

	private Object mapEvents(Call call) {
		JsonObject result = new JsonObject();
		result.add("events", array(Store.incidents()));
		return result;
	}

	// ---- /web ----

	/** Diagram points of the asked type (absent or 0: all types), paged; count before paging. */
	private Object roadList(Call call) {
		int type = call.integer("type", 0);
		List<JsonObject> matching = new ArrayList<>();
		for (JsonObject p : Store.diagramPoints()) {
			if (type == 0 || intOf(p, "type") == type) {
				matching.add(p);
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("count", matching.size());
		result.add("roads", array(page(matching, call.integer("page", 1), call.integer("pagesize", 0))));
		return result;
	}

	private Object videoList(Call call) {
		List<JsonObject> all = Store.videoPoints();
		JsonObject result = new JsonObject();
		result.add("vidaos", array(page(all, call.integer("page", 1), call.integer("pagesize", 0))));
		result.addProperty("count", all.size());
		return result;
	}
}
