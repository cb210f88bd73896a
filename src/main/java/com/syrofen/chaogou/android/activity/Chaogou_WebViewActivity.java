/*
 * Shows one web page given by the starting Intent. The title extra fills the header text, the url
 * extra is loaded into the WebView, and the back button finishes the screen.
 */
package com.syrofen.chaogou.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.syrofen.R;

/**
 * 网页：显示 extra "url" 指向的页面，标题为 extra "title"。
 */
public class Chaogou_WebViewActivity extends Chaogou_SyrofenChaogouBaseActivity {

	private Button btn_back;
	private TextView web_title;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaogou_activity_webview);
		btn_back = (Button) findViewById(R.id.btn_back);
		web_title = (TextView) findViewById(R.id.web_title);
		webview = (WebView) findViewById(R.id.webview);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		web_title.setText(getIntent().getStringExtra("title"));
		// 页面内的链接仍在本页打开
		webview.setWebViewClient(new WebViewClient());
		// The back button always finishes the screen rather than stepping back through pages
		// visited inside the WebView.
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
