/*
 * Collects feedback text and a phone number and sends both to a feedback service in a GET request.
 * Pressing send hides the keyboard and checks that both fields are filled, content first. It then
 * builds the query from URL-encoded values. A reply whose issuccess is "1" shows a toast and
 * closes the screen, and any other reply shows the server's message. Back closes the screen
 * without sending.
 */
package com.syrofen.chaogou.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.chaogou.android.bean.Chaogou_GeneralBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Chaogou_FeedBackActivity extends Chaogou_SyrofenChaogouBaseActivity
		implements View.OnClickListener {

	private Button btn_back, btn_send;
	private EditText edit_content, edit_phone;
	/**
	 * These hold the values of the last send attempt that passed validation.
	 */
	private String mobile,tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaogou_activity_feedback);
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
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_send:
			Tools.hideSoftKeyboard(this, btn_send);
			sendRequest();
			break;
		default:
			break;
		}
	}

	private void sendRequest() {
		String content = edit_content.getText().toString();
		String phone = edit_phone.getText().toString();
		// Content is checked before phone, so a form with both fields empty shows only the content
		// message.
		if (TextUtils.isEmpty(content)) {
			Tools.showErrorDialog(Chaogou_FeedBackActivity.this,
					getResources().getString(R.string.chaogou_text_empty_feedcon));
		} else if(TextUtils.isEmpty(phone)){
			Tools.showErrorDialog(Chaogou_FeedBackActivity.this,
					getResources().getString(R.string.chaogou_text_empty_feedphone));
		}else{
			
			mobile=phone;
			tip=content;
			
			// Both values are URL-encoded so that spaces, '&' or Chinese text cannot break the
			// query. For example, "a&b" becomes "a%26b".
			String url = "http://housing.shop.example/app_api/HousingAppTip.aspx?mobile="
					+ encodeParam(mobile) + "&tip=" + encodeParam(tip) + "&cid=77";
			getRequest(url, new GetResponse() {
				
				@Override
				public void handleResponse(JSONObject response) {
					if (null != response && response.toString().length() > 0) {
						Gson gson = new Gson();
						Chaogou_GeneralBean bean = gson.fromJson(
								response.toString(), Chaogou_GeneralBean.class);
						if (bean.getIssuccess() != null
								&& bean.getIssuccess().equals("1")) {
							Toast.makeText(Chaogou_FeedBackActivity.this, "发送成功", Toast.LENGTH_SHORT)
									.show();
							finish();
						} else {
							Tools.showErrorDialog(Chaogou_FeedBackActivity.this,
									bean.getMsg());
						}
					}
				}
			});

		}
	}

	private static String encodeParam(String value) {
		try {
			// Every Java platform must support UTF-8, so the catch is not expected to run. It
			// rethrows unchecked so callers need no throws clause.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
