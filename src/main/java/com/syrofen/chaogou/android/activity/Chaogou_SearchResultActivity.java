/*
 * Shows a product search or category listing as a multi-column list that loads page by page from a
 * remote endpoint. The filters come from the launching intent, and the price and sort pickers can
 * change them later. initRequest builds the query from the current filter fields and pageno and
 * fetches it on a worker thread. It posts the outcome to handler on the UI thread, tagged with a
 * request number. handler updates `all` and the adapter, or rolls pageno back on failure, while
 * scrolling to the end and picking a filter both feed back into initRequest.
 */
package com.syrofen.chaogou.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.syrofen.R;
import com.syrofen.android.http.MyHttpClient;
import com.syrofen.android.tools.Tools;
import com.syrofen.chaogou.android.adapter.Chaogou_SearchResultAdapter;
import com.syrofen.chaogou.android.bean.Chaogou_ProductShowBean;
import com.syrofen.chaogou.android.waterfull.MultiColumnListView;
import com.syrofen.chaogou.android.waterfull.PLA_AbsListView;
import com.syrofen.chaogou.android.waterfull.PLA_AdapterView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Chaogou_SearchResultActivity extends Chaogou_SyrofenChaogouBaseActivity implements View.OnClickListener{

	private Button btn_back;
	private TextView text_title;
	private RelativeLayout layout_price,layout_order;
	private MultiColumnListView listView;
	public int screenWidth = 480;
	private ListView list_select;
	private TextView getMore;
	private int pageno = 1;
	private int requestNo = 0;// 最近一次请求
	private String SortID="0",priceID="0",ClassID="",SmallClassID="",tagID="",searchKey="";
	private boolean  alreadyLoad = false;
	private ArrayList<Chaogou_ProductShowBean> all;
	private Chaogou_SearchResultAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaogou_activity_search_result);
		screenWidth = Tools.getDisplayMetric(this).widthPixels;
		// Views must be looked up before initData, which writes the title into text_title, and
		// before initClickListener attaches listeners to them.
		initView();
		initClickListener();
		initData();
		initRequest();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		btn_back = (Button) findViewById(R.id.btn_back);
		text_title = (TextView) findViewById(R.id.text_title);
		layout_price = (RelativeLayout) findViewById(R.id.layout_price);
		layout_order = (RelativeLayout) findViewById(R.id.layout_order);
		listView = (MultiColumnListView) findViewById(R.id.listView);
		list_select = (ListView) findViewById(R.id.list_select);
		getMore = (TextView) findViewById(R.id.getMore);
	}
	/**
	 * 添加点击事件
	 */
	private void initClickListener(){
		btn_back.setOnClickListener(this);
		layout_price.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		// The scroll listener drives paging, and the touch listener hides the filter dropdown
		// whenever the product list is touched; it returns false so scrolling and item clicks
		// still reach the list.
		listView.setOnScrollListener(listener);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				list_select.setVisibility(View.GONE);
				return false;
			}
		});
		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Chaogou_SearchResultActivity.this, Chaogou_ProductDetailActivity.class);
				// The tapped position indexes directly into `all`, so the list shown must stay in
				// the same order as `all`.
				intent.putExtra("photoid", all.get(position).getPhotoID());
				startActivity(intent);
			}
		});
	}
	/**
	 * 初始化需要的数据
	 */
	private void initData(){
		// Each filter replaces its default only when the extra is non-empty, so missing extras
		// leave "" in the query string.
		String classID = getIntent().getStringExtra("ClassID");
		if (!TextUtils.isEmpty(classID)) {
			ClassID = classID;
		}
		String smallClassID = getIntent().getStringExtra("SmallClassID");
		if (!TextUtils.isEmpty(smallClassID)) {
			SmallClassID = smallClassID;
		}
		String tagid = getIntent().getStringExtra("tagID");
		if (!TextUtils.isEmpty(tagid)) {
			tagID = tagid;
		}
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			text_title.setText(title);
		}
		String search = getIntent().getStringExtra("searchKey");
		// A search key overrides any title extra with the fixed search-result title, because it is
		// applied after the title.
		if (!TextUtils.isEmpty(search)) {
			text_title.setText(getResources().getString(R.string.chaogou_text_search_result));
			searchKey = search;
		}
	}
	/**
	 * 列表滚动事件
	 */
	PLA_AbsListView.OnScrollListener listener = new PLA_AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				// Loads the next page only when scrolling stops with the last item visible;
				// alreadyLoad blocks repeat triggers until setAdapter or an error response clears
				// it.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					if(!alreadyLoad)
					{
						alreadyLoad = true;
						getMore.setVisibility(View.VISIBLE);
						// pageno is advanced before the request so the URL asks for the next page;
						// a failed request (message 2) decrements it again.
						pageno++;
						initRequest();
					}
				}
			}
		}
		
		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	/**
	 * 网络请求
	 */
	private void initRequest(){
		showLoadingDialog("请稍后...");
		String key = searchKey;
		// If encoding throws, key keeps the raw searchKey, so the request still goes out
		// unencoded.
		try {
			key = URLEncoder.encode(searchKey, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String url = "http://shop.example/AjaxBuess/PubulData.ashx?"+"pageno="+pageno+"&ClassID="+ClassID+"&SortID="+SortID+"&priceID="+priceID+"&tagID="+tagID+"&SmallClassID="+SmallClassID+"&searchKey="+key;
		// Each request gets a new number; handler drops any reply whose arg1 does not match the
		// latest, so a slow earlier page cannot overwrite results after a filter change.
		final int no = ++requestNo;
		Log.e("TAG", url+"==");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String jsonString = MyHttpClient.getResult(url);
				// Replies use what=1 for a non-empty list (in obj), what=0 for an empty or null
				// parse result, and what=2 for no response or unparseable JSON.
				if(jsonString == null || jsonString.length()==0) {
					handler.obtainMessage(2, no, 0).sendToTarget();
					return;
				}
				Log.e("TAG", jsonString+"==");
				Gson gson = new Gson();
				Type myType = new TypeToken<ArrayList<Chaogou_ProductShowBean>>(){}.getType();
				
				ArrayList<Chaogou_ProductShowBean> newlist;
				try {
					newlist = gson.fromJson(jsonString.trim(), myType);
				} catch (JsonParseException e) {
					handler.obtainMessage(2, no, 0).sendToTarget();
					return;
				}
				if(newlist != null && newlist.size() > 0)
				{
					handler.obtainMessage(1, no, 0, newlist).sendToTarget();
				}else {
					handler.obtainMessage(0, no, 0).sendToTarget();
				}
			}
		}).start();
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stale replies return before the loading dialog is dismissed, leaving it to the
			// newest request's reply.
			if (msg.arg1 != requestNo)
				return;
			dismissLoadingDialog();
			if (msg.what == 1) {
				// Page 1 replaces `all` with the new list; later pages append to the existing
				// list.
				if(pageno == 1)
					all = (ArrayList<Chaogou_ProductShowBean>) msg.obj;
				else
					all.addAll((ArrayList<Chaogou_ProductShowBean>) msg.obj);
				setAdapter(all);
			}
			else if(msg.what == 0){
				// An empty page 1 clears the list, while an empty later page only shows an
				// end-of-list toast.
				if(pageno != 1)
					Toast.makeText(Chaogou_SearchResultActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
				else
					listView.setAdapter(null);
			}
			else if(msg.what == 2){
				if(pageno > 1)
					pageno--;
				alreadyLoad = false;
				getMore.setVisibility(View.GONE);
				Tools.showErrorDialog(Chaogou_SearchResultActivity.this, getResources().getString(R.string.chaogou_generic_error));
			}
		};
	};
	/**
	 * 设置列表适配器
	 * @param all
	 */
	private void setAdapter(ArrayList<Chaogou_ProductShowBean> all){
		alreadyLoad = false;
		getMore.setVisibility(View.GONE);
		// Clears the paging guard and footer before the empty check, so a later scroll can request
		// again even when nothing was added.
		if(all == null || all.size() == 0) return;
		// Page 1 creates a new adapter over the list; later pages were already appended to `all`
		// in place, so only a change notification is sent.
		if (pageno == 1) {
			adapter = new Chaogou_SearchResultAdapter(this, all);
			listView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.setResult(510);
			finish();
			break;
			
		case R.id.layout_price:
			setPriceOrOrder(true);
			break;

		case R.id.layout_order:
			setPriceOrOrder(false);
			break;
		}
	}
	
	/**
	 * 设置价格或排序
	 * @param isPrice
	 */
	private void setPriceOrOrder(final boolean isPrice){
		// Reuses the one dropdown for both pickers, swapping its adapter and item listener on each
		// open.
		list_select.setVisibility(View.VISIBLE);
		String price[] = {"0-100元","101-200元","201-500元","500元以上","全部"};
		String order[] = {"最新","最热"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Chaogou_SearchResultActivity.this, R.layout.chaogou_adapter_select, R.id.select_item,isPrice ? price : order);
		list_select.setAdapter(adapter);
		list_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isPrice) {
					priceID = getVaule(true, position)+"";
				}else {
					SortID = getVaule(false, position)+"";
				}
				list_select.setVisibility(View.GONE);
				// A filter change restarts from page 1 so handler replaces `all` instead of
				// appending.
				pageno = 1;
				initRequest();
			}
		});
	}
	/**
	 * 获取参数值
	 * @param isPrice
	 * @param type
	 * @return
	 */
	private int getVaule(boolean isPrice,int type){
		int vaule=0;
		switch (type) {
		case 0:
			vaule = isPrice ? 1 : 2;
			break;
			
		case 1:
			vaule = isPrice ? 100 : 1;
			break;

		case 2:
			vaule = 200;
			break;
			
		case 3:
			vaule = 500;
			break;
			
		case 4:
			vaule = 0;
			break;
		}
		return vaule;
	}
	
}
