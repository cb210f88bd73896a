/*
 * Shows a paged, two-column list of prizes for one of four categories, loaded from a JSON
 * endpoint. pageindex, CategoryID and the footer-refresh state are shared by every entry point. A
 * header pull or a category tab resets to page 1 and reopens the footer, while a footer pull
 * advances the page, and all of them then call initRequest. The request callback parses the
 * response and passes successful results to setAdapter. setAdapter replaces the list on page 1,
 * adding the header view once, or appends to it otherwise, and closes the footer when the server
 * reports isend "1". getTrueData turns the flat prize list into rows of left/right pairs.
 */
package com.syrofen.mango.android.activity;

import android.content.res.Resources.NotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syrofen.R;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.ActivityTool_Mango;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.PullToRefreshView;
import com.syrofen.android.view.PullToRefreshView.OnFooterRefreshListener;
import com.syrofen.android.view.PullToRefreshView.OnHeaderRefreshListener;
import com.syrofen.android.view.TabsBar_Mango;
import com.syrofen.mango.android.adapter.Mango_SyrofenMangoAdapter;
import com.syrofen.mango.android.bean.Mango_SyroFenMangoArray;
import com.syrofen.mango.android.bean.Mango_SyroFenMangoBean;
import com.syrofen.mango.android.bean.Mango_SyroFenMangoBean.Prize;

import java.util.ArrayList;

import org.json.JSONObject;

public class Mango_LotteryCenterActivity extends Mango_SyroFenMangoBaseActivity implements OnClickListener,OnHeaderRefreshListener, OnFooterRefreshListener{

	private PullToRefreshView pullRefresh;  //刷新
	private ListView listView;	
	private Button btn_home_getMango;
	
	/**
	 * Inflated once in initView. It is added to the list only on the first page-1 load, which is
	 * tracked by alredayHavaHearder, because adding it again would repeat it.
	 */
	private View Hearder; //头部
	private TextView textview_fashion; //时尚
	private TextView textview_numeral; //数码
	private TextView textview_home_furnishing; //家居
	private TextView textview_cosmetics; //化妆品
	
	/**
	 * 1-based page number. It is sent with every request and decides in setAdapter whether to
	 * replace or append.
	 */
	private int pageindex = 1;
	private int pagesize = 20;
	
	private Mango_SyrofenMangoAdapter adapter;
	private ArrayList<Mango_SyroFenMangoArray> arrayList;
	
	/**
	 * Uses the same numbering as setTab, so one value drives both the highlighted tab and the
	 * CategoryID query parameter.
	 */
	private int CategoryID = 0;  //默认时尚馆分类=0  数码馆1,家居馆2,美妆馆4
	private boolean alredayHavaHearder = false;
	/**
	 * Starts empty, so the first header completion shows the hint with no time. Each response then
	 * stores the current formatted time, and the next completion displays it. The label therefore
	 * always shows the time of the previous refresh.
	 */
	private String refreshTime = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_lotterycenter);
		ActivityTool_Mango.getActivityManager().setBottomActivities(Mango_LotteryCenterActivity.class);
		TabsBar_Mango.setNavBar(3, this);
		initView();
		initClickListener();
		pullRefresh.openHeadRefresh();
		pullRefresh.openFootRefresh();
		
		// Highlights the first tab to match the default CategoryID of 0 before the first load.
		setTab(0);
		
		initRequest();
	}
	
	private void initView(){
		pullRefresh = (PullToRefreshView) findViewById(R.id.pull_refresh);
		btn_home_getMango = (Button) findViewById(R.id.btn_home_getMango);
		listView = (ListView) findViewById(R.id.listView);
		
		Hearder = LayoutInflater.from(this).inflate(R.layout.mango_view_header_lotterycenter, null);
		textview_fashion = (TextView) Hearder.findViewById(R.id.textview_fashion);
		textview_numeral = (TextView) Hearder.findViewById(R.id.textview_numeral);
		textview_home_furnishing = (TextView) Hearder.findViewById(R.id.textview_home_furnishing);
		textview_cosmetics = (TextView) Hearder.findViewById(R.id.textview_cosmetics);
	}
	
	private void initClickListener(){
		pullRefresh.setOnHeaderRefreshListener(this);
		pullRefresh.setOnFooterRefreshListener(this);
		
		textview_fashion.setOnClickListener(this);
		textview_numeral.setOnClickListener(this);
		textview_home_furnishing.setOnClickListener(this);
		textview_cosmetics.setOnClickListener(this);
		btn_home_getMango.setOnClickListener(this);
	}
	
	private void initRequest(){
		String url = "http://prizes.portal.example/app_api/Ws_App_Api.aspx?pageindex="+pageindex+"&pagesize="+pagesize+"&CategoryID="+CategoryID;
		getRequest(url, new GetResponse() {
			
			@Override
			public void handleResponse(JSONObject response) {
				// Both indicators are completed whichever pull started the request, so the active
				// one always stops, even on failure.
				pullRefresh.onFooterRefreshComplete();
				pullRefresh.onHeaderRefreshComplete(getResources().getString(R.string.mango_updateTimeHint) + refreshTime);
				refreshTime = Tools.formatRefreshTime();
				if(response == null){
					// Undoes the increment from onFooterRefresh so the failed page is asked for
					// again. For example, a failed request for page 3 sets pageindex back to 2,
					// and the next pull up requests 3 again.
					pageindex --;// 这一页没有取到，下次上拉重取
				}
				if(response != null && response.toString().length() > 0){
					try {
						Gson gson = new Gson();
						Mango_SyroFenMangoBean jmb = gson.fromJson(response.toString(), Mango_SyroFenMangoBean.class);
						// Only issuccess "1" reaches setAdapter. Other values show an error, and
						// parse failures are only logged, which leaves the current list untouched.
						if(jmb.getIssuccess() != null && jmb.getIssuccess().equals("1")){
							setAdapter(jmb);
						} else{
							Tools.showErrorDialog(Mango_LotteryCenterActivity.this, getResources().getString(R.string.mango_empty_url));
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (NotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// The pull handlers clear this base-class flag just before calling initRequest. It is set
		// back to true after every request is issued, so the first load and tab switches run with
		// it true.
		displayLoading = true;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		displayLoading = false;
		// The next page is appended rather than replaced, because setAdapter sees pageindex > 1.
		pageindex ++;
		initRequest();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		displayLoading = false;
		pageindex = 1;
		// Reopened because an earlier isend "1" may have closed it.
		pullRefresh.openFootRefresh();
		initRequest();
	}
	
	private void setAdapter(Mango_SyroFenMangoBean bean){
		// 空分类的第一页也要替换列表（并加上分类头部），否则仍显示上一个分类的奖品
		if(bean.getRows() != null && (bean.getRows().size() != 0 || pageindex == 1)){
			if(pageindex == 1){
				arrayList = getTrueData(bean.getRows());
				// Each page-1 load builds a fresh list and adapter, so later appends go to this
				// new arrayList.
				adapter = new Mango_SyrofenMangoAdapter(this, arrayList);
				if(!alredayHavaHearder){
					listView.addHeaderView(Hearder);
				}
				listView.setAdapter(adapter);
			} else{
				arrayList.addAll(getTrueData(bean.getRows()));
				adapter.notifyDataSetChanged();
			}
			// The footer closes only when isend is "1". Otherwise it keeps whatever state it had.
			if(bean != null && !TextUtils.isEmpty(bean.getIsend())){
				if(bean.getIsend().equals("1")){
					pullRefresh.closeFootRefresh();
				}
			}
			
			alredayHavaHearder = true;
		}
	}
	
	// 每两个奖品组成一行（左、右），奇数个时右侧补空
	private ArrayList<Mango_SyroFenMangoArray> getTrueData(ArrayList<Prize> list){
		// Builds one row per even index. For 5 prizes, i = 0, 2 and 4 give 3 rows, and the last
		// row's right side is blank filler. An empty list returns an empty result. Only has, big
		// picture, id, name and price are copied into the new Prize objects.
		ArrayList<Mango_SyroFenMangoArray> all = new ArrayList<Mango_SyroFenMangoArray>();
		
		for (int i = 0; i < list.size(); i++) {
			if (i % 2 == 0) {
				Mango_SyroFenMangoArray Tb = new Mango_SyroFenMangoArray();
				Prize left = new Prize();
				left.setHas(list.get(i).getHas());
				left.setPrizeBigPic(list.get(i).getPrizeBigPic());
				left.setPrizeID(list.get(i).getPrizeID());
				left.setPrizeName(list.get(i).getPrizeName());
				left.setPrizePrice(list.get(i).getPrizePrice());
				Tb.setLeft(left);

				// True whenever an odd-indexed partner exists, which is false only for the last
				// prize of an odd-length list.
				if (i < list.size() - 1) {
					Prize right = new Prize();
					right.setHas(list.get(i + 1).getHas());
					right.setPrizeBigPic(list.get(i + 1).getPrizeBigPic());
					right.setPrizeID(list.get(i + 1).getPrizeID());
					right.setPrizeName(list.get(i + 1).getPrizeName());
					right.setPrizePrice(list.get(i + 1).getPrizePrice());
					Tb.setRight(right);
				} else {
					// The filler right cell gets empty strings in every copied field instead of
					// being left unset.
					Prize right = new Prize();
					right.setHas("");
					right.setPrizeBigPic("");
					right.setPrizeID("");
					right.setPrizeName("");
					right.setPrizePrice("");
					Tb.setRight(right);
				}
				all.add(Tb);
			}
		}
		
		return all;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home_getMango:
			// Calls exit on the activity manager and then finishes this screen itself.
			ActivityTool_Mango.getActivityManager().exit();
			this.finish();
			break;
			
		case R.id.textview_fashion: //时尚
			// Tapping the already selected category does nothing. A different category updates the
			// highlight, resets to page 1, reopens the footer and reloads, and the list is
			// replaced when that page-1 response arrives.
			if(CategoryID != 0 ){
				setTab(0);
				CategoryID = 0;
				pageindex = 1;
				pullRefresh.openFootRefresh();
				initRequest();
			}
			break;
			
		case R.id.textview_numeral: //数码
			if(CategoryID != 1 ){
				setTab(1);
				CategoryID = 1;
				pageindex = 1;
				pullRefresh.openFootRefresh();
				initRequest();
			}
			break;
			
		case R.id.textview_home_furnishing: //家居
			if(CategoryID != 2 ){
				setTab(2);
				CategoryID = 2;
				pageindex = 1;
				pullRefresh.openFootRefresh();
				initRequest();
			}
			break;
			
		case R.id.textview_cosmetics: //化妆品
			if(CategoryID != 4 ){
				setTab(4);
				CategoryID = 4;
				pageindex = 1;
				pullRefresh.openFootRefresh();
				initRequest();
			}
			break;

		default:
			break;
		}
	}

	
	/**
	 * Expects the CategoryID numbering (0, 1, 2, 4). It gives the chosen tab the current
	 * background with white text and resets the other three to the plain background with black
	 * text. Any other value changes nothing.
	 */
	private void setTab(int i){
		switch (i) {
		case 0: //时尚
			textview_fashion.setBackgroundResource(R.drawable.mango_duijiang_btn_current);
			textview_fashion.setTextColor(getResources().getColor(R.color.white));
			
			textview_numeral.setBackgroundResource(R.drawable.mango_duijiang_btn);
			textview_numeral.setTextColor(getResources().getColor(R.color.black));
			
			textview_home_furnishing.setBackgroundResource(R.drawable.mango_duijiang_btn);
			textview_home_furnishing.setTextColor(getResources().getColor(R.color.black));
			
			textview_cosmetics.setBackgroundResource(R.drawable.mango_duijiang_btn);
			textview_cosmetics.setTextColor(getResources().getColor(R.color.black));
			break;
			
		case 1: //数码
			textview_fashion.setBackgroundResource(R.drawable.mango_duijiang_btn);
			textview_fashion.setTextColor(getResources().getColor(R.color.black));
			
			textview_numeral.setBackgroundResource(R.drawable.mango_duijiang_btn_current);
			textview_numeral.setTextColor(getResources().getColor(R.color.white));
			
			textview_home_furnishing.setBackgroundResource(R.drawable.mango_duijiang_btn);
			textview_home_furnishing.setTextColor(getResources().getColor(R.color.black));
			
			textview_cosmetics.setBackgroundResource(R.drawable.mango_duijiang_btn);
			textview_cosmetics.setTextColor(getResources().getColor(R.color.black));
			
			break;
		
		case 2: //家居
			textview_fashion.setBackgroundResource(R.drawable.mango_duijiang_btn);
			textview_fashion.setTextColor(getResources().getColor(R.color.black));
			
			textview_numeral.setBackgroundResource(R.drawable.mango_duijiang_btn);
			textview_numeral.setTextColor(getResources().getColor(R.color.black));
			
			textview_home_furnishing.setBackgroundResource(R.drawable.mango_duijiang_btn_current);
			textview_home_furnishing.setTextColor(getResources().getColor(R.color.white));
			
			textview_cosmetics.setBackgroundResource(R.drawable.mango_duijiang_btn);
			textview_cosmetics.setTextColor(getResources().getColor(R.color.black));
			break;
			
		case 4: //化妆品
			textview_fashion.setBackgroundResource(R.drawable.mango_duijiang_btn);
			textview_fashion.setTextColor(getResources().getColor(R.color.black));
			
			textview_numeral.setBackgroundResource(R.drawable.mango_duijiang_btn);
			textview_numeral.setTextColor(getResources().getColor(R.color.black));
			
			textview_home_furnishing.setBackgroundResource(R.drawable.mango_duijiang_btn);
			textview_home_furnishing.setTextColor(getResources().getColor(R.color.black));
			
			textview_cosmetics.setBackgroundResource(R.drawable.mango_duijiang_btn_current);
			textview_cosmetics.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}
}
