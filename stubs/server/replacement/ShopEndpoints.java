// Replacement for the app's HTTP servers (not the real service): the shopping (Chaogou) endpoints on
// buy.shop.example, mall.example and shop.example, served from stubs/server/seed/shop.json: home page,
// categories with their tags, product lists (filter, sort, page), the products around one, likes per
// user (the user comes from the mobilepassport cookie, see AccountEndpoints) and the user's likes.
package replacement;

import static replacement.ReplacementServer.number;
import static replacement.ReplacementServer.s;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ShopEndpoints {
	/** products on one page of PubulData.ashx */
	static final int PAGE_SIZE = 4;

	private JsonObject seed;
	private final List<JsonObject> products = new ArrayList<JsonObject>();
	private final Map<String, JsonObject> commenters = new HashMap<String, JsonObject>();
	/** likes given here, oldest first */
	private final List<Love> loves = new ArrayList<Love>();
	private int nextLoveId;

	static class Love {
		int id;
		String userId;
		String photoId;
		String date;
	}

	public static void register(ReplacementServer s) {
		final ShopEndpoints e = new ShopEndpoints();
		s.onReset(() -> e.load());
		s.route("/ws/GetBuyIndex_new.aspx", r -> e.home());
		s.route("/ws/getclass.aspx", r -> e.classes(r, false));
		s.route("/ws/getclass_new.aspx", r -> e.classes(r, true));
		s.route("/AjaxBuess/PubulData.ashx", r -> e.productPage(r));
		s.route("/WS/GetPreAndNextPhotos.aspx", r -> e.around(r));
		s.route("/ws/PhotoLove.aspx", r -> e.love(r));
		s.route("/ws/GetMyInfo.aspx", r -> e.myInfo(r));
		s.route("/ws/GetMyLoves.aspx", r -> e.myLoves(r));
		JsonObject pages = ReplacementServer.seed("shop.json").getAsJsonObject().getAsJsonObject("pages");
		for (final Map.Entry<String, JsonElement> p : pages.entrySet()) {
			s.route(p.getKey(), new Handler() {
				@Override
				public Response handle(Request r) {
					return new Response(200, "text/html; charset=utf-8",
							p.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
				}
			});
		}
	}

	private void load() {
		seed = ReplacementServer.seed("shop.json").getAsJsonObject();
		products.clear();
		for (JsonElement p : seed.getAsJsonArray("products"))
			products.add(p.getAsJsonObject());
		commenters.clear();
		for (JsonElement u : seed.getAsJsonArray("users"))
			commenters.put(s(u.getAsJsonObject(), "UserID"), u.getAsJsonObject());
		loves.clear();
		nextLoveId = 1;
	}

	// ---- home, categories ----

	/** banners, six brand products (newest first), each top class with its two most liked products */
	private Response home() {
		JsonObject rows = new JsonObject();
		rows.add("BigPics", seed.getAsJsonArray("banners"));
		JsonArray fashion = new JsonArray();
		for (JsonObject p : sorted(products, "2"))
			if (!s(p, "BrandID").isEmpty() && fashion.size() < 6)
				fashion.add(brief(p));
		rows.add("Fashion", fashion);
		rows.add("FashionStreet", new JsonArray());
		rows.add("BrandPics", new JsonArray());
		JsonArray categories = new JsonArray();
		for (JsonElement ce : seed.getAsJsonArray("classes")) {
			JsonObject c = ce.getAsJsonObject();
			JsonObject cat = Response.obj("ClassID", s(c, "ID"), "SmallClassID", "0",
					"CategoryName", s(c, "classname"), "CategoryEnname", s(c, "ClassEnname"));
			JsonArray photos = new JsonArray();
			for (JsonObject p : sorted(products, "1"))
				if (s(p, "ClassID").equals(s(c, "ID")) && photos.size() < 2)
					photos.add(brief(p));
			cat.add("Photos", photos);
			JsonArray tags = new JsonArray();
			for (JsonElement se : c.getAsJsonArray("sub"))
				for (JsonElement te : se.getAsJsonObject().getAsJsonArray("tags"))
					tags.add(Response.obj("ClassID", s(c, "ID"), "SmallClassID", s(se.getAsJsonObject(), "ID"),
							"TagName", s(te.getAsJsonObject(), "TagName"), "TagID", s(te.getAsJsonObject(), "TagID")));
			cat.add("Tags", tags);
			categories.add(cat);
		}
		rows.add("mCategory", categories);
		JsonObject o = Response.obj("issuccess", "1", "Msg", "", "isend", "1", "RecordNum", "1");
		o.add("Rows", rows);
		return Response.json(o);
	}

	/**
	 * ?classid=0[&max=] : the top classes, each with (at most max of) its tags; ?classid=ID : the
	 * sub-classes of that class with their tags (an unknown class has none); getclass_new with an
	 * empty classid: the brand groups, each brand a tag (ID = TagID = the brand)
	 */
	private Response classes(Request r, boolean brandsWhenEmpty) {
		String classid = r.param("classid") == null ? "" : r.param("classid").trim();
		JsonArray rows = new JsonArray();
		if (brandsWhenEmpty && classid.isEmpty()) {
			for (JsonElement be : seed.getAsJsonArray("brands")) {
				JsonObject b = be.getAsJsonObject();
				JsonArray tags = new JsonArray();
				for (JsonElement te : b.getAsJsonArray("tags")) {
					JsonObject t = te.getAsJsonObject();
					tags.add(Response.obj("ID", s(t, "ID"), "TagID", s(t, "TagID"), "TagName", s(t, "TagName"),
							"classname", s(b, "classname"), "ClassEnname", "", "Depclassid", s(b, "ID")));
				}
				rows.add(row(s(b, "ID"), s(b, "classname"), "", tags));
			}
		} else if (classid.equals("0")) {
			int max = number(r.param("max"), Integer.MAX_VALUE);
			for (JsonElement ce : seed.getAsJsonArray("classes")) {
				JsonObject c = ce.getAsJsonObject();
				JsonArray tags = new JsonArray();
				for (JsonElement se : c.getAsJsonArray("sub"))
					for (JsonObject t : tags(se.getAsJsonObject()))
						if (tags.size() < max)
							tags.add(t);
				rows.add(row(s(c, "ID"), s(c, "classname"), s(c, "ClassEnname"), tags));
			}
		} else {
			for (JsonElement ce : seed.getAsJsonArray("classes")) {
				JsonObject c = ce.getAsJsonObject();
				if (!s(c, "ID").equals(classid))
					continue;
				for (JsonElement se : c.getAsJsonArray("sub")) {
					JsonObject sub = se.getAsJsonObject();
					JsonArray tags = new JsonArray();
					for (JsonObject t : tags(sub))
						tags.add(t);
					rows.add(row(s(sub, "ID"), s(sub, "classname"), s(sub, "ClassEnname"), tags));
				}
			}
		}
		JsonObject o = Response.obj("issuccess", "1", "Msg", "", "isend", "1",
				"RecordNum", String.valueOf(rows.size()));
		o.add("Rows", rows);
		return Response.json(o);
	}

	private static JsonObject row(String id, String name, String enname, JsonArray tags) {
		JsonObject row = Response.obj("ID", id, "classname", name, "ClassEnname", enname);
		row.add("Tags", tags);
		return row;
	}

	/** the tags of a sub-class as the beans read them */
	private static List<JsonObject> tags(JsonObject sub) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement te : sub.getAsJsonArray("tags")) {
			JsonObject t = te.getAsJsonObject();
			list.add(Response.obj("ID", s(sub, "ID"), "classname", s(sub, "classname"), "ClassEnname",
					s(sub, "ClassEnname"), "TagName", s(t, "TagName"), "TagID", s(t, "TagID"),
					"Depclassid", s(sub, "ID")));
		}
		return list;
	}

	// ---- product lists ----

	/**
	 * ?pageno=&ClassID=&SmallClassID=&tagID=&searchKey=&priceID=&SortID= : one page as a bare JSON
	 * array, [] past the end. Empty, "null", "0" (tag) and "-1" mean no filter. A ClassID that names
	 * a brand group filters by brand (SmallClassID, tagID: the brand). priceID 1: up to 100, 100:
	 * 101-200, 200: 201-500, 500: above 500. SortID 2: newest, 1: most liked, else seed order.
	 */
	private Response productPage(Request r) {
		String cls = filter(r.param("ClassID")), sub = filter(r.param("SmallClassID"));
		String tag = filter(r.param("tagID")), key = r.param("searchKey") == null ? "" : r.param("searchKey").trim();
		String price = r.param("priceID") == null ? "0" : r.param("priceID");
		JsonObject brandGroup = null;
		for (JsonElement be : seed.getAsJsonArray("brands"))
			if (s(be.getAsJsonObject(), "ID").equals(cls))
				brandGroup = be.getAsJsonObject();
		List<JsonObject> of = new ArrayList<JsonObject>();
		for (JsonObject p : products) {
			if (brandGroup != null) {
				boolean inGroup = false;
				for (JsonElement te : brandGroup.getAsJsonArray("tags"))
					inGroup |= s(te.getAsJsonObject(), "ID").equals(s(p, "BrandID"));
				if (!inGroup || sub != null && !sub.equals(s(p, "BrandID"))
						|| tag != null && !tag.equals(s(p, "BrandID")))
					continue;
			} else if (cls != null && !cls.equals(s(p, "ClassID")) || sub != null && !sub.equals(s(p, "SmallClassID"))
					|| tag != null && !tag.equals(s(p, "TagID"))) {
				continue;
			}
			if (!key.isEmpty() && !s(p, "PhotoName").contains(key))
				continue;
			double v = Double.parseDouble(s(p, "Price"));
			if (price.equals("1") && v > 100 || price.equals("100") && (v <= 100 || v > 200)
					|| price.equals("200") && (v <= 200 || v > 500) || price.equals("500") && v <= 500)
				continue;
			of.add(p);
		}
		of = sorted(of, r.param("SortID"));
		int pageno = Math.max(1, number(r.param("pageno"), 1));
		int from = Math.min((pageno - 1) * PAGE_SIZE, of.size());
		int to = Math.min(from + PAGE_SIZE, of.size());
		String userId = userId(r);
		JsonArray page = new JsonArray();
		for (JsonObject p : of.subList(from, to)) {
			JsonObject o = Response.obj("photoID", s(p, "photoID"), "PhotoName", s(p, "PhotoName"),
					"PhotoUrl", photoUrl(p), "Price", s(p, "Price"), "OriPrice", s(p, "OrgPrice"),
					"ChannelID", s(p, "ClassID"), "OriWidth", s(p, "OriWidth"), "OriHeight", s(p, "OriHeight"),
					"height", "", "LoveCount", String.valueOf(loveCount(p)),
					"isLoved", loved(userId, s(p, "photoID")) ? "1" : "0",
					"CommentCount", String.valueOf(p.getAsJsonArray("comments").size()), "TR", "");
			JsonArray comments = new JsonArray();
			for (JsonElement ce : p.getAsJsonArray("comments")) {
				JsonObject c = ce.getAsJsonObject();
				JsonObject u = commenter(s(c, "UserID"));
				comments.add(Response.obj("commentUserID", s(c, "UserID"), "commentUserName", s(u, "UserName"),
						"commentUserPhoto", s(u, "UserPhoto"), "commentUserNick", s(u, "UserNick"),
						"commentDate", s(c, "PostDateTime"), "commentContext", s(c, "context")));
			}
			o.add("Comments", comments);
			page.add(o);
		}
		return Response.json(page);
	}

	private static String filter(String v) {
		if (v == null)
			return null;
		v = v.trim();
		return v.isEmpty() || v.equals("null") || v.equals("0") || v.equals("-1") ? null : v;
	}

	/** "2": newest first, "1": most liked first, else as given */
	private List<JsonObject> sorted(List<JsonObject> list, String sortId) {
		List<JsonObject> copy = new ArrayList<JsonObject>(list);
		if ("2".equals(sortId)) {
			Collections.sort(copy, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return s(b, "date").compareTo(s(a, "date"));
				}
			});
		} else if ("1".equals(sortId)) {
			Collections.sort(copy, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return loveCount(b) - loveCount(a);
				}
			});
		}
		return copy;
	}

	// ---- detail ----

	/**
	 * ?photoid=&num= : the product with up to num products of the same class before and after it
	 * (seed order); SelectPos is its 1-based place. Unknown product: no Arrays.
	 */
	private Response around(Request r) {
		JsonObject o = new JsonObject();
		JsonObject p = product(r.param("photoid"));
		JsonArray arrays = new JsonArray();
		if (p == null) {
			o.addProperty("SelectPos", "");
			o.add("Arrays", arrays);
			return Response.json(o);
		}
		List<JsonObject> same = new ArrayList<JsonObject>();
		for (JsonObject q : products)
			if (s(q, "ClassID").equals(s(p, "ClassID")))
				same.add(q);
		int i = same.indexOf(p), num = Math.max(0, number(r.param("num"), 10));
		int from = Math.max(0, i - num), to = Math.min(same.size(), i + num + 1);
		String userId = userId(r);
		for (JsonObject q : same.subList(from, to))
			arrays.add(detail(q, userId));
		o.addProperty("SelectPos", String.valueOf(i - from + 1));
		o.add("Arrays", arrays);
		return Response.json(o);
	}

	private JsonObject detail(JsonObject p, String userId) {
		JsonObject a = Response.obj("Msg", "", "issuccess", "1", "isend", "1", "RecordNum", "1",
				"PhotoID", s(p, "photoID"));
		String className = "";
		for (JsonElement ce : seed.getAsJsonArray("classes"))
			if (s(ce.getAsJsonObject(), "ID").equals(s(p, "ClassID")))
				className = s(ce.getAsJsonObject(), "classname");
		JsonObject row = Response.obj("PhotoUrl", photoUrl(p), "PhotoName", s(p, "PhotoName"),
				"Price", s(p, "Price"), "OrgPrice", s(p, "OrgPrice"),
				"PhotoLoves", String.valueOf(loveCount(p)), "isLoved", loved(userId, s(p, "photoID")) ? "1" : "0",
				"CommentCounts", String.valueOf(p.getAsJsonArray("comments").size()), "Color", s(p, "Color"),
				"Size", s(p, "Size"), "ChannelName", className, "ChannelID", s(p, "ClassID"),
				"OrgWidth", s(p, "OriWidth"), "OrgHeight", s(p, "OriHeight"),
				"UserID", "", "UserName", "", "UserNick", "", "UserPhoto", "");
		JsonArray comments = new JsonArray();
		for (JsonElement ce : p.getAsJsonArray("comments")) {
			JsonObject c = ce.getAsJsonObject();
			JsonObject u = commenter(s(c, "UserID"));
			comments.add(Response.obj("UserID", s(c, "UserID"), "UserName", s(u, "UserName"),
					"UserNick", s(u, "UserNick"), "UserPhoto", s(u, "UserPhoto"), "context", s(c, "context"),
					"PostDateTime", s(c, "PostDateTime"), "ActiveType", "1"));
		}
		row.add("Comments", comments);
		JsonArray rows = new JsonArray();
		rows.add(row);
		a.add("Rows", rows);
		JsonArray faces = new JsonArray();
		for (int k = loves.size() - 1; k >= 0; k--) {
			Love l = loves.get(k);
			String[] u = l.photoId.equals(s(p, "photoID")) ? accountById(l.userId) : null;
			if (u != null)
				faces.add(Response.obj("facename", u[1], "faceurl", u[2]));
		}
		a.add("Faces", faces);
		return a;
	}

	// ---- likes ----

	/** ?photoid=&act=love|unlove for the cookie's user; isLogin "0" without one */
	private Response love(Request r) {
		String act = r.param("act") == null ? "" : r.param("act");
		String photoId = r.param("photoid") == null ? "" : r.param("photoid");
		String userId = userId(r);
		if (userId == null)
			return Response.json(Response.obj("isLogin", "0", "ActionType", act, "InfoID", photoId,
					"Error", "未登录", "Msg", "请先登录"));
		JsonObject p = product(photoId);
		if (p == null || !act.equals("love") && !act.equals("unlove"))
			return Response.json(Response.obj("isLogin", "1", "ActionType", act, "InfoID", photoId,
					"Error", "参数错误", "Msg", p == null ? "商品不存在" : "参数错误"));
		Love had = null;
		for (Love l : loves)
			if (l.userId.equals(userId) && l.photoId.equals(photoId))
				had = l;
		if (act.equals("love") && had == null) {
			Love l = new Love();
			l.id = nextLoveId++;
			l.userId = userId;
			l.photoId = photoId;
			l.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			loves.add(l);
		} else if (act.equals("unlove") && had != null) {
			loves.remove(had);
		}
		return Response.json(Response.obj("isLogin", "1", "ActionType", act, "InfoID", photoId, "Error", "",
				"Msg", act.equals("love") ? "已喜欢" : "已取消喜欢"));
	}

	/** the cookie's user: Rows {UserID, UserName, UserNick, UserPhoto, ...} */
	private Response myInfo(Request r) {
		String[] u = account(r);
		if (u == null)
			return Response.json(Response.obj("issuccess", "0", "Msg", "请先登录"));
		int count = 0;
		for (Love l : loves)
			if (l.userId.equals(u[0]))
				count++;
		JsonObject o = Response.obj("issuccess", "1", "Msg", "", "isend", "1", "RecordNum", "1");
		o.add("Rows", Response.obj("UserID", u[0], "UserName", u[3], "UserNick", u[1], "UserPhoto", u[2],
				"ConcernMe", "0", "Channels", String.valueOf(count), "About", ""));
		return Response.json(o);
	}

	/** the cookie's user's liked products, newest like first */
	private Response myLoves(Request r) {
		String userId = userId(r);
		if (userId == null)
			return Response.json(Response.obj("issuccess", "0", "Msg", "请先登录"));
		JsonArray rows = new JsonArray();
		for (int k = loves.size() - 1; k >= 0; k--) {
			Love l = loves.get(k);
			JsonObject p = product(l.photoId);
			if (!l.userId.equals(userId) || p == null)
				continue;
			JsonObject row = Response.obj("LoveDate", l.date, "photoID", l.photoId, "PhotoName", s(p, "PhotoName"),
					"PhotoUrl", photoUrl(p), "OriWidth", s(p, "OriWidth"), "OriHeight", s(p, "OriHeight"),
					"Price", s(p, "Price"), "OrgPrice", s(p, "OrgPrice"));
			row.addProperty("id", l.id);
			rows.add(row);
		}
		JsonObject o = Response.obj("issuccess", "1", "Msg", "", "isend", "1",
				"RecordNum", String.valueOf(rows.size()));
		o.add("Rows", rows);
		return Response.json(o);
	}

	private int loveCount(JsonObject p) {
		int n = p.get("loves").getAsInt();
		for (Love l : loves)
			if (l.photoId.equals(s(p, "photoID")))
				n++;
		return n;
	}

	private boolean loved(String userId, String photoId) {
		if (userId != null)
			for (Love l : loves)
				if (l.userId.equals(userId) && l.photoId.equals(photoId))
					return true;
		return false;
	}

	private static String userId(Request r) {
		String[] u = account(r);
		return u == null ? null : u[0];
	}

	/** the cookie's user as {UserID, nick, photo, name}, null when not logged in */
	private static String[] account(Request r) {
		return account(AccountEndpoints.user(r));
	}

	/** a user of the account store as {UserID, nick, photo, name}, null if unknown */
	private static String[] accountById(String id) {
		return account(AccountEndpoints.byId(id));
	}

	private static String[] account(AccountEndpoints.User u) {
		return u == null ? null : new String[] { u.userid, u.nickname, u.photo, u.phone.isEmpty() ? u.email : u.phone };
	}

	// ---- helpers ----

	private JsonObject product(String photoId) {
		for (JsonObject p : products)
			if (s(p, "photoID").equals(photoId))
				return p;
		return null;
	}

	private JsonObject commenter(String userId) {
		JsonObject u = commenters.get(userId);
		return u != null ? u : new JsonObject();
	}

	/** the keys of a product in the home page's lists */
	private static JsonObject brief(JsonObject p) {
		return Response.obj("UserID", "", "UserName", "", "photoID", s(p, "photoID"), "PhotoName", s(p, "PhotoName"),
				"PhotoUrl", photoUrl(p), "Price", s(p, "Price"), "OrgPrice", s(p, "OrgPrice"),
				"OriWidth", s(p, "OriWidth"), "OriHeight", s(p, "OriHeight"));
	}

	private static String photoUrl(JsonObject p) {
		return "http://img.shop.example/photo/" + s(p, "photoID") + ".jpg";
	}
}
