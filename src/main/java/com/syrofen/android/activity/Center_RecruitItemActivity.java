/*
 * Shows the detail of one recruitment item. The intent supplies the item id and a pagerTag,
 * getRequestUrl turns them into a request URL, and Gson maps the JSON reply into
 * Center_RecruitItemBean, whose values are written into the text views. The phone number taken
 * from that reply is stored and read later by the call and SMS buttons. setPager builds an image
 * pager with dot indicators from a comma-separated string, or hides the picture area when the
 * string is empty. onCreate reads the intent data before initRequest builds the URL from it.
 */
package com.syrofen.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.bean.Center_RecruitItemBean;
import com.syrofen.android.http.GetResponse;
import com.syrofen.fangchan.android.activity.Fangchan_PhotoViewActivity;
import com.syrofen.fangchan.android.adapter.Fangchan_HouseGalleryAdapter;

import org.json.JSONObject;

public class Center_RecruitItemActivity extends Center_SyrofenBaseActivity {
	private ViewPager viewPager;
	private LinearLayout point_lay;
	private Button btn_back;
	private TextView item_title;
	private TextView item_complay;
	private TextView item_price;
	private TextView item_linkman;
	private TextView item_address;
	private TextView item_phone;
	private TextView item_desc;
	private ScrollView scrollView;
	// 基本信息
	private TextView text_linkman;
	private TextView text_mobile;
	private Button btn_call;
	private Button btn_sms;
	private String itemid = "";
	/**
	 * This is -1 when the intent has no pagerTag. Only 5 selects a detail URL in getRequestUrl.
	 */
	private int pagerTag = -1;
	private RelativeLayout pic_lay;
	/**
	 * Stays empty until the detail reply arrives. A tap on call or SMS before then builds a tel:
	 * or smsto: URI with no number.
	 */
	private String phoneNumber = "";
	private String message = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_classitem);
		initView();
		initClickListener();
		initData();
		initRequest();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		item_title = (TextView) findViewById(R.id.item_title);
		item_complay = (TextView) findViewById(R.id.item_complay);
		item_price = (TextView) findViewById(R.id.item_price);
		item_linkman = (TextView) findViewById(R.id.item_linkman);
		item_address = (TextView) findViewById(R.id.item_address);
		item_phone = (TextView) findViewById(R.id.item_phone);
		item_desc = (TextView) findViewById(R.id.item_desc);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		text_linkman = (TextView) findViewById(R.id.text_linkman);
		text_mobile = (TextView) findViewById(R.id.text_mobile);
		btn_call = (Button) findViewById(R.id.btn_call);
		btn_sms = (Button) findViewById(R.id.btn_sms);
		pic_lay = (RelativeLayout) findViewById(R.id.pic_lay);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		point_lay = (LinearLayout) findViewById(R.id.point_lay);
	}

	/**
	 * 初始化事件
	 */
	private void initClickListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception from starting the activity, such as no app handling the URI, is
				// only printed.
				try {
					Intent intetn = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + phoneNumber));
					startActivity(intetn);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btn_sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// SENDTO with an smsto: URI addresses a message to phoneNumber, and sms_body
					// holds the text to prefill.
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
							.parse("smsto:" + phoneNumber));
					intent.putExtra("sms_body", message);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		String id = getIntent().getStringExtra("itemid");
		// A null or empty id becomes "", so the URL never contains the text null.
		itemid = TextUtils.isEmpty(id) ? "" : id;
		pagerTag = getIntent().getIntExtra("pagerTag", -1);
	}

	/**
	 * 初始化请求
	 */
	private void initRequest() {
		String url = getRequestUrl();
		getRequest(url, new GetResponse() {

			@Override
			public void handleResponse(JSONObject response) {
				// An empty or missing reply leaves the scroll view as the layout set it.
				if (response == null || response.length() == 0) {
					return;
				}
				Gson gson = new Gson();
				Center_RecruitItemBean bean = gson.fromJson(response
						.toString(), Center_RecruitItemBean.class);
				if (bean != null) {
					// Any exception while filling the views stops the remaining assignments and is
					// only printed.
					try {
						// The content is revealed only once a bean has been parsed.
						scrollView.setVisibility(View.VISIBLE);
						item_title.setText(bean.getItemTitle());
						item_complay.setText("公司名称: " + bean.getCompanyname());
						item_price.setText("工资        : " + bean.getItemPrice());
						item_linkman.setText("招聘人数: " + bean.getHireNum());
						item_address.setText("详细地址: " + bean.getCompanyaddress());
						item_phone.setText("手机号码: " + bean.getItemTel());
						item_desc.setText(bean.getItemDesc());
						text_linkman.setText(bean.getWorkporpety());
						text_mobile.setText(bean.getItemTel());
						phoneNumber = bean.getItemTel();
						setPager("");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 设置图片列表
	 * 
	 * @param urlstr
	 */
	private void setPager(String urlstr) {
		if (TextUtils.isEmpty(urlstr)) {
			pic_lay.setVisibility(View.GONE);
			return;
		}
		// The string "a,b,c" gives three pages and three dots. split never returns null. It gives
		// an empty array only for a string made of commas alone, such as ",,".
		final String[] imgs = urlstr.split(",");
		if (imgs == null || imgs.length == 0) {
			pic_lay.setVisibility(View.GONE);
			return;
		}
		Fangchan_HouseGalleryAdapter adapter = new Fangchan_HouseGalleryAdapter(
				Center_RecruitItemActivity.this, getSupportFragmentManager(),
				imgs);
		viewPager.setAdapter(adapter);
		// One dot per image with 5 px side margins. The first dot gets the selected drawable
		// because the pager starts on page 0.
		for (int i = 0; i < imgs.length; i++) {
			ImageView image = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, 0);
			image.setLayoutParams(params);
			image
					.setBackgroundResource(i == 0 ? R.drawable.fangchan_banner_discg
							: R.drawable.fangchan_banner_disc);
			point_lay.addView(image);
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Repaints every dot, so only the dot at position uses the selected drawable.
				for (int i = 0; i < point_lay.getChildCount(); i++) {
					point_lay.getChildAt(i).setBackgroundResource(
							i == position ? R.drawable.fangchan_banner_discg
									: R.drawable.fangchan_banner_disc);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		viewPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The whole split array is passed to the photo viewer under urls.
				startActivity(new Intent(Center_RecruitItemActivity.this,
						Fangchan_PhotoViewActivity.class).putExtra("urls",
						imgs));
			}
		});
	}

	/**
	 * 获取请求链接
	 * 
	 * @return
	 */
	private String getRequestUrl() {
		String url = "";
		// Only pagerTag 5 has a detail endpoint, and its id parameter is the itemid read in
		// initData. Any other tag gets a fixed fallback address.
		switch (pagerTag) {
		case 5:
			url = "http://m.recruit.example/zhaopin/app_api/GetDetailByID.aspx?id=" + itemid;
			break;

		default:
			url = "http://www.xxx.com";
			break;
		}
		return url;
	}
}
