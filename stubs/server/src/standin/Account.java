package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The account and personal-centre endpoints of {@link Rest}; state lives in {@link Store}.
 * <ul>
 * <li>/base/auth/yzm {mobile, yzm}: without yzm, issues a 6-digit SMS code for the mobile (kept in Store, where tests
 * read it, since no SMS can be sent); with yzm, checks it against the code last issued;</li>
 * <li>/base/regist {mobile, password, yzm, device fields}: registers an unregistered mobile and logs it in (User);</li>
 * <li>/base/forgetpassword {mobile, newpassword, yzm} and /personalcenter/changepassword {mobile, newpasswd, yzm}:
 * set a new password (the second only for the logged-in user's own mobile);</li>
 * <li>/personlcenter/integral {userid}: the user's points; /personlcenter/addpoint {type, addpoint, datetime}: adds
 * points to the logged-in user;</li>
 * <li>/personalcenter/advice {advice, qq, name, gender}: stores a feedback form (guests too);</li>
 * <li>/travel/reportincident {type, deviceid, location {longitude, latitude, poi}}: stores an incident report;
 * /personlcenter/reporthistory {deviceid, page, pagesize}: that device's reports, newest first, paged;</li>
 * <li>/personlcenter/about: the about text (data/about.txt);</li>
 * <li>/personlcenter/illegal/addcar, usercars, deletecar {userid, ...}: the logged-in user's cars; usercars gives
 * each car the violations data/illegals.tsv records for its plate.</li>
 * </ul>
 * New passwords arrive as MD5(password) (hex) and are kept as the app logs in: SHA1(MD5(password) + "#" + mobile).
 * A code is used up by the registration, reset or change it served. Routes that need a logged-in user take any valid
 * token and refuse a guest with a message (a USER route would answer a guest's stoken as expired, and the app would
 * fetch a new stoken and repeat the call for ever).
 */
final class Account {

	private Account() {
	}

	private static String mobile(Rest.Call call) throws Rest.Failure {
		String mobile = call.str("mobile");
		if (mobile == null || mobile.trim().isEmpty()) {
			throw new Rest.Failure("手机号不能为空");
		}
		mobile = mobile.trim();
		if (!mobile.matches("1\\d{10}")) {
			throw new Rest.Failure("手机号格式错误");
		}
		return mobile;
	}

	private static void checkCode(String mobile, String yzm) throws Rest.Failure {
		String sent = Store.verifyCode(mobile);
		if (sent == null) {
			throw new Rest.Failure("请先获取验证码");
		}
		if (yzm == null || !sent.equals(yzm.trim())) {
			throw new Rest.Failure("验证码错误");
		}
	}

	/** The password as the app logs in with it, from the MD5 hex the app sends for a new password. */
	private static String appPassword(String mobile, String md5) throws Rest.Failure {
		if (md5 == null || md5.trim().isEmpty()) {
			throw new Rest.Failure("密码不能为空");
		}
		if (!md5.trim().matches("[0-9a-fA-F]{32}")) {
			throw new Rest.Failure("密码格式错误");
		}
		return Store.hex("SHA-1", md5.trim().toLowerCase() + "#" + mobile);
	}

	private static Store.User loggedIn(Rest.Call call) throws Rest.Failure {
		Store.User user = call.session == null || !call.session.isUser() ? null : Store.user(call.session.userid);
		if (user == null) {
			throw new Rest.Failure("请先登录");
		}
		return user;
	}

	/** The logged-in user, who must be the userid the call names. */
	private static Store.User owner(Rest.Call call) throws Rest.Failure {
		Store.User user = loggedIn(call);
		if (call.integer("userid", 0) != user.userid) {
			throw new Rest.Failure("用户信息不符");
		}
		return user;
	}

	// ---- /base ----

	static Object yzm(Rest.Call call) throws Rest.Failure {
		String mobile = mobile(call);
		String yzm = call.str("yzm");
		if (yzm == null || yzm.trim().isEmpty()) {
			Store.issueVerifyCode(mobile);
		} else {
			checkCode(mobile, yzm);
		}
		JsonObject result = new JsonObject();
		result.addProperty("mobile", mobile);
		return result;
	}

	static Object regist(Rest.Call call) throws Rest.Failure {
		String mobile = mobile(call);
		if (Store.user(mobile) != null) {
			throw new Rest.Failure("该手机号已注册");
		}
		checkCode(mobile, call.str("yzm"));
		Store.User user = Store.register(mobile, appPassword(mobile, call.str("password")));
		Store.useVerifyCode(mobile);
		String deviceid = call.str("deviceid");
		Store.Session session = Store.issue(deviceid == null ? "" : deviceid, user.userid);
		JsonObject result = new JsonObject();
		result.addProperty("expire", Store.TOKEN_SECONDS);
		result.addProperty("token", session.token);
		result.addProperty("userid", user.userid);
		result.addProperty("username", user.username);
		return result;
	}

	static Object forgetPassword(Rest.Call call) throws Rest.Failure {
		String mobile = mobile(call);
		if (Store.user(mobile) == null) {
			throw new Rest.Failure("手机号错！");
		}
		checkCode(mobile, call.str("yzm"));
		Store.setPassword(mobile, appPassword(mobile, call.str("newpassword")));
		Store.useVerifyCode(mobile);
		return new JsonObject();
	}

	// ---- /personalcenter ----

	static Object changePassword(Rest.Call call) throws Rest.Failure {
		Store.User user = loggedIn(call);
		String mobile = mobile(call);
		if (!mobile.equals(user.mobile)) {
			throw new Rest.Failure("手机号与登录账号不符");
		}
		checkCode(mobile, call.str("yzm"));
		Store.setPassword(mobile, appPassword(mobile, call.str("newpasswd")));
		Store.useVerifyCode(mobile);
		return new JsonObject();
	}

	static Object advice(Rest.Call call) throws Rest.Failure {
		String advice = call.str("advice");
		if (advice == null || advice.trim().isEmpty()) {
			throw new Rest.Failure("意见内容不能为空");
		}
		if (advice.length() > 200) {
			throw new Rest.Failure("意见内容不能超过200字");
		}
		int gender = call.integer("gender", 3);
		if (gender < 1 || gender > 3) {
			throw new Rest.Failure("性别错误");
		}
		int userid = call.session != null && call.session.isUser() ? call.session.userid : 0;
		String deviceid = call.session == null ? "" : call.session.deviceid;
		Store.addFeedback(userid, deviceid, advice, orEmpty(call.str("qq")), orEmpty(call.str("name")), gender);
		return new JsonObject();
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	// ---- /personlcenter ----

	static Object integral(Rest.Call call) throws Rest.Failure {
		Store.User user = owner(call);
		JsonObject result = new JsonObject();
		result.addProperty("integral", Store.points(user.userid));
		return result;
	}

	static Object addPoint(Rest.Call call) throws Rest.Failure {
		Store.User user = loggedIn(call);
		int addpoint = call.integer("addpoint", 0);
		if (addpoint <= 0) {
			throw new Rest.Failure("积分数值错误");
		}
		long datetime;
		try {
			String d = call.str("datetime");
			datetime = d == null ? System.currentTimeMillis() : (long) Double.parseDouble(d);
		} catch (NumberFormatException e) {
			datetime = System.currentTimeMillis();
		}
		JsonObject result = new JsonObject();
		result.addProperty("integral", Store.addPoints(user.userid, call.integer("type", 0), addpoint, datetime));
		return result;
	}

	static Object about(Rest.Call call) {
		JsonObject result = new JsonObject();
		try {
			result.addProperty("about", new String(Files.readAllBytes(Store.dataDir().resolve("about.txt")),
					StandardCharsets.UTF_8).trim());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return result;
	}

	static Object reportHistory(Rest.Call call) throws Rest.Failure {
		String deviceid = call.str("deviceid");
		if (deviceid == null || deviceid.trim().isEmpty()) {
			throw new Rest.Failure("设备号为空");
		}
		List<Store.Report> mine = new ArrayList<>();
		for (Store.Report r : Store.reports()) {
			if (r.deviceid.equals(deviceid.trim())) {
				mine.add(r);
			}
		}
		Collections.reverse(mine);
		JsonArray list = new JsonArray();
		for (Store.Report r : Rest.page(mine, call.integer("page", 1), call.integer("pagesize", 0))) {
			JsonObject o = new JsonObject();
			o.addProperty("poi", r.poi);
			o.addProperty("type", r.type);
			o.addProperty("updatetime", String.valueOf(r.time));
			list.add(o);
		}
		JsonObject result = new JsonObject();
		result.addProperty("count", mine.size());
		result.add("reporthistorys", list);
		return result;
	}

	static Object addCar(Rest.Call call) throws Rest.Failure {
		Store.User user = owner(call);
		String carnum = orEmpty(call.str("carnum")).trim();
		String enginenum = orEmpty(call.str("enginenum")).trim();
		if (carnum.isEmpty()) {
			throw new Rest.Failure("车牌号码不能为空");
		}
		if (enginenum.isEmpty()) {
			throw new Rest.Failure("发动机号不能为空");
		}
		for (Store.Car c : Store.cars(user.userid)) {
			if (c.carnum.equalsIgnoreCase(carnum)) {
				throw new Rest.Failure("该车辆已添加");
			}
		}
		List<String> area = new ArrayList<>();
		JsonElement a = call.body.get("area");
		if (a != null && a.isJsonArray()) {
			for (JsonElement e : a.getAsJsonArray()) {
				area.add(e.isJsonNull() ? "" : e.getAsString());
			}
		}
		Store.Car car = Store.addCar(user.userid, orEmpty(call.str("address")), call.integer("type", 0), carnum, enginenum,
				area);
		JsonObject result = new JsonObject();
		result.addProperty("carid", car.carid);
		return result;
	}

	static Object userCars(Rest.Call call) throws Rest.Failure {
		Store.User user = owner(call);
		List<Store.Car> all = Store.cars(user.userid);
		List<Map<String, String>> violations = Store.tsv("illegals.tsv");
		JsonArray list = new JsonArray();
		for (Store.Car c : Rest.page(all, call.integer("page", 1), call.integer("pagesize", 0))) {
			JsonObject o = new JsonObject();
			o.addProperty("carid", c.carid);
			o.addProperty("userid", c.userid);
			o.addProperty("type", c.type);
			o.addProperty("carnum", c.carnum);
			o.addProperty("address", c.address);
			o.addProperty("engiuenum", c.enginenum);
			JsonArray area = new JsonArray();
			for (String s : c.area) {
				area.add(s);
			}
			o.add("area", area);
			o.add("illegals", illegals(violations, c.carnum));
			list.add(o);
		}
		JsonObject result = new JsonObject();
		result.addProperty("count", all.size());
		result.add("cars", list);
		return result;
	}

	/** The violations (rows of data/illegals.tsv) recorded for a plate. */
	private static JsonArray illegals(List<Map<String, String>> violations, String carnum) {
		JsonArray list = new JsonArray();
		for (Map<String, String> row : violations) {
			if (row.get("carnum").equalsIgnoreCase(carnum)) {
				JsonObject o = new JsonObject();
				o.addProperty("time", row.get("time"));
				o.addProperty("place", row.get("place"));
				o.addProperty("behavior", row.get("behavior"));
				o.addProperty("fine", Integer.parseInt(row.get("fine")));
				o.addProperty("score", Integer.parseInt(row.get("score")));
				list.add(o);
			}
		}
		return list;
	}

	static Object deleteCar(Rest.Call call) throws Rest.Failure {
		Store.User user = owner(call);
		if (!Store.deleteCar(user.userid, call.integer("carid", 0))) {
			throw new Rest.Failure("车辆不存在");
		}
		return new JsonObject();
	}

	// ---- /travel ----

	static Object reportIncident(Rest.Call call) throws Rest.Failure {
		String deviceid = call.str("deviceid");
		if (deviceid == null || deviceid.trim().isEmpty()) {
			throw new Rest.Failure("设备号为空");
		}
		int type = call.integer("type", -1);
		if (type < 0 || type > 2) {
			throw new Rest.Failure("事件类型错误");
		}
		JsonElement l = call.body.get("location");
		if (l == null || !l.isJsonObject()) {
			throw new Rest.Failure("位置为空");
		}
		JsonObject loc = l.getAsJsonObject();
		String poi = loc.has("poi") && !loc.get("poi").isJsonNull() ? loc.get("poi").getAsString() : "";
		double lon = loc.has("longitude") ? loc.get("longitude").getAsDouble() : 0;
		double lat = loc.has("latitude") ? loc.get("latitude").getAsDouble() : 0;
		Store.addReport(deviceid.trim(), type, poi, lon, lat);
		return new JsonObject();
	}
}
