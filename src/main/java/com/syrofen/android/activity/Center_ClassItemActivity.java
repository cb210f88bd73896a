/*
 * Shows the details of one listing. onCreate reads itemid and pagerTag from the launching Intent,
 * builds a detail endpoint from them, and sends a GET through the base activity's getRequest. The
 * JSON reply is mapped by Gson onto Center_ClassItemBean and spread into the text views. The
 * item's phone is kept for the call and SMS buttons, and its comma-separated image list feeds a
 * ViewPager gallery with indicator dots. initData must run before initRequest, because the URL is
 * built from the fields that initData fills.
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
import com.syrofen.android.bean.Center_ClassItemBean;
import com.syrofen.android.http.GetResponse;
import com.syrofen.fangchan.android.activity.Fangchan_PhotoViewActivity;
import com.syrofen.fangchan.android.adapter.Fangchan_HouseGalleryAdapter;

import org.json.JSONObject;

public class Center_ClassItemActivity extends Center_SyrofenBaseActivity {
	private ScrollView scrollView;
	private Button btn_back, btn_call, btn_sms;
	private TextView item_title, item_price, item_linkman, item_address,
			item_phone, item_desc, text_linkman, text_mobile;
	private String itemid = "";
	/**
	 * Picks the section endpoint in getRequestUrl; it is -1 when the extra is absent, which falls
	 * to the default branch.
	 */
	private int pagerTag = -1;
	// 电话
	private String phoneNumber = "";
	private RelativeLayout pic_lay;
	private ViewPager viewPager;
	private LinearLayout point_lay;
	// 短信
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

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		item_title = (TextView) findViewById(R.id.item_title);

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
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed; the catch keeps the screen alive when startActivity finds
				// no app to handle the intent.
				try {
					Intent intetn = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + phoneNumber));
					startActivity(intetn);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		btn_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("smsto:" + phoneNumber));
					intent.putExtra("sms_body", message);
					startActivity(intent);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	private void initData() {
		String id = getIntent().getStringExtra("itemid");
		// Turns a missing or empty extra into "", so the URL never ends in the text null.
		if (TextUtils.isEmpty(id))
			id = "";
		itemid = id;
		pagerTag = getIntent().getIntExtra("pagerTag", -1);
	}

	private void initRequest() {
		String url = getRequestUrl();

		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				// A null or empty JSON object is ignored, so the scroll view is only made visible
				// once real data arrives.
				if (response != null && response.length() != 0) {
					Gson gson = new Gson();
					Center_ClassItemBean bean = gson.fromJson(
							response.toString(), Center_ClassItemBean.class);
					if (bean != null) {
						// Any exception while filling the views is printed, and the fields after
						// the failing one stay unfilled.
						try {
							scrollView.setVisibility(View.VISIBLE);
							item_title.setText(bean.getItemTitle());
							// The pattern allows an optional minus sign, digits and an optional
							// fraction, so parseDouble cannot throw here; "1." fails the match and
							// is shown as text by the else branch.
							if (!TextUtils.isEmpty(bean.getItemPrice()) && bean.getItemPrice().matches("-?\\d+(\\.\\d+)?")) {
								// For example, "1200" shows 价格：1200元, while "0" or a negative
								// value shows 面议; a price in words is shown as it is.
								double p = Double.parseDouble(bean
										.getItemPrice());
								String ph = (p > 0) ? bean.getItemPrice()
										+ "元" : "面议";
								item_price.setText("价格：" + ph);
							} else {
								item_price.setText("价格：" + (TextUtils.isEmpty(bean.getItemPrice()) ? "面议" : bean.getItemPrice()));
							}
							item_linkman.setText("联系人：" + bean.getLinkman());
							// The address arrives with > escaped, so "A&gt;B" is shown as A>B.
							item_address.setText("地区："
									+ (TextUtils.isEmpty(bean.getAddress()) ? ""
											: bean.getAddress().replace(
													"&gt;", ">")));
							item_phone.setText("手机：" + bean.getItemTel());
							item_desc.setText(bean.getItemDesc());
							text_linkman.setText(bean.getLinkman() + "(个人)");
							text_mobile.setText(bean.getItemTel());
							// This value, not the text view, is what the call and SMS buttons use.
							phoneNumber = bean.getItemTel();

							setPager(bean.getImgList());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	private void setPager(String imgList) {
		if (TextUtils.isEmpty(imgList)) {
			pic_lay.setVisibility(View.GONE);
		} else {
			final String[] urls = imgList.split(",");

			// A value made only of commas, such as ",", splits into an empty array because
			// trailing empty strings are dropped, and the gallery is hidden.
			if (urls == null || urls.length == 0) {
				pic_lay.setVisibility(View.GONE);
			} else {
				Fangchan_HouseGalleryAdapter adapter = new Fangchan_HouseGalleryAdapter(
						this, getSupportFragmentManager(), urls);
				viewPager.setAdapter(adapter);

				// Adds one dot per image URL and highlights the first, to match page 0, which the
				// ViewPager shows first.
				for (int i = 0; i < urls.length; i++) {// add point
					ImageView iv = new ImageView(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(5, 0, 5, 0);
					iv.setLayoutParams(params);
					iv.setBackgroundResource((i == 0) ? R.drawable.fangchan_banner_discg
							: R.drawable.fangchan_banner_disc);
					point_lay.addView(iv);
				}

				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Assumes point_lay holds exactly one dot per page, so position i lights
						// up dot i and every other dot is reset.
						for (int i = 0; i < point_lay.getChildCount(); i++) {
							point_lay.getChildAt(i)
									.setBackgroundResource(
											(i == position) ? R.drawable.fangchan_banner_discg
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

				// Passes the whole URL array to the photo viewer under the key "urls".
				viewPager.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(
								Center_ClassItemActivity.this,
								Fangchan_PhotoViewActivity.class).putExtra(
								"urls", urls));
					}

				});
			}
		}
	}

	private String getRequestUrl() {
		String URL = "";
		// Tags 1 to 3 call the same kind of detail page with an itemid parameter, while tag 4
		// calls a different page that takes the value as id; any other tag uses a fixed fallback
		// address.
		switch (pagerTag) {
		case 1:
			URL = "http://m.classifieds.example/chushou/app_api/GetDetail.aspx?itemid=" + itemid;
			break;
		case 2:
			URL = "http://m.classifieds.example/shenghuofuwu/app_api/GetDetail.aspx?itemid=" + itemid;
			break;
		case 3:
			URL = "http://m.classifieds.example/peixun/app_api/GetDetail.aspx?itemid=" + itemid;
			break;
		case 4:
			URL = "http://m.classifieds.example/shequhuodong/app_api/GetDetailById.aspx?id=" + itemid;
			break;
		default:
			URL = "http://www.xxx.com";
			break;
		}
		return URL;
	}
}
