/*
 * Shows the first level of categories for one channel as a grid and opens the next screen for a
 * tapped category. onCreate must find the views, turn pagerTag into a URL and title, then request,
 * in that order, because initData writes txt_title and sets the url that initRequest uses. The
 * response is parsed with Gson and its rows fill an ArrayAdapter.
 */
package com.syrofen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.bean.Center_ClassInfoBean;
import com.syrofen.android.http.GetResponse;

import org.json.JSONObject;

/**
 * 分类信息的一级列表, pagerTag为5表示招聘
 */
public class Center_ClassInfoActivity extends Center_SyrofenBaseActivity {

	private Button btn_back;
	private TextView txt_title;
	private GridView gridView;
	
	private String chanelid = "";
	private int PagerTag = -1;// 1 买卖 2 服务 3机构培训 4交友 5招聘
	/**
	 * Stays this placeholder when pagerTag is not 1 to 5, and the title is then left unset.
	 */
	private String url = "http://www.xxx.com";// 要请求的url

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_classinfo);
		
		initView();
		initClickListener();
		initData();
		initRequest();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		gridView = (GridView) findViewById(R.id.gridView);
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

		int pagerTag = getIntent().getIntExtra("pagerTag", -1);// 1 买卖 2 服务 3机构培训
																// 4交友 5招聘
		PagerTag = pagerTag;
		
		// Tags 1 to 3 share one type-list endpoint and differ only in chanelid; tags 4 and 5 use
		// their own endpoints with no chanelid.
		switch (pagerTag) {
		case 1:
			chanelid = "5";
			url = "http://m.classifieds.example/chushou/app_api/GetTypeList.aspx?chanelid=" + chanelid;
			txt_title.setText(getResources().getString(R.string.center_home_maimai));
			break;
		case 2:
			chanelid = "47"; 
			url = "http://m.classifieds.example/chushou/app_api/GetTypeList.aspx?chanelid=" + chanelid;
			txt_title.setText(getResources().getString(R.string.center_home_fuwu));
			break;
		case 3:
			chanelid = "34";
			url = "http://m.classifieds.example/chushou/app_api/GetTypeList.aspx?chanelid=" + chanelid;
			txt_title.setText(getResources().getString(R.string.center_home_jiaoyu));
			break;
		case 4:
			
			url = "http://m.classifieds.example/shequhuodong/app_api/GetJiaoyouType.aspx?";
			txt_title.setText(getResources().getString(R.string.center_home_tab_jiaoyou));
			break;
		case 5:
			
			url = "http://m.classifieds.example/zhaopin/app_api/GetType.aspx";
			txt_title.setText(getResources().getString(R.string.center_home_tab_zhaopin));
			break;
		}
	}

	private void initRequest() {
		getRequest(url, new GetResponse() {

			@Override
			public void handleResponse(JSONObject response) {
				
				// A null or empty response, or a null bean, leaves the grid empty.
				if (response==null||response.length()==0) {
					
				}else {
					Gson gson = new Gson();
					Center_ClassInfoBean bean = gson.fromJson(response.toString(), Center_ClassInfoBean.class);
					if(bean==null){
						
					}else {
						setAdapter(bean.getRows());
					}
				}
			}
		});
	}

	private void setAdapter(final Center_ClassInfoBean.Rows[] row) {
		if (row == null || row.length == 0) {
			
		}else {
			// ArrayAdapter fills R.id.text in each cell from each row's toString(), so that method
			// decides the label shown.
			ArrayAdapter<Center_ClassInfoBean.Rows> adapter = new ArrayAdapter<Center_ClassInfoBean.Rows>(this,
					R.layout.center_adapter_classinfo, R.id.text, row);
			gridView.setAdapter(adapter);
			
			// The extras txt, category and pagerTag match what Center_ClassDetailActivity reads;
			// tag 5 goes to the recruitment screen instead, since Center_ClassDetailActivity
			// builds URLs only for tags 1 to 4.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(PagerTag==5){// 求职招聘没有二级
						
						startActivity(new Intent(Center_ClassInfoActivity.this,
								Center_RecruitmentActivity.class).putExtra("txt", row[position].getClassname()).putExtra(
										"category", row[position].getClassid()).putExtra("pagerTag", PagerTag));
					}else {
						startActivity(new Intent(Center_ClassInfoActivity.this,
								Center_ClassDetailActivity.class).putExtra("txt", row[position].getClassname()).putExtra(
										"category", row[position].getClassid()).putExtra("pagerTag", PagerTag));
					}
				}
			});
		}
		
	}

}
