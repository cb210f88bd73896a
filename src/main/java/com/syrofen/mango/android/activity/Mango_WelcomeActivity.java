/*
 * Shows the welcome layout, starts a background image write, then asks the version service whether
 * a newer release exists. The answer comes back through the base class's getRequest callback and
 * is parsed with Gson into Mango_VersionBean. Only a successful answer that marks a release leads
 * to the update dialog. Every other path opens Mango_SyrofenMangoActivity and finishes this
 * screen. Confirming the dialog hands the update URL to toStartService, which may start the
 * Mango_VersionUp service before making the same hand-off. The other request and image helpers
 * build Volley requests on the application's shared request queue.
 */
package com.syrofen.mango.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.http.VolleyErrorHelper;
import com.syrofen.android.tools.Tools;
import com.syrofen.mango.android.bean.Mango_VersionBean;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 类描述：欢迎页
 */
public class Mango_WelcomeActivity extends Mango_SyroFenMangoBaseActivity {
	private final static String TAG = "tag";
	/**
	 * Holds what Tools.getVersionName returns; it is sent as the versionCode query parameter of
	 * the version check.
	 */
	private String versionCode = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mango_activity_welcome);
		// The image write runs on its own thread, so initRequest starts the version check without
		// waiting for it.
		initData();
		initRequest();
	}

	private void initData() {
		// 后台线程：SD卡可用时写入图片
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Any exception from the SD card check or the write is only printed, so a failure
				// there never stops the welcome flow.
				try {
					if (Tools.sdCardMounted())
						Tools.writerImage(Mango_WelcomeActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void initRequest() {
		// Both inherited flags are cleared before getRequest is called with this URL and callback.
		displayRequest = false;
		displayLoading = false;

		versionCode = Tools.getVersionName(this);// 当前APP 版本号

		String url = "http://app.example/App_api/Ws_Android_Version.aspx"
				+ "?frm=android&versionCode=" + versionCode;

		getRequest(url, new GetResponse() {
			/**
			 * 处理版本检查结果
			 */
			@Override
			public void handleResponse(JSONObject response) {
				// A null or empty response goes straight to the main screen. Otherwise issuccess
				// and rows.release must both equal the string "1" to show the update dialog. For
				// example, issuccess "1" with release "0" skips the dialog and opens
				// Mango_SyrofenMangoActivity.
				if (response != null
						&& response.toString().length() > 0) {
					Gson gs = new Gson();
					final Mango_VersionBean rvb = gs.fromJson(
							response.toString(), Mango_VersionBean.class);

					if (rvb.getIssuccess() != null
							&& rvb.getIssuccess().equals("1")) {

						if (rvb.getRows().getRelease() != null
								&& rvb.getRows().getRelease().equals("1")) {
							showAlertDialog(rvb);
						} else {
							// Calling finish() after startActivity takes the welcome screen off
							// the back stack, so Back from the main screen does not return here.
							Mango_WelcomeActivity.this
									.startActivity(new Intent(
											Mango_WelcomeActivity.this,
											Mango_SyrofenMangoActivity.class));
							Mango_WelcomeActivity.this.finish();
						}
					} else {
						Mango_WelcomeActivity.this.startActivity(new Intent(
								Mango_WelcomeActivity.this,
								Mango_SyrofenMangoActivity.class));
						Mango_WelcomeActivity.this.finish();
					}
				} else {
					Mango_WelcomeActivity.this.startActivity(new Intent(
							Mango_WelcomeActivity.this,
							Mango_SyrofenMangoActivity.class));
					Mango_WelcomeActivity.this.finish();
				}
			}
		});

	}

	private void showAlertDialog(final Mango_VersionBean rvb) {
		// Confirm passes the update URL on to toStartService; cancel skips the update and goes to
		// the main screen like the no-update paths.
		Tools.showDialog(this, "提示", rvb.getRows().getVersionDesc(), "确定", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						toStartService(rvb.getRows().getUpdateUrl());
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Mango_WelcomeActivity.this.startActivity(new Intent(
								Mango_WelcomeActivity.this,
								Mango_SyrofenMangoActivity.class));
						Mango_WelcomeActivity.this.finish();
					}
				});
	}

	/**
	 * 启动服务下载新版本APP
	 * 
	 * @param url
	 */
	private void toStartService(String url) {
		// The download service starts only for a non-empty http or https URL that contains ".apk".
		// A URL that fails any test is ignored without a message, and the main screen opens in
		// every case.
		if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)
				&& url.contains(".apk")) {
			Intent intent = new Intent();
			intent.setClass(this, Mango_VersionUp.class);
			intent.putExtra("url", url);
			startService(intent);
		}
		startActivity(new Intent(this, Mango_SyrofenMangoActivity.class));
		this.finish();
	}

	private void getRequest() {
		String url = "";

		JsonObjectRequest jsonr = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, VolleyErrorHelper.getMessage(error,
								Mango_WelcomeActivity.this));
					}
				});
		// Ten-second timeout, one retry and a backoff multiplier of 1.0, so the retry also waits
		// ten seconds.
		jsonr.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		Center_SyrofenApplication.getAppInstance().addToRequestQueue(jsonr);
	}

	private void postRequest() {
		String url = "";

		HashMap<String, String> p = new HashMap<String, String>();

		JsonObjectRequest jjor = new JsonObjectRequest(Request.Method.POST, url,
				new JSONObject(p), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, VolleyErrorHelper.getMessage(error,
								Mango_WelcomeActivity.this));
					}
				});
		// Same policy as getRequest(): ten seconds, one retry, no growth of the timeout.
		jjor.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		Center_SyrofenApplication.getAppInstance().addToRequestQueue(jjor);
	}

	private void getImage() {
		String url = "";
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(new ImageView(
				this), android.R.drawable.ic_menu_rotate,
				android.R.drawable.ic_delete);
		getImageLoader().get(url, listener);
	}

	private void getNetImage() {
		String url = "";
		NetworkImageView netImgView = (NetworkImageView) this
				.findViewById(R.id.netImage);
		netImgView.setTag("url");
		netImgView.setImageUrl(url, getImageLoader());
	}

	private ImageLoader getImageLoader() {
		// A new LruCache is made on each call and counts entries, not bytes, so each returned
		// loader keeps at most 20 bitmaps of its own.
		final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(
				20);
		ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
			@Override
			public void putBitmap(String key, Bitmap value) {
				mImageCache.put(key, value);
			}

			@Override
			public Bitmap getBitmap(String key) {
				return mImageCache.get(key);
			}
		};

		return new ImageLoader(Center_SyrofenApplication
				.getAppInstance().getQueue(), imageCache);
	}
}
