/*
 * Shows a confirmation screen for exchanging one prize and submits the exchange. The prize row and
 * the recipient address arrive as Serializable extras in the launching Intent. initData copies
 * them into the views and keeps the address id and email for the request. The submit button sends
 * a GET exchange request built from the user id read from LoginHandler, the prize id extra, a
 * fixed count of "1" and the stored address fields. The button is disabled while the request is
 * pending, enabled again when any response arrives, and disabled for good once the server reports
 * success.
 */
package com.syrofen.mango.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.http.VolleyCache;
import com.syrofen.android.tools.Tools;
import com.syrofen.mango.android.bean.Mango_DeliveryAddressBean;
import com.syrofen.mango.android.bean.Mango_PrizeDetailBean;
import com.syrofen.mango.android.bean.Mango_PublicBean;

import org.json.JSONObject;

/**
 * @Title:Mango_OrderAffirmActivity
 * @description 兑换确认
 */
public class Mango_OrderAffirmActivity extends Mango_SyroFenMangoBaseActivity
		implements View.OnClickListener {
	/**
	 * btn_duijjl opens the prize record list, order_submit sends the exchange and btn_back closes
	 * the screen.
	 */
	private Button btn_back, order_submit, btn_duijjl;
	private ImageView image_pic;
	private TextView order_name, order_num, order_price, recipient_name,
			recipient_address, recipient_zipcode, recipient_email,
			recipient_phone;
	// 网络请求
	private String userid, prizeId, PrizeCount = "1", addressId, Email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initView, because findViewById only finds views in
		// the inflated content.
		setContentView(R.layout.mango_activity_order_affirm);
		initView();
		initClickListener();
		// initData runs last because it writes into the views that initView looked up.
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		image_pic = (ImageView) findViewById(R.id.image_pic);
		order_name = (TextView) findViewById(R.id.order_name);
		order_num = (TextView) findViewById(R.id.order_num);
		order_price = (TextView) findViewById(R.id.order_price);
		recipient_name = (TextView) findViewById(R.id.recipient_name);
		recipient_address = (TextView) findViewById(R.id.recipient_address);
		recipient_zipcode = (TextView) findViewById(R.id.recipient_zipcode);
		recipient_email = (TextView) findViewById(R.id.recipient_email);
		recipient_phone = (TextView) findViewById(R.id.recipient_phone);
		order_submit = (Button) findViewById(R.id.order_submit);
		btn_duijjl = (Button) findViewById(R.id.btn_duijjl);
	}

	private void initClickListener() {
		btn_back.setOnClickListener(this);
		order_submit.setOnClickListener(this);
		btn_duijjl.setOnClickListener(this);
	}

	private void initData() {
		// 奖品
		Mango_PrizeDetailBean.Row prizeBean = (Mango_PrizeDetailBean.Row) getIntent().getSerializableExtra("prizeBean");
		// Without a prizeBean extra the prize image and texts keep their layout defaults.
		if (prizeBean != null) {
			// The grey colour resource serves as both the placeholder while loading and the image
			// shown on error.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(image_pic,
					R.color.grey, R.color.grey);
			getImageLoader().get(prizeBean.getPrizeSmallPic(), listener);
			order_name.setText(prizeBean.getPrizeName());
			order_num.setText(getResources().getString(
					R.string.mango_text_numisone));
			// The price text is a prefix string, then the raw price string from the bean, then a
			// unit suffix, so a price such as "1,200" is shown with its comma.
			order_price.setText(getResources().getString(
					R.string.mango_text_price)
					+ prizeBean.getPrizePrice()
					+ getResources().getString(R.string.mango_text_mango));
		}
		// 收货人
		Mango_DeliveryAddressBean.Item addressBean = (Mango_DeliveryAddressBean.Item) getIntent()
				.getSerializableExtra("addressBean");
		if (addressBean != null) {
			// addressId and Email feed the URL in submitRequest and stay null when the addressBean
			// extra is missing.
			addressId = addressBean.getAddressID();
			Email = addressBean.getRecipientEmail();
			recipient_name.setText(addressBean.getRecipientName());
			recipient_address.setText(addressBean.getRecipientAddress());
			recipient_zipcode.setText(addressBean.getRecipientZip());
			recipient_email.setText(addressBean.getRecipientEmail());
			recipient_phone.setText(addressBean.getRecipientTel());
		}
		// prizeId is only set from a non-empty extra; otherwise it keeps its null default.
		String prizeid = getIntent().getStringExtra("prizeId");
		if (!TextUtils.isEmpty(prizeid)) {
			prizeId = prizeid;
		}
	}

	/**
	 * Each call builds a new ImageLoader on the application's shared request queue with a new
	 * VolleyCache; initData calls it once per load.
	 */
	public ImageLoader getImageLoader() {
		return new ImageLoader(Center_SyrofenApplication
				.getAppInstance().getQueue(), new VolleyCache());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_duijjl:
			startActivity(new Intent(Mango_OrderAffirmActivity.this,
					Mango_PrizeRecordActivity.class));
			break;
		case R.id.order_submit:
			submitRequest();
			break;
		default:
			break;
		}
	}

	private void submitRequest() {
		// The user id is read at submit time, so the current login state is the one used.
		userid = LoginHandler.getInstance(Mango_OrderAffirmActivity.this)
				.getUserId();
		// 等待兑换结果时不能再次提交，兑换成功后也不能
		order_submit.setEnabled(false);
		// Each parameter value is appended as a raw string in the fixed order userid, prizeId,
		// PrizeCount, addressId, Email.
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
				// Enabling the button on every response lets a failed exchange be submitted again.
				order_submit.setEnabled(true);
				// A null or empty response shows nothing, and the button stays enabled for a
				// retry.
				if (response != null && response.toString().length() > 0) {
					Gson gson = new Gson();
					Mango_PublicBean mango_PublicBean = gson.fromJson(
							response.toString(), Mango_PublicBean.class);
					// Only an issuccess value of "1" counts as success; a null or any other value
					// shows the server's msg in an error dialog.
					if (mango_PublicBean.getIssuccess() != null
							&& mango_PublicBean.getIssuccess().equals("1")) {
						// Disabling again after success overrides the enable above, so the same
						// prize cannot be sent twice from this screen.
						order_submit.setEnabled(false);
						Toast.makeText(Mango_OrderAffirmActivity.this,
								getResources().getString(
										R.string.mango_text_exchange),
								Toast.LENGTH_SHORT).show();
					} else {
						Tools.showErrorDialog(Mango_OrderAffirmActivity.this,
								mango_PublicBean.getMsg());
					}
				}
			}
		});
	}
}
