// Replacement for the app's HTTP servers (not the real service): the points (Mango) endpoints
// (version check and its download, prize list, daily sign-in and its list, user points, invites),
// served from stubs/server/seed/mango.json and the shared user store (AccountEndpoints).
package replacement;

import static replacement.ReplacementServer.newer;
import static replacement.ReplacementServer.page;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import replacement.AccountEndpoints.User;

public class MangoEndpoints {
	/** the seed prizes: PrizeID, PrizeName, CategoryID, PrizePrice, PrizeBigPic, PrizeSmallPic, PrizeDesc, PrizeCountNum */
	public static final List<JsonObject> prizes = new ArrayList<JsonObject>();
	/** sign-ins, newest first: userid, Remark, Mood, SignDate (yyyy-MM-dd HH:mm) */
	public static final List<JsonObject> signins = new ArrayList<JsonObject>();
	/** invitations sent: userid, phone, content, date */
	public static final List<JsonObject> invites = new ArrayList<JsonObject>();
	/** the latest version offered (Version, VersionDesc, UpdateUrl); the seed says the app is current */
	public static JsonObject version;
	private static int signPoints;

	public static void register(ReplacementServer s) {
		s.onReset(() -> load());
		s.route("/App_api/Ws_Android_Version.aspx", r -> version(r));
		s.route("/download/mango.apk", new Handler() {
			@Override
			public Response handle(Request r) {
				return new Response(200, "application/vnd.android.package-archive",
						"mango update package".getBytes(StandardCharsets.UTF_8));
			}
		});
		// the home list (ws_app_api.aspx) and the lottery centre (Ws_App_Api.aspx, with CategoryID)
		s.route("/app_api/ws_app_api.aspx", r -> prizeList(r));
		s.route("/app_api/Ws_Appapi_SignIn.aspx", r -> signIn(r));
		s.route("/app_api/Ws_Appapi_SignList.aspx", r -> signList(r));
		s.route("/app_api/Ws_Appapi_UserInfo.aspx", r -> userInfo(r));
		s.route("/app_api/Ws_Appapi_Invite.aspx", r -> invite(r));
	}

	private static synchronized void load() {
		JsonObject seed = ReplacementServer.seed("mango.json").getAsJsonObject();
		version = seed.getAsJsonObject("version");
		signPoints = Integer.parseInt(seed.get("signPoints").getAsString());
		prizes.clear();
		for (JsonElement e : seed.getAsJsonArray("prizes"))
			prizes.add(e.getAsJsonObject());
		signins.clear();
		for (JsonElement e : seed.getAsJsonArray("signins"))
			signins.add(e.getAsJsonObject());
		invites.clear();
	}

	/** the seed prize with this id, null if none */
	public static synchronized JsonObject prize(String id) {
		for (JsonObject p : prizes)
			if (p.get("PrizeID").getAsString().equals(id))
				return p;
		return null;
	}

	/** ?frm=android&versionCode=<versionName> : Release "1" with the download when a newer version exists */
	private static Response version(Request r) {
		JsonObject rows = version.deepCopy();
		rows.addProperty("Release", newer(version.get("Version").getAsString(), r.param("versionCode")) ? "1" : "0");
		JsonObject o = Response.obj("issuccess", "1", "Msg", "", "isend", "1", "RecordNum", "1");
		o.add("Rows", rows);
		return Response.json(o);
	}

	/** ?pageindex=&pagesize=[&CategoryID=] : one page of prizes (of one category), isend "1" on the last */
	private static synchronized Response prizeList(Request r) {
		String category = r.param("CategoryID");
		List<JsonObject> of = new ArrayList<JsonObject>();
		for (JsonObject p : prizes)
			if (category == null || p.get("CategoryID").getAsString().equals(category))
				of.add(p);
		JsonArray rows = new JsonArray();
		int[] page = page(r, "pageindex", "pagesize", of.size());
		for (JsonObject p : of.subList(page[0], page[1]))
			rows.add(Response.obj("PrizeID", p.get("PrizeID").getAsString(),
					"PrizeName", p.get("PrizeName").getAsString(),
					"PrizeBigPic", p.get("PrizeBigPic").getAsString(),
					"PrizePrice", p.get("PrizePrice").getAsString(),
					"has", p.get("PrizeCountNum").getAsString()));
		return Response.json(list(rows, of.size(), page[1] >= of.size()));
	}

	/** ?userId=&remark=&mood= : once a day per user (the cookie's), credits the sign-in points */
	private static synchronized Response signIn(Request r) {
		User u = AccountEndpoints.user(r);
		if (u == null)
			return AccountEndpoints.fail("请先登录");
		String remark = r.param("remark") == null ? "" : r.param("remark").trim();
		if (remark.isEmpty())
			return AccountEndpoints.fail("请输入签到内容");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		int count = 0;
		for (JsonObject s : signins) {
			if (!s.get("userid").getAsString().equals(u.userid))
				continue;
			if (s.get("SignDate").getAsString().startsWith(now.substring(0, 10)))
				return AccountEndpoints.fail("今天已签到，明天再来吧");
			count++;
		}
		signins.add(0, Response.obj("userid", u.userid, "Remark", remark,
				"Mood", r.param("mood") == null ? "" : r.param("mood"), "SignDate", now));
		u.points(signPoints, "每日签到");
		JsonObject o = Response.obj("issuccess", "1", "Msg", "签到成功，获得" + signPoints + "个芒果",
				"TotalCount", String.valueOf(count + 1));
		JsonArray rows = new JsonArray();
		rows.add(Response.obj("mangoCount", String.valueOf(u.mangoCount)));
		o.add("Rows", rows);
		return Response.json(o);
	}

	/** ?PageIndex=&PageSize= : sign-ins, newest first */
	private static synchronized Response signList(Request r) {
		int[] page = page(r, "PageIndex", "PageSize", signins.size());
		JsonArray rows = new JsonArray();
		for (JsonObject s : signins.subList(page[0], page[1])) {
			User u = AccountEndpoints.byId(s.get("userid").getAsString());
			rows.add(Response.obj("UserName", u == null ? "" : u.nickname,
					"SysUserName", "u" + s.get("userid").getAsString(),
					"Remark", s.get("Remark").getAsString(), "SignDate", s.get("SignDate").getAsString()));
		}
		return Response.json(list(rows, signins.size(), page[1] >= signins.size()));
	}

	/** no parameters: the cookie user's name and points */
	private static Response userInfo(Request r) {
		User u = AccountEndpoints.user(r);
		if (u == null)
			return AccountEndpoints.fail("请先登录");
		JsonArray rows = new JsonArray();
		rows.add(Response.obj("NickName", u.nickname, "Email", u.email, "PhotoUrl", u.photo, "PhotoStatus",
				u.photo.isEmpty() ? "0" : "1", "MangoCount", String.valueOf(u.mangoCount),
				"MangoGet", String.valueOf(u.mangoGet), "MangoPay", String.valueOf(u.mangoPay)));
		JsonObject o = Response.obj("issuccess", "1", "Msg", "");
		o.add("Rows", rows);
		return Response.json(o);
	}

	/** ?phones=<a;b;...>&content= : the cookie user invites these numbers (kept in invites) */
	private static synchronized Response invite(Request r) {
		User u = AccountEndpoints.user(r);
		if (u == null)
			return AccountEndpoints.fail("请先登录");
		List<String> phones = new ArrayList<String>();
		for (String p : (r.param("phones") == null ? "" : r.param("phones")).split("[;,]"))
			if (!p.trim().isEmpty())
				phones.add(p.trim());
		if (phones.isEmpty())
			return AccountEndpoints.fail("请至少选择一个联系人");
		String content = r.param("content") == null ? "" : r.param("content");
		for (String p : phones)
			invites.add(Response.obj("userid", u.userid, "phone", p, "content", content, "date", AccountEndpoints.now()));
		return Response.json(Response.obj("issuccess", "1", "Msg", "已向" + phones.size() + "位好友发送邀请"));
	}

	static JsonObject list(JsonArray rows, int total, boolean end) {
		JsonObject o = Response.obj("issuccess", "1", "Msg", "", "RecordNum", String.valueOf(total),
				"isend", end ? "1" : "0");
		o.add("Rows", rows);
		return o;
	}
}
