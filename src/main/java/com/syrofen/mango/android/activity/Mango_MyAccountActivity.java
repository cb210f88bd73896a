/*
 * Fourth tab of the bottom bar, showing one of two panels. layout_nologin holds the log-in and
 * register buttons. layout_logining holds the user's name, mango count and photo, plus links to
 * the record, address and profile screens. onCreate never calls initData; onResume does, so both
 * the first display and every return re-read LoginHandler's login state. When logged in, initData
 * shows the stored name at once and then fetches the account info, which setData caches in
 * LoginHandler and shows. Logging out through the confirm dialog clears LoginHandler and reruns
 * initData.
 */
package com.syrofen.mango.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.ActivityTool_Mango;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.TabsBar_Mango;
import com.syrofen.mango.android.bean.Mango_UserInfoBean;

import org.json.JSONObject;

/**
 * 类描述：我的芒果（底部第4个Tab）。未登录显示登录/注册，登录后显示账户信息和各项记录入口
 */
public class Mango_MyAccountActivity extends Mango_SyroFenMangoBaseActivity
		implements View.OnClickListener {
	private Button btn_home_getMango;
	// 未登录
	private View layout_nologin;
	private Button btn_login, btn_regist;
	// 已登录
	private View layout_logining;
	private ImageView image_userinfo;
	private TextView text_username, text_mangonum;
	private Button btn_modify_data;
	private View layout_mymango, layout_activite, layout_lottery,
			layout_good_address, layout_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_myaccount);
		ActivityTool_Mango.getActivityManager().setBottomActivities(
				Mango_MyAccountActivity.class);
		TabsBar_Mango.setNavBar(4, this);
		initView();
		initClickListener();
	}

	private void initView() {
		btn_home_getMango = (Button) findViewById(R.id.btn_home_getMango);
		layout_nologin = findViewById(R.id.layout_nologin);
		// Looked up inside the panel view rather than the whole window, so only children of that
		// panel are found.
		btn_login = (Button) layout_nologin.findViewById(R.id.btn_login);
		btn_regist = (Button) layout_nologin.findViewById(R.id.btn_regist);
		layout_logining = findViewById(R.id.layout_logining);
		image_userinfo = (ImageView) layout_logining
				.findViewById(R.id.image_userinfo);
		text_username = (TextView) layout_logining
				.findViewById(R.id.text_username);
		text_mangonum = (TextView) layout_logining
				.findViewById(R.id.text_mangonum);
		btn_modify_data = (Button) layout_logining
				.findViewById(R.id.btn_modify_data);
		layout_mymango = layout_logining.findViewById(R.id.layout_mymango);
		layout_activite = layout_logining.findViewById(R.id.layout_activite);
		layout_lottery = layout_logining.findViewById(R.id.layout_lottery);
		layout_good_address = layout_logining
				.findViewById(R.id.layout_good_address);
		layout_exit = layout_logining.findViewById(R.id.layout_exit);
	}

	private void initClickListener() {
		btn_home_getMango.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_modify_data.setOnClickListener(this);
		layout_mymango.setOnClickListener(this);
		layout_activite.setOnClickListener(this);
		layout_lottery.setOnClickListener(this);
		layout_good_address.setOnClickListener(this);
		layout_exit.setOnClickListener(this);
	}

	/**
	 * 根据登录状态显示
	 */
	private void initData() {
		// One panel is shown and the other set to GONE, so the hidden one takes no space.
		if (LoginHandler.getInstance(this).isLogin()) {
			layout_nologin.setVisibility(View.GONE);
			layout_logining.setVisibility(View.VISIBLE);
			// The name comes from LoginHandler at once, before the account request returns.
			text_username.setText(LoginHandler.getInstance(this).getUserName());
			userinfoRequest();
		} else {
			layout_logining.setVisibility(View.GONE);
			layout_nologin.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取用户芒果数并缓存
	 */
	private void userinfoRequest() {
		// The flag is false only while getRequest is being called and true again right after, so
		// only the setup of this one request sees it cleared.
		displayLoading = false;
		String url = "http://api.prizeshop.example/app_api/Ws_Appapi_UserInfo.aspx";
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				if (response != null && response.toString().length() > 0) {
					Gson gson = new Gson();
					Mango_UserInfoBean bean = gson.fromJson(
							response.toString(), Mango_UserInfoBean.class);
					// Only issuccess "1" with at least one row updates the screen, and only its
					// first row is used. Any other reply is ignored and the earlier count stays.
					if (bean.getIssuccess() != null
							&& bean.getIssuccess().equals("1")
							&& bean.getRows() != null
							&& bean.getRows().size() > 0) {
						setData(bean.getRows().get(0));
					}
				}
			}
		});
		displayLoading = true;
	}

	private void setData(Mango_UserInfoBean.Item item) {
		// The three counts are cached in LoginHandler before the label is built.
		LoginHandler.getInstance(this).setMangocount(item.getMangoCount());
		LoginHandler.getInstance(this).setMangoget(item.getMangoGet());
		LoginHandler.getInstance(this).setMangopay(item.getMangoPay());
		// The label is the mangonum string, the count and the mango string joined with no
		// separator.
		text_mangonum.setText(getResources().getString(
				R.string.mango_text_mangonum)
				+ item.getMangoCount()
				+ getResources().getString(R.string.mango_text_mango));
		// With no photo URL no load starts, and image_userinfo keeps whatever it already shows.
		if (!TextUtils.isEmpty(item.getPhotoUrl())) {
			// The default avatar serves both as the image while loading and as the image on error.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					image_userinfo, R.drawable.mango_default_touxiang,
					R.drawable.mango_default_touxiang);
			Center_SyrofenApplication.getAppInstance().getImageLoader()
					.get(item.getPhotoUrl(), listener);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_home_getMango:
			ActivityTool_Mango.getActivityManager().exit();
			finish();
			break;
		case R.id.btn_login:
			intent.setClass(this, Mango_LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_regist:
			intent.setClass(this, Mango_RegistActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_modify_data:
			intent.setClass(this, Mango_ModifyUserInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_mymango:
			intent.setClass(this, Mango_MyMangoActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_activite:
			intent.setClass(this, Mango_ActiveRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_lottery:
			intent.setClass(this, Mango_PrizeRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_good_address:
			// 只管理收货地址，不进入兑换
			intent.setClass(this, Mango_DeliveryAddressActivity.class);
			intent.putExtra("pageId", 2);
			startActivity(intent);
			break;
		case R.id.layout_exit:
			exitDialog();
			break;
		default:
			break;
		}
	}

	private void exitDialog() {
		Tools.showDialog(this,
				getResources().getString(R.string.mango_dialog_title),
				getResources().getString(R.string.mango_text_exitaccount),
				getResources().getString(R.string.mango_dialog_submit),
				getResources().getString(R.string.mango_dialog_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing must come before initData, so that isLogin reports false and
						// the log-in panel is shown.
						LoginHandler.getInstance(Mango_MyAccountActivity.this)
								.clearUserInfo();
						initData();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog and leaves the login state as it was.
						dialog.dismiss();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录、注册、修改资料返回后都在这里刷新
		initData();
	}
}
