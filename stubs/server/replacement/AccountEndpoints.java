// Replacement for the app's HTTP servers (not the real service): the one user store shared by the
// points (Mango), shopping (Chaogou) and hub sections. Accounts (phone or e-mail), the MD5 of each
// password, log-in tokens (the mobilepassport cookie), SMS codes, profiles and the points balance;
// seed users in stubs/server/seed/accounts.json. Routes: SSO log-in, register, user info show/alter.
package replacement;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Accounts, tokens and SMS codes live only in these static maps and are rebuilt from the seed on
 * each server reset, so registrations and profile changes last until the next reset rather than
 * being stored for good.
 */
public class AccountEndpoints {
	/** one account; the points fields are changed through points() */
	public static class User {
		public String userid, phone = "", email = "", nickname = "", md5 = "";
		public String sex = "0", birthday = "", province = "", city = "", district = "", zip = "", photo = "";
		/** the token of the latest log-in */
		public String mobilepassport = "";
		/** points: balance, earned in all, spent in all */
		public int mangoCount, mangoGet, mangoPay;
		/** points ledger, oldest first: {Mango (signed), reason, adddate, typeId "2" earned / "1" spent} */
		public final List<JsonObject> ledger = new ArrayList<JsonObject>();

		/** adds (delta > 0) or takes (delta < 0) points and writes a ledger row */
		public void points(int delta, String reason) {
			mangoCount += delta;
			if (delta >= 0)
				mangoGet += delta;
			else
				mangoPay -= delta;
			ledger.add(Response.obj("Mango", String.valueOf(delta), "reason", reason, "adddate", now(),
					"typeId", delta >= 0 ? "2" : "1"));
		}
	}

	private static final Map<String, User> users = new LinkedHashMap<String, User>();
	private static final Map<String, String> tokens = new LinkedHashMap<String, String>();
	private static final Map<String, String> codes = new LinkedHashMap<String, String>();
	private static final Random random = new Random();
	private static int nextId;

	public static void register(ReplacementServer s) {
		s.onReset(() -> load());
		s.route("/sso/login.aspx", r -> login(r));
		s.route("/app_api/Ws_Appapi_UserReg.aspx", r -> userReg(r));
		s.route("/app_api/Ws_Appapi_UserinfoAlter.aspx", r -> userInfo(r));
	}

	/** the user of the request's mobilepassport cookie, null if none or unknown */
	public static synchronized User user(Request r) {
		String token = r.cookie("mobilepassport");
		String id = token == null ? null : tokens.get(token);
		return id == null ? null : users.get(id);
	}

	public static synchronized User byId(String userid) {
		return userid == null ? null : users.get(userid);
	}

	/** the user whose phone or e-mail is the account (e-mail case ignored), null if none */
	public static synchronized User byAccount(String account) {
		if (account == null || account.isEmpty())
			return null;
		for (User u : users.values())
			if (account.equals(u.phone) || account.equalsIgnoreCase(u.email))
				return u;
		return null;
	}

	/** the SMS code last sent to the phone, null if none */
	public static synchronized String smsCode(String phone) {
		return codes.get(phone);
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static synchronized void load() {
		users.clear();
		tokens.clear();
		codes.clear();
		nextId = 10001;
		for (JsonElement e : ReplacementServer.seed("accounts.json").getAsJsonObject().getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.userid = str(o, "userid");
			u.phone = str(o, "phone");
			u.email = str(o, "email");
			u.nickname = str(o, "nickname");
			u.md5 = md5(str(o, "password"));
			u.sex = str(o, "sex");
			u.birthday = str(o, "birthday");
			u.province = str(o, "province");
			u.city = str(o, "city");
			u.district = str(o, "district");
			u.zip = str(o, "zip");
			u.photo = str(o, "photo");
			u.mangoCount = Integer.parseInt(str(o, "mangoCount"));
			u.mangoGet = Integer.parseInt(str(o, "mangoGet"));
			u.mangoPay = Integer.parseInt(str(o, "mangoPay"));
			if (o.has("ledger"))
				for (JsonElement l : o.getAsJsonArray("ledger"))
					u.ledger.add(l.getAsJsonObject());
			users.put(u.userid, u);
			nextId = Math.max(nextId, Integer.parseInt(u.userid) + 1);
		}
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	/** ?account=&hashpassword= : the hash is compared case-insensitively; a new token each log-in */
	private static synchronized Response login(Request r) {
		User u = byAccount(r.param("account"));
		String hash = r.param("hashpassword");
		if (u == null || hash == null || !u.md5.equalsIgnoreCase(hash))
			return Response.json(Response.obj("login_status", "1", "userid", "", "nickname", "",
					"mobilepassport", "", "error_message", "用户名或密码错误"));
		u.mobilepassport = UUID.randomUUID().toString().replace("-", "");
		tokens.put(u.mobilepassport, u.userid);
		return Response.json(Response.obj("login_status", "0", "userid", u.userid, "nickname", u.nickname,
				"mobilepassport", u.mobilepassport, "error_message", ""));
	}

	/** ?type=send&cell= | type=mobile&cell=&code=&password=&nickname= | type=email&email=&password=&nickname= */
	private static synchronized Response userReg(Request r) {
		String type = r.param("type");
		String cell = trim(r.param("cell"));
		if ("send".equals(type)) {
			if (!cell.matches("1\\d{10}"))
				return fail("手机号码格式不正确");
			if (byAccount(cell) != null)
				return fail("该手机号已注册");
			// No SMS is sent: the code is only kept, replacing any earlier one for the phone, for
			// smsCode() and the mobile registration to read.
			codes.put(cell, String.format("%06d", random.nextInt(1000000)));
			return Response.json(Response.obj("issuccess", "1", "Msg", "验证码已发送"));
		}
		String password = r.param("password");
		String nickname = trim(r.param("nickname"));
		if (password == null || password.length() < 6)
			return fail("密码至少6位");
		if (nickname.isEmpty())
			return fail("请输入昵称");
		User u = new User();
		if ("mobile".equals(type)) {
			if (byAccount(cell) != null)
				return fail("该手机号已注册");
			String code = codes.get(cell);
			if (code == null || !code.equals(trim(r.param("code"))))
				return fail("验证码错误");
			codes.remove(cell);
			u.phone = cell;
		} else if ("email".equals(type)) {
			String email = trim(r.param("email"));
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				return fail("邮箱格式不正确");
			if (byAccount(email) != null)
				return fail("该邮箱已注册");
			u.email = email;
		} else {
			return fail("参数错误");
		}
		u.userid = String.valueOf(nextId++);
		u.nickname = nickname;
		u.md5 = md5(password);
		users.put(u.userid, u);
		return Response.json(Response.obj("issuccess", "1", "Msg", "注册成功"));
	}

	/** ?act=show : the cookie user's profile; ?act=alter&nickname=&cell=&...: changes it ("null" = unchanged) */
	private static synchronized Response userInfo(Request r) {
		User u = user(r);
		if (u == null)
			return fail("请先登录");
		if ("alter".equals(r.param("act"))) {
			u.nickname = value(r, "nickname", u.nickname);
			u.phone = value(r, "cell", u.phone);
			u.sex = value(r, "sex", u.sex);
			u.birthday = value(r, "birthday", u.birthday);
			u.province = value(r, "province", u.province);
			u.city = value(r, "areaname", u.city);
			u.district = value(r, "depareaname", u.district);
			u.zip = value(r, "zip", u.zip);
			return Response.json(Response.obj("issuccess", "1", "Msg", "修改成功"));
		}
		JsonArray rows = new JsonArray();
		rows.add(Response.obj("nickname", u.nickname, "cell", u.phone, "email", u.email, "sex", u.sex,
				"birthday_n", u.birthday, "province", u.province, "areaname", u.city,
				"depareaname", u.district, "zip", u.zip));
		JsonObject o = Response.obj("issuccess", "1", "Msg", "");
		o.add("Rows", rows);
		return Response.json(o);
	}

	/** the parameter, or the old value when it is missing, empty or the literal "null" */
	private static String value(Request r, String name, String old) {
		String v = trim(r.param(name));
		return v.isEmpty() || v.equals("null") ? old : v;
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	static Response fail(String msg) {
		return Response.json(Response.obj("issuccess", "0", "Msg", msg));
	}
}
