// Replacement for the app's HTTP servers (not the real service): the housing (Fangchan) endpoints on
// housing.example, api.realty.example and api.example (listings, detail, listings near a point,
// version check, the update download), served from stubs/server/seed/fangchan.json.
package replacement;

import static replacement.ReplacementServer.number;
import static replacement.ReplacementServer.page;
import static replacement.ReplacementServer.s;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FangchanEndpoints {
	/** path of the update file that the version check offers */
	public static final String APK_PATH = "/download/fangchan.apk";
	/** the newest version the version check knows; the seed's value after each reset */
	public static volatile String latestVersion;

	/** category ids (adtype) and names */
	static final String[] TYPES = { "151", "153", "168", "152", "157", "158", "156", "163", "159", "164", "154", "155" };
	static final String[] TYPE_NAMES = { "出租房", "合租房", "日租短租房", "二手房出售", "商铺出租", "商铺出售", "写字楼出租", "写字楼出售",
			"厂房仓库出租", "厂房仓库出售", "求租房", "求购房" };
	/** categories whose price (rent) is a total in 万 */
	static final List<String> SALE = java.util.Arrays.asList("152", "155", "158", "163", "164");
	/** price filter 1..n: rent per month (元) and sale total (万), [from, to) */
	static final int[][] RENT_RANGES = { { 0, 1000 }, { 1000, 2000 }, { 2000, 3000 }, { 3000, 5000 }, { 5000, 8000 },
			{ 8000, 10000 }, { 10000, Integer.MAX_VALUE } };
	static final int[][] SALE_RANGES = { { 0, 50 }, { 50, 100 }, { 100, 150 }, { 150, 200 }, { 200, 300 }, { 300, 500 },
			{ 500, 1000 }, { 1000, Integer.MAX_VALUE } };
	/** size filter 1..10 (㎡), [from, to) */
	static final int[][] SIZE_RANGES = { { 0, 50 }, { 50, 70 }, { 70, 90 }, { 90, 110 }, { 110, 130 }, { 130, 150 },
			{ 150, 200 }, { 200, 300 }, { 300, 500 }, { 500, Integer.MAX_VALUE } };

	private final List<JsonObject> houses = new ArrayList<JsonObject>();
	private String versionDesc = "";

	public static void register(ReplacementServer s) {
		final FangchanEndpoints f = new FangchanEndpoints();
		s.onReset(() -> f.load());
		s.route("/app_api/MobileHouseList.aspx", r -> f.list(r));
		s.route("/app_api/MobileHouseDetail_android.aspx", r -> f.detail(r));
		s.route("/app_api/Service_House_Search.aspx", r -> f.nearby(r));
		s.route("/App_api/HousingApp_Version_android.aspx",
				r -> ReplacementServer.version(latestVersion, f.versionDesc, "http://housing.example" + APK_PATH, r));
		s.route(APK_PATH, r -> new Response(200, "application/vnd.android.package-archive", ReplacementServer.APK));
	}

	private void load() {
		JsonObject seed = ReplacementServer.seed("fangchan.json").getAsJsonObject();
		houses.clear();
		for (JsonElement e : seed.getAsJsonArray("houses"))
			houses.add(e.getAsJsonObject());
		// newest first
		Collections.sort(houses, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int c = s(b, "sdate").compareTo(s(a, "sdate"));
				return c != 0 ? c : s(a, "houseid").compareTo(s(b, "houseid"));
			}
		});
		latestVersion = seed.get("latestVersion").getAsString();
		versionDesc = seed.get("versionDesc").getAsString();
	}

	/**
	 * ?pageindex&pagesize&adtype&areaid&depareaid&spotareaid&price&shi&agency&mianji&shoptype&address:
	 * one page of the listings that pass every given filter (empty or "0" = any); issuccess "0" when
	 * nothing matches at all, isend "1" on the last page
	 */
	private Response list(Request r) {
		List<JsonObject> of = new ArrayList<JsonObject>();
		for (JsonObject h : houses)
			if (matches(h, r))
				of.add(h);
		return rows(of, r);
	}

	/** the page ?pageindex&pagesize of the listings; issuccess "0" when there are none, isend "1" on the last page */
	private Response rows(List<JsonObject> of, Request r) {
		if (of.isEmpty())
			return Response.json(Response.obj("issuccess", "0", "RecordNum", "0", "isend", "1"));
		int[] page = page(r, "pageindex", "pagesize", of.size());
		JsonArray rows = new JsonArray();
		for (JsonObject h : of.subList(page[0], page[1]))
			rows.add(listRow(h));
		JsonObject o = Response.obj("issuccess", "1", "RecordNum", String.valueOf(of.size()), "isend",
				page[1] >= of.size() ? "1" : "0");
		o.add("Rows", rows);
		return Response.json(o);
	}

	private boolean matches(JsonObject h, Request r) {
		String adtype = s(h, "adtype");
		if (!same(r.param("adtype"), adtype) || !same(r.param("areaid"), s(h, "areaid"))
				|| !same(r.param("depareaid"), s(h, "depareaid")) || !same(r.param("spotareaid"), s(h, "spotareaid"))
				|| !same(r.param("shoptype"), s(h, "shoptype")))
			return false;
		int price = number(r.param("price"), 0);
		if (price > 0 && !in(SALE.contains(adtype) ? SALE_RANGES : RENT_RANGES, price, s(h, "rent")))
			return false;
		int shi = number(r.param("shi"), 0);
		int rooms = number(s(h, "shi"), 0);
		if (shi > 0 && (shi <= 5 ? rooms != shi : rooms <= 5))
			return false;
		// 1 经纪人 (agency not "0"), 2 个人 (agency "0")
		int agency = number(r.param("agency"), 0);
		if (agency > 0 && (agency == 2) != "0".equals(s(h, "agency")))
			return false;
		int mianji = number(r.param("mianji"), 0);
		if (mianji > 0 && !in(SIZE_RANGES, mianji, s(h, "mianji")))
			return false;
		String word = r.param("address");
		if (word != null && !word.trim().isEmpty()) {
			word = word.trim();
			return s(h, "address").contains(word) || s(h, "ResidentialName").contains(word)
					|| s(h, "DetailAddress").contains(word) || s(h, "spotname").contains(word);
		}
		return true;
	}

	/** ?id= : the listing's detail in Rows[0]; issuccess "0" for an unknown id */
	private Response detail(Request r) {
		JsonObject h = null;
		for (JsonObject x : houses)
			if (s(x, "houseid").equals(r.param("id")))
				h = x;
		if (h == null)
			return Response.json(Response.obj("issuccess", "0"));
		JsonObject row = Response.obj("userid", "u" + s(h, "houseid"), "rentDay", s(h, "RentDay"), "OfficeID", "",
				"OfficeName", "", "picture", pictures(h, h.getAsJsonArray("pictures").size()));
		for (String k : new String[] { "adtype", "address", "beizhu", "DetailAddress", "areaid", "depareaid", "spotareaid",
				"ResidentialID", "ResidentialName", "mianji", "startdatetime", "rent", "shebei", "shi", "ting", "ws",
				"louceng", "zonglouceng", "agency", "HouseAge", "PayMonth", "MortgageMonth", "Mobile", "linkman",
				"propertyFees", "houserStatu", "Structure" })
			row.addProperty(k, s(h, k));
		JsonObject o = Response.obj("issuccess", "1");
		JsonArray rows = new JsonArray();
		rows.add(row);
		o.add("Rows", rows);
		return Response.json(o);
	}

	/**
	 * ?lat&lng&areaid&distance&pagesize&pageindex : the city's listings within distance metres of the
	 * point, nearest first; issuccess "0" when there are none
	 */
	private Response nearby(Request r) {
		final double lat = decimal(r.param("lat")), lng = decimal(r.param("lng"));
		double distance = number(r.param("distance"), 500);
		List<JsonObject> of = new ArrayList<JsonObject>();
		for (JsonObject h : houses)
			if (same(r.param("areaid"), s(h, "areaid")) && metres(lat, lng, h) <= distance)
				of.add(h);
		Collections.sort(of, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(metres(lat, lng, a), metres(lat, lng, b));
			}
		});
		return rows(of, r);
	}

	private JsonObject listRow(JsonObject h) {
		boolean pic = h.getAsJsonArray("pictures").size() > 0;
		JsonObject row = Response.obj("id", s(h, "houseid"), "ispic", pic ? "1" : "0", "isbest", "0",
				"picture", pictures(h, 1), "fxPic", "", "ResidentialPic", "", "HasPic", pic ? "1" : "0",
				"RentUnits", "", "adtypename", typeName(s(h, "adtype")));
		for (String k : new String[] { "houseid", "address", "DetailAddress", "ResidentialName", "ResidentialID",
				"depareaid", "spotareaid", "shi", "ting", "ws", "startdatetime", "mianji", "rent", "adtype", "PayMonth",
				"RentDay", "shoptype", "spotname", "sdate", "Lat", "Lng" })
			row.addProperty(k, s(h, k));
		return row;
	}

	/** the first n picture URLs, comma-separated */
	private static String pictures(JsonObject h, int n) {
		StringBuilder sb = new StringBuilder();
		JsonArray a = h.getAsJsonArray("pictures");
		for (int i = 0; i < a.size() && i < n; i++)
			sb.append(i == 0 ? "" : ",").append(a.get(i).getAsString());
		return sb.toString();
	}

	static String typeName(String adtype) {
		for (int i = 0; i < TYPES.length; i++)
			if (TYPES[i].equals(adtype))
				return TYPE_NAMES[i];
		return "";
	}

	/** an empty filter passes everything; "0" too (不限) */
	private static boolean same(String filter, String value) {
		return filter == null || filter.isEmpty() || filter.equals("0") || filter.equals(value);
	}

	private static boolean in(int[][] ranges, int index, String value) {
		if (index > ranges.length)
			return true;
		double v = decimal(value);
		return v >= ranges[index - 1][0] && v < ranges[index - 1][1];
	}

	/** distance in metres between the point and the listing (haversine) */
	private static double metres(double lat, double lng, JsonObject h) {
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(decimal(s(h, "Lat")));
		double dla = la2 - la1, dlo = Math.toRadians(decimal(s(h, "Lng")) - lng);
		double a = Math.sin(dla / 2) * Math.sin(dla / 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double decimal(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
