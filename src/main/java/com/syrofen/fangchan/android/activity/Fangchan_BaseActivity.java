/*
 * Base activity for the fangchan screens. It tracks whether the screen is active, keeps itself
 * registered with the ActivityTool_Fangchan manager from creation to destruction, and reports
 * pause and resume to StatService. getRequest is the shared GET path: it can show a loading
 * dialog, then queues a VolleyGet on the application's request queue. On success or failure it
 * dismisses the dialog and either passes the JSON text to a ResponseListener or shows an error
 * dialog. The back key first closes a showing loading dialog before it navigates.
 */
package com.syrofen.fangchan.android.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.android.common.Constant;
import com.syrofen.android.http.ResponseListener;
import com.syrofen.android.http.VolleyErrorHelper;
import com.syrofen.android.http.VolleyGet;
import com.syrofen.android.tools.ActivityTool_Fangchan;
import com.syrofen.android.tools.Tools;

import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 *@desc Activity基类
 */
public class Fangchan_BaseActivity extends FragmentActivity {
    /**
     * 当前Activity是否处于活动状态
     */
    public boolean mIsActive = false;
    /**
     * 加载框
     */
    protected ProgressDialog mLoadingDialog = null;
    /**
     * 请求时是否显示加载框
     */
    public boolean displayLoading = true;
    /**
     * When true, which is the default, onPause cancels the application's pending requests under
     * the tag "app". Setting it false lets requests continue past a pause.
     */
    public boolean deleteRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsActive = true;//BaseActivity生命周期标志
        // Paired with removeActivity in onDestroy, so the manager tracks this screen until it is
        // destroyed.
        ActivityTool_Fangchan.getActivityManager().add(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        if (this.deleteRequest) {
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
        // Once stopped, showLoadingDialog does nothing until onResume sets the flag again.
        mIsActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityTool_Fangchan.getActivityManager().removeActivity(this);
        Center_SyrofenApplication.getAppInstance().cancleImageLoader();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 销毁窗口
        // Only the first back key-down is acted on. Repeats from a held key are ignored.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0)  //防止多次触发
        {
            // A showing loading dialog takes the back press: it is dismissed and false is
            // returned, so the activity stays open.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                dismissLoadingDialog();

            } else {
                // 先确定是否需要真正销毁
                if (getClass() == ActivityTool_Fangchan.indexActivity
                        || ActivityTool_Fangchan.getActivityManager()
                        .isBottomActivity(this)) {
                    // 点击主菜单直接退出
                    // 如果在该链中，直接退出应用程序
                    ActivityTool_Fangchan.getActivityManager().exit();
                    finish();
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        // Reached after dismissing the dialog or exiting, and for any key that is not back.
        return false;
    }

    /**
     * 后退键时间清除
     */
    class MyTask extends TimerTask {
        /**
         * Resets the shared back-key counter to zero when its timer fires.
         */
        @Override
        public void run() {
            Constant.BackKeyCount = 0;
        }
    }

    /**
     * 加载框
     *
     * @param msg
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showLoadingDialog(String msg) {
        // Shows nothing once the activity has stopped. If a dialog is already showing it is kept,
        // so its message is not replaced.
        if (mIsActive) {
            if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                // On Honeycomb and later the dialog uses the Holo Light dialog theme. Older
                // devices use the activity's own theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mLoadingDialog = new ProgressDialog(new ContextThemeWrapper(
                            this, android.R.style.Theme_Holo_Light_Dialog));
                } else {
                    mLoadingDialog = new ProgressDialog(this);
                }
                mLoadingDialog.setMessage(msg);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.show();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showLoadingDialog(String title, String msg) {
        if (mIsActive) {
            if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mLoadingDialog = new ProgressDialog(new ContextThemeWrapper(
                            this, android.R.style.Theme_Holo_Light_Dialog));
                } else {
                    mLoadingDialog = new ProgressDialog(this);
                }
                mLoadingDialog.setTitle(title);
                mLoadingDialog.setMessage(msg);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.show();
            }
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Get请求
     *
     * @param url
     * @param getResponse
     */
    public void getRequest(String url, final ResponseListener getResponse) {
        Log.e("TAG", url);
        if (displayLoading) {
            showLoadingDialog("请稍后...");
        }
        VolleyGet quester = new VolleyGet(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("TAG", response.toString());
                        dismissLoadingDialog();
                        // Non-empty JSON text goes to the caller's listener. Otherwise a
                        // server-response error dialog is shown.
                        if(response != null && response.toString().length() > 0) {
                            getResponse.handleResponse(response.toString());
                        }else {
                            Tools.showErrorDialog(Fangchan_BaseActivity.this, "服务器响应错误");
                        }
                        
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        // VolleyErrorHelper turns the error into a message for the error dialog.
                        // The caller's listener is not called on failure.
                        Tools.showErrorDialog(Fangchan_BaseActivity.this, VolleyErrorHelper.getMessage(
                                error, Fangchan_BaseActivity.this));
                    }
                });
        quester.setCookie(new HashMap<String, String>());
        // The first attempt has a 10 s timeout, with one retry. With multiplier 1.0, Volley raises
        // the retry's timeout to 20 s (10000 + 10000 × 1.0).
        quester.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        Center_SyrofenApplication.getAppInstance().addToRequestQueue(quester);
    }


}
