/*
 * Shows a paged list of property listings fetched from a web endpoint, with a row of filter tabs
 * above it that narrow the query. Intent extras seed the listing type, the area and the titles,
 * and the listing type decides which tabs appear and which type options exist. Each tab opens a
 * drop-down panel (hide_lay) filled by its set*List method; a pick there writes one query field,
 * resets pageindex to 1 and calls initRequest, which rebuilds the whole query from all fields.
 * Page 1 replaces the list, footer pulls append later pages, and clickBool records which panel is
 * open. Tapping a row opens the detail screen for that listing.
 */
package com.syrofen.fangchan.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.syrofen.fangchan.android.adapter.Fangchan_HouseMoreAdapter;
import com.syrofen.fangchan.android.bean.Fangchan_HouseListBean;
import com.syrofen.fangchan.android.db.AreaBean;
import com.syrofen.fangchan.android.db.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源列表
 */
public class Fangchan_HouseListActivity extends Fangchan_BaseActivity implements PullToRefreshView.OnFooterRefreshListener{
	
	/**
	 * btn_filter sits in the more panel; its text and action switch between applying the filter
	 * and stepping back one level, as set up in setMoreList.
	 */
	private Button btn_back,btn_filter;
	private TextView text_title;
	/**
	 * Each filter tab has views sharing a suffix: lay_* is the tappable tab, text_* its label
	 * showing the current pick, img_* a marker shown only while that tab's panel is open, and
	 * arrow_* inside linarrow_* an indicator made visible for the open tab. setTabBar shows or
	 * hides lay_* and linarrow_* together for each listing type.
	 */
	private LinearLayout lay_search,hide_lay,linarrow_area,linarrow_rent,linarrow_room,linarrow_style,linarrow_from,linarrow_total,linarrow_mianji,linarrow_more;
	/**
	 * relay_more holds listView_more and btn_filter for the more tab, lay_two holds the left and
	 * right area lists, and listView_one is the single list shared by the remaining tabs; every
	 * set*List method shows exactly one of these three and hides the other two.
	 */
	private RelativeLayout lay_area,lay_rent,lay_home,lay_style,lay_from,lay_total,lay_mianji,lay_more,relay_more;
	private TextView text_area,text_rent,text_home,text_style,text_from,text_total,text_mianji,text_more;
	private ImageView img_area,img_rent,img_home,img_style,img_from,img_total,img_mianji,img_more,arrow_area
				,arrow_rent,arrow_room,arrow_style,arrow_from,arrow_total,arrow_mianji,arrow_more;
	/**
	 * Only the footer pull is used for paging; initData turns the header pull off.
	 */
	private PullToRefreshView pull_refresh;
	private ListView listView,listView_left,listView_right,listView_one,listView_more;
	/**
	 * One flag per tab, in order: area, rent, home, style, from, total, mianji, more. Opening a
	 * tab sets its own flag and clears the other seven, and hide clears all of them, so at most
	 * one is true at a time.
	 */
	private boolean[] clickBool=new boolean[8];
	/**
	 * Rows behind the result list: replaced by the page-1 rows and grown by later pages. The item
	 * click handler indexes it by list position.
	 */
	private ArrayList<Fangchan_HouseListBean.Rows> all;
	/**
	 * pageindex is 1-based and sent with every request; pagesize stays at 20.
	 */
	private int pageindex=1,pagesize=20;
	/**
	 * Created only when page 1 returns rows; later pages add to all and call notifyDataSetChanged
	 * on this same adapter.
	 */
	private Fangchan_HouseListAdapter adapter;
	private LinearLayout lay_two;
	
	//adtype,areaid,depareaid,spotareaid,price,shi,agency,mianji,shoptype
	private String adtype="",areaid="",depareaid="",spotareaid="",price="",shi="",agency="",mianji="",shoptype="",address="",leftTitle="";
	/**
	 * Built in initData and used only to fill the two area columns.
	 */
	private DBManager dbManager;
	/**
	 * Set in initData to the adtype extra when that extra is non-empty, otherwise left as "".
	 */
	private String Flag="";//passed to the list adapter and the detail page as style
	
	
	/**
	 * Order matters: initView fills the view fields that the listeners and initData use, and
	 * initData must copy areaid and adtype from the intent before initRequest builds the first
	 * page-1 query.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_houselist);
		initView();
		initClickListener();
		initData();
		initRequest();
	}

	/**
	 * Binds every view field from the layout once; the other methods assume these fields are
	 * non-null, so this runs before anything else.
	 */
	private void initView() {
		btn_back=(Button) findViewById(R.id.btn_back);
		text_title=(TextView) findViewById(R.id.text_title);
		lay_search=(LinearLayout) findViewById(R.id.lay_search);
		lay_area=(RelativeLayout) this.findViewById(R.id.lay_area);
		lay_rent=(RelativeLayout) this.findViewById(R.id.lay_rent);
		lay_home=(RelativeLayout) this.findViewById(R.id.lay_home);
		lay_style=(RelativeLayout) this.findViewById(R.id.lay_style);
		lay_from=(RelativeLayout) this.findViewById(R.id.lay_from);
		lay_total=(RelativeLayout) this.findViewById(R.id.lay_total);
		lay_mianji=(RelativeLayout) this.findViewById(R.id.lay_mianji);
		lay_more=(RelativeLayout) this.findViewById(R.id.lay_more);
		text_area=(TextView) this.findViewById(R.id.text_area);
		text_rent=(TextView) this.findViewById(R.id.text_rent);
		text_home=(TextView) this.findViewById(R.id.text_home);
		text_style=(TextView) this.findViewById(R.id.text_style);
		text_from=(TextView) this.findViewById(R.id.text_from);
		text_total=(TextView) this.findViewById(R.id.text_total);
		text_mianji=(TextView) this.findViewById(R.id.text_mianji);
		text_more=(TextView) this.findViewById(R.id.text_more);
		img_area=(ImageView) this.findViewById(R.id.img_area);
		img_rent=(ImageView) this.findViewById(R.id.img_rent);
		img_home=(ImageView) this.findViewById(R.id.img_home);
		img_style=(ImageView) this.findViewById(R.id.img_style);
		img_from=(ImageView) this.findViewById(R.id.img_from);
		img_total=(ImageView) this.findViewById(R.id.img_total);
		img_mianji=(ImageView) this.findViewById(R.id.img_mianji);
		img_more=(ImageView) this.findViewById(R.id.img_more);
		pull_refresh=(PullToRefreshView) this.findViewById(R.id.pull_refresh);
		listView=(ListView) this.findViewById(R.id.listView);
		hide_lay=(LinearLayout) this.findViewById(R.id.hide_lay);
		arrow_area=(ImageView) this.findViewById(R.id.arrow_aera);
		arrow_rent=(ImageView) this.findViewById(R.id.arrow_rent);
		arrow_room=(ImageView) this.findViewById(R.id.arrow_room);
		arrow_style=(ImageView) this.findViewById(R.id.arrow_style);
		arrow_from=(ImageView) this.findViewById(R.id.arrow_from);
		arrow_total=(ImageView) this.findViewById(R.id.arrow_total);
		arrow_mianji=(ImageView) this.findViewById(R.id.arrow_mianji);
		arrow_more=(ImageView) this.findViewById(R.id.arrow_more);
		listView_left=(ListView) this.findViewById(R.id.listView_left);
		listView_right=(ListView) this.findViewById(R.id.listView_right);
		listView_one=(ListView) this.findViewById(R.id.listView_one);
		linarrow_area=(LinearLayout) this.findViewById(R.id.linarrow_aera);
		linarrow_rent=(LinearLayout) this.findViewById(R.id.linarrow_rent);
		linarrow_room=(LinearLayout) this.findViewById(R.id.linarrow_room);
		linarrow_style=(LinearLayout) this.findViewById(R.id.linarrow_style);
		linarrow_from=(LinearLayout) this.findViewById(R.id.linarrow_from);
		linarrow_total=(LinearLayout) this.findViewById(R.id.linarrow_total);
		linarrow_mianji=(LinearLayout) this.findViewById(R.id.linarrow_mianji);
		linarrow_more=(LinearLayout) this.findViewById(R.id.linarrow_more);
		relay_more=(RelativeLayout) this.findViewById(R.id.relay_more);
		listView_more=(ListView) this.findViewById(R.id.listView_more);
		btn_filter=(Button) this.findViewById(R.id.btn_filter);
		lay_two=(LinearLayout) this.findViewById(R.id.lay_two);
	}
	
	/**
	 * Wires the fixed listeners. The panel lists get their item listeners later, each time a tab
	 * opens, because the rows they show change per tab.
	 */
	private void initClickListener() {
		btn_back.setOnClickListener(back);
		lay_search.setOnClickListener(search);
		lay_area.setOnClickListener(area);
		lay_rent.setOnClickListener(rent);
		lay_home.setOnClickListener(home);
		lay_style.setOnClickListener(style);
		lay_from.setOnClickListener(from);
		lay_total.setOnClickListener(total);
		lay_mianji.setOnClickListener(mianjic);
		lay_more.setOnClickListener(more);
		// A pull on the footer calls onFooterRefresh on this activity, which loads the next page.
		pull_refresh.setOnFooterRefreshListener(this);
		hide_lay.setOnClickListener(hide);
		listView.setOnItemClickListener(list);
	}

	private void initData() {
		pull_refresh.openFootRefresh();
		pull_refresh.closeHeadRefresh();
		// An absent or empty extra leaves the field at "", so the query sends that parameter with
		// an empty value.
		String tempareaid=getIntent().getStringExtra("areaid");
		if(!TextUtils.isEmpty(tempareaid)){
			areaid=tempareaid;
		}
		String tempadtype=getIntent().getStringExtra("adtype");
		if(!TextUtils.isEmpty(tempadtype)){
			adtype=tempadtype;
			Flag=tempadtype;
		}
		// With areaN "X" the left title becomes "全X"; without it the city from CityHandler's
		// getScanCity is used the same way. The result is handed to DBManager.findAll when the
		// area panel opens.
		String tempLeft=getIntent().getStringExtra("areaN");
		if(!TextUtils.isEmpty(tempLeft)){
			leftTitle="全"+tempLeft;
		}else{
			leftTitle="全"+CityHandler.getInstance(this).getScanCity();
		}
		// The title is only replaced when the extra is non-empty; otherwise the layout's own text
		// stays.
		String tempTitle=getIntent().getStringExtra("adtypeN");
		if(!TextUtils.isEmpty(tempTitle)){
			text_title.setText(tempTitle);
		}
		// The raw extra may be null here; setTabBar then changes nothing.
		setTabBar(tempadtype);
		// Created last; setAreaLeft checks it for null before use.
		dbManager=new DBManager(this);
	}

	/**
	 * Matches the listing type against fixed positions of Classify.RoomID and picks one of four
	 * tab sets. A null, empty or unmatched id leaves the layout's own visibility in place and sty
	 * stays empty.
	 */
	private void setTabBar(String id) {
		if(!TextUtils.isEmpty(id)){
			String[] item=Classify.RoomID;
			// This group shows the area, style and from tabs, and also chooses the option list for
			// the style tab.
			if(id.equals(item[2])||id.equals(item[4])||id.equals(item[5])||id.equals(item[6])||id.equals(item[7])
					||id.equals(item[8])||id.equals(item[9])){//168,157,158,156,163,159,164
				lay_area.setVisibility(View.VISIBLE);
				lay_rent.setVisibility(View.GONE);
				lay_home.setVisibility(View.GONE);
				lay_style.setVisibility(View.VISIBLE);
				lay_from.setVisibility(View.VISIBLE);
				lay_total.setVisibility(View.GONE);
				lay_mianji.setVisibility(View.GONE);
				lay_more.setVisibility(View.GONE);
				linarrow_area.setVisibility(View.VISIBLE);
				linarrow_rent.setVisibility(View.GONE);
				linarrow_room.setVisibility(View.GONE);
				linarrow_style.setVisibility(View.VISIBLE);
				linarrow_from.setVisibility(View.VISIBLE);
				linarrow_total.setVisibility(View.GONE);
				linarrow_mianji.setVisibility(View.GONE);
				linarrow_more.setVisibility(View.GONE);
				// sty is what setStyleList shows, and the tapped index is sent as shoptype, so the
				// order of entries defines the codes: in this first list 仓库 is index 2 and sends
				// shoptype=2.
				if(id.equals(item[8])||id.equals(item[9])){//159,164
					sty=new String[]{"不限","厂房","仓库","车库","其他"};
				}else if(id.equals(item[6])||id.equals(item[7])){//156,163
					sty=new String[]{"不限","写字间","办公别墅","商务酒店","商务公寓","其他"};
				}else if(id.equals(item[4])||id.equals(item[5])){//157,158
					sty=new String[]{"不限","商业街商铺","社区住宅底商","写字楼配套","宾馆酒店","旅游点商铺","主题卖场","综合体/百货商场/购物中心","其它"};
				}else if(id.equals(item[2])){//168
					sty=new String[]{"不限","家庭旅馆","学生公寓","高档公寓","商务酒店","商务酒店","宾馆","招待所","其他"};
				}
			}else if(id.equals(item[0])||id.equals(item[1])){//151,153
				lay_area.setVisibility(View.VISIBLE);
				lay_rent.setVisibility(View.VISIBLE);
				lay_home.setVisibility(View.VISIBLE);
				lay_style.setVisibility(View.GONE);
				lay_from.setVisibility(View.VISIBLE);
				lay_total.setVisibility(View.GONE);
				lay_mianji.setVisibility(View.GONE);
				lay_more.setVisibility(View.GONE);
				linarrow_area.setVisibility(View.VISIBLE);
				linarrow_rent.setVisibility(View.VISIBLE);
				linarrow_room.setVisibility(View.VISIBLE);
				linarrow_style.setVisibility(View.GONE);
				linarrow_from.setVisibility(View.VISIBLE);
				linarrow_total.setVisibility(View.GONE);
				linarrow_mianji.setVisibility(View.GONE);
				linarrow_more.setVisibility(View.GONE);
			}else if(id.equals(item[3])||id.equals(item[11])){//152,155
				lay_area.setVisibility(View.VISIBLE);
				lay_rent.setVisibility(View.GONE);
				lay_home.setVisibility(View.GONE);
				lay_style.setVisibility(View.GONE);
				lay_from.setVisibility(View.GONE);
				lay_total.setVisibility(View.VISIBLE);
				lay_mianji.setVisibility(View.VISIBLE);
				lay_more.setVisibility(View.VISIBLE);
				linarrow_area.setVisibility(View.VISIBLE);
				linarrow_rent.setVisibility(View.GONE);
				linarrow_room.setVisibility(View.GONE);
				linarrow_style.setVisibility(View.GONE);
				linarrow_from.setVisibility(View.GONE);
				linarrow_total.setVisibility(View.VISIBLE);
				linarrow_mianji.setVisibility(View.VISIBLE);
				linarrow_more.setVisibility(View.VISIBLE);
			}else if(id.equals(item[10])){//154
				lay_area.setVisibility(View.VISIBLE);
				lay_rent.setVisibility(View.GONE);
				lay_home.setVisibility(View.VISIBLE);
				lay_style.setVisibility(View.GONE);
				lay_from.setVisibility(View.VISIBLE);
				lay_total.setVisibility(View.GONE);
				lay_mianji.setVisibility(View.GONE);
				lay_more.setVisibility(View.GONE);
				linarrow_area.setVisibility(View.VISIBLE);
				linarrow_rent.setVisibility(View.GONE);
				linarrow_room.setVisibility(View.VISIBLE);
				linarrow_style.setVisibility(View.GONE);
				linarrow_from.setVisibility(View.VISIBLE);
				linarrow_total.setVisibility(View.GONE);
				linarrow_mianji.setVisibility(View.GONE);
				linarrow_more.setVisibility(View.GONE);
			}
		}
	}

	
	
	/**
	 * Builds the query from every filter field on each call, so a request carries all current
	 * picks, not only the one just changed. Empty fields go out as empty parameters. The answer is
	 * parsed with Gson inside the listener, and the footer refresh is completed after whichever of
	 * the three outcomes occurs.
	 */
	private void initRequest() {
		// Paging values come first, then the filters in field order, then a fixed t value and
		// address.
		String url="http://housing.example/app_api/MobileHouseList.aspx?pageindex="+pageindex+"&pagesize="+pagesize+"&adtype="+adtype+"&areaid="+areaid+"&depareaid="+depareaid+"&spotareaid="+spotareaid+"&price="+price+"&shi="+shi+"&agency="+agency+"&mianji="+mianji+"&shoptype="+shoptype+"&t=0121"+"&address="+address;
		getRequest(url, new ResponseListener() {
			@Override
			public void handleResponse(String response) {
				Gson gson=new Gson();
				// Gson returns null for an empty body, which the outer else reports as a parse
				// failure.
				Fangchan_HouseListBean bean=gson.fromJson(response.toString(),Fangchan_HouseListBean.class);
				if(bean!=null){
					// Success needs issuccess to be exactly "1"; a null or any other value falls
					// to the no-data branch.
					if(bean.getIssuccess()!=null&&bean.getIssuccess().equals("1")){
						setAdapter(bean);
					}else{
						// This clears the visible list whatever page was asked for, so a failed
						// later page also empties the screen.
						listView.setAdapter(null);
						Tools.showErrorDialog(Fangchan_HouseListActivity.this, getResources().getString(R.string.fangchan_nodata));
					}
				}else{
					Tools.showErrorDialog(Fangchan_HouseListActivity.this, getResources().getString(R.string.fangchan_falijson));
				}
				// Lets the footer finish its refresh after each handled response so a further pull
				// can start.
				pull_refresh.onFooterRefreshComplete();
			}
		});
		// Set back to true after each request is started; onFooterRefresh is the only place here
		// that sets it to false.
		displayLoading=true;
	}
	
	/**
	 * Page 1 builds a new adapter over the returned rows, and later pages are appended to all. A
	 * null or empty row list changes nothing, so the previous results stay on screen. An isend of
	 * "1" stops further footer loads until a new page 1 reopens them.
	 */
	private void setAdapter(Fangchan_HouseListBean bean) {
		if(bean.getRows()!=null&&bean.getRows().size()!=0){
			if(pageindex==1){
				all=bean.getRows();
				adapter=new Fangchan_HouseListAdapter(Fangchan_HouseListActivity.this,all,Flag);
				listView.setAdapter(adapter);
				// Reopened on every page-1 result because an earlier isend of "1" may have closed
				// the footer, for example before a filter change.
				pull_refresh.openFootRefresh();
			}else{
				all.addAll(bean.getRows());
				adapter.notifyDataSetChanged();
			}
			if(bean.getIsend()!=null&&bean.getIsend().equals("1")){
				pull_refresh.closeFootRefresh();
			}
		}
	}
	
	/**
	 * Each pull asks for the next page with unchanged filters: after page 1, the first pull sends
	 * pageindex=2. The count rises before the answer comes back, so after an empty or failed page
	 * the next pull asks for the page after that one.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		displayLoading=false;
		pageindex++;
		initRequest();
	}

	View.OnClickListener back=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	View.OnClickListener search=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(Fangchan_HouseListActivity.this,Fangchan_SearchNewActivity.class);
			startActivityForResult(intent, 130);//130为查找编码
		}
	};
	/**
	 * Tab toggle: a second tap on the open tab only closes the panel. Otherwise the panel is
	 * filled first, then this tab turns green, every other tab is reset to black, and clickBool is
	 * left with only index 0 set. The other seven tab listeners follow the same pattern with their
	 * own index and list.
	 */
	View.OnClickListener area=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(clickBool[0]){
				text_area.setTextColor(getResources().getColor(R.color.black));
				img_area.setVisibility(View.GONE);
				hide_lay.setVisibility(View.GONE);
				clickBool[0]=false;
			}else{
				// The area columns are rebuilt from the database on each opening, so the left
				// highlight starts fresh every time.
				setAreaLeft();
				text_area.setTextColor(getResources().getColor(R.color.green));
				img_area.setVisibility(View.VISIBLE);
				text_rent.setTextColor(getResources().getColor(R.color.black));
				img_rent.setVisibility(View.GONE);
				text_home.setTextColor(getResources().getColor(R.color.black));
				img_home.setVisibility(View.GONE);
				text_style.setTextColor(getResources().getColor(R.color.black));
				img_style.setVisibility(View.GONE);
				text_from.setTextColor(getResources().getColor(R.color.black));
				img_from.setVisibility(View.GONE);
				text_total.setTextColor(getResources().getColor(R.color.black));
				img_total.setVisibility(View.GONE);
				text_mianji.setTextColor(getResources().getColor(R.color.black));
				img_mianji.setVisibility(View.GONE);
				text_more.setTextColor(getResources().getColor(R.color.black));
				img_more.setVisibility(View.GONE);
				
				// The other arrows are set INVISIBLE rather than GONE, so they still take up room
				// and the visible arrow stays under its own tab.
				hide_lay.setVisibility(View.VISIBLE);
				arrow_area.setVisibility(View.VISIBLE);
				arrow_rent.setVisibility(View.INVISIBLE);
				arrow_room.setVisibility(View.INVISIBLE);
				arrow_style.setVisibility(View.INVISIBLE);
				arrow_from.setVisibility(View.INVISIBLE);
				arrow_total.setVisibility(View.INVISIBLE);
				arrow_mianji.setVisibility(View.INVISIBLE);
				arrow_more.setVisibility(View.INVISIBLE);
				clickBool[0]=true;
				clickBool[1]=false;
				clickBool[2]=false;
				clickBool[3]=false;
				clickBool[4]=false;
				clickBool[5]=false;
				clickBool[6]=false;
				clickBool[7]=false;
			}
		}
	};
	
	/**
	 * Rent tab, index 1; fills listView_one with rent ranges.
	 */
	View.OnClickListener rent=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(clickBool[1]){
				text_rent.setTextColor(getResources().getColor(R.color.black));
				img_rent.setVisibility(View.GONE);
				hide_lay.setVisibility(View.GONE);
				clickBool[1]=false;
			}else{
				setPriceList();
				text_area.setTextColor(getResources().getColor(R.color.black));
				img_area.setVisibility(View.GONE);
				text_rent.setTextColor(getResources().getColor(R.color.green));
				img_rent.setVisibility(View.VISIBLE);
				text_home.setTextColor(getResources().getColor(R.color.black));
				img_home.setVisibility(View.GONE);
				text_style.setTextColor(getResources().getColor(R.color.black));
				img_style.setVisibility(View.GONE);
				text_from.setTextColor(getResources().getColor(R.color.black));
				img_from.setVisibility(View.GONE);
				text_total.setTextColor(getResources().getColor(R.color.black));
				img_total.setVisibility(View.GONE);
				text_mianji.setTextColor(getResources().getColor(R.color.black));
				img_mianji.setVisibility(View.GONE);
				text_more.setTextColor(getResources().getColor(R.color.black));
				img_more.setVisibility(View.GONE);
				
				hide_lay.setVisibility(View.VISIBLE);
				arrow_area.setVisibility(View.INVISIBLE);
				arrow_rent.setVisibility(View.VISIBLE);
				arrow_room.setVisibility(View.INVISIBLE);
				arrow_style.setVisibility(View.INVISIBLE);
				arrow_from.setVisibility(View.INVISIBLE);
				arrow_total.setVisibility(View.INVISIBLE);
				arrow_mianji.setVisibility(View.INVISIBLE);
				arrow_more.setVisibility(View.INVISIBLE);
				clickBool[0]=false;
				clickBool[1]=true;
				clickBool[2]=false;
				clickBool[3]=false;
				clickBool[4]=false;
				clickBool[5]=false;
				clickBool[6]=false;
				clickBool[7]=false;
			}
		}
	};
	/**
	 * Home tab, index 2; fills listView_one with room counts.
	 */
	View.OnClickListener home=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(clickBool[2]){
				text_home.setTextColor(getResources().getColor(R.color.black));
				img_home.setVisibility(View.GONE);
				hide_lay.setVisibility(View.GONE);
				clickBool[2]=false;
			}else{
				setRoomList();
				text_area.setTextColor(getResources().getColor(R.color.black));
				img_area.setVisibility(View.GONE);
				text_rent.setTextColor(getResources().getColor(R.color.black));
				img_rent.setVisibility(View.GONE);
				text_home.setTextColor(getResources().getColor(R.color.green));
				img_home.setVisibility(View.VISIBLE);
				text_style.setTextColor(getResources().getColor(R.color.black));
				img_style.setVisibility(View.GONE);
				text_from.setTextColor(getResources().getColor(R.color.black));
				img_from.setVisibility(View.GONE);
				text_total.setTextColor(getResources().getColor(R.color.black));
				img_total.setVisibility(View.GONE);
				text_mianji.setTextColor(getResources().getColor(R.color.black));
				img_mianji.setVisibility(View.GONE);
				text_more.setTextColor(getResources().getColor(R.color.black));
				img_more.setVisibility(View.GONE);
				
				hide_lay.setVisibility(View.VISIBLE);
				arrow_area.setVisibility(View.INVISIBLE);
				arrow_rent.setVisibility(View.INVISIBLE);
				arrow_room.setVisibility(View.VISIBLE);
				arrow_style.setVisibility(View.INVISIBLE);
				arrow_from.setVisibility(View.INVISIBLE);
				arrow_total.setVisibility(View.INVISIBLE);
				arrow_mianji.setVisibility(View.INVISIBLE);
				arrow_more.setVisibility(View.INVISIBLE);
				clickBool[0]=false;
				clickBool[1]=false;
				clickBool[2]=true;
				clickBool[3]=false;
				clickBool[4]=false;
				clickBool[5]=false;
				clickBool[6]=false;
				clickBool[7]=false;
			}
		}
	};
	/**
	 * Style tab, index 3; shows whatever sty setTabBar chose for the listing type.
	 */
	View.OnClickListener style=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(clickBool[3]){
				text_style.setTextColor(getResources().getColor(R.color.black));
				img_style.setVisibility(View.GONE);
				hide_lay.setVisibility(View.GONE);
				clickBool[3]=false;
			}else{
				setStyleList();
				text_area.setTextColor(getResources().getColor(R.color.black));
				img_area.setVisibility(View.GONE);
				text_rent.setTextColor(getResources().getColor(R.color.black));
				img_rent.setVisibility(View.GONE);
				text_home.setTextColor(getResources().getColor(R.color.black));
				img_home.setVisibility(View.GONE);
				text_style.setTextColor(getResources().getColor(R.color.green));
				img_style.setVisibility(View.VISIBLE);
				text_from.setTextColor(getResources().getColor(R.color.black));
				img_from.setVisibility(View.GONE);
				text_total.setTextColor(getResources().getColor(R.color.black));
				img_total.setVisibility(View.GONE);
				text_mianji.setTextColor(getResources().getColor(R.color.black));
				img_mianji.setVisibility(View.GONE);
				text_more.setTextColor(getResources().getColor(R.color.black));
				img_more.setVisibility(View.GONE);

				hide_lay.setVisibility(View.VISIBLE);
				arrow_area.setVisibility(View.INVISIBLE);
				arrow_rent.setVisibility(View.INVISIBLE);
				arrow_room.setVisibility(View.INVISIBLE);
				arrow_style.setVisibility(View.VISIBLE);
				arrow_from.setVisibility(View.INVISIBLE);
				arrow_total.setVisibility(View.INVISIBLE);
				arrow_mianji.setVisibility(View.INVISIBLE);
				arrow_more.setVisibility(View.INVISIBLE);
				clickBool[0]=false;
				clickBool[1]=false;
				clickBool[2]=false;
				clickBool[3]=true;
				clickBool[4]=false;
				clickBool[5]=false;
				clickBool[6]=false;
				clickBool[7]=false;
			}
		}
	};
	/**
	 * From tab, index 4; fills listView_one with the source options.
	 */
	View.OnClickListener from=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(clickBool[4]){
				text_from.setTextColor(getResources().getColor(R.color.black));
				img_from.setVisibility(View.GONE);
				hide_lay.setVisibility(View.GONE);
				clickBool[4]=false;
			}else{
				setFromList();
				text_area.setTextColor(getResources().getColor(R.color.black));
				img_area.setVisibility(View.GONE);
				text_rent.setTextColor(getResources().getColor(R.color.black));
				img_rent.setVisibility(View.GONE);
				text_home.setTextColor(getResources().getColor(R.color.black));
				img_home.setVisibility(View.GONE);
				text_style.setTextColor(getResources().getColor(R.color.black));
				img_style.setVisibility(View.GONE);
				text_from.setTextColor(getResources().getColor(R.color.green));
				img_from.setVisibility(View.VISIBLE);
				text_total.setTextColor(getResources().getColor(R.color.black));
				img_total.setVisibility(View.GONE);
				text_mianji.setTextColor(getResources().getColor(R.color.black));
				img_mianji.setVisibility(View.GONE);
				text_more.setTextColor(getResources().getColor(R.color.black));
				img_more.setVisibility(View.GONE);

				hide_lay.setVisibility(View.VISIBLE);
				arrow_area.setVisibility(View.INVISIBLE);
				arrow_rent.setVisibility(View.INVISIBLE);
				arrow_room.setVisibility(View.INVISIBLE);
				arrow_style.setVisibility(View.INVISIBLE);
				arrow_from.setVisibility(View.VISIBLE);
				arrow_total.setVisibility(View.INVISIBLE);
				arrow_mianji.setVisibility(View.INVISIBLE);
				arrow_more.setVisibility(View.INVISIBLE);
				clickBool[0]=false;
				clickBool[1]=false;
				clickBool[2]=false;
				clickBool[3]=false;
				clickBool[4]=true;
				clickBool[5]=false;
				clickBool[6]=false;
				clickBool[7]=false;
			}
		}
	};
	/**
	 * Total tab, index 5; fills listView_one with total-price ranges.
	 */
	View.OnClickListener total=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(clickBool[5]){
				text_total.setTextColor(getResources().getColor(R.color.black));
				img_total.setVisibility(View.GONE);
				hide_lay.setVisibility(View.GONE);
				clickBool[5]=false;
			}else{
				setTotalList();
				text_area.setTextColor(getResources().getColor(R.color.black));
				img_area.setVisibility(View.GONE);
				text_rent.setTextColor(getResources().getColor(R.color.black));
				img_rent.setVisibility(View.GONE);
				text_home.setTextColor(getResources().getColor(R.color.black));
				img_home.setVisibility(View.GONE);
				text_style.setTextColor(getResources().getColor(R.color.black));
				img_style.setVisibility(View.GONE);
				text_from.setTextColor(getResources().getColor(R.color.black));
				img_from.setVisibility(View.GONE);
				text_total.setTextColor(getResources().getColor(R.color.green));
				img_total.setVisibility(View.VISIBLE);
				text_mianji.setTextColor(getResources().getColor(R.color.black));
				img_mianji.setVisibility(View.GONE);
				text_more.setTextColor(getResources().getColor(R.color.black));
				img_more.setVisibility(View.GONE);

				hide_lay.setVisibility(View.VISIBLE);
				arrow_area.setVisibility(View.INVISIBLE);
				arrow_rent.setVisibility(View.INVISIBLE);
				arrow_room.setVisibility(View.INVISIBLE);
				arrow_style.setVisibility(View.INVISIBLE);
				arrow_from.setVisibility(View.INVISIBLE);
				arrow_total.setVisibility(View.VISIBLE);
				arrow_mianji.setVisibility(View.INVISIBLE);
				arrow_more.setVisibility(View.INVISIBLE);
				clickBool[0]=false;
				clickBool[1]=false;
				clickBool[2]=false;
				clickBool[3]=false;
				clickBool[4]=false;
				clickBool[5]=true;
				clickBool[6]=false;
				clickBool[7]=false;
			}
		}
	};
	/**
	 * Area-size tab, index 6; fills listView_one with size ranges.
	 */
	View.OnClickListener mianjic=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(clickBool[6]){
				text_mianji.setTextColor(getResources().getColor(R.color.black));
				img_mianji.setVisibility(View.GONE);
				hide_lay.setVisibility(View.GONE);
				clickBool[6]=false;
			}else{
				setMianjiList();
				text_area.setTextColor(getResources().getColor(R.color.black));
				img_area.setVisibility(View.GONE);
				text_rent.setTextColor(getResources().getColor(R.color.black));
				img_rent.setVisibility(View.GONE);
				text_home.setTextColor(getResources().getColor(R.color.black));
				img_home.setVisibility(View.GONE);
				text_style.setTextColor(getResources().getColor(R.color.black));
				img_style.setVisibility(View.GONE);
				text_from.setTextColor(getResources().getColor(R.color.black));
				img_from.setVisibility(View.GONE);
				text_total.setTextColor(getResources().getColor(R.color.black));
				img_total.setVisibility(View.GONE);
				text_mianji.setTextColor(getResources().getColor(R.color.green));
				img_mianji.setVisibility(View.VISIBLE);
				text_more.setTextColor(getResources().getColor(R.color.black));
				img_more.setVisibility(View.GONE);

				hide_lay.setVisibility(View.VISIBLE);
				arrow_area.setVisibility(View.INVISIBLE);
				arrow_rent.setVisibility(View.INVISIBLE);
				arrow_room.setVisibility(View.INVISIBLE);
				arrow_style.setVisibility(View.INVISIBLE);
				arrow_from.setVisibility(View.INVISIBLE);
				arrow_total.setVisibility(View.INVISIBLE);
				arrow_mianji.setVisibility(View.VISIBLE);
				arrow_more.setVisibility(View.INVISIBLE);
				clickBool[0]=false;
				clickBool[1]=false;
				clickBool[2]=false;
				clickBool[3]=false;
				clickBool[4]=false;
				clickBool[5]=false;
				clickBool[6]=true;
				clickBool[7]=false;
			}
		}
	};
	/**
	 * More tab, index 7; shows the two-level panel built by setMoreList.
	 */
	View.OnClickListener more=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(clickBool[7]){
				text_more.setTextColor(getResources().getColor(R.color.black));
				img_more.setVisibility(View.GONE);
				hide_lay.setVisibility(View.GONE);
				clickBool[7]=false;
			}else{
				setMoreList();
				text_area.setTextColor(getResources().getColor(R.color.black));
				img_area.setVisibility(View.GONE);
				text_rent.setTextColor(getResources().getColor(R.color.black));
				img_rent.setVisibility(View.GONE);
				text_home.setTextColor(getResources().getColor(R.color.black));
				img_home.setVisibility(View.GONE);
				text_style.setTextColor(getResources().getColor(R.color.black));
				img_style.setVisibility(View.GONE);
				text_from.setTextColor(getResources().getColor(R.color.black));
				img_from.setVisibility(View.GONE);
				text_total.setTextColor(getResources().getColor(R.color.black));
				img_total.setVisibility(View.GONE);
				text_mianji.setTextColor(getResources().getColor(R.color.black));
				img_mianji.setVisibility(View.GONE);
				text_more.setTextColor(getResources().getColor(R.color.green));
				img_more.setVisibility(View.VISIBLE);

				hide_lay.setVisibility(View.VISIBLE);
				arrow_area.setVisibility(View.INVISIBLE);
				arrow_rent.setVisibility(View.INVISIBLE);
				arrow_room.setVisibility(View.INVISIBLE);
				arrow_style.setVisibility(View.INVISIBLE);
				arrow_from.setVisibility(View.INVISIBLE);
				arrow_total.setVisibility(View.INVISIBLE);
				arrow_mianji.setVisibility(View.INVISIBLE);
				arrow_more.setVisibility(View.VISIBLE);
				clickBool[0]=false;
				clickBool[1]=false;
				clickBool[2]=false;
				clickBool[3]=false;
				clickBool[4]=false;
				clickBool[5]=false;
				clickBool[6]=false;
				clickBool[7]=true;
			}
		}
	};
	/**
	 * Tapping the overlay closes whatever panel is open without changing any filter and without
	 * sending a request.
	 */
	View.OnClickListener hide=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			for(int i=0;i<clickBool.length;i++){
				clickBool[i]=false;
			}
			hide_lay.setVisibility(View.GONE);
			text_area.setTextColor(getResources().getColor(R.color.black));
			img_area.setVisibility(View.GONE);
			text_rent.setTextColor(getResources().getColor(R.color.black));
			img_rent.setVisibility(View.GONE);
			text_home.setTextColor(getResources().getColor(R.color.black));
			img_home.setVisibility(View.GONE);
			text_style.setTextColor(getResources().getColor(R.color.black));
			img_style.setVisibility(View.GONE);
			text_from.setTextColor(getResources().getColor(R.color.black));
			img_from.setVisibility(View.GONE);
			text_total.setTextColor(getResources().getColor(R.color.black));
			img_total.setVisibility(View.GONE);
			text_mianji.setTextColor(getResources().getColor(R.color.black));
			img_mianji.setVisibility(View.GONE);
			text_more.setTextColor(getResources().getColor(R.color.black));
			img_more.setVisibility(View.GONE);
		}
	};
	
	/**
	 * Fills the two-column area panel: districts on the left, and on the right the spots of the
	 * district tapped on the left.
	 */
	private void setAreaLeft(){
		relay_more.setVisibility(View.GONE);
		lay_two.setVisibility(View.VISIBLE);
		listView_one.setVisibility(View.GONE);
		// dbManager is only null before initData has run.
		if(dbManager!=null){
			// This local all shadows the result-list field. Row 0 is treated by the click handler
			// as the whole-area entry.
			final List<AreaBean> all=dbManager.findAll(true,leftTitle, areaid);
			if(all!=null&&all.size()!=0){
				final Fangchan_AreaLeftAdapter left=new Fangchan_AreaLeftAdapter(this,all);
				listView_left.setAdapter(left);
				// Starting with "-1" keeps the right column empty until a district is tapped.
				setAreaRight("-1");
				listView_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Row 0 clears both depareaid and spotareaid, resets the tab label to 区域
						// and reloads from page 1.
						if(position==0){
							listClick("","","");
						}else{
							left.setPos(position);
							// depareaid is only set when a right-hand row is picked, so closing
							// the panel before that keeps the area already applied.
							left.notifyDataSetChanged();
							// The tapped row's class_id becomes the district key used to look up
							// the right column.
							setAreaRight(all.get(position).getClass_id());
						}
					}
				});
			}
		}
	}

	/**
	 * The parameter shadows the areaid field, so the areaid sent in the URL is not touched here. It
	 * is the district tapped on the left, which a pick here applies as depareaid.
	 */
	private void setAreaRight(String areaid) {
		// The order of the returned list defines the right column's positions used by the click
		// handler below.
		final List<AreaBean> all=dbManager.findAll(true,"不限", areaid);
		if(all!=null&&all.size()!=0){
			Fangchan_AreaRightAdapter adapter = new  Fangchan_AreaRightAdapter(Fangchan_HouseListActivity.this, all);
			// For "-1" the lookup still runs, but nothing is shown.
			if(areaid.compareTo("-1")==0){
				listView_right.setAdapter(null);
			}else{
				listView_right.setAdapter(adapter);
			}
			// Attached even for "-1"; with no adapter there are no rows to tap.
			listView_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Example: after tapping district id "12" on the left, a spot row with id "34"
					// and name N sets depareaid "12" and spotareaid "34" and puts N on the tab.
					listClick(areaid,all.get(position).getClass_id(),all.get(position).getClass_name());
				}
			});
		}else{
			listView_right.setAdapter(null);
		}
	}
	
	/**
	 * Applies an area pick: the tab label becomes the spot name, or 区域 when the spot id is empty,
	 * the panel closes, and the two area fields are written before a reload. Called with three
	 * empty strings to clear the area filter.
	 */
	private void listClick(String depid,String spotid,String spotname){
		if(!TextUtils.isEmpty(spotid)){
			text_area.setText(spotname);
		}else{
			text_area.setText("区域");
		}
		text_area.setTextColor(getResources().getColor(R.color.black));
		img_area.setVisibility(View.GONE);
		hide_lay.setVisibility(View.GONE);
		clickBool[0]=false;
		// Every pick resets to page 1 before requesting, so setAdapter replaces the list instead
		// of appending to it.
		pageindex=1;
		depareaid=depid;
		spotareaid=spotid;
		initRequest();
	}
	
	/**
	 * The tapped position is itself the price code: 不限 sends "0" and 1000-2000元 sends "2". The
	 * total tab writes the same price field, so the later pick from either tab is what gets sent.
	 */
	private void setPriceList(){
		relay_more.setVisibility(View.GONE);
		lay_two.setVisibility(View.GONE);
		listView_one.setVisibility(View.VISIBLE);
		final String[] pric={"不限","1000元以下","1000-2000元","2000-3000元","3000-5000元","5000-8000元","8000-10000元","10000元以上"};
		// Reuses the left area row layout, with the option text placed in its left_text view.
		listView_one.setAdapter(new ArrayAdapter<String>(this, R.layout.fangchan_adapter_arealeft, R.id.left_text, pric));
		listView_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 puts the tab's placeholder name back instead of showing 不限.
				if(position!=0){
					text_rent.setText(pric[position]);
				}else{
					text_rent.setText("租金");
				}
				price=position+"";
				text_rent.setTextColor(getResources().getColor(R.color.black));
				img_rent.setVisibility(View.GONE);
				hide_lay.setVisibility(View.GONE);
				clickBool[1]=false;
				pageindex=1;
				initRequest();
			}
		});
	}
	
	/**
	 * The position is sent as shi, so 三室 sends "3". The more tab writes shi too, and the later
	 * pick from either place wins.
	 */
	private void setRoomList(){
		relay_more.setVisibility(View.GONE);
		lay_two.setVisibility(View.GONE);
		listView_one.setVisibility(View.VISIBLE);
		final String[] rom={"不限","一室","二室","三室","四室","五室","五室以上"};
		listView_one.setAdapter(new ArrayAdapter<String>(this, R.layout.fangchan_adapter_arealeft, R.id.left_text, rom));
		listView_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(position!=0){
					text_home.setText(rom[position]);
				}else{
					text_home.setText("厅室");
				}
				shi=position+"";
				text_home.setTextColor(getResources().getColor(R.color.black));
				img_home.setVisibility(View.GONE);
				hide_lay.setVisibility(View.GONE);
				clickBool[2]=false;
				pageindex=1;
				initRequest();
			}
		});
	}
	/**
	 * Empty until setTabBar fills it; for listing types outside the commercial group the style
	 * list has no rows.
	 */
	private String[] sty=new String[]{};
	/**
	 * The position within the current sty is sent as shoptype.
	 */
	private void setStyleList(){
		relay_more.setVisibility(View.GONE);
		lay_two.setVisibility(View.GONE);
		listView_one.setVisibility(View.VISIBLE);
		listView_one.setAdapter(new ArrayAdapter<String>(Fangchan_HouseListActivity.this, R.layout.fangchan_adapter_arealeft, R.id.left_text, sty));
		listView_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(position!=0){
					text_style.setText(sty[position]);
				}else{
					text_style.setText("类型");
				}
				shoptype=position+"";
				text_style.setTextColor(getResources().getColor(R.color.black));
				img_style.setVisibility(View.GONE);
				hide_lay.setVisibility(View.GONE);
				clickBool[3]=false;
				pageindex=1;
				initRequest();
			}
		});
	}
	/**
	 * The position is sent as agency: 经纪人 sends "1" and 个人 sends "2". The more tab writes agency
	 * from the same list order.
	 */
	private void setFromList(){
		relay_more.setVisibility(View.GONE);
		lay_two.setVisibility(View.GONE);
		listView_one.setVisibility(View.VISIBLE);
		final String[] frm={"不限","经纪人","个人"};
		listView_one.setAdapter(new ArrayAdapter<String>(Fangchan_HouseListActivity.this, R.layout.fangchan_adapter_arealeft, R.id.left_text, frm));
		listView_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(position!=0){
					text_from.setText(frm[position]);
				}else{
					text_from.setText("来源");
				}
				agency=position+"";
				text_from.setTextColor(getResources().getColor(R.color.black));
				img_from.setVisibility(View.GONE);
				hide_lay.setVisibility(View.GONE);
				clickBool[4]=false;
				pageindex=1;
				initRequest();
			}
		});
	}
	/**
	 * Writes the shared price field: 100-150万 at position 3 sends price "3".
	 */
	private void setTotalList(){
		relay_more.setVisibility(View.GONE);
		lay_two.setVisibility(View.GONE);
		listView_one.setVisibility(View.VISIBLE);
		final String[] frm={"不限","50万以下","50-100万","100-150万","150-200万","200-300万","300-500万","500-1000万","1000万以上"};
		listView_one.setAdapter(new ArrayAdapter<String>(Fangchan_HouseListActivity.this, R.layout.fangchan_adapter_arealeft, R.id.left_text, frm));
		listView_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(position!=0){
					text_total.setText(frm[position]);
				}else{
					text_total.setText("总价");
				}
				price=position+"";
				text_total.setTextColor(getResources().getColor(R.color.black));
				img_total.setVisibility(View.GONE);
				hide_lay.setVisibility(View.GONE);
				clickBool[5]=false;
				pageindex=1;
				initRequest();
			}
		});
	}
	/**
	 * The position is sent as mianji: 90-110㎡ at position 4 sends "4".
	 */
	private void setMianjiList(){
		relay_more.setVisibility(View.GONE);
		lay_two.setVisibility(View.GONE);
		listView_one.setVisibility(View.VISIBLE);
		final String[] frm={"不限","50㎡以下","50-70㎡","79-90㎡","90-110㎡","110-130㎡","130-150㎡","150-200㎡","200-300㎡","300-500㎡","500㎡以上"};
		listView_one.setAdapter(new ArrayAdapter<String>(Fangchan_HouseListActivity.this, R.layout.fangchan_adapter_arealeft, R.id.left_text, frm));
		listView_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if(position!=0){
					text_mianji.setText(frm[position]);
				}else{
					text_mianji.setText("面积");
				}
				mianji=position+"";
				text_mianji.setTextColor(getResources().getColor(R.color.black));
				img_mianji.setVisibility(View.GONE);
				hide_lay.setVisibility(View.GONE);
				clickBool[6]=false;
				pageindex=1;
				initRequest();
			}
		});
	}
	/**
	 * Top-level rows of the more panel: position 0 opens the 厅室 list and position 1 the 来源 list.
	 */
	String[] filter={"厅室","来源"};
	/**
	 * Same entries and order as the home and from tabs, so a position here maps to the same shi or
	 * agency code.
	 */
	String[] tingshi={"不限","一室","二室","三室","四室","五室","五室以上"};
	String[] laiyuan={"不限","经纪人","个人"};
	/**
	 * Current pick text shown for each top-level row, index 0 for 厅室 and 1 for 来源. It starts as 不限
	 * and is kept across openings, so the panel reopens showing earlier picks.
	 */
	String[] unlimit={"不限","不限"};
	/**
	 * Replaced with a new adapter at every level change.
	 */
	Fangchan_HouseMoreAdapter Madapter;
	/**
	 * When flag is true, the top level is shown. flagt picks which option list the second level
	 * shows: true for 厅室, false for 来源. Each opening of the tab starts at the top level.
	 */
	boolean flag=true,flagt=true;
	/**
	 * Builds the two-level more panel: the top level lists 厅室 and 来源, the second level lists the
	 * options for one of them, and btn_filter either applies the picks or returns to the top
	 * level.
	 */
	private void setMoreList(){
		relay_more.setVisibility(View.VISIBLE);
		lay_two.setVisibility(View.GONE);
		listView_one.setVisibility(View.GONE);
		flag=true;
		btn_filter.setText("筛选");
		btn_filter.setTextColor(getResources().getColor(R.color.white));
		Madapter=new Fangchan_HouseMoreAdapter(Fangchan_HouseListActivity.this, filter);
		Madapter.setFlag(flag);
		Madapter.setUnlimited(unlimit);
		listView_more.setAdapter(Madapter);
		listView_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A top-level tap switches to the second level, and flagt records which of the two
				// lists is shown so the next tap knows which field to write.
				if(flag){//筛选选中厅室和来源时
					if(position==0){//厅室
						flagt=true;
						Madapter=new Fangchan_HouseMoreAdapter(Fangchan_HouseListActivity.this, tingshi);
					}else if(position==1){//来源
						flagt=false;
						Madapter=new Fangchan_HouseMoreAdapter(Fangchan_HouseListActivity.this, laiyuan);
					}
					btn_filter.setText("返回");
					btn_filter.setTextColor(getResources().getColor(R.color.black));
					flag=false;
					Madapter.setFlag(flag);
					Madapter.setUnlimited(unlimit);
					listView_more.setAdapter(Madapter);
				}else{//筛选选中具体的数量时
					if(flagt){//厅室数目选择
						// Example: tapping 三室 at position 3 sets unlimit[0] to 三室 and shi to "3",
						// and the top level then shows 三室 beside 厅室.
						unlimit[0]=tingshi[position];
						shi=position+"";
					}else{//来源选择
						unlimit[1]=laiyuan[position];
						agency=position+"";
					}
					btn_filter.setText("筛选");
					btn_filter.setTextColor(getResources().getColor(R.color.white));
					flag=true;
					Madapter=new Fangchan_HouseMoreAdapter(Fangchan_HouseListActivity.this, filter);
					Madapter.setFlag(flag);
					Madapter.setUnlimited(unlimit);
					listView_more.setAdapter(Madapter);
				}
			}
		});
		// Replaced on each opening, so it always reads the current flag.
		btn_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At the top level the button applies: it closes the panel and reloads from page 1
				// with every field, including those set in this panel.
				if(flag){
					clickBool[7]=false;
					text_more.setTextColor(getResources().getColor(R.color.black));
					img_more.setVisibility(View.GONE);
					hide_lay.setVisibility(View.GONE);
					pageindex=1;
					initRequest();
				}else{
					btn_filter.setText("筛选");
					btn_filter.setTextColor(getResources().getColor(R.color.white));
					flag=true;
					Madapter=new Fangchan_HouseMoreAdapter(Fangchan_HouseListActivity.this, filter);
					Madapter.setFlag(flag);
					Madapter.setUnlimited(unlimit);
					listView_more.setAdapter(Madapter);
				}
			}
		});
	}
	
	/**
	 * The position indexes the field all directly, which holds while the list has no header rows.
	 * The detail screen receives the row's house id, the title 详情 and Flag as style.
	 */
	AdapterView.OnItemClickListener list=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent(Fangchan_HouseListActivity.this, Fangchan_HouseDetailActivity.class);
			intent.putExtra("id", all.get(position).getHouseid());
			intent.putExtra("title", "详情");
			intent.putExtra("style", Flag);
			startActivity(intent);
		}
	};
}
