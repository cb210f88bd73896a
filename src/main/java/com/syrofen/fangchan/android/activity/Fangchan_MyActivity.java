/*
 * Builds the "mine" tab, where three rows all open Fangchan_MyListActivity and differ only in the
 * keyType extra: "collect", "scan" or "call". The receiving screen decides what to list from that
 * string. Like the other tab screens, it registers itself with the shared activity manager, sets
 * up the tab bar, and on back calls exit() before finishing.
 */
package com.syrofen.fangchan.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.syrofen.R;
import com.syrofen.android.tools.ActivityTool_Fangchan;
import com.syrofen.fangchan.android.view.Fangchan_Tabbar;

/**
 * 我的页面设计
 */
public class Fangchan_MyActivity extends Fangchan_BaseActivity
{
	private RelativeLayout layout_collect;
	private RelativeLayout layout_scan;
	private RelativeLayout layout_recode;
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_my);
		// Registration with the activity manager runs before the tab bar and views are set up,
		// matching the order used by the other tab screens.
		ActivityTool_Fangchan.getActivityManager().setBottomActivities(Fangchan_MyActivity.class);
		Fangchan_Tabbar.setNavBar(2, this);
		initView();
		initClickListener();
	}

	private void initView()
	{
		layout_collect = (RelativeLayout) findViewById(R.id.layout_collect);
		layout_scan = (RelativeLayout) findViewById(R.id.layout_scan);
		layout_recode = (RelativeLayout) findViewById(R.id.layout_recode);
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	private void initClickListener()
	{
		layout_collect.setOnClickListener(collect);
		layout_scan.setOnClickListener(scan);
		layout_recode.setOnClickListener(recode);
		btn_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActivityTool_Fangchan.getActivityManager().exit();
				finish();
			}
		});
	}

	// 我的收藏
	View.OnClickListener collect = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			startActivity(new Intent(Fangchan_MyActivity.this, Fangchan_MyListActivity.class).putExtra("keyType", "collect"));
		}
	};

	// 最近浏览点击
	View.OnClickListener scan = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			startActivity(new Intent(Fangchan_MyActivity.this, Fangchan_MyListActivity.class).putExtra("keyType", "scan"));
		}
	};

	// 最近咨询点击
	View.OnClickListener recode = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// This row sends "call", not its field name "recode". Fangchan_MyListActivity must
			// match these exact strings.
			startActivity(new Intent(Fangchan_MyActivity.this, Fangchan_MyListActivity.class).putExtra("keyType", "call"));
		}
	};

}
