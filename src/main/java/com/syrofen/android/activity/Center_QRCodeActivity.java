/*
 * Shows a fixed layout with a back button that finishes the activity.
 */
package com.syrofen.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syrofen.R;

/**
 * 二维码页面Activity：显示应用下载二维码
 */
public class Center_QRCodeActivity extends Center_SyrofenBaseActivity {
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_qrcode);
		btn_back = (Button) findViewById(R.id.btn_back);
		// Back closes this screen and returns to the activity that started it.
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
