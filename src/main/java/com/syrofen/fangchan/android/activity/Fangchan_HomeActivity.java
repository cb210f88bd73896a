/*
 * Shows a paged list of house listings from a remote list endpoint, filtered by the listing type
 * chosen in a horizontal tab strip and by the city that CityHandler reports. onCreate wires the
 * views and listeners, reads the starting type from the intent, then sends the first request. The
 * fields pageindex, adtype and all are shared by the handlers. A tab click resets paging and
 * reloads, and a footer pull asks for the next page. Each response is parsed with Gson and passed
 * to setAdapter, which either replaces the rows or appends to them.
 */
package com.syrofen.fangchan.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.common.CityHandler;
import com.syrofen.android.common.Classify;
import com.syrofen.android.http.ResponseListener;
import com.syrofen.android.tools.ActivityTool_Fangchan;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.PullToRefreshView;
import com.syrofen.fangchan.android.adapter.Fangchan_HouseListAdapter;
import com.syrofen.fangchan.android.bean.Fangchan_HouseListBean;
import com.syrofen.fangchan.android.view.Fangchan_Tabbar;
import com.syrofen.xinwen.android.adapter.HorAdapter;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class Fangchan_HomeActivity extends Fangchan_BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener {
	private Button city_btn;
	private Button btn_back;
	private ListView listView;
	private PullToRefreshView pull_refresh;
	private Fangchan_HouseListAdapter adapter;
	/**
	 * Rows shown in the list across all loaded pages. Item clicks index into it, so it must stay
	 * the same list the adapter holds.
	 */
	private ArrayList<Fangchan_HouseListBean.Rows> all;
	private String areaid = "";// 城市ID
	/**
	 * Starts as the first RoomID entry and is replaced by the intent extra or a tab click. It is
	 * sent in the URL and passed to the adapter and the detail screen.
	 */
	private String adtype = Classify.RoomID[0];
	private String depareaid = "";
	private String spotareaid = "";
	private String price = "";
	private String shi = "";
	private String agency = "";
	private String mianji = "";
	private String shoptype = "";
	private String address = "";
	HListView Hlist;

	/**
	 * One-based. A value of 1 makes setAdapter replace the list; higher values append to it.
	 */
	private int pageindex = 1;
	private int pagesize = 20;
	/**
	 * Index into Classify.RoomID that matches adtype. It stays 0 when the intent value matches no
	 * entry.
	 */
	private int selectPos=0;
	private TextView myLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_home);
		ActivityTool_Fangchan.indexActivity = Fangchan_HomeActivity.class;
		ActivityTool_Fangchan.getActivityManager().setBottomActivities(
				Fangchan_HomeActivity.class);
		Fangchan_Tabbar.setNavBar(1, Fangchan_HomeActivity.this);
		initView();
		initClickListener();
		initData();
		initRequest();
	}

	private void initView() {
		city_btn = (Button) findViewById(R.id.city_btn);
		btn_back = (Button) findViewById(R.id.btn_back);
		listView = (ListView) findViewById(R.id.listView);
		pull_refresh = (PullToRefreshView) findViewById(R.id.pull_refresh);
		Hlist = (HListView) findViewById(R.id.hListView1);
		// Only footer "load more" is used; the pull-down header is switched off.
		pull_refresh.openFootRefresh();
		pull_refresh.closeHeadRefresh();
		myLocation = (TextView) findViewById(R.id.myLocation);
	}

	private void initData() {
		String str = getIntent().getStringExtra("adtype");
		if (!TextUtils.isEmpty(str)) {
			adtype = str;
			// The loop has no break, so the last matching index wins.
			for (int i = 0; i < Classify.RoomID.length; i++) {
				if (str.equals(Classify.RoomID[i])) {
					selectPos=i;
				}
			}
		}
		String areaN = CityHandler.getInstance(Fangchan_HomeActivity.this)
				.getScanCity();
		myLocation.setText(areaN);
		areaid = CityHandler.getInstance(this).getCityId();

		String[] content = Classify.RoomText;
		final HorAdapter adapter=new HorAdapter(
				Fangchan_HomeActivity.this, R.layout.xinwen_adapter_jintixinwen_hor,
				R.id.txt, content);
		adapter.setSelect(selectPos);
		Hlist.setAdapter(adapter);
		Hlist.setSelection(selectPos);
		Hlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view, int position, long id) {
				adapter.setSelect(position);
				adapter.notifyDataSetChanged();
				// Paging is reset before the request so setAdapter treats the reply as page 1 and
				// builds a new adapter. The footer is reopened because the previous type may have
				// closed it at its last page.
				pageindex=1;
				adtype = Classify.RoomID[position];
				listView.setAdapter(null);
				pull_refresh.openFootRefresh();
				initRequest();
			}



		});
	}

	private void initClickListener() {
		pull_refresh.setOnFooterRefreshListener(this);
		city_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Fangchan_HomeActivity.this,
						Fangchan_SearchNewActivity.class);
				startActivity(intent);
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ActivityTool_Fangchan.getActivityManager().exit();
				Fangchan_HomeActivity.this.finish();
			}
		});
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent(Fangchan_HomeActivity.this,
						Fangchan_HouseDetailActivity.class);
				// The clicked position reads from all, so the list rows and all must line up.
				intent.putExtra("id", all.get(position).getHouseid());
				intent.putExtra("title", "详情");
				intent.putExtra("style", adtype);
				startActivity(intent);
			}
		});
	}

	private void initRequest() {
		// Empty filters are still sent as empty parameters, for example "&depareaid=".
		String url = "http://housing.example/app_api/MobileHouseList.aspx?" + "pageindex=" + pageindex
				+ "&pagesize=" + pagesize + "&adtype=" + adtype + "&areaid="
				+ areaid + "&depareaid=" + depareaid + "&spotareaid="
				+ spotareaid + "&price=" + price + "&shi=" + shi + "&agency="
				+ agency + "&mianji=" + mianji + "&shoptype=" + shoptype
				+ "&t=" + "0121" + "&address=" + address;
		getRequest(url, new ResponseListener() {
			@Override
			public void handleResponse(String response) {
				// The footer spinner is stopped first, whatever the outcome.
				pull_refresh.onFooterRefreshComplete();
				Gson gson = new Gson();
				Fangchan_HouseListBean bean = gson.fromJson(response.toString(),
						Fangchan_HouseListBean.class);
				if (bean != null) {
					if (bean.getIssuccess() != null
							&& bean.getIssuccess().equals("1")) {
						setAdapter(bean);
					} else {
						// On a later page this also clears the rows already shown.
						listView.setAdapter(null);
						Tools.showErrorDialog(Fangchan_HomeActivity.this,
								getResources().getString(
										R.string.fangchan_nodata));
					}
				} else {
					Tools.showErrorDialog(Fangchan_HomeActivity.this,
							getResources().getString(
									R.string.fangchan_falijson));
				}
			}
		});
		// onFooterRefresh clears this flag just before its request, and it is set back here
		// afterwards. Every other call to initRequest therefore runs with it true.
		displayLoading = true;
	}

	private void setAdapter(Fangchan_HouseListBean bean) {
		// A null or empty rows list is ignored. The list keeps its content and the footer stays
		// open.
		if (bean.getRows() != null && bean.getRows().size() != 0) {
			if (pageindex == 1) {
				all = bean.getRows();

				adapter = new Fangchan_HouseListAdapter(this, all, adtype);
				listView.setAdapter(adapter);
			} else {
				all.addAll(bean.getRows());
				adapter.notifyDataSetChanged();
			}

			// An isend of "1" closes the footer, so no further page requests are triggered.
			if (bean.getIsend() != null && "1".equals(bean.getIsend())) {
				pull_refresh.closeFootRefresh();
			}
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		displayLoading = false;
		// The page advances before the request, for example from 1 to 2, so the reply is appended.
		// It is not stepped back if the request fails.
		pageindex++;
		initRequest();
	}

}
