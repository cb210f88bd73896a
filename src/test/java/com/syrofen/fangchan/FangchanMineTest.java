/*
 * Robolectric tests that drive the housing section's personal-record screens, its More tab and
 * leaving the section, all through real activities. Each test opens a screen with the TestHost or
 * FangchanHost helpers, clicks views, and then follows the activity that the click started. Along
 * the way it answers dialogs and checks lists, intent extras, activity results, logged requests
 * and stored feedback. Steps are order-dependent: a click must come before follow, and
 * waitForRequests must finish before a toast or stored record is checked. The replacement
 * endpoints serve the data, and FangchanEndpoints.latestVersion is a static value that one test
 * changes.
 */
package com.syrofen.fangchan;

import static com.syrofen.TestHost.answer;
import static com.syrofen.TestHost.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.syrofen.R;
import com.syrofen.TestHost;
import com.syrofen.android.common.CityHandler;
import com.syrofen.fangchan.android.activity.Fangchan_AboutActivity;
import com.syrofen.fangchan.android.activity.Fangchan_CityListActivity;
import com.syrofen.fangchan.android.activity.Fangchan_CollectActivity;
import com.syrofen.fangchan.android.activity.Fangchan_FeedBackActivity;
import com.syrofen.fangchan.android.activity.Fangchan_HomeActivity;
import com.syrofen.fangchan.android.activity.Fangchan_HouseDetailActivity;
import com.syrofen.fangchan.android.activity.Fangchan_MoreActivity;
import com.syrofen.fangchan.android.activity.Fangchan_MyActivity;
import com.syrofen.fangchan.android.activity.Fangchan_MyListActivity;
import com.syrofen.fangchan.android.activity.Fangchan_SyrofenProductActivity;
import com.syrofen.fangchan.android.activity.Fangchan_VersionUp;
import com.syrofen.fangchan.android.activity.Fangchan_WelcomeActivity;
import com.syrofen.fangchan.android.db.MyListBean;

import replacement.FangchanEndpoints;
import replacement.FeedbackEndpoints;
import replacement.ReplacementServer;

/** J11-J18: the user's records, the More tab's screens and leaving the section */
@RunWith(RobolectricTestRunner.class)
public class FangchanMineTest {

	/**
	 * Runs before every test with the city name and id pair that the later assertions treat as the
	 * starting city.
	 */
	@Before
	public void setUp() throws Exception {
		FangchanHost.setUp("上海", "439");
	}

	/** presses and releases the back key */
	private static void back(android.app.Activity a) {
		// Both events are needed because Activity only treats back as pressed when the key goes up
		// after a tracked key down; a lone ACTION_UP would be ignored.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void myRecordsListViewedCollectedAndCalledListingsAndDeleteThem() {
		// Opening each detail records a view, so 1002, opened second, becomes the newer view; only
		// 1001 gets a call record and only 1002 is collected.
		FangchanHost.detail("1001", "151").findViewById(R.id.btn_call).performClick();
		FangchanHost.detail("1002", "151").findViewById(R.id.btn_collect).performClick();
		Fangchan_MyActivity my = TestHost.open(Fangchan_MyActivity.class, new Intent());
		my.findViewById(R.id.layout_recode).performClick();
		Fangchan_MyListActivity calls = TestHost.follow(my, Fangchan_MyListActivity.class);
		assertEquals("通话记录", text(calls, R.id.text_title));
		// One call record, since only listing 1001 had its call button pressed.
		assertEquals(1, FangchanHost.list(calls).getAdapter().getCount());
		my.findViewById(R.id.layout_collect).performClick();
		assertEquals("1002", ((MyListBean) FangchanHost.list(TestHost.follow(my, Fangchan_MyListActivity.class))
				.getAdapter().getItem(0)).getRoomId());

		my.findViewById(R.id.layout_scan).performClick();
		Fangchan_MyListActivity scan = TestHost.follow(my, Fangchan_MyListActivity.class);
		assertEquals("最近浏览", text(scan, R.id.text_title));
		ListView list = FangchanHost.list(scan);
		// Views are listed newest first, so 1002 sits at position 0 and 1001 at position 1.
		assertEquals("1002", ((MyListBean) list.getAdapter().getItem(0)).getRoomId()); // newest first
		assertTrue(TestHost.text(scan).contains("陆家嘴仁恒滨江园 2室1厅 精装修"));
		// Clicking position 1 outside edit mode opens the detail for 1001 with the same style it
		// was viewed under.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(scan).getNextStartedActivity();
		assertEquals("1001", detail.getStringExtra("id"));
		assertEquals("151", detail.getStringExtra("style"));

		// Edit mode reveals the bottom bar, and from then on an item click selects the row for
		// deletion instead of opening it.
		scan.findViewById(R.id.btn_edit).performClick();
		assertEquals(View.VISIBLE, scan.findViewById(R.id.buttom_lay).getVisibility());
		list.performItemClick(null, 0, 0);
		scan.findViewById(R.id.btn_delete).performClick();
		// Deletion only happens after the confirmation dialog's positive button, leaving just
		// 1001.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, FangchanHost.list(scan).getAdapter().getCount());
		assertEquals("1001", ((MyListBean) FangchanHost.list(scan).getAdapter().getItem(0)).getRoomId());
		// Enter edit mode again, select every row and confirm, which empties the list.
		scan.findViewById(R.id.btn_edit).performClick();
		scan.findViewById(R.id.btn_all).performClick();
		scan.findViewById(R.id.btn_delete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// When nothing is left the adapter is removed rather than left empty, and the no-data text
		// takes its place.
		assertNull(FangchanHost.list(scan).getAdapter());
		assertEquals("暂无最近浏览", text(scan, R.id.nodata));
	}

	@Test
	public void collectTabShowsAListingCollectedWhileItWasOpen() {
		// setup carries the tab through create, start and resume, so the empty-state text is
		// already shown.
		ActivityController<Fangchan_CollectActivity> tab = Robolectric.buildActivity(Fangchan_CollectActivity.class).setup();
		assertEquals("暂无我的收藏", text(tab.get(), R.id.nodata));
		// Pausing and then resuming mimics the tab bar switching away and back, so the list has to
		// be reloaded in resume to show a listing collected in between.
		tab.pause();
		FangchanHost.detail("1030", "157").findViewById(R.id.btn_collect).performClick();
		tab.resume(); // the tab bar brings the open tab back to the front
		ListView list = FangchanHost.list(tab.get());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, tab.get().findViewById(R.id.nodata).getVisibility());
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(tab.get()).getNextStartedActivity();
		assertEquals("1030", detail.getStringExtra("id"));
		// A style 157 listing is expected to open with its own detail title, carried along with
		// the id and style.
		assertEquals("商铺出租详情", detail.getStringExtra("title"));
		assertEquals("157", detail.getStringExtra("style"));
	}

	@Test
	public void changeCityStoresItAndReopensHomeForIt() {
		Fangchan_MoreActivity more = TestHost.open(Fangchan_MoreActivity.class, new Intent());
		more.findViewById(R.id.layout_changec).performClick();
		Fangchan_CityListActivity cities = TestHost.follow(more, Fangchan_CityListActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.cityList);
		// Position 1 of the city list holds 北京; position 0 is another entry.
		assertEquals("北京", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		assertTrue(cities.isFinishing());
		// The picker finishes with result code 500 and returns the chosen name in the city extra.
		assertEquals(500, shadowOf(cities).getResultCode());
		assertEquals("北京", shadowOf(cities).getResultIntent().getStringExtra("city"));
		// The choice is also persisted, with 北京's id 52 and a change flag set, so the home screen
		// can reload for it.
		assertEquals("52", CityHandler.getInstance(cities).getCityId());
		assertTrue(CityHandler.getInstance(cities).getChangeCity());
		Fangchan_HomeActivity home = TestHost.follow(cities, Fangchan_HomeActivity.class);
		assertEquals("北京", text(home, R.id.myLocation));
		// The reopened home asks for listings with the new area id and the default style 151.
		assertTrue(TestHost.lastRequest("MobileHouseList").contains("adtype=151&areaid=52&"));
		assertEquals(2, FangchanHost.list(home).getAdapter().getCount());

		// from the hub (for a result) it only answers with the city
		ActivityController<Fangchan_CityListActivity> fromHub = Robolectric.buildActivity(Fangchan_CityListActivity.class);
		// Setting a calling activity before setup makes the picker act as if started for a result
		// from the hub, so onCreate sees a caller.
		shadowOf(fromHub.get()).setCallingActivity(new ComponentName("com.syrofen", "com.syrofen.android.activity.Center_HomeActivity"));
		fromHub.setup();
		((ListView) fromHub.get().findViewById(R.id.cityList)).performItemClick(null, 2, 2);
		assertEquals("杭州", shadowOf(fromHub.get()).getResultIntent().getStringExtra("city"));
		// With a caller present it only sets the result and starts no home screen.
		assertNull(shadowOf(fromHub.get()).getNextStartedActivity());
	}

	@Test
	public void updateCheckSaysCurrentThenOffersTheNewVersionAndDownloadsIt() throws Exception {
		Fangchan_MoreActivity more = TestHost.open(Fangchan_MoreActivity.class, new Intent());
		more.findViewById(R.id.layout_check).performClick();
		// The check runs in the background, so the toast is only read after the requests complete.
		TestHost.waitForRequests();
		assertTrue(TestHost.lastRequest("HousingApp_Version_android").contains("api.realty.example/App_api/"));
		assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());

		// Raising the server's version above the installed 1.0 turns the same click into an update
		// offer.
		FangchanEndpoints.latestVersion = "1.1";
		more.findViewById(R.id.layout_check).performClick();
		TestHost.waitForRequests();
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("1.1版：新增附近房源地图，优化搜索速度", shadowOf(offer).getMessage().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		// Accepting the offer starts the download service with the package URL from the server's
		// reply.
		Intent start = shadowOf(more).getNextStartedService();
		assertEquals(Fangchan_VersionUp.class.getName(), start.getComponent().getClassName());
		assertEquals("http://housing.example/download/fangchan.apk", start.getStringExtra("url"));

		// The started intent is replayed into a built service, with flags 0 and start id 1.
		Fangchan_VersionUp service = Robolectric.buildService(Fangchan_VersionUp.class, start).create().startCommand(0, 1).get();
		// The service stops itself once the download is written, so that stop marks completion.
		assertTrue(TestHost.idleUntil(() -> shadowOf(service).isStoppedBySelf()));
		File apk = new File(service.getExternalFilesDir(null), "fangchan.apk");
		// The file saved in external files must match the server's bytes exactly.
		assertArrayEquals(ReplacementServer.APK, Files.readAllBytes(apk.toPath()));

		// the section's welcome screen offers it too, and goes on to the home screen when declined
		Fangchan_WelcomeActivity welcome = TestHost.open(Fangchan_WelcomeActivity.class, new Intent());
		// latestVersion is still 1.1 in this test, so the welcome screen shows the same offer;
		// declining moves on to home.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Fangchan_HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackNeedsBothFieldsAndIsStoredWithThePhoneAndText() {
		Fangchan_MoreActivity more = TestHost.open(Fangchan_MoreActivity.class, new Intent());
		more.findViewById(R.id.layout_feedback).performClick();
		Fangchan_FeedBackActivity feedback = TestHost.follow(more, Fangchan_FeedBackActivity.class);
		// With both fields empty the content check fires first.
		feedback.findViewById(R.id.btn_send).performClick();
		assertEquals(feedback.getString(R.string.fangchan_empty_feedcon),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		((EditText) feedback.findViewById(R.id.edit_content)).setText("希望增加地铁沿线筛选 & 房源图片再多些");
		// Once content is filled the phone check is next, and nothing has been sent yet.
		feedback.findViewById(R.id.btn_send).performClick();
		assertEquals(feedback.getString(R.string.fangchan_empty_feedphone),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertTrue(FeedbackEndpoints.stored().isEmpty());

		((EditText) feedback.findViewById(R.id.edit_phone)).setText("13912345678");
		// With both fields filled the request goes out, the activity finishes after the success
		// toast, and the server stores one record.
		feedback.findViewById(R.id.btn_send).performClick();
		TestHost.waitForRequests();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		FeedbackEndpoints.Feedback sent = FeedbackEndpoints.stored().get(0);
		assertEquals("housing.example", sent.host);
		assertEquals("13912345678", sent.mobile);
		assertEquals("希望增加地铁沿线筛选 & 房源图片再多些", sent.tip);
		// The record also carries a fixed cid and the host name alongside the phone and text.
		assertEquals("77", sent.cid);
	}

	@Test
	public void otherAppsOpenTheWebOrTheAboutScreen() {
		Fangchan_MoreActivity more = TestHost.open(Fangchan_MoreActivity.class, new Intent());
		// The other-apps list comes from the replacement server and includes the 示例潮购 entry.
		more.findViewById(R.id.layout_jintip).performClick();
		Fangchan_SyrofenProductActivity apps = TestHost.follow(more, Fangchan_SyrofenProductActivity.class);
		assertTrue(TestHost.text(apps).contains("示例潮购"));
		ListView list = FangchanHost.list(apps);
		// Item 0 is a web app, so it opens the browser with ACTION_VIEW on its address.
		list.performItemClick(null, 0, 0);
		Intent web = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://m.baidu.com/", web.getDataString());
		// Item 2 leads to the About screen instead of the web.
		list.performItemClick(null, 2, 2);
		TestHost.follow(apps, Fangchan_AboutActivity.class);
	}

	@Test
	public void aboutShowsTheVersion() {
		Fangchan_MoreActivity more = TestHost.open(Fangchan_MoreActivity.class, new Intent());
		more.findViewById(R.id.layout_aboutus).performClick();
		Fangchan_AboutActivity about = TestHost.follow(more, Fangchan_AboutActivity.class);
		// The version shown is 1.0, the installed version that the update test compares against.
		assertEquals("版本：1.0", text(about, R.id.versionNum));
		about.findViewById(R.id.btn_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void backOnATabScreenLeavesTheWholeSection() {
		Fangchan_HomeActivity home = TestHost.open(Fangchan_HomeActivity.class, new Intent());
		Fangchan_HouseDetailActivity detail = FangchanHost.detail("1001", "151");
		Fangchan_MoreActivity more = TestHost.open(Fangchan_MoreActivity.class, new Intent());
		// The More tab's back button finishes every section screen, including the detail opened on
		// top of home.
		more.findViewById(R.id.btn_back).performClick();
		assertTrue(home.isFinishing() && detail.isFinishing() && more.isFinishing());

		// the back key on the home screen does the same; on other screens it only closes that screen
		Fangchan_HomeActivity again = TestHost.open(Fangchan_HomeActivity.class, new Intent());
		Fangchan_HouseDetailActivity other = FangchanHost.detail("1002", "151");
		// Back on a detail screen closes only that screen, while the home underneath stays open
		// until back is pressed on it.
		back(other);
		assertTrue(other.isFinishing());
		assertFalse(again.isFinishing());
		back(again);
		assertTrue(again.isFinishing());
	}
}
