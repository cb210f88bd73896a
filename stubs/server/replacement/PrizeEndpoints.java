// Replacement for the app's HTTP servers (not the real service): the points (Mango) prize endpoints
// (lucky draw, prize detail, delivery addresses, exchange, prize records and award speeches, points
// history, activity record). Prizes come from MangoEndpoints (mango.json), points from the one balance
// in AccountEndpoints; draw sectors, addresses, rewards and activities from stubs/server/seed/prizes.json.
package replacement;

import static replacement.ReplacementServer.number;
import static replacement.ReplacementServer.page;
import static replacement.ReplacementServer.s;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import replacement.AccountEndpoints.User;

/**
 * Keeps the points-prize state in static lists that load refills from prizes.json on every server
 * reset; load also restarts ids at 1001 and reseeds the wheel's Random with 7, so the sequence of
 * drawn sectors starts over after each reset. Most handlers first resolve the user through user(),
 * which also rejects a cookie whose user differs from a userid or userId parameter. They then read
 * or change the shared lists and the user's balance and ledger. draw charges drawCost before
 * picking a sector uniformly, and counts plays from the ledger entries that carry the draw's
 * reason. exchange checks stock, then points, then an address belonging to the same user, and only
 * then debits points, lowers the prize's PrizeCountNum and appends a reward. Lists are stored
 * oldest first, so the handlers reverse them to answer newest first and cut them with page().
 */
public class PrizeEndpoints {
	/** delivery addresses, oldest first: AddressID, UserID, Recipient{Name,Address,Zip,Email,Tel} */
	public static final List<JsonObject> addresses = new ArrayList<JsonObject>();
	/** won or exchanged prizes, oldest first: RewardID, UserID, PrizeID, PrizeCount, AddressID, Email, RewardDate, IsAddComment, title, body */
	public static final List<JsonObject> rewards = new ArrayList<JsonObject>();
	/** advertiser activities taken part in: id, UserId, StoreId, StoreName, AdvertiseId, AdvertiseName, PostDate */
	public static final List<JsonObject> activities = new ArrayList<JsonObject>();
	/** the lucky wheel's 15 sectors: GetMango, Result */
	private static final List<JsonObject> sectors = new ArrayList<JsonObject>();
	private static int drawCost, nextId;
	private static Random random;

	public static void register(ReplacementServer s) {
		s.onReset(() -> load());
		s.route("/app_api/Ws_Appapi_UserLottory.aspx", r -> draw(r));
		s.route("/app_api/Ws_Appapi_ShowPrizeDetail.aspx", r -> detail(r));
		s.route("/app_api/Ws_Appapi_Address.aspx", r -> address(r));
		s.route("/app_api/Ws_Appapi_PrizeExchange.aspx", r -> exchange(r));
		// act=show: the prize record; act=note: the award speech
		s.route("/App_api/Ws_Appapi_MyPrize.aspx", r -> "note".equals(r.param("act")) ? note(r) : myPrize(r));
		s.route("/app_api/Ws_Appapi_MyMango.aspx", r -> myMango(r));
		s.route("/app_api/Ws_Appapi_AdvertiseLog.aspx", r -> activityLog(r));
	}

	private static synchronized void load() {
		JsonObject seed = ReplacementServer.seed("prizes.json").getAsJsonObject();
		drawCost = Integer.parseInt(seed.get("drawCost").getAsString());
		random = new Random(7);
		nextId = 1001;
		fill(sectors, seed, "sectors");
		fill(addresses, seed, "addresses");
		fill(rewards, seed, "rewards");
		fill(activities, seed, "activities");
	}

	private static void fill(List<JsonObject> list, JsonObject seed, String key) {
		list.clear();
		for (JsonElement e : seed.getAsJsonArray(key))
			list.add(e.getAsJsonObject().deepCopy());
	}

	/** the cookie's user if it is the one the request names (userid / userId), else null */
	private static User user(Request r) {
		User u = AccountEndpoints.user(r);
		String id = r.param("userid") != null ? r.param("userid") : r.param("userId");
		return u != null && (id == null || u.userid.equals(id)) ? u : null;
	}

	/** ?userId=&activitieId= : charges the draw, turns the wheel to a sector and credits its points */
	private static synchronized Response draw(Request r) {
		User u = user(r);
		if (u == null)
			return AccountEndpoints.fail("请先登录");
		if (u.mangoCount < drawCost)
			return AccountEndpoints.fail("您的芒果不足，无法抽奖");
		u.points(-drawCost, "快乐大转盘");
		int index = random.nextInt(sectors.size());
		JsonObject sector = sectors.get(index);
		int won = Integer.parseInt(s(sector, "GetMango"));
		if (won > 0)
			u.points(won, "快乐大转盘中奖");
		int played = 0;
		for (JsonObject l : u.ledger)
			if ("快乐大转盘".equals(s(l, "reason")))
				played++;
		JsonArray rows = new JsonArray();
		rows.add(Response.obj("IsAward", won > 0 ? "1" : "0", "Url", "", "PrizeName", "",
				"MangoCount", String.valueOf(u.mangoCount), "PlayedCount", String.valueOf(played),
				"Result", s(sector, "Result"), "GetMango", String.valueOf(won), "FlashIndex", String.valueOf(index)));
		JsonObject o = Response.obj("issuccess", "1", "Msg", "");
		o.add("Rows", rows);
		return Response.json(o);
	}

	/** ?ID= : one prize with its description and stock */
	private static Response detail(Request r) {
		JsonObject p = MangoEndpoints.prize(r.param("ID"));
		if (p == null)
			return AccountEndpoints.fail("奖品不存在");
		int exchanged = 0;
		for (JsonObject w : rewards)
			if (s(w, "PrizeID").equals(s(p, "PrizeID")))
				exchanged++;
		JsonArray rows = new JsonArray();
		rows.add(Response.obj("PrizeName", s(p, "PrizeName"), "PrizePrice", s(p, "PrizePrice"),
				"PrizeSmallPic", s(p, "PrizeSmallPic"), "PrizeDesc", s(p, "PrizeDesc"),
				"PrizeCountNum", s(p, "PrizeCountNum"), "Recordcount", String.valueOf(exchanged),
				"Delivery", s(p, "Delivery")));
		JsonObject o = Response.obj("issuccess", "1", "Msg", "");
		o.add("Rows", rows);
		return Response.json(o);
	}

	/** ?act=show&userid= : the user's addresses; ?act=add&userid=&RecipientName=&...: adds one */
	private static synchronized Response address(Request r) {
		User u = user(r);
		if (u == null)
			return Response.json(Response.obj("issuccess", "0", "isneedlogin", "1", "Msg", "请先登录"));
		if ("add".equals(r.param("act"))) {
			String[] keys = { "RecipientName", "RecipientAddress", "RecipientZip", "RecipientEmail", "RecipientTel" };
			JsonObject a = Response.obj("AddressID", String.valueOf(nextId++), "UserID", u.userid);
			for (String k : keys) {
				String v = r.param(k) == null ? "" : r.param(k).trim();
				if (v.isEmpty())
					return AccountEndpoints.fail("请填写完整的收货地址");
				a.addProperty(k, v);
			}
			a.addProperty("ID", s(a, "AddressID"));
			addresses.add(a);
			return Response.json(Response.obj("issuccess", "1", "Msg", "添加成功", "AddressID", s(a, "AddressID")));
		}
		JsonArray rows = new JsonArray();
		for (JsonObject a : addresses)
			if (s(a, "UserID").equals(u.userid)) {
				JsonObject row = a.deepCopy();
				row.addProperty("ID", s(a, "AddressID"));
				rows.add(row);
			}
		JsonObject o = MangoEndpoints.list(rows, rows.size(), true);
		o.addProperty("isneedlogin", "0");
		return Response.json(o);
	}

	/** ?userid=&prizeId=&PrizeCount=&addressId=&Email= : checks stock, points and address, then debits and stores the order */
	private static synchronized Response exchange(Request r) {
		User u = user(r);
		if (u == null)
			return AccountEndpoints.fail("请先登录");
		JsonObject p = MangoEndpoints.prize(r.param("prizeId"));
		if (p == null)
			return AccountEndpoints.fail("奖品不存在");
		int count = Math.max(1, number(r.param("PrizeCount"), 1));
		int stock = number(s(p, "PrizeCountNum"), 0);
		int cost = number(s(p, "PrizePrice").replace(",", ""), 0) * count;
		if (stock < count)
			return AccountEndpoints.fail("该奖品已兑完");
		if (u.mangoCount < cost)
			return AccountEndpoints.fail("您的芒果不足，无法兑换该奖品");
		JsonObject address = null;
		for (JsonObject a : addresses)
			if (s(a, "AddressID").equals(r.param("addressId")) && s(a, "UserID").equals(u.userid))
				address = a;
		if (address == null)
			return AccountEndpoints.fail("请选择收货地址");
		u.points(-cost, "兑换 " + s(p, "PrizeName"));
		p.addProperty("PrizeCountNum", String.valueOf(stock - count));
		String email = r.param("Email") == null || r.param("Email").isEmpty() ? s(address, "RecipientEmail") : r.param("Email");
		rewards.add(Response.obj("RewardID", String.valueOf(nextId++), "UserID", u.userid, "PrizeID", s(p, "PrizeID"),
				"PrizeCount", String.valueOf(count), "AddressID", s(address, "AddressID"), "Email", email,
				"RewardDate", AccountEndpoints.now(), "IsAddComment", "False", "title", "", "body", ""));
		return Response.json(Response.obj("issuccess", "1", "Msg", "兑换成功"));
	}

	/** ?PageIndex=&PageSize=&act=show&userid= : the user's prizes, newest first */
	private static synchronized Response myPrize(Request r) {
		User u = user(r);
		if (u == null)
			return Response.json(Response.obj("issuccess", "0", "isneedlogin", "1", "isend", "1", "Msg", "请先登录"));
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject w : rewards)
			if (s(w, "UserID").equals(u.userid))
				mine.add(w);
		Collections.reverse(mine);
		int[] page = page(r, "PageIndex", "PageSize", mine.size());
		JsonArray rows = new JsonArray();
		for (JsonObject w : mine.subList(page[0], page[1])) {
			JsonObject p = MangoEndpoints.prize(s(w, "PrizeID"));
			rows.add(Response.obj("RewardID", s(w, "RewardID"), "PrizeID", s(w, "PrizeID"),
					"PrizeName", p == null ? "" : s(p, "PrizeName"), "PrizeSmallPic", p == null ? "" : s(p, "PrizeSmallPic"),
					"PrizePrice", p == null ? "" : s(p, "PrizePrice"), "RewardDate", s(w, "RewardDate"),
					"IsAddComment", s(w, "IsAddComment"), "PaidInCash", "0"));
		}
		JsonObject o = MangoEndpoints.list(rows, mine.size(), page[1] >= mine.size());
		o.addProperty("isneedlogin", "0");
		return Response.json(o);
	}

	/** ?act=note&userid=&RewardID=&title=&body= : one speech per prize of the user */
	private static synchronized Response note(Request r) {
		User u = user(r);
		if (u == null)
			return AccountEndpoints.fail("请先登录");
		JsonObject reward = null;
		for (JsonObject w : rewards)
			if (s(w, "RewardID").equals(r.param("RewardID")) && s(w, "UserID").equals(u.userid))
				reward = w;
		if (reward == null)
			return AccountEndpoints.fail("没有这条兑奖记录");
		if ("True".equals(s(reward, "IsAddComment")))
			return AccountEndpoints.fail("您已发表过感言");
		String body = r.param("body") == null ? "" : r.param("body").trim();
		if (body.isEmpty())
			return AccountEndpoints.fail("请填写获奖感言");
		reward.addProperty("title", r.param("title") == null ? "" : r.param("title"));
		reward.addProperty("body", body);
		reward.addProperty("IsAddComment", "True");
		return Response.json(Response.obj("issuccess", "1", "Msg", "发表成功"));
	}

	/**
	 * ?PageIndex=&PageSize=&typeId=&userid=&selecttype= : the user's points ledger, newest first;
	 * typeId "1" spent, "2" earned, "" all; selecttype the channel ("0" in the app, the default; "1" outside)
	 */
	private static synchronized Response myMango(Request r) {
		User u = user(r);
		if (u == null)
			return AccountEndpoints.fail("请先登录");
		String type = r.param("typeId") == null ? "" : r.param("typeId");
		String channel = r.param("selecttype") == null || r.param("selecttype").isEmpty() ? "0" : r.param("selecttype");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject l : u.ledger) {
			String c = s(l, "ChannelID").isEmpty() ? "0" : s(l, "ChannelID");
			if ((type.isEmpty() || type.equals(s(l, "typeId"))) && channel.equals(c))
				rows.add(0, Response.obj("Mango", s(l, "Mango"), "reason", s(l, "reason"), "adddate",
						s(l, "adddate"), "ChannelID", c, "ChannelName", c.equals("0") ? "站内" : "站外"));
		}
		int[] page = page(r, "PageIndex", "PageSize", rows.size());
		JsonArray out = new JsonArray();
		for (JsonObject l : rows.subList(page[0], page[1]))
			out.add(l);
		return Response.json(MangoEndpoints.list(out, rows.size(), page[1] >= rows.size()));
	}

	/** no parameters: the cookie user's advertiser activities, newest first */
	private static synchronized Response activityLog(Request r) {
		User u = AccountEndpoints.user(r);
		if (u == null)
			return AccountEndpoints.fail("请先登录");
		JsonArray rows = new JsonArray();
		for (int i = activities.size() - 1; i >= 0; i--) {
			JsonObject a = activities.get(i);
			if (s(a, "UserId").equals(u.userid)) {
				JsonObject row = a.deepCopy();
				row.addProperty("IMEICode", "");
				row.addProperty("IsDel", "0");
				row.addProperty("IsAuit", "1");
				rows.add(row);
			}
		}
		return Response.json(MangoEndpoints.list(rows, rows.size(), true));
	}
}
