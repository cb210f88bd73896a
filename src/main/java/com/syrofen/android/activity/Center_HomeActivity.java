/*
 * Builds the portal's home screen and fills it from one JSON request keyed by the current area id.
 * onCreate binds the views, sets up listeners and the default city, then calls initRequest; the
 * request callback parses a Center_HomeBean and setList fills the shopping, property, news and
 * space sections in turn. Each section image goes through getImage, which checks the URL on a
 * background thread and posts to handler; the handler loads the image over the network or from a
 * local file and records tag-to-URL pairs in cache. That cache is passed to the CacheHandler
 * service on every pause, and a city change seen in onResume re-runs initRequest.
 */
package com.syrofen.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.adapter.Center_HomeFangchanAdapter;
import com.syrofen.android.adapter.Center_HomeMenuAdapter;
import com.syrofen.android.adapter.Center_HomePagerAdapter;
import com.syrofen.android.baidu.Utils;
import com.syrofen.android.bean.Center_HomeBean;
import com.syrofen.android.bean.ImageCacheBean;
import com.syrofen.android.common.CacheHandler;
import com.syrofen.android.common.CityHandler;
import com.syrofen.android.common.Classify;
import com.syrofen.android.common.Constant;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.ActivityTool_Center;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.MyGridView;
import com.syrofen.android.view.MyListView;
import com.syrofen.android.view.PullToRefreshView;
import com.syrofen.android.view.TabsBar_Center;
import com.syrofen.chaogou.android.activity.Chaogou_HomeActivity;
import com.syrofen.chaogou.android.activity.Chaogou_ProductDetailActivity;
import com.syrofen.chaogou.android.activity.Chaogou_ProductListActivity;
import com.syrofen.fangchan.android.activity.Fangchan_CityListActivity;
import com.syrofen.fangchan.android.activity.Fangchan_HomeActivity;
import com.syrofen.fangchan.android.activity.Fangchan_HouseSearchActivity;
import com.syrofen.mango.android.activity.Mango_SyrofenMangoActivity;
import com.syrofen.mango.android.activity.Mango_LoginActivity;
import com.syrofen.mango.android.activity.Mango_RegistActivity;
import com.syrofen.mango.android.activity.Mango_WebViewActivity;
import com.syrofen.xinwen.android.activity.Xinwen_SyrofenXinwenActivity;
import com.syrofen.xinwen.android.activity.Xinwen_XinwenDetailActivity;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Listens for pull-to-refresh through onHeaderRefresh, which reloads the page; the refresh header
 * is closed from inside the request callback.
 */
public class Center_HomeActivity extends Center_SyrofenBaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener {
	private ViewPager viewPager;
	private TextView myLocation;
	private LinearLayout city_lay;
	private LinearLayout point_lay;
	private ImageView search_img;
	private ImageView menu_img;
	private MyGridView gridView;
	private TextView regist_hmenu;
	private TextView login_hmenu;
	private LinearLayout menu_lay;
	/**
	 * Area id appended to the home request and to web links ending in "areaid="; set in initData,
	 * onResume and onActivityResult.
	 */
	private String areaid = "";
	/**
	 * City name shown in myLocation; Tools.getAreaid turns it back into areaid whenever it
	 * changes.
	 */
	private String areaN = "";
	/**
	 * Tracks whether menu_lay is visible so the menu button can toggle it and grid item 0 can
	 * close it.
	 */
	private boolean menushow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the calls below matters: initView must fill the view fields before any
		// listener is set, and initData sets areaid before initRequest builds its URL from it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_home);
		TabsBar_Center.setNavBar(1, this);
		ActivityTool_Center.indexActivity = Center_HomeActivity.class;
		initView();
		initClickListener();
		initData();
		initRequest();
		// Push registration starts only when Utils reports no existing bind, using the manifest
		// meta value named "api_key".
		if (!Utils.hasBind(getApplicationContext())) {
			PushManager.startWork(getApplicationContext(),
					0,
					Utils.getMetaValue(this, "api_key"));
		}
	}

	@Override
	protected void onPause() {
		// Runs on every pause, so the service always gets the tag-to-URL map built up so far,
		// including entries from refreshes; any failure to start it is printed and ignored.
		try {
			Intent intent = new Intent();
			intent.setClass(Center_HomeActivity.this, CacheHandler.class);
			intent.putExtra("url", cache);
			startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// CityHandler's change flag triggers a full reload with the new city; the flag is cleared
		// afterwards so later resumes do not request again.
		if (CityHandler.getInstance(Center_HomeActivity.this).getChangeCity()) {
			areaN = CityHandler.getInstance(Center_HomeActivity.this)
					.getScanCity();
			myLocation.setText(areaN);
			areaid = Tools.getAreaid(Center_HomeActivity.this, areaN);
			initRequest();
			CityHandler.getInstance(Center_HomeActivity.this).setChangeCity(
					false);
		}
		// Called on every resume so the menu labels catch login or logout done in the login and
		// register screens.
		onLayChange();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the city list started by city_lay (request 100) that returns result 500 is handled.
		// This updates the label and areaid but does not reload; the reload happens in onResume,
		// and only if CityHandler's change flag is set. A missing intent or extra throws and is
		// printed.
		if (requestCode == 100 && resultCode == 500) {
			try {
				areaN = data.getStringExtra("city");
				myLocation.setText(areaN);
				areaid = Tools.getAreaid(Center_HomeActivity.this, areaN);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void onLayChange() {
		// Logged in: the register label shows the user name and the login label reads "退出". Logged
		// out: they read "注册" and "登录". The click handlers check the same login state, so they
		// stay in step with these labels.
		if (LoginHandler.getInstance(Center_HomeActivity.this).isLogin()) {
			regist_hmenu.setText(LoginHandler.getInstance(
					Center_HomeActivity.this).getUserName());
			login_hmenu.setText("退出");
		} else {
			regist_hmenu.setText("注册");
			login_hmenu.setText("登录");
		}
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		myLocation = (TextView) findViewById(R.id.myLocation);
		city_lay = (LinearLayout) findViewById(R.id.city_lay);
		point_lay = (LinearLayout) findViewById(R.id.point_lay);
		search_img = (ImageView) findViewById(R.id.search_img);
		menu_img = (ImageView) findViewById(R.id.menu_img);
		gridView = (MyGridView) findViewById(R.id.gridView);
		regist_hmenu = (TextView) findViewById(R.id.regist_hmenu);
		login_hmenu = (TextView) findViewById(R.id.login_hmenu);
		menu_lay = (LinearLayout) findViewById(R.id.menu_lay);
		// pull_refresh is declared in the base class, not here, but it must be found before
		// initClickListener registers the refresh listener.
		pull_refresh = (PullToRefreshView) findViewById(R.id.pull_refresh);
	}

	private void initClickListener() {
		pull_refresh.setOnHeaderRefreshListener(this);
		city_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Center_HomeActivity.this,
						Fangchan_CityListActivity.class), 100);
			}
		});

		search_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Center_HomeActivity.this,
						Fangchan_HouseSearchActivity.class));
			}
		});

		menu_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps visibility before flipping the flag, so the flag always describes the
				// state that was just set.
				menu_lay.setVisibility(menushow ? View.GONE : View.VISIBLE);
				menushow = !menushow;
			}
		});

		regist_hmenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The register label shows the user name while logged in, so a tap on it does
				// nothing in that state.
				if (!LoginHandler.getInstance(Center_HomeActivity.this)
						.isLogin())
					startActivity(new Intent(Center_HomeActivity.this,
							Mango_RegistActivity.class));
			}
		});

		login_hmenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginHandler.getInstance(Center_HomeActivity.this)
						.isLogin()) {
					ExitDialog();
				} else {
					startActivity(new Intent(Center_HomeActivity.this,
							Mango_LoginActivity.class));
				}
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Exactly two indicator dots are updated, matching the two dots added in initData;
				// for example, selecting page 1 highlights the second dot and clears the first.
				for (int i = 0; i < 2; i++)
					point_lay
							.getChildAt(i)
							.setBackgroundResource(
									i == position ? R.drawable.center_point_focused
											: R.drawable.center_point_unfocused);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void initData() {
		// Makes sure the local image directory exists, since handler's fallback branch reads files
		// from Constant.HCACHE plus a tag.
		File dir = new File(Constant.HCACHE);
		if (!dir.exists())
			dir.mkdirs();
		String cityid = CityHandler.getInstance(Center_HomeActivity.this)
				.getCityId();
		// A stored city id is reused with its stored name. Otherwise 上海 with id "439" is saved
		// into CityHandler as the default, so later launches take the first branch.
		if (!TextUtils.isEmpty(cityid)) {
			areaid = cityid;
			myLocation.setText(CityHandler.getInstance(
					Center_HomeActivity.this).getScanCity());
		} else {
			CityHandler.getInstance(Center_HomeActivity.this).setScanCity(
					"上海");
			CityHandler.getInstance(Center_HomeActivity.this).setCityId("439");
			myLocation.setText("上海");
			areaid = "439";
		}
		Center_HomePagerAdapter adapter = new Center_HomePagerAdapter(
				Center_HomeActivity.this);
		viewPager.setAdapter(adapter);
		// Adds one dot per pager page; dot 0 starts focused to match the pager's first page, and
		// onPageSelected relies on these two children.
		for (int i = 0; i < 2; i++) {
			ImageView point = new ImageView(Center_HomeActivity.this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			param.setMargins(0, 0, 5, 0);
			point.setLayoutParams(param);
			point.setBackgroundResource(i == 0 ? R.drawable.center_point_focused
					: R.drawable.center_point_unfocused);
			point_lay.addView(point);
		}
		// Grid positions index both this title array and the URL array below, so the two must stay
		// the same length and in the same order as the menu adapter's items.
		final String[] list = new String[] { "首页", "个人空间", " 购物", "同城信息", "新闻",
				"专题", "相册", "轻博客", "市场通商城", "房产", "芒果积分", "游戏", "女性", "论坛", "群组",
				"测试客", "博客", "招聘", "简历", "黄页", "图集", "加盟", "贺卡" };
		
		// Entries 3 and 17 get the current areaid when they are opened, so they follow a city change.
		final String[] url = new String[] {
				"",
				"http://friends.portal.example/",
				"",
				"http://m.portal.example/shenghuofuwu/wap_allInfo.aspx?areaid=",
				"",
				"http://m.portal.example/zhuanti/",
				"http://album.portal.example/",
				"http://qing.portal.example/",
				"http://marketpro.portal.example/",
				"",
				"",
				"http://game.portal.example/",
				"http://beauty.portal.example/",
				"http://club.portal.example/",
				"http://group.portal.example/",
				"http://cs.portal.example/",
				"http://blog.portal.example/",
				"http://m.portal.example/zhaopin/index.aspx?areaid=",
				"http://resume.portal.example/",
				"http://shanghai.portal.example/",
				"http://album.portal.example/tuji.htm",
				"http://marketpro.portal.example/zhaoshangjiameng/",
				"http://huodong.portal.example/card/" };
		
		Center_HomeMenuAdapter menus = new Center_HomeMenuAdapter(
				Center_HomeActivity.this);
		gridView.setAdapter(menus);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0, 2, 4, 9 and 10 open native screens or close the menu; these are
				// exactly the positions whose URL entries are empty, so the web view never
				// receives an empty URL.
				switch (position) {
				case 0:
					menu_lay.setVisibility(View.GONE);
					menushow = false;
					break;
				case 2:
					startActivity(new Intent(Center_HomeActivity.this,
							Chaogou_HomeActivity.class));
					break;
				case 4:
					startActivity(new Intent(Center_HomeActivity.this,
							Xinwen_SyrofenXinwenActivity.class));
					break;
				case 9:
					startActivity(new Intent(Center_HomeActivity.this,
							Fangchan_HomeActivity.class));
					break;
				case 10:
					startActivity(new Intent(Center_HomeActivity.this,
							Mango_SyrofenMangoActivity.class));
					break;
				// Every other position opens its URL in the web view with the matching title. For
				// example, position 17 with areaid "439" sends ".../zhaopin/index.aspx?areaid=439"
				// with title "招聘".
				default:
					startActivity(new Intent(Center_HomeActivity.this,
							Mango_WebViewActivity.class).putExtra("url",
							url[position].endsWith("areaid=") ? url[position] + areaid : url[position])
							.putExtra("title", list[position]));
					break;
				}
			}
		});
	}

	private void initRequest() {
		// The area id is read when the request is built, so a city change has to update areaid
		// before this is called.
		String url = "http://m.portal.example/app_api/shouye.aspx?areaid=" + areaid;
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				// The refresh header is closed first, so a null or empty response still ends the
				// pull-to-refresh animation; such a response leaves the current sections
				// unchanged.
				pull_refresh.onHeaderRefreshComplete();
				if (response != null && response.length() > 0) {
					Gson gson = new Gson();
					Center_HomeBean bean = gson.fromJson(response.toString(),
							Center_HomeBean.class);
					if (bean != null)
						setList(bean);
				}
			}
		});
		// Set back to true after the request is issued, so only a request made from
		// onHeaderRefresh runs with it false.
		displayLoading = true;
	}

	/**
	 * Each section catches its own exceptions, so bad data in one section does not stop the
	 * sections after it from being filled.
	 */
	private void setList(Center_HomeBean bean) {
		setChaogou(bean);
		setFangchan(bean);
		setXinwen(bean);
		setJiaoyou(bean);
	}

	private void setChaogou(final Center_HomeBean bean) {
		try {
			RelativeLayout chgou_title = (RelativeLayout) findViewById(R.id.chgou_title);
			chgou_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Center_HomeActivity.this,
							Chaogou_HomeActivity.class));
				}
			});
			final ImageView img_num1 = (ImageView) findViewById(R.id.img_num1);
			final TextView txt_num1 = (TextView) findViewById(R.id.txt_num1);
			final ImageView img_num2 = (ImageView) findViewById(R.id.img_num2);
			final TextView txt_num2 = (TextView) findViewById(R.id.txt_num2);
			final ImageView img_num3 = (ImageView) findViewById(R.id.img_num3);
			final TextView txt_num3 = (TextView) findViewById(R.id.txt_num3);
			final ImageView img_num4 = (ImageView) findViewById(R.id.img_num4);
			final TextView txt_num4 = (TextView) findViewById(R.id.txt_num4);
			final ImageView img_num5 = (ImageView) findViewById(R.id.img_num5);
			final TextView txt_num5 = (TextView) findViewById(R.id.txt_num5);
			final ImageView img_num6 = (ImageView) findViewById(R.id.img_num6);
			final TextView txt_num6 = (TextView) findViewById(R.id.txt_num6);
			final ImageView[] imgs = { img_num1, img_num2, img_num3, img_num4,
					img_num5, img_num6 };
			final TextView[] txts = { txt_num1, txt_num2, txt_num3, txt_num4,
					txt_num5, txt_num6 };
			// The six fixed cells are filled before the optional list; a missing part1 or part2
			// only stops the cell loop, not this list.
			setChaogouItem(bean, imgs, txts);
			// The list is bound only when part3 has entries; otherwise any earlier adapter on the
			// chaogou view stays in place.
			if (bean.getPart3() != null && bean.getPart3().length > 0) {
				final ListView chaogou = (ListView) findViewById(R.id.chaogou);
				ArrayAdapter<Center_HomeBean.part3> adapter = new ArrayAdapter<Center_HomeBean.part3>(
						Center_HomeActivity.this,
						R.layout.center_adapter_home_listitem,
						R.id.text_home_listitem, bean.getPart3());
				chaogou.setAdapter(adapter);
				chaogou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The product id is the text between the first "_" and the last "."; for
						// example "item_57.htm" gives "57".
						String str = bean.getPart3()[position].getUrl_2();
						startActivity(new Intent(Center_HomeActivity.this,
								Chaogou_ProductDetailActivity.class).putExtra(
								"photoid",
								str.substring(str.indexOf("_") + 1,
										str.lastIndexOf("."))));
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setChaogouItem(final Center_HomeBean bean, ImageView[] imgs,
			TextView[] txts) {
		// Cells 0 to 3 come from part1[0..3], cell 4 from part2[0] and cell 5 from part2[1]. Each
		// cell uses Classify.Tags[i] as its cache tag, so tags 0 to 5 belong to this section.
		for (int i = 0; i < 6; i++) {
			try {
				if (i == 5) {
					getImage(bean.getPart2()[1].getPicSrc(), imgs[i],
							Classify.Tags[i]);
					txts[i].setText(bean.getPart2()[1].getTitle_1());
					imgs[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Center_HomeActivity.this,
									Chaogou_ProductListActivity.class)
									.putExtra(
											"ClassID",
											bean.getPart2()[1].getCategoryID())
									.putExtra(
											"SmallClassID",
											bean.getPart2()[1].getCategoryIDB())
									.putExtra("title",
											bean.getPart2()[1].getTitle_1()));
						}
					});
				} else if (i == 4) {
					getImage(bean.getPart2()[0].getPicSrc(), imgs[i],
							Classify.Tags[i]);
					txts[i].setText(bean.getPart2()[0].getTitle_1());
					imgs[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Center_HomeActivity.this,
									Chaogou_ProductListActivity.class)
									.putExtra(
											"ClassID",
											bean.getPart2()[0].getCategoryID())
									.putExtra(
											"SmallClassID",
											bean.getPart2()[0].getCategoryIDB())
									.putExtra("title",
											bean.getPart2()[0].getTitle_1()));
						}
					});
				} else {
					getImage(bean.getPart1()[i].getPicSrc(), imgs[i],
							Classify.Tags[i]);
					txts[i].setText(bean.getPart1()[i].getTitle_1());
					final int pos = i;
					imgs[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Center_HomeActivity.this,
									Chaogou_ProductListActivity.class)
									.putExtra(
											"ClassID",
											bean.getPart1()[pos]
													.getCategoryID())
									.putExtra(
											"SmallClassID",
											bean.getPart1()[pos]
													.getCategoryIDB())
									.putExtra(
											"title",
											bean.getPart1()[pos].getTitle_1()));
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The first failure, for example a part array that is too short, stops the loop,
				// so the cells after it keep their earlier image, text and listener.
				break;
			}
		}
	}

	private void setFangchan(final Center_HomeBean bean) {
		try {
			final MyListView fangchan = (MyListView) findViewById(R.id.fangchan);
			// The property list adapter gets the whole bean and the current areaid; everything
			// else about the section is left to that adapter.
			Center_HomeFangchanAdapter adapter = new Center_HomeFangchanAdapter(
					Center_HomeActivity.this, bean, areaid);
			fangchan.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int fcflag = 0;

	int xwflag = 0;
	// the focus list of the latest load, which tab 0 puts back
	Center_HomeBean.jiaodian[] xwtrues;
	int tag = -1;// 判断有没有美女（有美女 1）

	private void setXinwen(final Center_HomeBean bean) {
		try {
			// Entry 0 of the focus array becomes the headline image and entries 1 onward become
			// the list. For example, 5 entries give a list of 4. An empty array makes the size -1,
			// which throws, and the outer catch then skips the rest of the section.
			final Center_HomeBean.jiaodian[] jiaodians = bean.getJiaodian();
			final Center_HomeBean.jiaodian[] trues = new Center_HomeBean.jiaodian[jiaodians.length - 1];
			for (int i = 0; i < jiaodians.length; i++) {
				if (i != 0)
					trues[i - 1] = jiaodians[i];
			}
			xwtrues = trues;
			ImageView img_xinwen = (ImageView) findViewById(R.id.img_xinwen);
			TextView txt_xinwen = (TextView) findViewById(R.id.txt_xinwen);
			// The headline image uses Classify.Tags[6], between the shopping tags 0 to 5 and the
			// space tags that start at 7.
			getImage(jiaodians[0].getNewspic(), img_xinwen, Classify.Tags[6]);
			txt_xinwen.setText(jiaodians[0].getTitle());
			img_xinwen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String str = jiaodians[0].getLinkurl();
					// tag is passed as 1 for links containing "beauty", otherwise as -1.
					tag = str.contains("beauty") ? 1 : -1;
					startActivity(new Intent(Center_HomeActivity.this,
							Xinwen_XinwenDetailActivity.class).putExtra(
							"id",
							str.substring(str.lastIndexOf("=") + 1,
									str.length())).putExtra("tag", tag));
				}
			});
			final MyListView xinwen = (MyListView) findViewById(R.id.xinwen);
			ArrayAdapter<Center_HomeBean.jiaodian> adapter = new ArrayAdapter<Center_HomeBean.jiaodian>(
					Center_HomeActivity.this,
					R.layout.center_adapter_home_listitem,
					R.id.text_home_listitem, trues);
			xinwen.setAdapter(adapter);
			xinwen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String str = trues[position].getLinkurl();
					tag = str.contains("beauty") ? 1 : -1;
					startActivity(new Intent(Center_HomeActivity.this,
							Xinwen_XinwenDetailActivity.class).putExtra(
							"id",
							str.substring(str.lastIndexOf("=") + 1,
									str.length())).putExtra("tag", tag));
				}
			});
			// The tab bar is built only on the first load; later loads only rebind the list and
			// update xwtrues, which the already-built tabs read when tab 0 is pressed.
			if (xwflag == 0) {
				final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
				String[] content = new String[] { "焦点", "国内", "国际", "社会",
						"科技", "娱乐", "体育", "家居", "房产", "教育", "旅游", "健康",
						"生活", "职场", "财经", "文化" };
				for (int i = 0; i < content.length; i++) {
					final TextView text = new TextView(Center_HomeActivity.this);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					text.setLayoutParams(param);
					text.setPadding(30, 15, 30, 15);
					text.setBackgroundResource(i == 0 ? R.drawable.center_home_fangchan_tabbar_bgs
							: R.drawable.center_home_fangchan_tabbar_bg);
					text.setText(content[i]);
					text.setTextColor(getResources()
							.getColor(R.color.black));
					text.setTextSize(12);
					text.setGravity(Gravity.CENTER);
					// The index stored as the tag is what the click handler compares against each
					// child's position to find which tab was pressed.
					text.setTag(i);
					text.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Every tab is restyled on each click, so the pressed tab is
							// highlighted even when it opens another screen.
							for (int j = 0; j < linearLayout.getChildCount(); j++) {
								if (j == (Integer) text.getTag()) {
									linearLayout
											.getChildAt(j)
											.setBackgroundResource(
													R.drawable.center_home_fangchan_tabbar_bgs);
									// Tab 0 rebuilds the list from xwtrues, so it shows the latest
									// load rather than the trues captured when the tabs were made.
									// Tabs 1 to 15 open the news screen with their index as
									// "pageid", for example "科技" sends 4.
									if (j == 0) {
										ArrayAdapter<Center_HomeBean.jiaodian> adapter = new ArrayAdapter<Center_HomeBean.jiaodian>(
												Center_HomeActivity.this,
												R.layout.center_adapter_home_listitem,
												R.id.text_home_listitem, xwtrues);
										xinwen.setAdapter(adapter);
									} else {
										startActivity(new Intent(
												Center_HomeActivity.this,
												Xinwen_SyrofenXinwenActivity.class)
												.putExtra("pageid", j));
									}
								} else {
									linearLayout
											.getChildAt(j)
											.setBackgroundResource(
													R.drawable.center_home_fangchan_tabbar_bg);
								}
							}
						}
					});
					linearLayout.addView(text);
				}
				xwflag = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Index of the selected space tab, 0 to 4; it picks which space list setkjjyItem shows.
	 */
	int jyflag = 0;

	private void setJiaoyou(final Center_HomeBean bean) {
		try {
			final TextView text_jiaoyou_j = (TextView) findViewById(R.id.text_jiaoyou_j);
			final TextView text_hunlian_j = (TextView) findViewById(R.id.text_hunlian_j);
			final TextView text_xingqu_j = (TextView) findViewById(R.id.text_xingqu_j);
			final TextView text_jnjh_j = (TextView) findViewById(R.id.text_jnjh_j);
			final TextView text_yshy_j = (TextView) findViewById(R.id.text_yshy_j);
			final TextView[] txt = { text_jiaoyou_j, text_hunlian_j,
					text_xingqu_j, text_jnjh_j, text_yshy_j };
			// Each load resets the space section to tab 0, both in jyflag and in the tab
			// highlights.
			jyflag = 0;
			for (int i = 0; i < txt.length; i++) {
				txt[i].setBackgroundResource(i == 0 ? R.drawable.center_home_fangchan_tabbar_bgs
						: R.drawable.center_home_fangchan_tabbar_bg);
			}
			final ImageView img_jiaoyou_num0 = (ImageView) findViewById(R.id.img_jiaoyou_num0);
			final ImageView img_jiaoyou_num1 = (ImageView) findViewById(R.id.img_jiaoyou_num1);
			final ImageView img_jiaoyou_num2 = (ImageView) findViewById(R.id.img_jiaoyou_num2);
			final ImageView img_jiaoyou_num3 = (ImageView) findViewById(R.id.img_jiaoyou_num3);
			final ImageView img_jiaoyou_num4 = (ImageView) findViewById(R.id.img_jiaoyou_num4);
			final ImageView[] imgs = { img_jiaoyou_num0, img_jiaoyou_num1,
					img_jiaoyou_num2, img_jiaoyou_num3, img_jiaoyou_num4 };
			setkjjyItem(jyflag, bean, imgs);
			// Each tab listener sets jyflag, highlights only its own tab and redraws the five
			// images from the bean captured at this load.
			text_jiaoyou_j.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jyflag = 0;
					for (int i = 0; i < txt.length; i++) {
						txt[i].setBackgroundResource(i == 0 ? R.drawable.center_home_fangchan_tabbar_bgs
								: R.drawable.center_home_fangchan_tabbar_bg);
					}
					setkjjyItem(jyflag, bean, imgs);
				}
			});
			text_hunlian_j.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jyflag = 1;
					for (int i = 0; i < txt.length; i++) {
						txt[i].setBackgroundResource(i == 1 ? R.drawable.center_home_fangchan_tabbar_bgs
								: R.drawable.center_home_fangchan_tabbar_bg);
					}
					setkjjyItem(jyflag, bean, imgs);
				}
			});
			text_xingqu_j.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jyflag = 2;
					for (int i = 0; i < txt.length; i++) {
						txt[i].setBackgroundResource(i == 2 ? R.drawable.center_home_fangchan_tabbar_bgs
								: R.drawable.center_home_fangchan_tabbar_bg);
					}
					setkjjyItem(jyflag, bean, imgs);
				}
			});
			text_jnjh_j.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jyflag = 3;
					for (int i = 0; i < txt.length; i++) {
						txt[i].setBackgroundResource(i == 3 ? R.drawable.center_home_fangchan_tabbar_bgs
								: R.drawable.center_home_fangchan_tabbar_bg);
					}
					setkjjyItem(jyflag, bean, imgs);
				}
			});
			text_yshy_j.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jyflag = 4;
					for (int i = 0; i < txt.length; i++) {
						txt[i].setBackgroundResource(i == 4 ? R.drawable.center_home_fangchan_tabbar_bgs
								: R.drawable.center_home_fangchan_tabbar_bg);
					}
					setkjjyItem(jyflag, bean, imgs);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * flag picks one of the five space lists, and each list uses its own block of five cache tags:
	 * flag 0 uses tags 7 to 11, flag 1 uses 12 to 16, flag 2 uses 17 to 21, flag 3 uses 22 to 26
	 * and flag 4 uses 27 to 31. For example, flag 2 with image 3 uses Classify.Tags[20].
	 */
	private void setkjjyItem(int flag, final Center_HomeBean bean,
			final ImageView[] imgs) {
		if (flag == 0) {
			// A list that is missing or has fewer than five entries leaves the images and click
			// targets of the previous tab in place.
			if (bean.getKongJianpart1() != null
					&& bean.getKongJianpart1().length >= 5) {
				for (int i = 0; i < imgs.length; i++) {
					getImage(bean.getKongJianpart1()[i].getPicsrc(), imgs[i],
							Classify.Tags[i + 7]);
					final int pos = i;
					imgs[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Center_HomeActivity.this,
									Mango_WebViewActivity.class).putExtra(
									"url",
									bean.getKongJianpart1()[pos].getLinkurl())
									.putExtra("title", "个人空间"));
						}
					});
				}
			}
		} else if (flag == 1) {
			if (bean.getKongJianpart2() != null
					&& bean.getKongJianpart2().length >= 5) {
				for (int i = 0; i < imgs.length; i++) {
					getImage(bean.getKongJianpart2()[i].getPicsrc(), imgs[i],
							Classify.Tags[i + 12]);
					final int pos = i;
					imgs[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Center_HomeActivity.this,
									Mango_WebViewActivity.class).putExtra(
									"url",
									bean.getKongJianpart2()[pos].getLinkurl())
									.putExtra("title", "个人空间"));
						}
					});
				}
			}
		} else if (flag == 2) {
			if (bean.getKongJianpart3() != null
					&& bean.getKongJianpart3().length >= 5) {
				for (int i = 0; i < imgs.length; i++) {
					getImage(bean.getKongJianpart3()[i].getPicsrc(), imgs[i],
							Classify.Tags[i + 17]);
					final int pos = i;
					imgs[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Center_HomeActivity.this,
									Mango_WebViewActivity.class).putExtra(
									"url",
									bean.getKongJianpart3()[pos].getLinkurl())
									.putExtra("title", "个人空间"));
						}
					});
				}
			}
		} else if (flag == 3) {
			if (bean.getKongJianpart4() != null
					&& bean.getKongJianpart4().length >= 5) {
				for (int i = 0; i < imgs.length; i++) {
					getImage(bean.getKongJianpart4()[i].getPicsrc(), imgs[i],
							Classify.Tags[i + 22]);
					final int pos = i;
					imgs[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Center_HomeActivity.this,
									Mango_WebViewActivity.class).putExtra(
									"url",
									bean.getKongJianpart4()[pos].getLinkurl())
									.putExtra("title", "个人空间"));
						}
					});
				}
			}
		} else if (flag == 4) {
			if (bean.getKongJianpart5() != null
					&& bean.getKongJianpart5().length >= 5) {
				for (int i = 0; i < imgs.length; i++) {
					getImage(bean.getKongJianpart5()[i].getPicsrc(), imgs[i],
							Classify.Tags[i + 27]);
					final int pos = i;
					imgs[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Center_HomeActivity.this,
									Mango_WebViewActivity.class).putExtra(
									"url",
									bean.getKongJianpart5()[pos].getLinkurl())
									.putExtra("title", "个人空间"));
						}
					});
				}
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so messages from getImage's worker threads are
	 * handled where the views may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ImageCacheBean ben = (ImageCacheBean) msg.obj;
			ImageView view = ben.getView();
			String tag = ben.getTag();
			String url = ben.getUrl();
			// what 0 means the URL answered 200: the image is loaded through Volley with
			// default_bg as placeholder and error image, and the tag-to-URL pair is recorded in
			// the shared map.
			if (msg.what == 0) {
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(view,
						R.color.default_bg, R.color.default_bg);
				Center_SyrofenApplication
						.getAppInstance()
						.getImageLoader()
						.get(url + "?time="
								+ System.currentTimeMillis(), listener);
				hsHashMap.put(tag, url);
				cache.setHsHashMap(hsHashMap);
			} else if (msg.what == 1) {
				try {
					String path = Constant.HCACHE + tag;
					Bitmap bitmap = Tools.loadSDImage(path);
					if (bitmap != null)
						view.setImageBitmap(bitmap);
					else
						view.setImageResource(R.color.default_bg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Passed to the CacheHandler service in onPause; it holds hsHashMap, which handler sets on it
	 * after each successful network load.
	 */
	ImageCacheBean cache = new ImageCacheBean();
	/**
	 * Maps cache tag to the last reachable URL for that tag; a reload overwrites an entry with the
	 * same tag, so each tag keeps only its newest URL.
	 */
	HashMap<String, String> hsHashMap = new HashMap<String, String>();

	private void getImage(final String url, final ImageView view,
			final String tag) {
		// The reachability check opens a network connection, so it runs on a new thread for each
		// image; the result only chooses which message is sent to handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (urlAvailable(url)) {
					ImageCacheBean ben = new ImageCacheBean();
					ben.setUrl(url);
					ben.setView(view);
					ben.setTag(tag);
					handler.sendMessage(handler.obtainMessage(0, ben));
				} else {
					ImageCacheBean ben = new ImageCacheBean();
					ben.setUrl(url);
					ben.setView(view);
					ben.setTag(tag);
					handler.sendMessage(handler.obtainMessage(1, ben));
				}
			}
		}).start();
	}

	/**
	 * 判断地址是否可访问（返回 200）
	 */
	private boolean urlAvailable(String net) {
		// Returns true only for an HTTP 200 answer; a null or empty address, a malformed URL, any
		// other status code or any exception gives false.
		boolean reachable = false;
		try {
			if (!TextUtils.isEmpty(net)) {
				URL url = new URL(net);
				HttpURLConnection connect = (HttpURLConnection) url
						.openConnection();
				if (connect.getResponseCode() == HttpURLConnection.HTTP_OK) {
					reachable = true;
				}
				// The connection is used only for its status code and is closed straight after.
				connect.disconnect();
			}
		} catch (MalformedURLException e) {
			reachable = false;
		} catch (IOException e) {
			reachable = false;
		} catch (Exception e) {
			reachable = false;
		}
		return reachable;
	}

	private void ExitDialog() {
		// Confirming clears the stored user and refreshes the menu labels at once, so the
		// logged-out labels show without waiting for a resume.
		Tools.showDialog(
				Center_HomeActivity.this,
				getResources().getString(R.string.mango_dialog_title),
				getResources().getString(R.string.mango_text_exitaccount),
				getResources().getString(R.string.mango_dialog_submit),
				getResources().getString(R.string.mango_dialog_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoginHandler.getInstance(Center_HomeActivity.this)
								.clearUserInfo();
						onLayChange();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Cleared before the request so the reload started by the pull gesture runs with it false;
		// initRequest sets it back to true afterwards.
		displayLoading = false;
		initRequest();
	}
}
