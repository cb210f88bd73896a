/*
 * Lists records fetched from a remote endpoint once the screen is created. initRequest sends a GET
 * through the base activity's getRequest and parses the JSON reply with Gson into a
 * Mango_ActiveRecordBean. setAdapter then either fills the list or shows the empty-state text. The
 * back button is the only click handled.
 */
package com.syrofen.mango.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.mango.android.adapter.Mango_ActiveRecordAdapter;
import com.syrofen.mango.android.bean.Mango_ActiveRecordBean;

import org.json.JSONObject;

/**
 * 活动记录
 */
public class Mango_ActiveRecordActivity  extends Mango_SyroFenMangoBaseActivity implements View.OnClickListener{
	
	private Button btn_back;
	private ListView listView;
	private TextView nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_active_record);
		initView();
		initClickListener();
		// Runs after initView, because the response callback writes to listView and nodata.
		initRequest();		
	}

	private void initView(){
		btn_back = (Button)findViewById(R.id.btn_back);
		listView = (ListView)findViewById(R.id.listView);
		nodata = (TextView)findViewById(R.id.nodata);
	}

	private void initClickListener() {
		btn_back.setOnClickListener(this);
	}
	
	private void initRequest(){
		String url = "http://rewards.example/app_api/Ws_Appapi_AdvertiseLog.aspx";
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				// A null or empty reply is dropped without any feedback. A parsed reply whose
				// issuccess is not exactly "1", null included, shows the error dialog.
				if(response!=null && response.toString().length()>0){
					Gson  gson = new Gson();
					Mango_ActiveRecordBean bean = gson.fromJson(response.toString(), Mango_ActiveRecordBean.class);
					if(bean.getIssuccess()!=null && bean.getIssuccess().equals("1")){
						setAdapter(bean);
					}else{
						Tools.showErrorDialog(Mango_ActiveRecordActivity.this, getResources().getString(R.string.mango_empty_url));
					}
				}
			}
		});
	}
	
	private void setAdapter(Mango_ActiveRecordBean bean){
		// Null and empty row lists both lead to the empty-state text, and in that case the list
		// gets no adapter.
		if(bean.getRows()!=null && bean.getRows().size()>0){
			Mango_ActiveRecordAdapter adapter = new Mango_ActiveRecordAdapter(this, bean.getRows());
			listView.setAdapter(adapter);
		}else{
			nodata.setVisibility(View.VISIBLE);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

}
