/*
 * Shows a paged list of classified entries for one category and city, with pull-to-refresh at the
 * top and bottom. The caller's extras give the title, the category and pagerTag, which picks the
 * endpoint. Each request reads the current city id, builds a URL with Page and PageSize, and hands
 * the parsed Gson bean to setAdapter. Page 1 replaces the list and adapter, later pages append to
 * all, and the footer refresh closes when a page is empty or marked as the last. Tapping a row
 * opens the item screen with its itemid and pagerTag.
 */
package com.syrofen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.adapter.Center_ClassDetailAdapter;
import com.syrofen.android.bean.Center_ClassDetailBean;
import com.syrofen.android.common.CityHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 二级,三级列表
 */
public class Center_ClassDetailActivity extends Center_SyrofenBaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private Button btn_back;
	private TextView txt_title;
	private TextView txt_city;// 当前城市
	private ListView listView;
	private Center_ClassDetailAdapter adapter;
	private ArrayList<Center_ClassDetailBean.Rows> all;
	private String areaid = "";// 城市id
	private String category = "";
	/**
	 * Pages start at 1. A header refresh resets to 1, and a footer refresh increments before
	 * requesting, or asks for 1 while no page has arrived.
	 */
	private int Page = 1;
	private int PageSize = 20;
	private String refreshTime = "";
	private int pagerTag=-1;// 1手机跳蚤，2生活服务，3招生培训，4社区活动

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_classdetail);
		initView();
		initClickListener();
		initData();
		initRequest();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		pull_refresh = (PullToRefreshView) findViewById(R.id.pull_refresh);
		listView = (ListView) findViewById(R.id.listView);
		txt_city = (TextView) findViewById(R.id.txt_city);
	}

	private void initClickListener() {
		pull_refresh.setOnHeaderRefreshListener(this);
		pull_refresh.setOnFooterRefreshListener(this);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards taps made before any page has loaded, while all is still null.
				if (all == null || all.size() == 0) {

				} else {
					startActivity(new Intent(Center_ClassDetailActivity.this, Center_ClassItemActivity.class).putExtra(
							"itemid", all.get(position).getItemid()).putExtra("pagerTag", pagerTag));
				}
			}
		});

	}

	private void initData() {
		// Both pull directions start enabled; setAdapter can later close the footer, and a header
		// refresh reopens it.
		pull_refresh.openFootRefresh();
		pull_refresh.openHeadRefresh();

		String title = getIntent().getStringExtra("txt");
		txt_title.setText(TextUtils.isEmpty(title)?"":title);

		String categoryName = getIntent().getStringExtra("category");
		category = TextUtils.isEmpty(categoryName)?"":categoryName; 

		pagerTag = getIntent().getIntExtra("pagerTag", -1);
		
		txt_city.setText(CityHandler.getInstance(this).getScanCity());// 设置城市
	}

	private void initRequest() {

		// The city id is read again on every request, so a city changed elsewhere applies to the
		// next refresh or page.
		areaid = CityHandler.getInstance(this).getCityId();
		String url = getRequestUrl();
		getRequest(url, new GetResponse() {

			@Override
			public void handleResponse(JSONObject response) {
				// Both indicators are completed whichever pull started the request. The header
				// hint shows the previous refreshTime, which is then replaced with the current
				// time, so the first completion shows an empty time.
				pull_refresh.onFooterRefreshComplete();
				pull_refresh.onHeaderRefreshComplete(getResources().getString(R.string.mango_updateTimeHint)
						+ refreshTime);
				refreshTime = Tools.formatRefreshTime();
				// A null or empty response leaves the list and Page unchanged.
				if (response == null || response.length() == 0) {

				} else {
					Gson gson = new Gson();
					Center_ClassDetailBean bean = gson.fromJson(response.toString(), Center_ClassDetailBean.class);
					if (bean == null) {

					} else {
						setAdapter(bean);
					}
				}

			}
		});
		
		// Set only after getRequest is called, so the first request from onCreate runs with the
		// earlier value, while the refresh handlers clear it before their own requests.
		displayLoading = true;
	}

	private void setAdapter(Center_ClassDetailBean bean) {
		
		Center_ClassDetailBean.Rows[] row = bean.getRows();
		// An empty page closes the footer and leaves all as it is; if this happens on page 1, all
		// stays null and a later footer pull asks for page 1 again.
		if (row == null || row.length == 0) {
			pull_refresh.closeFootRefresh();
		} else {
			ArrayList<Center_ClassDetailBean.Rows> list = new ArrayList<Center_ClassDetailBean.Rows>(Arrays.asList(row));

			// Example: after a header refresh Page is 1, so the 20 rows replace all; a footer pull
			// then sets Page to 2 and those rows are appended.
			if (Page == 1) {
				all = list;
				adapter = new Center_ClassDetailAdapter(Center_ClassDetailActivity.this, all,pagerTag);
				listView.setAdapter(adapter);
			} else {
				all.addAll(list);
				adapter.notifyDataSetChanged();
			}

			// An isend value of exactly "1" marks the last page; any other or missing value keeps
			// the footer open.
			if (bean.getIsend() != null && "1".equals(bean.getIsend())) {
				pull_refresh.closeFootRefresh();
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		displayLoading = false;
		// Until a first page has arrived, the footer asks for page 1 again.
		Page = all == null ? 1 : Page + 1;
		initRequest();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		displayLoading = false;
		Page = 1;
		// Reopened because setAdapter may have closed it at the end of the previous listing.
		pull_refresh.openFootRefresh();
		initRequest();
	}
	
	/**
	 * pagerTag 1 to 4 each select their own list endpoint with the same query parameters, for
	 * example Page=2&PageSize=20 on the second page; any other tag keeps the placeholder URL.
	 */
	private String getRequestUrl(){
		String url = "http://www.xxx.com";
		
		switch (pagerTag) {
		case 1:
			url = "http://m.classifieds.example/chushou/app_api/GetInfoList2.0.aspx?areaid=" + areaid + "&category="
					+ category + "&Page=" + Page + "&PageSize=" + PageSize;
			break;
		case 2:
			url = "http://m.classifieds.example/shenghuofuwu/app_api/GetInfoList2.0.aspx?areaid=" + areaid + "&category="
					+ category + "&Page=" + Page + "&PageSize=" + PageSize;
			break;
		case 3:
			url = "http://m.classifieds.example/peixun/app_api/GetInfoList2.0.aspx?areaid=" + areaid + "&category="
					+ category + "&Page=" + Page + "&PageSize=" + PageSize;
			break;
		case 4:
			url = "http://m.classifieds.example/shequhuodong/app_api/GetInfoListByType.aspx?areaid=" + areaid + "&category="
					+ category + "&Page=" + Page + "&PageSize=" + PageSize;
			break;
		}
		
		return url;
	}

}
