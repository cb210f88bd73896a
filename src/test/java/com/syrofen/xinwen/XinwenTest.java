/*
 * Robolectric tests that drive the news list and article screens against TestHost's local server,
 * whose canned answers fix the counts and titles expected here. Each test opens an activity and
 * lets its requests finish, through open or waitForRequests. It then checks the last URL sent to a
 * path with lastRequest, and what the screen shows. The list URL carries type, pageno and size.
 * The tests expect pageid 2 to give type 47, no pageid to give type 999, and tab position 1 to
 * give type 46.
 */
package com.syrofen.xinwen;

import static com.syrofen.TestHost.lastRequest;
import static com.syrofen.TestHost.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.syrofen.R;
import com.syrofen.TestHost;
import com.syrofen.xinwen.android.activity.Xinwen_SyrofenXinwenActivity;
import com.syrofen.xinwen.android.activity.Xinwen_XinwenDetailActivity;
import com.syrofen.xinwen.android.bean.Xinwen_XinwenListBean;

import it.sephiroth.android.library.widget.HListView;

@RunWith(RobolectricTestRunner.class)
public class XinwenTest {
	/**
	 * Path of the list endpoint; lastRequest and server.fail match requests by it, while the
	 * assertions compare only the tail of the URL.
	 */
	private static final String LIST = "/news/app_api/GetNewsListByType.aspx";

	@Before
	public void setUp() {
		TestHost.setUp();
	}

	private static ListView list(Xinwen_SyrofenXinwenActivity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	private static String title(ListView list, int i) {
		// Assumes every adapter item is a Xinwen_XinwenListBean.Item; any other item type fails
		// the cast.
		return ((Xinwen_XinwenListBean.Item) list.getAdapter().getItem(i)).getArne_title();
	}

	@Test
	public void listShowsFirstPageOfChosenType() {
		Xinwen_SyrofenXinwenActivity a = open(Xinwen_SyrofenXinwenActivity.class, new Intent().putExtra("pageid", 2));
		// The URL is passed as the failure message, so a mismatch shows what was really sent.
		assertTrue(lastRequest(LIST), lastRequest(LIST).endsWith("?type=47&pageno=1&size=20"));
		ListView list = list(a);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("国际航线恢复增班 暑期出行选择增多", title(list, 0));
		assertTrue(TestHost.text(a).contains("国际航线恢复增班 暑期出行选择增多"));
	}

	@Test
	public void theListSurvivesTheScreenBeingRecreated() {
		ActivityController<Xinwen_SyrofenXinwenActivity> c = Robolectric.buildActivity(Xinwen_SyrofenXinwenActivity.class,
				new Intent().putExtra("pageid", 2)).setup();
		TestHost.waitForRequests();
		c.recreate();
		// Waiting again after recreate lets the new activity's own request finish before the list
		// is read.
		TestHost.waitForRequests();
		// One child in con_lay means the recreated screen did not add its content a second time.
		assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.con_lay)).getChildCount());
		assertEquals("国际航线恢复增班 暑期出行选择增多", title(list(c.get()), 0));
	}

	@Test
	public void tappingTabLoadsThatType() {
		Xinwen_SyrofenXinwenActivity a = open(Xinwen_SyrofenXinwenActivity.class, new Intent());
		assertEquals(20, list(a).getAdapter().getCount());
		HListView tabs = (HListView) a.findViewById(R.id.hListView1);
		// Position 1, not the view passed, picks the tab; it is expected to switch to type 46 and
		// reload page 1.
		tabs.performItemClick(tabs.getChildAt(0), 1, 1);
		TestHost.waitForRequests();
		assertTrue(lastRequest(LIST), lastRequest(LIST).endsWith("?type=46&pageno=1&size=20"));
		assertEquals(3, list(a).getAdapter().getCount());
		assertEquals("市区新增三条公交线路 下周一起试运行", title(list(a), 0));
	}

	@Test
	public void pullDownReloadsAndPullUpAppendsUntilTheEnd() {
		Xinwen_SyrofenXinwenActivity a = open(Xinwen_SyrofenXinwenActivity.class, new Intent());
		list(a).setSelection(19);
		// Idling the main looper applies the selection before the pull, so the list sits at its
		// last row when pull-up fires.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TestHost.pull(a.findViewById(R.id.pull_refresh), false);
		TestHost.waitForRequests();
		assertTrue(lastRequest(LIST), lastRequest(LIST).endsWith("?type=999&pageno=2&size=20"));
		// The 20 rows from page 1 plus 4 from page 2 give 24.
		assertEquals(24, list(a).getAdapter().getCount());
		// past the last page nothing more is added
		list(a).setSelection(23);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TestHost.pull(a.findViewById(R.id.pull_refresh), false);
		TestHost.waitForRequests();
		assertTrue(lastRequest(LIST), lastRequest(LIST).endsWith("pageno=3&size=20"));
		assertEquals(24, list(a).getAdapter().getCount());

		list(a).setSelection(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Passing true pulls down, so page 1 is fetched again and its 20 rows replace the 24
		// instead of being added to them.
		TestHost.pull(a.findViewById(R.id.pull_refresh), true);
		TestHost.waitForRequests();
		assertTrue(lastRequest(LIST), lastRequest(LIST).endsWith("?type=999&pageno=1&size=20"));
		assertEquals(20, list(a).getAdapter().getCount());
	}

	@Test
	public void rowOpensArticleAndBackClosesIt() {
		Xinwen_SyrofenXinwenActivity a = open(Xinwen_SyrofenXinwenActivity.class, new Intent());
		ListView list = list(a);
		// Row 1 is the second item; its article id is expected to be 1023.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Xinwen_XinwenDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1023", next.getStringExtra("id"));

		// The intent caught from the list is started by hand, since getNextStartedActivity only
		// records it and does not launch the detail activity.
		ActivityController<Xinwen_XinwenDetailActivity> detail = Robolectric.buildActivity(Xinwen_XinwenDetailActivity.class, next).setup();
		TestHost.waitForRequests();
		// Reads the HTML last passed to loadDataWithBaseURL on the detail WebView.
		String html = shadowOf((WebView) detail.get().findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertNotNull(html);
		assertTrue(html, html.contains("国际航线恢复增班 暑期出行选择增多"));
		assertTrue(html, html.contains("?w=300&h=200"));

		detail.get().findViewById(R.id.btn_back).performClick();
		assertTrue(detail.get().isFinishing());
	}

	@Test
	public void anArticleAnswerWithoutContentLeavesTheDetailOpen() {
		// An answer with a Msg but no article content; the detail screen must not finish on it.
		TestHost.server.answerText("/news/app_api/GetNewsDetalById.aspx", "{\"Msg\":\"文章不存在\"}");
		Xinwen_XinwenDetailActivity d = open(Xinwen_XinwenDetailActivity.class, new Intent().putExtra("id", "1023"));
		assertTrue(lastRequest("GetNewsDetalById"), lastRequest("GetNewsDetalById").endsWith("?id=1023"));
		assertTrue(!d.isFinishing());
	}

	@Test
	public void serverErrorShowsErrorDialog() {
		TestHost.server.fail(LIST, 500);
		open(Xinwen_SyrofenXinwenActivity.class, new Intent());
		// getLatestDialog gives null when no dialog was shown, which the next assertion catches.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
	}
}
