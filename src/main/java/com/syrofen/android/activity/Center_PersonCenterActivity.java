/*
 * Shows the profile tab in one of two states, chosen by LoginHandler. Logged out, it shows a panel
 * with login and register buttons. Logged in, it shows the user name, a link to the user's posts
 * and an exit entry. onCreate wires views and clicks once, and initData switches the panels on
 * every onResume and after logging out. All buttons share this activity as their click listener
 * and are told apart by view ID in onClick.
 */
package com.syrofen.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.tools.ActivityTool_Center;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.TabsBar_Center;
import com.syrofen.mango.android.activity.Mango_LoginActivity;
import com.syrofen.mango.android.activity.Mango_RegistActivity;

/**
 * 个人中心（底部第2个Tab）。未登录显示登录/注册，登录后显示用户名、我的发布和退出
 */
public class Center_PersonCenterActivity extends Center_SyrofenBaseActivity implements View.OnClickListener {
	// 未登录
	private View layout_nologin;
	private View btn_login, btn_regist;
	// 已登录
	private View layout_logining;
	private TextView text_username;
	private View btn_myp, layout_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_personcenter);
		TabsBar_Center.setNavBar(2, this);
		ActivityTool_Center.getActivityManager().setBottomActivities(Center_PersonCenterActivity.class);
		initView();
		// Listeners are attached after initView because they use the fields it fills.
		initClickListener();
	}

	private void initView() {
		layout_nologin = findViewById(R.id.layout_nologin);
		btn_login = findViewById(R.id.btn_login);
		btn_regist = findViewById(R.id.btn_regist);
		layout_logining = findViewById(R.id.layout_logining);
		text_username = (TextView) findViewById(R.id.text_username);
		btn_myp = findViewById(R.id.btn_myp);
		layout_exit = findViewById(R.id.layout_exit);
	}

	private void initClickListener() {
		btn_login.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_myp.setOnClickListener(this);
		layout_exit.setOnClickListener(this);
	}

	/**
	 * 根据登录状态显示
	 */
	private void initData() {
		// Exactly one panel is visible after this runs. Both branches set both panels because the
		// login state can change while the activity stays alive.
		if (LoginHandler.getInstance(this).isLogin()) {
			layout_nologin.setVisibility(View.GONE);
			layout_logining.setVisibility(View.VISIBLE);
			text_username.setText(LoginHandler.getInstance(this).getUserName());
		} else {
			layout_logining.setVisibility(View.GONE);
			layout_nologin.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The IDs not listed here fall through and do nothing; only the four views registered in
		// initClickListener send clicks here.
		switch (v.getId()) {
		case R.id.btn_login:
			startActivity(new Intent(this, Mango_LoginActivity.class));
			break;
		case R.id.btn_regist:
			startActivity(new Intent(this, Mango_RegistActivity.class));
			break;
		case R.id.btn_myp:
			startActivity(new Intent(this, Center_MyPublishActivity.class));
			break;
		case R.id.layout_exit:
			exitDialog();
			break;
		}
	}

	private void exitDialog() {
		Tools.showDialog(this, getResources().getString(R.string.mango_dialog_title),
				getResources().getString(R.string.mango_text_exitaccount),
				getResources().getString(R.string.mango_dialog_submit),
				getResources().getString(R.string.mango_dialog_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Logging out does not leave this activity, so onResume will not run.
						// initData is called directly to switch to the logged-out panel.
						LoginHandler.getInstance(Center_PersonCenterActivity.this).clearUserInfo();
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
	protected void onResume() {
		super.onResume();
		// 登录、注册返回后都在这里刷新
		initData();
	}
}
