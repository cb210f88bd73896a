/*
 * Lets the user pick a city. initData loads the top-level area rows through DBManager and shows
 * their names in a ListView, and the click handler indexes that same list by position. selectCity
 * writes the choice into the shared CityHandler, sets the result and finishes. initView must run
 * before the listener and data setup, because both use the views it finds.
 */
package com.syrofen.fangchan.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.syrofen.R;
import com.syrofen.android.common.CityHandler;
import com.syrofen.fangchan.android.db.AreaBean;
import com.syrofen.fangchan.android.db.DBManager;

import java.util.List;

/**
 * 切换城市：城市列表取自area.db的arealist表（depclass_id为0的行）
 */
public class Fangchan_CityListActivity extends Fangchan_BaseActivity {
	private Button btn_back;
	private ListView cityList;
	private List<AreaBean> citys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_citylist);
		initView();
		initClickListener();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		cityList = (ListView) findViewById(R.id.cityList);
	}

	private void initClickListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match citys because the names array was built from it in the same
				// order.
				selectCity(citys.get(position));
			}
		});
	}

	private void initData() {
		// 顶级（城市）行的depclass_id为0
		citys = new DBManager(this).findAll(false, "", "0");
		// Only the names go into the ArrayAdapter; the AreaBean objects stay in citys for the
		// click handler.
		String[] names = new String[citys.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = citys.get(i).getClass_name();
		}
		cityList.setAdapter(new ArrayAdapter<String>(this, R.layout.fangchan_adapter_citylist_item, R.id.name, names));
	}

	/**
	 * 保存所选城市，返回城市名（结果码500）
	 */
	private void selectCity(AreaBean city) {
		CityHandler handler = CityHandler.getInstance(this);
		handler.setScanCity(city.getClass_name());
		handler.setCityId(city.getClass_id());
		handler.setChangeCity(true);
		setResult(500, new Intent().putExtra("city", city.getClass_name()));
		// 从房产“更多”页进入（非startActivityForResult）时重开房产首页，使其按新城市加载
		if (getCallingActivity() == null) {
			// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
			// Fangchan_HomeActivity in the task instead of stacking a second one.
			startActivity(new Intent(this, Fangchan_HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		finish();
	}
}
