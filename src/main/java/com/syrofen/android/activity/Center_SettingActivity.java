/*
 * Shows the settings screen and sends each row tap to its own target, which may be another screen,
 * a share dialog, the app-market page, a call dialog, a cache-clearing dialog or the push on/off
 * switch. initData sets the login row from LoginHandler: the user name plus an extra exit label
 * when logged in, otherwise a login prompt. It runs on create, on resume, after logout and after a
 * login result, so the row always matches the stored login state. Clearing the cache runs on a
 * worker thread and reports back through the handler, which dismisses the loading dialog and
 * confirms success.
 */
package com.syrofen.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.syrofen.R;
import com.syrofen.android.common.Constant;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.tools.ActivityTool_Center;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.CustomDialog;
import com.syrofen.android.view.ShareDialog;
import com.syrofen.android.view.TabsBar_Center;
import com.syrofen.mango.android.activity.Mango_FeedBackActivity;
import com.syrofen.mango.android.activity.Mango_InviteFriendActivity;
import com.syrofen.mango.android.activity.Mango_SyrofenProductActivity;
import com.syrofen.mango.android.activity.Mango_LoginActivity;
import com.syrofen.mango.android.activity.Mango_WebViewActivity;

import java.io.File;

/**
 * Center_SettingActivity.java
 * 设置页面Activity
 * 
 */
public class Center_SettingActivity extends Center_SyrofenBaseActivity implements OnClickListener {

	/**
	 * Clickable rows found in initView and wired to this activity's onClick in initClickListener;
	 * onClick tells them apart by view id.
	 */
	private RelativeLayout layout_login, layout_invite_friend, layout_push_friend, layout_product_syrofen,
			layout_help, layout_aboutme, layout_feedback, layout_judge, layout_call_phone, layout_clear;
	private TextView login_or_exit, text_exit_more;
	private ImageView btn_switch;
	private RelativeLayout layout_qrcode;
	/**
	 * Push switch state as this screen sees it: true means on. turnOnOff flips it and the switch
	 * image together, and it starts as true on every launch of the screen.
	 */
	private boolean bool = true;

	/**
	 * Receives results from the cache-clearing worker thread, so dismissing the loading dialog and
	 * showing the toast happen on the thread that created the activity rather than the worker:
	 * what 1 means success and adds a toast, what 0 means an exception and only dismisses.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismissLoadingDialog();
				break;
			case 1:
				dismissLoadingDialog();
				Toast.makeText(Center_SettingActivity.this, getResources().getString(R.string.mango_text_clear_success), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_setting);
		TabsBar_Center.setNavBar(5, this);
		ActivityTool_Center.getActivityManager().setBottomActivities(Center_SettingActivity.class);
		// initView must run first, because initClickListener and initData use the fields it fills
		// and would fail with a NullPointerException on null views.
		initView();

		initClickListener();

		initData();

	}

	private void initView() {
		layout_login = (RelativeLayout) this.findViewById(R.id.layout_login);
		layout_invite_friend = (RelativeLayout) this.findViewById(R.id.layout_invite_friend);
		layout_push_friend = (RelativeLayout) this.findViewById(R.id.layout_push_friend);
		layout_product_syrofen = (RelativeLayout) this.findViewById(R.id.layout_product_syrofen);
		layout_help = (RelativeLayout) this.findViewById(R.id.layout_help);
		layout_aboutme = (RelativeLayout) this.findViewById(R.id.layout_aboutme);
		layout_feedback = (RelativeLayout) this.findViewById(R.id.layout_feedback);
		layout_judge = (RelativeLayout) this.findViewById(R.id.layout_judge);
		layout_call_phone = (RelativeLayout) this.findViewById(R.id.layout_call_phone);
		layout_clear = (RelativeLayout) this.findViewById(R.id.layout_clear);

		login_or_exit = (TextView) this.findViewById(R.id.login_or_exit);
		text_exit_more = (TextView) this.findViewById(R.id.text_exit_more);

		btn_switch = (ImageView) this.findViewById(R.id.btn_switch);
		layout_qrcode = (RelativeLayout) this.findViewById(R.id.layout_qrcode);

	}

	private void initClickListener() {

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

		btn_switch.setOnClickListener(this);
		layout_qrcode.setOnClickListener(this);
	}

	/**
	 * Called from onCreate, onResume, the logout confirmation and onActivityResult, so every path
	 * that may change login state ends by resetting this row.
	 */
	private void initData() {
		if (LoginHandler.getInstance(this).isLogin()) {
			// 登录成功
			login_or_exit.setText(LoginHandler.getInstance(this).getUserName());
			text_exit_more.setVisibility(View.VISIBLE);
		} else {
			// 未登录
			login_or_exit.setText(getResources().getString(R.string.mango_text_login));
			text_exit_more.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent serves the branches that call setClass on it; the share, rating, call, clear
		// and switch branches build their own or use none.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_qrcode:
			intent.setClass(this, Center_QRCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_login:
			// Login is started for a result with request code 103, which onActivityResult matches
			// to refresh the row; when already logged in, the same row offers logout instead.
			if (!LoginHandler.getInstance(this).isLogin()) {
				intent.setClass(this, Mango_LoginActivity.class);
				startActivityForResult(intent, 103);
			} else {
				exitDialog();
			}
			break;
		case R.id.layout_invite_friend:
			if (LoginHandler.getInstance(Center_SettingActivity.this).isLogin()) {
				intent.setClass(this, Mango_InviteFriendActivity.class);
				startActivity(intent);
			} else {
				// Started without a result here, so the row refresh after logging in comes from
				// onResume.
				startActivity(new Intent(Center_SettingActivity.this, Mango_LoginActivity.class));

			}
			break;
		case R.id.layout_push_friend:
			ShareDialog.getInstance().shareToFriend(this, "http://app.sample.example/", "一个给你带来惊喜的应用!", "示例APP重磅来袭，你想要的这里都有！", null);
			break;
		case R.id.layout_product_syrofen:
			intent.setClass(this, Mango_SyrofenProductActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_help:
			intent.setClass(this, Mango_WebViewActivity.class);
			intent.putExtra("title", getResources().getString(R.string.mango_text_help));
			intent.putExtra("url", "http://about.sample.example/help/");
			startActivity(intent);
			break;
		case R.id.layout_aboutme:
			intent.setClass(this, Center_AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_feedback:
			intent.setClass(this, Mango_FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_judge:
			// If no installed app handles the market: scheme, startActivity throws
			// ActivityNotFoundException, and the catch turns that into an error dialog instead of
			// a crash.
			try {
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
				intent1.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent1);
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
		case R.id.btn_switch:
			turnOnOff();
			break;
		}
	}

	// 推送开关
	private void turnOnOff() {
		// Each branch asks PushManager for the current state first, so resumeWork or stopWork is
		// only called when it differs from the target; an exception is printed while the image and
		// flag stay changed.
		if (!bool) {
			btn_switch.setBackgroundResource(R.drawable.center_button_on);
			bool = true;
			try {
				if (!PushManager.isPushEnabled(this)) {// 判断是否已经开启推送服务
					PushManager.resumeWork(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			btn_switch.setBackgroundResource(R.drawable.center_button_off);
			bool = false;
			try {
				if (PushManager.isPushEnabled(this)) {// 判断是否已经开启推送服务
					PushManager.stopWork(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 客服电话
	private void callPhoneDialog() {
		// The dialog ignores outside touches, so it closes only through its two buttons; the call
		// button sends ACTION_CALL, which dials at once rather than opening the dialer, and the
		// platform requires the CALL_PHONE permission for that.
		View view = LayoutInflater.from(this).inflate(R.layout.mango_dialog_callphone, null);
		final CustomDialog dialog = new CustomDialog(this, view, R.style.Style_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		view.findViewById(R.id.call_phone).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intetn = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "021-55501234"));
				Center_SettingActivity.this.startActivity(intetn);
				dialog.dismiss();
			}
		});

		view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
	}

	private void clearDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.mango_dialog_clearpic, null);
		final CustomDialog dialog = new CustomDialog(this, view, R.style.Style_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		view.findViewById(R.id.clear_phone).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loading dialog stays up until the worker's message reaches the handler; the
				// worker deletes only the direct entries of the album folder under the cache path
				// and ignores each delete result, so success is reported even when the folder is
				// missing or empty.
				showLoadingDialog("请稍后...");
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							String path = Constant.initCachePath() + "/album/";
							File file = new File(path);
							if (file != null && file.exists() && file.isDirectory()) {
								File[] files = file.listFiles();
								if (files != null && files.length > 0) {
									for (int i = 0; i < files.length; i++) {
										files[i].delete();
									}
								}
							}
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(0);
						}
					}
				}).start();
				// The confirm dialog closes right after the thread starts and does not wait for
				// the deletion to finish.
				dialog.dismiss();
			}
		});

		view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
	}

	private void exitDialog() {
		Tools.showDialog(this, getResources().getString(R.string.mango_dialog_title), getResources().getString(
				R.string.mango_text_exitaccount), getResources().getString(R.string.mango_dialog_submit), getResources()
				.getString(R.string.mango_dialog_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming clears the stored user info and then calls initData, which switches
				// the row back to the login prompt and hides the exit label; cancelling only
				// dismisses.
				LoginHandler.getInstance(Center_SettingActivity.this).clearUserInfo();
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
		// Only request 103 from the login row is handled; result codes 500 and 501 both refresh
		// the row, and any other result, such as a back press, leaves it as it was.
		if (requestCode == 103) {// 请求登录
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

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here catches login or logout done on other screens while this one was in the
		// background.
		initData();
	}

}
