/*
 * Screen with a back button that finishes the activity and a text view showing a version label.
 * onCreate inflates the layout, finds both views, wires the button, then fills the text, in that
 * order because each later step uses the views found by initView.
 */
package com.syrofen.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.android.tools.Tools;

/**
 * 关于我们
 */
public class Center_AboutActivity extends Center_SyrofenBaseActivity {
	private Button btn_back;
	private TextView versionNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_about);
		initView();
		initClickListener();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		versionNum = (TextView)findViewById(R.id.versionNum);
		
	}

	private void initClickListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		versionNum.setText("版本："+Tools.getVersionName(this));
	}
	
}
