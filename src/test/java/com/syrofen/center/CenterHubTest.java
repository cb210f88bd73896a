/*
 * Robolectric tests of the hub's start screen, home screen and its blocks, settings, person center
 * and back-key exit, run against the test server. Most tests build home through home(), which runs
 * the lifecycle and waits for its requests; they then click views, and click or tap checks which
 * activity the click started and returns its Intent so extras can be read or the screen opened
 * with TestHost.open. State is shared through CityHandler preferences, LoginHandler,
 * Constant.BackKeyCount, HubEndpoints.latestVersion and the server's fail and answer overrides, so
 * setUp resets city and back count, and tests call server.reset to lift a failure. Screens that
 * return results are driven by pausing the caller's controller, working the child screen, feeding
 * its result back, then resuming.
 */
package com.syrofen.center;

import static com.syrofen.TestHost.lastRequest;
import static com.syrofen.TestHost.login;
import static com.syrofen.TestHost.open;
import static com.syrofen.TestHost.started;
import static com.syrofen.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.syrofen.R;
import com.syrofen.TestHost;
import com.syrofen.android.activity.Center_AboutActivity;
import com.syrofen.android.activity.Center_ClassDetailActivity;
import com.syrofen.android.activity.Center_ClassInfoActivity;
import com.syrofen.android.activity.Center_HomeActivity;
import com.syrofen.android.activity.Center_MyPublishActivity;
import com.syrofen.android.activity.Center_PersonCenterActivity;
import com.syrofen.android.activity.Center_QRCodeActivity;
import com.syrofen.android.activity.Center_SettingActivity;
import com.syrofen.android.activity.Center_VersionUp;
import com.syrofen.android.activity.Center_WelcomeActivity;
import com.syrofen.android.bean.ImageCacheBean;
import com.syrofen.android.common.CacheHandler;
import com.syrofen.android.common.CityHandler;
import com.syrofen.android.common.Classify;
import com.syrofen.android.common.Constant;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.chaogou.android.activity.Chaogou_HomeActivity;
import com.syrofen.chaogou.android.activity.Chaogou_ProductDetailActivity;
import com.syrofen.chaogou.android.activity.Chaogou_ProductListActivity;
import com.syrofen.fangchan.android.activity.Fangchan_CityListActivity;
import com.syrofen.fangchan.android.activity.Fangchan_HomeActivity;
import com.syrofen.fangchan.android.activity.Fangchan_HouseListActivity;
import com.syrofen.fangchan.android.activity.Fangchan_HouseSearchActivity;
import com.syrofen.mango.android.activity.Mango_FeedBackActivity;
import com.syrofen.mango.android.activity.Mango_InviteFriendActivity;
import com.syrofen.mango.android.activity.Mango_LoginActivity;
import com.syrofen.mango.android.activity.Mango_RegistActivity;
import com.syrofen.mango.android.activity.Mango_SyrofenProductActivity;
import com.syrofen.mango.android.activity.Mango_WebViewActivity;
import com.syrofen.xinwen.android.activity.Xinwen_SyrofenXinwenActivity;
import com.syrofen.xinwen.android.activity.Xinwen_XinwenDetailActivity;

import replacement.HubEndpoints;
import replacement.ReplacementServer;

/** the hub: start (J1), home and its blocks (J2-J11), settings (J21), person center (J22), leaving (J23) */
@RunWith(RobolectricTestRunner.class)
public class CenterHubTest {
	/**
	 * Path of the home data request, used both to match requests and to make the server fail or
	 * answer with fixed text.
	 */
	private static final String HOME = "/app_api/shouye.aspx";

	@Before
	public void setUp() {
		TestHost.setUp();
		// CityHandler keeps its preferences across tests: start each one in Shanghai
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		CityHandler.getInstance(a).setScanCity("上海");
		CityHandler.getInstance(a).setCityId("439");
		// J3 checks that this change flag is false again after home reloads for a new city.
		CityHandler.getInstance(a).setChangeCity(false);
		// BackKeyCount is static and outlives a test; at 0 the first back press in J23 shows the
		// toast instead of leaving.
		Constant.BackKeyCount = 0;
	}

	private static ActivityController<Center_HomeActivity> home() {
		// setup() runs create, start and resume; waiting for the requests lets the home data
		// arrive before any assertion. The controller is returned so tests can pause and resume
		// home around child screens.
		ActivityController<Center_HomeActivity> c = Robolectric.buildActivity(Center_HomeActivity.class).setup();
		TestHost.waitForRequests();
		return c;
	}

	/** the activity the click started, checked to be of the class */
	private static Intent click(Activity from, View v, Class<?> expected) {
		v.performClick();
		return started(from, expected);
	}

	private static Intent tap(Activity from, AdapterView<?> list, int position, Class<?> expected) {
		list.performItemClick(list.getChildAt(position), position, position);
		return started(from, expected);
	}

	private static boolean requested(String part) {
		// True when a recorded request contains part; an empty lastRequest result is taken as no
		// such request.
		return !lastRequest(part).isEmpty();
	}

	/** the user's confirm of the latest alert dialog */
	private static void confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Asserting isShowing keeps the test from clicking a dialog left over from earlier steps.
		assertTrue(d.isShowing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The condition is already true, so idleUntil is used only to let queued main-thread work
		// run after the click.
		TestHost.idleUntil(() -> true);
	}

	// J1
	@Test
	public void startOffersNewerVersionAndDownloadsIt() {
		// 1.1 is newer than the installed 1.0, so start shows the update dialog.
		HubEndpoints.latestVersion = "1.1";
		Center_WelcomeActivity welcome = open(Center_WelcomeActivity.class, new Intent());
		assertTrue(requested("mango.sample.example/app_api/Sample_Center_Version_New.aspx?id=7"));
		assertEquals("提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("下拉刷新"));
		// Confirming starts Center_VersionUp with the apk URL and still moves on to home,
		// finishing the welcome screen.
		confirm();
		Intent service = shadowOf(welcome).getNextStartedService();
		assertEquals(Center_VersionUp.class.getName(), service.getComponent().getClassName());
		assertEquals("http://mango.sample.example/download/center_syrofen.apk", service.getStringExtra("url"));
		started(welcome, Center_HomeActivity.class);
		assertTrue(welcome.isFinishing());

		// The recorded service intent is run by hand with startId 1; the download lands in the
		// external files folder, and the test waits until its length equals ReplacementServer.APK,
		// i.e. the whole file.
		Robolectric.buildService(Center_VersionUp.class, service).create().startCommand(0, 1);
		final File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "center_syrofen.apk");
		assertTrue(TestHost.idleUntil(() -> apk.length() == ReplacementServer.APK.length));
	}

	// J1 rule: the current version goes straight on to home
	@Test
	public void startGoesHomeWhenUpToDate() {
		Center_WelcomeActivity welcome = open(Center_WelcomeActivity.class, new Intent());
		// When the latest version equals the installed one, no dialog is created at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		started(welcome, Center_HomeActivity.class);
		assertTrue(welcome.isFinishing());
	}

	// J1 rules: a failed check goes on to home; versions compare part by part as numbers
	@Test
	public void startGoesHomeWhenTheCheckFailsAndComparesVersionNumbers() {
		// A 500 on the version check goes on to home; below, an HTML body where a version is
		// expected does the same.
		TestHost.server.fail("/app_api/Sample_Center_Version_New.aspx", 500);
		Center_WelcomeActivity welcome = open(Center_WelcomeActivity.class, new Intent());
		started(welcome, Center_HomeActivity.class);
		assertTrue(welcome.isFinishing());
		TestHost.server.reset();
		TestHost.server.answerText("/app_api/Sample_Center_Version_New.aspx", "<html><body>502 Bad Gateway</body></html>");
		welcome = open(Center_WelcomeActivity.class, new Intent());
		started(welcome, Center_HomeActivity.class);
		assertTrue(welcome.isFinishing());

		TestHost.server.reset();
		// Installed 1.9 against latest 1.10: compared as text "1.9" sorts after "1.10" and no
		// update would show; compared part by part 9 < 10, so the dialog shows and welcome stays
		// open.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.syrofen").versionName = "1.9";
		HubEndpoints.latestVersion = "1.10";
		welcome = open(Center_WelcomeActivity.class, new Intent());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(welcome.isFinishing());
	}

	// J2
	@Test
	public void homeShowsTheCityAndKeepsOfflineCopiesOfItsImages() {
		ActivityController<Center_HomeActivity> c = home();
		Center_HomeActivity home = c.get();
		// The home request carries areaid=439 from setUp.
		assertTrue(requested("m.portal.example" + HOME + "?areaid=439"));
		assertEquals("上海", text(home, R.id.myLocation));
		// blocks from the shop, news, housing and the personal spaces
		assertEquals("上衣", text(home, R.id.txt_num1));
		assertEquals("市区新增三条公交线路 下周一起试运行", text(home, R.id.txt_xinwen));
		String shown = TestHost.text(home);
		assertTrue(shown, shown.contains("尖头细跟高跟鞋  ￥269") && shown.contains("出租房") && shown.contains("户外活动"));
		// Home images are requested with a time= parameter appended.
		assertTrue(requested("img.shop.example/photo/5004.jpg?time="));

		// leaving home hands the image addresses to CacheHandler, which keeps a copy of each
		c.pause();
		// Pausing home starts CacheHandler with an ImageCacheBean mapping Classify.Tags to image
		// URLs; the first entry is stored without the time= parameter.
		Intent cacheIntent = shadowOf(home).getNextStartedService();
		assertEquals(CacheHandler.class.getName(), cacheIntent.getComponent().getClassName());
		ImageCacheBean cache = (ImageCacheBean) cacheIntent.getSerializableExtra("url");
		String first = cache.getHsHashMap().get(Classify.Tags[0]);
		assertEquals("http://img.shop.example/photo/5004.jpg", first);
		// The service is run by hand; its copy is written to Constant.HCACHE plus the tag, and the
		// test waits until that file is not empty.
		Robolectric.buildService(CacheHandler.class, cacheIntent).create().startCommand(0, 1);
		final File copy = new File(Constant.HCACHE + Classify.Tags[0]);
		assertTrue(TestHost.idleUntil(() -> copy.length() > 0));

		// an image that does not answer is shown from its copy
		TestHost.server.fail("/photo/5004.jpg", 404);
		// A new home instance, with the image now answering 404, shows a BitmapDrawable taken from
		// that copy.
		Center_HomeActivity again = home().get();
		ImageView img = (ImageView) again.findViewById(R.id.img_num1);
		assertTrue(String.valueOf(img.getDrawable()), img.getDrawable() instanceof BitmapDrawable);
	}

	// J2 error path
	@Test
	public void failedHomeRequestShowsErrorAndEndsThePull() {
		TestHost.server.fail(HOME, 500);
		Center_HomeActivity home = home().get();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// With the home request failing, the blocks stay empty.
		assertEquals("", text(home, R.id.txt_num1));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		View pull = home.findViewById(R.id.pull_refresh);
		TestHost.pull(pull, true);
		// The pull's progress view is visible until the reply; after the failed reply it is hidden
		// and the error dialog shows again, so an error still ends the pull.
		assertEquals(View.VISIBLE, pull.findViewById(R.id.pull_to_refresh_progress).getVisibility());
		TestHost.waitForRequests();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(View.GONE, pull.findViewById(R.id.pull_to_refresh_progress).getVisibility());

		// once the server answers again a pull fills the blocks
		TestHost.server.reset();
		TestHost.pull(pull, true);
		TestHost.waitForRequests();
		assertEquals("上衣", text(home, R.id.txt_num1));
		assertEquals(View.GONE, pull.findViewById(R.id.pull_to_refresh_progress).getVisibility());
	}

	// J3
	@Test
	public void changingTheCityReloadsHome() {
		ActivityController<Center_HomeActivity> c = home();
		Center_HomeActivity home = c.get();
		home.findViewById(R.id.city_lay).performClick();
		// city_lay starts the city list for a result with request code 100; home is paused as it
		// would be when covered.
		ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Fangchan_CityListActivity.class.getName(), forResult.intent.getComponent().getClassName());
		assertEquals(100, forResult.requestCode);
		c.pause();

		Fangchan_CityListActivity cities = open(Fangchan_CityListActivity.class, forResult.intent);
		AdapterView<?> list = (AdapterView<?>) cities.findViewById(R.id.cityList);
		int beijing = -1;
		// Beijing is found by its adapter item, so the test does not depend on the list order.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("北京".equals(list.getAdapter().getItem(i)))
				beijing = i;
		list.performItemClick(list.getChildAt(beijing), beijing, beijing);
		assertTrue(cities.isFinishing());
		// Picking a city finishes the list with result code 500.
		assertEquals(500, shadowOf(cities).getResultCode());

		// The result goes back with the original request intent and the list's result intent; on
		// resume home reloads with areaid=52 and clears the change flag.
		shadowOf(home).receiveResult(forResult.intent, 500, shadowOf(cities).getResultIntent());
		c.resume();
		TestHost.waitForRequests();
		assertEquals("北京", text(home, R.id.myLocation));
		assertTrue(requested(HOME + "?areaid=52"));
		assertFalse(CityHandler.getInstance(home).getChangeCity());
		// Beijing's listings: rent, then sale, then the types without listings
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.fangchan);
		assertEquals("日租短租房", ((TextView) rows.getChildAt(0).findViewById(R.id.item4_hf)).getText().toString());
		// The housing link on the reloaded home carries areaid 52.
		Intent link = click(home, rows.getChildAt(0).findViewById(R.id.item1_hf), Fangchan_HouseListActivity.class);
		assertEquals("52", link.getStringExtra("areaid"));
		// the menu's local page follows the city too
		home.findViewById(R.id.menu_img).performClick();
		// Menu cell 3 is the local web page; its URL takes areaid=52 from the new city.
		AdapterView<?> menu = (AdapterView<?>) home.findViewById(R.id.menu_lay).findViewById(R.id.gridView);
		assertEquals("http://m.portal.example/shenghuofuwu/wap_allInfo.aspx?areaid=52",
				tap(home, menu, 3, Mango_WebViewActivity.class).getStringExtra("url"));
	}

	// J4
	@Test
	public void searchIconOpensHouseSearch() {
		Center_HomeActivity home = home().get();
		Intent search = click(home, home.findViewById(R.id.search_img), Fangchan_HouseSearchActivity.class);
		open(Fangchan_HouseSearchActivity.class, search);
	}

	// J5
	@Test
	public void portalMenuOpensSectionsAndWebPages() {
		Center_HomeActivity home = home().get();
		View menu = home.findViewById(R.id.menu_lay);
		home.findViewById(R.id.menu_img).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		AdapterView<?> grid = (AdapterView<?>) menu.findViewById(R.id.gridView);
		// The menu grid has 23 cells: cell 4 opens the news section, cell 10 the personal section,
		// cell 3 a web page with its title and a URL holding areaid=439.
		assertEquals(23, grid.getAdapter().getCount());
		tap(home, grid, 4, Xinwen_SyrofenXinwenActivity.class);
		tap(home, grid, 10, com.syrofen.mango.android.activity.Mango_SyrofenMangoActivity.class);
		Intent web = tap(home, grid, 3, Mango_WebViewActivity.class);
		assertEquals("同城信息", web.getStringExtra("title"));
		Mango_WebViewActivity page = open(Mango_WebViewActivity.class, web);
		assertEquals("http://m.portal.example/shenghuofuwu/wap_allInfo.aspx?areaid=439",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// Tapping cell 0 hides the menu; only the visibility is checked here.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(View.GONE, menu.getVisibility());
	}

	// J6
	@Test
	public void headerRegistersLogsInAndLogsOut() {
		ActivityController<Center_HomeActivity> c = home();
		Center_HomeActivity home = c.get();
		home.findViewById(R.id.menu_img).performClick();
		click(home, home.findViewById(R.id.regist_hmenu), Mango_RegistActivity.class);
		Intent login = click(home, home.findViewById(R.id.login_hmenu), Mango_LoginActivity.class);
		// Home is paused before login and resumed after, and on resume the header shows the user's
		// name and the log-out label.
		c.pause();
		login(login, "13800138000", "123456");
		c.resume();
		assertEquals("芒果达人", text(home, R.id.regist_hmenu));
		assertEquals("退出", text(home, R.id.login_hmenu));
		home.findViewById(R.id.regist_hmenu).performClick();
		// While logged in, the first header button starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());

		// Logged in, login_hmenu logs out after the confirm, and both labels return to register
		// and log in.
		home.findViewById(R.id.login_hmenu).performClick();
		confirm();
		assertFalse(LoginHandler.getInstance(home).isLogin());
		assertEquals("注册", text(home, R.id.regist_hmenu));
		assertEquals("登录", text(home, R.id.login_hmenu));
	}

	// J7
	@Test
	public void quickEntryPagerOpensSectionsAndLists() {
		Center_HomeActivity home = home().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		AdapterView<?> first = (AdapterView<?>) pager.getChildAt(0).findViewById(R.id.gridView);
		// On the pager's first page, cell 2 opens the class info screen with pagerTag 5 (jobs) and
		// cell 1 opens the housing home.
		assertEquals(5, tap(home, first, 2, Center_ClassInfoActivity.class).getIntExtra("pagerTag", 0));
		tap(home, first, 1, Fangchan_HomeActivity.class);

		pager.setCurrentItem(1);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.point_lay);
		// Moving to page 1 gives dot 1 the focused drawable.
		assertEquals(R.drawable.center_point_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		AdapterView<?> second = (AdapterView<?>) pager.getChildAt(1).findViewById(R.id.gridView);
		Intent groupBuy = tap(home, second, 0, Center_ClassDetailActivity.class);
		// Second page, cell 0 opens the class list for category 31; its request goes through
		// GetInfoListByType and the list has one row.
		assertEquals("31", groupBuy.getStringExtra("category"));
		Center_ClassDetailActivity list = open(Center_ClassDetailActivity.class, groupBuy);
		assertTrue(requested("GetInfoListByType.aspx?areaid=439&category=31&Page=1"));
		assertEquals(1, ((AdapterView<?>) list.findViewById(R.id.listView)).getAdapter().getCount());
	}

	// J8
	@Test
	public void shoppingBlockOpensShopListsAndProducts() {
		Center_HomeActivity home = home().get();
		click(home, home.findViewById(R.id.chgou_title), Chaogou_HomeActivity.class);
		Intent list = click(home, home.findViewById(R.id.img_num1), Chaogou_ProductListActivity.class);
		// img_num1 carries the shop's class and small class ids and the title shown in txt_num1;
		// img_num6 likewise takes its title from txt_num6.
		assertEquals("1014", list.getStringExtra("ClassID"));
		assertEquals("1015", list.getStringExtra("SmallClassID"));
		assertEquals("上衣", list.getStringExtra("title"));
		Intent sixth = click(home, home.findViewById(R.id.img_num6), Chaogou_ProductListActivity.class);
		assertEquals(text(home, R.id.txt_num6), sixth.getStringExtra("title"));
		open(Chaogou_ProductListActivity.class, list);
		// The product list asks for page 1 of ClassID 1014.
		assertTrue(requested("PubulData.ashx?pageno=1&ClassID=1014"));

		Intent product = tap(home, (AdapterView<?>) home.findViewById(R.id.chaogou), 0, Chaogou_ProductDetailActivity.class);
		// Row 0 of the shop block opens product 5012.
		assertEquals("5012", product.getStringExtra("photoid"));
	}

	// J9
	@Test
	public void newsBlockOpensArticlesAndTabs() {
		Center_HomeActivity home = home().get();
		Intent headline = click(home, home.findViewById(R.id.img_xinwen), Xinwen_XinwenDetailActivity.class);
		// The headline image opens article 1024.
		assertEquals("1024", headline.getStringExtra("id"));
		AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.xinwen);
		assertEquals("夏日清爽妆容小技巧", list.getAdapter().getItem(3).toString());
		Intent beauty = tap(home, list, 3, Xinwen_XinwenDetailActivity.class);
		assertEquals("8001", beauty.getStringExtra("id"));
		// Item 3 is a beauty article, opened with tag 1; news rows are opened with tag -1.
		assertEquals(1, beauty.getIntExtra("tag", 0));
		// a news link after a beauty link opens the news article again
		Intent news = tap(home, list, 0, Xinwen_XinwenDetailActivity.class);
		assertEquals(-1, news.getIntExtra("tag", 0));
		open(Xinwen_XinwenDetailActivity.class, news);
		// The news row's detail request asks for id 1023.
		assertTrue(requested("/news/app_api/GetNewsDetalById.aspx?id=1023"));

		LinearLayout tabs = (LinearLayout) home.findViewById(R.id.linearLayout);
		// The tab strip has 16 children; child 2 opens the news section with pageid 2.
		assertEquals(16, tabs.getChildCount());
		assertEquals(2, click(home, tabs.getChildAt(2), Xinwen_SyrofenXinwenActivity.class).getIntExtra("pageid", 0));
	}

	// J9: the focus tab shows the headlines of the latest load
	@Test
	public void focusTabShowsTheLatestHeadlines() {
		// The fixed reply has two focus items; row 0 of the list shows the second, as the first
		// feeds the headline.
		TestHost.server.answerText(HOME, "{\"jiaodian\":[{\"title\":\"Old headline\",\"linkurl\":\"http://m.portal.example/news/show.aspx?id=1\"},"
				+ "{\"title\":\"Old row\",\"linkurl\":\"http://m.portal.example/news/show.aspx?id=2\"}]}");
		Center_HomeActivity home = home().get();
		AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.xinwen);
		assertEquals("Old row", list.getAdapter().getItem(0).toString());
		TestHost.server.reset();
		TestHost.pull(home.findViewById(R.id.pull_refresh), true);
		TestHost.waitForRequests();
		// After the server is reset, a pull replaces the rows with the fresh data, and tapping tab
		// 0 (focus) keeps those latest rows instead of the first load's.
		assertEquals("国际航线恢复增班 暑期出行选择增多", list.getAdapter().getItem(0).toString());
		((LinearLayout) home.findViewById(R.id.linearLayout)).getChildAt(0).performClick();
		assertEquals("国际航线恢复增班 暑期出行选择增多", list.getAdapter().getItem(0).toString());
	}

	// J10
	@Test
	public void personalSpaceTabsOpenTheirSpaces() {
		Center_HomeActivity home = home().get();
		Intent space = click(home, home.findViewById(R.id.img_jiaoyou_num0), Mango_WebViewActivity.class);
		// Space 0 opens a web page for uid 2001; after switching tabs with text_hunlian_j, space 4
		// opens uid 2015.
		assertEquals("http://friends.portal.example/space.aspx?uid=2001", space.getStringExtra("url"));
		assertEquals("个人空间", space.getStringExtra("title"));
		home.findViewById(R.id.text_hunlian_j).performClick();
		space = click(home, home.findViewById(R.id.img_jiaoyou_num4), Mango_WebViewActivity.class);
		assertEquals("http://friends.portal.example/space.aspx?uid=2015", space.getStringExtra("url"));
	}

	// J11
	@Test
	public void classifiedBlocksOpenSectionsAndLists() {
		Center_HomeActivity home = home().get();
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.fangchan);
		View housing = rows.getChildAt(0);
		assertEquals("出租房", ((TextView) housing.findViewById(R.id.item1_hf)).getText().toString());
		Intent houses = click(home, housing.findViewById(R.id.item2_hf), Fangchan_HouseListActivity.class);
		// Row 0 is housing: item2 opens the house list with adtype 152, the city's areaid 439 and
		// the type name; img_lay opens the housing home.
		assertEquals("152", houses.getStringExtra("adtype"));
		assertEquals("439", houses.getStringExtra("areaid"));
		assertEquals("二手房出售", houses.getStringExtra("adtypeN"));
		click(home, housing.findViewById(R.id.img_lay), Fangchan_HomeActivity.class);

		View dating = rows.getChildAt(3);
		// Row 3's first item opens the class list with pagerTag 4, the label and category 18; that
		// list has 2 rows, and the row's img_lay opens class info with pagerTag 4.
		Intent list = click(home, dating.findViewById(R.id.item1_hf), Center_ClassDetailActivity.class);
		assertEquals(4, list.getIntExtra("pagerTag", 0));
		assertEquals("户外活动", list.getStringExtra("txt"));
		assertEquals("18", list.getStringExtra("category"));
		Center_ClassDetailActivity detail = open(Center_ClassDetailActivity.class, list);
		assertEquals(2, ((AdapterView<?>) detail.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals(4, click(home, dating.findViewById(R.id.img_lay), Center_ClassInfoActivity.class).getIntExtra("pagerTag", 0));
	}

	// J21
	@Test
	public void settingsRowsDoTheirWork() throws Exception {
		Center_HomeActivity home = home().get();
		Intent tab = click(home, home.findViewById(R.id.relat5), Center_SettingActivity.class);
		// Settings is built with its own controller so it can be paused and resumed around login.
		ActivityController<Center_SettingActivity> c = Robolectric.buildActivity(Center_SettingActivity.class, tab).setup();
		Center_SettingActivity s = c.get();
		assertEquals("登录", text(s, R.id.login_or_exit));
		// Logged out, invite-a-friend starts the login screen.
		click(s, s.findViewById(R.id.layout_invite_friend), Mango_LoginActivity.class);
		s.findViewById(R.id.layout_login).performClick();
		ShadowActivity.IntentForResult login = shadowOf(s).getNextStartedActivityForResult();
		// The login row starts login for a result with request code 103; after login, result 500
		// with no data and a resume, the user's name and text_exit_more are shown.
		assertEquals(103, login.requestCode);
		c.pause();
		login(login.intent, "13800138000", "123456");
		shadowOf(s).receiveResult(login.intent, 500, null);
		c.resume();
		assertEquals("芒果达人", text(s, R.id.login_or_exit));
		assertEquals(View.VISIBLE, s.findViewById(R.id.text_exit_more).getVisibility());

		// Logged in, invite-a-friend opens the invite screen.
		click(s, s.findViewById(R.id.layout_invite_friend), Mango_InviteFriendActivity.class);
		click(s, s.findViewById(R.id.layout_product_syrofen), Mango_SyrofenProductActivity.class);
		Intent help = click(s, s.findViewById(R.id.layout_help), Mango_WebViewActivity.class);
		assertEquals("http://about.sample.example/help/", help.getStringExtra("url"));
		Center_AboutActivity about = open(Center_AboutActivity.class,
				click(s, s.findViewById(R.id.layout_aboutme), Center_AboutActivity.class));
		// About shows the installed version name.
		assertEquals("版本：1.0", text(about, R.id.versionNum));
		click(s, s.findViewById(R.id.layout_feedback), Mango_FeedBackActivity.class);
		Center_QRCodeActivity qr = open(Center_QRCodeActivity.class,
				click(s, s.findViewById(R.id.layout_qrcode), Center_QRCodeActivity.class));
		qr.findViewById(R.id.btn_back).performClick();
		assertTrue(qr.isFinishing());

		s.findViewById(R.id.layout_judge).performClick();
		assertEquals("market://details?id=com.syrofen", shadowOf(s).getNextStartedActivity().getDataString());
		s.findViewById(R.id.layout_push_friend).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		// The share dialog's grid holds 4 entries.
		assertTrue(((AdapterView<?>) share.findViewById(R.id.gridView)).getAdapter().getCount() == 4);
		share.dismiss();
		s.findViewById(R.id.layout_call_phone).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.call_phone).performClick();
		Intent call = shadowOf(s).getNextStartedActivity();
		// ACTION_CALL places the call at once, unlike the ACTION_DIAL of the listing screens.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-55501234", call.getDataString());

		// clear pictures empties the album folder
		File album = new File(Constant.initCachePath() + "/album/");
		album.mkdirs();
		File picture = new File(album, "1.jpg");
		assertTrue(picture.createNewFile());
		s.findViewById(R.id.layout_clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.clear_phone).performClick();
		// The file is checked only once the success toast has appeared.
		assertTrue(TestHost.idleUntil(() -> s.getString(R.string.mango_text_clear_success).equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(picture.exists());

		s.findViewById(R.id.btn_switch).performClick();
		// The switch starts on: the first click sets the off background and the second sets it
		// back on.
		assertEquals(R.drawable.center_button_off,
				shadowOf(s.findViewById(R.id.btn_switch).getBackground()).getCreatedFromResId());
		s.findViewById(R.id.btn_switch).performClick();
		assertEquals(R.drawable.center_button_on,
				shadowOf(s.findViewById(R.id.btn_switch).getBackground()).getCreatedFromResId());

		s.findViewById(R.id.layout_login).performClick();
		// Logged in, the login row logs out after the confirm.
		confirm();
		assertFalse(LoginHandler.getInstance(s).isLogin());
		assertEquals("登录", text(s, R.id.login_or_exit));
	}

	// J22
	@Test
	public void personCenterTabLogsInAndOut() {
		Center_HomeActivity home = home().get();
		Intent tab = click(home, home.findViewById(R.id.relat2), Center_PersonCenterActivity.class);
		assertEquals(1, tab.getIntExtra("PageIndex", 0));
		// The mask keeps only the REORDER_TO_FRONT bit, which brings an existing instance of the
		// screen forward instead of stacking a new one.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, tab.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		ActivityController<Center_PersonCenterActivity> c = Robolectric.buildActivity(Center_PersonCenterActivity.class, tab).setup();
		Center_PersonCenterActivity p = c.get();
		// Logged out, layout_nologin is shown; after login and a resume, layout_logining shows the
		// user's name instead.
		assertEquals(View.VISIBLE, p.findViewById(R.id.layout_nologin).getVisibility());
		click(p, p.findViewById(R.id.btn_regist), Mango_RegistActivity.class);
		Intent login = click(p, p.findViewById(R.id.btn_login), Mango_LoginActivity.class);
		c.pause();
		login(login, "13800138000", "123456");
		c.resume();
		assertEquals(View.VISIBLE, p.findViewById(R.id.layout_logining).getVisibility());
		assertEquals(View.GONE, p.findViewById(R.id.layout_nologin).getVisibility());
		assertEquals("芒果达人", text(p, R.id.text_username));
		click(p, p.findViewById(R.id.btn_myp), Center_MyPublishActivity.class);

		p.findViewById(R.id.layout_exit).performClick();
		// Exit logs out only after the confirm, then the logged-out layout shows again.
		confirm();
		assertFalse(LoginHandler.getInstance(p).isLogin());
		assertEquals(View.VISIBLE, p.findViewById(R.id.layout_nologin).getVisibility());
	}

	// J23
	@Test
	public void twoBackPressesLeaveTheApp() {
		Center_HomeActivity home = home().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press shows the toast and keeps home open; the second finishes it. This
		// relies on BackKeyCount being 0 from setUp.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
