/*
 * Robolectric tests that drive the prize, lucky draw, delivery address, order and account record
 * screens through their views. Each test checks what the screen shows and the state held by
 * AccountEndpoints, MangoEndpoints and PrizeEndpoints after the screen's requests. The helpers
 * below chain the common paths: log in as the user with id 10001, open a prize detail, go on to
 * the address screen, or open a row of the my-account tab. A screen is reached either by clicking
 * and opening the intent the click started, or by opening it directly with a built intent so
 * earlier screens can be skipped. Tests set points, prizes and server failures on the endpoint
 * side to reach the refusals and the empty cases.
 */
package com.syrofen.mango;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.syrofen.TestHost.*;
import static com.syrofen.mango.MangoScreens.*;

import java.time.Duration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.syrofen.R;
import com.syrofen.TestHost;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.mango.android.activity.*;
import com.syrofen.mango.android.bean.Mango_DeliveryAddressBean;
import com.syrofen.mango.android.bean.Mango_PrizeDetailBean;
import com.syrofen.mango.android.bean.Mango_SyroFenMangoArray;

import replacement.AccountEndpoints;
import replacement.AccountEndpoints.User;
import replacement.MangoEndpoints;
import replacement.PrizeEndpoints;

/**
 * Runs under Robolectric, so activities, the main looper, dialogs and toasts run on the JVM and
 * are inspected through shadowOf.
 */
@RunWith(RobolectricTestRunner.class)
public class MangoPrizeTest {
	@Before
	public void setUp() {
		// JUnit runs this before every test, so each test starts from the same TestHost setup; the
		// counts asserted below (120 points for user 10001, none for 10002) start from that setup.
		TestHost.setUp();
	}

	private static User user(String id) {
		// Looks the user up by id in AccountEndpoints, which keeps the points count, spending and
		// ledger that the tests read after a screen has acted.
		return AccountEndpoints.byId(id);
	}

	private static Mango_PrizeDetailActivity detail(String id) {
		// The prize id travels in the ID extra, the same key the home and lottery centre lists put
		// into the intents they start.
		return open(Mango_PrizeDetailActivity.class, new Intent().putExtra("ID", id));
	}

	/** logged in as the seed user with 120 points: the detail of prize 103 (100 points), then "exchange now" */
	private static Mango_DeliveryAddressActivity addressScreen() {
		// The login must come first: logged out, the exchange button starts the login for a result
		// instead of the address screen.
		login(new Intent(), "13800138000", "123456");
		Mango_PrizeDetailActivity detail = detail("103");
		detail.findViewById(R.id.swapNow).performClick();
		// The address screen is opened from the intent the click started, so it receives the
		// detail's prizeId, pageId and prizeBean extras.
		return follow(detail, Mango_DeliveryAddressActivity.class);
	}

	/** a screen of the my-account tab, logged in as the seed user */
	private static <T extends Activity> T fromMyAccount(int row, Class<T> cls) {
		login(new Intent(), "13800138000", "123456");
		// row and cls must belong together: layout_lottery leads to the prize record,
		// layout_mymango to my mango and layout_activite to the activity record.
		Mango_MyAccountActivity account = open(Mango_MyAccountActivity.class, new Intent());
		account.findViewById(row).performClick();
		return follow(account, cls);
	}

	private static String row(ListView list, int position, int id) {
		// The row view is built afresh with a null convertView, so rows the list has not laid out
		// can still be read; id must name a TextView inside the row layout.
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void pullUp(Activity a, AbsListView list) {
		// Scrolling to the last item and idling the main looper lays the list out at its end, so
		// the pull that follows starts from there.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// false is a pull up, which asks for the next page; a pull down passes true.
		TestHost.pull(a.findViewById(R.id.pull_refresh), false);
		// Waiting for the page request lets the caller check the adapter count right after this
		// returns.
		TestHost.waitForRequests();
	}

	// J19: the get-mango tab lists the ways to earn points: experience, share, lucky draw
	@Test
	public void getMangoTabLeadsToTheWaysToEarn() {
		Mango_SyrofenMangoActivity home = open(Mango_SyrofenMangoActivity.class, new Intent());
		// relat2 opens the get-mango screen; the lucky draw's title in its text shows the screen
		// loaded.
		home.findViewById(R.id.relat2).performClick();
		Mango_GetMangoActivity get = follow(home, Mango_GetMangoActivity.class);
		assertTrue(TestHost.text(get).contains("幸运大转盘"));

		get.findViewById(R.id.layout_experience_mango).performClick();
		// started returns the intent the click started; its title extra names the experience page
		// opened in the web screen.
		assertEquals("体验赚芒果", started(get, Mango_WebViewActivity.class).getStringExtra("title"));
		get.findViewById(R.id.layout_share_tofriend).performClick();
		// The share choice is a plain Dialog and not an AlertDialog, so it is read through
		// ShadowDialog and dismissed before the next click.
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.dismiss();
		get.findViewById(R.id.layout_luckDraw).performClick();
		started(get, Mango_LuckDrawActivity.class);
	}

	// J14: the server charges the draw, picks the sector and credits its points; the result overlay shows the new total
	@Test
	public void luckyDrawChargesAndShowsResult() {
		login(new Intent(), "13800138000", "123456");
		Mango_GetMangoActivity get = open(Mango_GetMangoActivity.class, new Intent());
		get.findViewById(R.id.layout_luckDraw).performClick();
		Mango_LuckDrawActivity draw = follow(get, Mango_LuckDrawActivity.class);
		click(draw, R.id.btn);
		// The draw request names the logged-in user 10001 and activity 10.
		assertTrue(lastRequest(), lastRequest().endsWith("Ws_Appapi_UserLottory.aspx?userId=10001&activitieId=10"));
		// Advancing the looper clock by four seconds runs the work the draw screen posts with a
		// delay before it shows the result overlay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.VISIBLE, draw.findViewById(R.id.layout_dialog).getVisibility());

		User u = user("10001");
		JsonObject last = u.ledger.get(u.ledger.size() - 1);
		// The sector is picked on the server, so the test reads the outcome back: when the last
		// ledger row carries the draw's win reason, its Mango value is the prize, otherwise won
		// stays 0.
		int won = "快乐大转盘中奖".equals(last.get("reason").getAsString()) ? last.get("Mango").getAsInt() : 0;
		// Worked case: the draw costs 10, so a 20-point win gives 120 - 10 + 20 = 130 and no win
		// gives 110.
		assertEquals(120 - 10 + won, u.mangoCount);
		assertEquals("现在拥有的芒果总数为:" + u.mangoCount + "个", text(draw, R.id.text_dialog_total));
		// The overlay title depends only on whether anything was won; the line naming the amount
		// is checked only for a win.
		assertEquals(won > 0 ? "恭喜您" : "很遗憾", text(draw, R.id.title_dialog));
		if (won > 0)
			assertEquals("获得" + won + "个芒果", text(draw, R.id.text_dialog));

		draw.findViewById(R.id.btn_dialog).performClick();
		// Closing the overlay hides it again, so the next draw starts from a hidden overlay.
		assertEquals(View.GONE, draw.findViewById(R.id.layout_dialog).getVisibility());
	}

	// J8: the lottery centre lists the prizes of the chosen category and pages with a pull up
	@Test
	public void lotteryCenterByCategoryWithPaging() {
		// Twenty copies of prize 103 with ids 900 to 919 and numbered names enlarge the category
		// 103 belongs to, the one behind the home-furnishing tab, so its list needs a second page.
		for (int i = 0; i < 20; i++) {
			JsonObject p = MangoEndpoints.prize("103").deepCopy();
			p.addProperty("PrizeID", String.valueOf(900 + i));
			p.addProperty("PrizeName", "家居好物" + i);
			MangoEndpoints.prizes.add(p);
		}
		Mango_LotteryCenterActivity center = open(Mango_LotteryCenterActivity.class, new Intent());
		// CategoryID 0 is the default tab; its 1 + 3 rows are a header row plus prize rows of two
		// cells each, and the copies do not add to them.
		assertTrue(lastRequest(), lastRequest().endsWith("Ws_App_Api.aspx?pageindex=1&pagesize=20&CategoryID=0"));
		AbsListView list = (AbsListView) center.findViewById(R.id.listView);
		assertEquals(1 + 3, list.getAdapter().getCount());
		assertEquals("时尚女士手提包", ((Mango_SyroFenMangoArray) list.getAdapter().getItem(1)).getLeft().getPrizeName());

		click(center, R.id.textview_home_furnishing);
		// Switching tabs asks for page 1 again with the new category.
		assertTrue(lastRequest(), lastRequest().endsWith("pageindex=1&pagesize=20&CategoryID=2"));
		// Page 1 holds 20 prizes, two per row, so the tab shows 1 + 10 rows.
		assertEquals(1 + 10, list.getAdapter().getCount());
		assertEquals("不锈钢保温杯", ((Mango_SyroFenMangoArray) list.getAdapter().getItem(1)).getLeft().getPrizeName());
		pullUp(center, list);
		// Ten full rows took the first 20 prizes, so page 2 brings the ones after the twentieth
		// and appends rows 11 to 13; the left cell of row 13 holds the copy numbered 18.
		assertTrue(lastRequest(), lastRequest().endsWith("pageindex=2&pagesize=20&CategoryID=2"));
		assertEquals(1 + 13, list.getAdapter().getCount());
		assertEquals("家居好物18", ((Mango_SyroFenMangoArray) list.getAdapter().getItem(13)).getLeft().getPrizeName());

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Back at the top, child 0 is the header and child 1 the first prize row; its right cell
		// opens prize 107, whose id travels in the ID extra.
		list.getChildAt(1).findViewById(R.id.layout_right).performClick();
		assertEquals("107", started(center, Mango_PrizeDetailActivity.class).getStringExtra("ID"));
	}

	// J9: the detail shows the price and the description; logged in (from another screen) with enough points it goes on to the address
	@Test
	public void prizeDetailLetsALoggedInUserWithEnoughPointsExchange() {
		login(new Intent(), "13800138000", "123456");
		Mango_PrizeDetailActivity detail = detail("103");
		// The login stored the user's 120 points in LoginHandler, which the detail screen reads.
		assertEquals("120", LoginHandler.getInstance(detail).getMangocount());
		assertEquals("兑换价格：100个芒果", text(detail, R.id.mangoNum));
		// The description is passed to the WebView as data with a base URL rather than loaded from
		// a URL, so the shadow's last loaded data is the HTML.
		String html = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("不锈钢保温杯"));

		detail.findViewById(R.id.swapNow).performClick();
		// 120 points cover the price of 100, so no refusal dialog is shown and the address screen
		// starts.
		assertNull(dialog());
		Intent address = started(detail, Mango_DeliveryAddressActivity.class);
		assertEquals("103", address.getStringExtra("prizeId"));
		assertEquals(1, address.getIntExtra("pageId", 0));
		assertEquals("不锈钢保温杯", ((Mango_PrizeDetailBean.Row) address.getSerializableExtra("prizeBean")).getPrizeName());
	}

	// J9 checks: "exchange now" tapped after the detail failed to load goes on to the address instead of crashing
	@Test
	public void exchangeAfterDetailFailed() {
		login(new Intent(), "13800138000", "123456");
		// Failing the detail endpoint with HTTP 500 before the screen opens makes its load fail
		// and show an error dialog; the button then still has the prize id from the intent to pass
		// on.
		TestHost.server.fail("/app_api/Ws_Appapi_ShowPrizeDetail.aspx", 500);
		Mango_PrizeDetailActivity detail = detail("103");
		assertNotNull(dialog());
		detail.findViewById(R.id.swapNow).performClick();
		assertEquals("103", started(detail, Mango_DeliveryAddressActivity.class).getStringExtra("prizeId"));
	}

	// J10: choose a saved address or add one; "next" passes prize, address and prize id to the order
	@Test
	public void deliveryAddressChooseOrAdd() {
		Mango_DeliveryAddressActivity a = addressScreen();
		// The address list is asked for the logged-in user 10001.
		assertTrue(lastRequest(), lastRequest().endsWith("Ws_Appapi_Address.aspx?act=show&userid=10001"));
		ListView list = (ListView) a.findViewById(R.id.listView);
		// One saved address plus the trailing entry for a new one; the saved address is selected
		// first, which fills the form and disables its fields.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("我的地址1", row(list, 0, R.id.item_address));
		assertEquals("填写新地址", row(list, 1, R.id.item_address));
		assertEquals("张芒果", text(a, R.id.input_name));
		assertFalse(a.findViewById(R.id.input_name).isEnabled());

		// Position 1 is the new-address entry: choosing it clears the form for input.
		list.performItemClick(null, 1, 1);
		assertEquals("", text(a, R.id.input_name));
		type(a, R.id.input_name, "李小芒", R.id.input_address, "南京市玄武区中山路1号", R.id.input_zipcode, "210000",
				R.id.input_email, "xiaomang@example.com", R.id.input_phone, "13912345678");
		click(a, R.id.btn_submit);
		assertEquals("收货地址保存成功", ShadowToast.getTextOfLatestToast());
		// The new address is at index 1 of addresses, after the one the user already had, and
		// carries the logged-in user's id.
		JsonObject stored = PrizeEndpoints.addresses.get(1);
		assertEquals("10001", stored.get("UserID").getAsString());
		assertEquals("南京市玄武区中山路1号", stored.get("RecipientAddress").getAsString());
		// the screen reloads the list after the toast
		assertTrue(TestHost.idleUntil(() -> list.getAdapter().getCount() == 3));
		// After the reload the new address is the selected one, so the form shows it and next
		// passes it on.
		assertEquals("我的地址2", text(a, R.id.text_writer));
		assertEquals("李小芒", text(a, R.id.input_name));

		a.findViewById(R.id.btn_next).performClick();
		Intent order = started(a, Mango_OrderAffirmActivity.class);
		assertEquals("103", order.getStringExtra("prizeId"));
		assertEquals("不锈钢保温杯", ((Mango_PrizeDetailBean.Row) order.getSerializableExtra("prizeBean")).getPrizeName());
		Mango_DeliveryAddressBean.Item chosen = (Mango_DeliveryAddressBean.Item) order.getSerializableExtra("addressBean");
		// The order receives the address under the id the server gave it when it was stored.
		assertEquals(stored.get("AddressID").getAsString(), chosen.getAddressID());
	}

	// J11: confirming makes the exchange: points debited, stock taken, order stored; the record button opens the record
	@Test
	public void orderAffirmExchanges() {
		// addressScreen leaves address 301 selected, so next goes straight to the order without
		// choosing.
		Mango_DeliveryAddressActivity a = addressScreen();
		a.findViewById(R.id.btn_next).performClick();
		Mango_OrderAffirmActivity order = follow(a, Mango_OrderAffirmActivity.class);
		assertEquals("不锈钢保温杯", text(order, R.id.order_name));
		assertEquals("价格：100个芒果", text(order, R.id.order_price));
		assertEquals("张芒果", text(order, R.id.recipient_name));

		click(order, R.id.order_submit);
		// The exchange request names the user, prize 103, one piece, the chosen address and its
		// e-mail.
		assertTrue(lastRequest(), lastRequest().endsWith(
				"PrizeExchange.aspx?userid=10001&prizeId=103&PrizeCount=1&addressId=301&Email=mangguo@example.com"));
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		User u = user("10001");
		// Worked numbers: 120 - 100 leaves 20 points, and spending grows from 30 to 130.
		assertEquals(20, u.mangoCount);
		assertEquals(130, u.mangoPay);
		assertEquals("兑换 不锈钢保温杯", u.ledger.get(u.ledger.size() - 1).get("reason").getAsString());
		// The stock count of prize 103 after this one exchange.
		assertEquals("9", MangoEndpoints.prize("103").get("PrizeCountNum").getAsString());
		// The new reward is the last one in rewards and ties the prize to the chosen address.
		JsonObject reward = PrizeEndpoints.rewards.get(PrizeEndpoints.rewards.size() - 1);
		assertEquals("103", reward.get("PrizeID").getAsString());
		assertEquals("301", reward.get("AddressID").getAsString());

		order.findViewById(R.id.btn_duijjl).performClick();
		// The record lists newest first, so row 0 is the reward just made.
		Mango_PrizeRecordActivity record = follow(order, Mango_PrizeRecordActivity.class);
		ListView list = (ListView) record.findViewById(R.id.listView);
		assertEquals("不锈钢保温杯", row(list, 0, R.id.speech_name));
	}

	// J11 checks: submit is off while the exchange is sent, on again after a refusal, and stays off after a success
	@Test
	public void orderIsSubmittedOnce() {
		Mango_DeliveryAddressActivity a = addressScreen();
		a.findViewById(R.id.btn_next).performClick();
		Mango_OrderAffirmActivity order = follow(a, Mango_OrderAffirmActivity.class);
		View submit = order.findViewById(R.id.order_submit);
		// A count of 50 is below the price of 100, so the server refuses; the screen shows the
		// refusal and turns submit back on.
		user("10001").mangoCount = 50;
		click(order, R.id.order_submit);
		assertEquals("您的芒果不足，无法兑换该奖品", dialog());
		assertTrue(submit.isEnabled());
		user("10001").mangoCount = 1000;
		// performClick is followed by a separate wait, so the next assertion sees submit turned
		// off while the exchange is still out.
		submit.performClick();
		assertFalse(submit.isEnabled());
		TestHost.waitForRequests();
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertFalse(submit.isEnabled());
		// 1000 - 100 = 900: only the one accepted exchange was charged.
		assertEquals(900, user("10001").mangoCount);
	}

	// J12: the prize record of the my-account tab lists the user's prizes, newest first; a row opens the award speech
	@Test
	public void prizeRecordListsPrizes() {
		Mango_PrizeRecordActivity record = fromMyAccount(R.id.layout_lottery, Mango_PrizeRecordActivity.class);
		// The record asks for page 1, 20 rows, of the logged-in user's prizes.
		assertTrue(lastRequest(), lastRequest().endsWith("MyPrize.aspx?PageIndex=1&PageSize=20&act=show&userid=10001"));
		ListView list = (ListView) record.findViewById(R.id.listView);
		// Two rewards, newest first; the btn_say label tells whether a speech has been posted for
		// the row.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("收纳整理箱", row(list, 0, R.id.speech_name));
		assertEquals("发表感言", row(list, 0, R.id.btn_say));
		assertEquals("手机自拍杆", row(list, 1, R.id.speech_name));
		assertEquals("已发表感言", row(list, 1, R.id.btn_say));
		assertEquals(View.GONE, record.findViewById(R.id.nodata).getVisibility());

		list.getChildAt(0).findViewById(R.id.btn_say).performClick();
		// The speech screen is started for a result with request code 106 and the reward's id and
		// name, so the record can refresh when it comes back.
		ShadowActivity.IntentForResult say = shadowOf(record).getNextStartedActivityForResult();
		assertEquals(106, say.requestCode);
		assertEquals("502", say.intent.getStringExtra("id"));
		assertEquals("收纳整理箱", say.intent.getStringExtra("name"));
	}

	// J13: the award speech needs 15 characters; posted, it is stored and the record shows it as said
	@Test
	public void awardSpeechIsPosted() {
		Mango_PrizeRecordActivity record = fromMyAccount(R.id.layout_lottery, Mango_PrizeRecordActivity.class);
		ListView list = (ListView) record.findViewById(R.id.listView);
		list.getChildAt(0).findViewById(R.id.btn_say).performClick();
		Intent say = shadowOf(record).getNextStartedActivityForResult().intent;
		// The speech screen is opened with the very intent the record started, so it has the
		// reward's id and name.
		Mango_AwardSpeechActivity speech = open(Mango_AwardSpeechActivity.class, say);
		assertEquals("收纳整理箱", text(speech, R.id.award_name));

		type(speech, R.id.spwwch_input, "太好用了");
		click(speech, R.id.submit);
		// Four characters are under the 15 required, so the screen refuses with a dialog and stays
		// open.
		assertEquals("获奖感言不能少于15个字", dialog());
		type(speech, R.id.spwwch_input, "收纳箱很结实，放衣服放杂物都很方便，谢谢芒果！");
		click(speech, R.id.submit);
		assertEquals("发表获奖感言成功", ShadowToast.getTextOfLatestToast());
		assertTrue(speech.isFinishing());
		// On success the screen finishes with result code 502, the same number as its id extra.
		assertEquals(502, shadowOf(speech).getResultCode());
		// Row 0 of the record is the newest reward, which is index 1 of rewards; the post marks it
		// commented and stores title and body.
		JsonObject reward = PrizeEndpoints.rewards.get(1);
		assertEquals("True", reward.get("IsAddComment").getAsString());
		assertEquals("收纳整理箱", reward.get("title").getAsString());
		assertEquals("收纳箱很结实，放衣服放杂物都很方便，谢谢芒果！", reward.get("body").getAsString());

		// Handing the result back to the record makes it reload, after which row 0 shows the
		// posted label.
		shadowOf(record).receiveResult(say, 502, null);
		TestHost.waitForRequests();
		assertEquals("已发表感言", row((ListView) record.findViewById(R.id.listView), 0, R.id.btn_say));
	}

	// J13 checks: an award name with a space and an ampersand is stored whole as the speech's title
	@Test
	public void awardSpeechKeepsNameWithAmpersand() {
		login(new Intent(), "13800138000", "123456");
		// Opened directly with a name holding a space and an ampersand; the stored title must
		// equal it, so the name is not cut at the ampersand on the way.
		Mango_AwardSpeechActivity speech = open(Mango_AwardSpeechActivity.class,
				new Intent().putExtra("id", "502").putExtra("name", "收纳 & 整理箱"));
		type(speech, R.id.spwwch_input, "收纳箱很结实，放衣服放杂物都很方便，谢谢芒果！");
		click(speech, R.id.submit);
		assertEquals(502, shadowOf(speech).getResultCode());
		assertEquals("收纳 & 整理箱", PrizeEndpoints.rewards.get(1).get("title").getAsString());
	}

	// J15: my mango shows the totals and the points history, filtered by the tabs
	@Test
	public void myMangoShowsHistoryAndTotals() {
		Mango_MyMangoActivity my = fromMyAccount(R.id.layout_mymango, Mango_MyMangoActivity.class);
		// An empty typeId with selecttype 0 asks for every row of the history.
		assertTrue(lastRequest(), lastRequest().endsWith("MyMango.aspx?PageIndex=1&PageSize=20&typeId=&userid=10001&selecttype=0"));
		// Worked totals: 150 earned minus 30 spent leaves the 120 held.
		assertEquals("120个芒果", text(my, R.id.allmango_text));
		assertEquals("150个芒果", text(my, R.id.getmango_text));
		assertEquals("30个芒果", text(my, R.id.paymango_text));
		ListView list = (ListView) my.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// Each row shows the reason with a signed amount; the spending row is the newer one and
		// comes first.
		assertEquals("快乐大转盘(-30)", row(list, 0, R.id.records_name));
		assertEquals("新用户奖励(+150)", row(list, 1, R.id.records_name));

		click(my, R.id.getrecords);
		// typeId 2 is the earned tab, which keeps only the +150 row.
		assertTrue(lastRequest(), lastRequest().contains("typeId=2&"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("新用户奖励(+150)", row(list, 0, R.id.records_name));
		click(my, R.id.prizerecords);
		// The prize tab keeps only the spending row.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("快乐大转盘(-30)", row(list, 0, R.id.records_name));
	}

	// J15 checks: back on the all tab from another one, the list shows all records, also when the pop-up is closed
	// without a choice
	@Test
	public void myMangoAllTabShowsAllAgain() {
		Mango_MyMangoActivity my = fromMyAccount(R.id.layout_mymango, Mango_MyMangoActivity.class);
		ListView list = (ListView) my.findViewById(R.id.listView);
		click(my, R.id.getrecords);
		assertEquals(1, list.getAdapter().getCount());
		// The first click on the all tab opens its pop-up and the second closes it without a
		// choice; the list must still return to both rows.
		click(my, R.id.allrecords);
		click(my, R.id.allrecords);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("快乐大转盘(-30)", row(list, 0, R.id.records_name));
	}

	// J16: the activity record lists the advertiser activities the user took part in
	@Test
	public void activeRecordListsActivities() {
		Mango_ActiveRecordActivity active = fromMyAccount(R.id.layout_activite, Mango_ActiveRecordActivity.class);
		// The request URL ends at the page name, with no query part.
		assertTrue(lastRequest(), lastRequest().endsWith("Ws_Appapi_AdvertiseLog.aspx"));
		ListView list = (ListView) active.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("活动名称：体验课到店有礼", row(list, 0, R.id.active_name));
		assertEquals("商家名称：阳光健身会所", row(list, 0, R.id.active_stroe));
		assertEquals("活动时间：2014-06-08 15:20:00", row(list, 1, R.id.active_dete));
		assertEquals(View.GONE, active.findViewById(R.id.nodata).getVisibility());
	}

	// rules: too few points stop the exchange (screen and server) and the draw; a sold-out prize cannot be exchanged
	@Test
	public void notEnoughPoints() {
		// User 10002 starts with no points.
		login(new Intent(), "13900139000", "abcdef");
		Mango_PrizeDetailActivity detail = detail("103");
		detail.findViewById(R.id.swapNow).performClick();
		assertEquals("您的芒果不足，无法兑换该奖品", dialog());
		// Nothing was started: the exchange is refused on the detail screen before the address
		// step.
		assertNull(shadowOf(detail).getNextStartedActivity());
		Mango_LuckDrawActivity draw = open(Mango_LuckDrawActivity.class, new Intent());
		click(draw, R.id.btn);
		// The draw is refused with the general failure message, and neither the count nor the
		// ledger of 10002 changes.
		assertEquals("获取数据失败，请稍后重试", dialog());
		assertEquals(0, user("10002").mangoCount);
		assertTrue(user("10002").ledger.isEmpty());

		login(new Intent(), "13800138000", "123456");
		// The order screen is opened directly with address 301 and prize 101, which 120 points do
		// not cover, so the refusal is checked on the order path without the detail's check.
		Mango_DeliveryAddressBean.Item home = new Mango_DeliveryAddressBean.Item("301", "301", "10001", "张芒果",
				"上海市浦东新区世纪大道100号", "200120", "mangguo@example.com", "13800138000");
		Mango_OrderAffirmActivity order = open(Mango_OrderAffirmActivity.class,
				new Intent().putExtra("prizeId", "101").putExtra("addressBean", home));
		click(order, R.id.order_submit);
		assertEquals("您的芒果不足，无法兑换该奖品", dialog());
		assertEquals(120, user("10001").mangoCount);

		// Prize 124 is out of stock: its button shows the sold-out label and clicking it starts
		// nothing.
		Mango_PrizeDetailActivity soldOut = detail("124");
		assertEquals("已兑完", text(soldOut, R.id.swapNow));
		soldOut.findViewById(R.id.swapNow).performClick();
		assertNull(shadowOf(soldOut).getNextStartedActivity());
	}

	// rules: logged out, exchange and draw ask for the log-in first; logging in from the detail lets the exchange go on
	@Test
	public void notLoggedIn() {
		Mango_LuckDrawActivity draw = open(Mango_LuckDrawActivity.class, new Intent());
		draw.findViewById(R.id.btn).performClick();
		// Logged out, the draw button starts the login screen directly and not for a result.
		started(draw, Mango_LoginActivity.class);

		Mango_PrizeDetailActivity detail = detail("103");
		detail.findViewById(R.id.swapNow).performClick();
		// The detail starts the login for a result with request code 107, so it can go on after
		// the login.
		ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(107, login.requestCode);
		assertEquals(Mango_LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		Mango_LoginActivity screen = open(Mango_LoginActivity.class, login.intent);
		type(screen, R.id.edit_username, "13800138000", R.id.edit_password, "123456");
		click(screen, R.id.btn_login);
		// The login screen ends with result code 500, which the detail gets back through
		// receiveResult before the exchange is tried again.
		assertEquals(500, shadowOf(screen).getResultCode());
		shadowOf(detail).receiveResult(login.intent, 500, null);
		TestHost.waitForRequests();
		detail.findViewById(R.id.swapNow).performClick();
		started(detail, Mango_DeliveryAddressActivity.class);
		// No request of the whole test reached the draw endpoint, so the logged-out draw stopped
		// at the login.
		for (String r : TestHost.server.requests())
			assertFalse(r, r.contains("UserLottory"));
	}

	// rules: "next" needs a chosen address, a new one needs its fields, and the server takes no order without one
	@Test
	public void noAddressChosen() {
		Mango_DeliveryAddressActivity a = addressScreen();
		((ListView) a.findViewById(R.id.listView)).performItemClick(null, 1, 1);
		a.findViewById(R.id.btn_next).performClick();
		assertEquals("请选择收货地址", dialog());
		assertNull(shadowOf(a).getNextStartedActivity());
		click(a, R.id.btn_submit);
		assertEquals("请填写收货人姓名", dialog());
		// The empty form is refused at its first missing field, the name, and nothing is stored:
		// addresses still holds only the first address.
		assertEquals(1, PrizeEndpoints.addresses.size());

		// Opened without an addressBean extra, so the order has no address to send.
		Mango_OrderAffirmActivity order = open(Mango_OrderAffirmActivity.class, new Intent().putExtra("prizeId", "103"));
		click(order, R.id.order_submit);
		assertEquals("请选择收货地址", dialog());
		assertEquals(120, user("10001").mangoCount);
		// Neither points nor rewards change: the user keeps 120 and rewards keeps its two rows.
		assertEquals(2, PrizeEndpoints.rewards.size());
	}

	// rules: an empty category shows no prizes under its tab; a user with no prizes, points rows or activities sees empty lists
	@Test
	public void emptyCategoryAndEmptyRecords() {
		// Removing every category 4 prize from the endpoint list empties that category's tab.
		MangoEndpoints.prizes.removeIf(p -> p.get("CategoryID").getAsString().equals("4"));
		Mango_LotteryCenterActivity center = open(Mango_LotteryCenterActivity.class, new Intent());
		AbsListView list = (AbsListView) center.findViewById(R.id.listView);
		// The default tab does not show category 4 prizes and keeps its three rows.
		assertEquals(1 + 3, list.getAdapter().getCount());
		click(center, R.id.textview_cosmetics);
		assertTrue(lastRequest(), lastRequest().endsWith("CategoryID=4"));
		// Only the header row remains, and the tabs stay visible so another category can be
		// chosen.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(center.findViewById(R.id.textview_fashion).isShown());

		login(new Intent(), "13900139000", "abcdef");
		Mango_PrizeRecordActivity record = open(Mango_PrizeRecordActivity.class, new Intent());
		// User 10002 has no prizes, activities or history: the two record screens show their
		// nodata view.
		assertEquals(View.VISIBLE, record.findViewById(R.id.nodata).getVisibility());
		Mango_ActiveRecordActivity active = open(Mango_ActiveRecordActivity.class, new Intent());
		assertEquals(View.VISIBLE, active.findViewById(R.id.nodata).getVisibility());
		Mango_MyMangoActivity my = open(Mango_MyMangoActivity.class, new Intent());
		// My mango sets no adapter at all for an empty history.
		assertNull(((ListView) my.findViewById(R.id.listView)).getAdapter());
		// None of the empty answers shows an error dialog.
		assertNull(dialog());
	}
}
