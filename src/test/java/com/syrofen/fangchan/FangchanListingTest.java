/*
 * Drives each housing screen end to end under Robolectric. Each test opens a screen through
 * TestHost, acts on its views and drains the requests with TestHost.waitForRequests. It then
 * checks the last request's query string and what the screen shows. Every test starts from
 * FangchanHost.setUp with 上海 and id 439, which is why areaid=439 appears in the requests. The
 * server's canned answers fix the counts checked, such as 20 rows on a first page and 22 after the
 * second. The MyListDao tables hold the scans, collections and calls a detail screen records. A
 * request is only checked after waiting for it, so the wait always sits between the action and the
 * assertion.
 */
package com.syrofen.fangchan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.amap.api.maps2d.model.Marker;
import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.TestHost;
import com.syrofen.android.activity.Center_HomeActivity;
import com.syrofen.android.adapter.Center_HomeFangchanAdapter;
import com.syrofen.android.bean.Center_HomeBean;
import com.syrofen.fangchan.android.activity.Fangchan_HomeActivity;
import com.syrofen.fangchan.android.activity.Fangchan_HouseDetMapActivity;
import com.syrofen.fangchan.android.activity.Fangchan_HouseDetailActivity;
import com.syrofen.fangchan.android.activity.Fangchan_HouseListActivity;
import com.syrofen.fangchan.android.activity.Fangchan_HouseSearchActivity;
import com.syrofen.fangchan.android.activity.Fangchan_NearbyActivity;
import com.syrofen.fangchan.android.activity.Fangchan_PhotoViewActivity;
import com.syrofen.fangchan.android.activity.Fangchan_SearchNewActivity;
import com.syrofen.fangchan.android.activity.Fangchan_WelcomeActivity;
import com.syrofen.fangchan.android.db.AreaBean;
import com.syrofen.fangchan.android.db.MyListBean;
import com.syrofen.fangchan.android.db.MyListDao;

import it.sephiroth.android.library.widget.HListView;

/** J1-J10: browsing, searching and viewing listings, against the replacement server */
@RunWith(RobolectricTestRunner.class)
public class FangchanListingTest {

	/**
	 * Runs before each test, so neither the static state nor the city carries over from one test
	 * to the next.
	 */
	@Before
	public void setUp() throws Exception {
		FangchanHost.setUp("上海", "439");
	}

	@Test
	public void welcomeOpensHomeWithTheCitysRentalsAndPagesOnThenTabSwitchesCategory() {
		Fangchan_WelcomeActivity welcome = TestHost.open(Fangchan_WelcomeActivity.class, new Intent());
		// The welcome screen makes its version check as soon as it opens, before it moves on.
		assertTrue(TestHost.lastRequest("HousingApp_Version_android").endsWith("frm=android&versionCode=1.0"));
		Fangchan_HomeActivity home = TestHost.follow(welcome, Fangchan_HomeActivity.class);
		// A finishing welcome screen shows that it hands over to home rather than staying behind
		// it.
		assertTrue(welcome.isFinishing());
		// The city from setUp reaches the query as areaid=439, and the first page asks for 20 rows
		// of type 151.
		assertTrue(TestHost.lastRequest("MobileHouseList"), TestHost.lastRequest("MobileHouseList")
				.contains("housing.example/app_api/MobileHouseList.aspx?pageindex=1&pagesize=20&adtype=151&areaid=439&"));
		assertEquals("上海", ((TextView) home.findViewById(R.id.myLocation)).getText().toString());
		ListView list = FangchanHost.list(home);
		assertEquals(20, list.getAdapter().getCount());
		assertTrue(TestHost.text(home).contains("陆家嘴仁恒滨江园 2室1厅 精装修"));
		assertTrue(TestHost.text(home).contains("4500元/月"));

		// Selecting the last row and idling the looper puts the list at its end, so the footer
		// pull below loads the next page rather than refreshing.
		list.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		TestHost.pull(home.findViewById(R.id.pull_refresh), false);
		TestHost.waitForRequests();
		assertTrue(TestHost.lastRequest("MobileHouseList").contains("pageindex=2&pagesize=20&adtype=151"));
		// 20 + 2: the second page holds two rows, and the adapter appends them rather than
		// replacing the first page.
		assertEquals(22, list.getAdapter().getCount());

		HListView tabs = (HListView) home.findViewById(R.id.hListView1);
		// The tab at index 3 switches the type to 152 and restarts the paging at page 1.
		tabs.performItemClick(tabs.getChildAt(3), 3, 3);
		TestHost.waitForRequests();
		assertTrue(TestHost.lastRequest("MobileHouseList").contains("pageindex=1&pagesize=20&adtype=152&areaid=439"));
		assertEquals(4, FangchanHost.list(home).getAdapter().getCount());
		assertTrue(TestHost.text(home).contains("520万"));

		FangchanHost.list(home).performItemClick(null, 1, 1);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(Fangchan_HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The tapped row passes its own house id, and the category of the current tab as the
		// style.
		assertEquals(FangchanHost.row(FangchanHost.list(home), 1).getHouseid(), detail.getStringExtra("id"));
		assertEquals("152", detail.getStringExtra("style"));
	}

	@Test
	public void searchScreenFiltersByAreaPriceRoomsSourceAndKeyword() {
		Fangchan_HomeActivity home = TestHost.open(Fangchan_HomeActivity.class, new Intent());
		home.findViewById(R.id.city_btn).performClick();
		Fangchan_SearchNewActivity search = TestHost.follow(home, Fangchan_SearchNewActivity.class);
		search.findViewById(R.id.lay_aera).performClick();
		ListView left = (ListView) FangchanHost.popup().findViewById(R.id.listView_left);
		assertEquals("全上海", ((AreaBean) left.getAdapter().getItem(0)).getClass_name());
		// Tapping a district on the left fills the right list with its spots; picking a spot then
		// closes the panel and sets the label.
		left.performItemClick(null, 1, 1); // 浦东新区
		FangchanHost.pick((ListView) FangchanHost.popup().findViewById(R.id.listView_right), 1); // 陆家嘴
		assertEquals("陆家嘴", ((TextView) search.findViewById(R.id.room_aera)).getText().toString());
		search.findViewById(R.id.lay_price).performClick();
		FangchanHost.pick((ListView) FangchanHost.popup().findViewById(R.id.listView_one), 4); // 3000-5000元
		search.findViewById(R.id.lay_tingshi).performClick();
		FangchanHost.pick((ListView) FangchanHost.popup().findViewById(R.id.listView_one), 2); // 二室
		search.findViewById(R.id.lay_from).performClick();
		FangchanHost.pick((ListView) FangchanHost.popup().findViewById(R.id.listView_one), 2); // 个人
		((EditText) search.findViewById(R.id.edit_input)).setText("滨江");
		search.findViewById(R.id.txt_search).performClick();
		TestHost.waitForRequests();

		// Each pick lands in its own parameter: the district and spot ids, price=4, shi=2 and
		// agency=2 from the positions tapped. The keyword arrives percent-encoded as UTF-8.
		assertTrue(TestHost.lastRequest("MobileHouseList"), TestHost.lastRequest("MobileHouseList").endsWith(
				"adtype=151&areaid=439&depareaid=4391&spotareaid=43911&price=4&shi=2&agency=2&mianji=&shoptype=&t=0121&address=%E6%BB%A8%E6%B1%9F"));
		ListView list = FangchanHost.list(search);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("1001", FangchanHost.row(list, 0).getHouseid());

		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals("1001", detail.getStringExtra("id"));
		// The style stays 151 because no type was picked on this screen.
		assertEquals("151", detail.getStringExtra("style"));
	}

	@Test
	public void keywordSearchFromTheHubListsAllCategoriesAndPagesOnAfterAShortSearch() {
		Fangchan_HouseSearchActivity search = TestHost.open(Fangchan_HouseSearchActivity.class, new Intent());
		EditText input = (EditText) search.findViewById(R.id.edit_input);
		input.setText("七宝");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestHost.waitForRequests();
		// A search from the hub sends adtype and areaid empty, so the results are not narrowed to
		// one category or to the chosen city.
		assertTrue(TestHost.lastRequest("MobileHouseList").contains(
				"api.realty.example/app_api/MobileHouseList.aspx?pageindex=1&pagesize=20&adtype=&areaid=&address=%E4%B8%83%E5%AE%9D"));
		assertEquals(3, FangchanHost.list(search).getAdapter().getCount());
		assertTrue(TestHost.text(search).contains("二手房出售"));
		// a row opens the detail of its own category: the sale is priced in 万
		int sale = 0;
		// Rows come in the server's order, so the sale is found by its adtype rather than by a
		// fixed position.
		while (!"152".equals(FangchanHost.row(FangchanHost.list(search), sale).getAdtype()))
			sale++;
		FangchanHost.list(search).performItemClick(null, sale, sale);
		Fangchan_HouseDetailActivity detail = TestHost.follow(search, Fangchan_HouseDetailActivity.class);
		// The price is shown in 万 because the detail takes the row's own category, 152.
		assertEquals("230万", TestHost.text(detail, R.id.text_price));
		assertEquals("详情", TestHost.text(detail, R.id.text_title));

		// a search that matches every listing pages on, though the last one ended at its last page
		input.setText("路");
		// The three-row search before this one reached its last page. A new keyword has to reset
		// that state, or the footer pull below would ask for nothing.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestHost.waitForRequests();
		ListView list = FangchanHost.list(search);
		assertEquals(20, list.getAdapter().getCount());
		list.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		TestHost.pull(search.findViewById(R.id.pull_refresh), false);
		TestHost.waitForRequests();
		assertTrue(TestHost.lastRequest("MobileHouseList").contains("pageindex=2&pagesize=20"));
		// 40 = two full pages of 20 rows.
		assertEquals(40, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		assertEquals(FangchanHost.row(list, 0).getHouseid(), shadowOf(search).getNextStartedActivity().getStringExtra("id"));
		// Cancel finishes the search screen itself rather than only clearing the input.
		search.findViewById(R.id.btn_cancel).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void hubBlockOpensTheCategoryListWhoseTabsFilterIt() throws Exception {
		// The hub is built directly rather than through TestHost.open. Its bean is parsed from
		// hand-written JSON, so the housing block shows a known order of categories.
		Center_HomeActivity hub = Robolectric.buildActivity(Center_HomeActivity.class).setup().get();
		Center_HomeBean bean = new Gson().fromJson("{\"fangchanblock\":[{\"type_id\":\"151\",\"BlockName\":\"出租房\"},"
				+ "{\"type_id\":\"152\",\"BlockName\":\"二手房出售\"},{\"type_id\":\"157\",\"BlockName\":\"商铺出租\"},"
				+ "{\"type_id\":\"156\",\"BlockName\":\"写字楼出租\"},{\"type_id\":\"154\",\"BlockName\":\"求租房\"}]}",
				Center_HomeBean.class);
		// Position 0 of the adapter renders the housing block for city 439. item2_hf opens the
		// second entry, 152, as the title checked below shows.
		View block = new Center_HomeFangchanAdapter(hub, bean, "439").getView(0, null, null);
		block.findViewById(R.id.item2_hf).performClick();
		Fangchan_HouseListActivity houses = TestHost.follow(hub, Fangchan_HouseListActivity.class);
		assertEquals("二手房出售", ((TextView) houses.findViewById(R.id.text_title)).getText().toString());
		assertTrue(TestHost.lastRequest("MobileHouseList").contains("adtype=152&areaid=439&"));
		assertEquals(4, FangchanHost.list(houses).getAdapter().getCount());
		// A sale list hides the rent filter and filters by total price instead.
		assertEquals(View.GONE, houses.findViewById(R.id.lay_rent).getVisibility());

		houses.findViewById(R.id.lay_total).performClick();
		// Position 5 goes out as price=5 and cuts the four rows down to two.
		FangchanHost.pick((ListView) houses.findViewById(R.id.listView_one), 5); // 200-300万
		assertTrue(TestHost.lastRequest("MobileHouseList").contains("&price=5&"));
		assertEquals(2, FangchanHost.list(houses).getAdapter().getCount());

		houses.findViewById(R.id.lay_area).performClick();
		((ListView) houses.findViewById(R.id.listView_left)).performItemClick(null, 4, 4); // 闵行区
		FangchanHost.pick((ListView) houses.findViewById(R.id.listView_right), 2); // 七宝
		assertEquals("七宝", ((TextView) houses.findViewById(R.id.text_area)).getText().toString());
		// The price picked earlier stays in the query when the area changes.
		assertTrue(TestHost.lastRequest("MobileHouseList").contains("&depareaid=4394&spotareaid=43942&price=5&"));
		assertEquals(1, FangchanHost.list(houses).getAdapter().getCount());

		houses.findViewById(R.id.lay_more).performClick();
		ListView more = (ListView) houses.findViewById(R.id.listView_more);
		// The first tap opens the 来源 sub-list at row 1. The second tap picks that list's row 1,
		// which the filter sends as agency=1.
		more.performItemClick(null, 1, 1); // 来源
		more.performItemClick(null, 1, 1); // 经纪人
		houses.findViewById(R.id.btn_filter).performClick();
		TestHost.waitForRequests();
		assertTrue(TestHost.lastRequest("MobileHouseList").contains("&agency=1&"));
		// When nothing matches, the screen shows the no-data dialog and leaves the list with no
		// adapter at all, not an empty one.
		AlertDialog nodata = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(houses.getString(R.string.fangchan_nodata), shadowOf(nodata).getMessage().toString());
		assertEquals(null, FangchanHost.list(houses).getAdapter());
	}

	@Test
	public void detailShowsTheListingAndRecordsTheVisit() {
		Fangchan_HouseDetailActivity detail = FangchanHost.detail("1001", "151");
		String text = TestHost.text(detail);
		assertTrue(text, text.contains("陆家嘴仁恒滨江园 2室1厅 精装修"));
		assertTrue(text, text.contains("4500元/月"));
		assertTrue(text, text.contains("房型:2室1厅1卫"));
		assertTrue(text, text.contains("楼层:13/18"));
		assertTrue(text, text.contains("李女士(个人)"));
		// Opening a detail records a visit in the scan table, keyed by the row's id and tagged
		// with its category name.
		List<MyListBean> scan = new MyListDao(detail).findAll("scan");
		assertEquals(1, scan.size());
		assertEquals("1001", scan.get(0).getRoomId());
		assertEquals("出租房", scan.get(0).getRoomStyle());

		// a shop to rent shows its price per ㎡ and day
		Fangchan_HouseDetailActivity shop = FangchanHost.detail("1030", "157");
		// For type 157 the price is a daily rent per ㎡ with two decimals.
		assertTrue(TestHost.text(shop).contains("12.50元/㎡/天"));
		assertTrue(TestHost.text(shop).contains("结构:框架结构"));
	}

	@Test
	public void collectAddsTheListingToTheCollection() {
		Fangchan_HouseDetailActivity detail = FangchanHost.detail("1004", "151");
		detail.findViewById(R.id.btn_collect).performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		List<MyListBean> collect = new MyListDao(detail).findAll("collect");
		assertEquals(1, collect.size());
		assertEquals("1004", collect.get(0).getRoomId());
		// The collection entry also keeps the first photo's URL, for showing it later without the
		// detail.
		assertEquals("http://img.housing.example/house/1004_1.jpg", collect.get(0).getPhotoUrl());
	}

	@Test
	public void callAndSmsOpenTheDialerAndMessagesWithTheAdvertisersNumber() {
		Fangchan_HouseDetailActivity detail = FangchanHost.detail("1002", "151");
		detail.findViewById(R.id.btn_call).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800131002", dial.getDataString());
		// A call tap also logs the listing in the call table before the dialer opens.
		assertEquals("1002", new MyListDao(detail).findAll("call").get(0).getRoomId());
		detail.findViewById(R.id.btn_sms).performClick();
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800131002", sms.getDataString());
		// The message body is prefilled with text that names the rental.
		assertTrue(sms.getStringExtra("sms_body").contains("出租"));
	}

	@Test
	public void mapShowsTheListingsAddress() {
		Fangchan_HouseDetailActivity detail = FangchanHost.detail("1001", "151");
		detail.findViewById(R.id.lay_map).performClick();
		// The map screen receives the listing's address, which is joined from the estate name and
		// the street.
		Fangchan_HouseDetMapActivity map = TestHost.follow(detail, Fangchan_HouseDetMapActivity.class);
		assertEquals("仁恒滨江园陆家嘴路21号", ((TextView) map.findViewById(R.id.adress)).getText().toString());
		map.findViewById(R.id.btn_back).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void galleryPhotoOpensTheFullScreenPhotos() {
		Fangchan_HouseDetailActivity detail = FangchanHost.detail("1001", "151");
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) detail.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		// The gallery requests each photo from the image server with a width and height appended
		// to its URL.
		assertTrue(TestHost.server.requests().toString().contains("img.housing.example/house/1001_1.jpg?w=480&h=200"));
		pager.findViewById(R.id.image_gallery).performClick();
		Fangchan_PhotoViewActivity photos = TestHost.follow(detail, Fangchan_PhotoViewActivity.class);
		TextView title = (TextView) photos.findViewById(R.id.text_title);
		assertEquals("1/2", title.getText().toString());
		((android.support.v4.view.ViewPager) photos.findViewById(R.id.view_pager)).setCurrentItem(1);
		TestHost.waitForRequests();
		assertEquals("2/2", title.getText().toString());
		assertTrue(TestHost.server.requests().toString().contains("img.housing.example/house/1001_2.jpg?w=480&h=200"));
	}

	@Test
	public void nearbyShowsListingsAroundTheFixAndOpensOne() throws Exception {
		Fangchan_NearbyActivity nearby = TestHost.open(Fangchan_NearbyActivity.class, new Intent());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2397);
		fix.setLongitude(121.4998);
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
		// The fix reaches the screen's location listener. The search then uses its coordinates,
		// the city id from setUp, a distance of 500 and a single page of 100.
		shadowOf(lm).simulateLocation(fix);
		TestHost.waitForRequests();
		assertTrue(TestHost.lastRequest("Service_House_Search"), TestHost.lastRequest("Service_House_Search").endsWith(
				"api.example/app_api/Service_House_Search.aspx?lat=31.2397&lng=121.4998&areaid=439&distance=500&pagesize=100&pageindex=1"));
		List<Marker> markers = FangchanHost.markers(nearby);
		// Five listings lie near the fix; the own-location dot is not counted.
		assertEquals(5, markers.size());
		Marker shop = null;
		for (Marker m : markers)
			if ("商铺出租".equals(m.getTitle()))
				shop = m;
		assertNotNull(shop);
		assertEquals("陆家嘴滨江沿街商铺 临街旺铺出租", shop.getSnippet());
		// Calls the info-window handler directly, as a tap on the marker's window would.
		nearby.onInfoWindowClick(shop);
		Intent detail = shadowOf(nearby).getNextStartedActivity();
		assertEquals("1030", detail.getStringExtra("id"));
		assertEquals("157", detail.getStringExtra("style"));
	}

	@Test
	public void nearbyAsksToTurnOnLocationAndSearchesOnceItIsOn() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
		// The provider is off before the screen opens, so the screen's first check shows the
		// dialog asking to turn location on.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Fangchan_NearbyActivity nearby = TestHost.open(Fangchan_NearbyActivity.class, new Intent());
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(nearby.getString(R.string.mango_dialog_gps), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the work of the button's click run before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(nearby).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The result is a cancel, yet the screen checks the provider again, finds it on and waits
		// for a fix.
		shadowOf(nearby).receiveResult(settings, Activity.RESULT_CANCELED, null);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.1110);
		fix.setLongitude(121.3850);
		shadowOf(lm).simulateLocation(fix);
		TestHost.waitForRequests();
		// 31.1110 prints as 31.111 because Double.toString drops trailing zeros.
		assertTrue(TestHost.lastRequest("Service_House_Search").contains("lat=31.111&lng=121.385&areaid=439"));
	}

	@Test
	public void serverFailuresAndUnknownListingsShowADialog() {
		// Makes the list endpoint answer 500 for the home screen's first load.
		TestHost.server.fail("/app_api/MobileHouseList.aspx", 500);
		Fangchan_HomeActivity home = TestHost.open(Fangchan_HomeActivity.class, new Intent());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// After the failure the list gets no adapter, and the dialog stays showing.
		assertEquals(null, FangchanHost.list(home).getAdapter());

		// An id the canned server has no listing for gets the deleted-or-under-review dialog.
		FangchanHost.detail("9999", "151");
		AlertDialog gone = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("该房源已被删除或正在审核中", shadowOf(gone).getMessage().toString());
	}

	/** a type change on the search screen drops the price, rooms, size and shop type picked before */
	@Test
	public void aTypeChangeOnTheSearchScreenDropsTheFiltersPickedBefore() {
		Fangchan_SearchNewActivity search = TestHost.open(Fangchan_SearchNewActivity.class, new Intent());
		search.findViewById(R.id.lay_price).performClick();
		FangchanHost.pick((ListView) FangchanHost.popup().findViewById(R.id.listView_one), 1);
		search.findViewById(R.id.lay_choose).performClick();
		// Changing the type resets the price picked just before it.
		FangchanHost.pick((ListView) FangchanHost.popup().findViewById(R.id.listView_one), 3); // 二手房出售
		assertEquals("价格", ((TextView) search.findViewById(R.id.room_price)).getText().toString());
		search.findViewById(R.id.txt_search).performClick();
		TestHost.waitForRequests();
		// The request carries price= empty, and the area fields stay empty because none was
		// picked.
		assertTrue(TestHost.lastRequest("MobileHouseList").contains("adtype=152&areaid=439&depareaid=&spotareaid=&price=&"));
		assertEquals(4, FangchanHost.list(search).getAdapter().getCount());
	}

	/** an office, shop or warehouse to rent shows its price though the daily or the monthly rent is empty or missing */
	@Test
	public void detailOfARentalWithoutADailyOrMonthlyRentShowsTheOtherOne() {
		String path = "/app_api/MobileHouseDetail_android.aspx";
		// Each answer replaces the detail response for the next open. An office with an empty
		// rentDay and a warehouse with no rentDay at all both fall back to the monthly rent. A
		// shop with an empty rent falls back to the daily one. Every price is shown with two
		// decimals.
		TestHost.server.answerText(path, "{\"issuccess\":\"1\",\"Rows\":[{\"adtype\":\"156\",\"address\":\"写字间\",\"rent\":\"9000\",\"rentDay\":\"\",\"agency\":\"1\"}]}");
		assertEquals("9000.00元/月", TestHost.text(FangchanHost.detail("2001", "156"), R.id.text_price));
		TestHost.server.answerText(path, "{\"issuccess\":\"1\",\"Rows\":[{\"adtype\":\"159\",\"address\":\"仓库\",\"rent\":\"5000\",\"agency\":\"1\"}]}");
		assertEquals("5000.00元/月", TestHost.text(FangchanHost.detail("2002", "159"), R.id.text_price));
		TestHost.server.answerText(path, "{\"issuccess\":\"1\",\"Rows\":[{\"adtype\":\"157\",\"address\":\"商铺\",\"rent\":\"\",\"rentDay\":\"3.5\",\"agency\":\"1\"}]}");
		assertEquals("3.50元/㎡/天", TestHost.text(FangchanHost.detail("2003", "157"), R.id.text_price));
	}

	/** the list's filters: an area panel closed without a pick keeps the area; a change after the last page pages on */
	@Test
	public void houseListKeepsTheAreaOfAClosedPanelAndPagesOnAfterAFilterChange() {
		Fangchan_HouseListActivity houses = TestHost.open(Fangchan_HouseListActivity.class,
				new Intent().putExtra("adtype", "151").putExtra("areaid", "439").putExtra("adtypeN", "出租房"));
		houses.findViewById(R.id.lay_area).performClick();
		((ListView) houses.findViewById(R.id.listView_left)).performItemClick(null, 1, 1); // 浦东新区
		FangchanHost.pick((ListView) houses.findViewById(R.id.listView_right), 1); // 陆家嘴
		assertTrue(TestHost.lastRequest("MobileHouseList").contains("&depareaid=4391&spotareaid=43911&"));
		// another district tapped, then the panel closed by the overlay without a pick
		houses.findViewById(R.id.lay_area).performClick();
		((ListView) houses.findViewById(R.id.listView_left)).performItemClick(null, 4, 4); // 闵行区
		// hide_lay is the overlay. Closing through it must drop the district tapped without a
		// spot, keeping the area picked earlier.
		houses.findViewById(R.id.hide_lay).performClick();
		houses.findViewById(R.id.lay_rent).performClick();
		FangchanHost.pick((ListView) houses.findViewById(R.id.listView_one), 4); // 3000-5000元
		assertTrue(TestHost.lastRequest("MobileHouseList"),
				TestHost.lastRequest("MobileHouseList").contains("&depareaid=4391&spotareaid=43911&price=4&"));
		assertEquals("陆家嘴", TestHost.text(houses, R.id.text_area));

		houses.findViewById(R.id.lay_area).performClick();
		FangchanHost.pick((ListView) houses.findViewById(R.id.listView_left), 0); // 全上海
		// The first round pages until the server has no more rows. The second round checks that a
		// filter change resets that end, so its footer pull still asks for page 2.
		for (int round = 0; round < 2; round++) { // the second after the last page was reached
			houses.findViewById(R.id.lay_rent).performClick();
			FangchanHost.pick((ListView) houses.findViewById(R.id.listView_one), 0); // 不限
			// Position 0 sends price=0 rather than an empty value, and the 全上海 pick left both area
			// ids empty.
			assertTrue(TestHost.lastRequest("MobileHouseList").contains("pageindex=1&pagesize=20&adtype=151&areaid=439&depareaid=&spotareaid=&price=0&"));
			ListView list = FangchanHost.list(houses);
			assertEquals(20, list.getAdapter().getCount());
			list.setSelection(19);
			shadowOf(Looper.getMainLooper()).idle();
			TestHost.pull(houses.findViewById(R.id.pull_refresh), false);
			TestHost.waitForRequests();
			assertTrue("round " + round, TestHost.lastRequest("MobileHouseList").contains("pageindex=2&"));
			assertEquals(22, list.getAdapter().getCount());
		}
	}

	/** the search screen keeps the area of a panel closed after another district was tapped */
	@Test
	public void searchScreenKeepsTheAreaOfAClosedPanel() {
		Fangchan_SearchNewActivity search = TestHost.open(Fangchan_SearchNewActivity.class, new Intent());
		search.findViewById(R.id.lay_aera).performClick();
		((ListView) FangchanHost.popup().findViewById(R.id.listView_left)).performItemClick(null, 1, 1); // 浦东新区
		FangchanHost.pick((ListView) FangchanHost.popup().findViewById(R.id.listView_right), 1); // 陆家嘴
		search.findViewById(R.id.lay_aera).performClick();
		((ListView) FangchanHost.popup().findViewById(R.id.listView_left)).performItemClick(null, 4, 4); // 闵行区
		// Clicking the drop-down's content view closes the panel without a spot being picked.
		FangchanHost.popup().performClick(); // closes the panel
		search.findViewById(R.id.txt_search).performClick();
		TestHost.waitForRequests();
		// The label and the query keep the spot picked before, not the district tapped afterwards.
		assertEquals("陆家嘴", TestHost.text(search, R.id.room_aera));
		assertTrue(TestHost.lastRequest("MobileHouseList"),
				TestHost.lastRequest("MobileHouseList").contains("&depareaid=4391&spotareaid=43911&"));
	}

	/** the more panel reopens at its top rows after a second-level list was closed by the overlay */
	@Test
	public void houseListMorePanelReopensAtItsTopRows() {
		Fangchan_HouseListActivity houses = TestHost.open(Fangchan_HouseListActivity.class,
				new Intent().putExtra("adtype", "152").putExtra("areaid", "439"));
		houses.findViewById(R.id.lay_more).performClick();
		ListView more = (ListView) houses.findViewById(R.id.listView_more);
		more.performItemClick(null, 1, 1); // 来源
		// Row 1 of the top level opens 来源, a sub-list of three rows.
		assertEquals(3, more.getAdapter().getCount());
		houses.findViewById(R.id.hide_lay).performClick();
		houses.findViewById(R.id.lay_more).performClick();
		// Reopened after the overlay closed it, the panel is back at its top level, and its button
		// shows 筛选 again.
		assertEquals("筛选", TestHost.text(houses, R.id.btn_filter));
		more.performItemClick(null, 0, 0); // 厅室
		// Row 0 at the top is 厅室, which opens a sub-list of seven rows.
		assertEquals(7, more.getAdapter().getCount());
		more.performItemClick(null, 2, 2); // 二室
		houses.findViewById(R.id.btn_filter).performClick();
		TestHost.waitForRequests();
		// The visit to 来源 left agency empty because nothing was picked in it.
		assertTrue(TestHost.lastRequest("MobileHouseList"), TestHost.lastRequest("MobileHouseList").contains("&shi=2&agency=&"));
	}

	/** the search screen's footer opens with the first search, so a pull before it asks nothing */
	@Test
	public void keywordSearchIgnoresAFooterPullBeforeTheFirstSearch() {
		Fangchan_HouseSearchActivity search = TestHost.open(Fangchan_HouseSearchActivity.class, new Intent());
		TestHost.pull(search.findViewById(R.id.pull_refresh), false);
		TestHost.waitForRequests();
		// lastRequest gives the empty string here, so no list request went out before the first
		// search.
		assertEquals("", TestHost.lastRequest("MobileHouseList"));
		EditText input = (EditText) search.findViewById(R.id.edit_input);
		input.setText("七宝");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestHost.waitForRequests();
		assertTrue(TestHost.lastRequest("MobileHouseList").contains("pageindex=1&"));
		assertEquals(3, FangchanHost.list(search).getAdapter().getCount());
	}

	/** the nearby screen: a place with nothing near is searched once; no fix in time lets the loading dialog go */
	@Test
	public void nearbySearchesOnceAndDropsTheLoadingDialogWithoutAFix() {
		Fangchan_NearbyActivity nearby = TestHost.open(Fangchan_NearbyActivity.class, new Intent());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
		// Two fixes 0.05° apart, each followed by six seconds of main-looper time. The second fix
		// differs, yet no second search is made.
		for (int i = 0; i < 2; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(30.9 + i * 0.05);
			fix.setLongitude(121.0);
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(fix);
			TestHost.waitForRequests();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		}
		int searches = 0;
		for (String r : TestHost.server.requests())
			if (r.contains("Service_House_Search"))
				searches++;
		// Counts the search requests across the whole test, not just the last one.
		assertEquals(1, searches);
		// The one search found nothing, so the no-data dialog is the last dialog shown.
		assertEquals(nearby.getString(R.string.fangchan_nodata), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

		// A second screen that never gets a fix: its loading dialog is gone after 13 seconds of
		// looper time.
		TestHost.open(Fangchan_NearbyActivity.class, new Intent());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
		assertFalse(loading.isShowing());
	}

	/** the gallery and the full-screen photos stay on their pages when the screen is re-created */
	@Test
	public void galleryAndPhotosSurviveARecreate() {
		// Built through a controller so that recreate can rebuild the same screen. The waits let
		// the first load finish before the rebuild, and the reload finish after it.
		ActivityController<Fangchan_HouseDetailActivity> detail = Robolectric.buildActivity(Fangchan_HouseDetailActivity.class,
				new Intent().putExtra("id", "1001").putExtra("title", "详情").putExtra("style", "151")).setup();
		TestHost.waitForRequests();
		detail.recreate();
		TestHost.waitForRequests();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) detail.get().findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		pager.findViewById(R.id.image_gallery).performClick();
		// The intent started for the photo screen carries both photo URLs in urls, and that intent
		// is used to build the photo screen below.
		Intent open = TestHost.started(detail.get(), Fangchan_PhotoViewActivity.class);
		assertEquals(2, open.getStringArrayExtra("urls").length);

		ActivityController<Fangchan_PhotoViewActivity> photos = Robolectric.buildActivity(Fangchan_PhotoViewActivity.class, open).setup();
		TestHost.waitForRequests();
		photos.recreate();
		TestHost.waitForRequests();
		// After the rebuild the title still shows the first of two photos.
		assertEquals("1/2", TestHost.text(photos.get(), R.id.text_title));
		assertEquals(2, ((android.support.v4.view.ViewPager) photos.get().findViewById(R.id.view_pager)).getAdapter().getCount());
	}
}
