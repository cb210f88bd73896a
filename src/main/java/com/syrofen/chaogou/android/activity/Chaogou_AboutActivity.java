/*
 * Shows an about screen that displays the app's version, read through Tools.getVersionName, under
 * a fixed label. Its back button only finishes this screen. The views are looked up in initView
 * before initData fills in the version text.
 */
package com.syrofen.chaogou.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.android.tools.Tools;

public class Chaogou_AboutActivity extends Chaogou_SyrofenChaogouBaseActivity {

	private Button btn_back;
	private TextView versionNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaogou_activity_about);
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
		// This depends on initView having run first, since versionNum is null until it is looked
		// up.
		versionNum.setText("版本："
				+ Tools.getVersionName(this));
	}
}
