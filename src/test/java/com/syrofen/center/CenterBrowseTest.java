/*
 * Robolectric tests that drive the hub's listing screens against the test server through TestHost:
 * each test opens a screen with an Intent, taps rows or pulls the refresh view, waits for the
 * requests, then checks the last request URL and the rows or text on screen. The static helpers
 * rows, row and pullList all look up R.id.listView, so they only fit screens that use that list
 * id. setUp must run before each test, because every expected list URL carries areaid=439 from the
 * city it stores. The collection test writes rows through MyListDao before opening any screen,
 * since the collection list shows what that DAO stored under "collect".
 */
package com.syrofen.center;

import static com.syrofen.TestHost.follow;
import static com.syrofen.TestHost.lastRequest;
import static com.syrofen.TestHost.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.syrofen.R;
import com.syrofen.TestHost;
import com.syrofen.android.activity.Center_ClassDetailActivity;
import com.syrofen.android.activity.Center_ClassInfoActivity;
import com.syrofen.android.activity.Center_ClassItemActivity;
import com.syrofen.android.activity.Center_CollectActivity;
import com.syrofen.android.activity.Center_PublishListActivity;
import com.syrofen.android.activity.Center_RecruitItemActivity;
import com.syrofen.android.activity.Center_RecruitmentActivity;
import com.syrofen.android.common.CityHandler;
import com.syrofen.fangchan.android.activity.Fangchan_HouseDetailActivity;
import com.syrofen.fangchan.android.db.MyListBean;
import com.syrofen.fangchan.android.db.MyListDao;

/** the hub's listings: classifieds (J12), jobs (J13) and the collection tab (J14) */
@RunWith(RobolectricTestRunner.class)
public class CenterBrowseTest {

	@Before
	public void setUp() {
		TestHost.setUp();
		// the city the home screen sets on its first start
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		CityHandler.getInstance(home).setScanCity("上海");
		// Every list and detail request asserted below carries areaid=439, which comes from this
		// city id.
		CityHandler.getInstance(home).setCityId("439");
	}

	/** taps the row and opens the screen it starts */
	static <T extends Activity> T tap(Activity from, int listId, int position, Class<T> expected) {
		// The row is clicked with both position and id set to position; getChildAt counts only the
		// rows laid out on screen, so position must be one of those. TestHost.follow then returns
		// the screen the click started, as an instance of expected.
		AdapterView<?> list = (AdapterView<?>) from.findViewById(listId);
		list.performItemClick(list.getChildAt(position), position, position);
		return follow(from, expected);
	}

	static int rows(Activity a) {
		// Counts adapter items rather than laid-out children, so rows added by later pages are
		// included: 20 after page 1, 22 after page 2.
		return ((AdapterView<?>) a.findViewById(R.id.listView)).getAdapter().getCount();
	}

	static String row(Activity a, int position, int textId) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.listView);
		// Reads the text of one view inside a laid-out row; textId must name a TextView, or the
		// cast fails.
		return ((TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
	}

	@Test
	public void browseClassifiedsOfTheFourChannels() {
		// pagerTag 1 picks the first channel, yet its type list request carries chanelid=5, so the
		// tag and the channel id are different numbers.
		Center_ClassInfoActivity info = open(Center_ClassInfoActivity.class, new Intent().putExtra("pagerTag", 1));
		assertTrue(lastRequest("GetTypeList"), lastRequest("GetTypeList").endsWith("?chanelid=5"));
		String grid = TestHost.text(info);
		assertTrue(grid, grid.contains("买卖") && grid.contains("二手手机") && grid.contains("票务"));

		// Grid cell 0 is the first category; its list request asks for category 12, page 1, 20 per
		// page, so a full first page holds 20 rows.
		Center_ClassDetailActivity list = tap(info, R.id.gridView, 0, Center_ClassDetailActivity.class);
		assertTrue(lastRequest("GetInfoList2.0"), lastRequest("GetInfoList2.0").endsWith("chushou/app_api/GetInfoList2.0.aspx?areaid=439&category=12&Page=1&PageSize=20"));
		assertEquals(20, rows(list));
		assertEquals("转让iPhone 5s 16G 金色 九成新", row(list, 0, R.id.txt_title));
		// txt_con joins price, contact and place, each followed by a tab: 600元, then the contact,
		// then the place.
		assertEquals("600元\t王先生\t陆家嘴\t", row(list, 0, R.id.txt_con));
		// the next page, up to the end (the Beijing phone is not listed)
		((AdapterView<?>) list.findViewById(R.id.listView)).setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		TestHost.pull(list.findViewById(R.id.pull_refresh), false);
		TestHost.waitForRequests();
		assertTrue(lastRequest("GetInfoList2.0"), lastRequest("GetInfoList2.0").endsWith("&Page=2&PageSize=20"));
		// Page 2 adds only 2 rows, 20 + 2 = 22, so it is the last page.
		assertEquals(22, rows(list));

		// Row 0 is still the first post after paging; its detail request uses itemid=50101.
		Center_ClassItemActivity item = tap(list, R.id.listView, 0, Center_ClassItemActivity.class);
		assertTrue(lastRequest("GetDetail"), lastRequest("GetDetail").endsWith("chushou/app_api/GetDetail.aspx?itemid=50101"));
		String shown = TestHost.text(item);
		assertTrue(shown, shown.contains("转让iPhone 5s 16G 金色 九成新") && shown.contains("价格：600元")
				&& shown.contains("联系人：王先生") && shown.contains("地区：上海>浦东新区>陆家嘴")
				&& shown.contains("手机：13812345600") && shown.contains("王先生(个人)"));
		// This post's point_lay holds two children.
		assertEquals(2, ((LinearLayout) item.findViewById(R.id.point_lay)).getChildCount());
		// The call button starts ACTION_DIAL with a tel: address, which opens the dialer without
		// placing a call; the SMS button starts ACTION_SENDTO with smsto: and the same number.
		item.findViewById(R.id.btn_call).performClick();
		Intent call = shadowOf(item).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13812345600", call.getDataString());
		item.findViewById(R.id.btn_sms).performClick();
		Intent sms = shadowOf(item).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13812345600", sms.getDataString());

		// services, education and dating: their categories, list and item
		String[][] channels = { { "2", "美食", "shenghuofuwu/app_api/GetInfoList2.0.aspx?areaid=439&category=84",
				"徐家汇私房菜 可预订包间", "徐汇区-徐家汇\t\t美食", "价格：面议" },
				{ "3", "语言培训", "peixun/app_api/GetInfoList2.0.aspx?areaid=439&category=35",
						"张江 少儿英语小班课", "浦东新区-张江\t\t语言培训", "地区：上海>浦东新区>张江" },
				{ "4", "户外活动", "shequhuodong/app_api/GetInfoListByType.aspx?areaid=439&category=18",
						"周末金山城市沙滩徒步", "浦东新区-金桥\t\t户外活动", "联系人：罗领队" } };
		// Each row holds the pagerTag, a category name expected in the grid, a part of the list
		// request URL, the first row's title, its txt_con, and a text expected on the item page.
		// In these channels txt_con is district-place, two tabs, then the category.
		for (String[] c : channels) {
			info = open(Center_ClassInfoActivity.class, new Intent().putExtra("pagerTag", Integer.parseInt(c[0])));
			assertTrue(TestHost.text(info), TestHost.text(info).contains(c[1]));
			list = tap(info, R.id.gridView, 0, Center_ClassDetailActivity.class);
			// Channel 4 lists through GetInfoListByType rather than GetInfoList2.0, so the request
			// is found by the prefix the two endpoints share.
			assertTrue(lastRequest("app_api/GetInfoList"), lastRequest("app_api/GetInfoList").contains(c[2]));
			assertEquals(c[3], row(list, 0, R.id.txt_title));
			assertEquals(c[4], row(list, 0, R.id.txt_con));
			item = tap(list, R.id.listView, 0, Center_ClassItemActivity.class);
			assertTrue(TestHost.text(item), TestHost.text(item).contains(c[3]) && TestHost.text(item).contains(c[5]));
		}
		// The last item opened in the loop comes from channel 4, whose detail endpoint is
		// GetDetailById with id=60101.
		assertTrue(lastRequest("GetDetailById"), lastRequest("GetDetailById").endsWith("shequhuodong/app_api/GetDetailById.aspx?id=60101"));
	}

	@Test
	public void browseJobs() {
		// pagerTag 5 is the job channel; its type list comes from GetType.aspx and not from
		// GetTypeList.
		Center_ClassInfoActivity info = open(Center_ClassInfoActivity.class, new Intent().putExtra("pagerTag", 5));
		assertTrue(lastRequest("GetType.aspx"), lastRequest("GetType.aspx").endsWith("zhaopin/app_api/GetType.aspx"));
		assertTrue(TestHost.text(info).contains("兼职"));

		Center_RecruitmentActivity jobs = tap(info, R.id.gridView, 0, Center_RecruitmentActivity.class);
		// Grid cell 0 gives category 1233; page 1 holds only 2 rows, so the whole list is one
		// short page.
		assertTrue(lastRequest("GetInfolistByType"), lastRequest("GetInfolistByType").endsWith("?areaid=439&category=1233&Page=1&PageSize=20"));
		assertEquals(2, rows(jobs));
		assertEquals("周末商场促销员", row(jobs, 0, R.id.txt_title));
		assertEquals("上海\t徐汇区\t", row(jobs, 0, R.id.txt_con));

		Center_RecruitItemActivity job = tap(jobs, R.id.listView, 0, Center_RecruitItemActivity.class);
		assertTrue(lastRequest("GetDetailByID"), lastRequest("GetDetailByID").endsWith("?id=70101"));
		String shown = TestHost.text(job);
		assertTrue(shown, shown.contains("周末商场促销员") && shown.contains("公司名称: 上海优品商贸有限公司")
				&& shown.contains("工资        : 2000-2999") && shown.contains("招聘人数: 5")
				&& shown.contains("详细地址: 上海市徐汇区漕溪北路88号") && shown.contains("张经理"));
		// This job shows no picture area.
		assertEquals(View.GONE, job.findViewById(R.id.pic_lay).getVisibility());
		job.findViewById(R.id.btn_call).performClick();
		assertEquals("tel:13812345678", shadowOf(job).getNextStartedActivity().getDataString());
	}

	/** pulls the list's last row into view, then pulls up (down: pulls down) and waits for the reply */
	static void pullList(Activity a, boolean down) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.listView);
		// Pulling down selects row 0; pulling up selects the last row. Math.max keeps the index at
		// 0 on an empty list, where getCount() - 1 would be -1. Idling the looper applies the
		// selection before the pull.
		list.setSelection(down ? 0 : Math.max(0, list.getCount() - 1));
		shadowOf(Looper.getMainLooper()).idle();
		TestHost.pull(a.findViewById(R.id.pull_refresh), down);
		TestHost.waitForRequests();
	}

	// J12, J13: a failed first page is loaded by the next pull up; after the last page a pull down
	// lets the pages load again
	@Test
	public void listsPageOnAfterAFailedFirstPageAndAfterTheEnd() {
		// The first page fails with 500, so the list opens empty with an error dialog, which is
		// dismissed before the server is restored.
		TestHost.server.fail("/chushou/app_api/GetInfoList2.0.aspx", 500);
		Center_ClassDetailActivity list = open(Center_ClassDetailActivity.class,
				new Intent().putExtra("pagerTag", 1).putExtra("category", "12"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		TestHost.server.reset();
		pullList(list, false);
		// The first pull up asks for Page=1 again: the failed page did not move the page counter
		// on.
		assertTrue(lastRequest("GetInfoList2.0"), lastRequest("GetInfoList2.0").endsWith("&Page=1&PageSize=20"));
		assertEquals(20, rows(list));
		pullList(list, false);
		assertEquals(22, rows(list));
		// Pull down reloads from page 1, back to 20 rows; the next pull up loads page 2 again and
		// reaches 22.
		pullList(list, true);
		assertEquals(20, rows(list));
		pullList(list, false);
		assertEquals(22, rows(list));

		// The same sequence for the job list: page 1 fails, then a pull up loads it (2 rows).
		TestHost.server.fail("/zhaopin/app_api/GetInfolistByType.aspx", 500);
		Center_RecruitmentActivity jobs = open(Center_RecruitmentActivity.class,
				new Intent().putExtra("pagerTag", 5).putExtra("category", "1233"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		TestHost.server.reset();
		pullList(jobs, false);
		assertEquals(2, rows(jobs));
		pullList(jobs, false);
		// After a short page, a pull up still asks for Page=2.
		assertTrue(lastRequest("GetInfolistByType"), lastRequest("GetInfolistByType").endsWith("&Page=2&PageSize=20"));
		pullList(jobs, true);
		TestHost.server.reset();
		// After a pull down from the end, a pull up asks for Page=2 again, so paging starts over.
		pullList(jobs, false);
		assertTrue(lastRequest("GetInfolistByType"), lastRequest("GetInfolistByType").endsWith("&Page=2&PageSize=20"));
	}

	// J12: a post whose price is a word shows it with its contact, in the list and on its page
	@Test
	public void postPricedInWordsShowsItsDetails() {
		// In category 13, row 1 has no numeric price, so txt_con starts with the unit alone, and
		// the item page shows the price as a word.
		Center_ClassDetailActivity list = open(Center_ClassDetailActivity.class,
				new Intent().putExtra("pagerTag", 1).putExtra("category", "13"));
		assertEquals("元\t孙小姐\t张江\t", row(list, 1, R.id.txt_con));
		Center_ClassItemActivity item = tap(list, R.id.listView, 1, Center_ClassItemActivity.class);
		String shown = TestHost.text(item);
		assertTrue(shown, shown.contains("价格：面议") && shown.contains("联系人：孙小姐") && shown.contains("手机：15012340002"));
		item.findViewById(R.id.btn_call).performClick();
		assertEquals("tel:15012340002", shadowOf(item).getNextStartedActivity().getDataString());
	}

	@Test
	public void collectionTabOpensEditsAndDeletes() {
		// the housing screens store what the user collects
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		// addAdmin with "collect" stores each room in the collect list; findAll("collect") reads
		// that same list back for the deletion checks.
		MyListDao dao = new MyListDao(any);
		String[][] rooms = { { "3001", "浦东新区 世纪公园旁两房", "出租", "2" }, { "3002", "徐汇区 衡山路一房", "二手房", "1" } };
		for (String[] r : rooms) {
			MyListBean b = new MyListBean();
			b.setRoomId(r[0]);
			b.setRoomTitle(r[1]);
			b.setRoomStyle(r[2]);
			b.setStyle(r[3]);
			b.setWriteTime("2014-06-20");
			dao.addAdmin(b, "collect");
		}

		// the collection tab of the hub's tab bar
		Center_PublishListActivity publish = open(Center_PublishListActivity.class, new Intent());
		// relat3 is the collection tab. The started Intent is only recorded, so it is opened here
		// by hand.
		publish.findViewById(R.id.relat3).performClick();
		Intent next = shadowOf(publish).getNextStartedActivity();
		Center_CollectActivity collect = open(Center_CollectActivity.class, next);
		assertEquals("我的收藏", ((TextView) collect.findViewById(R.id.text_title)).getText().toString());
		assertEquals(2, rows(collect));
		String shown = TestHost.text(collect);
		// Room 3002, added second, is listed before 3001.
		assertTrue(shown, shown.indexOf("徐汇区 衡山路一房") < shown.indexOf("浦东新区 世纪公园旁两房"));

		AdapterView<?> list = (AdapterView<?>) collect.findViewById(R.id.listView);
		// Row 0 is room 3002; the detail intent carries its id and stored style "1", and a title
		// that fits its room style.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(collect).getNextStartedActivity();
		assertEquals(Fangchan_HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3002", detail.getStringExtra("id"));
		assertEquals("二手房详情", detail.getStringExtra("title"));
		assertEquals("1", detail.getStringExtra("style"));

		// edit: pick one row and delete it
		collect.findViewById(R.id.btn_edit).performClick();
		// Edit mode shows buttom_lay; in this mode a row tap selects room 3001 (row 1) instead of
		// opening it.
		assertEquals(View.VISIBLE, collect.findViewById(R.id.buttom_lay).getVisibility());
		list.performItemClick(list.getChildAt(1), 1, 1);
		collect.findViewById(R.id.btn_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Nothing is deleted until the positive button is clicked and the looper runs. Afterwards
		// one row, 3002, remains and the edit bar is hidden again.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, dao.findAll("collect").size());
		assertEquals("3002", dao.findAll("collect").get(0).getRoomId());
		assertEquals(View.GONE, collect.findViewById(R.id.buttom_lay).getVisibility());

		// select all, then delete the rest
		collect.findViewById(R.id.btn_edit).performClick();
		// btn_all selects every remaining row; after the confirm the collect list is empty and the
		// nodata text is shown.
		collect.findViewById(R.id.btn_all).performClick();
		collect.findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dao.findAll("collect").isEmpty());
		assertEquals("暂无我的收藏", ((TextView) collect.findViewById(R.id.nodata)).getText().toString());
		assertFalse(TestHost.text(collect).contains("徐汇区 衡山路一房"));
	}
}
