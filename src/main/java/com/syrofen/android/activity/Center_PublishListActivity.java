/*
 * Lists publish categories fetched from a server and opens a publish form for the tapped one,
 * sending the user to log in first when needed. initRequest loads JSON on a worker thread into
 * all, and the handler fills the list on the main thread. curent remembers what was tapped before
 * login: -1 for the my-publish button, otherwise the list position. onActivityResult replays that
 * tap when login returns 500.
 */
package com.syrofen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrofen.R;
import com.syrofen.android.adapter.Center_PublishListAdapter;
import com.syrofen.android.bean.Center_PublishListBean;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.MyHttpClient;
import com.syrofen.android.tools.ActivityTool_Center;
import com.syrofen.android.view.TabsBar_Center;
import com.syrofen.mango.android.activity.Mango_LoginActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;

public class Center_PublishListActivity extends Center_SyrofenBaseActivity {
	private ListView listView;
	private Button btn_myp;
	private LinkedList<Center_PublishListBean> all;
	private int curent = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_publishlist);
		// Marks tab 4 as current in the bottom bar.
		TabsBar_Center.setNavBar(4,this);
		ActivityTool_Center.getActivityManager().setBottomActivities(
				Center_PublishListActivity.class);
		initView();
		initClickListener();
		initRequest();
	}

	private void initView() {
		listView=(ListView)findViewById(R.id.listView);
		btn_myp=(Button)findViewById(R.id.btn_myp);
	}

	private void initClickListener() {
		btn_myp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isLogin = LoginHandler.getInstance(Center_PublishListActivity.this).isLogin();
				if (isLogin) {
					startActivity(new Intent(Center_PublishListActivity.this, Center_MyPublishActivity.class));
				} else {
					curent = -1;
					startActivityForResult(new Intent(Center_PublishListActivity.this,Mango_LoginActivity.class), 133);
				}
			}
		});
		
listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean isLogin = LoginHandler.getInstance(Center_PublishListActivity.this).isLogin();
				if (isLogin) {
					// Taps before the categories have loaded do nothing.
					if (all!=null&&all.size()!=0) {
						// Category value "7" opens the recruit form, any other the general form;
						// the tapped bean goes along as the "bean" extra.
						if ("7".equals(all.get(position).getValue())) {
							startActivity(new Intent(Center_PublishListActivity.this, Center_PublishMsgRecruitActivity.class).putExtra("bean", all.get(position)));
						}else {
							startActivity(new Intent(Center_PublishListActivity.this, Center_PublishMsgActivity.class).putExtra("bean", all.get(position)));
						}
					}
				} else {
					curent = position;
					startActivityForResult(new Intent(Center_PublishListActivity.this,Mango_LoginActivity.class), 133);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Logged in (500): go on with what was tapped before the log-in screen.
		if (requestCode == 133 && resultCode == 500) {
			if (curent == -1) {
				btn_myp.performClick();
			} else {
				// Replays the item tap; the listener checks login again and, now logged in, opens
				// the form. The null view is fine because the listener does not read it.
				listView.performItemClick(null, curent, curent);
			}
		}
	}
	
	private void initRequest(){
		showLoadingDialog("请稍后...");
		Log.e("TAG", "http://m.app.example/app_api/GetCategory.aspx==");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Posts an empty parameter map; a null or empty reply is handled as failure
					// (what 0).
					String json =MyHttpClient.getPost(Center_PublishListActivity.this, "http://m.app.example/app_api/GetCategory.aspx",new HashMap<String, String>());
					Log.e("TAG", json+"==");
					if (json == null || json.length() == 0) {
						handler.sendEmptyMessage(0);
						return;
					}
					Gson gson = new Gson();
					// The TypeToken keeps the element type so Gson builds Center_PublishListBean
					// objects rather than maps.
					Type type = new TypeToken<LinkedList<Center_PublishListBean>>() {
					}.getType();
					LinkedList<Center_PublishListBean> categories = gson.fromJson(json, type);
					if (categories != null && categories.size() > 0) {
						// Written on the worker thread and read in the handler only after what 1
						// is posted.
						all = categories;
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	/**
	 * Both outcomes close the loading dialog; only what 1 fills the list.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				dismissLoadingDialog();
				if (all!=null&&all.size()!=0) {
					setadapter(all);
				}
			}else if (msg.what==0) {
				dismissLoadingDialog();
			}
		};
	};
	
	private void setadapter(LinkedList<Center_PublishListBean> categories){
		Center_PublishListAdapter adapter=new Center_PublishListAdapter(this, categories);
		listView.setAdapter(adapter);
	}
}
