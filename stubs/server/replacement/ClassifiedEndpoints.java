// Replacement for the app's HTTP servers (not the real service): the hub's classifieds and jobs.
// Category trees, paged lists and items of the channels 5 出售, 47 服务, 34 教育, 6 交友活动 and 7 招聘,
// company info, picture upload, new posts and jobs (owned by the user of the mobilepassport cookie)
// and each user's posts; seed data in stubs/server/seed/classifieds.json.
package replacement;

import static replacement.ReplacementServer.number;
import static replacement.ReplacementServer.s;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Categories, posts, jobs, company info and uploaded pictures are held only in memory by the
 * instance register made last, and load() rebuilds them from the seed on each server reset, so
 * anything posted here lasts only until the next reset.
 */
public class ClassifiedEndpoints {
	/** the salary and experience choices of the job form, by the index the app posts */
	static final String[] SALARY = { "面议", "1500以下", "1500-1999", "2000-2999", "3000-3999", "4000-4999",
			"5000-5999", "6000-6999", "7000-7999", "8000-8999", "9000-9999", "10000-11999", "12000-14999", "15000以上" };
	static final String[] YEARS = { "不限", "在读学生", "应届毕业生", "1年以上", "2年以上", "3年以上", "4年以上", "5年以上",
			"6年以上", "7年以上", "8年以上", "10年以上" };
	/** the fields the forms URL-encode before the form encoding (the server decodes them once more) */
	static final String[] ENCODED_INFO = { "title", "content", "linkman", "ismarry", "xueli", "yuexin", "tx",
			"inter", "skill", "stskill", "piclist" };
	static final String[] ENCODED_JOB = { "zCompanyName", "zTitle", "zWAddress", "zAddress", "zJobDesc", "zLinkman",
			"zTel", "zEmail" };

	private static ClassifiedEndpoints current;

	private final ReplacementServer server;
	private JsonArray categories;
	private final Map<String, String> areas = new LinkedHashMap<String, String>();
	private final List<JsonObject> items = new ArrayList<JsonObject>();
	private final List<JsonObject> jobs = new ArrayList<JsonObject>();
	private final Map<String, JsonObject> companies = new LinkedHashMap<String, JsonObject>();
	/** uploaded pictures by path */
	private final Map<String, byte[]> pictures = new LinkedHashMap<String, byte[]>();
	private int nextItem, nextJob, nextPicture;

	private ClassifiedEndpoints(ReplacementServer server) {
		this.server = server;
	}

	public static void register(ReplacementServer s) {
		final ClassifiedEndpoints c = new ClassifiedEndpoints(s);
		current = c;
		s.onReset(() -> c.load());
		s.route("/chushou/app_api/GetTypeList.aspx", r -> c.types(r.param("chanelid")));
		s.route("/shequhuodong/app_api/GetJiaoyouType.aspx", r -> c.types("6"));
		s.route("/zhaopin/app_api/GetType.aspx", r -> c.types("7"));
		String[][] paths = { { "chushou", "5" }, { "shenghuofuwu", "47" }, { "peixun", "34" } };
		for (String[] p : paths) {
			final String channel = p[1];
			s.route("/" + p[0] + "/app_api/GetInfoList2.0.aspx", r -> c.list(channel, r));
			s.route("/" + p[0] + "/app_api/GetDetail.aspx", r -> c.detail(channel, r.param("itemid")));
			s.route("/" + p[0] + "/app_api/GetInfoListByUserID.aspx", r -> c.mine(channel, r.param("uid"), r));
		}
		s.route("/shequhuodong/app_api/GetInfoListByType.aspx", r -> c.list("6", r));
		s.route("/shequhuodong/app_api/GetDetailById.aspx", r -> c.detail("6", r.param("id")));
		s.route("/peixun/app_api/Get_Jiaoyou_InfoListByUserID.aspx", r -> c.mine("6", r.param("uid"), r));
		s.route("/zhaopin/app_api/GetInfolistByType.aspx", r -> c.jobList(r));
		s.route("/zhaopin/app_api/GetDetailByID.aspx", r -> c.jobDetail(r.param("id")));
		s.route("/zhaopin/app_api/GetInfolistByUserid.aspx", r -> c.mine("7", r.param("Uid"), r));
		s.route("/app_api/GetCategory.aspx", r -> Response.json(c.categories));
		s.route("/app_api/uploadpic.aspx", r -> c.upload(r));
		s.route("/app_api/addinfomation.aspx", r -> c.addInfo(r));
		s.route("/app_api/GetCompanyInfo.aspx", r -> c.company(r.param("id")));
		s.route("/app_api/addzhaopin.aspx", r -> c.addJob(r));
	}

	/** the stored posts (seed and new ones), as kept */
	public static List<JsonObject> items() {
		synchronized (current.server) {
			return new ArrayList<JsonObject>(current.items);
		}
	}

	/** the stored jobs (seed and new ones), as kept */
	public static List<JsonObject> jobs() {
		synchronized (current.server) {
			return new ArrayList<JsonObject>(current.jobs);
		}
	}

	private void load() {
		JsonObject seed = ReplacementServer.seed("classifieds.json").getAsJsonObject();
		categories = seed.getAsJsonArray("categories");
		areas.clear();
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("areas").entrySet())
			areas.put(e.getKey(), e.getValue().getAsString());
		items.clear();
		nextItem = 80001;
		for (JsonElement e : seed.getAsJsonArray("items"))
			items.add(e.getAsJsonObject());
		jobs.clear();
		nextJob = 90001;
		for (JsonElement e : seed.getAsJsonArray("jobs"))
			jobs.add(e.getAsJsonObject());
		companies.clear();
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("companies").entrySet())
			companies.put(e.getKey(), e.getValue().getAsJsonObject());
		pictures.clear();
		nextPicture = 1;
	}

	/** the categories of a channel as {classid, classname} rows */
	private Response types(String channel) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : sons(node(categories, channel)))
			rows.add(Response.obj("classid", s(e.getAsJsonObject(), "value"), "classname",
					s(e.getAsJsonObject(), "name")));
		JsonObject o = Response.obj("issuccess", "1");
		o.add("Rows", rows);
		return Response.json(o);
	}

	/** ?areaid=&category=&Page=&PageSize= : a channel's items in the city and category, newest first */
	private Response list(String channel, Request r) {
		List<JsonObject> of = new ArrayList<JsonObject>();
		for (JsonObject i : items)
			if (s(i, "channel").equals(channel) && matches(r.param("areaid"), s(i, "cityid"))
					&& matches(r.param("category"), s(i, "classid")))
				of.add(i);
		JsonArray rows = new JsonArray();
		JsonObject o = page(of, r, rows);
		for (JsonElement e : o.remove("page").getAsJsonArray()) {
			JsonObject i = e.getAsJsonObject();
			String pictures = s(i, "pictures");
			rows.add(Response.obj("itemid", s(i, "itemid"), "itemtitle", s(i, "title"), "itemdesc", s(i, "desc"),
					"Picture", pictures, "PicSmall", pictures.split(",")[0], "Price", s(i, "price"),
					"ItemOwner", s(i, "linkman"), "linkman", s(i, "linkman"),
					"DepAreaName", area(s(i, "depid")), "SpotareaName", area(s(i, "spotareaid")),
					"CategoryBName", s(node(sons(node(categories, channel)), s(i, "classid")), "name"),
					"startdate", s(i, "date")));
		}
		return Response.json(o);
	}

	/** one item of the channel, {} for an unknown id */
	private Response detail(String channel, String id) {
		for (JsonObject i : items)
			if (s(i, "itemid").equals(id) && s(i, "channel").equals(channel)) {
				String address = area(s(i, "cityid")) + "&gt;" + area(s(i, "depid")) + "&gt;" + area(s(i, "spotareaid"));
				return Response.json(Response.obj("ItemTitle", s(i, "title"), "ItemPrice", s(i, "price"),
						"linkman", s(i, "linkman"), "address", address, "ItemTel", s(i, "tel"),
						"ItemDesc", s(i, "desc"), "ImgList", s(i, "pictures")));
			}
		return Response.json(new JsonObject());
	}

	/** ?areaid=&category=&Page=&PageSize= : the jobs in the city and category, newest first */
	private Response jobList(Request r) {
		List<JsonObject> of = new ArrayList<JsonObject>();
		for (JsonObject j : jobs)
			if (matches(r.param("areaid"), s(j, "cityid")) && matches(r.param("category"), s(j, "category")))
				of.add(j);
		JsonArray rows = new JsonArray();
		JsonObject o = page(of, r, rows);
		for (JsonElement e : o.remove("page").getAsJsonArray()) {
			JsonObject j = e.getAsJsonObject();
			rows.add(Response.obj("id", s(j, "id"), "title", s(j, "title"), "itemdesc", s(j, "desc"),
					"CityName", area(s(j, "cityid")), "DepAreaName", area(s(j, "depid")), "startdate", s(j, "date")));
		}
		return Response.json(o);
	}

	private Response jobDetail(String id) {
		for (JsonObject j : jobs)
			if (s(j, "id").equals(id))
				return Response.json(Response.obj("ItemTitle", s(j, "title"), "companyname", s(j, "company"),
						"ItemPrice", choice(SALARY, s(j, "pay")), "HireNum", s(j, "hire"),
						"companyaddress", s(j, "address"), "ItemTel", s(j, "tel"), "ItemDesc", s(j, "desc"),
						"workporpety", s(j, "linkman"), "WorkExp", choice(YEARS, s(j, "exp")),
						"WorkArea", area(s(j, "depid")) + area(s(j, "spotareaid")), "Edu", ""));
		return Response.json(new JsonObject());
	}

	/** ?uid=&Page=&PageSize= : the user's posts in a channel (7: jobs), newest first */
	private Response mine(String channel, String uid, Request r) {
		List<JsonObject> of = new ArrayList<JsonObject>();
		for (JsonObject i : channel.equals("7") ? jobs : items)
			if (s(i, "owner").equals(uid) && (channel.equals("7") || s(i, "channel").equals(channel)))
				of.add(i);
		JsonArray rows = new JsonArray();
		JsonObject o = page(of, r, rows);
		for (JsonElement e : o.remove("page").getAsJsonArray()) {
			JsonObject i = e.getAsJsonObject();
			rows.add(Response.obj("itemid", i.has("id") ? s(i, "id") : s(i, "itemid"), "itemtitle", s(i, "title"),
					"itemdesc", s(i, "desc"), "startdate", s(i, "date"), "Picture", s(i, "pictures")));
		}
		return Response.json(o);
	}

	/** multipart, parts "fileimg": stores each picture, answers their URLs in piclist */
	private Response upload(Request r) {
		if (AccountEndpoints.user(r) == null)
			return AccountEndpoints.fail("请先登录");
		List<String> urls = new ArrayList<String>();
		for (Request.Part p : r.parts) {
			if (!"fileimg".equals(p.name) || p.filename == null || p.data.length == 0)
				continue;
			// Pictures are kept only in this process and served by this replacement itself; paths
			// count from 1 again after a reset, when pictures is emptied, so a route left from
			// before answers not found until that path is uploaded again.
			final String path = "/upload/" + (nextPicture++) + ".jpg";
			pictures.put(path, p.data);
			server.route(path, new Handler() {
				@Override
				public Response handle(Request q) {
					byte[] data = pictures.get(q.path);
					return data == null ? Response.notFound(q) : new Response(200, "image/jpeg", data);
				}
			});
			// The host in this URL is a made-up one; only its path matches the route added above.
			urls.add("http://img.classifieds.example" + path);
		}
		if (urls.isEmpty())
			return AccountEndpoints.fail("请选择图片");
		return Response.json(Response.obj("issuccess", "1", "Msg", "上传成功", "piclist", join(urls)));
	}

	/** a new post of the cookie user in channel channelId and category classid */
	private Response addInfo(Request r) {
		AccountEndpoints.User u = AccountEndpoints.user(r);
		if (u == null)
			return AccountEndpoints.fail("请先登录");
		Map<String, String> f = decoded(r, ENCODED_INFO);
		String channel = f.get("channelId");
		JsonObject category = node(sons(node(categories, channel)), f.get("classid"));
		if (category == null)
			return AccountEndpoints.fail("请选择分类");
		if (empty(f.get("title")) || empty(f.get("content")) || empty(f.get("linkman")) || empty(f.get("tel")))
			return AccountEndpoints.fail("请填写完整信息");
		JsonObject i = Response.obj("itemid", String.valueOf(nextItem++), "channel", channel,
				"classid", f.get("classid"), "cityid", f.get("cityid"), "depid", f.get("depid"),
				"spotareaid", f.get("spotareaid"), "title", f.get("title"), "desc", f.get("content"),
				"price", "5".equals(channel) ? f.get("price") : "", "linkman", f.get("linkman"), "tel", f.get("tel"),
				"pictures", f.get("piclist"), "date", now(), "owner", u.userid);
		for (String extra : new String[] { "ismarry", "xueli", "yuexin", "tx", "inter", "classidb", "skill",
				"myborn", "stskill", "myheight" })
			i.addProperty(extra, f.get(extra));
		items.add(i);
		return Response.json(Response.obj("issuccess", "1", "Msg", "发布成功"));
	}

	/** the company last used by the user in a job post; empty fields when none */
	private Response company(String id) {
		JsonObject c = companies.get(id);
		if (c == null)
			c = Response.obj("companyname", "", "address", "", "tel", "", "linkman", "", "email", "");
		JsonObject o = c.deepCopy();
		o.addProperty("issuccess", "1");
		return Response.json(o);
	}

	/** a new job of the cookie user; its company becomes the user's company info */
	private Response addJob(Request r) {
		AccountEndpoints.User u = AccountEndpoints.user(r);
		if (u == null)
			return AccountEndpoints.fail("请先登录");
		Map<String, String> f = decoded(r, ENCODED_JOB);
		JsonObject category = node(sons(node(categories, "7")), f.get("zCategory"));
		if (category == null || node(sons(category), f.get("zCategoryB")) == null)
			return AccountEndpoints.fail("请选择职位种类");
		if (empty(f.get("zCompanyName")) || empty(f.get("zTitle")) || empty(f.get("zTel")))
			return AccountEndpoints.fail("请填写完整信息");
		jobs.add(Response.obj("id", String.valueOf(nextJob++), "category", f.get("zCategory"),
				"categoryB", f.get("zCategoryB"), "cityid", f.get("zAreaID"), "depid", f.get("zDepAreaID"),
				"spotareaid", f.get("spotareaid"), "title", f.get("zTitle"), "company", f.get("zCompanyName"),
				"pay", f.get("zPay"), "hire", f.get("zHireNum"), "address", f.get("zWAddress"), "tel", f.get("zTel"),
				"desc", f.get("zJobDesc"), "exp", f.get("ZExp"), "linkman", f.get("zLinkman"),
				"email", f.get("zEmail"), "date", now(), "owner", u.userid));
		companies.put(u.userid, Response.obj("companyname", f.get("zCompanyName"), "address", f.get("zWAddress"),
				"tel", f.get("zTel"), "linkman", f.get("zLinkman"), "email", f.get("zEmail")));
		return Response.json(Response.obj("issuccess", "1", "Msg", "发布成功"));
	}

	/** the posted form; the keys the app URL-encoded itself are decoded once more */
	private static Map<String, String> decoded(Request r, String[] encoded) {
		Map<String, String> f = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : r.form.entrySet())
			f.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
		for (String k : encoded) {
			if (f.containsKey(k)) {
				try {
					f.put(k, URLDecoder.decode(f.get(k), "UTF-8"));
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					// keep it as sent
				}
			}
		}
		return f;
	}

	/** newest first, then the page ?Page=&PageSize= of it (in "page"); issuccess, RecordNum, isend */
	private static JsonObject page(List<JsonObject> of, Request r, JsonArray rows) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(of);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return s(b, "date").compareTo(s(a, "date"));
			}
		});
		int[] page = ReplacementServer.page(r, "Page", "PageSize", sorted.size());
		JsonArray slice = new JsonArray();
		for (JsonObject o : sorted.subList(page[0], page[1]))
			slice.add(o);
		JsonObject o = Response.obj("issuccess", "1", "RecordNum", String.valueOf(sorted.size()),
				"isend", page[1] >= sorted.size() ? "1" : "0");
		o.add("Rows", rows);
		o.add("page", slice);
		return o;
	}

	/** the child of a tree level with this value, null if none */
	private static JsonObject node(JsonArray level, String value) {
		for (JsonElement e : level)
			if (s(e.getAsJsonObject(), "value").equals(value))
				return e.getAsJsonObject();
		return null;
	}

	private static JsonArray sons(JsonObject node) {
		return node != null && node.has("son") ? node.getAsJsonArray("son") : new JsonArray();
	}

	private String area(String id) {
		String name = areas.get(id);
		return name == null ? "" : name;
	}

	/** an empty filter matches everything */
	private static boolean matches(String filter, String value) {
		return filter == null || filter.isEmpty() || filter.equals(value);
	}

	private static String choice(String[] texts, String index) {
		int i = number(index, -1);
		return i >= 0 && i < texts.length ? texts[i] : "";
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String join(List<String> parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts)
			sb.append(sb.length() > 0 ? "," : "").append(p);
		return sb.toString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}
}
