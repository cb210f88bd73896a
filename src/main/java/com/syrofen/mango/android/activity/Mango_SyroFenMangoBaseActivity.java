/*
 * Base activity that the screens below extend, tracking whether the screen is active, showing a
 * loading dialog and sending GET requests through the application's shared request queue.
 * mIsActive turns true in onCreate and onResume and false in onStop, and showLoadingDialog checks
 * it before building a dialog. getRequest shows the dialog when displayLoading is set and attaches
 * the login passport as a cookie. When the request finishes it dismisses the dialog and passes the
 * JSON, or null on error, to the caller's GetResponse. Each instance registers with the shared
 * activity manager in onCreate and removes itself in onDestroy, so the back key can exit the whole
 * stack.
 */
package com.syrofen.mango.android.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.syrofen.android.tools.ActivityTool_Mango;
import com.syrofen.android.tools.Tools;

import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONObject;

public class Mango_SyroFenMangoBaseActivity extends Activity {
    /**
     * True from onCreate or onResume until onStop, so a request finishing on a stopped screen does
     * not try to open a dialog.
     */
    public boolean mIsActive = false;
    protected ProgressDialog mLoadingDialog = null;
    /**
     * Subclasses clear this before a call to getRequest to skip the dialog for that call and must
     * set it back afterwards.
     */
    protected boolean displayLoading = true;
    public boolean displayRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsActive = true;
        ActivityTool_Mango.getActivityManager().add(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        // When true, leaving the screen cancels every request queued under the "app" tag, so its
        // callbacks will not run against a paused screen.
        if (displayRequest) {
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

        ActivityTool_Mango.getActivityManager().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled; key repeats and all other keys return false
        // without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            // 如果为取消对话框则不执行退出操作
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                // A back press while the dialog is showing only closes the dialog and keeps the
                // screen open.
                dismissLoadingDialog();
            } else {
                // 首页或底部Activity，直接退出程序
                if (this.getClass() == ActivityTool_Mango.indexActivity || ActivityTool_Mango.getActivityManager().isBottomActivity(this)) {
                    ActivityTool_Mango.getActivityManager().exit();
                    finish();
                } else {// 由前一个ACTIVITY启动过来的，则返回到前一个ACTIVITY
                    return super.onKeyDown(keyCode, event);

                }
            }

        }
        return false;
    }

    /**
     * Resets Constant.BackKeyCount to 0 whenever it is run as a timer task.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            // 将BackKeyCount置0
            Constant.BackKeyCount = 0;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showLoadingDialog(String message) {
        if (mIsActive) {
            // A dialog that is already showing is kept, and the new message is ignored, so
            // overlapping requests share one dialog.
            if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                // On Honeycomb and later the dialog gets the light Holo dialog theme through a
                // ContextThemeWrapper; older versions use the activity's own theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mLoadingDialog = new ProgressDialog(new ContextThemeWrapper(
                            this, android.R.style.Theme_Holo_Light_Dialog));

                } else {
                    mLoadingDialog = new ProgressDialog(this);

                }
                mLoadingDialog.setMessage(message);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.show();
            }
        }
    }

    /**
     * Same as the one-argument version, but also sets a title.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showLoadingDialog(String title, String message) {
        if (mIsActive) {
            if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mLoadingDialog = new ProgressDialog(new ContextThemeWrapper(
                            this, android.R.style.Theme_Holo_Light_Dialog));

                } else {
                    mLoadingDialog = new ProgressDialog(this);
                }
                mLoadingDialog.setTitle(title);
                mLoadingDialog.setMessage(message);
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
     * 发送get请求
     * 
     * @param url
     * @param getResponse
     */
    public void getRequest(final String url, final GetResponse getResponse) {
        if (displayLoading) {
            showLoadingDialog("请稍后...");
        }
        Log.e("TAG", url);
        VolleyQuester mVolleyQuester = new VolleyQuester(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissLoadingDialog();

                        Log.e("TAG", response.toString());

                        getResponse.handleResponse(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        Tools.showErrorDialog(Mango_SyroFenMangoBaseActivity.this,
                                VolleyErrorHelper.getMessage(error,
                                        Mango_SyroFenMangoBaseActivity.this));
                        // 请求失败也通知调用方（response 为 null）
                        getResponse.handleResponse(null);
                    }
                });
        HashMap<String, String> params = new HashMap<String, String>();
        // The passport is read when the request is built, so a logout before sending does not
        // change a request that is already queued.
        params.put("Cookie",
                "mobilepassport="
                        + LoginHandler
                                .getInstance(Mango_SyroFenMangoBaseActivity.this)
                                .getMobilePassport());
        mVolleyQuester.setCookie(params);
        // 10-second timeout with one retry; with the default backoff multiplier of 1 the retry's
        // timeout grows to 10000 + 10000 × 1 = 20000 ms.
        mVolleyQuester.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Center_SyrofenApplication.getAppInstance().addToRequestQueue(
                mVolleyQuester);
    }

}
