/*
 * Base for the app's activities: it stores the real screen width, registers each instance with the
 * activity manager, and tracks in mIsActive whether the activity is between start and stop.
 * Subclasses load data through getRequest and postRequest. Both attach the login cookie, set a
 * retry policy, show a progress dialog depending on displayLoading, and stop any pull_refresh
 * indicators on error. When deleteRequest is true, pending requests under the "app" tag are
 * cancelled in onPause. The back key first closes a showing dialog; on the index or bottom
 * activity it takes two presses within three seconds to exit.
 */
package com.syrofen.android.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.syrofen.R;
import com.syrofen.android.common.Constant;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.http.VolleyErrorHelper;
import com.syrofen.android.http.VolleyGet;
import com.syrofen.android.http.VolleyPost;
import com.syrofen.android.tools.ActivityTool_Center;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.PullToRefreshView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Center_SyrofenBaseActivity extends FragmentActivity {
	/**
	 * True from onCreate or onResume until onStop; while it is false, showLoadingDialog shows
	 * nothing.
	 */
	public boolean mIsActive = false;
	protected ProgressDialog mLoadingDialog = null;

	/**
	 * onCreate replaces this with the real width, so subclasses read it only after calling
	 * super.onCreate.
	 */
	public int screenWidth = 480;// 屏幕总宽度 单位像素 默认给480

	// 判断网络框加载方式 默认展示全局加载框
	public boolean displayLoading = true;
	// 刷新控件
	public PullToRefreshView pull_refresh;
	// 里面完成所有的事件后会取消请求 如果有列表就不要这样了，会把所有请求都给取消
	public boolean deleteRequest = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		screenWidth = Tools.getDisplayMetric(this).widthPixels;
		mIsActive = true;
		ActivityTool_Center.getActivityManager().add(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);

		// 取消volley请求
		if (deleteRequest) {
			Center_SyrofenApplication.getAppInstance().cancelPendingRequests("app");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 百度统计
		StatService.onResume(this);
		mIsActive = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		mIsActive = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTool_Center.getActivityManager().removeActivity(this);
		Center_SyrofenApplication.getAppInstance().cancleImageLoader();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;

		// Repeat events from a held key and all other keys return false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				dismissLoadingDialog();
			} else {
				if (getClass() == ActivityTool_Center.indexActivity || ActivityTool_Center.getActivityManager().isBottomActivity(this)) {
					// Constant.BackKeyCount is shared by all activities. The first press raises it
					// to 1, shows the toast and schedules MyTask to reset it after 3000 ms. A
					// second press within that time reaches 2 and exits every managed activity.
					Constant.BackKeyCount++;

					if (Constant.BackKeyCount >= 2) {
						ActivityTool_Center.getActivityManager().exit();
						finish();
					} else {

						Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
						new Thread(new Runnable() {
							public void run() {
								Timer timer = new Timer();
								timer.schedule(new MyTask(), 3000);
							}
						}).start();
					}
				} else {
					ret = super.onKeyDown(keyCode, event);
				}
			}
		}
		return ret;
	}

	class MyTask extends TimerTask {
		@Override
		public void run() {
			// 挺住3000毫秒后，将倒数计数器BackKeyCount清零
			Constant.BackKeyCount = 0;
		}
	}

	/**
	 * 显示加载框
	 * 
	 * @param msg
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showLoadingDialog(String msg) {

		// A dialog is built only when none is showing, so a second call during loading keeps the
		// first dialog and its message. From Honeycomb on, it uses the Holo light dialog theme.
		if (mIsActive && (mLoadingDialog == null || !mLoadingDialog.isShowing())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mLoadingDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
			} else {
				mLoadingDialog = new ProgressDialog(this);
			}
			mLoadingDialog.setMessage(msg);
			mLoadingDialog.setCanceledOnTouchOutside(false);

			mLoadingDialog.show();
		}
	}

	/**
	 * 显示加载框
	 * 
	 * @param title
	 * @param msg
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showLoadingDialog(String title, String msg) {

		// Same as the one-argument form, with a title added.
		if (mIsActive && (mLoadingDialog == null || !mLoadingDialog.isShowing())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mLoadingDialog = new ProgressDialog(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));
			} else {
				mLoadingDialog = new ProgressDialog(this);
			}
			mLoadingDialog.setTitle(title);
			mLoadingDialog.setMessage(msg);
			mLoadingDialog.setCanceledOnTouchOutside(false);

			mLoadingDialog.show();
		}
	}

	/**
	 * 关闭加载框
	 */
	public void dismissLoadingDialog() {

		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * volley get方式请求
	 * 
	 * @param url
	 * @param getResponse
	 */
	public void getRequest(String url, final GetResponse getResponse) {

		Log.e("TAG", url);

		// displayLoading is read when the call is made, so a subclass sets it false beforehand to
		// suppress the dialog.
		if (displayLoading) {
			showLoadingDialog("请稍后...");
		}

		VolleyGet quester = new VolleyGet(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.e("TAG", response.toString());
				// The dialog closes before the handler runs, so a handler that starts another
				// request with displayLoading true can show a new one.
				dismissLoadingDialog();
				getResponse.handleResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On error no success handler runs, so both indicators are stopped here to keep a
				// pull gesture from spinning on.
				if (pull_refresh != null) {
					pull_refresh.onHeaderRefreshComplete();
					pull_refresh.onFooterRefreshComplete();
				}
				dismissLoadingDialog();
				// 闪屏页版本检查失败时按无回应处理，进入首页
				if (Center_SyrofenBaseActivity.this instanceof Center_WelcomeActivity)
					getResponse.handleResponse(null);
				Tools.showErrorDialog(Center_SyrofenBaseActivity.this, VolleyErrorHelper.getMessage(error, Center_SyrofenBaseActivity.this));
			}
		});

		HashMap<String, String> hashMap = new HashMap<String, String>();
		// Every request carries the mobilepassport cookie from LoginHandler, read when the call is
		// made.
		hashMap.put("Cookie", "mobilepassport=" + LoginHandler.getInstance(this).getMobilePassport());
		quester.setCookie(hashMap);

		// 3000 ms first timeout and one retry; with Volley's backoff the retry gets 3000 + 3000 ×
		// 1.0 = 6000 ms.
		quester.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));

		// Adding request to request queue
		Center_SyrofenApplication.getAppInstance().addToRequestQueue(quester);
	}

	/**
	 * volley post方式
	 * 
	 * @param url
	 * @param hmap
	 * @param getResponse
	 */
	public void postRequest(String url, HashMap<String, String> hmap, final GetResponse getResponse) {
		Log.e("TAG", url);

		if (displayLoading) {
			showLoadingDialog("请稍后...");
		}

		// The form map is sent as a JSON object body.
		VolleyPost quester = new VolleyPost(url, new JSONObject(hmap), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.e("TAG", response.toString());

				dismissLoadingDialog();

				// Unlike getRequest, this catches exceptions thrown by the handler and shows them
				// as a generic JSON error dialog.
				try {
					getResponse.handleResponse(response);
				} catch (Exception e) {
					Tools.showErrorDialog(Center_SyrofenBaseActivity.this, getResources().getString(R.string.center_generic_json_error));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (pull_refresh != null) {
					pull_refresh.onHeaderRefreshComplete();
					pull_refresh.onFooterRefreshComplete();
				}
				dismissLoadingDialog();
				Tools.showErrorDialog(Center_SyrofenBaseActivity.this, VolleyErrorHelper.getMessage(error, Center_SyrofenBaseActivity.this));
			}
		});

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("Cookie", "mobilepassport=" + LoginHandler.getInstance(this).getMobilePassport());
		quester.setCookie(hashMap);

		quester.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));

		// Adding request to request queue
		Center_SyrofenApplication.getAppInstance().addToRequestQueue(quester);
	}

}
