/*
 * Lets the user filter property listings by category, district and sub-area, price, area size,
 * room count, type and listing source, then fetches matching listings page by page into a list.
 * Each filter header opens a drop-down PopupWindow. Picking a row there writes one query field and
 * relabels that header. The fields stay in activity state until the search button or a footer pull
 * calls initRequest, which sends all of them at once. Choosing a category runs setItemTab, which
 * decides which headers are visible and refills the price and type option arrays. A search
 * restarts at page 1 and replaces the list, while each footer pull appends the next page until the
 * server flags the end.
 */
package com.syrofen.fangchan.android.activity;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.common.CityHandler;
import com.syrofen.android.common.Classify;
import com.syrofen.android.http.ResponseListener;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.PullToRefreshView;
import com.syrofen.fangchan.android.adapter.Fangchan_AreaLeftAdapter;
import com.syrofen.fangchan.android.adapter.Fangchan_AreaRightAdapter;
import com.syrofen.fangchan.android.adapter.Fangchan_HouseListAdapter;
import com.syrofen.fangchan.android.bean.Fangchan_HouseListBean;
import com.syrofen.fangchan.android.db.AreaBean;
import com.syrofen.fangchan.android.db.DBManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Fangchan_SearchNewActivity extends Fangchan_BaseActivity implements PullToRefreshView.OnFooterRefreshListener{
	/**
	 * Number of the header whose popup was opened last, 1 to 7 in the order category, district,
	 * price, area, rooms, type, source; -1 until the first tap.
	 */
	private int tab = -1;
	private Button btn_back;
	private TextView room_choose,room_style,room_aera,room_price,room_mianji,room_tingshi,room_from;
	private EditText edit_input;
	private TextView txt_search;
	private LinearLayout lay_choose,lay_aera,lay_price,lay_mianji,lay_tingshi,lay_from,lay_style;
	private PullToRefreshView pull_refresh;
	private ListView listView;
	private PopupWindow pop;
	/**
	 * Lists inside the most recently inflated popup; showPop replaces them on each open, so setPop
	 * always wires the lists of the popup being shown.
	 */
	private ListView listView_left,listView_right,listView_one;
	
	
	//请求参数
	private String adtype = "",areaid = "",depareaid = "",spotareaid = "",price = "",shi = "",agency ="",mianji = "",shoptype = "",address = "";
	private DBManager dbManager;//数据库
	/**
	 * Options for the type popup, filled by setItemTab; while it is empty the type popup opens
	 * with no list.
	 */
	private String[] sty = { };//商铺写字楼类型
	/**
	 * Price options for the current category, filled by setItemTab; the chosen row index, not its
	 * label, is what gets sent.
	 */
	private String[] pri = { };//不同价格
	/**
	 * pageindex counts from 1, and each request asks for pagesize rows.
	 */
	private int pageindex = 1, pagesize = 20;// 分页
	/**
	 * Label put on the area header when a "whole" row is picked; it holds the city name until a
	 * district is tapped in the open popup.
	 */
	private String depareaNam = "";//区域名称
	private Fangchan_HouseListAdapter adapter;
	/**
	 * Rows of every page loaded so far; the item click reads it by position, so it must stay the
	 * list the adapter shows.
	 */
	private ArrayList<Fangchan_HouseListBean.Rows> all;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_searchnew);
		// initView must run first, because the listener setup and initData both use the views it
		// looks up.
		initView();
		initClickListener();
		initData();
	}

	private void initView() {
		btn_back = (Button)findViewById(R.id.btn_back);
		room_choose = (TextView)findViewById(R.id.room_choose);
		room_style = (TextView)findViewById(R.id.room_style);
		room_aera = (TextView)findViewById(R.id.room_aera);
		room_price = (TextView)findViewById(R.id.room_price);
		room_mianji = (TextView)findViewById(R.id.room_mianji);
		room_tingshi = (TextView)findViewById(R.id.room_tingshi);
		room_from = (TextView)findViewById(R.id.room_from);
		edit_input = (EditText)findViewById(R.id.edit_input);
		txt_search = (TextView)findViewById(R.id.txt_search);
		lay_choose = (LinearLayout)findViewById(R.id.lay_choose);
		lay_aera = (LinearLayout)findViewById(R.id.lay_aera);
		lay_price = (LinearLayout)findViewById(R.id.lay_price);
		lay_mianji = (LinearLayout)findViewById(R.id.lay_mianji);
		lay_tingshi = (LinearLayout)findViewById(R.id.lay_tingshi);
		lay_from = (LinearLayout)findViewById(R.id.lay_from);
		lay_style = (LinearLayout)findViewById(R.id.lay_style);
		
		pull_refresh = (PullToRefreshView)findViewById(R.id.pull_refresh);
		listView = (ListView)findViewById(R.id.listView);
	}
	
	
	private void initClickListener() {
		pull_refresh.setOnFooterRefreshListener(this);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before finishing, so it does not stay open over the
				// previous screen.
				Tools.hideSoftKeyboard(Fangchan_SearchNewActivity.this, btn_back);
				finish();
			}
		});
		//房源类型
		lay_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each header stores its number in tab, and showPop fills a fresh popup for that
				// number and anchors it below the header.
				tab = 1;
				showPop(tab, lay_choose);
			}
		});
		
		//区域
		lay_aera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tab = 2;
				showPop(tab, lay_aera);
			}
		});
		
		//价格
		lay_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tab = 3;
				showPop(tab, lay_price);
			}
		});
		
		//面积
		lay_mianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tab = 4;
				showPop(tab, lay_mianji);
			}
		});
		
		//厅室
		lay_tingshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tab = 5;
				showPop(tab, lay_tingshi);
			}
		});
		
		//类型
		lay_style.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tab = 6;
				showPop(tab, lay_style);
			}
		});
		//来源
		lay_from.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tab = 7;
				showPop(tab, lay_from);
			}
		});
		//搜索请求
		txt_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String place = edit_input.getText().toString();
					// An empty box sends an empty address; otherwise the text is percent-encoded
					// as UTF-8 so that spaces, ampersands or Chinese text cannot break the query
					// string.
					address = TextUtils.isEmpty(place)?"":URLEncoder.encode(place,"UTF-8");
					
					//新的搜索从第一页开始
					pageindex = 1;
					// The footer may have been closed when an earlier search reached its last
					// page, so it is reopened before the new page-1 request.
					pull_refresh.openFootRefresh();
					pull_refresh.setVisibility(View.VISIBLE);
					initRequest();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Fangchan_SearchNewActivity.this,Fangchan_HouseDetailActivity.class);
				// Position indexes all, the list behind the adapter; the current category id goes
				// along as style.
				intent.putExtra("id", all.get(position).getHouseid());
				intent.putExtra("title", "详情");
				intent.putExtra("style", adtype);
				startActivity(intent);
			}
		});
	}
	
	private void initData() {
		// Only the footer pull is enabled, and it loads the next page; the header pull is switched
		// off.
		pull_refresh.openFootRefresh();
		pull_refresh.closeHeadRefresh();
		dbManager = new DBManager(this);
		// areaid holds the current city id, and no filter changes it; the district and sub-area
		// picks go into depareaid and spotareaid.
		areaid = CityHandler.getInstance(this).getCityId();
		
		// Starts on the first category, so setItemTab sets the visible headers and the price list
		// before any popup opens.
		adtype = Classify.RoomID[0];
		setItemTab(adtype);
	}
	
	private void showPop(int tab,View lay){
		// A new view and window are built on every tap, and the three lists are looked up again
		// inside the new view.
		View view = LayoutInflater.from(this).inflate(R.layout.fangchan_adapter_searchnew, null);
		listView_left = (ListView)view.findViewById(R.id.listView_left);
		listView_right = (ListView)view.findViewById(R.id.listView_right);
		listView_one = (ListView)view.findViewById(R.id.listView_one);
		// A tap on the popup view outside its lists closes the popup.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePop();
			}
		});
		setPop(tab,view);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets the focusable PopupWindow close on touches outside it.
		pop.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		pop.showAsDropDown(lay);
	}

	private void closePop(){
		if (pop != null) {
			if (pop.isShowing())
				pop.dismiss();
		}
	}
	
	private void setPop(int tab,View view) {
		switch (tab) {
		case 1://选择
			listView_one.setVisibility(View.VISIBLE);
			listView_one.setAdapter(new ArrayAdapter<String>(this, R.layout.fangchan_adapter_arealeft, R.id.left_text,Classify.RoomText));
			listView_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					adtype = Classify.RoomID[position];
					// 换类型时清掉上一类型的价格、厅室、面积、类型条件，它们的选项随类型而变
					price = shi = mianji = shoptype = "";
					room_price.setText("价格");
					room_tingshi.setText("厅室");
					room_mianji.setText("面积");
					room_style.setText("类型");
					// Runs before the next popup opens, so the visible headers and the pri and sty
					// arrays already match the new category.
					setItemTab(adtype);
					room_choose.setText(Classify.RoomText[position]);
					closePop();
				}
			});
			break;

		case 2://区域
			// The district popup uses the two side-by-side lists, so the single list is hidden.
			listView_one.setVisibility(View.GONE);
			setAreaLeft();
			break;

		case 3://价格
			// If the category never filled pri, the popup shows no list and price cannot be
			// changed.
			if (pri != null && pri.length != 0) {
				listView_one.setVisibility(View.VISIBLE);
				listView_one.setAdapter(new ArrayAdapter<String>(this, R.layout.fangchan_adapter_arealeft, R.id.left_text,pri));
				listView_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						if (position != 0) {
							room_price.setText(pri[position]);
						}else {
							room_price.setText("价格");
						}
						// Sends the row index: in the yuan list, "2000-3000元" is row 3, so
						// price=3. Row 0 (不限) sends 0 and puts the header label back.
						price = "" + position;
						closePop();
					}
				});
			}
			break;

		case 4://面积
			listView_one.setVisibility(View.VISIBLE);
			// The same list for every category; mianji is the row index in this order, so
			// "90-110㎡" sends 4.
			final String[] miaj = {"不限","50㎡以下","50-70㎡","79-90㎡","90-110㎡","110-130㎡","130-150㎡","150-200㎡","200-300㎡","300-500㎡","500㎡以上"};
			listView_one.setAdapter(new ArrayAdapter<String>(this, R.layout.fangchan_adapter_arealeft, R.id.left_text,miaj));
			listView_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					if (position != 0) {
						room_mianji.setText(miaj[position]);
					}else {
						room_mianji.setText("面积");
					}
					mianji = "" + position;
					closePop();
				}
			});
			break;

		case 5://厅室
			listView_one.setVisibility(View.VISIBLE);
			// shi is the row index, so "三室" at row 3 sends shi=3.
			final String[] rom = {"不限","一室","二室","三室","四室","五室","五室以上"};
			listView_one.setAdapter(new ArrayAdapter<String>(this, R.layout.fangchan_adapter_arealeft, R.id.left_text,rom));
			listView_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					if (position != 0) {
						room_tingshi.setText(rom[position]);
					}else {
						room_tingshi.setText("厅室");
					}
					shi = "" + position;
					closePop();
				}
			});
			break;

		case 6://类型
			// sty stays empty until setItemTab picks a category that fills it, so this popup may
			// have nothing to show.
			if (sty != null && sty.length != 0) {
				listView_one.setVisibility(View.VISIBLE);
				listView_one.setAdapter(new ArrayAdapter<String>(this, R.layout.fangchan_adapter_arealeft, R.id.left_text,sty));
				listView_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						if (position != 0) {
							room_style.setText(sty[position]);
						}else {
							room_style.setText("类型");
						}
						shoptype = "" + position;
						closePop();
					}
				});
			}
			break;

		case 7://来源
			listView_one.setVisibility(View.VISIBLE);
			// agency is the row index: 0 for 不限, 1 for 经纪人, 2 for 个人.
			final String[] frm = {"不限","经纪人","个人"};
			listView_one.setAdapter(new ArrayAdapter<String>(this, R.layout.fangchan_adapter_arealeft, R.id.left_text,frm));
			listView_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					if (position != 0) {
						room_from.setText(frm[position]);
					}else {
						room_from.setText("来源");
					}
					agency = "" + position;
					closePop();
				}
			});
			break;

		}
	}
	
	/**
	 * Compares the category id with fixed slots of Classify.RoomID. Slots 2 and 4 to 9 show area,
	 * type and source. Slots 0 and 1 show area, price, rooms and source with the yuan price list.
	 * Slots 3 and 11 add the area-size header and use the 万 price list. Slot 10 shows area, rooms
	 * and source. An empty id or any other id changes nothing, and reaching the later tests needs
	 * at least 12 entries in RoomID.
	 */
	private void setItemTab(String str){
		if (!TextUtils.isEmpty(str)) {
			final String[] item = Classify.RoomID;//item的值
	
			if (str.equals(item[2])||str.equals(item[4])||str.equals(item[5])||str.equals(item[6])||str.equals(item[7])||str.equals(item[8])||str.equals(item[9])) {
				lay_aera.setVisibility(View.VISIBLE);
				lay_price.setVisibility(View.GONE);
				lay_tingshi.setVisibility(View.GONE);
				lay_mianji.setVisibility(View.GONE);
				lay_style.setVisibility(View.VISIBLE);
				lay_from.setVisibility(View.VISIBLE);
				// The type list depends on the slot pair, 8–9, 6–7 or 4–5, or on slot 2 alone; the
				// price array is left as it was.
				if (str.equals(item[8])||str.equals(item[9])) {
					sty = new String[]{"不限","厂房","仓库","车库","其他"};
				}else if (str.equals(item[6])||str.equals(item[7])) {
					sty = new String[]{"不限","写字间","办公别墅","商务酒店","商务公寓","其他"};
				}else if (str.equals(item[4])||str.equals(item[5])) {
					sty = new String[]{"不限","商业街商铺","社区住宅底商","写字楼配套","宾馆酒店","旅游点商铺","主题卖场","综合体/百货商场/购物中心","其它"};
				}else if (str.equals(item[2])) {
					sty = new String[]{"不限","家庭旅馆","学生公寓","高档公寓","商务酒店","商务酒店","宾馆","招待所","其他"};
				}
			}else if (str.equals(item[0])||str.equals(item[1])) {
				lay_aera.setVisibility(View.VISIBLE);
				lay_price.setVisibility(View.VISIBLE);
				lay_tingshi.setVisibility(View.VISIBLE);
				lay_mianji.setVisibility(View.GONE);
				lay_style.setVisibility(View.GONE);
				lay_from.setVisibility(View.VISIBLE);
				pri = new String[]{"不限","1000元以下","1000-2000元","2000-3000元","3000-5000元","5000-8000元","8000-10000元","10000元以上"};
			}else if (str.equals(item[3])||str.equals(item[11])) {
				lay_aera.setVisibility(View.VISIBLE);
				lay_price.setVisibility(View.VISIBLE);
				lay_tingshi.setVisibility(View.VISIBLE);
				lay_mianji.setVisibility(View.VISIBLE);
				lay_style.setVisibility(View.GONE);
				lay_from.setVisibility(View.VISIBLE);
				pri = new String[]{"不限","50万以下","50-100万","100-150万","150-200万","200-300万","300-500万","500-1000万","1000万以上"};
			}else if (str.equals(item[10])) {
				lay_aera.setVisibility(View.VISIBLE);
				lay_price.setVisibility(View.GONE);
				lay_tingshi.setVisibility(View.VISIBLE);
				lay_mianji.setVisibility(View.GONE);
				lay_style.setVisibility(View.GONE);
				lay_from.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Does nothing when dbManager is null or the query returns no rows, and the popup then opens
	 * without district lists.
	 */
	private void setAreaLeft() {
		if (dbManager != null) {
			String str = "全"+CityHandler.getInstance(Fangchan_SearchNewActivity.this).getScanCity();
			depareaNam = CityHandler.getInstance(Fangchan_SearchNewActivity.this).getScanCity();
			// Districts of the current city come from the local database; the row at position 0 is
			// handled as the whole-city choice in the click handler below.
			final List<AreaBean> all = dbManager.findAll(true,str,areaid);
			if (all == null || all.size() == 0) {
				return;
			}
			final Fangchan_AreaLeftAdapter left = new Fangchan_AreaLeftAdapter(this, all);
			
			listView_left.setAdapter(left);
			// With id -1 the right list gets no adapter, so it stays blank until a district is
			// tapped.
			setAreaRight("-1");
			listView_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					if (position == 0) {
						// Clears both the district and sub-area ids and labels the header with
						// depareaNam, which is the city name unless a district was tapped earlier
						// in this popup.
						listClick("", "",depareaNam);
					}else {
						left.setPos(position);
						
						// The district id is applied only with a sub-area pick, so closing the
						// popup before that keeps the area already chosen.
						depareaNam = all.get(position).getClass_name();
						left.notifyDataSetChanged();
						setAreaRight(all.get(position).getClass_id());
					}
				}
			});
		}
	}
	
	private void setAreaRight(String id){
		// Sub-areas whose parent is the given district id; a null or empty result clears the right
		// list and returns.
		final List<AreaBean> all = dbManager.findAll(true, "不限", id);
		if (all == null || all.size() == 0) {
			listView_right.setAdapter(null);
			return;
		}
		final Fangchan_AreaRightAdapter adapter = new Fangchan_AreaRightAdapter(this, all);
		// When the id is "-1" the rows are loaded but not shown.
		listView_right.setAdapter(id.compareTo("-1")==0?null:adapter);
		listView_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,int arg2, long arg3) {
				// Every row sends the district id this list was loaded for together with that
				// row's own id. Row 0 labels the header with the district name, and any other row
				// uses its own name.
				listClick(id,all.get(arg2).getClass_id(),
				arg2 == 0?depareaNam:all.get(arg2).getClass_name());
			}
		});
	}
	
	/**
	 * The only place depareaid and spotareaid change, and empty values for both mean the whole
	 * city. It sends no request, so the new area applies at the next search or page load.
	 */
	private void listClick(String deaid,String spoaid,String spoaNa){
		room_aera.setText(spoaNa);
		depareaid = deaid;
		spotareaid = spoaid;
		closePop();
	}
	
	/**查询房源列表*/
	private void initRequest(){
		// Every filter field is sent on every request, empty ones included; address was encoded
		// when search was tapped, while the other values are sent as stored.
		String url = "http://housing.example/app_api/MobileHouseList.aspx?pageindex="+pageindex+
				"&pagesize="+pagesize+
				"&adtype="+adtype+
				"&areaid="+areaid+
				"&depareaid="+depareaid+
				"&spotareaid="+spotareaid+
				"&price="+price+
				"&shi="+shi+
				"&agency="+agency+
				"&mianji="+mianji+
				"&shoptype="+shoptype+"&t="+"0121"+
				"&address="+address;
		getRequest(url, new ResponseListener() {
			@Override
			public void handleResponse(String response) {
				// The footer spinner is stopped first, so it ends whichever branch follows.
				pull_refresh.onFooterRefreshComplete();
				Gson gson = new Gson();
				Fangchan_HouseListBean fangchan_HouseListBean = gson.fromJson(response.toString(), Fangchan_HouseListBean.class);
				if (fangchan_HouseListBean != null) {
					// Only issuccess equal to "1" counts as data. Any other value clears the list
					// and shows the no-data dialog, and a null parse shows the bad-JSON dialog.
					if (fangchan_HouseListBean.getIssuccess() != null && fangchan_HouseListBean.getIssuccess().equals("1")) {
						setAdapter(fangchan_HouseListBean);
					}else {
						listView.setAdapter(null);
						Tools.showErrorDialog(Fangchan_SearchNewActivity.this,getResources().getString(R.string.fangchan_nodata));
					}
				}else {
					Tools.showErrorDialog(Fangchan_SearchNewActivity.this,getResources().getString(R.string.fangchan_falijson));
				}
			}
		});
		// displayLoading is set back to true once the request is sent; only onFooterRefresh sets
		// it false, just before its own request.
		displayLoading = true;
	}
	
	private void setAdapter(Fangchan_HouseListBean fangchan_HouseListBean) {
		// A successful reply with no rows changes nothing, and the previous list and footer state
		// stay.
		if (fangchan_HouseListBean.getRows() != null && fangchan_HouseListBean.getRows().size() != 0) {
			// Page 1 replaces all and builds a new adapter. Later pages append to the same list,
			// so the positions used by the item click stay valid.
			if (pageindex == 1) {
				all = fangchan_HouseListBean.getRows();
				adapter = new Fangchan_HouseListAdapter(Fangchan_SearchNewActivity.this,all,adtype);
				listView.setAdapter(adapter);
			}else {
				all.addAll(fangchan_HouseListBean.getRows());
				adapter.notifyDataSetChanged();
			}
			
			// isend "1" closes the footer so no further page is asked for, until a new search
			// reopens it.
			if (fangchan_HouseListBean.getIsend() != null && fangchan_HouseListBean.getIsend().equals("1")) {
				pull_refresh.closeFootRefresh();
			}
		}
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Footer loads use the filter fields as they stand now. After pages 1 and 2 are shown,
		// pageindex becomes 3 and those rows are appended.
		displayLoading = false;
		pageindex++;
		initRequest();
	}
}
