// Replacement for the app's HTTP servers (not the real service): the hub (Center) endpoints. The
// version check of the hub app (id 7) with its update download, and the home page of a city
// (shouye.aspx), built from the sections' own data: shop classes and products (shop.json), news
// (news.json), housing listings (fangchan.json), classified posts and jobs (ClassifiedEndpoints),
// plus the personal-space showcase of stubs/server/seed/hub.json.
package replacement;

import static replacement.ReplacementServer.s;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HubEndpoints {
	/** the newest version of the hub app; the seed's value after each reset */
	public static volatile String latestVersion;

	/** the classified rows of home: bean key, channel, site path */
	static final String[][] ROWS = { { "fuwu", "47", "shenghuofuwu" }, { "chushou", "5", "chushou" },
			{ "jiaoyou", "6", "shequhuodong" }, { "zhaopin", "7", "zhaopin" }, { "jiaoyu", "34", "peixun" } };

	private JsonObject seed, shop, news, housing;
	private JsonArray categories;

	public static void register(ReplacementServer s) {
		final HubEndpoints h = new HubEndpoints();
		s.onReset(() -> h.load());
		s.route("/app_api/Sample_Center_Version_New.aspx", r -> h.version(r));
		s.route("/app_api/shouye.aspx", r -> h.home(r));
		JsonObject seed = ReplacementServer.seed("hub.json").getAsJsonObject();
		for (Map.Entry<String, JsonElement> app : seed.getAsJsonObject("apps").entrySet()) {
			String apk = s(app.getValue().getAsJsonObject(), "apk");
			// the app asks for NAME_<channel>.apk
			for (JsonElement channel : seed.getAsJsonArray("channels"))
				s.route(apk.replace(".apk", "_" + channel.getAsString() + ".apk"), r -> new Response(200, "application/vnd.android.package-archive", ReplacementServer.APK));
		}
	}

	private void load() {
		seed = ReplacementServer.seed("hub.json").getAsJsonObject();
		shop = ReplacementServer.seed("shop.json").getAsJsonObject();
		news = ReplacementServer.seed("news.json").getAsJsonObject();
		housing = ReplacementServer.seed("fangchan.json").getAsJsonObject();
		categories = ReplacementServer.seed("classifieds.json").getAsJsonObject().getAsJsonArray("categories");
		latestVersion = s(seed.getAsJsonObject("apps").getAsJsonObject("7"), "Version");
	}

	/** ?id= : the app's newest version record, issuccess "0" for an unknown app */
	private Response version(Request r) {
		JsonElement app = seed.getAsJsonObject("apps").get(r.param("id") == null ? "" : r.param("id"));
		if (app == null)
			return Response.json(Response.obj("issuccess", "0", "Msg", "没有这个应用"));
		JsonObject a = app.getAsJsonObject();
		String version = "7".equals(r.param("id")) ? latestVersion : s(a, "Version");
		return Response.json(Response.obj("issuccess", "1", "Msg", "", "Name", s(a, "Name"), "Version", version,
				"VersionDesc", s(a, "VersionDesc"), "UpdateUrl", "http://" + r.host + s(a, "apk"), "Platform",
				s(a, "Platform"), "AppDesc", s(a, "AppDesc")));
	}

	/** ?areaid= : the home page of the city */
	private Response home(Request r) {
		String areaid = r.param("areaid") == null ? "" : r.param("areaid");
		JsonObject o = new JsonObject();
		shopBlocks(o);
		o.add("jiaodian", focus());
		JsonArray spaces = seed.getAsJsonArray("spaces");
		for (int i = 0; i < spaces.size(); i++)
			o.add("KongJianpart" + (i + 1), spaces.get(i));
		o.add("fangchanblock", housingTypes(areaid));
		for (String[] row : ROWS)
			o.add(row[0], classRow(row[1], row[2], areaid));
		return Response.json(o);
	}

	/**
	 * part1 (4) and part2 (2): the shop's small classes, most liked first, each with the picture of
	 * its most liked product; part3: the newest products
	 */
	private void shopBlocks(JsonObject o) {
		final Map<String, Integer> loves = new HashMap<String, Integer>();
		Map<String, JsonObject> best = new HashMap<String, JsonObject>();
		List<JsonObject> products = new ArrayList<JsonObject>();
		for (JsonElement e : shop.getAsJsonArray("products")) {
			JsonObject p = e.getAsJsonObject();
			products.add(p);
			String small = s(p, "SmallClassID");
			int n = p.get("loves").getAsInt();
			loves.put(small, (loves.containsKey(small) ? loves.get(small) : 0) + n);
			if (!best.containsKey(small) || best.get(small).get("loves").getAsInt() < n)
				best.put(small, p);
		}
		List<JsonObject> slots = new ArrayList<JsonObject>();
		for (JsonElement c : shop.getAsJsonArray("classes"))
			for (JsonElement sub : c.getAsJsonObject().getAsJsonArray("sub")) {
				JsonObject p = best.get(s(sub.getAsJsonObject(), "ID"));
				if (p != null)
					slots.add(Response.obj("PicSrc", photo(p), "Title_1", s(sub.getAsJsonObject(), "classname"),
							"CategoryID", s(c.getAsJsonObject(), "ID"), "CategoryIDB", s(sub.getAsJsonObject(), "ID")));
			}
		Collections.sort(slots, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return loves.get(s(b, "CategoryIDB")) - loves.get(s(a, "CategoryIDB"));
			}
		});
		JsonArray part1 = new JsonArray(), part2 = new JsonArray(), part3 = new JsonArray();
		for (int i = 0; i < slots.size() && i < 6; i++)
			(i < 4 ? part1 : part2).add(slots.get(i));
		Collections.sort(products, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return s(b, "date").compareTo(s(a, "date"));
			}
		});
		for (int i = 0; i < products.size() && i < 5; i++) {
			JsonObject p = products.get(i);
			part3.add(Response.obj("Title_2", s(p, "PhotoName") + "  ￥" + s(p, "Price"), "Url_2",
					"http://buy.shop.example/html/photo_" + s(p, "photoID") + ".htm"));
		}
		o.add("part1", part1);
		o.add("part2", part2);
		o.add("part3", part3);
	}

	/** the six newest articles of news and beauty; the link ends in =id */
	private JsonArray focus() {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (String kind : new String[] { "news", "beauty" })
			for (JsonElement e : news.getAsJsonArray(kind)) {
				JsonObject a = e.getAsJsonObject();
				String link = kind.equals("news") ? "http://m.portal.example/news/show.aspx?id="
						: "http://beauty.portal.example/show.aspx?id=";
				all.add(Response.obj("newspic", s(a, "arne_newspic"), "title", s(a, "arne_title"), "linkurl",
						link + s(a, "arne_id"), "date", s(a, "date")));
			}
		Collections.sort(all, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return s(b, "date").compareTo(s(a, "date"));
			}
		});
		JsonArray out = new JsonArray();
		for (int i = 0; i < all.size() && i < 6; i++) {
			all.get(i).remove("date");
			out.add(all.get(i));
		}
		return out;
	}

	/** every housing type, those with the most listings in the city first */
	private JsonArray housingTypes(String areaid) {
		final Map<String, Integer> count = new HashMap<String, Integer>();
		for (JsonElement e : housing.getAsJsonArray("houses")) {
			JsonObject h = e.getAsJsonObject();
			if (s(h, "areaid").equals(areaid))
				count.put(s(h, "adtype"), (count.containsKey(s(h, "adtype")) ? count.get(s(h, "adtype")) : 0) + 1);
		}
		List<JsonObject> types = new ArrayList<JsonObject>();
		for (int i = 0; i < FangchanEndpoints.TYPES.length; i++)
			types.add(Response.obj("BlockName", FangchanEndpoints.TYPE_NAMES[i], "type_id", FangchanEndpoints.TYPES[i]));
		return sorted(types, "type_id", count);
	}

	/** the channel's categories, those with the most posts (jobs) in the city first */
	private JsonArray classRow(String channel, String path, String areaid) {
		final Map<String, Integer> count = new HashMap<String, Integer>();
		boolean jobs = channel.equals("7");
		for (JsonObject i : jobs ? ClassifiedEndpoints.jobs() : ClassifiedEndpoints.items()) {
			String category = s(i, jobs ? "category" : "classid");
			if (s(i, "cityid").equals(areaid) && (jobs || s(i, "channel").equals(channel)))
				count.put(category, (count.containsKey(category) ? count.get(category) : 0) + 1);
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement c : categories)
			if (s(c.getAsJsonObject(), "value").equals(channel) && c.getAsJsonObject().has("son"))
				for (JsonElement son : c.getAsJsonObject().getAsJsonArray("son")) {
					String id = s(son.getAsJsonObject(), "value");
					rows.add(Response.obj("classname", s(son.getAsJsonObject(), "name"), "url", "http://m.portal.example/"
							+ path + "/list.aspx?category=" + id + "&areaid=" + areaid, "id", id));
				}
		return sorted(rows, "id", count);
	}

	/** most counted first, the seed order among equals; drops the key "id" */
	private static JsonArray sorted(List<JsonObject> list, final String key, final Map<String, Integer> count) {
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				Integer x = count.get(s(a, key)), y = count.get(s(b, key));
				return (y == null ? 0 : y) - (x == null ? 0 : x);
			}
		});
		JsonArray out = new JsonArray();
		for (JsonObject o : list) {
			o.remove("id");
			out.add(o);
		}
		return out;
	}

	private static String photo(JsonObject p) {
		return "http://img.shop.example/photo/" + s(p, "photoID") + ".jpg";
	}

}
