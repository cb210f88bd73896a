/*
 * Shows a paged list of houses whose address matches typed text, filtered by the area and ad type
 * passed in the launching intent. onCreate wires the views and reads those filters, but nothing
 * loads until the user presses the keyboard search action. That action URL-encodes the text,
 * resets pageindex to 1, reopens the footer and calls initRequest. Each response is parsed with
 * Gson and passed to setAdapter, which replaces the list on page 1 and appends to the shared all
 * list on later pages. A footer pull requests the next page, until the server marks the last one.
 */
package com.syrofen.fangchan.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.http.ResponseListener;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.PullToRefreshView;
import com.syrofen.fangchan.android.adapter.Fangchan_HouseSearchAdapter;
import com.syrofen.fangchan.android.bean.Fangchan_HouseListBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 模糊搜索列表
 */
public class Fangchan_HouseSearchActivity extends Fangchan_BaseActivity implements PullToRefreshView.OnFooterRefreshListener
{
	private PullToRefreshView pull_refresh;
	private Button btn_cancel;
	private ListView listView;
	private EditText edit_input;

	/**
	 * 1-based page number sent to the server. Each new search resets it to 1 and only
	 * onFooterRefresh raises it, so setAdapter reads it to choose between replacing and appending
	 * rows.
	 */
	private int pageindex = 1;
	private int pagesize = 20;
	/**
	 * adtype and areaid default to empty strings, so the URL still carries both parameters, with
	 * empty values, when the intent omits them.
	 */
	private String adtype = "";
	private String areaid = "";
	/**
	 * Holds the already URL-encoded search text, not the raw input, and is reused unchanged for
	 * every later page of the same search.
	 */
	private String address = "";
	/**
	 * The page-1 rows list is handed to the adapter, so later addAll calls on this same object,
	 * followed by notifyDataSetChanged, show the new rows. Item clicks also index into it.
	 */
	private ArrayList<Fangchan_HouseListBean.Rows> all;
	private Fangchan_HouseSearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_housesearch);

		initView();
		// 加载更多在第一次搜索时才打开
		pull_refresh.closeFootRefresh();
		// Pull-down refresh is closed here and never reopened, so only the footer can trigger
		// further loads.
		pull_refresh.closeHeadRefresh();

		initClickListener();
		initData();// 获取数据
	}

	private void initView()
	{
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		edit_input = (EditText) findViewById(R.id.edit_input);

		pull_refresh = (PullToRefreshView) findViewById(R.id.pull_refresh);
		listView = (ListView) findViewById(R.id.listView);
	}

	// 监听事件
	private void initClickListener()
	{
		pull_refresh.setOnFooterRefreshListener(this);
		btn_cancel.setOnClickListener(cancel);
		listView.setOnItemClickListener(list);

		// 键盘监听事件
		edit_input.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the search action is handled. Returning false still lets the editor run its
				// default handling for every action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					Tools.hideSoftKeyboard(Fangchan_HouseSearchActivity.this, v);// 隐藏键盘

					String address_str = edit_input.getText().toString();
					// Empty input does nothing: the previous results, page number and footer state
					// stay as they were.
					if (!TextUtils.isEmpty(address_str))
					{

						try
						{
							address = URLEncoder.encode(address_str, "UTF-8");
							// 新的搜索从第一页开始，重新打开上一次搜索到末页时关闭的加载更多
							pageindex = 1;
							pull_refresh.openFootRefresh();
							initRequest();
						} catch (UnsupportedEncodingException e)
						{
							e.printStackTrace();
						}
					}
				}
				return false;
			}
		});
	}

	private void initData()
	{
		String area_str = getIntent().getStringExtra("areaid");
		if (!TextUtils.isEmpty(area_str))
		{
			areaid = area_str;
		}

		String type = getIntent().getStringExtra("adtype");
		if (!TextUtils.isEmpty(type))
		{
			adtype = type;
		}
	}

	// 请求数据操作
	private void initRequest()
	{
		// Parameters are concatenated directly. Only address is encoded; adtype and areaid go in
		// exactly as received from the intent.
		String url = "http://api.realty.example/app_api/MobileHouseList.aspx?pageindex=" + pageindex + "&pagesize=" + pagesize + "&adtype=" + adtype + "&areaid=" + areaid + "&address=" + address;

		this.getRequest(url, new ResponseListener()
		{
			@Override
			public void handleResponse(String response)
			{
				Gson gson = new Gson();
				Fangchan_HouseListBean bean = gson.fromJson(response.toString(), Fangchan_HouseListBean.class);
				if (bean != null)
				{
					// Success is the string "1". Any other value, or a null flag, clears the list
					// and shows the no-data dialog. A null bean shows the bad-JSON dialog instead.
					if (bean.getIssuccess() != null && bean.getIssuccess().equals("1"))
					{
						setAdapter(bean);
					} else
					{
						listView.setAdapter(null);
						Tools.showErrorDialog(Fangchan_HouseSearchActivity.this, getResources().getString(R.string.fangchan_nodata));
					}
				} else
				{
					Tools.showErrorDialog(Fangchan_HouseSearchActivity.this, getResources().getString(R.string.fangchan_falijson));
				}
				// Runs on every outcome, so the footer's loading state always ends, even when the
				// reply fails.
				pull_refresh.onFooterRefreshComplete();
			}
		});

		displayLoading = true;// 对话框可见
	}

	/**
	 * 判断是否是加载更多
	 * 
	 * @param bean
	 */
	private void setAdapter(Fangchan_HouseListBean bean)
	{
		// A reply with no rows changes nothing: existing rows stay, and the footer stays open.
		if (bean.getRows() != null && bean.getRows().size() != 0)
		{
			if (pageindex == 1)
			{
				// 第一页：重新设置适配器
				all = bean.getRows();
				adapter = new Fangchan_HouseSearchAdapter(Fangchan_HouseSearchActivity.this, bean.getRows());
				listView.setAdapter(adapter);
			} else
			{
				all.addAll(bean.getRows());
				adapter.notifyDataSetChanged();
			}
			// An isend of "1" marks the last page. Closing the footer stops further
			// onFooterRefresh calls until the next search reopens it.
			if (bean.getIsend() != null && bean.getIsend().equals("1"))
			{
				pull_refresh.closeFootRefresh();
			}
		} 
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		displayLoading = false;
		// For example, after a first page of 20 rows, a pull sets pageindex to 2, and setAdapter
		// appends that page's rows to all, giving up to 40.
		pageindex++;
		initRequest();
	}

	// 取消按钮监听
	View.OnClickListener cancel = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	};

	// listView监听
	AdapterView.OnItemClickListener list = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Intent intent = new Intent(Fangchan_HouseSearchActivity.this, Fangchan_HouseDetailActivity.class);
			// The row position indexes all directly. The house id and ad type are passed to the
			// detail screen as "id" and "style".
			intent.putExtra("id", all.get(position).getHouseid());
			intent.putExtra("title", "详情");
			intent.putExtra("style", all.get(position).getAdtype());
			startActivity(intent);
		}
	};

}
