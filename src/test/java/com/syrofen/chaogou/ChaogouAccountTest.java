/*
 * Robolectric tests that drive the account screens end to end against a local HTTP server: welcome
 * and update check, the update download service, log-in, registration, the My tab, profile
 * editing, and the More tab's log-out, feedback, about and other-apps screens. Each test opens
 * activities through the TestHost helpers, taps views, then follows the intent the activity
 * started or feeds its result back by hand, because Robolectric launches nothing on its own. The
 * session lives in the LoginHandler instance that user() returns, so a log-in made on one screen
 * is read back from another. The server's side is checked through AccountEndpoints,
 * ShopAccountEndpoints and FeedbackEndpoints, whose records and static settings the tests read and
 * change.
 */
package com.syrofen.chaogou;

import static com.syrofen.TestHost.answer;
import static com.syrofen.TestHost.click;
import static com.syrofen.TestHost.follow;
import static com.syrofen.TestHost.lastRequest;
import static com.syrofen.TestHost.open;
import static com.syrofen.TestHost.started;
import static com.syrofen.TestHost.text;
import static com.syrofen.TestHost.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.syrofen.R;
import com.syrofen.TestHost;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.wheel.WheelView;
import com.syrofen.chaogou.android.activity.Chaogou_AboutActivity;
import com.syrofen.chaogou.android.activity.Chaogou_FeedBackActivity;
import com.syrofen.chaogou.android.activity.Chaogou_HomeActivity;
import com.syrofen.chaogou.android.activity.Chaogou_LoginActivity;
import com.syrofen.chaogou.android.activity.Chaogou_ModifyUserInfoActivity;
import com.syrofen.chaogou.android.activity.Chaogou_MoreActivity;
import com.syrofen.chaogou.android.activity.Chaogou_MyChaogouActivity;
import com.syrofen.chaogou.android.activity.Chaogou_ProductDetailActivity;
import com.syrofen.chaogou.android.activity.Chaogou_RegistActivity;
import com.syrofen.chaogou.android.activity.Chaogou_SyrofenProductActivity;
import com.syrofen.chaogou.android.activity.Chaogou_VersionUp;
import com.syrofen.chaogou.android.activity.Chaogou_WelcomeActivity;

import replacement.AccountEndpoints;
import replacement.FeedbackEndpoints;
import replacement.ReplacementServer;
import replacement.ShopAccountEndpoints;

/** J1, J9-J16, J18: welcome and update, my Chaogou, log-in, register, user info and the More tab's screens */
@RunWith(RobolectricTestRunner.class)
public class ChaogouAccountTest {

	@Before
	public void setUp() {
		// Some tests raise the static ShopAccountEndpoints.latestVersion and add users or likes on
		// the server. Tests that expect the defaults, such as no update dialog at version 1.0,
		// therefore depend on this call leaving the host as each test needs it.
		TestHost.setUp();
	}

	private static String dialogMessage() {
		// Reads the most recent dialog as an AlertDialog. If the latest dialog is some other kind,
		// such as the wheel pickers, the cast throws and the test fails, so call it only right
		// after a step that shows an alert.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private static LoginHandler user(Activity a) {
		// Every screen goes through the same getInstance, so a test can log in on one activity and
		// check the session through another, as loggedInMoreTab does with the More tab after
		// logging in on the log-in screen.
		return LoginHandler.getInstance(a);
	}

	/** fills in the log-in screen and taps 登录 */
	private static void logIn(Chaogou_LoginActivity login, String account, String password) {
		// Both fields are typed before the tap. With either one empty, the screen shows a local
		// message and sends no request, as logInChecksItsFieldsAndRefusesAWrongPassword shows.
		type(login, R.id.edit_username, account);
		type(login, R.id.edit_password, password);
		click(login, R.id.btn_login);
	}

	/** the More tab, logged in as the seed user 10001 (through the log-in screen) */
	private static Chaogou_MoreActivity loggedInMoreTab() {
		// Uses the real flow (More tab, log-in screen, server) rather than setting LoginHandler
		// directly, so the passport the server issued is stored. like() and the My tab's requests
		// need that passport.
		Chaogou_MoreActivity more = open(Chaogou_MoreActivity.class, new Intent());
		click(more, R.id.layout_login);
		logIn(follow(more, Chaogou_LoginActivity.class), "13800138000", "123456");
		// Fails here, not later, if the seed account's phone number and password stop being
		// accepted.
		assertTrue(user(more).isLogin());
		return more;
	}

	/** the user likes the product, as its detail page's like button does (the server's like call) */
	private static void like(Activity a, String photoid) throws Exception {
		// Calls the like endpoint directly with the session's mobilepassport as a cookie, so tests
		// can add likes without opening a detail page. It must run after a log-in, or the cookie
		// carries no valid passport.
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://buy.shop.example/ws/PhotoLove.aspx?photoid=" + photoid + "&act=love").openConnection();
		c.setRequestProperty("Cookie", "mobilepassport=" + user(a).getMobilePassport());
		// Only the status is checked, not the body. The effect shows up in what the My tab lists
		// afterwards.
		assertEquals(200, c.getResponseCode());
		// The response body is never read, so the connection is released here.
		c.disconnect();
	}

	@Test
	public void welcomeGoesHomeWhenCurrentAndOffersANewerVersion() {
		Chaogou_WelcomeActivity welcome = open(Chaogou_WelcomeActivity.class, new Intent());
		// The request itself is the failure message, so a mismatch shows what was sent. The
		// versionCode 1.0 sent here is the installed version that the server's latest version is
		// compared with.
		assertTrue(lastRequest("Ver.aspx"), lastRequest("Ver.aspx").endsWith("shop.example/WS/Ver.aspx?frm=android&versionCode=1.0"));
		// The server's version equals 1.0, so no dialog appears: Home starts at once and the
		// welcome screen finishes.
		started(welcome, Chaogou_HomeActivity.class);
		assertTrue(welcome.isFinishing());

		// Any later version makes the welcome screen ask first. Until the dialog is answered it
		// starts nothing, which the next lines check.
		ShopAccountEndpoints.latestVersion = "1.1";
		welcome = open(Chaogou_WelcomeActivity.class, new Intent());
		assertEquals("潮购1.1版：新增我的喜欢，优化登录与注册", dialogMessage());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		// Declining still goes Home, but no download service is started.
		answer(DialogInterface.BUTTON_NEGATIVE);
		started(welcome, Chaogou_HomeActivity.class);
		assertNull(shadowOf(welcome).getNextStartedService());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void acceptedUpdateIsDownloadedWithAProgressNotification() throws Exception {
		ShopAccountEndpoints.latestVersion = "2.0";
		Chaogou_WelcomeActivity welcome = open(Chaogou_WelcomeActivity.class, new Intent());
		// Accepting starts both Home and the update service, with the package address in the "url"
		// extra.
		answer(DialogInterface.BUTTON_POSITIVE);
		started(welcome, Chaogou_HomeActivity.class);
		Intent start = shadowOf(welcome).getNextStartedService();
		assertEquals(Chaogou_VersionUp.class.getName(), start.getComponent().getClassName());
		assertEquals("http://shop.example/download/chaogou.apk", start.getStringExtra("url"));

		// Robolectric does not run a started service on its own, so the service is built from the
		// captured intent and given one start command by hand.
		Chaogou_VersionUp service = Robolectric.buildService(Chaogou_VersionUp.class, start).create().startCommand(0, 1).get();
		// The download runs off the main thread. idleUntil waits until the service stops itself,
		// which is what marks the download as finished.
		assertTrue(TestHost.idleUntil(() -> shadowOf(service).isStoppedBySelf()));
		File apk = new File(service.getExternalFilesDir(null), "chaogou.apk");
		// The file under the app's external files directory must hold exactly the bytes the server
		// sent.
		assertArrayEquals(ReplacementServer.APK, Files.readAllBytes(apk.toPath()));
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		// Exactly one notification is left, and it no longer has the ongoing flag, so once the
		// download ends the user can swipe it away.
		assertEquals(0, shown.get(0).flags & Notification.FLAG_ONGOING_EVENT);
	}

	@Test
	public void myTabShowsTheProfileAndLikedProductsLeadingToDetailAndModify() throws Exception {
		Chaogou_MoreActivity more = loggedInMoreTab();
		// 5006 is liked after 5003, so it is the newer like and must come first in the grid.
		like(more, "5003");
		like(more, "5006");
		click(more, R.id.relat3);
		// Logged in, the My button opens My Chaogou directly, with isWhat 1000. The test opens the
		// activity from that captured intent itself.
		Intent tab = started(more, Chaogou_MyChaogouActivity.class);
		assertEquals(1000, tab.getIntExtra("isWhat", 0));
		Chaogou_MyChaogouActivity my = open(Chaogou_MyChaogouActivity.class, tab);
		assertTrue(lastRequest("GetMyInfo"), lastRequest("GetMyInfo").endsWith("buy.shop.example/ws/GetMyInfo.aspx"));
		assertEquals("芒果达人", text(my, R.id.userName));
		GridView grid = (GridView) my.findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		// newest like first, price and struck-through original price
		String shown = TestHost.text(my);
		// Each cell shows the price, then the original price on the next line. ¥599/¥899 belongs
		// to 5006 and ¥129/¥199 to 5003, so ¥599 coming earlier in the screen text proves the
		// newest-first order.
		assertTrue(shown, shown.indexOf("¥599\n¥899") >= 0 && shown.indexOf("¥599") < shown.indexOf("¥129\n¥199"));

		// Child 1 is the second cell, the older like, so it must open 5003.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("5003", started(my, Chaogou_ProductDetailActivity.class).getStringExtra("photoid"));
		click(my, R.id.btn_modify_data);
		started(my, Chaogou_ModifyUserInfoActivity.class);
	}

	@Test
	public void logInFromTheMyTabOverHttpsOpensMyChaogouAndRemembersTheAccount() {
		Chaogou_MoreActivity more = open(Chaogou_MoreActivity.class, new Intent());
		click(more, R.id.relat3);
		// Logged out, the same My button opens the log-in screen instead. It passes isWhat 1000
		// along, which decides where a successful log-in goes next.
		Intent tab = started(more, Chaogou_LoginActivity.class);
		assertEquals(1000, tab.getIntExtra("isWhat", 0));
		Chaogou_LoginActivity login = open(Chaogou_LoginActivity.class, tab);
		// Ticks remember-password before logging in, so the account and password are saved for the
		// next screen.
		click(login, R.id.layout_remenberpass);
		logIn(login, "13800138000", "123456");
		String req = lastRequest("login.aspx");
		// The rnd value changes with each request, so only the prefix is fixed. The rest is
		// checked with contains: the password goes out only as AccountEndpoints.md5 of its text,
		// and the answer is asked for as json.
		assertTrue(req, req.startsWith("GET passport.shop.example/sso/login.aspx?rnd="));
		assertTrue(req, req.contains("&account=13800138000&hashpassword=" + AccountEndpoints.md5("123456") + "&returntype=json"));
		// Because of isWhat 1000, a successful log-in opens My Chaogou and closes the log-in
		// screen rather than just returning a result.
		started(login, Chaogou_MyChaogouActivity.class);
		assertTrue(login.isFinishing());
		assertEquals("10001", user(login).getUserId());
		assertEquals("芒果达人", user(login).getUserName());
		// The stored passport must be the one the server holds for user 10001, since later calls
		// send it as a cookie.
		assertEquals(AccountEndpoints.byId("10001").mobilepassport, user(login).getMobilePassport());

		// remembered: the next log-in screen comes filled in; unticked, the one after stays empty
		Chaogou_LoginActivity again = open(Chaogou_LoginActivity.class, new Intent());
		// The fields come back filled because the box was ticked on the previous screen.
		assertEquals("13800138000", text(again, R.id.edit_username));
		assertEquals("123456", text(again, R.id.edit_password));
		// Unticking before a log-in clears what was saved. This log-in has no isWhat, so it ends
		// with result code 500 instead of opening My Chaogou.
		click(again, R.id.layout_remenberpass);
		click(again, R.id.btn_login);
		assertEquals(500, shadowOf(again).getResultCode());
		Chaogou_LoginActivity third = open(Chaogou_LoginActivity.class, new Intent());
		assertEquals("", text(third, R.id.edit_username));
		assertEquals("", text(third, R.id.edit_password));
	}

	@Test
	public void logInChecksItsFieldsAndRefusesAWrongPassword() {
		Chaogou_LoginActivity login = open(Chaogou_LoginActivity.class, new Intent());
		// The checks run in order, account first. With both fields empty only the account message
		// appears.
		click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.chaogou_empty_username), dialogMessage());
		type(login, R.id.edit_username, "13800138000");
		click(login, R.id.btn_login);
		assertEquals(login.getString(R.string.chaogou_empty_pass), dialogMessage());
		// lastRequest gives an empty string when no request to that path was made, so neither
		// refused tap reached the server.
		assertEquals("", lastRequest("login.aspx"));

		logIn(login, "13800138000", "654321");
		assertTrue(lastRequest("login.aspx").contains("hashpassword=" + AccountEndpoints.md5("654321")));
		// The message comes from the server's answer to the wrong hash. The session stays logged
		// out and the screen stays open for another try.
		assertEquals("用户名或密码不正确,请重新输入", dialogMessage());
		assertFalse(user(login).isLogin());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerByPhoneWithTheServersCodeOrByEmailThenLogsIn() {
		Chaogou_MoreActivity more = open(Chaogou_MoreActivity.class, new Intent());
		click(more, R.id.layout_login);
		ShadowActivity.IntentForResult toLogin = shadowOf(more).getNextStartedActivityForResult();
		// The More tab asks for a result with request code 103, and the log-in screen opens
		// registration with 100. The test later replays these results by hand.
		assertEquals(103, toLogin.requestCode);
		Chaogou_LoginActivity login = open(Chaogou_LoginActivity.class, toLogin.intent);
		click(login, R.id.btn_regist);
		ShadowActivity.IntentForResult toRegist = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(100, toRegist.requestCode);
		Chaogou_RegistActivity regist = open(Chaogou_RegistActivity.class, toRegist.intent);

		type(regist, R.id.edit_phonenum, "13600136000");
		click(regist, R.id.btn_getsms);
		assertTrue(lastRequest("UserReg").endsWith("shop.example/app_api/Ws_Appapi_UserReg.aspx?type=send&cell=13600136000"));
		// The code button turns into a countdown that starts at 59 right after the send.
		assertEquals("59" + regist.getString(R.string.chaogou_text_sencond_after), text(regist, R.id.btn_getsms));
		// AccountEndpoints.smsCode returns the code the server recorded for this number, so the
		// test types what a user would have received.
		type(regist, R.id.edit_sms, AccountEndpoints.smsCode("13600136000"));
		type(regist, R.id.edit_name, "潮人小王");
		type(regist, R.id.edit_pass, "abc123");
		type(regist, R.id.edit_affirm_pass, "abc123");
		click(regist, R.id.btn_regist_phone);
		// registered, then logged in by a second request
		assertTrue(TestHost.idleUntil(() -> regist.isFinishing()));
		AccountEndpoints.User u = AccountEndpoints.byAccount("13600136000");
		assertEquals("潮人小王", u.nickname);
		assertEquals(AccountEndpoints.md5("abc123"), u.md5);
		assertTrue(lastRequest("login.aspx").startsWith("GET passport.example/sso/login.aspx"));
		// Result 501 means registered and logged in. The session already holds the new user's id
		// and passport.
		assertEquals(501, shadowOf(regist).getResultCode());
		assertEquals(u.userid, user(regist).getUserId());
		assertEquals(u.mobilepassport, user(regist).getMobilePassport());
		// the log-in screen closes too and the More tab shows the new user
		shadowOf(login).receiveResult(toRegist.intent, 501, null);
		assertTrue(login.isFinishing());
		assertEquals(500, shadowOf(login).getResultCode());
		shadowOf(more).receiveResult(toLogin.intent, 500, null);
		assertEquals("潮人小王", text(more, R.id.login_or_exit));

		Chaogou_RegistActivity byMail = open(Chaogou_RegistActivity.class, new Intent());
		// The email link hides the phone form and shows the email form. Each form has its own
		// fields and its own register button.
		click(byMail, R.id.text_emailr);
		assertEquals(View.VISIBLE, byMail.findViewById(R.id.layout_email).getVisibility());
		assertEquals(View.GONE, byMail.findViewById(R.id.layout_phone).getVisibility());
		type(byMail, R.id.edit_email, "chaoren@example.com");
		type(byMail, R.id.edit_email_name, "邮箱用户");
		type(byMail, R.id.edit_email_pass, "qwerty");
		type(byMail, R.id.edit_affirmpass_email, "qwerty");
		click(byMail, R.id.btn_regist_email);
		assertTrue(TestHost.idleUntil(() -> byMail.isFinishing()));
		u = AccountEndpoints.byAccount("chaoren@example.com");
		assertEquals("邮箱用户", u.nickname);
		assertEquals(501, shadowOf(byMail).getResultCode());
		assertEquals(u.userid, user(byMail).getUserId());
		assertEquals("邮箱用户", user(byMail).getUserName());
	}

	/** taps 注册 on the phone form and expects the message */
	private static void refused(Chaogou_RegistActivity regist, int message) {
		// Taps the phone form's register button, then expects the given string resource as the
		// latest dialog's message.
		click(regist, R.id.btn_regist_phone);
		assertEquals(regist.getString(message), dialogMessage());
	}

	@Test
	public void registerChecksEveryFieldAndTheServerRefusesAWrongCode() {
		Chaogou_RegistActivity regist = open(Chaogou_RegistActivity.class, new Intent());
		click(regist, R.id.btn_getsms);
		// The code button checks the phone first: an empty number, then a number of the wrong form
		// (seven digits here), and neither sends anything.
		assertEquals(regist.getString(R.string.chaogou_empty_phone), dialogMessage());
		type(regist, R.id.edit_phonenum, "1360013");
		click(regist, R.id.btn_getsms);
		assertEquals(regist.getString(R.string.chaogou_notFormat_phone), dialogMessage());
		type(regist, R.id.edit_phonenum, "13600136000");
		// From here the register button checks its fields in a fixed order: code, name, password,
		// password length (three characters are refused, six are taken), confirmation,
		// confirmation length, then whether the two passwords match.
		refused(regist, R.string.chaogou_empty_sms);
		type(regist, R.id.edit_sms, "000000");
		refused(regist, R.string.chaogou_empty_name);
		type(regist, R.id.edit_name, "潮人");
		refused(regist, R.string.chaogou_empty_pass);
		type(regist, R.id.edit_pass, "abc");
		refused(regist, R.string.chaogou_notLenght_pass);
		type(regist, R.id.edit_pass, "abc123");
		refused(regist, R.string.chaogou_empey_affirm_pass);
		type(regist, R.id.edit_affirm_pass, "abc");
		refused(regist, R.string.chaogou_notLenght_affirm_pass);
		type(regist, R.id.edit_affirm_pass, "abc124");
		refused(regist, R.string.chaogou_notSame_pass);
		type(regist, R.id.edit_affirm_pass, "abc123");
		// The terms box starts ticked. One tap unticks it, and the next register tap is refused
		// for that reason alone.
		click(regist, R.id.layout_checkbox_phone);
		click(regist, R.id.btn_regist_phone);
		assertEquals(regist.getString(R.string.chaogou_empty_clause), dialogMessage());
		// None of the refusals above, including the code button's, reached the registration
		// endpoint.
		assertEquals("", lastRequest("UserReg"));
		// the code was never sent: the server refuses it and nothing is created
		click(regist, R.id.layout_checkbox_phone);
		click(regist, R.id.btn_regist_phone);
		assertEquals("验证码错误", dialogMessage());
		assertNull(AccountEndpoints.byAccount("13600136000"));
		assertFalse(regist.isFinishing());

		click(regist, R.id.text_emailr);
		// An address without an @ is refused by the email form's format check before any request.
		type(regist, R.id.edit_email, "chaoren.example.com");
		click(regist, R.id.btn_regist_email);
		assertEquals(regist.getString(R.string.chaogou_notFormat_email), dialogMessage());
	}

	@Test
	public void modifyUserInfoShowsTheProfileAndSavesThePickedValues() {
		loggedInMoreTab();
		// The My tab is built with a controller so that it can be paused and resumed later.
		// waitForRequests lets its profile load finish before the modify button is tapped.
		ActivityController<Chaogou_MyChaogouActivity> myTab = Robolectric.buildActivity(Chaogou_MyChaogouActivity.class).setup();
		TestHost.waitForRequests();
		click(myTab.get(), R.id.btn_modify_data);
		Chaogou_ModifyUserInfoActivity modify = follow(myTab.get(), Chaogou_ModifyUserInfoActivity.class);
		// The modify screen loads the profile itself with act=show, rather than taking it from the
		// My tab.
		assertTrue(lastRequest("UserinfoAlter").endsWith("api.example/app_api/Ws_Appapi_UserinfoAlter.aspx?act=show"));
		assertEquals("芒果达人", text(modify, R.id.nickname));
		assertEquals("13800138000", text(modify, R.id.text_phone));
		assertEquals("1990-05-20", text(modify, R.id.birthday));
		assertEquals("上海市上海市浦东新区", text(modify, R.id.citys));

		type(modify, R.id.nickname, "潮流小芒");
		type(modify, R.id.text_phone, "13700137000");
		// a birthday after today is not taken
		click(modify, R.id.birthday);
		// Year wheel index 2100 − 1900 = 200 picks 2100. A birthday after today is rejected, so
		// the field keeps its earlier value.
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(2100 - 1900);
		wheels.findViewById(R.id.rightBtn).performClick();
		assertEquals("1990-05-20", text(modify, R.id.birthday));
		click(modify, R.id.birthday);
		// Year index 92 is 1992. Month index 1 is the second month, and day index 28 is the 29th
		// day, which exists because 1992 is a leap year, so the field shows that day.
		wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(1992 - 1900);
		((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(28);
		wheels.findViewById(R.id.rightBtn).performClick();
		assertEquals("1992-02-29", text(modify, R.id.birthday));
		click(modify, R.id.citys);
		// The three wheels pick province, city and district by index (2, 1, 2 here). The field
		// shows the three names joined with no separator.
		wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.province)).setCurrentItem(2);
		((WheelView) wheels.findViewById(R.id.city)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.country)).setCurrentItem(2);
		wheels.findViewById(R.id.rightBtn).performClick();
		assertEquals("江苏省苏州市吴中区", text(modify, R.id.citys));

		click(modify, R.id.submit);
		// Saving updates every field in the server's record of user 10001 and also the
		// LoginHandler's user name, which the My tab shows.
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		AccountEndpoints.User u = AccountEndpoints.byId("10001");
		assertEquals("潮流小芒", u.nickname);
		assertEquals("13700137000", u.phone);
		assertEquals("1992-02-29", u.birthday);
		assertEquals("江苏省", u.province);
		assertEquals("苏州市", u.city);
		assertEquals("吴中区", u.district);
		assertEquals("潮流小芒", user(modify).getUserName());

		click(modify, R.id.btn_back);
		// Back after saving finishes with result 503.
		assertEquals(503, shadowOf(modify).getResultCode());
		assertTrue(modify.isFinishing());
		// Pausing and resuming the My tab makes it fetch the profile again, so it picks up the new
		// nickname once the request finishes.
		myTab.pause().resume();
		TestHost.waitForRequests();
		assertEquals("潮流小芒", text(myTab.get(), R.id.userName));
	}

	@Test
	public void moreTabLogsInAndOutSharesAndClearsPictures() {
		Chaogou_MoreActivity more = open(Chaogou_MoreActivity.class, new Intent());
		assertEquals("登录", text(more, R.id.login_or_exit));
		// Logged out, the row reads 登录 and the exit hint is hidden.
		assertEquals(View.GONE, more.findViewById(R.id.text_exit_more).getVisibility());
		click(more, R.id.layout_login);
		ShadowActivity.IntentForResult toLogin = shadowOf(more).getNextStartedActivityForResult();
		assertEquals(103, toLogin.requestCode);
		Chaogou_LoginActivity login = open(Chaogou_LoginActivity.class, toLogin.intent);
		// An email address is accepted as the account as well as a phone number.
		logIn(login, "mangguo@example.com", "123456");
		assertEquals(500, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
		// The More tab updates only when the log-in result is delivered, which the test does by
		// hand.
		shadowOf(more).receiveResult(toLogin.intent, 500, null);
		assertEquals("芒果达人", text(more, R.id.login_or_exit));
		assertEquals(View.VISIBLE, more.findViewById(R.id.text_exit_more).getVisibility());

		click(more, R.id.layout_login);
		// Logged in, the same row asks before logging out. The negative button keeps the session.
		assertEquals(more.getString(R.string.chaogou_text_exitaccount), dialogMessage());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(user(more).isLogin());
		click(more, R.id.layout_login);
		// Confirming clears the session and puts back the logged-out label and hidden hint.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(user(more).isLogin());
		assertEquals("登录", text(more, R.id.login_or_exit));
		assertEquals(View.GONE, more.findViewById(R.id.text_exit_more).getVisibility());

		// the WeChat stand-in reports no WeChat: its mobile page opens instead
		click(more, R.id.layout_push_friend);
		// Sharing needs a messaging app that this environment reports as not installed, so a view
		// intent for its mobile page is started instead.
		Intent web = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://weixin.qq.com/m", web.getDataString());

		click(more, R.id.layout_clear);
		Dialog clear = ShadowDialog.getLatestDialog();
		// clear_phone clears the saved pictures, shows a toast and closes the dialog.
		clear.findViewById(R.id.clear_phone).performClick();
		assertEquals(more.getString(R.string.chaogou_text_clear_success), ShadowToast.getTextOfLatestToast());
		assertFalse(clear.isShowing());
	}

	@Test
	public void feedbackNeedsBothFieldsAndIsStored() {
		Chaogou_MoreActivity more = open(Chaogou_MoreActivity.class, new Intent());
		click(more, R.id.layout_feedback);
		Chaogou_FeedBackActivity feedback = follow(more, Chaogou_FeedBackActivity.class);
		click(feedback, R.id.btn_send);
		// Content is checked before the phone number. Neither refusal stores anything on the
		// server.
		assertEquals(feedback.getString(R.string.chaogou_text_empty_feedcon), dialogMessage());
		type(feedback, R.id.edit_content, "希望增加尺码表 & 更多品牌");
		click(feedback, R.id.btn_send);
		assertEquals(feedback.getString(R.string.chaogou_text_empty_feedphone), dialogMessage());
		assertTrue(FeedbackEndpoints.stored().isEmpty());

		type(feedback, R.id.edit_phone, "13800138000");
		click(feedback, R.id.btn_send);
		// The & inside the content has to reach the server whole. The stored tip matches the typed
		// text exactly, so the app must encode it in the request.
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		List<FeedbackEndpoints.Feedback> stored = FeedbackEndpoints.stored();
		assertEquals(1, stored.size());
		assertEquals("housing.shop.example", stored.get(0).host);
		assertEquals("希望增加尺码表 & 更多品牌", stored.get(0).tip);
		assertEquals("13800138000", stored.get(0).mobile);
		assertEquals("77", stored.get(0).cid);
	}

	@Test
	public void aboutShowsTheVersion() {
		Chaogou_MoreActivity more = open(Chaogou_MoreActivity.class, new Intent());
		click(more, R.id.layout_aboutme);
		Chaogou_AboutActivity about = follow(more, Chaogou_AboutActivity.class);
		// The version shown here is the same 1.0 the welcome screen sends in its update check.
		assertEquals("版本：1.0", text(about, R.id.versionNum));
		click(about, R.id.btn_back);
		assertTrue(about.isFinishing());
	}

	@Test
	public void otherProductsListsTheThreeApps() {
		Chaogou_MoreActivity more = open(Chaogou_MoreActivity.class, new Intent());
		click(more, R.id.layout_product_syrofen);
		Chaogou_SyrofenProductActivity apps = follow(more, Chaogou_SyrofenProductActivity.class);
		String shown = TestHost.text(apps);
		assertTrue(shown, shown.contains("今题芒果") && shown.contains("今题潮购") && shown.contains("今题房产"));
		ListView list = (ListView) apps.findViewById(R.id.listView);
		// Row 1 only shows a description dialog and starts nothing.
		list.performItemClick(null, 1, 1);
		assertEquals("最全最热的时尚单品!", dialogMessage());
		// the other apps are not installed on their own: their page opens
		list.performItemClick(null, 2, 2);
		Intent web = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://m.baidu.com/", web.getDataString());
	}

	@Test
	public void logInSendsAnAccountWithAPlusWhole() {
		Chaogou_RegistActivity regist = open(Chaogou_RegistActivity.class, new Intent());
		click(regist, R.id.text_emailr);
		// type() takes pairs of view id and text, filling the whole email form in one call.
		type(regist, R.id.edit_email, "chao+ren@example.com", R.id.edit_email_name, "加号用户",
				R.id.edit_email_pass, "qwerty", R.id.edit_affirmpass_email, "qwerty");
		click(regist, R.id.btn_regist_email);
		assertTrue(TestHost.idleUntil(() -> regist.isFinishing()));
		String userid = AccountEndpoints.byAccount("chao+ren@example.com").userid;
		// Clears the user id that registration stored, so the log-in below has to set it again
		// from the server's answer.
		user(regist).setUserid("");

		Chaogou_LoginActivity login = open(Chaogou_LoginActivity.class, new Intent());
		// In a query string a bare + decodes as a space. The log-in must encode it, or the server
		// would look up a different account and the user id below would not match.
		logIn(login, "chao+ren@example.com", "qwerty");
		assertTrue(login.isFinishing());
		// The id must be the one the server gave at registration.
		assertEquals(userid, user(login).getUserId());
		assertEquals("加号用户", user(login).getUserName());
	}

	@Test
	public void modifyUserInfoOffersTheDaysOfTheShownMonthAndKeepsClearedFields() {
		loggedInMoreTab();
		Chaogou_ModifyUserInfoActivity modify = open(Chaogou_ModifyUserInfoActivity.class, new Intent());
		click(modify, R.id.birthday);
		// The same year, month and day indices as in
		// modifyUserInfoShowsTheProfileAndSavesThePickedValues select the 29th of the second month
		// of 1992.
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(1992 - 1900);
		((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(1);
		((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(28);
		wheels.findViewById(R.id.rightBtn).performClick();
		assertEquals("1992-02-29", text(modify, R.id.birthday));
		// opened again on February 1992, the day wheel has its 29 days: one past the 29th is the 1st
		click(modify, R.id.birthday);
		// The second month of 1992 has 29 days, so day indices run 0–28. Index 29 is one past the
		// end and wraps to index 0.
		wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(29);
		wheels.findViewById(R.id.rightBtn).performClick();
		assertEquals("1992-02-01", text(modify, R.id.birthday));

		// cleared name and phone are sent empty, so the server keeps them
		type(modify, R.id.nickname, "", R.id.text_phone, "");
		// With both text fields empty, the save request still carries nickname and cell, just with
		// no value.
		click(modify, R.id.submit);
		String req = lastRequest("act=alter");
		// The server treats empty values as no change, so the nickname and phone keep their seeded
		// values while the birthday is updated.
		assertTrue(req, req.contains("act=alter&nickname=&cell=&"));
		AccountEndpoints.User u = AccountEndpoints.byId("10001");
		assertEquals("芒果达人", u.nickname);
		assertEquals("13800138000", u.phone);
		assertEquals("1992-02-01", u.birthday);
	}

	@Test
	public void myTabShowsALikedProductOfUnknownWidth() throws Exception {
		Chaogou_MoreActivity more = loggedInMoreTab();
		// 拼装积木套装 has no original width (0)
		like(more, "5021");
		// The grid must still list the product whose original width is 0, showing its price over
		// its original price like any other.
		Chaogou_MyChaogouActivity my = open(Chaogou_MyChaogouActivity.class, new Intent());
		String shown = TestHost.text(my);
		assertTrue(shown, shown.contains("¥89\n¥129"));
	}
}
