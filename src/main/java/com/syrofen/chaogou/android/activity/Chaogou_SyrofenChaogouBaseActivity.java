/*
 * Common base for the screens: it tracks whether the activity is in the foreground, registers it
 * with ActivityTool_Chaogou's activity list for back-key exit, and reports pause and resume to
 * StatService. It also keeps one loading dialog and a GET helper. getRequest shows the dialog if
 * displayLoading is set, sends the mobile passport cookie with a VolleyQuester, and queues it on
 * the application. Both the success and error callbacks dismiss the dialog before passing the
 * result on. mIsActive decides whether a dialog may appear, and deleteRequest lets subclasses keep
 * "app"-tagged requests alive across onPause.
 */
package com.syrofen.chaogou.android.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.android.common.Constant;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.http.VolleyErrorHelper;
import com.syrofen.android.http.VolleyQuester;
import com.syrofen.android.tools.ActivityTool_Chaogou;
import com.syrofen.android.tools.Tools;

import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONObject;

public class Chaogou_SyrofenChaogouBaseActivity extends FragmentActivity {
	/**
	 * Set true in onCreate and onResume and false in onStop; while false, showLoadingDialog
	 * returns without showing anything.
	 */
	public boolean mIsActive = false;
	/**
	 * One dialog per screen; a new one replaces it only when it is absent or no longer showing.
	 */
	protected ProgressDialog mLoadingDialog = null;
	/**
	 * Subclasses clear this to send getRequest calls without a loading dialog.
	 */
	public boolean displayLoading = true;
	public boolean deleteRequest = true;

	/**
	 * 获取手机屏幕宽度
	 */
	public int screenWidth = 480;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = Tools.getDisplayMetric(this).widthPixels;
		mIsActive = true;
		// Paired with removeActivity in onDestroy, so the list holds only screens not yet
		// destroyed.
		ActivityTool_Chaogou.getActivityManager().add(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// 暂停时默认取消"app"标签的请求
		if (deleteRequest) {
			Center_SyrofenApplication.getAppInstance().cancelPendingRequests(
					"app");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		ActivityTool_Chaogou.getActivityManager().removeActivity(this);
		Center_SyrofenApplication.getAppInstance().cancleImageLoader();
	}

	/**
	 * 返回键处理：关闭加载框，或在首页面/栈底页面退出应用.
	 *
	 * @param keyCode the key code
	 * @param event   the event
	 * @return true, if successful
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts; held-key repeats and all other keys fall through to
		// return false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 判断加载框是否存在
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				dismissLoadingDialog();
			} else {
				// 首页面或栈底页面直接退出，否则返回上页
				if (getClass() == ActivityTool_Chaogou.indexActivity
						|| ActivityTool_Chaogou.getActivityManager()
						.isBottomActivity(this)) {

					ActivityTool_Chaogou.getActivityManager().exit();
					finish();
				} else {
					// Only the ordinary go-back case reaches the superclass handler.
					return super.onKeyDown(keyCode, event);
				}
			}
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showLoadingDialog(String name) {
		if (!mIsActive) {
			return;
		}
		// A dialog already showing is kept as it is, with its message unchanged.
		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing()) {
				return;
			}
		}
		// The Holo light dialog theme exists only from Honeycomb (API 11); older devices get the
		// default style.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mLoadingDialog = new ProgressDialog(new ContextThemeWrapper(this,
					android.R.style.Theme_Holo_Light_Dialog));
		} else {
			mLoadingDialog = new ProgressDialog(this);
		}
		mLoadingDialog.setMessage(name);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.show();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showLoadingDialog(String title, String name) {
		if (!mIsActive) {
			return;
		}
		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing()) {
				return;
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mLoadingDialog = new ProgressDialog(new ContextThemeWrapper(this,
					android.R.style.Theme_Holo_Light_Dialog));
		} else {
			mLoadingDialog = new ProgressDialog(this);
		}
		mLoadingDialog.setTitle(title);
		mLoadingDialog.setMessage(name);
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}
	}

	/**
	 * 将返回键连续点击次数清零的任务.
	 */
	class MyTask extends TimerTask {

		/**
		 * Resets the shared Constant.BackKeyCount whenever the timer runs this task.
		 */
		@Override
		public void run() {
			// 将连续点击次数恢复为0
			Constant.BackKeyCount = 0;
		}
	}

	/**
	 * Get请求
	 * @param url
	 * @param getResponse
     */
	public void getRequest(String url, final GetResponse getResponse) {
		if (displayLoading) {
			showLoadingDialog("请稍后...");
		}
		VolleyQuester volleyQuester = new VolleyQuester(url, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						dismissLoadingDialog();
						getResponse.handleResponse(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissLoadingDialog();
						Tools.showErrorDialog(Chaogou_SyrofenChaogouBaseActivity.this,
								VolleyErrorHelper.getMessage(error,
										Chaogou_SyrofenChaogouBaseActivity.this));
					}
				});
		HashMap<String, String> headers = new HashMap<String, String>();
		// The passport value is whatever LoginHandler last stored, which the login screen sets on
		// success.
		headers.put("Cookie", "mobilepassport="+LoginHandler.getInstance(Chaogou_SyrofenChaogouBaseActivity.this).getMobilePassport());
		volleyQuester.setCookie(headers);
		// A 10000 ms timeout with one retry; Volley grows the timeout by itself times the
		// multiplier, so the retry waits 20000 ms.
		volleyQuester.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		Center_SyrofenApplication.getAppInstance().addToRequestQueue(volleyQuester);
	}

}
