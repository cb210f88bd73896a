/*
 * Lists recruitment entries for the current city and a category, loaded page by page from a JSON
 * service into a ListView with pull-down refresh and pull-up paging. initRequest builds the URL
 * from areaid, category, Page and PageSize, and hands the parsed rows to setAdapter. setAdapter
 * starts a new list for page 1 or appends to all. The refresh callbacks control the Page counter:
 * a pull down resets it to 1 and a pull up advances it. Tapping a row opens
 * Center_RecruitItemActivity with that row's id and the same pagerTag.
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
import com.syrofen.android.adapter.Center_RecruitmentAdapter;
import com.syrofen.android.bean.Center_RecruitmentBean;
import com.syrofen.android.common.CityHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class Center_RecruitmentActivity extends Center_SyrofenBaseActivity
		implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private Button btn_back;
	private ListView listView;
	private TextView txt_title;
	private TextView txt_city;
	private Center_RecruitmentAdapter adapter;
	private String areaid = "";
	private String category = "";
	/**
	 * One-based page number sent as Page. Only the refresh callbacks change it.
	 */
	private int Page = 1;
	private int PageSize = 20;
	private String refreshTime = "";
	private int pagerTag = -1;
	/**
	 * All rows loaded so far, across pages. It stays null until a non-empty page arrives, and
	 * onFooterRefresh checks it to choose between page 1 and the next page.
	 */
	private ArrayList<Center_RecruitmentBean.Rows> all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_classdetail);
		initView();
		initClickListener();
		initData();
		initRequest();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		pull_refresh = (PullToRefreshView) findViewById(R.id.pull_refresh);
		listView = (ListView) findViewById(R.id.listView);
		txt_city = (TextView) findViewById(R.id.txt_city);
	}

	/**
	 * 初始化事件
	 */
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes all. The guard covers taps before any
				// rows have loaded.
				if (all == null || all.size() == 0) {
					return;
				}
				switch (pagerTag) {
				// Only pagerTag 5 opens a detail screen. For any other tag a tap does nothing.
				case 5:
					// 进入招聘详细页
					startActivity(new Intent(Center_RecruitmentActivity.this,
							Center_RecruitItemActivity.class).putExtra("itemid",
							all.get(position).getId()).putExtra("pagerTag", pagerTag));
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Both refresh directions start enabled. An empty later page can close footer loading, and
		// onHeaderRefresh opens it again.
		pull_refresh.openFootRefresh();
		pull_refresh.openHeadRefresh();
		String title = getIntent().getStringExtra("txt");
		txt_title.setText(TextUtils.isEmpty(title) ? "" : title);
		String categoryName = getIntent().getStringExtra("category");
		category = TextUtils.isEmpty(categoryName) ? "" : categoryName;
		pagerTag = getIntent().getIntExtra("pagerTag", -1);
		txt_city.setText(CityHandler.getInstance(this).getScanCity());
	}

	/**
	 * 初始化请求
	 */
	private void initRequest() {
		// The city id is read again on every request, so a city change between refreshes applies
		// to the next request.
		areaid = CityHandler.getInstance(this).getCityId();
		String url = getRequestUrl();
		getRequest(url, new GetResponse() {

			@Override
			public void handleResponse(JSONObject response) {
				pull_refresh.onFooterRefreshComplete();
				pull_refresh.onHeaderRefreshComplete();
				// The label shows refreshTime from before this reply, and the field is updated
				// afterwards. Each completed refresh therefore reports the previous refresh time,
				// and the first reply shows the hint alone.
				pull_refresh.onHeaderRefreshComplete(getResources()
						.getString(R.string.mango_updateTimeHint)
						+ refreshTime);
				refreshTime = Tools.formatRefreshTime();
				if (response == null || response.length() == 0) {
					return;
				}
				Gson gson = new Gson();
				Center_RecruitmentBean bean = gson.fromJson(response
						.toString(), Center_RecruitmentBean.class);
				if (bean != null) {
					setAdapter(bean.getRows());
				}
			}
		});
		// The refresh callbacks set this to false before calling initRequest, and it is set back
		// to true here after each request is made.
		displayLoading = true;
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter(Center_RecruitmentBean.Rows[] rows) {
		// An empty first page keeps whatever list is already shown. An empty later page closes
		// footer loading, which ends paging until a pull down, and Page stays at the empty page
		// number.
		if (rows == null || rows.length == 0) {
			if (Page == 1) {
				return;
			} else {
				pull_refresh.closeFootRefresh();
				return;
			}
		}
		// Copied into an ArrayList because Arrays.asList gives a fixed-size list, and all must
		// accept addAll on later pages.
		ArrayList<Center_RecruitmentBean.Rows> list = new ArrayList<Center_RecruitmentBean.Rows>(Arrays.asList(rows));
		// Page 1 replaces both the list and the adapter, so a pull down discards earlier pages.
		// Later pages extend all in place and only notify the adapter.
		if (Page == 1) {
			all = list;
			adapter = new Center_RecruitmentAdapter(this, all, pagerTag);
			listView.setAdapter(adapter);
		} else {
			all.addAll(list);
			adapter.notifyDataSetChanged();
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
		// Reopening footer loading lets paging resume after an empty page closed it.
		pull_refresh.openFootRefresh();
		initRequest();
	}

	/**
	 * 获取请求链接
	 * 
	 * @return
	 */
	private String getRequestUrl() {
		String url = "";
		switch (pagerTag) {
		case 5:
			// With Page 2 and PageSize 20, Page=2&PageSize=20 is appended after the areaid and
			// category parameters.
			url = "http://m.recruit.example/zhaopin/app_api/GetInfolistByType.aspx?areaid=" + areaid + "&category="
					+ category + "&Page=" + Page + "&PageSize=" + PageSize;
			break;

		default:
			url = "http://www.xxx.com";
			break;
		}
		return url;
	}
}
