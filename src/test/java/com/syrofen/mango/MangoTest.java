/*
 * Robolectric tests of the launcher and update download, the home prize list, registration, login
 * and logout, daily sign-in, user info, the my-account and More tabs, and the web, feedback and
 * invite screens. Each test drives a screen through its views and checks the screen, LoginHandler
 * and the state of the endpoint classes. Screens are opened directly or from the intent a click
 * started, and TestHost's login sets up a logged-in user where one is needed. server.fail and
 * server.reset switch endpoint failures on and off to check the recovery paths. The nested
 * Contacts provider supplies the phone contacts the invite screen reads.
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

import java.io.File;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.syrofen.R;
import com.syrofen.TestHost;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.wheel.WheelView;
import com.syrofen.mango.android.activity.*;
import com.syrofen.mango.android.bean.Mango_SyroFenMangoArray;

import replacement.AccountEndpoints;
import replacement.AccountEndpoints.User;
import replacement.FeedbackEndpoints;
import replacement.MangoEndpoints;

@RunWith(RobolectricTestRunner.class)
public class MangoTest {
	@Before
	public void setUp() {
		TestHost.setUp();
	}

	// J1: the launcher checks the version, offers the update, downloads it and opens the home screen
	@Test
	public void welcomeOffersUpdateAndDownloadsIt() {
		// A server version of 1.1 is newer than the app's 1.0, so the launcher offers the update.
		MangoEndpoints.version.addProperty("Version", "1.1");
		Mango_WelcomeActivity welcome = open(Mango_WelcomeActivity.class, new Intent());
		// The check sends the platform and the app's own version, 1.0.
		assertTrue(lastRequest(), lastRequest().endsWith("Ws_Android_Version.aspx?frm=android&versionCode=1.0"));
		assertTrue(dialog(), dialog().startsWith("发现新版本1.1"));
		// Accepting the offer starts the download service with the package URL and still moves on
		// to the home screen.
		confirm();
		Intent download = shadowOf(welcome).getNextStartedService();
		assertEquals(Mango_VersionUp.class.getName(), download.getComponent().getClassName());
		assertEquals("http://app.example/download/mango.apk", download.getStringExtra("url"));
		started(welcome, Mango_SyrofenMangoActivity.class);
		assertTrue(welcome.isFinishing());

		// The service is created and given one start command, start id 1, with the launcher's
		// intent.
		ServiceController<Mango_VersionUp> service = Robolectric.buildService(Mango_VersionUp.class, download).create()
				.startCommand(0, 1);
		// The package is saved as mango.apk in the app's external files directory.
		final File apk = new File(service.get().getExternalFilesDir(null), "mango.apk");
		// idleUntil runs the looper until the service stops itself after the download.
		assertTrue(TestHost.idleUntil(() -> shadowOf(service.get()).isStoppedBySelf()));
		// The file's length equals the length of the served content, so the whole package was
		// written.
		assertEquals("mango update package".length(), apk.length());
	}

	// J1 checks: a failed version check goes on to the home screen
	@Test
	public void welcomeGoesHomeWhenVersionCheckFails() {
		// With the version check failing, the launcher still moves on to the home screen and
		// finishes.
		TestHost.server.fail("/App_api/Ws_Android_Version.aspx", 500);
		Mango_WelcomeActivity welcome = open(Mango_WelcomeActivity.class, new Intent());
		started(welcome, Mango_SyrofenMangoActivity.class);
		assertTrue(welcome.isFinishing());
	}

	// J2: the home tab lists prizes two per row, pages with a pull up, a cell opens its prize
	@Test
	public void homeListsPrizesAndPages() {
		Mango_SyrofenMangoActivity home = open(Mango_SyrofenMangoActivity.class, new Intent());
		// The first page asks for 20 prizes.
		assertTrue(lastRequest(), lastRequest().endsWith("ws_app_api.aspx?pageindex=1&pagesize=20"));
		AbsListView list = (AbsListView) home.findViewById(R.id.listView);
		// 20 prizes in two-cell rows give 10 rows under the header row.
		assertEquals(1 + 10, list.getAdapter().getCount());
		Mango_SyroFenMangoArray row = (Mango_SyroFenMangoArray) list.getAdapter().getItem(1);
		assertEquals("时尚女士手提包", row.getLeft().getPrizeName());
		assertEquals("蓝牙耳机", row.getRight().getPrizeName());
		assertTrue(TestHost.text(home).contains("800芒果"));

		// Row 10 is the last one; idling lays the list out there before the pull up.
		list.setSelection(10);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TestHost.pull(home.findViewById(R.id.pull_refresh), false);
		TestHost.waitForRequests();
		assertTrue(lastRequest(), lastRequest().endsWith("pageindex=2&pagesize=20"));
		// Page 2 adds two more rows.
		assertEquals(1 + 12, list.getAdapter().getCount());

		list.setSelection(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Back at the top, child 1 is the first prize row; its right cell opens prize 102.
		list.getChildAt(1).findViewById(R.id.layout_right).performClick();
		assertEquals("102", started(home, Mango_PrizeDetailActivity.class).getStringExtra("ID"));
	}

	// J2 checks: after a failed first page a pull down brings the rows with the header, a pull up the first page;
	// the empty right cell of an odd last row shows no price, also in a reused row view
	@Test
	public void homeRecoversFromFailedFirstPage() {
		// Two home screens are opened while the list endpoint fails, one to recover with a pull
		// down and one with a pull up.
		TestHost.server.fail("/app_api/ws_app_api.aspx", 500);
		Mango_SyrofenMangoActivity down = open(Mango_SyrofenMangoActivity.class, new Intent());
		Mango_SyrofenMangoActivity up = open(Mango_SyrofenMangoActivity.class, new Intent());
		assertNotNull(dialog());
		TestHost.server.reset();
		// Dropping the last prize leaves an odd count, so the last row has an empty right cell.
		MangoEndpoints.prizes.remove(MangoEndpoints.prizes.size() - 1);
		// The pull down reloads page 1 with the header, and the header keeps its logged-out label.
		TestHost.pull(down.findViewById(R.id.pull_refresh), true);
		TestHost.waitForRequests();
		assertEquals(1 + 10, ((AbsListView) down.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals(str(R.string.mango_text_login), text(down, R.id.text_login));

		TestHost.pull(up.findViewById(R.id.pull_refresh), false);
		TestHost.waitForRequests();
		// Nothing had loaded, so the pull up asks for page 1 instead of page 2.
		assertTrue(lastRequest(), lastRequest().endsWith("pageindex=1&pagesize=20"));
		AbsListView list = (AbsListView) up.findViewById(R.id.listView);
		assertEquals(1 + 10, list.getAdapter().getCount());
		list.setSelection(10);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TestHost.pull(up.findViewById(R.id.pull_refresh), false);
		TestHost.waitForRequests();
		assertEquals(1 + 12, list.getAdapter().getCount());
		// Row 12 is built into the view of row 1, whose right cell had a price; the empty right
		// cell must clear it rather than keep the old price.
		View last = list.getAdapter().getView(12, list.getAdapter().getView(1, null, list), list);
		assertEquals("", ((TextView) last.findViewById(R.id.price_right)).getText().toString());
	}

	// J3: register by phone (SMS code) from the home header, then by e-mail from the login screen; each logs in
	@Test
	public void registerByPhoneAndByEmailLogsIn() {
		Mango_SyrofenMangoActivity home = open(Mango_SyrofenMangoActivity.class, new Intent());
		// Logged out, this header label opens registration for a result.
		home.findViewById(R.id.text_exit).performClick();
		Intent ri = shadowOf(home).getNextStartedActivityForResult().intent;
		Mango_RegistActivity reg = open(Mango_RegistActivity.class, ri);
		type(reg, R.id.edit_phonenum, "13700137000");
		click(reg, R.id.btn_getsms);
		String code = AccountEndpoints.smsCode("13700137000");
		assertNotNull(code);
		// Right after the code was sent, the code button's text starts with 59 instead of its
		// label.
		assertTrue(text(reg, R.id.btn_getsms), text(reg, R.id.btn_getsms).startsWith("59"));
		type(reg, R.id.edit_sms, code, R.id.edit_name, "新芒果", R.id.edit_pass, "abc123",
				R.id.edit_affirm_pass, "abc123");
		click(reg, R.id.btn_regist_phone);
		// Registering logs the new account in with a login request for that account.
		assertTrue(lastRequest(), lastRequest().contains("sso.example/sso/login.aspx?") && lastRequest().contains("account=13700137000"));
		assertTrue(reg.isFinishing());
		// The screen finishes with result code 501; the account stores the nickname and the MD5 of
		// the password.
		assertEquals(501, shadowOf(reg).getResultCode());
		User u = AccountEndpoints.byAccount("13700137000");
		assertEquals("新芒果", u.nickname);
		assertEquals(AccountEndpoints.md5("abc123"), u.md5);
		assertEquals(u.userid, LoginHandler.getInstance(home).getUserId());
		// Handing 501 back to home updates its header to the new user.
		shadowOf(home).receiveResult(ri, 501, null);
		assertEquals("新芒果", text(home, R.id.text_login));
		assertEquals(str(R.string.mango_text_exit), text(home, R.id.text_exit));

		// Clearing the stored login lets the second registration start logged out, this time from
		// the login screen.
		LoginHandler.getInstance(home).clearUserInfo();
		Mango_LoginActivity login = open(Mango_LoginActivity.class, new Intent());
		login.findViewById(R.id.btn_regist).performClick();
		Intent ei = shadowOf(login).getNextStartedActivityForResult().intent;
		reg = open(Mango_RegistActivity.class, ei);
		reg.findViewById(R.id.text_emailr).performClick();
		type(reg, R.id.edit_email, "chengzi@example.com", R.id.edit_email_name, "橙子",
				R.id.edit_email_pass, "orange8", R.id.edit_affirmpass_email, "orange8");
		click(reg, R.id.btn_regist_email);
		assertEquals(501, shadowOf(reg).getResultCode());
		assertEquals("橙子", LoginHandler.getInstance(home).getUserName());
		assertEquals(AccountEndpoints.byAccount("chengzi@example.com").userid, LoginHandler.getInstance(home).getUserId());
		// The login screen passes the registration on: given 501, it finishes with its own result
		// code 500.
		shadowOf(login).receiveResult(ei, 501, null);
		assertTrue(login.isFinishing());
		assertEquals(500, shadowOf(login).getResultCode());
	}

	// J3 checks: empty or malformed phone, registered phone, short or unequal passwords, wrong code, bad e-mail
	@Test
	public void registerRefusesBadInput() {
		Mango_RegistActivity reg = open(Mango_RegistActivity.class, new Intent());
		click(reg, R.id.btn_getsms);
		assertEquals(str(R.string.mango_empty_phone), dialog());
		type(reg, R.id.edit_phonenum, "1380013");
		click(reg, R.id.btn_getsms);
		assertEquals(str(R.string.mango_notFormat_phone), dialog());
		// The empty and the short number are refused on the screen, before any request.
		assertTrue(TestHost.server.requests().isEmpty());
		type(reg, R.id.edit_phonenum, "13800138000");
		click(reg, R.id.btn_getsms);
		// A number that already has an account is refused as well.
		assertEquals("该手机号已注册", dialog());

		type(reg, R.id.edit_phonenum, "13700137000", R.id.edit_sms, "000000", R.id.edit_name, "新芒果",
				R.id.edit_pass, "abc12", R.id.edit_affirm_pass, "abc12");
		click(reg, R.id.btn_regist_phone);
		assertEquals(str(R.string.mango_notLenght_pass), dialog());
		type(reg, R.id.edit_pass, "abc123", R.id.edit_affirm_pass, "abc124");
		click(reg, R.id.btn_regist_phone);
		assertEquals(str(R.string.mango_notSame_pass), dialog());
		type(reg, R.id.edit_affirm_pass, "abc123");
		click(reg, R.id.btn_regist_phone);
		assertEquals("验证码错误", dialog());
		// None of these attempts created an account.
		assertNull(AccountEndpoints.byAccount("13700137000"));

		type(reg, R.id.edit_email, "chengzi.example.com");
		click(reg, R.id.btn_regist_email);
		assertEquals(str(R.string.mango_notFormat_email), dialog());
		assertFalse(reg.isFinishing());
	}

	// J3 checks: a failed code request leaves the button working; a password with & + # and a space arrives whole
	@Test
	public void registerRetriesCodeAndKeepsPasswordWhole() {
		// The code request goes to the registration endpoint, so failing it makes the first code
		// request fail.
		TestHost.server.fail("/app_api/Ws_Appapi_UserReg.aspx", 500);
		Mango_RegistActivity reg = open(Mango_RegistActivity.class, new Intent());
		type(reg, R.id.edit_phonenum, "13700137000");
		click(reg, R.id.btn_getsms);
		assertNotNull(dialog());
		TestHost.server.reset();
		// After reset the same button sends the code request again; the failure did not leave it
		// unusable.
		click(reg, R.id.btn_getsms);
		String code = AccountEndpoints.smsCode("13700137000");
		assertNotNull(code);
		type(reg, R.id.edit_sms, code, R.id.edit_name, "新芒果", R.id.edit_pass, "a&b+c #1",
				R.id.edit_affirm_pass, "a&b+c #1");
		click(reg, R.id.btn_regist_phone);
		// The stored hash is that of the full password, so &, +, # and the space reached the
		// server unchanged.
		assertEquals(AccountEndpoints.md5("a&b+c #1"), AccountEndpoints.byAccount("13700137000").md5);
		assertEquals(501, shadowOf(reg).getResultCode());
	}

	// J4: log in from More with remember me; the header shows the user, the next login screen is prefilled
	@Test
	public void logInRemembersAccount() {
		Mango_MoreActivity more = open(Mango_MoreActivity.class, new Intent());
		more.findViewById(R.id.layout_login).performClick();
		Intent li = shadowOf(more).getNextStartedActivityForResult().intent;
		Mango_LoginActivity login = open(Mango_LoginActivity.class, li);
		type(login, R.id.edit_username, "13800138000", R.id.edit_password, "123456");
		// Ticking remember me before the login makes the next login screen prefilled.
		login.findViewById(R.id.layout_remenberpass).performClick();
		click(login, R.id.btn_login);
		assertTrue(login.isFinishing());
		assertEquals(500, shadowOf(login).getResultCode());
		assertTrue(lastRequest(), lastRequest().contains("passport.portal.example/sso/login.aspx")
				&& lastRequest().contains("hashpassword=" + AccountEndpoints.md5("123456")));
		LoginHandler h = LoginHandler.getInstance(more);
		assertEquals("10001", h.getUserId());
		// The login stores the user id and the mobile passport in LoginHandler.
		assertEquals(AccountEndpoints.byId("10001").mobilepassport, h.getMobilePassport());
		shadowOf(more).receiveResult(li, 500, null);
		// Once More gets result 500 back, its row shows the user's nickname.
		assertEquals("芒果达人", text(more, R.id.login_or_exit));

		Mango_LoginActivity again = open(Mango_LoginActivity.class, new Intent());
		assertEquals("13800138000", text(again, R.id.edit_username));
		// Remember me kept both name and password, which a new login screen fills in.
		assertEquals("123456", text(again, R.id.edit_password));
	}

	// J4 checks: empty name, empty password, wrong password
	@Test
	public void logInRefusesEmptyFieldsAndWrongPassword() {
		Mango_LoginActivity login = open(Mango_LoginActivity.class, new Intent());
		click(login, R.id.btn_login);
		assertEquals(str(R.string.mango_empty_username), dialog());
		type(login, R.id.edit_username, "13800138000");
		click(login, R.id.btn_login);
		assertEquals(str(R.string.mango_empty_pass), dialog());
		type(login, R.id.edit_password, "654321");
		click(login, R.id.btn_login);
		assertEquals("用户名或密码错误，请重新输入", dialog());
		assertFalse(login.isFinishing());
		// A refused login leaves no user id stored: the id reads as an empty string.
		assertEquals("", LoginHandler.getInstance(login).getUserId());
	}

	// J5: log out from the home header
	@Test
	public void logOutFromHome() {
		// Logging in with the e-mail account reaches the same user as the phone does, as the
		// nickname shows.
		login(new Intent(), "mangguo@example.com", "123456");
		Mango_SyrofenMangoActivity home = open(Mango_SyrofenMangoActivity.class, new Intent());
		assertEquals("芒果达人", text(home, R.id.text_login));
		home.findViewById(R.id.text_exit).performClick();
		assertEquals(str(R.string.mango_text_exitaccount), dialog());
		confirm();
		assertFalse(LoginHandler.getInstance(home).isLogin());
		// Logout clears the passport to an empty string and turns the header labels back to log in
		// and register.
		assertEquals("", LoginHandler.getInstance(home).getMobilePassport());
		assertEquals(str(R.string.mango_text_login), text(home, R.id.text_login));
		assertEquals(str(R.string.mango_text_regist), text(home, R.id.text_exit));
	}

	// J6: daily sign-in credits the points once; a second one the same day is refused
	@Test
	public void signInOncePerDay() {
		login(new Intent(), "13800138000", "123456");
		Mango_SyrofenMangoActivity home = open(Mango_SyrofenMangoActivity.class, new Intent());
		type(home, R.id.edittext_sign_input, "今天也来签到");
		click(home, R.id.layout_sign);
		assertEquals(str(R.string.mango_text_sign_success), ShadowToast.getTextOfLatestToast());
		User u = AccountEndpoints.byId("10001");
		// Worked numbers: the sign-in adds 5 points, so 120 becomes 125 held and 150 becomes 155
		// earned.
		assertEquals(125, u.mangoCount);
		assertEquals(155, u.mangoGet);
		// The new sign-in is at index 0 with the typed text as its remark.
		assertEquals("今天也来签到", MangoEndpoints.signins.get(0).get("Remark").getAsString());

		click(home, R.id.layout_sign);
		// The second sign-in of the day is refused and the points stay at 125.
		assertEquals("今天已签到，明天再来吧", dialog());
		assertEquals(125, u.mangoCount);
	}

	// J6 checks: logged out the sign-in opens the login; a text under 4 characters is refused
	@Test
	public void signInNeedsLoginAndFourCharacters() {
		Mango_SyrofenMangoActivity home = open(Mango_SyrofenMangoActivity.class, new Intent());
		type(home, R.id.edittext_sign_input, "今天也来签到");
		home.findViewById(R.id.layout_sign).performClick();
		started(home, Mango_LoginActivity.class);
		login(new Intent(), "13800138000", "123456");
		type(home, R.id.edittext_sign_input, "签到");
		click(home, R.id.layout_sign);
		assertEquals(str(R.string.mango_text_atleast), dialog());
		// Still the three sign-ins the endpoint starts with: neither refused attempt added one.
		assertEquals(3, MangoEndpoints.signins.size());
	}

	// J7: the sign-in list (newest first) from the home header; a row opens the user's space
	@Test
	public void signListOpensUserSpace() {
		Mango_SyrofenMangoActivity home = open(Mango_SyrofenMangoActivity.class, new Intent());
		home.findViewById(R.id.layout_check_friend).performClick();
		Mango_SignListActivity signs = follow(home, Mango_SignListActivity.class);
		AbsListView list = (AbsListView) signs.findViewById(R.id.listView);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(TestHost.text(signs).contains("今天天气不错，签到赚芒果"));
		// Row 1 belongs to user 10001; its space opens in the web screen, titled with the nickname
		// and the personal-space label.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent web = started(signs, Mango_WebViewActivity.class);
		assertEquals("芒果达人" + str(R.string.mango_pensonal_space), web.getStringExtra("title"));
		assertEquals("http://social.example/u10001", web.getStringExtra("url"));
		signs.findViewById(R.id.btn_help).performClick();
		assertEquals(str(R.string.mango_help_sign), dialog());
	}

	// J7 checks: a failed page ends the pull, and the next pull asks for that page again
	@Test
	public void signListRetriesFailedPage() {
		// 25 copies on top of the 3 sign-ins give 28, so the list needs two pages of 20.
		for (int i = 0; i < 25; i++)
			MangoEndpoints.signins.add(MangoEndpoints.signins.get(0).deepCopy());
		Mango_SignListActivity signs = open(Mango_SignListActivity.class, new Intent());
		AbsListView list = (AbsListView) signs.findViewById(R.id.listView);
		assertEquals(20, list.getAdapter().getCount());
		// From here on the sign-in list endpoint answers 500, so the first pull up fails and shows
		// a dialog.
		TestHost.server.fail("/app_api/Ws_Appapi_SignList.aspx", 500);
		for (int i = 0; i < 2; i++) {
			list.setSelection(list.getAdapter().getCount() - 1);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			TestHost.pull(signs.findViewById(R.id.pull_refresh), false);
			TestHost.waitForRequests();
			if (i == 0) {
				assertNotNull(dialog());
				// reset turns the failure off; the 25 copies are added again before the second
				// pull.
				TestHost.server.reset();
				for (int j = 0; j < 25; j++)
					MangoEndpoints.signins.add(MangoEndpoints.signins.get(0).deepCopy());
			}
		}
		// The second pull asks for page 2 again, not page 3.
		assertTrue(lastRequest(), lastRequest().endsWith("PageIndex=2&PageSize=20"));
		// 28 is the 20 rows of page 1 plus the 8 that page 2 brings.
		assertEquals(28, list.getAdapter().getCount());
	}

	// J17: modify nickname, sex, birthday and area (pickers) from the my-account tab
	@Test
	public void modifyUserInfo() {
		login(new Intent(), "13800138000", "123456");
		// A controller is kept so the account screen can be paused and resumed later to reload it.
		ActivityController<Mango_MyAccountActivity> account = Robolectric.buildActivity(Mango_MyAccountActivity.class).setup();
		TestHost.waitForRequests();
		account.get().findViewById(R.id.btn_modify_data).performClick();
		Mango_ModifyUserInfoActivity m = follow(account.get(), Mango_ModifyUserInfoActivity.class);
		assertEquals("芒果达人", text(m, R.id.nickname));
		assertEquals("1990-05-20", text(m, R.id.birthday));
		assertEquals("上海市上海市浦东新区", text(m, R.id.citys));

		type(m, R.id.nickname, "芒果大王");
		m.findViewById(R.id.image_female).performClick();
		m.findViewById(R.id.birthday).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.year)).setCurrentItem(1988 - 1900);
		((WheelView) wheel.findViewById(R.id.month)).setCurrentItem(2);
		((WheelView) wheel.findViewById(R.id.day)).setCurrentItem(14);
		// Wheel indices count from zero and the year wheel starts at 1900: index 88 is 1988, month
		// index 2 is March and day index 14 the 15th.
		wheel.findViewById(R.id.rightBtn).performClick();
		assertEquals("1988-03-15", text(m, R.id.birthday));
		m.findViewById(R.id.citys).performClick();
		wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.province)).setCurrentItem(2);
		((WheelView) wheel.findViewById(R.id.country)).setCurrentItem(1);
		// Province index 2 with the following wheel at index 1 give the area shown below.
		wheel.findViewById(R.id.rightBtn).performClick();
		assertEquals("江苏省南京市秦淮区", text(m, R.id.citys));
		click(m, R.id.submit);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		User u = AccountEndpoints.byId("10001");
		// Tapping the female image stores sex 0.
		assertEquals("芒果大王|0|1988-03-15|江苏省|南京市|秦淮区", u.nickname + "|" + u.sex + "|" + u.birthday + "|"
				+ u.province + "|" + u.city + "|" + u.district);
		m.findViewById(R.id.btn_back).performClick();
		// Back from the edit screen, the account screen gets result code 503.
		assertEquals(503, shadowOf(m).getResultCode());
		// Pausing and resuming the account screen reloads it, so it shows the new nickname.
		account.pause().resume();
		assertEquals("芒果大王", text(account.get(), R.id.text_username));
	}

	// J17 checks: the day wheel has the stored month's days; a cleared nickname and phone are not sent as "null"
	// and leave the name as it is
	@Test
	public void modifyUserInfoStoredMonthAndClearedFields() {
		login(new Intent(), "13800138000", "123456");
		// A February birthday makes the day wheel hold that month's days.
		AccountEndpoints.byId("10001").birthday = "1990-02-20";
		Mango_ModifyUserInfoActivity m = open(Mango_ModifyUserInfoActivity.class, new Intent());
		m.findViewById(R.id.birthday).performClick();
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.day)).setCurrentItem(-1);
		// With -1 the day wheel ends on its last entry, the 28th, since February 1990 has 28 days.
		wheel.findViewById(R.id.rightBtn).performClick();
		assertEquals("1990-02-28", text(m, R.id.birthday));

		type(m, R.id.nickname, "", R.id.text_phone, "");
		click(m, R.id.submit);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Cleared fields are not sent as the text null.
		assertFalse(lastRequest(), lastRequest().contains("=null"));
		// The stored user name, and the server's nickname and phone, stay as they were.
		assertEquals("芒果达人", LoginHandler.getInstance(m).getUserName());
		User u = AccountEndpoints.byId("10001");
		assertEquals("芒果达人|13800138000|1990-02-28", u.nickname + "|" + u.phone + "|" + u.birthday);
	}

	// J18: the my-account tab: log in from it, the user's points, its rows, log out
	@Test
	public void myAccountTab() {
		Mango_SyrofenMangoActivity home = open(Mango_SyrofenMangoActivity.class, new Intent());
		home.findViewById(R.id.relat4).performClick();
		// The account screen is built from the intent the tab click started.
		ActivityController<Mango_MyAccountActivity> c = Robolectric.buildActivity(Mango_MyAccountActivity.class,
				started(home, Mango_MyAccountActivity.class)).setup();
		Mango_MyAccountActivity account = c.get();
		// Logged out, the screen shows its log-in layout.
		assertEquals(View.VISIBLE, account.findViewById(R.id.layout_nologin).getVisibility());
		account.findViewById(R.id.btn_login).performClick();
		started(account, Mango_LoginActivity.class);
		login(new Intent(), "13800138000", "123456");
		// The login happens outside the screen, so pausing and resuming it makes it load the user.
		c.pause().resume();
		TestHost.waitForRequests();
		assertEquals(View.GONE, account.findViewById(R.id.layout_nologin).getVisibility());
		assertEquals("芒果达人", text(account, R.id.text_username));
		assertTrue(text(account, R.id.text_mangonum).contains("120"));
		assertEquals("120", LoginHandler.getInstance(account).getMangocount());
		// The login stored 120 points held and 30 spent in LoginHandler.
		assertEquals("30", LoginHandler.getInstance(account).getMangopay());

		int[] rows = { R.id.layout_mymango, R.id.layout_activite, R.id.layout_lottery, R.id.layout_good_address };
		Class<?>[] screens = { Mango_MyMangoActivity.class, Mango_ActiveRecordActivity.class,
				Mango_PrizeRecordActivity.class, Mango_DeliveryAddressActivity.class };
		// Each account row starts its own screen, in the order of the two arrays.
		for (int i = 0; i < rows.length; i++) {
			account.findViewById(rows[i]).performClick();
			started(account, screens[i]);
		}
		account.findViewById(R.id.layout_exit).performClick();
		// Confirming logout clears the login and shows the log-in layout again.
		confirm();
		assertFalse(LoginHandler.getInstance(account).isLogin());
		assertEquals(View.VISIBLE, account.findViewById(R.id.layout_nologin).getVisibility());
	}

	// J20: the More tab's rows, logged out and in
	@Test
	public void moreRows() {
		Mango_MoreActivity more = open(Mango_MoreActivity.class, new Intent());
		assertEquals(str(R.string.mango_text_login), text(more, R.id.login_or_exit));
		more.findViewById(R.id.layout_push_friend).performClick();
		// This row opens a web link through an intent's data URI.
		assertEquals("http://weixin.qq.com/m", shadowOf(more).getNextStartedActivity().getDataString());
		more.findViewById(R.id.layout_invite_friend).performClick();
		// Logged out, inviting friends needs the login first.
		started(more, Mango_LoginActivity.class);
		more.findViewById(R.id.layout_help).performClick();
		assertEquals("http://points-app.example/html/MangoHelp_1.htm",
				started(more, Mango_WebViewActivity.class).getStringExtra("url"));
		more.findViewById(R.id.layout_feedback).performClick();
		started(more, Mango_FeedBackActivity.class);
		more.findViewById(R.id.layout_product_syrofen).performClick();
		started(more, Mango_SyrofenProductActivity.class);
		more.findViewById(R.id.layout_aboutme).performClick();
		started(more, Mango_AboutActivity.class);
		more.findViewById(R.id.layout_clear).performClick();
		// The clear dialog's clear_phone choice confirms with a message dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.clear_phone).performClick();
		assertEquals(str(R.string.mango_text_clear_success), dialog());

		login(new Intent(), "13800138000", "123456");
		more = open(Mango_MoreActivity.class, new Intent());
		assertEquals("芒果达人", text(more, R.id.login_or_exit));
		more.findViewById(R.id.layout_invite_friend).performClick();
		// Logged in, the invite row opens the invite screen.
		started(more, Mango_InviteFriendActivity.class);
		more.findViewById(R.id.layout_login).performClick();
		// Logged in, the login row logs out after confirmation.
		confirm();
		assertFalse(LoginHandler.getInstance(more).isLogin());
		assertEquals(str(R.string.mango_text_login), text(more, R.id.login_or_exit));
	}

	// J21: About shows the version
	@Test
	public void aboutShowsVersion() {
		Mango_AboutActivity about = open(Mango_AboutActivity.class, new Intent());
		// The shown version matches the version the launcher sends in its check.
		assertEquals("版本：1.0", text(about, R.id.versionNum));
		about.findViewById(R.id.btn_back).performClick();
		assertTrue(about.isFinishing());
	}

	// J22: the other products grid opens each product's page
	@Test
	public void productsOpenTheirPages() {
		Mango_SyrofenProductActivity p = open(Mango_SyrofenProductActivity.class, new Intent());
		AbsListView grid = (AbsListView) p.findViewById(R.id.gridView);
		assertEquals(12, grid.getAdapter().getCount());
		// Position 3 opens the fourth product, with its title and page passed to the web screen.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Intent web = started(p, Mango_WebViewActivity.class);
		assertEquals("房产", web.getStringExtra("title"));
		assertEquals("http://wap.example/fangchan/", web.getStringExtra("url"));
	}

	// J23: the web page keeps links inside and goes back through them
	@Test
	public void webPageFollowsLinksAndGoesBack() {
		Mango_WebViewActivity w = open(Mango_WebViewActivity.class, new Intent()
				.putExtra("title", "帮助").putExtra("url", "http://points-app.example/html/MangoHelp_1.htm"));
		assertEquals("帮助", text(w, R.id.web_title));
		WebView web = (WebView) w.findViewById(R.id.webview);
		assertEquals("http://points-app.example/html/MangoHelp_1.htm", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Links are kept inside: the client returns true and loads the new page in the same
		// WebView.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://points-app.example/html/MangoHelp_2.htm"));
		assertEquals("http://points-app.example/html/MangoHelp_2.htm", shadowOf(web).getLastLoadedUrl());
		// the pages the engine has shown
		shadowOf(web).pushEntryToHistory("http://points-app.example/html/MangoHelp_1.htm");
		shadowOf(web).pushEntryToHistory("http://points-app.example/html/MangoHelp_2.htm");
		// With two pages in the history, the first back press goes back a page and keeps the
		// screen open; the second finds nothing to go back to and finishes it.
		w.findViewById(R.id.btn_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(w.isFinishing());
		w.findViewById(R.id.btn_back).performClick();
		assertTrue(w.isFinishing());
	}

	// J23: feedback is stored; empty content or phone is refused
	@Test
	public void feedbackIsStored() {
		Mango_FeedBackActivity f = open(Mango_FeedBackActivity.class, new Intent());
		click(f, R.id.btn_send);
		assertEquals(str(R.string.mango_text_empty_feedcon), dialog());
		type(f, R.id.edit_content, "兑换的奖品什么时候发货？");
		click(f, R.id.btn_send);
		assertEquals(str(R.string.mango_text_empty_feedphone), dialog());
		type(f, R.id.edit_phone, "13800138000");
		click(f, R.id.btn_send);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(f.isFinishing());
		FeedbackEndpoints.Feedback fb = FeedbackEndpoints.stored().get(0);
		// The stored feedback carries host, phone, text and a fixed cid.
		assertEquals("api.example|13800138000|兑换的奖品什么时候发货？|77", fb.host + "|" + fb.mobile + "|" + fb.tip + "|" + fb.cid);
	}

	/** the phone's contacts, as the contacts provider answers */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query gets the same three contacts, whatever the URI or selection; the columns
			// are the requested projection, so it must have exactly two, name then number, or
			// addRow throws IllegalArgumentException.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "张三", "13511112222" });
			c.addRow(new Object[] { "李四", "13633334444" });
			c.addRow(new Object[] { "王五", "13755556666" });
			return c;
		}

		// @formatter:off
		@Override public boolean onCreate() { return true; }
		/**
		 * Writes change nothing and report no rows or URI.
		 */
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
		// @formatter:on
	}

	// J23: invite checked contacts (the server sends them the invitation); none checked is refused
	@Test
	public void inviteCheckedContacts() {
		// Registered under the contacts authority, so the invite screen's contact queries reach
		// this provider.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		login(new Intent(), "13800138000", "123456");
		Mango_InviteFriendActivity inv = open(Mango_InviteFriendActivity.class, new Intent());
		click(inv, R.id.btn_send);
		assertEquals(str(R.string.mango_text_empty_linkman), dialog());
		AbsListView list = (AbsListView) inv.findViewById(R.id.listView);
		assertEquals(3, list.getAdapter().getCount());
		// Checking rows 0 and 2 selects the first and third contacts.
		list.getChildAt(0).findViewById(R.id.checkbox).performClick();
		list.getChildAt(2).findViewById(R.id.checkbox).performClick();
		click(inv, R.id.btn_send);
		assertEquals("已向2位好友发送邀请", ShadowToast.getTextOfLatestToast());
		assertTrue(inv.isFinishing());
		assertEquals(2, MangoEndpoints.invites.size());
		// Each invite stores the inviting user's id and one contact's number.
		assertEquals("10001|13511112222", MangoEndpoints.invites.get(0).get("userid").getAsString() + "|"
				+ MangoEndpoints.invites.get(0).get("phone").getAsString());
		assertEquals("13755556666", MangoEndpoints.invites.get(1).get("phone").getAsString());
	}

	// J23 checks: a reused row shows its own contact's check, not the one of the contact it showed before
	@Test
	public void inviteRowShowsItsOwnCheck() {
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		login(new Intent(), "13800138000", "123456");
		Mango_InviteFriendActivity inv = open(Mango_InviteFriendActivity.class, new Intent());
		AbsListView list = (AbsListView) inv.findViewById(R.id.listView);
		View row = list.getChildAt(0);
		row.findViewById(R.id.checkbox).performClick();
		// Row 0's checked view is reused for contact 1, which must show its own unchecked state.
		row = list.getAdapter().getView(1, row, list);
		assertFalse(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
		click(inv, R.id.btn_send);
		// Only contact 0 was checked, so only one invite is sent.
		assertEquals(1, MangoEndpoints.invites.size());
		assertEquals("13511112222", MangoEndpoints.invites.get(0).get("phone").getAsString());
	}
}
