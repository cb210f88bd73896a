/*
 * Shows an about screen whose back button finishes the activity and whose label shows "版本："
 * followed by the version name from Tools.getVersionName.
 */
package com.syrofen.fangchan.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.android.tools.Tools;

/**
 * 关于页面
 */
public class Fangchan_AboutActivity extends Fangchan_BaseActivity {
	private Button btn_back;
	private TextView versionNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_about);
		
		// initView must run first, because the listener and data steps use the fields it fills.
		initView();
		initClickListener();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		versionNum = (TextView) findViewById(R.id.versionNum);
	}
	
	private void initClickListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initData() {
		versionNum.setText("版本："+Tools.getVersionName(this));
	}
	
}
