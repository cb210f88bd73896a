/*
 * Splash screen that asks the server whether a newer release exists, then moves on to the home
 * screen. initRequest sends the installed version name as a query parameter, and Gson parses the
 * JSON reply into a version bean. The update dialog is shown only when both issuccess and
 * rows.release are "1". Every other path, including an empty response, starts the home activity
 * and finishes this one. Either dialog button also leads home, and confirming may first start the
 * download service.
 */
package com.syrofen.fangchan.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.http.ResponseListener;
import com.syrofen.android.tools.Tools;
import com.syrofen.fangchan.android.bean.Fangchan_VersionBean;

public class Fangchan_WelcomeActivity extends Fangchan_BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_welcome);
		initRequest();
	}
	private void initRequest(){
		displayLoading = false;
		String versionCode = Tools.getVersionName(this);
		String url = "http://housing.example/App_api/HousingApp_Version_android.aspx?frm=android&versionCode=" + versionCode ;
		getRequest(url, new ResponseListener() {
			@Override
			public void handleResponse(String response) {
				if (response != null && response.toString().length() > 0) {
					Gson gson = new Gson();
					Fangchan_VersionBean bean = gson.fromJson(response.toString(), Fangchan_VersionBean.class);
					// Both checks use equals against the string "1", so null or any other value,
					// such as "0", falls through to the home screen.
					if (bean.getIssuccess() != null && bean.getIssuccess().equals("1")) {
						if (bean.getRows().getRelease() != null && bean.getRows().getRelease().equals("1")) {
							// The activity stays open while the dialog is shown; each button
							// finishes it.
							showAlertDialog(bean);
						}else{
							startActivity(new Intent(Fangchan_WelcomeActivity.this,Fangchan_HomeActivity.class));
							finish();
						}
					}else{
						startActivity(new Intent(Fangchan_WelcomeActivity.this,Fangchan_HomeActivity.class));
						finish();
					}
				}else{
					startActivity(new Intent(Fangchan_WelcomeActivity.this,Fangchan_HomeActivity.class));
					finish();
				}
			}
		});
	}
	private void showAlertDialog(final Fangchan_VersionBean bean){
		Tools.showDialog(this, "提示", bean.getRows().getVersionDesc(), "确定", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				toStartService(bean.getRows().getUpdateUrl());
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(Fangchan_WelcomeActivity.this,Fangchan_HomeActivity.class));
				finish();
			}
		});	
	}
	private void toStartService(String url){
		// The download service starts only for a non-empty http or https URL that contains ".apk";
		// otherwise the update is skipped silently.
		if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url) && url.contains(".apk")) {
			Intent intent = new Intent();
			intent.setClass(this, Fangchan_VersionUp.class);
			intent.putExtra("url", url);
			startService(intent);
		}
		// Runs whether or not the service started, so confirming the dialog never leaves the user
		// on the splash screen.
		startActivity(new Intent(Fangchan_WelcomeActivity.this,Fangchan_HomeActivity.class));
		finish();
	}
}
