/*
 * Shows one article's HTML in a WebView. It reads id and tag from the intent, picks the beauty
 * detail URL when tag is 1 and the news detail URL otherwise, parses the reply into
 * Xinwen_XinwenDetailBean, resizes one thumbnail query pattern, and loads the HTML. onCreate calls
 * initData before initRequest because the URL is built from id and tag.
 */
package com.syrofen.xinwen.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenBaseActivity;
import com.syrofen.android.http.GetResponse;
import com.syrofen.xinwen.android.bean.Xinwen_XinwenDetailBean;

import org.json.JSONObject;

public class Xinwen_XinwenDetailActivity extends Center_SyrofenBaseActivity {
	private Button btn_back;
	private WebView webView;
	/**
	 * Stays empty when the extra is missing or empty, and the URL then ends in "id=".
	 */
	private String id = "";
	/**
	 * -1 when no tag extra is given, which selects the news URL.
	 */
	private int tag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xinwen_activity_xinwendetail);
		initView();
		initClickListener();
		initData();
		initRequest();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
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
		String str = getIntent().getStringExtra("id");
		if (!TextUtils.isEmpty(str)) {
			id = str;
		}
		tag = getIntent().getIntExtra("tag", -1);
	}

	private void initRequest() {
		String url = null;
		if (tag == 1) {
			url = "http://m.portal.example/beauty/app_api/GetbeautyDetalById.aspx?id=" + id;
		} else {
			url = "http://m.portal.example/news/app_api/GetNewsDetalById.aspx?id=" + id;
		}
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				if (response == null || response.length() <= 0)
					return;
				Gson gson = new Gson();
				Xinwen_XinwenDetailBean bean = gson.fromJson(
						response.toString(), Xinwen_XinwenDetailBean.class);
				if (bean == null || bean.getNewsContent() == null)
					return;
				String htm = bean.getNewsContent();
				// replace swaps every occurrence of the pattern; the contains check only skips
				// that work when the pattern is absent.
				if (htm.contains("?w=120&h=125")) {
					htm = htm.replace("?w=120&h=125", "?w=300&h=200");
				}
				Log.e("TAG", htm + "==");
				// Loads the text as UTF-8 HTML with about:blank as the base URL, so relative links
				// in the content have no site to resolve against.
				webView.loadDataWithBaseURL("about:blank", htm, "text/html",
						"utf-8", null);
			}
		});

	}
}
