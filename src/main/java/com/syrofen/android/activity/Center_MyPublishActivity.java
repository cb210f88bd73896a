/*
 * Shows the signed-in user's own listings for one of five categories as a paged list with
 * pull-down refresh and pull-up load-more. The launching intent's "tag" extra picks the starting
 * category, a dropdown popup switches it, and every load goes through initRequest. initRequest
 * builds a URL from Tag, uid, Page and PageSize and sends it with the base class's getRequest. The
 * reply is parsed with Gson and passed to setAdapter, which replaces the list on page 1 and
 * appends to it on later pages. Tag, Page and all are shared state that the refresh handlers and
 * the popup reset before each request, and screenWidth and pull_refresh come from the base class.
 */
package com.syrofen.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.adapter.Center_MyPublishAdapter;
import com.syrofen.android.bean.Center_MyPublishBean;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class Center_MyPublishActivity extends Center_SyrofenBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private Button btn_back;
	private ListView listView;
	private TextView category;
	
	private Center_MyPublishAdapter adapter;
	/**
	 * Rows shown so far across all loaded pages; null until the first non-empty page of the
	 * current category arrives, and set back to null on a category switch.
	 */
	private ArrayList<Center_MyPublishBean.Rows> all;
	
	/**
	 * Category index 0 to 4; it chooses the endpoint in getUrl and the detail screen on item
	 * click, and matches the positions of the popup's items.
	 */
	private int Tag = 0;//请求的标示
	
	private String uid = "";//用户id
	private int Page = 1;//页码
	private int PageSize = 20; 
	
	private TextView nodata;
	private PopupWindow pop;
	/**
	 * Time of the previous successful response, shown in the header hint; empty before the first
	 * response.
	 */
	private String refreshTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_mypublish);
		
		// Views must be bound before listeners are attached, and initData must set Tag before
		// initRequest builds the URL from it.
		initView();
		initClickListener();
		initData();
		initRequest();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		listView = (ListView) findViewById(R.id.listView);
		category = (TextView) findViewById(R.id.category);
		pull_refresh = (PullToRefreshView) findViewById(R.id.pull_refresh);
		pull_refresh.openFootRefresh();
		pull_refresh.openHeadRefresh();
		nodata = (TextView) findViewById(R.id.nodata);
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
		
		category.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPop(category);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks before any rows are loaded are ignored. Tag 4 opens the recruit detail
				// and every other category opens the generic detail; both get Tag+1, so Tag 2
				// sends pagerTag 3.
				if(all != null && all.size() != 0){
					if(Tag == 4){//招聘的详情
						startActivity(new Intent(Center_MyPublishActivity.this, Center_RecruitItemActivity.class).putExtra("pagerTag",Tag+1).putExtra("itemid", all.get(position).getItemid()));
					}else{
						startActivity(new Intent(Center_MyPublishActivity.this, Center_ClassItemActivity.class).putExtra("pagerTag",Tag+1).putExtra("itemid", all.get(position).getItemid()));
					}
				}
			}
		});
	}

	private void initData() {
		int channelId = -1;
		
		// A missing extra makes parseInt(null) throw NumberFormatException, which leaves channelId
		// at -1, so the default case picks Tag 0.
		try {
			channelId = Integer.parseInt(getIntent().getStringExtra("tag"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		switch (channelId) {
		case 5:
			Tag = 0;
			break;
		case 47:
			Tag = 1;
			break;
		case 34:
			Tag = 2;
			break;
		case 6:
			Tag = 3;
			break;
		case 7:
			Tag = 4;
			break;
		default:
			Tag = 0;
			break;
		}
	}
	
	private void showPop(View lay) {
		View view = LayoutInflater.from(this).inflate(R.layout.center_activity_mypublish_pop, null);
		ListView list = (ListView) view.findViewById(R.id.list_pop);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePop();
			}
		});
		String[] item = { "出售", "服务", "教育", "交友活动","招聘" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.center_adapter_mypublish_pop, R.id.txt, item);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Removing the adapter and setting all to null clears the old category's rows.
				// With all null, a footer pull asks for page 1 again rather than page 2.
				if (listView != null) {
					listView.setAdapter(null);
				}
				Tag = position;
				all = null;
				Page = 1;
				pull_refresh.openFootRefresh();
				initRequest();
				closePop();
			}
		});

		// The popup is a third of the screen width (1080 px gives 360) and is focusable. It gets a
		// background drawable so that touches outside it dismiss it.
		pop = new PopupWindow(view, screenWidth / 3 * 1, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		pop.showAsDropDown(lay);
	}
	
	private void closePop() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}
	
	private void initRequest() {
		uid = LoginHandler.getInstance(this).getUserId();
		
		String url = getUrl(Tag);
		
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				
				// Both refresh indicators stop whatever the reply is. The header hint shows the
				// time kept from the previous reply, and only then is refreshTime set to now.
				pull_refresh.onFooterRefreshComplete();
				pull_refresh.onHeaderRefreshComplete(getResources().getString(R.string.mango_updateTimeHint) + refreshTime);
				refreshTime = Tools.formatRefreshTime();
				
				if(response != null && response.length() > 0){
					Gson gson = new Gson();
					Center_MyPublishBean bean = gson.fromJson(response.toString(), Center_MyPublishBean.class);
					if(bean != null){
						setAdapter(bean);
					}
				}
			}
		});
		// This runs after getRequest has already decided whether to show the dialog. A pull
		// gesture that set the flag false gets no dialog, and later requests, such as a category
		// switch, get one again.
		displayLoading = true;
	}
	
	private void setAdapter(Center_MyPublishBean bean) {
		// An empty page 1 shows the no-data text and turns off load-more. An empty later page
		// leaves the list and the footer as they are.
		if (bean.getRows() == null || bean.getRows().length == 0) {
			if (Page == 1) {
				nodata.setVisibility(View.VISIBLE);
				pull_refresh.closeFootRefresh();
			}
			return;
		}
		nodata.setVisibility(View.GONE);

		ArrayList<Center_MyPublishBean.Rows> rows = new ArrayList<Center_MyPublishBean.Rows>(Arrays.asList(bean.getRows()));

		// Page 1 replaces both the list and the adapter. Later pages append into the same list
		// object that was handed to the adapter, then notify it.
		if (Page == 1) {
			all = rows;
			adapter = new Center_MyPublishAdapter(this, all);
			listView.setAdapter(adapter);
		} else {
			all.addAll(rows);
			adapter.notifyDataSetChanged();
		}

		// An isend value of "1" marks the last page. Load-more then stays off until a header
		// refresh or a category switch opens it again.
		if (!TextUtils.isEmpty(bean.getIsend())) {
			if ("1".equals(bean.getIsend())) {
				pull_refresh.closeFootRefresh();
			}
		}
	}

	private String getUrl(int tag) {
		String url = "";
		switch (tag) {
		case 0:
			// Each category has its own endpoint with the same query; uid 42 on page 2 gives
			// ?uid=42&Page=2&PageSize=20. Category 4 spells the parameter Uid.
			url = "http://m.classifieds.example/chushou/app_api/GetInfoListByUserID.aspx" + "?uid=" + uid + "&Page="+Page+"&PageSize="+PageSize;
			break;
		case 1:
			url = "http://m.classifieds.example/shenghuofuwu/app_api/GetInfoListByUserID.aspx" + "?uid=" + uid + "&Page="+Page+"&PageSize="+PageSize;
			break;
		case 2:
			url = "http://m.classifieds.example/peixun/app_api/GetInfoListByUserID.aspx" + "?uid=" + uid + "&Page="+Page+"&PageSize="+PageSize;
			break;
		case 3:
			url = "http://m.classifieds.example/peixun/app_api/Get_Jiaoyou_InfoListByUserID.aspx" + "?uid=" + uid + "&Page="+Page+"&PageSize="+PageSize;
			break;
		case 4:
			url = "http://m.classifieds.example/zhaopin/app_api/GetInfolistByUserid.aspx" + "?Uid=" + uid + "&Page="+Page+"&PageSize="+PageSize;
			break;
		default:
			url = "http://m.classifieds.example/chushou/app_api/GetInfoListByUserID.aspx" + "?uid=" + uid + "&Page="+Page+"&PageSize="+PageSize;
			break;
		}
		return url;
	}

	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A refresh starts again at page 1 without the dialog and reopens load-more, because an
		// earlier last page may have closed it.
		displayLoading = false;
		Page = 1;
		pull_refresh.openFootRefresh();
		initRequest();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		displayLoading = false;
		// Until a first page of this category has arrived, the footer asks for page 1 again.
		Page = all == null ? 1 : Page + 1;
		initRequest();
	}
}
