/*
 * Shows one page whose title and address come from the "title" and "url" intent extras. JavaScript
 * is on, and every link followed is loaded in the same WebView. The back button steps back through
 * the WebView's history and finishes the screen only when there is nothing left to go back to.
 */
package com.syrofen.mango.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.syrofen.R;

/**
 * 类描述：网页浏览（标题与地址由 "title"、"url" 传入）
 */
public class Mango_WebViewActivity extends Mango_SyroFenMangoBaseActivity
		implements View.OnClickListener {
	private Button btn_back;
	private TextView web_title;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_webview);
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		web_title = (TextView) findViewById(R.id.web_title);
		webview = (WebView) findViewById(R.id.webview);
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		web_title.setText(getIntent().getStringExtra("title"));
		webview.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true tells the WebView that this code has handled the load itself.
				return true;
			}
		});
		String url = getIntent().getStringExtra("url");
		// Without a url extra the page stays blank, but the title is still set.
		if (url != null) {
			webview.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}
}
