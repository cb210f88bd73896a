/*
 * Robolectric tests that drive the publish flow end to end: the publish tab opens a channel's
 * form, the tests fill it by typing and through popup or chooser screens, attach pictures, then
 * publish and check the answer dialog. The answer dialog is checked against the requests recorded
 * by TestHost.server and the posts or jobs kept by ClassifiedEndpoints. Screens started for a
 * result are opened by hand from the started intent, and their result is handed back through
 * answer. Order matters throughout: a popup, dialog or started intent is read as the latest one,
 * so each read must follow directly after the tap that produced it. State shared across steps
 * includes the logged-in user, the city set in setUp, and the static Gallery.media cursor.
 */
package com.syrofen.center;

import static com.syrofen.TestHost.lastRequest;
import static com.syrofen.TestHost.login;
import static com.syrofen.TestHost.open;
import static com.syrofen.TestHost.text;
import static com.syrofen.TestHost.type;
import static com.syrofen.center.CenterBrowseTest.pullList;
import static com.syrofen.center.CenterBrowseTest.row;
import static com.syrofen.center.CenterBrowseTest.rows;
import static com.syrofen.center.CenterBrowseTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.syrofen.R;
import com.syrofen.TestHost;
import com.syrofen.android.activity.Center_AlbumGetActivity;
import com.syrofen.android.activity.Center_ClassDetailActivity;
import com.syrofen.android.activity.Center_ClassItemActivity;
import com.syrofen.android.activity.Center_MyPublishActivity;
import com.syrofen.android.activity.Center_PhotographActivity;
import com.syrofen.android.activity.Center_PublishListActivity;
import com.syrofen.android.activity.Center_PublishMsgActivity;
import com.syrofen.android.activity.Center_PublishMsgRecListActivity;
import com.syrofen.android.activity.Center_PublishMsgRecruitActivity;
import com.syrofen.android.activity.Center_PublishViewActivity;
import com.syrofen.android.activity.Center_RecruitItemActivity;
import com.syrofen.android.activity.Center_RecruitmentActivity;
import com.syrofen.android.activity.Center_SpeechPublishActivity;
import com.syrofen.android.common.CityHandler;
import com.syrofen.android.common.Classify;
import com.syrofen.mango.android.activity.Mango_LoginActivity;

import replacement.ClassifiedEndpoints;

/** the publish tab (J15), posts (J16), jobs (J17), pictures (J18), voice/text input (J19), my posts (J20) */
@RunWith(RobolectricTestRunner.class)
public class CenterPublishTest {
	/**
	 * Used both to look for the upload among the recorded requests and to make the server answer
	 * this path with 500.
	 */
	private static final String UPLOAD = "/app_api/uploadpic.aspx";

	/**
	 * The city is stored before every test; its id 439 comes back as cityid in every stored post
	 * and job, and the area pickers list its districts.
	 */
	@Before
	public void setUp() {
		TestHost.setUp();
		// CityHandler needs a context, so a plain throwaway Activity supplies one.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		CityHandler.getInstance(home).setScanCity("上海");
		CityHandler.getInstance(home).setCityId("439");
	}

	/** logged in, the publish tab's channel at the position */
	private static <T extends Activity> T form(int position, Class<T> cls) {
		// Logging in first means the tab's tap goes straight to the form; when logged out, the
		// same tap starts Mango_LoginActivity for a result instead.
		login(new Intent(), "13800138000", "123456");
		return tap(open(Center_PublishListActivity.class, new Intent()), R.id.listView, position, cls);
	}

	/** the choice at the position of the list in the popup now showing */
	private static void pop(int listId, int position) {
		// Reads the most recent popup window, so this must run right after the click that showed
		// it; clicking the left list of a two-list popup leaves the same window showing for the
		// right list.
		AdapterView<?> list = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(listId);
		// No row view is passed, and the position doubles as the row id.
		list.performItemClick(null, position, position);
		// Runs the work the click handler posted, such as closing the popup and setting the
		// field's text, before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static LinearLayout pictures(Activity form) {
		// Holds the "+" tile at child 0 followed by one thumbnail per picture, so the child count
		// is pictures plus one: two album picks give 3.
		return (LinearLayout) form.findViewById(R.id.add_lay);
	}

	/** a photo on the device (a real JPEG) */
	private static String photo(String name) throws Exception {
		// Writes a real 160×120 black JPEG under DCIM/Camera on the emulated external storage,
		// creating the folders, so uploads and decoding have real bytes to read; reusing a name
		// overwrites the file.
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f.getPath();
	}

	/** taps the "+" tile and a button of the picture dialog; the screen started for the result */
	private static IntentForResult addPictures(Activity form, int buttonId) {
		// Child 0 is the "+" tile. Reading the next started-for-result intent consumes it, so each
		// call sees only the screen this tap opened.
		pictures(form).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		return shadowOf(form).getNextStartedActivityForResult();
	}

	/** the album answers with these paths (result 521) */
	private static void albumPicks(Activity form, String... paths) {
		// The album screen is not run here: its answer is forged with the "imgPath" list and
		// result code 521 and delivered straight to the form.
		IntentForResult album = addPictures(form, R.id.btn_album);
		Bundle b = new Bundle();
		b.putStringArrayList("imgPath", new ArrayList<String>(Arrays.asList(paths)));
		shadowOf(form).receiveResult(album.intent, 521, new Intent().putExtras(b));
	}

	/** hands the started screen's result back to the screen that asked for it */
	private static void answer(Activity from, IntentForResult asked, Activity answering) {
		// Requires the answering screen to have called finish, so its result code and intent are
		// final; the form then gets them under the intent it sent, as the system would deliver
		// them.
		assertTrue(answering.isFinishing());
		shadowOf(from).receiveResult(asked.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
	}

	/** fills the general form of channel 5 */
	private static void fill(Center_PublishMsgActivity form, String title, String content, String price, String linkman,
			String tel) {
		// All five fields are typed each time, so passing "" clears a value left by an earlier
		// call.
		type(form, R.id.txt_pubtitle, title);
		type(form, R.id.txt_pubcon, content);
		type(form, R.id.txt_pubprice, price);
		type(form, R.id.txt_publinkman, linkman);
		type(form, R.id.txt_pubtelph, tel);
	}

	/** taps publish and waits until the loading dialog has gone and the answer is shown */
	private static AlertDialog publish(Activity form) {
		// The loading dialog must be captured right after the click; after that, the latest alert
		// is the server's answer. If no answer alert appeared, the returned alert is simply
		// whichever one came last.
		form.findViewById(R.id.btn_publish).performClick();
		final android.app.Dialog loading = ShadowDialog.getLatestDialog();
		// idleUntil runs the looper until the loading dialog closes; waitForRequests then lets any
		// remaining calls settle before the dialog is read.
		assertTrue(TestHost.idleUntil(() -> !loading.isShowing()));
		TestHost.waitForRequests();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int which) {
		// Idling afterwards runs what the button posts, such as starting my posts and finishing
		// the form.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void publishTabListsChannelsAndGoesOnAfterLogIn() {
		Center_PublishListActivity tab = open(Center_PublishListActivity.class, new Intent());
		// Opening the tab alone loads the channels; five rows come back, and each row shows its
		// sub-categories joined by spaces.
		assertTrue(lastRequest("GetCategory"), lastRequest("GetCategory").startsWith("POST m.app.example/app_api/GetCategory.aspx"));
		assertEquals(5, rows(tab));
		assertEquals("出售", row(tab, 0, R.id.text_name));
		assertEquals("二手手机 数码电脑 家具家电 票务 二手车", row(tab, 0, R.id.text_item));
		assertEquals("招聘", ((AdapterView<?>) tab.findViewById(R.id.listView)).getAdapter().getItem(4).toString());

		// logged out: the log-in screen first, then the chosen form
		AdapterView<?> list = (AdapterView<?>) tab.findViewById(R.id.listView);
		// The row's own view is passed so the list behaves as for a real tap.
		list.performItemClick(list.getChildAt(0), 0, 0);
		IntentForResult login = shadowOf(tab).getNextStartedActivityForResult();
		assertEquals(Mango_LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// The login result is awaited under request code 133; the tab uses that result to go on to
		// the row that was chosen.
		assertEquals(133, login.requestCode);
		// The log-in screen is built from the very intent the tab sent, so the result carries
		// whatever that intent asked for.
		answer(tab, login, login(login.intent, "13800138000", "123456"));
		// After log-in the form is started with a plain startActivity, not for a result.
		Intent form = shadowOf(tab).getNextStartedActivity();
		assertEquals(Center_PublishMsgActivity.class.getName(), form.getComponent().getClassName());
		Center_PublishMsgActivity msg = open(Center_PublishMsgActivity.class, form);
		assertEquals("出售", text(msg, R.id.txt_title));
		// The price row shows for the sale channel at position 0; the dating channel at position 3
		// hides it.
		assertEquals(View.VISIBLE, msg.findViewById(R.id.lay_price).getVisibility());

		// logged in: the job channel opens the job form, the top button my posts
		assertEquals("招聘", text(tap(tab, R.id.listView, 4, Center_PublishMsgRecruitActivity.class), R.id.txt_title));
		// Already logged in, so my posts starts directly, with no log-in screen in between.
		tab.findViewById(R.id.btn_myp).performClick();
		assertEquals(Center_MyPublishActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void publishGeneralPostWithPictures() throws Exception {
		Center_PublishMsgActivity form = form(0, Center_PublishMsgActivity.class);
		form.findViewById(R.id.txt_aera).performClick();
		// Left list picks district 1 and right list spot 1; these come back as depid 4391 and
		// spotareaid 43911.
		pop(R.id.listView_left, 1);
		pop(R.id.listView_right, 1);
		assertEquals("陆家嘴", text(form, R.id.txt_aera));
		form.findViewById(R.id.txt_categroy).performClick();
		pop(R.id.listView_one, 0);
		assertEquals("二手手机", text(form, R.id.txt_categroy));
		fill(form, "九成新 iPad mini 2 转让", "自用平板，屏幕完好，送保护套。", "1500", "陈先生", "13912345678");
		albumPicks(form, photo("a.jpg"), photo("b.jpg"));
		// Two picks plus the "+" tile.
		assertEquals(3, pictures(form).getChildCount());

		// The pictures are uploaded first and the post is added after, which is why both POSTs
		// must be among the recorded requests.
		AlertDialog done = publish(form);
		assertTrue(TestHost.server.requests().contains("POST m.classifieds.example" + UPLOAD));
		assertTrue(TestHost.server.requests().contains("POST m.classifieds.example/app_api/addinfomation.aspx"));
		assertEquals("发布成功", shadowOf(done).getMessage().toString());
		JsonObject post = stored(ClassifiedEndpoints.items());
		// channel 5 and classid 12 come from position 0 and category 0, cityid 439 from setUp, and
		// owner 10001 is the logged-in user's id, which also appears as uid in the my-posts
		// requests.
		assertEquals("九成新 iPad mini 2 转让|自用平板，屏幕完好，送保护套。|5|12|439|4391|43911|1500|陈先生|13912345678|10001",
				fields(post, "title", "desc", "channel", "classid", "cityid", "depid", "spotareaid", "price", "linkman", "tel", "owner"));
		// Upload answers are joined with commas in the order the pictures were picked.
		assertEquals("http://img.classifieds.example/upload/1.jpg,http://img.classifieds.example/upload/2.jpg",
				post.get("pictures").getAsString());

		// the uploaded pictures are stored and served
		HttpURLConnection c = (HttpURLConnection) new URL("http://img.classifieds.example/upload/2.jpg").openConnection();
		assertEquals(200, c.getResponseCode());
		assertEquals("image/jpeg", c.getContentType());
		InputStream in = c.getInputStream();
		assertTrue(in.read(new byte[64]) > 0);
		in.close();

		// 查看我的发布: my posts of the channel, the new one first
		press(done, DialogInterface.BUTTON_NEGATIVE);
		Intent mine = shadowOf(form).getNextStartedActivity();
		assertEquals("5", mine.getStringExtra("tag"));
		assertTrue(form.isFinishing());
		Center_MyPublishActivity posts = open(Center_MyPublishActivity.class, mine);
		assertEquals("九成新 iPad mini 2 转让", row(posts, 0, R.id.myp_title));

		// and first in the category's list, with its pictures
		Center_ClassDetailActivity list = open(Center_ClassDetailActivity.class,
				new Intent().putExtra("pagerTag", 1).putExtra("category", "12").putExtra("txt", "二手手机"));
		assertEquals("九成新 iPad mini 2 转让", row(list, 0, R.id.txt_title));
		// The row joins price with 元, linkman and spot, each followed by a tab, so the text ends
		// in a tab.
		assertEquals("1500元\t陈先生\t陆家嘴\t", row(list, 0, R.id.txt_con));
		Center_ClassItemActivity item = tap(list, R.id.listView, 0, Center_ClassItemActivity.class);
		String shown = TestHost.text(item);
		assertTrue(shown, shown.contains("自用平板，屏幕完好，送保护套。") && shown.contains("价格：1500元")
				&& shown.contains("地区：上海>浦东新区>陆家嘴") && shown.contains("手机：13912345678"));
		// One page indicator per uploaded picture.
		assertEquals(2, ((LinearLayout) item.findViewById(R.id.point_lay)).getChildCount());
	}

	@Test
	public void publishDatingPostWithItsExtraFields() {
		Center_PublishMsgActivity form = form(3, Center_PublishMsgActivity.class);
		// Position 3 is a form without the price row; its extra field txt_getskill is required.
		assertEquals(View.GONE, form.findViewById(R.id.lay_price).getVisibility());
		form.findViewById(R.id.txt_categroy).performClick();
		pop(R.id.listView_one, 2);
		assertEquals("技能交换", text(form, R.id.txt_categroy));
		form.findViewById(R.id.txt_hobby).performClick();
		AlertDialog skills = ShadowAlertDialog.getLatestAlertDialog();
		// Items 0 and 1 are checked in the multi-choice dialog; the field shows them joined by
		// commas, while the stored skill keeps a trailing comma, as in "英语,吉他,".
		shadowOf(skills).clickOnItem(0);
		shadowOf(skills).clickOnItem(1);
		press(skills, DialogInterface.BUTTON_POSITIVE);
		assertEquals("英语,吉他", text(form, R.id.txt_hobby));
		type(form, R.id.txt_pubtitle, "吉他换英语");
		type(form, R.id.txt_pubcon, "每周六下午静安寺附近。");
		type(form, R.id.txt_publinkman, "宋同学");
		type(form, R.id.txt_pubtelph, "13812340020");
		form.findViewById(R.id.btn_publish).performClick();
		// Publishing without the wanted skill is blocked by an alert, after the common fields have
		// passed.
		assertEquals("请填写想学的技能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(form, R.id.txt_getskill, "摄影");

		AlertDialog done = publish(form);
		assertEquals("吉他换英语|6|85|英语,吉他,|摄影", fields(stored(ClassifiedEndpoints.items()), "title", "channel", "classid",
				"skill", "stskill"));
		press(done, DialogInterface.BUTTON_NEGATIVE);
		Center_MyPublishActivity posts = open(Center_MyPublishActivity.class, shadowOf(form).getNextStartedActivity());
		assertEquals("吉他换英语", row(posts, 0, R.id.myp_title));
		Center_ClassItemActivity item = tap(posts, R.id.listView, 0, Center_ClassItemActivity.class);
		// Opening the new row loads its detail by id 8000 from this channel's own path.
		assertTrue(lastRequest("GetDetailById"), lastRequest("GetDetailById").contains("shequhuodong/app_api/GetDetailById.aspx?id=8000"));
		assertTrue(TestHost.text(item).contains("每周六下午静安寺附近。"));
	}

	/** the newest stored post or job */
	private static JsonObject stored(List<JsonObject> all) {
		// Requires a non-empty list; the newest entry is the last one appended.
		return all.get(all.size() - 1);
	}

	/**
	 * Joins the named values with "|" for a single assert; a missing key makes get return null and
	 * getAsString throw. The separator is added only once the builder is non-empty, so a leading
	 * "" value leaves no "|" before the next one.
	 */
	private static String fields(JsonObject o, String... keys) {
		StringBuilder sb = new StringBuilder();
		for (String k : keys)
			sb.append(sb.length() > 0 ? "|" : "").append(o.get(k).getAsString());
		return sb.toString();
	}

	@Test
	public void publishJobWithCompanyInfoAndPickers() {
		Center_PublishMsgRecruitActivity form = form(4, Center_PublishMsgRecruitActivity.class);
		// The job form loads the user's company info by owner id 10001 and fills four fields from
		// it before any typing.
		assertTrue(lastRequest("GetCompanyInfo"), lastRequest("GetCompanyInfo").endsWith("api.example/app_api/GetCompanyInfo.aspx?id=10001"));
		assertEquals("上海示例贸易有限公司", text(form, R.id.txt_pubcomplay));
		assertEquals("上海市静安区南京西路1266号", text(form, R.id.txt_pubcomplayadr));
		assertEquals("陈经理", text(form, R.id.txt_publinkman));
		assertEquals("hr@trade.example", text(form, R.id.txt_email));

		// Each row is the field to tap, followed by pairs of list id and position in the chooser
		// screen: salary 3 gives "2000-2999", area 2/1 gives "徐家汇", category 1/1 gives "电话销售", and
		// year 2 gives "应届毕业生".
		int[][] picks = { { R.id.txt_salary, R.id.listView, 3 }, { R.id.txt_aera, R.id.listView_left, 2, R.id.listView_right, 1 },
				{ R.id.txt_categroy, R.id.listView_left, 1, R.id.listView_right, 1 }, { R.id.txt_year, R.id.listView, 2 } };
		for (int[] p : picks) {
			// Every field opens Center_PublishMsgRecListActivity for a result, which is opened
			// here from the intent the form sent.
			form.findViewById(p[0]).performClick();
			IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
			Center_PublishMsgRecListActivity choose = open(Center_PublishMsgRecListActivity.class, asked.intent);
			// i steps by two from 1, so p[i] is a list and p[i + 1] the position, also used as the
			// id; the last click must close the chooser, because answer checks that it is
			// finishing.
			for (int i = 1; i < p.length; i += 2)
				((AdapterView<?>) choose.findViewById(p[i])).performItemClick(null, p[i + 1], p[i + 1]);
			answer(form, asked, choose);
		}
		assertEquals("2000-2999", text(form, R.id.txt_salary));
		assertEquals("徐家汇", text(form, R.id.txt_aera));
		assertEquals("电话销售", text(form, R.id.txt_categroy));
		assertEquals("应届毕业生", text(form, R.id.txt_year));
		type(form, R.id.txt_hirenum, "3");
		type(form, R.id.txt_pubjobn, "电话销售专员");
		type(form, R.id.txt_jobdesc, "负责电话回访老客户，有底薪和提成。");
		type(form, R.id.txt_publinkman, "周主管");

		AlertDialog done = publish(form);
		assertEquals("发布成功", shadowOf(done).getMessage().toString());
		// The picks come back as pay 3, depid 4392, spotareaid 43921, category 1201, categoryB
		// 12012 and exp 2; tel is the log-in phone, since no phone was typed on this form.
		assertEquals("电话销售专员|上海示例贸易有限公司|3|439|4392|43921|1201|12012|2|3|周主管|13800138000|hr@trade.example|10001",
				fields(stored(ClassifiedEndpoints.jobs()), "title", "company", "pay", "cityid", "depid", "spotareaid",
						"category", "categoryB", "exp", "hire", "linkman", "tel", "email", "owner"));
		press(done, DialogInterface.BUTTON_NEGATIVE);
		Center_MyPublishActivity posts = open(Center_MyPublishActivity.class, shadowOf(form).getNextStartedActivity());
		// The job channel's my posts uses its own endpoint with Uid and Page; the new job comes
		// first, ahead of the one already there.
		assertTrue(lastRequest("GetInfolistByUserid"), lastRequest("GetInfolistByUserid").contains("?Uid=10001&Page=1"));
		assertEquals("电话销售专员", row(posts, 0, R.id.myp_title));
		assertEquals("办公用品销售代表", row(posts, 1, R.id.myp_title));
		String shown = TestHost.text(tap(posts, R.id.listView, 0, Center_RecruitItemActivity.class));
		assertTrue(shown, shown.contains("公司名称: 上海示例贸易有限公司") && shown.contains("工资        : 2000-2999")
				&& shown.contains("招聘人数: 3") && shown.contains("负责电话回访老客户，有底薪和提成。") && shown.contains("周主管"));

		Center_RecruitmentActivity jobs = open(Center_RecruitmentActivity.class,
				new Intent().putExtra("pagerTag", 5).putExtra("category", "1201").putExtra("txt", "销售"));
		assertEquals("电话销售专员", row(jobs, 0, R.id.txt_title));
		// The job list row shows city and district, each followed by a tab.
		assertEquals("上海\t徐汇区\t", row(jobs, 0, R.id.txt_con));
		// the next job form starts from the company info just used
		Center_PublishMsgRecruitActivity again = open(Center_PublishMsgRecruitActivity.class, new Intent());
		// Opened with no extras, the form shows the linkman typed last, "周主管", rather than the
		// "陈经理" returned by the company info.
		assertEquals("周主管", text(again, R.id.txt_publinkman));
	}

	@Test
	public void attachPicturesByCameraAlbumAndViewer() throws Exception {
		Center_PublishMsgActivity form = form(0, Center_PublishMsgActivity.class);

		// camera: two shots, one thumbnail deleted
		IntentForResult camera = addPictures(form, R.id.btn_photograph);
		// limit is nine minus the pictures already attached: 9 with none, then 8 once the camera
		// added one.
		assertEquals(9, camera.intent.getIntExtra("limit", -1));
		Center_PhotographActivity shoot = open(Center_PhotographActivity.class, camera.intent);
		SurfaceHolder holder = ((SurfaceView) shoot.findViewById(R.id.surf_lay)).getHolder();
		// The fake surface holder never creates a surface on its own, so its callbacks are called
		// by hand to let the camera screen set up its preview.
		for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) shoot.findViewById(R.id.surf_lay)).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(holder);
		final LinearLayout thumbs = (LinearLayout) shoot.findViewById(R.id.imageView1);
		for (int n = 1; n <= 2; n++) {
			// Moves the clock on before each shot.
			SystemClock.sleep(5);
			shoot.findViewById(R.id.btn_phg).performClick();
			// Copied into a final local so the lambda can read it; each shot adds its thumbnail
			// only after the looper runs, so the wait checks for n thumbnails.
			final int count = n;
			assertTrue(TestHost.idleUntil(() -> thumbs.getChildCount() == count));
		}
		// Deleting one of the two shots leaves one, so the form ends with one picture plus the
		// tile.
		thumbs.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		assertEquals(1, thumbs.getChildCount());
		shoot.findViewById(R.id.btn_ok).performClick();
		answer(form, camera, shoot);
		assertEquals(2, pictures(form).getChildCount());

		// album: the device's photos through MediaStore, two of three picked
		String[] photos = { photo("p1.jpg"), photo("p2.jpg"), photo("p3.jpg") };
		// Set before the provider is registered, since query hands back this static cursor; the
		// three rows share bucket "7", named "相机", and point DATA at the real files.
		Gallery.media = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA });
		for (int i = 0; i < photos.length; i++)
			Gallery.media.addRow(new Object[] { String.valueOf(i + 1), "7", "相机", photos[i] });
		// Registers Gallery under the media store's authority, so the album screen's queries reach
		// it.
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		// Classify.dataList is static and is set to null before the album screen opens.
		Classify.dataList = null;
		IntentForResult album = addPictures(form, R.id.btn_album);
		assertEquals(8, album.intent.getIntExtra("limit", -1));
		Center_AlbumGetActivity pick = open(Center_AlbumGetActivity.class, album.intent);
		LinearLayout lay = (LinearLayout) pick.findViewById(R.id.lay);
		assertTrue(TestHost.text(pick), TestHost.text(pick).contains("相机") && TestHost.text(pick).contains("3张"));
		((AdapterView<?>) lay.getChildAt(0)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> grid = (AdapterView<?>) lay.getChildAt(0);
		grid.getChildAt(0).performClick();
		// Photos 0 and 2 are picked out of 3, so the form has 1 + 2 pictures, plus the tile,
		// giving 4.
		grid.getChildAt(2).performClick();
		pick.findViewById(R.id.btn_finish).performClick();
		answer(form, album, pick);
		assertEquals(4, pictures(form).getChildCount());

		// viewer: the second picture deleted, back with the rest
		pictures(form).getChildAt(2).performClick();
		IntentForResult view = shadowOf(form).getNextStartedActivityForResult();
		Center_PublishViewActivity viewer = open(Center_PublishViewActivity.class, view.intent);
		assertEquals("查看图片2/3", text(viewer, R.id.text_title));
		viewer.findViewById(R.id.btn_detele).performClick();
		assertEquals("查看图片1/2", text(viewer, R.id.text_title));
		viewer.findViewById(R.id.btn_back).performClick();
		answer(form, view, viewer);
		// Returning passes back the two remaining paths: 2 pictures plus the tile.
		assertEquals(3, pictures(form).getChildCount());
	}

	// J18: the viewer is re-created (rotation, restore) with its pages and their pictures
	@Test
	public void pictureViewerSurvivesRecreation() throws Exception {
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList(photo("v1.jpg"), photo("v2.jpg")));
		ActivityController<Center_PublishViewActivity> c = Robolectric.buildActivity(Center_PublishViewActivity.class,
				new Intent().putStringArrayListExtra("urls", paths).putExtra("tag", 1)).setup();
		c.recreate();
		Center_PublishViewActivity viewer = c.get();
		assertEquals("查看图片2/2", text(viewer, R.id.text_title));
		ViewGroup pager = (ViewGroup) viewer.findViewById(R.id.view_pager);
		assertEquals(2, pager.getChildCount());
		for (int i = 0; i < pager.getChildCount(); i++)
			assertNotNull(((ImageView) pager.getChildAt(i).findViewById(R.id.photoview)).getDrawable());
	}

	/** the device's media store: its photos, no thumbnails */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the test can fill it before the provider instance exists; query hands back
		 * this same cursor object on every matching call.
		 */
		static MatrixCursor media;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Only the external images table is answered; any other uri, thumbnails included, gets
			// null.
			return uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? media : null;
		}

		// @formatter:off
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		// @formatter:on
	}

	@Test
	public void voiceOrTextInputFillsTheContent() {
		Center_PublishMsgActivity form = form(0, Center_PublishMsgActivity.class);
		View content = form.findViewById(R.id.txt_pubcon);
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart on the content field make a tap, which opens the speech
		// screen for a result.
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		Center_SpeechPublishActivity speech = open(Center_SpeechPublishActivity.class, asked.intent);

		// speaking: the speech service refused the sign-in, so the screen says to type
		speech.findViewById(R.id.btn_recode).performClick();
		// The speech screen stays open and leaves the text empty, so typing is the only way
		// forward.
		assertEquals("当前网络不佳,请稍后使用语音或手动输入", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(speech, R.id.edit));
		speech.findViewById(R.id.btn_finish).performClick();
		// An empty text makes finish show a toast instead of closing the screen.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(speech.isFinishing());

		// typing
		type(speech, R.id.edit, "九成新，当面交易。");
		speech.findViewById(R.id.btn_finish).performClick();
		// The typed text is the result, and it replaces the form's content.
		answer(form, asked, speech);
		assertEquals("九成新，当面交易。", text(form, R.id.txt_pubcon));
	}

	@Test
	public void myPostsByCategoryWithPaging() {
		// logged out: the log-in screen, then my posts
		Center_PublishListActivity tab = open(Center_PublishListActivity.class, new Intent());
		// Logged out, my posts asks for log-in first and then starts with the default channel.
		tab.findViewById(R.id.btn_myp).performClick();
		IntentForResult login = shadowOf(tab).getNextStartedActivityForResult();
		answer(tab, login, login(login.intent, "13800138000", "123456"));
		Center_MyPublishActivity posts = open(Center_MyPublishActivity.class, shadowOf(tab).getNextStartedActivity());
		assertTrue(lastRequest("ByUserID"), lastRequest("ByUserID").endsWith("chushou/app_api/GetInfoListByUserID.aspx?uid=10001&Page=1&PageSize=20"));
		assertEquals(20, rows(posts));
		((AdapterView<?>) posts.findViewById(R.id.listView)).setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		TestHost.pull(posts.findViewById(R.id.pull_refresh), false);
		TestHost.waitForRequests();
		assertTrue(lastRequest("ByUserID"), lastRequest("ByUserID").endsWith("&Page=2&PageSize=20"));
		// Page 2 holds two rows, which are appended: 20 + 2.
		assertEquals(22, rows(posts));

		// another category starts again at page 1
		posts.findViewById(R.id.category).performClick();
		// Changing category resets paging to page 1 and switches to that channel's path; the row
		// opens the item screen with pagerTag 2 and the row's item id.
		pop(R.id.list_pop, 1);
		TestHost.waitForRequests();
		assertTrue(lastRequest("ByUserID"), lastRequest("ByUserID").endsWith("shenghuofuwu/app_api/GetInfoListByUserID.aspx?uid=10001&Page=1&PageSize=20"));
		assertEquals(1, rows(posts));
		assertEquals("闵行 专业搬家 价格透明", row(posts, 0, R.id.myp_title));
		Intent open = tapIntent(posts);
		assertEquals(Center_ClassItemActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("pagerTag", -1));
		assertEquals("47201", open.getStringExtra("itemid"));

		posts.findViewById(R.id.category).performClick();
		// This channel is read through its own endpoint; an empty answer shows the no-data view.
		pop(R.id.list_pop, 3);
		TestHost.waitForRequests();
		assertTrue(lastRequest("ByUserID"), lastRequest("ByUserID").contains("peixun/app_api/Get_Jiaoyou_InfoListByUserID.aspx?uid=10001&Page=1"));
		assertEquals(View.VISIBLE, posts.findViewById(R.id.nodata).getVisibility());

		posts.findViewById(R.id.category).performClick();
		pop(R.id.list_pop, 4);
		TestHost.waitForRequests();
		// A non-empty answer hides the no-data view again, and job rows open the recruit item
		// screen.
		assertEquals(View.GONE, posts.findViewById(R.id.nodata).getVisibility());
		assertEquals("办公用品销售代表", row(posts, 0, R.id.myp_title));
		open = tapIntent(posts);
		assertEquals(Center_RecruitItemActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("70201", open.getStringExtra("itemid"));
	}

	// J20: a failed first page, also after a category change, is loaded by the next pull up; after
	// the last page a pull down lets the pages load again
	@Test
	public void myPostsPageOnAfterAFailedFirstPageAndAfterTheEnd() {
		login(new Intent(), "13800138000", "123456");
		// The first page answers 500; the error alert is closed and the server reset before the
		// next pull.
		TestHost.server.fail("/chushou/app_api/GetInfoListByUserID.aspx", 500);
		Center_MyPublishActivity posts = open(Center_MyPublishActivity.class, new Intent().putExtra("tag", "5"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		TestHost.server.reset();
		// A pull up after the failure loads page 1, not page 2, giving 20 rows; the next pull
		// gives 22, and a pull down reloads page 1 alone.
		pullList(posts, false);
		assertEquals(20, rows(posts));
		pullList(posts, false);
		assertEquals(22, rows(posts));
		pullList(posts, true);
		assertEquals(20, rows(posts));
		pullList(posts, false);
		assertEquals(22, rows(posts));

		// Same as above after a category change: the next pull up asks for page 1 of the new path.
		TestHost.server.fail("/shenghuofuwu/app_api/GetInfoListByUserID.aspx", 500);
		posts.findViewById(R.id.category).performClick();
		pop(R.id.list_pop, 1);
		TestHost.waitForRequests();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		TestHost.server.reset();
		pullList(posts, false);
		assertTrue(lastRequest("ByUserID"), lastRequest("ByUserID").endsWith("shenghuofuwu/app_api/GetInfoListByUserID.aspx?uid=10001&Page=1&PageSize=20"));
		assertEquals("闵行 专业搬家 价格透明", row(posts, 0, R.id.myp_title));
	}

	private static Intent tapIntent(Activity a) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.listView);
		// Taps the first row with its own view and returns, and so consumes, the plain started
		// intent.
		list.performItemClick(list.getChildAt(0), 0, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void formChecksComeBeforeAnyRequest() {
		Center_PublishMsgActivity form = form(0, Center_PublishMsgActivity.class);
		// Each step fills one more field, and the checks run in the order title, content, price,
		// linkman, phone, then phone format, where "12345" is rejected.
		String[][] steps = { { "", "", "", "", "", "请填写标题" }, { "二手自行车", "", "", "", "", "请填写内容" },
				{ "二手自行车", "八成新", "", "", "", "请填写价格" }, { "二手自行车", "八成新", "200", "", "", "请填写联系人" },
				{ "二手自行车", "八成新", "200", "马先生", "", "请填写手机号" },
				{ "二手自行车", "八成新", "200", "马先生", "12345", "手机格式不正确" } };
		for (String[] s : steps) {
			fill(form, s[0], s[1], s[2], s[3], s[4]);
			form.findViewById(R.id.btn_publish).performClick();
			AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(s[5], shadowOf(error).getMessage().toString());
			error.dismiss();
		}
		// lastRequest gives "" when no such request was made, so no post was sent while any check
		// failed.
		assertEquals("", lastRequest("addinfomation"));

		// at most nine pictures
		String[] nine = new String[9];
		// The paths need not exist, since nothing is uploaded; with nine attached, tapping the
		// tile shows a toast instead of the picture dialog.
		Arrays.fill(nine, "/sdcard/none.jpg");
		albumPicks(form, nine);
		pictures(form).getChildAt(0).performClick();
		assertEquals("最多添加9张图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedUploadPublishesNothing() throws Exception {
		Center_PublishMsgActivity form = form(0, Center_PublishMsgActivity.class);
		form.findViewById(R.id.txt_categroy).performClick();
		pop(R.id.listView_one, 0);
		fill(form, "二手自行车", "八成新", "200", "马先生", "13812349999");
		albumPicks(form, photo("c.jpg"));
		TestHost.server.fail(UPLOAD, 500);
		// A 500 on the upload stops the publish before the post is added: a toast asks to publish
		// again, and the form stays open.
		publish(form);
		assertTrue(TestHost.server.requests().contains("POST m.classifieds.example" + UPLOAD));
		assertEquals("图片上传失败，请重新发布", ShadowToast.getTextOfLatestToast());
		assertEquals("", lastRequest("addinfomation"));
		assertFalse(form.isFinishing());
	}
}
