/*
 * Lets a logged-in user see saved delivery addresses, add a new one and, in the exchange flow, go
 * on to order confirmation. initRequest fetches the list for the user id and always appends a
 * blank Item as the last entry, which stands for the new-address form. showAddress then fills the
 * shared form from the chosen entry and makes it editable only for that last entry. addRequest
 * checks the form, sends it as URL-encoded query parameters and on success reloads the list with
 * the new address selected. toNext passes the selected address, the prize id and, when present,
 * the prize bean to Mango_OrderAffirmActivity.
 */
package com.syrofen.mango.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.mango.android.adapter.Mango_AddressAdapter;
import com.syrofen.mango.android.bean.Mango_DeliveryAddressBean;
import com.syrofen.mango.android.bean.Mango_PrizeDetailBean;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 类描述：收货地址。选择已有地址或填写新地址；兑换时（pageId 为 1）“下一步”进入兑换确认
 */
public class Mango_DeliveryAddressActivity extends
		Mango_SyroFenMangoBaseActivity implements View.OnClickListener {
	private static final String ADDRESS_URL = "http://api.prizeshop.example/app_api/Ws_Appapi_Address.aspx";

	private Button btn_back, btn_submit, btn_next;
	private ListView listView;
	private View layout_writer;
	private TextView text_writer;
	private EditText input_name, input_address, input_zipcode, input_email,
			input_phone;

	private Mango_AddressAdapter adapter;
	// 最后一项是“填写新地址”
	private ArrayList<Mango_DeliveryAddressBean.Item> list = new ArrayList<Mango_DeliveryAddressBean.Item>();
	// 选中的已保存地址
	private Mango_DeliveryAddressBean.Item selected;

	private String prizeId;
	private int pageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_delivery_address);
		prizeId = getIntent().getStringExtra("prizeId");
		// Read before initView, which uses pageId to decide whether the next button is shown.
		pageId = getIntent().getIntExtra("pageId", 0);
		initView();
		initClickListener();
		initRequest(false);
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		listView = (ListView) findViewById(R.id.listView);
		layout_writer = findViewById(R.id.layout_writer);
		text_writer = (TextView) findViewById(R.id.text_writer);
		input_name = (EditText) findViewById(R.id.input_name);
		input_address = (EditText) findViewById(R.id.input_address);
		input_zipcode = (EditText) findViewById(R.id.input_zipcode);
		input_email = (EditText) findViewById(R.id.input_email);
		input_phone = (EditText) findViewById(R.id.input_phone);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_next = (Button) findViewById(R.id.btn_next);
		// 只有兑换流程才有“下一步”
		btn_next.setVisibility(pageId == 1 ? View.VISIBLE : View.GONE);

		// The adapter holds this same list object, so refilling it in initRequest and calling
		// notifyDataSetChanged updates the ListView.
		adapter = new Mango_AddressAdapter(this, list);
		listView.setAdapter(adapter);
	}

	private void initClickListener() {
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showAddress(position);
			}
		});
	}

	/**
	 * 地址列表
	 */
	private void initRequest(final boolean selectNew) {
		String url = ADDRESS_URL + "?act=show&userid="
				+ LoginHandler.getInstance(this).getUserId();
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				// A null response leaves the list and form unchanged. Any parsed response clears
				// the list, and saved rows are added only when issuccess is "1" and rows are
				// present.
				if (response != null && response.toString().length() > 0) {
					Gson gson = new Gson();
					Mango_DeliveryAddressBean bean = gson.fromJson(
							response.toString(),
							Mango_DeliveryAddressBean.class);
					list.clear();
					if (bean.getIssuccess() != null
							&& bean.getIssuccess().equals("1")
							&& bean.getRows() != null) {
						list.addAll(bean.getRows());
					}
					// The blank entry is appended even when loading fails, so the list always has
					// at least one entry and showAddress(0) then opens the empty form. Example: 3
					// saved rows plus the blank entry give size 4, and selectNew picks index 2,
					// the last saved row.
					list.add(new Mango_DeliveryAddressBean.Item("", "", "", "",
							"", "", "", ""));
					adapter.notifyDataSetChanged();
					// 新增后选中新地址（列表按添加顺序），否则选中第一项
					showAddress(selectNew && list.size() > 1 ? list.size() - 2 : 0);
				}
			}
		});
	}

	/**
	 * 显示所选地址；最后一项为填写新地址
	 */
	private void showAddress(int position) {
		layout_writer.setVisibility(View.VISIBLE);
		// isNew is true only for the last index. For that entry selected is cleared, so toNext
		// refuses until a saved address is picked.
		boolean isNew = position == list.size() - 1;
		Mango_DeliveryAddressBean.Item item = list.get(position);
		selected = isNew ? null : item;
		// Saved entries get a 1-based number; position 0 shows the "my address" string followed by
		// "1".
		text_writer.setText(isNew ? getResources().getString(
				R.string.mango_text_writer_address) : getResources().getString(
				R.string.mango_text_myaddress)
				+ (position + 1));
		input_name.setText(item.getRecipientName());
		input_address.setText(item.getRecipientAddress());
		input_zipcode.setText(item.getRecipientZip());
		input_email.setText(item.getRecipientEmail());
		input_phone.setText(item.getRecipientTel());
		// Saved addresses are read-only; only the blank entry enables the fields and shows the
		// submit button.
		input_name.setEnabled(isNew);
		input_address.setEnabled(isNew);
		input_zipcode.setEnabled(isNew);
		input_email.setEnabled(isNew);
		input_phone.setEnabled(isNew);
		btn_submit.setVisibility(isNew ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			Tools.hideSoftKeyboard(this, btn_submit);
			addRequest();
			break;
		case R.id.btn_next:
			toNext();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存新地址
	 */
	private void addRequest() {
		String name = input_name.getText().toString().trim();
		String address = input_address.getText().toString().trim();
		String zipcode = input_zipcode.getText().toString().trim();
		String email = input_email.getText().toString().trim();
		String phone = input_phone.getText().toString().trim();
		String error = null;
		// The checks run in order and only the first failure is shown; email and phone are checked
		// for emptiness before their format.
		if (TextUtils.isEmpty(name)) {
			error = getResources().getString(R.string.mango_empty_name_address);
		} else if (TextUtils.isEmpty(address)) {
			error = getResources().getString(
					R.string.mango_empty_address_address);
		} else if (TextUtils.isEmpty(zipcode)) {
			error = getResources().getString(
					R.string.mango_empty_zipcode_address);
		} else if (TextUtils.isEmpty(email)) {
			error = getResources()
					.getString(R.string.mango_empty_email_address);
		} else if (!Tools.isValidEmail(email)) {
			error = getResources().getString(
					R.string.mango_notFormat_email_address);
		} else if (TextUtils.isEmpty(phone)) {
			error = getResources().getString(
					R.string.mango_empty_phonenum_address);
		} else if (!Tools.isValidMobiNumber(phone)) {
			error = getResources().getString(
					R.string.mango_notFormat_phonenum_address);
		}
		if (error != null) {
			Tools.showErrorDialog(this, error);
			return;
		}
		// Every user-entered value goes through encodeParam, so spaces, "&" and non-ASCII text
		// arrive as single query values; the user id is appended as it is.
		String url = ADDRESS_URL + "?act=add&userid="
				+ LoginHandler.getInstance(this).getUserId()
				+ "&RecipientName=" + encodeParam(name) + "&RecipientAddress="
				+ encodeParam(address) + "&RecipientZip=" + encodeParam(zipcode)
				+ "&RecipientEmail=" + encodeParam(email) + "&RecipientTel="
				+ encodeParam(phone);
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				if (response != null && response.toString().length() > 0) {
					// optString returns "" for a missing key, so a response without issuccess goes
					// to the error dialog, which shows Msg or an empty string.
					if ("1".equals(response.optString("issuccess"))) {
						Toast.makeText(
								Mango_DeliveryAddressActivity.this,
								getResources().getString(
										R.string.mango_text_add_success),
								Toast.LENGTH_SHORT).show();
						// Reloading replaces the whole list, including the blank entry, and then
						// selects the newly added address.
						initRequest(true);
					} else {
						Tools.showErrorDialog(
								Mango_DeliveryAddressActivity.this,
								response.optString("Msg"));
					}
				}
			}
		});
	}

	/**
	 * 下一步：兑换确认
	 */
	private void toNext() {
		if (selected == null) {
			Tools.showErrorDialog(this,
					getResources().getString(R.string.mango_text_choose_address));
			return;
		}
		Intent intent = new Intent(this, Mango_OrderAffirmActivity.class);
		// Only a real Mango_PrizeDetailBean.Row is passed on; any other value, or a missing extra,
		// is dropped, so the confirmation screen may get no prizeBean.
		Serializable prizeBean = getIntent().getSerializableExtra("prizeBean");
		// 奖品详情没有加载成功时传来的是空字符串
		if (prizeBean instanceof Mango_PrizeDetailBean.Row) {
			intent.putExtra("prizeBean", prizeBean);
		}
		intent.putExtra("addressBean", selected);
		intent.putExtra("prizeId", prizeId);
		startActivity(intent);
	}

	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run; the
			// exception is rethrown unchecked so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
