/*
 * Lists the user's exchange records page by page inside a PullToRefreshView. initRequest fetches
 * page PageIndex with 20 rows for the logged-in user. setAdapter replaces the list on page 1,
 * appends on later pages, and closes the footer when the server flags the last page. Pull-down
 * resets to page 1 and reopens the footer, while pull-up advances the page; both reuse the same
 * request path. A return with codes 106 and 502 also reloads from page 1.
 */
package com.syrofen.mango.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.PullToRefreshView;
import com.syrofen.mango.android.adapter.Mango_PrizeRecordAdapter;
import com.syrofen.mango.android.bean.Mango_PrizeRecordBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @Title:Mango_PrizeRecordActivity
 * @description 兑换记录
 */
public class Mango_PrizeRecordActivity extends Mango_SyroFenMangoBaseActivity
		implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private Button btn_back;
	private ListView listView;
	private Mango_PrizeRecordAdapter adapter;
	private ArrayList<Mango_PrizeRecordBean.Item> all;
	private PullToRefreshView pull_refresh;
	private TextView nodata;

	// 网络请求
	private String userid;
	/**
	 * PageIndex is one-based. It is raised before each footer request and lowered again when the
	 * response is null.
	 */
	private int PageIndex = 1;
	private int PageSize = 20;
	// 查询类型:兑换记录:show
	private String act = "show";
	/**
	 * refreshTime holds when the previous load finished, for the header hint; it is "" before the
	 * first response.
	 */
	private String refreshTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_prize_record);
		initView();
		initClickListener();
		// Both refresh ends are opened before the first load; setAdapter may close the footer
		// later.
		pull_refresh.openHeadRefresh();
		pull_refresh.openFootRefresh();
		initRequest();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		listView = (ListView) findViewById(R.id.listView);
		pull_refresh = (PullToRefreshView) findViewById(R.id.pull_refresh);
		nodata = (TextView) findViewById(R.id.nodata);
	}

	private void initClickListener() {
		btn_back.setOnClickListener(this);
		pull_refresh.setOnHeaderRefreshListener(this);
		pull_refresh.setOnFooterRefreshListener(this);
	}

	private void initRequest() {
		userid = LoginHandler.getInstance(Mango_PrizeRecordActivity.this)
				.getUserId();
		String url = "http://api.prizeshop.example/App_api/Ws_Appapi_MyPrize.aspx?PageIndex="
				+ PageIndex
				+ "&PageSize="
				+ PageSize
				+ "&act="
				+ act
				+ "&userid="
				+ userid;
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				// 刷新
				pull_refresh
						.onHeaderRefreshComplete(getResources().getString(
								R.string.mango_updateTimeHint)
								+ refreshTime);
				pull_refresh.onFooterRefreshComplete();
				// The header hint shows the previous refreshTime, which is then updated so the
				// next pull shows this load's time.
				refreshTime = Tools.formatRefreshTime();
				// Example: a pull-up from page 2 sets PageIndex to 3; a null response puts it back
				// to 2, so the next pull-up asks for page 3 again.
				if (response == null) {
					PageIndex--;// 这一页没有取到，下次上拉重取
				}
				if (response != null && response.toString().length() > 0) {
					Gson gson = new Gson();
					Mango_PrizeRecordBean prizeRecordBean = gson.fromJson(
							response.toString(), Mango_PrizeRecordBean.class);
					if (prizeRecordBean.getIssuccess() != null
							&& prizeRecordBean.getIssuccess().equals("1")) {
						setAdapter(prizeRecordBean);
					} else {
						// A non-success reply shows the no-data view whatever page was requested.
						nodata.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// displayLoading is set after getRequest is issued. The pull handlers clear it just before
		// calling, so only their requests are issued with it false, and any other request sees it
		// true.
		displayLoading = true;
	}

	private void setAdapter(Mango_PrizeRecordBean prizeRecordBean) {
		// 展示listview
		if (prizeRecordBean.getRows() != null
				&& prizeRecordBean.getRows().size() > 0) {
			// Page 1 replaces all and builds a new adapter. Later pages append into that same
			// list, so a page 1 load must have set all and adapter first.
			if (PageIndex == 1) {
				all = prizeRecordBean.getRows();
				adapter = new Mango_PrizeRecordAdapter(
						Mango_PrizeRecordActivity.this, all);
				listView.setAdapter(adapter);
			} else {
				all.addAll(prizeRecordBean.getRows());
				adapter.notifyDataSetChanged();
			}
			// An isend value of "1" marks the last page; the footer stays closed until a header
			// refresh reopens it.
			if (prizeRecordBean.getIsend().equals("1")) {
				pull_refresh.closeFootRefresh();
			}
		} else {
			// An empty page after page 1 adds nothing and leaves the list and footer as they were.
			if (PageIndex == 1) {
				nodata.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		displayLoading = false;
		PageIndex++;
		initRequest();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		displayLoading = false;
		PageIndex = 1;
		// The footer is reopened because a previous last-page response may have closed it.
		pull_refresh.openFootRefresh();
		initRequest();
	}

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This reload goes back to page 1 without reopening the footer.
		if (requestCode == 106 && resultCode == 502) {
			PageIndex = 1;
			initRequest();
		}
	}
}
