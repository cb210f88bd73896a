/*
 * Shows a map with the house address as text below it. The MapView needs the activity lifecycle
 * passed on to it, so onCreate, onResume, onPause, onSaveInstanceState and onDestroy each forward
 * their call.
 */
package com.syrofen.fangchan.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.syrofen.R;

/**
 * 房源地图位置：地图下显示房源地址
 */
public class Fangchan_HouseDetMapActivity extends Fangchan_BaseActivity {
	private MapView mapView;
	private Button btn_back;
	private TextView adress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_houserdetmap);
		mapView = (MapView) findViewById(R.id.map);
		// Gets the saved state right after the view is found, before anything else touches the
		// map.
		mapView.onCreate(savedInstanceState);
		initView();
		initClickListener();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		adress = (TextView) findViewById(R.id.adress);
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
		String str = getIntent().getStringExtra("adress");
		// A missing "adress" extra shows empty text instead of null.
		adress.setText(str == null ? "" : str);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
