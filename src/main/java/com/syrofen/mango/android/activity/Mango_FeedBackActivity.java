/*
 * Collects a feedback text and a phone number, checks that both are filled, and sends them as
 * query parameters of one GET request through the base activity's getRequest. Clicking send first
 * hides the soft keyboard, then sendRequest checks the content before the phone and shows an error
 * dialog for the first empty field. The reply is parsed with Gson into Mango_PublicBean: issuccess
 * equal to "1" shows a toast and closes the screen, and any other value shows the server's Msg.
 */
package com.syrofen.mango.android.activity;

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
import com.syrofen.mango.android.bean.Mango_PublicBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 类描述：意见反馈（内容与联系电话都必填）
 */
public class Mango_FeedBackActivity extends Mango_SyroFenMangoBaseActivity
		implements View.OnClickListener {
	private Button btn_back, btn_send;
	private EditText edit_content, edit_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_feedback);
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
		// TextUtils.isEmpty rejects only null or zero length, so text made only of spaces passes
		// and is sent.
		if (TextUtils.isEmpty(content)) {
			Tools.showErrorDialog(this,
					getResources().getString(R.string.mango_text_empty_feedcon));
		} else if (TextUtils.isEmpty(phone)) {
			Tools.showErrorDialog(this,
					getResources().getString(R.string.mango_text_empty_feedphone));
		} else {
			// Both values go through encodeParam, so characters such as & or = in the feedback
			// cannot split the query, and a space becomes +.
			String url = "http://api.example/app_api/HousingAppTip.aspx?mobile="
					+ encodeParam(phone) + "&tip=" + encodeParam(content) + "&cid=77";
			getRequest(url, new GetResponse() {

				@Override
				public void handleResponse(JSONObject response) {
					// A null or empty reply is dropped with no message, and the screen stays open.
					if (null != response && response.toString().length() > 0) {
						Gson gson = new Gson();
						Mango_PublicBean bean = gson.fromJson(
								response.toString(), Mango_PublicBean.class);
						if (bean.getIssuccess() != null
								&& bean.getIssuccess().equals("1")) {
							Toast.makeText(Mango_FeedBackActivity.this, "发送成功",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Tools.showErrorDialog(Mango_FeedBackActivity.this,
									bean.getMsg());
						}
					}
				}
			});
		}
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the wrapped exception is not
	 * expected in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
