/*
 * Shows a news list under a horizontal strip of sixteen category tabs; tapping a tab highlights it
 * and swaps a new XinwenFragment for that index into con_lay. Each fragment maps its tab index to
 * a type code through marr, fetches one page from the news API through the host's getRequest,
 * parses it with Gson, and then either replaces or appends list rows depending on pageno. Pulling
 * down resets to page 1 and pulling up moves to the next page. The fragment writes pull_refresh,
 * displayLoading and refreshTime on its host, so it must run inside this activity.
 */
package com.syrofen.xinwen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenBaseActivity;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.PullToRefreshView;
import com.syrofen.xinwen.android.adapter.HorAdapter;
import com.syrofen.xinwen.android.adapter.Xinwei_SyrofenXinwenListAdapter;
import com.syrofen.xinwen.android.bean.Xinwen_XinwenListBean;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class Xinwen_SyrofenXinwenActivity extends Center_SyrofenBaseActivity {
	private Button btn_back;
	HListView Hlist;
	/**
	 * Starts empty, so the first header-refresh label has no time after it; after that, each
	 * response overwrites it.
	 */
	private String refreshTime = "";
	private int pageid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinwen_activity_jintixinwen);
		initView();
		initClickListener();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		Hlist = (HListView) findViewById(R.id.hListView1);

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
		// Tab index to open first, defaulting to 0; it must be within 0..15 because the fragment
		// uses it to index marr.
		pageid = getIntent().getIntExtra("pageid", 0);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.con_lay, new XinwenFragment(pageid)).commit();
		// Labels line up with marr by position: tab i shows content[i] and loads type marr[i].
		String content[] = { "新闻首页", "国内", "国际", "社会", "科技", "娱乐", "体育",
				"家居", "房产", "教育", "旅游", "健康", "生活", "职场", "财经", "文化" };
		final HorAdapter adapter = new HorAdapter(this,
				R.layout.xinwen_adapter_jintixinwen_hor, R.id.txt, content);
		// Highlights the starting tab and scrolls the strip to it, so the strip matches the
		// fragment just added.
		adapter.setSelect(pageid);
		Hlist.setAdapter(adapter);
		Hlist.setSelection(pageid);

		Hlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each tap builds a fresh fragment, so list contents and pageno restart at page 1,
				// even when the tab was already selected.
				adapter.setSelect(position);
				adapter.notifyDataSetChanged();
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.con_lay,
								new XinwenFragment(position)).commit();
			}

		});

	}

	/**
	 * A static class with a no-argument constructor, so the framework can recreate it; the tab
	 * position travels in the arguments bundle, not in a field.
	 */
	public static class XinwenFragment extends Fragment implements
			PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
		private Xinwei_SyrofenXinwenListAdapter adapter;
		private PullToRefreshView pull_refresh;
		private ListView listView;
		/**
		 * Type codes sent as the type query value, one per tab, in the same order as the
		 * activity's content labels.
		 */
		String marr[] = { "999", "46", "47", "48", "17", "15", "14", "45",
				"13", "20", "18", "23", "16", "55", "12", "56" };
		String type = marr[0];
		/**
		 * Pages are 1-based, and each request asks for size rows.
		 */
		int pageno = 1;
		int size = 20;
		private ArrayList<Xinwen_XinwenListBean.Item> all;
		private Xinwen_SyrofenXinwenActivity activity;

		public XinwenFragment() {
		}

		public XinwenFragment(int pos) {
			Bundle args = new Bundle();
			args.putInt("pos", pos);
			setArguments(args);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			activity = (Xinwen_SyrofenXinwenActivity) getActivity();
			// Reads pos from the arguments that XinwenFragment(int) sets; getArguments() must be
			// non-null and pos must be within marr's 16 entries.
			type = marr[getArguments().getInt("pos")];
			View view = inflater.inflate(R.layout.xinwen_adapter_jintixinwen,
					null);
			pull_refresh = (PullToRefreshView) view
					.findViewById(R.id.pull_refresh);
			// Hands this fragment's refresh view to the host activity through its pull_refresh
			// field.
			activity.pull_refresh = pull_refresh;
			pull_refresh.openFootRefresh();
			pull_refresh.openHeadRefresh();
			pull_refresh.setOnHeaderRefreshListener(this);
			pull_refresh.setOnFooterRefreshListener(this);
			listView = (ListView) view.findViewById(R.id.listView);
			initRequest();
			return view;
		}

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// Clears the host's displayLoading before a pull-triggered request; initRequest sets
			// it back to true right after issuing the request.
			activity.displayLoading = false;
			// Moving past page 1 makes setAdapter append to the list instead of replacing it.
			pageno++;
			initRequest();
		}

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			activity.displayLoading = false;
			// Going back to page 1 makes setAdapter replace the whole list with a new adapter.
			pageno = 1;
			initRequest();
		}

		private void initRequest() {
			// For tab 2 and page 3 this builds type=47&pageno=3&size=20.
			String url = "http://m.portal.example/news/app_api/GetNewsListByType.aspx?type=" + type
					+ "&pageno=" + pageno + "&size=" + size;
			activity.getRequest(url, new GetResponse() {
				@Override
				public void handleResponse(JSONObject response) {
					// The label uses the time saved by the previous response; refreshTime is
					// updated only afterwards, so the header shows when the data was last loaded
					// before this one.
					pull_refresh.onHeaderRefreshComplete("最后更新时间:"
							+ activity.refreshTime);
					pull_refresh.onFooterRefreshComplete();
					activity.refreshTime = Tools.formatRefreshTime();
					// Both refresh animations are already stopped above, so a null or empty
					// response still ends the spinners before returning.
					if (response == null || response.length() <= 0)
						return;
					Gson gson = new Gson();
					Xinwen_XinwenListBean bean = gson.fromJson(
							response.toString(), Xinwen_XinwenListBean.class);
					// Only an issuccess of "1" updates the list; any other value, or none, leaves
					// the current rows in place.
					if (bean.getIssuccess() != null
							&& bean.getIssuccess().equals("1")) {
						setAdapter(bean);
					}
				}
			});
			// Set after getRequest returns, so every load, whether first or pulled, leaves
			// displayLoading true.
			activity.displayLoading = true;
		}

		private void setAdapter(Xinwen_XinwenListBean bean) {
			// An empty page returns early and leaves the existing list and adapter unchanged.
			if (bean == null || bean.getRows() == null
					|| bean.getRows().size() == 0)
				return;
			// The adapter shares the list all, so for later pages appending to all and calling
			// notifyDataSetChanged is enough to show the new rows.
			if (pageno == 1) {
				all = bean.getRows();
				adapter = new Xinwei_SyrofenXinwenListAdapter(
						activity, all);
				listView.setAdapter(adapter);
			} else {
				// Relies on an earlier page-1 load having set all and adapter.
				all.addAll(bean.getRows());
				adapter.notifyDataSetChanged();
			}
			// Set again on every load; the listener reads the field all, so position indexes the
			// current combined list.
			listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(android.widget.AdapterView<?> parent, View view,
						int position, long id) {
					if (all == null || all.size() == 0)
						return;
					// Sends only the id extra with no tag, so the detail screen takes its news URL
					// branch.
					startActivity(new Intent(activity,
							Xinwen_XinwenDetailActivity.class).putExtra("id",
							all.get(position).getArne_id()));
				}

			});
		}

	}
}
