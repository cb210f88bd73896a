/*
 * Shows one prize's details and gates the path into the exchange flow. The ID extra selects the
 * prize; the detail response fills the WebView with the HTML description, shows the price and
 * marks the prize sold out when its stock count is "0". Tapping exchange sends a logged-out user
 * to the login screen with request code 107. A logged-in user is sent to the delivery address
 * screen only when the cached mango count from LoginHandler is at least the comma-stripped price.
 * onResume, and a successful return from login, refresh that cached count through the user info
 * request so the comparison uses a recent balance.
 */
package com.syrofen.mango.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.mango.android.bean.Mango_PrizeDetailBean;
import com.syrofen.mango.android.bean.Mango_UserInfoBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @Title:Mango_PrizeDetailActivity
 * @description 奖品详情
 */
public class Mango_PrizeDetailActivity extends Mango_SyroFenMangoBaseActivity
		implements View.OnClickListener {
	private Button btn_back, swapNow;
	private WebView webView;
	private TextView mangoNum;
	// 传递数据
	private String ID = "";

	// 是否可以兑换
	private boolean ClickAble = true;
	// 真正的奖品价格
	private Mango_PrizeDetailBean.Row Bean;
	/**
	 * truePrice holds the price with commas removed so Double.parseDouble can read it, for example
	 * "1,200" becomes "1200". It stays "" until the detail response arrives.
	 */
	private String truePrice = "";
	// 网络请求
	private String userid, prizeId, PrizeCount, addressId, Email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_prizedetail);
		initView();
		initClickLintener();
		// A missing or empty extra leaves ID as "", and the detail request is still sent with that
		// empty value.
		String id = getIntent().getStringExtra("ID");
		if (!TextUtils.isEmpty(id)) {
			ID = id;
		}
		initRequest();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		webView = (WebView) findViewById(R.id.webView);
		mangoNum = (TextView) findViewById(R.id.mangoNum);
		swapNow = (Button) findViewById(R.id.swapNow);
	}

	private void initClickLintener() {
		btn_back.setOnClickListener(this);
		swapNow.setOnClickListener(this);
	}

	private void initRequest() {
		String url = "http://api.prizeshop.example/app_api/Ws_Appapi_ShowPrizeDetail.aspx?ID="
				+ ID;
		// On success the row fills the screen; on failure a fixed error string is shown rather
		// than the server's message.
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				if (response != null && response.toString().length() > 0) {
					Gson gson = new Gson();
					Mango_PrizeDetailBean bean = gson.fromJson(
							response.toString(), Mango_PrizeDetailBean.class);
					if (bean.getIssuccess() != null
							&& bean.getIssuccess().equals("1")) {
						setData(bean);
					} else {
						Tools.showErrorDialog(Mango_PrizeDetailActivity.this,
								getResources().getString(
										R.string.mango_empty_url));
					}
				}
			}
		});
	}

	private void setData(Mango_PrizeDetailBean bean) {
		// A null bean, or null or empty rows, leaves the screen unchanged and ClickAble true.
		if (bean != null && bean.getRows() != null
				&& bean.getRows().length != 0) {
			// Only the first row is used; any further rows are ignored.
			Bean = bean.getRows()[0];
			// 去掉逗号
			truePrice = bean.getRows()[0].getPrizePrice().replace(",", "");
			// webView展示数据
			webView.loadDataWithBaseURL("about:blank", bean.getRows()[0]
					.getPrizeDesc(), "text/html", "utf-8", null);
			mangoNum.setText(getResources().getString(R.string.mango_text_mango_price) + bean.getRows()[0].getPrizePrice() +
					getResources().getString(R.string.mango_text_mango));
			// A stock count of "0" relabels the button and clears ClickAble, after which onClick
			// ignores exchange taps for logged-in users.
			if (bean.getRows()[0].getPrizeCountNum().equals("0")) {
				swapNow.setText(getResources().getString(
						R.string.mango_text_end_swap));
				ClickAble = false;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 兑换判断读的是缓存的芒果数：已登录时每次回到本页都重新获取
		if (LoginHandler.getInstance(this).isLogin()) {
			userinfoRequest();
		}
	}

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the login launch with code 107 that returns result 500 triggers a refresh here.
		// onResume also runs on return, so a logged-in user gets a refresh there too.
		if (requestCode == 107 && resultCode == 500) {
			userinfoRequest();
		}
	}

	private void userinfoRequest() {
		String url = "http://api.prizeshop.example/app_api/Ws_Appapi_UserInfo.aspx";
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				if (response != null && response.toString().length() > 0) {
					Gson gson = new Gson();
					Mango_UserInfoBean userinfoBean = gson.fromJson(
							response.toString(), Mango_UserInfoBean.class);
					// The cached counts are overwritten only on success, and only from the first
					// row; a failed response leaves the previous cached values.
					if (userinfoBean.getIssuccess() != null
							&& userinfoBean.getIssuccess().equals("1")) {
						// 缓存芒果数、获取总数、消费总数
						LoginHandler
								.getInstance(Mango_PrizeDetailActivity.this)
								.setMangocount(
										userinfoBean.getRows().get(0)
												.getMangoCount());
						LoginHandler
								.getInstance(Mango_PrizeDetailActivity.this)
								.setMangoget(
										userinfoBean.getRows().get(0)
												.getMangoGet());
						LoginHandler
								.getInstance(Mango_PrizeDetailActivity.this)
								.setMangopay(
										userinfoBean.getRows().get(0)
												.getMangoPay());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.swapNow:
			if (!(LoginHandler.getInstance(Mango_PrizeDetailActivity.this)
					.isLogin())) {
				startActivityForResult(
						new Intent(Mango_PrizeDetailActivity.this,
								Mango_LoginActivity.class), 107);
				return;
			}
			if (ClickAble) {
				// Both values start at -1.0 so that a parse failure leaves a sentinel in place. An
				// unreadable balance stays at -1, which is below any parsed non-negative price, so
				// the shortage dialog is shown.
				double myPrice = -1.0;
				try {
					myPrice = Double
							.parseDouble(LoginHandler
									.getInstance(
											Mango_PrizeDetailActivity.this)
									.getMangocount());
				} catch (NumberFormatException e) {
				}
				double prizePrice = -1.0;
				try {
					prizePrice = Double.parseDouble(truePrice);
				} catch (NumberFormatException e) {
				}
				// Worked example: a balance of "800" against a price of "1200" shows the shortage
				// dialog. A balance of "1200" against the same price passes, because the test is
				// strictly less than.
				if (myPrice < prizePrice) {
					Tools.showErrorDialog(Mango_PrizeDetailActivity.this,
							getResources().getString(
									R.string.mango_text_less_mangonum));
				} else {
					// The delivery address screen receives the prize id, the detail row and a
					// pageId of 1.
					Intent intent = new Intent(
							Mango_PrizeDetailActivity.this,
							Mango_DeliveryAddressActivity.class);
					intent.putExtra("prizeId", ID);
					// The conditional expression has type Serializable, so both branches go
					// through the Serializable overload of putExtra.
					intent.putExtra("prizeBean", Bean == null ? "" : (Serializable) Bean);
					intent.putExtra("pageId", 1);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The exchange URL is built with userid read from LoginHandler and every other parameter set
	 * to "", and the response handler does nothing with the reply.
	 */
	private void prizeRequest() {
		userid = LoginHandler.getInstance(Mango_PrizeDetailActivity.this)
				.getUserId();
		// 奖品ID
		prizeId = "";
		// 兑换数量
		PrizeCount = "";
		// 地址
		addressId = "";
		// 邮箱
		Email = "";
		String url = "http://api.prizeshop.example/app_api/Ws_Appapi_PrizeExchange.aspx?userid="
				+ userid
				+ "&prizeId="
				+ prizeId
				+ "&PrizeCount="
				+ PrizeCount
				+ "&addressId="
				+ addressId
				+ "&Email="
				+ Email;
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
			}
		});
	}

}
