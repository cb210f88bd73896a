/*
 * Runs the splash screen: a background thread writes an image to storage while a version request
 * is sent. The reply is read with Gson, and the server version is compared with the installed
 * version name one dot-separated number at a time. A newer server version shows an upgrade dialog;
 * every other outcome, including an empty reply or a failure flag, opens the home screen and
 * finishes the splash. Accepting the upgrade adds the channel code to the APK file name, starts
 * the download service when the link is valid, and then opens the home screen as well.
 */
package com.syrofen.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.bean.Center_VersionBean;
import com.syrofen.android.common.ChannelHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;

import org.json.JSONObject;

/***
 * 闪屏页面Activity
 * 
 */
public class Center_WelcomeActivity extends Center_SyrofenBaseActivity {

	/**
	 * Installed version name, filled in initRequest before the request is sent and read when the
	 * reply arrives.
	 */
	private String versionCode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_welcome);
		
		initData();
		initRequest();
	}

	private void initData() {

		// Runs alongside the version request, not before it, and any exception is only printed, so
		// the splash always continues.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					if (Tools.sdCardMounted()) {
						Tools.writerImage(Center_WelcomeActivity.this);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void initRequest() {
		displayLoading = false;
		versionCode = Tools.getVersionName(this);

		String url = "http://mango.sample.example/app_api/Sample_Center_Version_New.aspx?id=7";

		getRequest(url, new GetResponse() {

			@Override
			public void handleResponse(JSONObject response) {
				if (response != null && response.toString().length() > 0) {
					Gson gson = new Gson();
					final Center_VersionBean bean = gson.fromJson(response.toString(), Center_VersionBean.class);
					if (bean != null && bean.getIssuccess() != null && bean.getIssuccess().equals("1")) {
						String version = bean.getVersion();
						// 按点分各段的数值比较，如 1.10 比 1.9 新
						String[] n = TextUtils.isEmpty(version) ? new String[0] : version.split("\\.");
						String[] c = versionCode.split("\\.");
						// Worked example: server "1.10" against installed "1.9" compares 1 with 1,
						// then 10 with 9, giving newer = 1. Non-digits are stripped and a "0" is
						// put in front, so an empty part counts as 0. Only the server's parts are
						// checked, so server "1.9" against installed "1.9.1" gives 0 and no
						// prompt.
						int newer = 0;
						for (int i = 0; newer == 0 && i < n.length; i++)
							newer = Long.compare(Long.parseLong("0" + n[i].replaceAll("\\D", "")),
									i < c.length ? Long.parseLong("0" + c[i].replaceAll("\\D", "")) : 0);
						if (!TextUtils.isEmpty(version) && newer > 0) {
							// 有新版本，提示升级
							showAlertDialog(bean);
						} else {
							startActivity(new Intent(Center_WelcomeActivity.this, Center_HomeActivity.class));
							finish();
						}
					} else {
						startActivity(new Intent(Center_WelcomeActivity.this, Center_HomeActivity.class));
						finish();
					}
				} else {
					startActivity(new Intent(Center_WelcomeActivity.this, Center_HomeActivity.class));
					finish();
				}
			}
		});

	}

	private void showAlertDialog(final Center_VersionBean bean) {

		Tools.showDialog(this, "提示", bean.getVersionDesc(), "去升级", "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				String channel = ChannelHandler.getChannelCode(Center_WelcomeActivity.this);
				String url = bean.getUpdateUrl();
				// The channel goes before the last ".apk": "app.apk" with channel "c1" becomes
				// "app_c1.apk"; a link without ".apk" is passed on unchanged.
				if (url != null && url.lastIndexOf(".apk") >= 0) {
					url = url.substring(0, url.lastIndexOf(".apk")) + "_" + channel + ".apk";
				}

				toStartService(url);

			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(Center_WelcomeActivity.this, Center_HomeActivity.class));
				finish();
			}
		});
	}

	private void toStartService(String url) {
		// The download service starts only for a non-empty network link that contains ".apk"; in
		// either case the home screen opens and the splash finishes.
		if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url) && url.contains(".apk")) {
			Intent intent = new Intent();
			intent.setClass(this, Center_VersionUp.class);
			intent.putExtra("url", url);
			startService(intent);
		}

		startActivity(new Intent(this, Center_HomeActivity.class));
		finish();
	}

}
