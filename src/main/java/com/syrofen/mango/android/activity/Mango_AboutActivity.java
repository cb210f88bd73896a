/*
 * Shows the app's version name on a screen whose back button closes it.
 */
package com.syrofen.mango.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.android.tools.Tools;

/**
 * 悬赏--关于悬赏
 */
public class Mango_AboutActivity extends Mango_SyroFenMangoBaseActivity{
	
	private Button btn_back;
	private TextView versionNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_about);
		
		// initView must run first, since both the listener setup and the text setup use the views
		// it finds.
		initView();
		initClickListener();
		initData();
	}

	private void initView() {
		btn_back =(Button) findViewById(R.id.btn_back);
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
		// The text is a fixed label followed by whatever name Tools.getVersionName returns for
		// this context.
		versionNum.setText("版本："+Tools.getVersionName(this));
	}

}
