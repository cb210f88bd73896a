/*
 * Second tab of the bottom bar: it registers itself as the current bottom activity, marks tab 2 in
 * the nav bar, and sends clicks on four views to other screens. One click handler switches on the
 * view id. The home button calls the activity manager's exit and then finishes. The experience
 * entry opens Mango_WebViewActivity with the "title" and "url" extras. The share entry opens the
 * share dialog, and the lucky draw entry opens Mango_LuckDrawActivity.
 */
package com.syrofen.mango.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syrofen.R;
import com.syrofen.android.tools.ActivityTool_Mango;
import com.syrofen.android.view.ShareDialog;
import com.syrofen.android.view.TabsBar_Mango;

/**
 * 类描述：赚芒果（底部第2个Tab）：体验赚芒果、分享给好友、幸运大转盘
 */
public class Mango_GetMangoActivity extends Mango_SyroFenMangoBaseActivity
		implements View.OnClickListener {
	private Button btn_home_getMango;
	private View layout_experience_mango, layout_share_tofriend,
			layout_luckDraw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_getmango);
		ActivityTool_Mango.getActivityManager().setBottomActivities(
				Mango_GetMangoActivity.class);
		TabsBar_Mango.setNavBar(2, this);
		initView();
	}

	private void initView() {
		btn_home_getMango = (Button) findViewById(R.id.btn_home_getMango);
		layout_experience_mango = findViewById(R.id.layout_experience_mango);
		layout_share_tofriend = findViewById(R.id.layout_share_tofriend);
		layout_luckDraw = findViewById(R.id.layout_luckDraw);
		btn_home_getMango.setOnClickListener(this);
		layout_experience_mango.setOnClickListener(this);
		layout_share_tofriend.setOnClickListener(this);
		layout_luckDraw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Built on every click, though only the web view and lucky draw branches start it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_home_getMango:
			ActivityTool_Mango.getActivityManager().exit();
			finish();
			break;
		case R.id.layout_experience_mango:
			intent.setClass(this, Mango_WebViewActivity.class);
			intent.putExtra("title", getResources().getString(
					R.string.mango_text_experience_mango));
			// The keys must stay "title" and "url", because Mango_WebViewActivity reads exactly
			// these two extras.
			intent.putExtra("url", "http://points-app.example/html/MangoHelp_2.htm");
			startActivity(intent);
			break;
		case R.id.layout_share_tofriend:
			ShareDialog.getInstance().shareToFriend(this, "http://app.sample.example/",
					"一个给你带来惊喜的应用!", "参加今题活动，赚芒果积分，兑换时尚奖品!", null);
			break;
		case R.id.layout_luckDraw:
			intent.setClass(this, Mango_LuckDrawActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
