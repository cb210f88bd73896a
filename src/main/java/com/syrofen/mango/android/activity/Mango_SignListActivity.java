/*
 * Shows the sign-in ranking as a paged list with pull-to-refresh. Pulling down reloads page 1, and
 * pulling up fetches the next page of 20 rows. Each response either replaces the adapter's list or
 * is appended to it, depending on PageIndex. Tapping a row opens that user's page in the web view
 * activity.
 */
package com.syrofen.mango.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.PullToRefreshView;
import com.syrofen.mango.android.adapter.Mango_SignAdapter;
import com.syrofen.mango.android.bean.Mango_SignListBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 签到排行
 * 
 * 
 */
public class Mango_SignListActivity extends
		Mango_SyroFenMangoBaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private Button btn_back;
	private Button btn_help;
	private PullToRefreshView pull_refresh;
	private ListView listView;
	private Mango_SignAdapter adapter;

	/**
	 * The 1-based page the next initRequest fetches. The footer pull raises it, the header pull
	 * resets it to 1, and a null response lowers it again.
	 */
	private int PageIndex = 1;
	private int PageSize = 20;
	private String refreshTime = "";
	/**
	 * Shared between the adapter and the item click handler. It stays null until the first
	 * non-empty page arrives, because setAdapter is its only writer.
	 */
	private ArrayList<Mango_SignListBean.Rows> all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_signlist);
		initView();
		initClickListener();
		// Both pull directions are enabled before the first load. setAdapter closes the footer
		// once the server reports the last page.
		pull_refresh.openFootRefresh();
		pull_refresh.openHeadRefresh();
		initRequest();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_help = (Button) findViewById(R.id.btn_help);
		pull_refresh = (PullToRefreshView) findViewById(R.id.pull_refresh);
		listView = (ListView) findViewById(R.id.listView);
	}

	private void initClickListener() {
		pull_refresh.setOnHeaderRefreshListener(Mango_SignListActivity.this);
		pull_refresh.setOnFooterRefreshListener(Mango_SignListActivity.this);
		btn_back.setOnClickListener(this);
		btn_help.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Mango_SignListActivity.this,
						Mango_WebViewActivity.class);
				// Rows are read from all by position, which lines up because the adapter was built
				// on the same list.
				intent.putExtra("title", all.get(position).getUserName()
						+ getResources().getString(R.string.mango_pensonal_space));
				intent.putExtra("url", "http://social.example/"
						+ all.get(position).getSysUserName());
				startActivity(intent);
			}
		});
	}

	/**
	 * 签到排行接口 ws_Appapi_SignList
	 */
	private void initRequest() {
		String url = "http://api.example/app_api/Ws_Appapi_SignList.aspx?"
				+ "PageIndex=" + PageIndex + "&PageSize=" + PageSize;

		getRequest(url, new GetResponse() {

			@Override
			public void handleResponse(JSONObject response) {
				// Both pull indicators are closed on every response, including a null one, so
				// neither spinner is left running.
				pull_refresh.onFooterRefreshComplete();
				// The header shows the time of the previous refresh, which is "" on the first
				// load, before refreshTime is moved to now.
				pull_refresh.onHeaderRefreshComplete(getResources().getString(
						R.string.mango_updateTimeHint)
						+ refreshTime);
				refreshTime = Tools.formatRefreshTime();
				// A failed fetch undoes the footer's increment, so the next pull up asks for the
				// same page again. For example, PageIndex going 2 to 3 and failing returns it to
				// 2.
				if (response == null) {
					PageIndex--;// 这一页没有取到，下次上拉重取
				}

				if (response != null && response.toString().length() > 0) {
					Gson gson = new Gson();
					Mango_SignListBean sl = gson.fromJson(response.toString(),
							Mango_SignListBean.class);
					if (sl.getIssuccess() != null
							&& sl.getIssuccess().equals("1")) {
						setAdapter(sl);
					} else {
						Tools.showErrorDialog(
								Mango_SignListActivity.this,
								getResources().getString(
										R.string.mango_empty_url));
					}
				}
			}
		});
		// The pull handlers clear displayLoading just before calling in here, so getRequest runs
		// with it false for pulls. It is set back to true once the request has been issued.
		displayLoading = true;
	}

	private void setAdapter(Mango_SignListBean sl) {
		// An empty or missing row list leaves the current list and adapter exactly as they were.
		if (sl.getRows() != null && sl.getRows().size() > 0) {
			// Page 1 replaces the whole list with a new adapter. Later pages append to the same
			// list and only notify the adapter, which keeps the scroll position.
			if (PageIndex == 1) {
				all = sl.getRows();
				adapter = new Mango_SignAdapter(this, all);
				listView.setAdapter(adapter);
			} else {
				all.addAll(sl.getRows());
				adapter.notifyDataSetChanged();
			}

			// An isend of "1" turns off pulling up, so no request is made past the last page.
			if (sl.getIsend().equals("1")) {
				pull_refresh.closeFootRefresh();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;

		case R.id.btn_help:
			Tools.showErrorDialog(this,
					getResources().getString(R.string.mango_help_sign));
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		displayLoading = false;
		// Raises the page before the request. initRequest lowers it again if the response is null.
		PageIndex++;
		initRequest();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		displayLoading = false;
		// A header pull restarts from page 1 and reopens the footer, which may have been closed on
		// an earlier last page.
		PageIndex = 1;
		pull_refresh.openFootRefresh();
		initRequest();
	}

}
