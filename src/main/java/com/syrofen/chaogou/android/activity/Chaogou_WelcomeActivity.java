/*
 * Runs a version check at launch and then moves on to the home screen. The version name is sent to
 * the version endpoint, and the JSON reply is parsed into Chaogou_VersionBean. Any reply that is
 * empty, not marked successful ("1") or not flagged for release goes straight to home. Otherwise a
 * dialog shows the version description. Confirming starts the Chaogou_VersionUp service with the
 * update URL, and both buttons end on the home screen.
 */
package com.syrofen.chaogou.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.chaogou.android.bean.Chaogou_VersionBean;

import org.json.JSONObject;

public class Chaogou_WelcomeActivity extends Chaogou_SyrofenChaogouBaseActivity{

	private String versionCode = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaogou_activity_welcome);
		initData();
		initRequest();
	}
	
	private void initData(){
	}
	/**
	 * 请求
	 */
	private void initRequest(){
		displayLoading = false;
		versionCode = Tools.getVersionName(Chaogou_WelcomeActivity.this);
		String url = "http://shop.example/WS/Ver.aspx"+"?frm=android"+"&versionCode="+versionCode;
		getRequest(url, new GetResponse() {
			
			@Override
			public void handleResponse(JSONObject results) {
				if (results != null && results.toString().length()>0) {
					Gson gson = new Gson();
					// getRows() is dereferenced only after issuccess equals "1", so a failed
					// response never touches rows.
					final Chaogou_VersionBean bean = gson.fromJson(results.toString(), Chaogou_VersionBean.class);
					if (bean.getIssuccess()==null || !bean.getIssuccess().equals("1")) {
						startActivity(new Intent(Chaogou_WelcomeActivity.this, Chaogou_HomeActivity.class));
						finish();
					}else {
						if (bean.getRows().getRelease()==null || !bean.getRows().getRelease().equals("1")) {
							startActivity(new Intent(Chaogou_WelcomeActivity.this, Chaogou_HomeActivity.class));
							finish();
						}else {
							showAlertDialog(bean);
						}
					}
				}else {
					startActivity(new Intent(Chaogou_WelcomeActivity.this, Chaogou_HomeActivity.class));
					finish();
				}
				
			}
		});
	}
	/**
	 * 显示提示框dailog
	 */
	private void showAlertDialog(final Chaogou_VersionBean bean){
		Tools.showDialog(Chaogou_WelcomeActivity.this, "提示", bean.getRows().getVersionDesc(), "确定", "取消", 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						toStartService(bean.getRows().getUpdateUrl());
					}
				},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(new Intent(Chaogou_WelcomeActivity.this, Chaogou_HomeActivity.class));
						finish();
					}
				});
	}
	
	/**
	 * 判断是否是url网址
	 * @param url
	 */
	private void toStartService(String url){
		// The service starts only for a non-empty http or https URL containing ".apk"; either way
		// the activity continues to home and finishes, so it is never left waiting on the
		// download.
		if (!TextUtils.isEmpty(url) && (URLUtil.isNetworkUrl(url)) && url.contains(".apk")) {
			Intent intent = new Intent();
			intent.setClass(Chaogou_WelcomeActivity.this, Chaogou_VersionUp.class);
			intent.putExtra("url", url);
			startService(intent);
		}
		startActivity(new Intent(Chaogou_WelcomeActivity.this, Chaogou_HomeActivity.class));
		finish();
	}
}
