/*
 * Shows the details of one housing listing. initData reads the id, title and style extras, and
 * sets the collect button from stored "collect" records. initRequest then fetches the listing as
 * JSON by id, and setData fills the views from the first row. setData then lets setLayout adjust
 * the views per style, builds the image pager with dot indicators and stores a "scan" record.
 * onCreate must run initView before initData, because initData sets btn_collect's background, and
 * initData before initRequest, because the URL uses id. The click listeners dial, text, open a map
 * screen or store "collect" and "call" records; they read row, style and phoneNumber, which stay
 * empty until a successful response.
 */
package com.syrofen.fangchan.android.activity;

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
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.common.Classify;
import com.syrofen.android.http.ResponseListener;
import com.syrofen.android.tools.Tools;
import com.syrofen.fangchan.android.adapter.Fangchan_HouseGalleryAdapter;
import com.syrofen.fangchan.android.bean.Fangchan_HouseDetailBean;
import com.syrofen.fangchan.android.db.MyListBean;
import com.syrofen.fangchan.android.db.MyListDao;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Most rendering happens in setData, which runs from the HTTP callback, so views hold their layout
 * defaults until the response arrives.
 */
public class Fangchan_HouseDetailActivity extends Fangchan_BaseActivity {

	/**
	 * setData fills these views with default labels; setLayout then hides or rewrites some of them
	 * depending on style.
	 */
	private TextView text_title, text_address, text_updatatime, text_price, text_pay, text_roomstyle, text_mianji,
			text_floor, text_zhuangxiu, text_roomconfig, text_xiaoqu, text_map, text_roomdes, text_destxt, text_linkman,
			text_mobile, text_configtex;
	private Button btn_back, btn_collect, btn_call, btn_sms;
	private ViewPager viewPager;
	private LinearLayout point_lay, lay_map, fwpz_lay, change_lay;
	private ScrollView scrollView; // 数据加载成功后显示
	private RelativeLayout pic_lay;

	/**
	 * Stays "" when the intent has no "id" extra; it is used in the request URL and as the RoomId
	 * of every stored record.
	 */
	private String id = ""; // 当前房屋条目id
	/**
	 * Set from the row's mobile in setData; tapping call or sms before then builds a "tel:" or
	 * "smsto:" URI with no number.
	 */
	private String phoneNumber = ""; // 当前房源联系人电话
	private String message = "您好,我在示例网看到你的房子在出租,请问您现在还出租吗?"; // 短信内容

	/**
	 * keyType holds the record category last used ("collect", "scan" or "call"); insertRecode
	 * takes it as a parameter that shadows this field. style is the "style" extra, matched against
	 * Classify.RoomID by setLayout and getRoomTxt.
	 */
	private String keyType = "", style = "";
	private MyListDao dao;
	/**
	 * Set in initData from the stored records and set to true by the collect listener; nothing in
	 * this class sets it back to false.
	 */
	private boolean cflag = false; // 控制当前条目是否已被收藏
	/**
	 * Null until a response with at least one row arrives; the collect, call and map listeners
	 * check it before reading it.
	 */
	private Fangchan_HouseDetailBean.Rows row;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_housedetail);
		initView();
		initClickListener();
		initData();
		initRequest();
	}

	private void initView() {
		dao = new MyListDao(this);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_collect = (Button) findViewById(R.id.btn_collect);

		text_title = (TextView) findViewById(R.id.text_title);
		text_address = (TextView) findViewById(R.id.text_address);
		text_updatatime = (TextView) findViewById(R.id.text_updatatime);

		text_price = (TextView) findViewById(R.id.text_price);
		text_pay = (TextView) findViewById(R.id.text_pay);

		text_roomstyle = (TextView) findViewById(R.id.text_roomstyle);
		text_mianji = (TextView) findViewById(R.id.text_mianji);
		text_floor = (TextView) findViewById(R.id.text_floor);
		text_zhuangxiu = (TextView) findViewById(R.id.text_zhuangxiu);

		text_roomconfig = (TextView) findViewById(R.id.text_roomconfig);
		text_configtex = (TextView) findViewById(R.id.text_configtex);

		text_xiaoqu = (TextView) findViewById(R.id.text_xiaoqu);
		text_map = (TextView) findViewById(R.id.text_map);

		text_roomdes = (TextView) findViewById(R.id.text_roomdes);
		text_destxt = (TextView) findViewById(R.id.text_destxt);

		text_linkman = (TextView) findViewById(R.id.text_linkman);
		text_mobile = (TextView) findViewById(R.id.text_mobile);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		point_lay = (LinearLayout) findViewById(R.id.point_lay);

		btn_call = (Button) findViewById(R.id.btn_call);
		btn_sms = (Button) findViewById(R.id.btn_sms);

		scrollView = (ScrollView) findViewById(R.id.scrollView);

		change_lay = (LinearLayout) findViewById(R.id.change_lay);

		fwpz_lay = (LinearLayout) findViewById(R.id.fwpz_lay);

		pic_lay = (RelativeLayout) findViewById(R.id.pic_lay);

		lay_map = (LinearLayout) findViewById(R.id.lay_map);

	}

	private void initClickListener() {
		btn_back.setOnClickListener(back);
		btn_collect.setOnClickListener(collect);
		btn_call.setOnClickListener(call);
		btn_sms.setOnClickListener(sms);
		lay_map.setOnClickListener(maps);
	}

	private void initData() {
		// Each extra is applied only when non-empty, so a missing extra keeps the field's ""
		// default or the layout's title.
		String idValue = getIntent().getStringExtra("id");
		if (!TextUtils.isEmpty(idValue)) {
			id = idValue;
			// The collect button's drawable shows whether this id is already in the "collect"
			// records.
			if (changeCollect(idValue)) {
				cflag = true;
				btn_collect.setBackgroundResource(R.drawable.chaogou_detail_like_select);
			} else {
				cflag = false;
				btn_collect.setBackgroundResource(R.drawable.chaogou_detail_collect);
			}
		}

		String titleValue = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(titleValue)) {
			text_title.setText(titleValue);
		}

		String styleValue = getIntent().getStringExtra("style");
		if (!TextUtils.isEmpty(styleValue)) {
			style = styleValue;
		}
	}

	/**
	 * 根据不同房源类型 的到不同的布局
	 * 
	 * @param style
	 * @param row
	 */
	private void setLayout(String style, Fangchan_HouseDetailBean.Rows row) {
		// Runs after setData has set defaults, so each branch only overrides them; a style
		// matching none of indexes 2 to 11, or an empty style, keeps the defaults, including price
		// as rent + "元/月".
		if (!TextUtils.isEmpty(style) && row != null) {
			String item[] = Classify.RoomID;
			// Index 2 only hides change_lay and keeps every default text.
			if (style.equals(item[2])) {
				change_lay.setVisibility(View.GONE);
			} else if (style.equals(item[3])) {
				// The raw Rent string is shown with the "万" unit, without parsing, so an empty
				// Rent shows just "万".
				text_price.setText(row.getRent() + "万");
				text_pay.setVisibility(View.GONE);
				text_zhuangxiu.setText("房龄:" + row.getHouseAge() + "年");
			} else if (style.equals(item[4])) {
				// An empty or missing Rent or RentDay counts as 0. Other text must parse as a number,
				// as Double.parseDouble throws on it, and setData calls setLayout outside its try block.
				double rentDay = TextUtils.isEmpty(row.getRentDay()) ? 0 : Double.parseDouble(row.getRentDay());
				double rent = TextUtils.isEmpty(row.getRent()) ? 0 : Double.parseDouble(row.getRent());
				DecimalFormat df = new DecimalFormat("##0.00");
				// Example: RentDay "1.5" gives "1.50元/㎡/天"; RentDay "0" or empty with Rent "2000"
				// gives "2000.00元/月", because only a RentDay above 0 picks the daily form.
				text_price.setText(rentDay > 0 ? df.format(rentDay) + "元/㎡/天" : df.format(rent) + "元/月");
				text_pay.setVisibility(View.GONE);
				text_roomstyle.setText("结构:" + row.getStructure());
				text_floor.setVisibility(View.GONE);
				text_xiaoqu.setText("地址:" + row.getResidentialName() + "\t" + row.getDetailAddress());
			} else if (style.equals(item[5])) {
				text_price.setText(row.getRent() + "万");
				text_pay.setVisibility(View.GONE);
				text_roomstyle.setText("结构:" + row.getStructure());
				text_floor.setVisibility(View.GONE);
				text_xiaoqu.setText("地址:" + row.getResidentialName() + "\t" + row.getDetailAddress());

			} else if (style.equals(item[6])) {
				double rentDay = TextUtils.isEmpty(row.getRentDay()) ? 0 : Double.parseDouble(row.getRentDay());
				double rent = TextUtils.isEmpty(row.getRent()) ? 0 : Double.parseDouble(row.getRent());
				DecimalFormat df = new DecimalFormat("##0.00");
				text_price.setText(rentDay > 0 ? df.format(rentDay) + "元/㎡/天" : df.format(rent) + "元/月");
				text_pay.setVisibility(View.GONE);
				text_roomstyle.setText("物业管理费:" + row.getPropertyFees() + "元/㎡/月");
				text_xiaoqu.setText("地址:" + row.getResidentialName() + "\t" + row.getDetailAddress());
			} else if (style.equals(item[7])) {
				text_price.setText(row.getRent() + "万");
				text_pay.setVisibility(View.GONE);
				text_roomstyle.setText("物业管理费:" + row.getPropertyFees() + "元/㎡/天");
				text_xiaoqu.setText("地址:" + row.getResidentialName() + "\t" + row.getDetailAddress());
			} else if (style.equals(item[8])) {
				double rentDay = TextUtils.isEmpty(row.getRentDay()) ? 0 : Double.parseDouble(row.getRentDay());
				double rent = TextUtils.isEmpty(row.getRent()) ? 0 : Double.parseDouble(row.getRent());
				DecimalFormat df = new DecimalFormat("##0.00");
				text_price.setText(rentDay > 0 ? df.format(rentDay) + "元/㎡/天" : df.format(rent) + "元/月");
				text_pay.setVisibility(View.GONE);
				text_roomstyle.setText("结构:" + row.getStructure());
				text_floor.setVisibility(View.GONE);
				text_zhuangxiu.setVisibility(View.GONE);
				text_xiaoqu.setText("地址:" + row.getResidentialName() + "\t" + row.getDetailAddress());
			} else if (style.equals(item[9])) {
				text_price.setText(row.getRent() + "万");
				text_pay.setVisibility(View.GONE);
				text_roomstyle.setText("结构:" + row.getStructure());
				text_floor.setVisibility(View.GONE);
				text_zhuangxiu.setVisibility(View.GONE);
				text_xiaoqu.setText("地址:" + row.getResidentialName() + "\t" + row.getDetailAddress());

			} else if (style.equals(item[10])) {
				text_pay.setVisibility(View.GONE);
				text_mianji.setVisibility(View.GONE);
				text_floor.setVisibility(View.GONE);
				text_xiaoqu.setVisibility(View.GONE);
				pic_lay.setVisibility(View.GONE);
			} else if (style.equals(item[11])) {
				text_price.setText(row.getRent() + "万");
				text_pay.setVisibility(View.GONE);
				text_mianji.setVisibility(View.GONE);
				text_floor.setVisibility(View.GONE);
				text_xiaoqu.setVisibility(View.GONE);
				fwpz_lay.setVisibility(View.GONE);
				pic_lay.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 判断本条目是否已被收藏
	 */
	private boolean changeCollect(String roomId) {
		// As a side effect this sets the keyType field to "collect". It returns true when any
		// "collect" record's RoomId equals roomId exactly; a null or empty list gives false.
		keyType = "collect";

		// This is a separate MyListDao instance, not the dao field from initView.
		MyListDao dao = new MyListDao(this);
		List<MyListBean> list = dao.findAll(keyType);
		if (list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getRoomId().equals(roomId)) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	private void initRequest() {
		// The id is appended as is; with no id extra the URL ends in "id=".
		String url = "http://housing.example/app_api/MobileHouseDetail_android.aspx?id=" + id;
		getRequest(url, new ResponseListener() {

			@Override
			public void handleResponse(String response) {
				Gson gson = new Gson();
				// Only issuccess "1" counts as success; any other or null value shows the
				// deleted-or-under-review dialog, and a null bean shows the parse-failure string
				// resource.
				Fangchan_HouseDetailBean bean = gson.fromJson(response.toString(), Fangchan_HouseDetailBean.class);
				if (bean != null) {
					if (bean.getIssuccess() != null && bean.getIssuccess().equals("1")) {
						setData(bean);
					} else {
						Tools.showErrorDialog(Fangchan_HouseDetailActivity.this, "该房源已被删除或正在审核中");
					}
				} else {
					Tools.showErrorDialog(Fangchan_HouseDetailActivity.this,
							getResources().getString(R.string.fangchan_falijson));
				}
			}
		});
	}

	private void setData(Fangchan_HouseDetailBean bean) {
		// With null or empty rows nothing is filled, and scrollView is made visible only on this
		// path.
		if (bean.getRows() != null && bean.getRows().length != 0) {
			scrollView.setVisibility(View.VISIBLE);
			// Only the first row is shown; any further rows are ignored.
			row = bean.getRows()[0];
			text_address.setText(row.getAddress());
			text_updatatime.setText("更新时间:" + row.getStartdatetime());
			text_price.setText(row.getRent() + "元/月");
			// Empty PayMonth defaults to "3" and empty MortgageMonth to "1"; for example PayMonth
			// "1" with no MortgageMonth gives "(付1押1)".
			text_pay.setText(
					"(付" + (!TextUtils.isEmpty(row.getPayMonth()) ? row.getPayMonth() : "3") + "押"
							+ (!TextUtils.isEmpty(row.getMortgageMonth()) ? row.getMortgageMonth() : "1") + ")");
			text_roomstyle.setText("房型:" + row.getShi() + "室" + row.getTing() + "厅" + row.getWs() + "卫");
			text_mianji.setText("面积:" + row.getMianji() + "㎡");
			// Louceng "5" with Zonglouceng "18" gives "楼层:5/18"; with Zonglouceng empty or "0" it
			// gives "楼层:5".
			text_floor.setText("楼层:" + row.getLouceng() + (!TextUtils.isEmpty(row.getZonglouceng())
					&& !"0".equals(row.getZonglouceng()) ? "/" + row.getZonglouceng() : ""));
			text_zhuangxiu.setText("装修:" + showZhuangXiu(row));
			text_roomconfig.setText("房屋配置:");
			text_configtex.setText(row.getShebei());
			text_xiaoqu.setText("小区:" + row.getResidentialName() + "\t" + row.getDetailAddress());
			text_map.setText("地图位置");
			text_roomdes.setText("房屋描述:");
			text_destxt.setText(row.getBeizhu());
			text_linkman
					.setText(row.getLinkman() + (row.getAgency().equals("0") ? "(个人)" : "(经纪人)"));
			text_mobile.setText(row.getMobile());
			// Kept in a field for the call and sms listeners.
			phoneNumber = row.getMobile();

			// Called after the defaults so its overrides win; it sits outside the try block below.
			setLayout(style, row);
			try {
				setGallery(row.getPicture());
				// Every successful load stores a "scan" record, unless one with the same title
				// already exists.
				keyType = "scan";
				insertRecode(keyType, row.getPicture(), row.getAddress(), getRoomTxt(style),
						new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 按记录类型插入当前房源(最多保留30条)
	 * 
	 * @param keyType
	 * @param picture
	 * @param roomtitle
	 * @param roomstyle
	 * @param writetime
	 */
	private void insertRecode(String keyType, String picture, String roomtitle, String roomstyle, String writetime) {
		// Builds a record from the current id and style and stores it under keyType. It keeps at
		// most 30 records: below 30 it adds one; at exactly 30 it deletes the first record findAll
		// returns, then adds; above 30 it adds nothing. Any exception is printed and swallowed.
		String[] photourl = null;
		try {
			if (!TextUtils.isEmpty(picture)) {
				photourl = picture.split(",");
			}
			MyListBean bea = new MyListBean();
			bea.setRoomId(TextUtils.isEmpty(id) ? "" : id);
			// The first comma-separated picture becomes the photo URL, and a fixed placeholder URL
			// is used when there is none.
			bea.setPhotoUrl((photourl != null && photourl.length != 0) ? photourl[0] : "http://www.xxx.jpg");
			bea.setRoomTitle(TextUtils.isEmpty(roomtitle) ? "" : roomtitle);
			bea.setRoomStyle(TextUtils.isEmpty(roomstyle) ? "" : roomstyle);
			bea.setWriteTime(TextUtils.isEmpty(writetime) ? "" : writetime);
			bea.setStyle(style);
			List<MyListBean> all = dao.findAll(keyType);
			for (int i = 0; i < all.size(); i++) {
				// Duplicates are matched on RoomTitle, which every caller fills with the row's
				// address, not on id; a match returns without updating the stored time.
				if (bea.getRoomTitle().equals(all.get(i).getRoomTitle())) {
					return;
				}
			}
			if (all.size() < 30) {
				dao.addAdmin(bea, keyType);
			} else if (all.size() == 30) {
				// Deletes by that record's _id, so the removed record is whichever findAll lists
				// first.
				int start = all.get(0).get_id();// 取出第一条记录删除
				dao.deleteAdmin(start, keyType);
				dao.addAdmin(bea, keyType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化画廊
	 * 
	 * @param picture
	 */
	private void setGallery(String picture) {
		// Splits the comma list into page URLs and adds one dot per image, with the first dot
		// highlighted. The page listener then highlights only the dot at the selected position.
		if (!TextUtils.isEmpty(picture)) {
			String[] imgs = picture.split(",");
			// The length check matters: ",".split(",") returns an empty array, and then no adapter
			// or dots are set up.
			if (imgs != null && imgs.length != 0) {
				Fangchan_HouseGalleryAdapter adapter = new Fangchan_HouseGalleryAdapter(this,
						getSupportFragmentManager(), imgs);
				viewPager.setAdapter(adapter);
				for (int i = 0; i < imgs.length; i++) {
					ImageView image = new ImageView(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Margins are raw pixel values, 5 on each side.
					params.setMargins(5, 0, 5, 0);
					image.setLayoutParams(params);
					image.setBackgroundResource(i == 0 ? R.drawable.fangchan_banner_discg : R.drawable.fangchan_banner_disc);
					point_lay.addView(image);
				}
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						for (int i = 0; i < point_lay.getChildCount(); i++) {
							point_lay.getChildAt(i)
									.setBackgroundResource(
											i == position ? R.drawable.fangchan_banner_discg : R.drawable.fangchan_banner_disc);

						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
			}

		}
	}

	/**
	 * RoomID and RoomText are read as parallel arrays by index; an empty style or no match returns
	 * "".
	 */
	private String getRoomTxt(String style) {
		if (!TextUtils.isEmpty(style)) {
			for (int i = 0; i < Classify.RoomID.length; i++) {
				if (style.equals(Classify.RoomID[i])) {
					return Classify.RoomText[i];
				}
			}
		} else {
			return "";
		}
		return "";
	}

	/**
	 * 转换房屋装修状态
	 * 
	 * @param row
	 * @return
	 */
	private String showZhuangXiu(Fangchan_HouseDetailBean.Rows row) {

		// Maps HouserStatu codes "0" to "4" to decoration labels; a null row, a null status or any
		// other code gives "", so the view shows just "装修:".
		return row == null ? ""
				: "0".equals(row.getHouserStatu()) ? "毛坯"
						: "1".equals(row.getHouserStatu()) ? "中等装修"
								: "2".equals(row.getHouserStatu()) ? "精装修"
										: "3".equals(row.getHouserStatu()) ? "豪华装修"
												: "4".equals(row.getHouserStatu()) ? "简装" : "";

	}

	View.OnClickListener back = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Only adds to the collection: once cflag is true, or while row is still null, a tap does
	 * nothing.
	 */
	View.OnClickListener collect = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				if (!cflag) { // 表示该条目尚未收藏
					if (row != null) {
						keyType = "collect";
						insertRecode(keyType,
								row.getPicture(),
								row.getAddress(),
								getRoomTxt(style),
								new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
						// The toast and icon change follow even when insertRecode skipped a
						// duplicate title or added nothing, because it swallows its own failures.
						Toast.makeText(Fangchan_HouseDetailActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
						btn_collect.setBackgroundResource(R.drawable.chaogou_detail_like_select);
						cflag = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	View.OnClickListener call = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call.
				Intent intetn = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
				startActivity(intetn);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// In a separate try block, so a failure to start the dialer does not stop the
				// "call" record; the record is stored only when the row has pictures.
				if (row != null && !TextUtils.isEmpty(row.getPicture())) {
					keyType = "call";
					insertRecode(keyType, row.getPicture(),
							row.getAddress(),
							getRoomTxt(style),
							new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	View.OnClickListener sms = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// The "smsto:" URI targets the number, and the "sms_body" extra fills in the
				// message field.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
				intent.putExtra("sms_body", message);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 地址地图
	 */
	View.OnClickListener maps = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			try {
				if (row != null) {

					Intent intent = new Intent(Fangchan_HouseDetailActivity.this, Fangchan_HouseDetMapActivity.class);
					// Community name and detail address are joined with no separator and passed
					// under the "adress" key.
					intent.putExtra("adress", row.getResidentialName() + row.getDetailAddress());
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
}
