/*
 * Shows a paged, multi-column product grid filtered by class, small class, tag, price range, sort
 * order or search key, with a horizontal tab bar of subcategories and one shared drop-down list
 * for tags, prices and sort options. Outside search mode, onCreate first fetches the tab bar, and
 * setTabbar picks starting ids and makes the first product request; search mode requests products
 * at once. waterFullRequest builds its query from the shared filter fields and pageno, fetches on
 * a worker thread and posts the outcome to the handler, which acts only on the reply tagged with
 * the latest requestNo. Scrolling to the end raises pageno, and every filter change sets it back
 * to 1.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.syrofen.R;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.http.MyHttpClient;
import com.syrofen.android.tools.Tools;
import com.syrofen.chaogou.android.adapter.Chaogou_ProductListTabAdapter;
import com.syrofen.chaogou.android.adapter.Chaogou_SearchResultAdapter;
import com.syrofen.chaogou.android.bean.Chaogou_ProductShowBean;
import com.syrofen.chaogou.android.bean.Chaogou_TypeProductBean;
import com.syrofen.chaogou.android.waterfull.MultiColumnListView;
import com.syrofen.chaogou.android.waterfull.PLA_AbsListView;
import com.syrofen.chaogou.android.waterfull.PLA_AdapterView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class Chaogou_ProductListActivity extends Chaogou_SyrofenChaogouBaseActivity{
	
	private HListView Hlist;
	private LinearLayout hListView1_lay;
	private MultiColumnListView listView;
	private TextView getMore;
	private Button btn_back;
	private TextView text_title;

	private ListView list_select;
	private RelativeLayout layout_price;
	private RelativeLayout layout_order;
	
	
	/**
	 * One entry per tab row, true while that tab's tag list is open; setTabbar sizes it and
	 * choosing a tag clears all entries.
	 */
	private boolean[] flag = {};
	private String classid = "";
	private String tagID = "";
	private String SmallClassID = "";
	
	/**
	 * Holds a getVaule result as a string; "0" is sent until the user picks an option.
	 */
	private String SortID = "0";// 排序
	private String priceID = "0";// 价格
	private String searchKey = "";// 搜索
	/**
	 * Page numbers start at 1; the handler and setAdapter test for 1 to decide between replacing
	 * and appending.
	 */
	private int pageno = 1;
	/**
	 * Incremented by waterFullRequest before each fetch and carried back in the message's arg1.
	 */
	private int requestNo = 0;// 最近一次商品列表请求
	/**
	 * Keeps the scroll listener to one next-page fetch at a time; setAdapter or a failed request
	 * clears it.
	 */
	private boolean alreadyLoad = false;
	private boolean isSearch = false;
	private boolean isBrand = false;
	
	/**
	 * The rows the grid shows; item clicks index into it by position.
	 */
	private ArrayList<Chaogou_ProductShowBean> all;
	private Chaogou_SearchResultAdapter adapter;
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply to a request that a later one replaced (a filter change or another page) is dropped.
			if (msg.arg1 != requestNo) {
				return;
			}
			dismissLoadingDialog();
			if (msg.what == 1) {
				// Page 1 replaces the accumulated list and later pages append to it, here on the UI
				// thread. From page 2 on, the adapter still holds this same list, so
				// notifyDataSetChanged is enough to show the new rows.
				if (pageno == 1) {
					all = (ArrayList<Chaogou_ProductShowBean>) msg.obj;
				} else {
					all.addAll((ArrayList<Chaogou_ProductShowBean>) msg.obj);
				}
				setAdapter(all);
			} else if (msg.what == 0) {
				// An empty later page leaves alreadyLoad set, so scrolling asks for no more pages
				// until a reply with rows reaches setAdapter.
				if (pageno == 1 && listView != null) {
					listView.setAdapter(null);
				} else {
					getMore.setVisibility(View.GONE);
					Toast.makeText(Chaogou_ProductListActivity.this, "已经是最后一页了",
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				// A failed or unreadable page: the next scroll asks for the same page again.
				if (pageno > 1) {
					pageno--;
				}
				alreadyLoad = false;
				getMore.setVisibility(View.GONE);
				Tools.showErrorDialog(Chaogou_ProductListActivity.this,
						getResources().getString(R.string.chaogou_generic_error));
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaogou_activity_product_list);
		
		initView();
		initClickListener();
		initData();
		
		// The search key from the intent is the filter here, and no tab bar is loaded.
		if (isSearch){
			waterFullRequest();
		}else{
			tabbarRequest();
		}
	}

	private void initView() {
		btn_back = (Button)findViewById(R.id.btn_back);
		text_title = (TextView)findViewById(R.id.text_title);
		Hlist = (HListView)findViewById(R.id.hListView1);
		listView = (MultiColumnListView)findViewById(R.id.listView);
		getMore = (TextView)findViewById(R.id.getMore);
		list_select = (ListView)findViewById(R.id.list_select);
		layout_price = (RelativeLayout)findViewById(R.id.layout_price);
		layout_order = (RelativeLayout)findViewById(R.id.layout_order);
		hListView1_lay = (LinearLayout)findViewById(R.id.hListView1_lay);
	}

	private void initClickListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The caller receives result code 510 when the user leaves with the back button.
				setResult(510);
				finish();
			}
		});
		
		listView.setOnScrollListener(listener);
		// Any touch on the grid hides the drop-down; returning false lets the grid still scroll
		// and take clicks.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				list_select.setVisibility(View.GONE);
				return false;
			}
		});

		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Chaogou_ProductListActivity.this,
						Chaogou_ProductDetailActivity.class);
				intent.putExtra("photoid", all.get(position).getPhotoID());
				startActivity(intent);
			}
		});
		
		layout_price.setOnClickListener(new View.OnClickListener() {//价格choice
			@Override
			public void onClick(View arg0) {
				setPriceOrOrder(true);
			}
		});
		
		layout_order.setOnClickListener(new View.OnClickListener() {//排序choice
			@Override
			public void onClick(View arg0) {
				setPriceOrOrder(false);
			}
		});
	}
	
	private void initData() {
		// Each extra replaces its default only when it is non-empty; a search key also overrides
		// the title.
		String currntClassId = getIntent().getStringExtra("ClassID");
		if (!TextUtils.isEmpty(currntClassId)) {
			classid = currntClassId;
		}
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			text_title.setText(title);
		} else {
			text_title.setText("商品分类");
		}

		String currentSmalllClassId = getIntent()
				.getStringExtra("SmallClassID");
		if (!TextUtils.isEmpty(currentSmalllClassId)) {
			SmallClassID = currentSmalllClassId;
		}

		String tagIds = getIntent().getStringExtra("tagID");
		if (!TextUtils.isEmpty(tagIds)) {
			tagID = tagIds;
		}

		String searchKeys = getIntent().getStringExtra("searchKey");
		if (!TextUtils.isEmpty(searchKeys)) {
			text_title.setText(getResources().getString(
					R.string.chaogou_text_search_result));
			searchKey = searchKeys;
		}

		// Both flags are false when the extra is absent.
		isSearch = getIntent().getBooleanExtra("isSearch", false);
		isBrand = getIntent().getBooleanExtra("isBrand", false);
	}

	private void tabbarRequest() {
		// classid goes into the query without URL encoding.
		String url = "http://mall.example/ws/getclass_new.aspx?classid=" + classid + "&type=class";
		getRequest(url, new GetResponse() {
			
			@Override
			public void handleResponse(JSONObject jsonObject) {
				// A null or empty reply does nothing, so the tab bar stays hidden and no product
				// request starts.
				if (jsonObject != null && jsonObject.toString().length() > 0) {
					Gson gson = new Gson();
					Chaogou_TypeProductBean tpb = gson.fromJson(jsonObject.toString(),
							Chaogou_TypeProductBean.class);
					if (tpb.getIssuccess() != null && tpb.getIssuccess().equals("1")) {
						setTabbar(tpb);
					} else {
						Tools.showErrorDialog(Chaogou_ProductListActivity.this, tpb.getMsg());
					}
				}
			}
		});
	}
	
	private void setTabbar(Chaogou_TypeProductBean tpb) {
		// With no rows the tab bar stays hidden and no product request is made.
		if (tpb.getRows() == null || tpb.getRows().length == 0) {
			return;
		}
		final Chaogou_TypeProductBean.Rows[] rows = tpb.getRows();
		flag = new boolean[rows.length];
		for (int i = 0; i < flag.length; i++) {
			flag[i] = false;
		}
		
		hListView1_lay.setVisibility(View.VISIBLE);

		final Chaogou_ProductListTabAdapter adapter = new Chaogou_ProductListTabAdapter(
				Chaogou_ProductListActivity.this,
				R.layout.xinwen_adapter_jintixinwen_hor, R.id.txt, rows);
		Hlist.setAdapter(adapter);
		Hlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a tab toggles its tag list: once opens the tags of that row, again hides
				// them. Other tabs' flags are left as they are, so tapping tab 2 after tab 0 opens
				// tab 2's tags while flag[0] stays true.
				adapter.setSelect(position);
				adapter.notifyDataSetChanged();
				for (int i = 0; i < flag.length; i++) {
					if (i == position) {
						if (flag[i]) {
							list_select.setVisibility(View.GONE);
							flag[i] = false;
						} else {
							setTabItem(rows, i);
							flag[i] = true;
						}
					}
				}
			}
		});
		
		// Any exception here, such as a first row whose tag array is empty, is caught and printed,
		// and then no product request is made.
		try{
			if (TextUtils.isEmpty(SmallClassID) && TextUtils.isEmpty(tagID)) {
				//第一次加载商品列表
				SmallClassID = rows[0].getID();
				tagID = rows[0].getTags()[0].getTagID();
			}
			// In brand mode the row id goes into classid and the tag's own id becomes
			// SmallClassID, overriding the values set above.
			if (isBrand) {
				classid = rows[0].getID();
				SmallClassID = rows[0].getTags()[0].getID();
				tagID = rows[0].getTags()[0].getTagID();
			}
			waterFullRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void setTabItem(final Chaogou_TypeProductBean.Rows[] rows, final int pos) {
		try {
			list_select.setVisibility(View.VISIBLE);
			// The drop-down is reused: its adapter and click listener are replaced each time a tab
			// opens it.
			final Chaogou_TypeProductBean.Tags[] tag = rows[pos].getTags();
			ArrayAdapter<Chaogou_TypeProductBean.Tags> adapter = new ArrayAdapter<Chaogou_TypeProductBean.Tags>(
					Chaogou_ProductListActivity.this, R.layout.chaogou_adapter_select,R.id.select_item, tag);
			list_select.setAdapter(adapter);
			list_select.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(android.widget.AdapterView<?> parent, View view,
						int position, long id) {
					list_select.setVisibility(View.GONE);
					// Choosing a tag marks every tab closed, so the next tap on any tab opens its
					// list again.
					if (flag != null && flag.length > 0) {
						for (int i = 0; i < flag.length; i++) {
							flag[i] = false;
						}
					}
					
					tagID = tag[position].getTagID();
					SmallClassID = rows[pos].getID();
					if (isBrand) {
						classid = rows[pos].getID();
						tagID = tag[position].getTagID();
						SmallClassID = tag[position].getID();
					}
					// A row with id "-1" sends ClassID and SmallClassID empty, leaving tagID as
					// the only id filter.
					if ("-1".equals(rows[pos].getID())) {
						SmallClassID = "";
						classid = "";
					}
					// Back to page 1, so the reply replaces the grid instead of appending to it.
					pageno = 1;
					waterFullRequest();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	PLA_AbsListView.OnScrollListener listener = new PLA_AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
			// Fires only when scrolling stops with the last item showing and no load pending; with
			// 20 items, last visible position 19 moves pageno from 1 to 2.
			if (scrollState == SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1 && !alreadyLoad) {
				// Load more
				alreadyLoad = true;
				getMore.setVisibility(View.VISIBLE);
				pageno++;
				waterFullRequest();
			}
		}

		@Override
		public void onScroll(PLA_AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {}
	};
	
	/**
	 * 加载商品列表
	 */
	private void waterFullRequest() {
		showLoadingDialog("请稍后...");
		// If UTF-8 encoding throws, the raw key is sent; the other fields are never encoded.
		String key = searchKey;
		try {
			key = URLEncoder.encode(searchKey, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final String url = "http://mall.example/"
				+ "AjaxBuess/PubulData.ashx?pageno=" + pageno + "&ClassID="
				+ classid + "&SortID=" + SortID + "&priceID=" + priceID
				+ "&tagID=" + tagID + "&SmallClassID=" + SmallClassID
				+ "&searchKey=" + key;
		// The number is taken before the thread starts. If a filter change comes while page 3 is
		// loading with number 5, the new request gets 6 and the handler drops reply 5.
		final int no = ++requestNo;
		Log.e("TAG", url + "==");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking network call, made on this worker thread.
				String result = MyHttpClient.getResult(url);
				if (result == null || result.length() == 0) {
					handler.obtainMessage(2, no, 0).sendToTarget();
					return;
				}
				Log.e("TAG", result + "==");
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<Chaogou_ProductShowBean>>() {
				}.getType();
				ArrayList<Chaogou_ProductShowBean> list;
				try {
					// Whitespace is trimmed before parsing; a body that is not a product array
					// ends as message 2.
					list = gson.fromJson(result.trim(), type);
				} catch (JsonParseException e) {
					handler.obtainMessage(2, no, 0).sendToTarget();
					return;
				}
				if (list != null && list.size() > 0) {
					// The list and the UI are only touched through the handler, because this runs
					// on a worker thread. Message 1 carries the rows that arrived, 0 means an empty
					// page and 2 a failed request or a body that is no product list.
					handler.obtainMessage(1, no, 0, list).sendToTarget();
				} else {
					handler.obtainMessage(0, no, 0).sendToTarget();
				}
			}
		}).start();
	}
	
	private void setAdapter(ArrayList<Chaogou_ProductShowBean> list) {
		// The load guard is cleared and the loading text hidden even when the list is empty.
		alreadyLoad = false;
		getMore.setVisibility(View.GONE);
		if (list == null || list.size() == 0) {
			return;
		}
		if (pageno == 1) {
			// A new adapter is built only for page 1; later pages rely on the same list having
			// grown in place.
			adapter = new Chaogou_SearchResultAdapter(this, list);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void setPriceOrOrder(final boolean isPrice) {
		// The tapped position is turned into a request value by getVaule.
		String[] prices = { "0-100元", "101-200元", "201-500元", "500元以上", "全部" };
		String[] orders = { "最新", "最热" };
		list_select.setVisibility(View.VISIBLE);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				Chaogou_ProductListActivity.this,
				R.layout.chaogou_adapter_select,
				R.id.select_item,
				isPrice ? prices : orders);
		list_select.setAdapter(adapter);
		list_select.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view,
					int position, long id) {
				if (isPrice) {//价格
					// The integer is stored as a string because the query is built by
					// concatenation.
					priceID = "" + getVaule(true, position);
				} else {
					SortID = "" + getVaule(false, position);
				}
				list_select.setVisibility(View.GONE);
				
				pageno = 1;
				waterFullRequest();
			}
		});
	}
	
	/**
	 * Maps a drop-down position to the value sent to the server. Prices: 0→1, 1→100, 2→200, 3→500,
	 * 4→0. Orders show only two entries: 0→2, 1→1. Any other position returns 0, the same as the
	 * fields' starting value.
	 */
	private int getVaule(boolean isPrice, int pos) {
		switch (pos) {
		case 0:
			return isPrice ? 1 : 2;
		case 1:
			return isPrice ? 100 : 1;
		case 2:
			return 200;
		case 3:
			return 500;
		case 4:
			return 0;
		default:
			break;
		}
		return 0;
	}
	
}
