/*
 * Collects feedback text and a phone number, checks that both are non-empty, and sends them as an
 * encoded GET query through the base getRequest. Gson parses the JSON reply into a ResponseBean.
 * If issuccess equals "1", a success toast is shown and the screen closes; otherwise the server's
 * msg is shown in an error dialog.
 */
package com.syrofen.fangchan.android.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.http.ResponseBean;
import com.syrofen.android.http.ResponseListener;
import com.syrofen.android.tools.Tools;

/**
 * 意见反馈
 * 
 * @use 意见反馈
 */
public class Fangchan_FeedBackActivity extends Fangchan_BaseActivity implements View.OnClickListener{
	private Button btn_back;
	private EditText edit_content;
	private EditText edit_phone;
	private Button btn_send;
	private String mobile;
	private String tip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_feedback);
		
		initView();
		initClickListener();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_send = (Button) findViewById(R.id.btn_send);
		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
	}
	
	private void initClickListener() {
		btn_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_back://返回
			finish();
			break;
		case R.id.btn_send://发送
			// Hides the soft keyboard before validating or sending.
			Tools.hideSoftKeyboard(this, btn_send);
			sendRequest();
			break;
		}
	}
	
	/**
	 * 发送请求
	 */
	private void sendRequest() {
		String content = edit_content.getText().toString();
		String phone = edit_phone.getText().toString();
		
		// Content is checked before phone, so when both are empty only the content message
		// appears.
		if(TextUtils.isEmpty(content)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.fangchan_empty_feedcon));
		} else if(TextUtils.isEmpty(phone)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.fangchan_empty_feedphone));
		} else {
			// mobile and tip keep the values last submitted.
			mobile = phone;
			tip = content;
			// 参数需编码，避免用户输入破坏查询串
			String url = "http://housing.example/app_api/HousingAppTip.aspx?mobile=" + Uri.encode(mobile)
					+ "&tip=" + Uri.encode(tip) + "&cid=77";
			getRequest(url, new ResponseListener() {
				
				@Override
				public void handleResponse(String response) {
					Gson gson = new Gson();
					ResponseBean bean = gson.fromJson(response.toString(), ResponseBean.class);
					// A missing issuccess counts as failure. The null check stops equals from
					// throwing.
					if(bean.getIssuccess() != null && bean.getIssuccess().equals("1")) {
						Toast.makeText(Fangchan_FeedBackActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
						finish();
					}  else {
						Tools.showErrorDialog(Fangchan_FeedBackActivity.this, bean.getMsg());
					}
				 }
			});
		}
	}

}
