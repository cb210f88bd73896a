/*
 * Builds the "more" screen: onCreate creates the WeChat API handle, sets the layout, registers the
 * class with ActivityTool_Mango and marks tab 5 on TabsBar_Mango, then binds views, wires
 * listeners and shows the login state. onClick switches on the clicked view's id to open web
 * pages, login, invitations, a WeChat share, the market rating page, or the call and clear
 * dialogs. The login row's label comes from the LoginHandler singleton. initData re-reads it on
 * create, on resume, after a confirmed logout and on a login result, so the row follows logins
 * made in any screen.
 */
package com.syrofen.mango.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.tools.ActivityTool_Mango;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.CustomDialog;
import com.syrofen.android.view.TabsBar_Mango;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class Mango_MoreActivity extends Mango_SyroFenMangoBaseActivity implements
		View.OnClickListener {
	/**
	 * Each row is bound in initView and sent to this activity's onClick in initClickListener, so a
	 * new row needs a field, a findViewById, a listener and a switch case.
	 */
	private RelativeLayout layout_login, layout_invite_friend,
			layout_push_friend, layout_product_syrofen, layout_help,
			layout_aboutme, layout_feedback, layout_judge, layout_call_phone,
			layout_clear;
	private TextView text_exit_more, login_or_exit;
	private Button btn_home_getMango, btn_shoujijinti;

	/**
	 * Created in onCreate before any click can arrive; the push_friend case checks it for an
	 * installed client and sendWX sends through it.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		setContentView(R.layout.mango_activity_more);
		ActivityTool_Mango.getActivityManager().setBottomActivities(
				Mango_MoreActivity.class);
		TabsBar_Mango.setNavBar(5, this);
		// initView must run first: initClickListener and initData dereference the fields it sets
		// and would throw NullPointerException otherwise.
		initView();
		initClickListener();
		initData();
	}

	private void initView() {
		btn_home_getMango = (Button) findViewById(R.id.btn_home_getMango);
		btn_shoujijinti = (Button) findViewById(R.id.btn_shoujijinti);
		layout_login = (RelativeLayout) findViewById(R.id.layout_login);
		layout_invite_friend = (RelativeLayout) findViewById(R.id.layout_invite_friend);
		layout_push_friend = (RelativeLayout) findViewById(R.id.layout_push_friend);
		layout_product_syrofen = (RelativeLayout) findViewById(R.id.layout_product_syrofen);
		layout_help = (RelativeLayout) findViewById(R.id.layout_help);
		layout_aboutme = (RelativeLayout) findViewById(R.id.layout_aboutme);
		layout_feedback = (RelativeLayout) findViewById(R.id.layout_feedback);
		layout_judge = (RelativeLayout) findViewById(R.id.layout_judge);
		layout_call_phone = (RelativeLayout) findViewById(R.id.layout_call_phone);
		layout_clear = (RelativeLayout) findViewById(R.id.layout_clear);
		login_or_exit = (TextView) findViewById(R.id.login_or_exit);
		text_exit_more = (TextView) findViewById(R.id.text_exit_more);

	}

	private void initClickListener() {
		btn_home_getMango.setOnClickListener(this);
		btn_shoujijinti.setOnClickListener(this);
		layout_login.setOnClickListener(this);
		layout_invite_friend.setOnClickListener(this);
		layout_push_friend.setOnClickListener(this);
		layout_product_syrofen.setOnClickListener(this);
		layout_help.setOnClickListener(this);
		layout_aboutme.setOnClickListener(this);
		layout_feedback.setOnClickListener(this);
		layout_judge.setOnClickListener(this);
		layout_call_phone.setOnClickListener(this);
		layout_clear.setOnClickListener(this);
	}

	/**
	 * Logged in: the row shows the user name and the exit text is visible. Logged out: the row
	 * shows the login prompt and the exit text is removed from layout with GONE rather than just
	 * hidden.
	 */
	private void initData() {
		if (LoginHandler.getInstance(this).isLogin()) {
			login_or_exit.setText(LoginHandler.getInstance(this).getUserName());
			text_exit_more.setVisibility(View.VISIBLE);
		} else {
			login_or_exit.setText(getResources().getString(
					R.string.mango_text_login));
			text_exit_more.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// One intent serves most cases; the invite and rating cases build their own instead.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_home_getMango:
			ActivityTool_Mango.getActivityManager().exit();
			finish();
			break;
		case R.id.btn_shoujijinti:
			intent.setClass(this, Mango_WebViewActivity.class);
			intent.putExtra(
					"title",
					getResources().getString(R.string.mango_text_shoujijinti));
			intent.putExtra("url", "http://mobile-portal.example/");
			startActivity(intent);
			break;
		case R.id.layout_login:
			// The login row toggles: a logged-in user gets the logout confirmation, others open
			// login with request code 103, the same code onActivityResult checks.
			if (LoginHandler.getInstance(this).isLogin()) {
				exitDialog();
			} else {
				intent.setClass(this, Mango_LoginActivity.class);
				startActivityForResult(intent, 103);
			}
			break;
		case R.id.layout_invite_friend:
			// Invitation needs a login. The login screen here is started without a result, so
			// onResume is what refreshes the row afterwards.
			if (LoginHandler.getInstance(this).isLogin()) {
				intent.setClass(this, Mango_InviteFriendActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, Mango_LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_push_friend:
			// Without WeChat installed, open its download page instead
			if (api.isWXAppInstalled()) {
				sendWX();
			} else {
				Intent intnt = new Intent();
				intnt.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse("http://weixin.qq.com/m");
				intnt.setData(content_url);
				startActivity(intnt);
			}

			break;
		case R.id.layout_product_syrofen:
			intent.setClass(this, Mango_SyrofenProductActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_help:
			intent.setClass(this, Mango_WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.mango_text_help));
			intent.putExtra("url", "http://points-app.example/html/MangoHelp_1.htm");
			startActivity(intent);
			break;
		case R.id.layout_aboutme:
			intent.setClass(this, Mango_AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_feedback:
			intent.setClass(this, Mango_FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_judge:
			try {
				// Opens this package's store page. startActivity throws ActivityNotFoundException
				// when no app handles market: URIs, and the catch turns that into an error dialog
				// instead of a crash.
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
			} catch (Exception e) {
				Tools.showErrorDialog(this, "您的手机暂未安装应用市场，无法完成评分功能");
			}

			break;
		case R.id.layout_call_phone:
			callPhoneDialog();
			break;
		case R.id.layout_clear:
			clearDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Wraps a web link, title, description and the app icon as a thumbnail into a message and
	 * sends it to a WeChat chat session. Any exception is only printed, so a failed share shows
	 * the user nothing.
	 */
	private void sendWX() {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://m.baidu.com/";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "一个给你带来惊喜的应用!";
			msg.description = "参加今题活动，赚芒果积分，兑换时尚奖品!";
			Bitmap image = BitmapFactory.decodeResource(getResources(),
					R.drawable.mango_icon_mango);
			byte[] thumb = Tools.bmpToByteArray(image, true);
			msg.thumbData = thumb;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction string tags this request so replies from WeChat can be matched to
			// it.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Appends the current milliseconds to the type, e.g. "webpage" at 12345 ms gives
	 * "webpage12345". A null type yields the number alone.
	 */
	private String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();

	}

	/**
	 * Outside touches don't close this dialog, so it ends only through the call or cancel button.
	 * ACTION_CALL dials at once instead of opening the dialer, which Android allows only with the
	 * CALL_PHONE permission.
	 */
	private void callPhoneDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.mango_dialog_callphone, null);
		final CustomDialog dialog = new CustomDialog(this, view,
				R.style.Style_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		view.findViewById(R.id.call_phone).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intetn = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:021-55501234"));
						startActivity(intetn);
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * Same modal layout as the call dialog; confirming shows the success text through
	 * Tools.showErrorDialog and then closes.
	 */
	private void clearDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.mango_dialog_clearpic, null);
		final CustomDialog dialog = new CustomDialog(this, view,
				R.style.Style_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		view.findViewById(R.id.clear_phone).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Tools.showErrorDialog(
								Mango_MoreActivity.this,
								getResources().getString(
										R.string.mango_text_clear_success));
						dialog.dismiss();
					}
				});
		view.findViewById(R.id.cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
	}

	/**
	 * The positive button clears the stored user info and calls initData, so the row switches to
	 * the login prompt at once; the negative button only dismisses.
	 */
	private void exitDialog() {
		Tools.showDialog(Mango_MoreActivity.this, getResources().getString(R.string.mango_dialog_title), getResources().getString(R.string.mango_text_exitaccount), getResources().getString(R.string.mango_dialog_submit),
				getResources().getString(R.string.mango_dialog_cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoginHandler.getInstance(Mango_MoreActivity.this)
								.clearUserInfo();
						initData();

					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the login started from the login row (code 103) is handled; result codes 500 and
		// 501 both re-render the row and others are ignored.
		if (requestCode == 103) {
			switch (resultCode) {
			case 500:
				initData();
				break;
			case 501:
				initData();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Re-reads login state each time the screen returns, which covers logins from the invite row
	 * and other screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
}
