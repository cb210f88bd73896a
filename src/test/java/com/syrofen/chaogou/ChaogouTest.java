/*
 * Robolectric tests for the shopping screens: the home page's banners, brand and category blocks;
 * the goods tab with keyword search and its history; the tag grid; the waterfall product lists
 * with price and order drop-downs and paging; the product detail pager with likes; and the home
 * page's banner timer. Each test opens an activity, acts on its views, drains the main looper and
 * waits for requests, then checks the request URLs and what is shown. The helpers depend on each
 * other: tap scrolls a row into view before clicking it, choose opens a drop-down and taps one of
 * its rows, and prices reads only the waterfall cells that are currently laid out. pageDown drags
 * until the last cell shows and then once more to ask for the next page.
 */
package com.syrofen.chaogou;

import static com.syrofen.TestHost.follow;
import static com.syrofen.TestHost.lastRequest;
import static com.syrofen.TestHost.open;
import static com.syrofen.TestHost.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.syrofen.R;
import com.syrofen.TestHost;
import com.syrofen.android.activity.Center_HomeActivity;
import com.syrofen.chaogou.android.activity.Chaogou_BabyActivity;
import com.syrofen.chaogou.android.activity.Chaogou_HomeActivity;
import com.syrofen.chaogou.android.activity.Chaogou_LoginActivity;
import com.syrofen.chaogou.android.activity.Chaogou_ProductCategoryActivity;
import com.syrofen.chaogou.android.activity.Chaogou_ProductDetailActivity;
import com.syrofen.chaogou.android.activity.Chaogou_ProductListActivity;
import com.syrofen.chaogou.android.activity.Chaogou_SearchResultActivity;
import com.syrofen.chaogou.android.activity.Chaogou_WebViewActivity;
import com.syrofen.chaogou.android.db.KeyWords;
import com.syrofen.chaogou.android.waterfull.MultiColumnListView;

import it.sephiroth.android.library.widget.HListView;

@RunWith(RobolectricTestRunner.class)
public class ChaogouTest {

	@Before
	public void setUp() {
		// Some tests make the server fail or answer odd text for a path. They call server.reset
		// themselves, and every test starts through this same setup.
		TestHost.setUp();
	}

	private static void idle() {
		// Runs every task queued on the main looper, so layouts and posted callbacks are done
		// before views are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** taps row pos of a list (scrolled into view first) */
	private static void tap(AdapterView<?> list, int pos) {
		// A row has no child view until it is laid out, so the list is scrolled to it first. Its
		// child index is its position minus the first visible position; for example, row 9 with
		// row 6 first visible is child 3.
		list.setSelection(pos);
		idle();
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
		// A tap often starts a load, so the helper waits for requests to finish before the caller
		// checks anything.
		TestHost.waitForRequests();
	}

	/** the prices of the products in the waterfall, in list order */
	private static List<String> prices(Activity a) {
		// Reads only the cells laid out now, in child order. Cells scrolled out of view are not
		// counted.
		idle();
		MultiColumnListView list = (MultiColumnListView) a.findViewById(R.id.listView);
		List<String> p = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			p.add(((TextView) list.getChildAt(i).findViewById(R.id.itemText)).getText().toString());
		return p;
	}

	/** drags the waterfall up until the last product shows (the list then loads the next page) */
	private static void pageDown(Activity a) {
		MultiColumnListView list = (MultiColumnListView) a.findViewById(R.id.listView);
		// Drags at most five times while the last product is not yet shown, then once more. That
		// final pull past the end is what makes the list ask for the next page, and the cap stops
		// the loop if the list never reaches its end.
		for (int i = 0; i < 5 && list.getLastVisiblePosition() < list.getCount() - 1; i++)
			TestHost.pull(list, false);
		TestHost.pull(list, false);
		TestHost.waitForRequests();
	}

	/** picks entry pos of the price (or order) drop-down */
	private static void choose(Activity a, int layout, int pos) {
		// Tapping the price or order bar opens the shared list_select drop-down. The entry is then
		// tapped like any list row.
		a.findViewById(layout).performClick();
		tap((ListView) a.findViewById(R.id.list_select), pos);
	}

	private static void assertRequest(String part, String expected) {
		String last = lastRequest(part);
		// Compares only the end of the request, so each caller fixes just the host and path or
		// just the query part that matters to it.
		assertTrue(last, last.endsWith(expected));
	}

	/** the value as a query string carries it (UTF-8) */
	private static String enc(String value) {
		try {
			// Every Java platform supports UTF-8, so the catch never runs in practice. A space
			// becomes +, as searchKeysAreSentWholeAndMissingIdsEmpty expects.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	private static Chaogou_BabyActivity goodsTab() {
		Chaogou_HomeActivity home = open(Chaogou_HomeActivity.class, new Intent());
		// relat2 is the goods tab's button on the Chaogou home screen.
		home.findViewById(R.id.relat2).performClick();
		return follow(home, Chaogou_BabyActivity.class);
	}

	private static void search(Chaogou_BabyActivity baby, String key) {
		EditText box = (EditText) baby.findViewById(R.id.searchkey);
		box.setText(key);
		// Fires the keyboard's search action, which is the path the search box uses, rather than
		// tapping a button.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	@Test
	public void homeShowsBannersBrandsAndCategoriesLeadingToListsAndDetails() {
		// the hub's menu entry
		Center_HomeActivity hub = open(Center_HomeActivity.class, new Intent());
		// Entry 2 of the hub's grid opens the Chaogou home.
		tap((GridView) hub.findViewById(R.id.gridView), 2);
		Chaogou_HomeActivity home = follow(hub, Chaogou_HomeActivity.class);
		assertRequest("GetBuyIndex_new", "buy.shop.example/ws/GetBuyIndex_new.aspx");
		Gallery gallery = (Gallery) home.findViewById(R.id.gallery);
		assertEquals(3, gallery.getAdapter().getCount());
		idle();
		// the banner is shown at the header's full height
		assertEquals(Math.round(160 * home.getResources().getDisplayMetrics().density), gallery.getHeight());
		ListView list = (ListView) home.findViewById(R.id.listView);
		// Six rows in all: 1 + 1 + 4.
		assertEquals(1 + 1 + 4, list.getAdapter().getCount());

		// Banner 0 has a tag, so it opens a product list carrying its class id, tag id and title.
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		Intent banner = started(home, Chaogou_ProductListActivity.class);
		assertEquals("1015", banner.getStringExtra("SmallClassID"));
		assertEquals("101", banner.getStringExtra("tagID"));
		assertEquals("T恤专场", banner.getStringExtra("title"));

		// Row 1 is the brand block. Its first image opens that product's detail page, and its more
		// link opens a product list for the first brand group's first brand.
		list.setSelection(1);
		idle();
		// the brand block: newest products of a brand
		list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.brand_img01).performClick();
		assertEquals("5012", started(home, Chaogou_ProductDetailActivity.class).getStringExtra("photoid"));
		// "more" brands: the list of the first brand group's first brand
		list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.lay_more).performClick();
		// That list first loads the class list with an empty classid. Its products come from class
		// 2001 and tag 3001.
		Chaogou_ProductListActivity brands = follow(home, Chaogou_ProductListActivity.class);
		assertRequest("getclass_new", "mall.example/ws/getclass_new.aspx?classid=&type=class");
		assertRequest("PubulData", "pageno=1&ClassID=2001&SortID=0&priceID=0&tagID=3001&SmallClassID=3001&searchKey=");
		assertEquals("[¥59, ¥89]", prices(brands).toString());

		list.setSelection(3);
		idle();
		View shoes = list.getChildAt(3 - list.getFirstVisiblePosition());
		assertEquals("鞋包", ((TextView) shoes.findViewById(R.id.brand_title)).getText().toString());
		// the two most liked shoes and bags: 轻便跑步运动鞋 and 真皮手提包
		assertEquals("¥699", ((TextView) shoes.findViewById(R.id.brand_price_right)).getText().toString());
		// In the 鞋包 row the left image is the most liked product, 5013. The row's more link opens
		// the list for class 1087.
		shoes.findViewById(R.id.brand_imgleft).performClick();
		assertEquals("5013", started(home, Chaogou_ProductDetailActivity.class).getStringExtra("photoid"));
		shoes.findViewById(R.id.more_lay).performClick();
		Intent more = started(home, Chaogou_ProductListActivity.class);
		assertEquals("1087", more.getStringExtra("ClassID"));
		assertEquals("鞋包", more.getStringExtra("title"));
	}

	@Test
	public void bannerWithoutTagOpensItsWebPage() {
		Chaogou_HomeActivity home = open(Chaogou_HomeActivity.class, new Intent());
		Gallery gallery = (Gallery) home.findViewById(R.id.gallery);
		// Banner 1 has no tag, so it opens its web page in the in-app browser under the 活动详情
		// title.
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		Chaogou_WebViewActivity web = follow(home, Chaogou_WebViewActivity.class);
		assertEquals("活动详情", ((TextView) web.findViewById(R.id.web_title)).getText().toString());
		assertEquals("http://buy.shop.example/html/event_summer.htm",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		web.findViewById(R.id.btn_back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void goodsTabListsTopCategoriesAndOpensTheTagGrid() {
		Chaogou_BabyActivity baby = goodsTab();
		// The goods tab asks for the top classes with classid 0 and max=5.
		assertRequest("getclass", "buy.shop.example/ws/getclass.aspx?classid=0&type=class&max=5");
		ListView list = (ListView) baby.findViewById(R.id.list_product);
		assertEquals(4, list.getAdapter().getCount());
		String shown = TestHost.text(baby);
		assertTrue(shown, shown.contains("服装") && shown.contains("T恤 衬衫 连衣裙 半身裙"));
		// Row 1 opens the tag grid for class 1087, passing its id and name.
		tap(list, 1);
		Intent grid = started(baby, Chaogou_ProductCategoryActivity.class);
		assertEquals("1087", grid.getStringExtra("productId"));
		assertEquals("鞋包", grid.getStringExtra("productName"));
	}

	@Test
	public void tagGridGroupsTagsUnderSubClassesAndOpensTheResults() {
		Chaogou_ProductCategoryActivity grid = open(Chaogou_ProductCategoryActivity.class,
				new Intent().putExtra("productId", "1014").putExtra("productName", "服装"));
		// The grid asks for the sub-classes of the class passed as productId.
		assertRequest("getclass", "buy.shop.example/ws/getclass.aspx?classid=1014&type=class");
		String shown = TestHost.text(grid);
		assertTrue(shown, shown.startsWith("返回\n服装\n上衣\nT恤\n衬衫\n裙装\n连衣裙\n半身裙\n"));
		// 3 columns: header 上衣 (a whole row), T恤 衬衫 and a filler, header 裙装, 连衣裙 ...
		tap((AdapterView<?>) grid.findViewById(R.id.gridView), 9);
		// With three columns, header 上衣 fills positions 0–2, T恤 and 衬衫 take 3 and 4, and 5 is a
		// filler. Header 裙装 fills 6–8, so position 9 is 连衣裙, and it opens the results for its
		// sub-class 1016 and tag 103.
		Intent result = started(grid, Chaogou_SearchResultActivity.class);
		assertEquals("1014", result.getStringExtra("ClassID"));
		assertEquals("1016", result.getStringExtra("SmallClassID"));
		assertEquals("103", result.getStringExtra("tagID"));
		assertEquals("连衣裙", result.getStringExtra("title"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tagGridKeepsTheHeaderOfTheTopGroupPinnedWhileScrolling() {
		Chaogou_ProductCategoryActivity grid = open(Chaogou_ProductCategoryActivity.class,
				new Intent().putExtra("productId", "1087").putExtra("productName", "鞋包"));
		GridView tags = (GridView) grid.findViewById(R.id.gridView);
		// scroll header 女鞋 (a whole row) off: the first row of its 22 tags is cut at the top
		int header = tags.getChildAt(0).getHeight();
		tags.scrollListBy(header + 10);
		idle();
		// Position 3 is the first tag row, and its top lies above the list padding, so the row is
		// partly cut off.
		assertEquals(3, tags.getFirstVisiblePosition());
		assertTrue(tags.getChildAt(0).getTop() < tags.getListPaddingTop());
		Bitmap shot = Bitmap.createBitmap(tags.getWidth(), tags.getHeight(), Bitmap.Config.ARGB_8888);
		tags.draw(new Canvas(shot));
		// 女鞋 drawn on top in the header's grey (chaogou_adapter_babyitem_hearder); the tags have no background
		int x = tags.getWidth() / 2, top = tags.getListPaddingTop();
		assertEquals(Integer.toHexString(shot.getPixel(x, top + 2)), Color.parseColor("#EEEEEE"), shot.getPixel(x, top + 2));
		assertEquals(Integer.toHexString(shot.getPixel(x, top + header + 5)), 0, shot.getPixel(x, top + header + 5));
	}

	@Test
	public void resultListFiltersByPriceSortsByLikesAndOpensDetail() {
		Chaogou_SearchResultActivity result = open(Chaogou_SearchResultActivity.class, new Intent()
				.putExtra("ClassID", "1014").putExtra("SmallClassID", "1015").putExtra("tagID", "101")
				.putExtra("title", "T恤"));
		assertRequest("PubulData", "shop.example/AjaxBuess/PubulData.ashx?pageno=1&ClassID=1014&SortID=0&priceID=0"
				+ "&tagID=101&SmallClassID=1015&searchKey=");
		// With no filter and SortID 0 the four T-shirts come in the server's default order.
		assertEquals("[¥59, ¥89, ¥129, ¥159]", prices(result).toString());
		choose(result, R.id.layout_price, 1);
		// Price entry 1 sends priceID 100, which leaves only the two dearer shirts.
		assertRequest("PubulData", "priceID=100&tagID=101&SmallClassID=1015&searchKey=");
		assertEquals("[¥129, ¥159]", prices(result).toString());
		choose(result, R.id.layout_order, 1);
		// Order entry 1 sends SortID 1, which puts ¥159 ahead of ¥129. The price filter stays in
		// the request.
		assertRequest("PubulData", "SortID=1&priceID=100&tagID=101&SmallClassID=1015&searchKey=");
		assertEquals("[¥159, ¥129]", prices(result).toString());

		MultiColumnListView list = (MultiColumnListView) result.findViewById(R.id.listView);
		// After sorting, child 1 is the ¥129 product, 5003.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("5003", started(result, Chaogou_ProductDetailActivity.class).getStringExtra("photoid"));
		result.findViewById(R.id.btn_back).performClick();
		// Back finishes the result list with result code 510.
		assertEquals(510, shadowOf(result).getResultCode());
		assertTrue(result.isFinishing());

		// a filter whose first page is empty clears the rows shown before
		Chaogou_SearchResultActivity shirts = open(Chaogou_SearchResultActivity.class, new Intent()
				.putExtra("ClassID", "1014").putExtra("SmallClassID", "1015").putExtra("tagID", "102"));
		// Tag 102 has two products before any filter is set.
		assertEquals("[¥139, ¥99]", prices(shirts).toString());
		// Price entry 3 sends priceID 500. Its first page is empty, and the rows shown before must
		// be removed, not left on screen.
		choose(shirts, R.id.layout_price, 3);
		assertRequest("PubulData", "priceID=500&tagID=102&SmallClassID=1015&searchKey=");
		assertEquals("[]", prices(shirts).toString());
	}

	@Test
	public void productListTabsTagsPriceNewestAndPaging() {
		Chaogou_ProductListActivity products = open(Chaogou_ProductListActivity.class,
				new Intent().putExtra("ClassID", "1014").putExtra("title", "服装"));
		// With only a class id, the list loads that class's sub-classes and then asks for the
		// first sub-class's first tag.
		assertRequest("getclass_new", "mall.example/ws/getclass_new.aspx?classid=1014&type=class");
		// the first sub-class and its first tag
		assertRequest("PubulData", "mall.example/AjaxBuess/PubulData.ashx?pageno=1&ClassID=1014&SortID=0&priceID=0"
				+ "&tagID=101&SmallClassID=1015&searchKey=");
		assertEquals("[¥59, ¥89, ¥129, ¥159]", prices(products).toString());

		HListView tabs = (HListView) products.findViewById(R.id.hListView1);
		// Tab 1 is the second sub-class. Tapping it opens the tag drop-down, whose first entry is
		// 连衣裙, tag 103 of sub-class 1016.
		tabs.performItemClick(tabs.getChildAt(1), 1, 1);
		ListView drop = (ListView) products.findViewById(R.id.list_select);
		idle();
		assertEquals("连衣裙", ((TextView) drop.getChildAt(0).findViewById(R.id.select_item)).getText().toString());
		tap(drop, 0);
		assertRequest("PubulData", "pageno=1&ClassID=1014&SortID=0&priceID=0&tagID=103&SmallClassID=1016&searchKey=");
		assertEquals("[¥199, ¥329]", prices(products).toString());

		// Back on tab 0, its first tag is chosen again. Price entry 3 then keeps only the ¥599
		// product.
		tabs.performItemClick(tabs.getChildAt(0), 0, 0);
		tap(drop, 0);
		choose(products, R.id.layout_price, 3);
		assertEquals("[¥599]", prices(products).toString());
		// Price entry 4 sends priceID 0, so no price filter, and order entry 0 sends SortID 2,
		// which gives the order checked below.
		choose(products, R.id.layout_price, 4);
		choose(products, R.id.layout_order, 0);
		assertRequest("PubulData", "pageno=1&ClassID=1014&SortID=2&priceID=0&tagID=101&SmallClassID=1015&searchKey=");
		assertEquals("[¥239, ¥129, ¥599, ¥89]", prices(products).toString());
		// Page 2 keeps the same filters and order, and its two products are added after the four
		// already shown.
		pageDown(products);
		assertRequest("PubulData", "pageno=2&ClassID=1014&SortID=2&priceID=0&tagID=101&SmallClassID=1015&searchKey=");
		assertEquals("[¥239, ¥129, ¥599, ¥89, ¥159, ¥59]", prices(products).toString());

		MultiColumnListView list = (MultiColumnListView) products.findViewById(R.id.listView);
		// Child 5 is the last product of page 2, the ¥59 one, 5001.
		list.performItemClick(list.getChildAt(5), 5, 5);
		assertEquals("5001", started(products, Chaogou_ProductDetailActivity.class).getStringExtra("photoid"));
	}

	@Test
	public void keywordSearchKeepsHistoryNewestFirstAndATapSearchesTheShownKeyword() {
		Chaogou_BabyActivity baby = goodsTab();
		search(baby, "连衣裙");
		Intent forSearch = started(baby, Chaogou_ProductListActivity.class);
		Chaogou_ProductListActivity found = open(Chaogou_ProductListActivity.class, forSearch);
		// A keyword search sends empty class, sub-class and tag ids with the encoded keyword, and
		// it never loads the class list.
		assertRequest("PubulData", "pageno=1&ClassID=&SortID=0&priceID=0&tagID=&SmallClassID=&searchKey=" + enc("连衣裙"));
		assertEquals("[¥199, ¥329]", prices(found).toString());
		assertEquals(TestHost.server.requests().toString(), -1, TestHost.server.requests().toString().indexOf("getclass_new"));

		// back from the result returns to the history, which shows the keyword; a search from
		// there leaves the list as it was shown
		found.findViewById(R.id.btn_back).performClick();
		// Robolectric does not pass results between activities, so the result list's result code
		// is handed to the goods tab by hand.
		shadowOf(baby).receiveResult(forSearch, shadowOf(found).getResultCode(), null);
		ListView history = (ListView) baby.findViewById(R.id.list_record);
		assertTrue(history.isShown());
		// Searching while the history is shown keeps it shown. Its rows are not refreshed, so row
		// 0 still holds 连衣裙 and a tap on it searches that keyword.
		search(baby, "T恤");
		started(baby, Chaogou_ProductListActivity.class);
		assertTrue(history.isShown());
		tap(history, 0);
		assertEquals("连衣裙", started(baby, Chaogou_ProductListActivity.class).getStringExtra("searchKey"));

		search(baby, "耳机");
		started(baby, Chaogou_ProductListActivity.class);
		// Tapping the search box rebuilds the history, newest first: 耳机, then T恤, then 连衣裙.
		baby.findViewById(R.id.searchkey).performClick();
		idle();
		String shown = TestHost.text(baby);
		assertTrue(shown, shown.contains("耳机\nT恤\n连衣裙\n"));
		tap(history, 2);
		assertEquals("连衣裙", started(baby, Chaogou_ProductListActivity.class).getStringExtra("searchKey"));
		tap(history, 0);
		assertEquals("耳机", started(baby, Chaogou_ProductListActivity.class).getStringExtra("searchKey"));

		// Cancel closes the search mode, showing the category list again and hiding the history.
		baby.findViewById(R.id.btn_cancle).performClick();
		assertTrue(baby.findViewById(R.id.list_product).isShown());
		assertTrue(!history.isShown());
	}

	@Test
	public void detailPagesThroughTheProductsAroundOne() {
		Chaogou_ProductDetailActivity detail = open(Chaogou_ProductDetailActivity.class,
				new Intent().putExtra("photoid", "5003"));
		// Asks for the products around 5003 with num=10.
		assertRequest("GetPreAndNextPhotos", "buy.shop.example/WS/GetPreAndNextPhotos.aspx?photoid=5003&num=10");
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
		// 服装 has 11 products; 5003 is the third
		assertEquals(11, pager.getAdapter().getCount());
		// 5003 is the third of the class's 11 products, so the pager starts on item 2. Each page
		// shows name, price and likes on successive lines, and the page also shows a comment and
		// the name of the user who wrote it.
		assertEquals(2, pager.getCurrentItem());
		String shown = TestHost.text(detail);
		assertTrue(shown, shown.contains("印花宽松T恤\n¥129\n8\n") && shown.contains("阿杰") && shown.contains("图案很好看"));

		// Each arrow moves the pager one page and may load that page's data, hence the wait.
		detail.findViewById(R.id.arrow_right).performClick();
		TestHost.waitForRequests();
		assertEquals(3, pager.getCurrentItem());
		shown = TestHost.text(detail);
		assertTrue(shown, shown.contains("冰丝速干T恤\n¥159\n45\n"));
		detail.findViewById(R.id.arrow_left).performClick();
		detail.findViewById(R.id.arrow_left).performClick();
		detail.findViewById(R.id.arrow_left).performClick();
		TestHost.waitForRequests();
		assertEquals(0, pager.getCurrentItem());
		// On the first item the left arrow is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.arrow_left).getVisibility());
		assertTrue(TestHost.text(detail).contains("纯棉圆领T恤\n¥59\n12\n"));
	}

	/** the detail page (of the pager's pages) that shows the product */
	private static View page(Activity detail, String name) {
		// Looks through the pager's current child views by the name shown in text_intro. The pager
		// keeps only pages near the current item as children, so the product must be within that
		// range, or the AssertionError is thrown.
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View p = pager.getChildAt(i);
			if (name.equals(((TextView) p.findViewById(R.id.text_intro)).getText().toString()))
				return p;
		}
		throw new AssertionError("no page " + name);
	}

	private static String likes(Activity detail, String name) {
		return ((TextView) page(detail, name).findViewById(R.id.text_like)).getText().toString();
	}

	@Test
	public void likeAsksToLogInThenLikesAndUnlikesWithCounts() {
		Chaogou_ProductDetailActivity detail = open(Chaogou_ProductDetailActivity.class,
				new Intent().putExtra("photoid", "5003"));
		// Logged out, the like is still sent to the server, and the detail page then opens the
		// log-in screen.
		page(detail, "印花宽松T恤").findViewById(R.id.btn_like).performClick();
		TestHost.waitForRequests();
		assertRequest("PhotoLove", "buy.shop.example/ws/PhotoLove.aspx?photoid=5003&act=love");
		Chaogou_LoginActivity login = follow(detail, Chaogou_LoginActivity.class);
		((EditText) login.findViewById(R.id.edit_username)).setText("13800138000");
		((EditText) login.findViewById(R.id.edit_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestHost.waitForRequests();
		assertTrue(login.isFinishing());
		// The count stays at 8 after logging in: the refused like is not repeated on its own.
		assertEquals("8", likes(detail, "印花宽松T恤"));

		page(detail, "印花宽松T恤").findViewById(R.id.btn_like).performClick();
		TestHost.waitForRequests();
		// The second tap, now logged in, adds a like and raises the count to 9.
		assertEquals("9", likes(detail, "印花宽松T恤"));
		// the server keeps it: a new visit shows the count and the user's like
		Chaogou_ProductDetailActivity again = open(Chaogou_ProductDetailActivity.class,
				new Intent().putExtra("photoid", "5003"));
		// A fresh detail page shows the stored count. Because the server records this user's like,
		// the next tap sends act=unlove.
		assertEquals("9", likes(again, "印花宽松T恤"));
		page(again, "印花宽松T恤").findViewById(R.id.btn_like).performClick();
		TestHost.waitForRequests();
		assertRequest("PhotoLove", "photoid=5003&act=unlove");
		assertEquals("8", likes(again, "印花宽松T恤"));
		assertEquals("8", likes(open(Chaogou_ProductDetailActivity.class, new Intent().putExtra("photoid", "5003")),
				"印花宽松T恤"));
	}

	@Test
	public void historyKeepsTheTenNewestAndAnEmptyKeywordIsRefused() {
		Chaogou_BabyActivity baby = goodsTab();
		// A keyword of only spaces is refused with a dialog and starts no search.
		search(baby, "   ");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("请输入内容", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(baby).getNextStartedActivity());
		dialog.dismiss();

		// Eleven keywords are searched. The history keeps ten, newest first, so 关键词1 is dropped
		// and 关键词2 is last.
		for (int i = 1; i <= 11; i++) {
			search(baby, "关键词" + i);
			started(baby, Chaogou_ProductListActivity.class);
		}
		baby.findViewById(R.id.searchkey).performClick();
		ListView history = (ListView) baby.findViewById(R.id.list_record);
		assertEquals(10, history.getAdapter().getCount());
		assertEquals("关键词11", ((KeyWords) history.getAdapter().getItem(0)).getName());
		assertEquals("关键词2", ((KeyWords) history.getAdapter().getItem(9)).getName());
		// a keyword already kept is searched but not kept twice
		search(baby, "关键词5");
		assertEquals("关键词5", started(baby, Chaogou_ProductListActivity.class).getStringExtra("searchKey"));
		baby.findViewById(R.id.searchkey).performClick();
		assertEquals(10, history.getAdapter().getCount());
		assertEquals("关键词11", ((KeyWords) history.getAdapter().getItem(0)).getName());
	}

	@Test
	public void anEmptyPageEndsThePaging() {
		Chaogou_ProductListActivity found = open(Chaogou_ProductListActivity.class,
				new Intent().putExtra("searchKey", "T恤").putExtra("isSearch", true));
		assertEquals(4, prices(found).size());
		// Page 2 adds two products, giving six.
		pageDown(found);
		assertEquals(6, prices(found).size());
		pageDown(found);
		// Page 3 comes back empty: a toast says it was the last page and nothing is added.
		assertRequest("PubulData", "pageno=3&ClassID=&SortID=0&priceID=0&tagID=&SmallClassID=&searchKey=" + enc("T恤"));
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
		assertEquals(6, prices(found).size());
		String before = TestHost.server.requests().toString();
		pageDown(found);
		// Splitting the request log on PubulData gives the same number of pieces before and after,
		// so one more drag sent no request: paging stays stopped.
		assertEquals(before.split("PubulData").length, TestHost.server.requests().toString().split("PubulData").length);
	}

	/**
	 * a page that fails (server error, empty body, an error page) ends the loading with a message;
	 * the next scroll loads that page again
	 */
	private static void failedPagesAreLoadedAgain(Activity a) {
		// Each failure is set on this path only.
		String path = "/AjaxBuess/PubulData.ashx";
		assertEquals(4, prices(a).size());
		// Three rounds of page 2: a 500 status, then an empty body, then an HTML error page with
		// status 200.
		for (int i = 0; i < 3; i++) {
			if (i == 0)
				TestHost.server.fail(path, 500);
			else
				TestHost.server.answerText(path, i == 1 ? "" : "<html><body>502 Bad Gateway</body></html>");
			pageDown(a);
			// Every round asks for page 2 again, since a failed page is not counted as loaded.
			assertTrue(lastRequest(path), lastRequest(path).contains("pageno=2&"));
			// No progress dialog may still be showing after a failure. The generic error dialog is
			// shown instead, and the four rows already loaded stay.
			for (Dialog d : ShadowDialog.getShownDialogs())
				assertTrue(!(d instanceof ProgressDialog) || !d.isShowing());
			assertEquals(a.getString(R.string.chaogou_generic_error),
					shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
			ShadowDialog.getLatestDialog().dismiss();
			assertEquals(4, prices(a).size());
			// Restores the server's normal answers before the next round.
			TestHost.server.reset();
		}
		pageDown(a);
		assertTrue(lastRequest(path), lastRequest(path).contains("pageno=2&"));
		// With the server answering normally, the same page 2 now loads and adds its two products.
		assertEquals(6, prices(a).size());
	}

	@Test
	public void productListLoadsAFailedPageAgain() {
		// The same failure rounds run on both waterfall screens: the keyword product list here,
		// the class result list below.
		failedPagesAreLoadedAgain(open(Chaogou_ProductListActivity.class,
				new Intent().putExtra("searchKey", "T恤").putExtra("isSearch", true)));
	}

	@Test
	public void resultListLoadsAFailedPageAgain() {
		failedPagesAreLoadedAgain(open(Chaogou_SearchResultActivity.class, new Intent()
				.putExtra("ClassID", "1014").putExtra("SmallClassID", "1015").putExtra("tagID", "101")));
	}

	@Test
	public void searchKeysAreSentWholeAndMissingIdsEmpty() {
		Chaogou_ProductListActivity found = open(Chaogou_ProductListActivity.class,
				new Intent().putExtra("searchKey", "T恤 衬衫").putExtra("isSearch", true));
		// The space in the keyword is sent as + and the rest as UTF-8 percent escapes, so the key
		// arrives as one phrase. No product has that name, so the list is empty.
		assertRequest("PubulData", "pageno=1&ClassID=&SortID=0&priceID=0&tagID=&SmallClassID=&searchKey=T%E6%81%A4+%E8%A1%AC%E8%A1%AB");
		// no product is called so
		assertEquals("[]", prices(found).toString());

		// The result list also takes a searchKey alone. The ids it was not given are sent empty.
		Chaogou_SearchResultActivity result = open(Chaogou_SearchResultActivity.class,
				new Intent().putExtra("searchKey", "连衣裙"));
		assertRequest("PubulData", "shop.example/AjaxBuess/PubulData.ashx?pageno=1&ClassID=&SortID=0&priceID=0"
				+ "&tagID=&SmallClassID=&searchKey=" + enc("连衣裙"));
		assertEquals("[¥199, ¥329]", prices(result).toString());
	}

	/** the threads named Timer-... that run now */
	private static Set<Thread> timers() {
		// java.util.Timer names its thread Timer- followed by a number, so this collects the live
		// timer threads.
		Set<Thread> t = new HashSet<Thread>();
		for (Thread th : Thread.getAllStackTraces().keySet())
			if (th.getName().startsWith("Timer-") && th.isAlive())
				t.add(th);
		return t;
	}

	@Test
	public void homeStopsItsBannerTimerWhenClosed() throws InterruptedException {
		Set<Thread> before = timers();
		ActivityController<Chaogou_HomeActivity> home = Robolectric.buildActivity(Chaogou_HomeActivity.class).setup();
		TestHost.waitForRequests();
		Set<Thread> started = timers();
		// Removing the threads that existed before leaves only the ones the home screen started:
		// exactly one, for the banner.
		started.removeAll(before);
		assertEquals(1, started.size());
		home.pause().stop().destroy();
		Thread timer = started.iterator().next();
		// The timer must end once the activity is destroyed. join waits up to two seconds so the
		// test cannot hang.
		timer.join(2000);
		assertTrue(!timer.isAlive());
	}

	@Test
	public void aProductOfUnknownWidthIsListed() {
		// 拼装积木套装 has no original width (0)
		Chaogou_SearchResultActivity toys = open(Chaogou_SearchResultActivity.class,
				new Intent().putExtra("ClassID", "1194"));
		// The product whose original width is 0 is listed alongside the other.
		assertEquals("[¥129, ¥89]", prices(toys).toString());
	}
}
