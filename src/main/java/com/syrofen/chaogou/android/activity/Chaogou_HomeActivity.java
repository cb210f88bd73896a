/*
 * Home tab screen that fetches the shop index in one request. When the index has categories or
 * fashion items, they are shown in a list topped by a banner header. The header holds a gallery of
 * big pictures with one indicator dot per picture. Selecting a picture lights its dot, and tapping
 * it opens either a filtered product list or a web page. A Timer created in initView advances the
 * gallery every 5 seconds through a Handler, and onDestroy cancels that timer.
 */
package com.syrofen.chaogou.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.ActivityTool_Chaogou;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.MyGallery;
import com.syrofen.android.view.TabsBar_Chaogou;
import com.syrofen.chaogou.android.adapter.Chaogou_HomeAdapter;
import com.syrofen.chaogou.android.adapter.Chaogou_HomeGalleryAdapter;
import com.syrofen.chaogou.android.bean.Chaogou_HomeBean;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Chaogou_HomeActivity extends Chaogou_SyrofenChaogouBaseActivity {

	private ListView listView;
	private Button btn_back;
	/**
	 * One timer per screen instance. initView runs before initRequest, so the timer exists before
	 * Cycle schedules on it.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaogou_activity_home);
		ActivityTool_Chaogou.indexActivity = Chaogou_HomeActivity.class;
		ActivityTool_Chaogou.getActivityManager().setBottomActivities(
				Chaogou_HomeActivity.class);
		TabsBar_Chaogou.setNavBar(1, this);
		initView();
		initClickListener();
		deleteRequest = false;
		LoginHandler.getInstance(this);
		initRequest();
	}

	@Override
	protected void onDestroy() {
		// The banner timer's thread ends with the screen.
		timer.cancel();
		// Cancelling stops any later task runs, so no more advance messages are sent once the
		// screen is gone.
		super.onDestroy();
	}

	private void initView() {
		// Created once per onCreate; Cycle schedules the banner auto-advance on it; onDestroy cancels it.
		timer = new Timer();
		listView = (ListView) findViewById(R.id.listView);
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	private void initClickListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityTool_Chaogou.getActivityManager().exit();
				Chaogou_HomeActivity.this.finish();
			}
		});
	}

	private void initRequest() {
		String url = "http://buy.shop.example/ws/GetBuyIndex_new.aspx";

		getRequest(url, new GetResponse() {

			@Override
			public void handleResponse(JSONObject response) {
				if (null != response && response.length() > 0) {
					Gson gson = new Gson();
					Chaogou_HomeBean bean = gson.fromJson(response.toString(),
							Chaogou_HomeBean.class);
					if (bean.getIssuccess() != null
							&& bean.getIssuccess().equals("1")) {
						setAdapter(bean);

					} else {
						Tools.showErrorDialog(Chaogou_HomeActivity.this,
								bean.getMsg());
					}
				}
			}
		});
	}

	private void setAdapter(Chaogou_HomeBean bean) {
		// The list is built only when mCategory is non-null and it or the fashion array is
		// non-empty. For example, 0 categories and 3 fashion items still show the list.
		if (bean.getRows() != null && bean.getRows().getmCategory() != null
				&& (bean.getRows().getmCategory().length != 0
				|| bean.getRows().getFashion().length != 0)) {
			Chaogou_HomeAdapter adapter = new Chaogou_HomeAdapter(this,
					bean.getRows());
			// The header is added before setAdapter because older ListView versions reject headers
			// added after an adapter is set.
			listView.addHeaderView(getHearder(bean));
			listView.setAdapter(adapter);
		}
	}

	private View getHearder(Chaogou_HomeBean bean) {
		// Without big pictures, the inflated header is returned without gallery setup and no timer
		// task is scheduled.
		View view = LayoutInflater.from(this).inflate(
				R.layout.chaogou_view_hearder_home, null);
		if (bean.getRows() != null && bean.getRows().getBigPics() != null
				&& (bean.getRows().getBigPics().length != 0)) {
			MyGallery gallery = (MyGallery) view.findViewById(R.id.gallery);
			Chaogou_HomeGalleryAdapter adapter = new Chaogou_HomeGalleryAdapter(
					this, bean.getRows().getBigPics());
			gallery.setAdapter(adapter);
			final LinearLayout piont = (LinearLayout) view
					.findViewById(R.id.piont);
			final Chaogou_HomeBean.BigPics bigPics[] = bean.getRows().getBigPics();
			// one indicator dot per banner picture
			for (int i = 0; i < bigPics.length; i++) {
				ImageView image = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(2, 0, 2, 0);
				image.setLayoutParams(params);
				// The first dot starts highlighted to match the gallery's initial selection at
				// position 0.
				image.setBackgroundResource(i == 0 ? R.drawable.chaogou_banner_discg
						: R.drawable.chaogou_banner_disc);
				piont.addView(image);
			}

			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long id) {
					// On each selection only the dot at the selected position gets the highlighted
					// drawable, and all the others are reset.
					for (int i = 0; i < piont.getChildCount(); i++) {
						piont.getChildAt(i)
								.setBackgroundResource(
										i == position ? R.drawable.chaogou_banner_discg
												: R.drawable.chaogou_banner_disc);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// A tagid that is non-null and not "0" opens the product list filtered by
					// class, small class and tag, titled with the class name. A null or "0" tagid
					// opens the picture's url in the web view instead.
					if (bigPics[position].getTagid() != null
							&& !bigPics[position].getTagid().equals("0")) {
						Intent intent = new Intent(Chaogou_HomeActivity.this,
								Chaogou_ProductListActivity.class);
						intent.putExtra("ClassID",
								bigPics[position].getClassid());
						intent.putExtra("SmallClassID",
								bigPics[position].getSmallclassid());
						intent.putExtra("tagID", bigPics[position].getTagid());
						intent.putExtra("title",
								bigPics[position].getClassname());
						startActivity(intent);
					} else {
						Intent intent = new Intent(Chaogou_HomeActivity.this,
								Chaogou_WebViewActivity.class);
						intent.putExtra("url", bigPics[position].getUrl());
						intent.putExtra("title", "活动详情");
						startActivity(intent);
					}
				}

			});
			Cycle(gallery, piont);
		}
		return view;
	}

	// advances the banner gallery every 5 seconds
	private void Cycle(final Gallery gallery, final LinearLayout piont) {
		// The timer task runs on the Timer's own thread and only sends message 1. The gallery
		// itself is changed here in handleMessage, on the thread the Handler was created on.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					int inr = gallery.getSelectedItemPosition();

					for (int i = 0; i < piont.getChildCount(); i++) {

						// Wraps back to the start: with 4 pictures and the last one (3) selected,
						// inr becomes -1 so selection moves to 0. From position 1 it moves to 2.
						if (inr == piont.getChildCount() - 1) {
							inr = -1;
						}
						gallery.setSelection(inr + 1);
						piont.getChildAt(inr + 1)
								.setBackgroundResource(
										i == inr + 1 ? R.drawable.chaogou_banner_discg
												: R.drawable.chaogou_banner_disc);
					}
				}
			}
		};

		// 1000 * 5 = 5000 ms is both the first delay and the period. Banners that arrive after
		// onDestroy find the timer cancelled and are not advanced.
		try {
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					handler.sendEmptyMessage(1);
				}
			}, 1000 * 5, 1000 * 5);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

}
