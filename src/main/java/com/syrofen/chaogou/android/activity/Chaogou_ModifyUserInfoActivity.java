/*
 * Loads the current user's profile from the server, fills an edit form with it, and sends the
 * edited nickname, phone, birthday and province/city/county address back as a GET query. onCreate
 * finds the views, attaches click handlers and sends a "show" request, and setData copies the
 * response into both the widgets and the stored request fields. The birthday and address wheel
 * dialogs overwrite those fields when the user confirms. submitRequest then re-reads the text
 * fields, URL-encodes them and sends an "alter" request built from every stored field. The two
 * pickers share the index fields and name arrays with their confirm handlers.
 */
package com.syrofen.chaogou.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.wheel.AeraListBean;
import com.syrofen.android.wheel.ArrayWheelAdapter;
import com.syrofen.android.wheel.NumericWheelAdapter;
import com.syrofen.android.wheel.OnWheelChangedListener;
import com.syrofen.android.wheel.WheelDialog;
import com.syrofen.android.wheel.WheelView;
import com.syrofen.chaogou.android.bean.Chaogou_GeneralBean;
import com.syrofen.chaogou.android.bean.Chaogou_ModifyUserInfoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改用户资料
 */
public class Chaogou_ModifyUserInfoActivity extends Chaogou_SyrofenChaogouBaseActivity
		implements View.OnClickListener {

	private Button btn_back;// 返回按钮
	private EditText nickname;// 用户名
	private ImageView image_female;// 女性复选框
	private ImageView image_male;// 男性复选框
	private EditText text_phone;// 电话号码
	private TextView birthday;// 生日
	private TextView citys;// 地址
	private Button submit;// 提交
	
	/**
	 * Query parameters for the alter request. nickName and cell are rebuilt from the text fields
	 * on every submit. areanam, depareaname and pronce are stored already UTF-8 URL-encoded,
	 * either by setData or by the city dialog, so submitRequest can append them unchanged.
	 */
	private String nickName = "";
	private String cell = "";
	private String areanam = "";
	private String depareaname = "";
	private String pronce = "";//省
	private String birthDay = "";
	/**
	 * Sent with every submit; nothing in this class changes it.
	 */
	private String zip = "201204";//邮编

	/**
	 * Selects the server operation. It starts as "show" for the initial load; submitRequest
	 * switches it to "alter" and it stays that way.
	 */
	private String act = "show";
	
	private WheelDialog cityDialog;// 选择城市对话框
	private WheelDialog bitthdayDialog;// 选择生日对话框
	/**
	 * The year wheel's item index is year minus START_YEAR, so 1990 is item 90 and 2100 is item
	 * 200.
	 */
	private static int START_YEAR = 1900, END_YEAR = 2100; // 设置生日选择器最小时间和最大时间
	private ArrayWheelAdapter<String> pAdapter, tAdapter, cAdapter;
	/**
	 * Name lists shown by the province, city and county wheels. The city confirm handler indexes
	 * them with CurPro, CurCit and CurCun, so each array must always match its wheel's adapter.
	 */
	private String cit[], pro[], cou[];
	/**
	 * Set by the birthday confirm check when the chosen date is not later than today, and cleared
	 * again once the text has been applied.
	 */
	private boolean isTrue = false;
	/**
	 * Selected province, city and county indexes, updated by the wheel listeners and read by the
	 * city confirm handler.
	 */
	private int CurPro = 0, CurCit = 0, CurCun = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaogou_activity_modify_userinfo);
		// The views must be found before listeners are attached and before the response from
		// initRequest calls setData on them.
		initView();
		initClickListener();
		initRequest();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		nickname = (EditText) findViewById(R.id.nickname);
		image_female = (ImageView) findViewById(R.id.image_female);
		image_male = (ImageView) findViewById(R.id.image_male);
		text_phone = (EditText) findViewById(R.id.text_phone);
		birthday = (TextView) findViewById(R.id.birthday);
		citys = (TextView) findViewById(R.id.citys);
		submit = (Button) findViewById(R.id.submit);
	}

	private void initClickListener() {
		btn_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		birthday.setOnClickListener(this);
		citys.setOnClickListener(this);
	}
	
	/**
	 * 初始化请求
	 */
	private void initRequest() {
		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append("http://api.example/app_api/Ws_Appapi_UserinfoAlter.aspx?act=");
		sbUrl.append(act);
		
		// A null or empty response is ignored. When issuccess is "1" the form is filled; otherwise
		// the server's msg is shown in an error dialog.
		getRequest(sbUrl.toString(), new GetResponse() {

			@Override
			public void handleResponse(JSONObject json) {
				if (json != null && json.toString().length() > 0) {
					Gson gson = new Gson();
					Chaogou_ModifyUserInfoBean modifyUserInfoBean = gson.fromJson(json.toString(),
							Chaogou_ModifyUserInfoBean.class);

					if (modifyUserInfoBean.getIssuccess() != null && modifyUserInfoBean.getIssuccess().equals("1")) {
						setData(modifyUserInfoBean);
					} else {
						Tools.showErrorDialog(Chaogou_ModifyUserInfoActivity.this, modifyUserInfoBean.getMsg());
					}
				}
			}
		});
	}

	/**
	 * 初始化请求成功之后的数据
	 * @param modifyUserInfoBean
	 */
	private void setData(Chaogou_ModifyUserInfoBean modifyUserInfoBean) {
		// Only the first row is used. A null or empty row list leaves the form and the stored
		// fields untouched.
		if (modifyUserInfoBean.getRows() != null) {
			if (modifyUserInfoBean.getRows().size() == 0) {
				return;
			}
			try {
				// The loaded address parts are encoded here so that a submit without using the
				// city picker resends the current address. birthDay is kept unencoded, as
				// submitRequest appends it.
				areanam = URLEncoder.encode(modifyUserInfoBean.getRows().get(0).getAreaname(), "UTF-8");
				depareaname = URLEncoder.encode(modifyUserInfoBean.getRows().get(0).getDepareaname(), "UTF-8");
				pronce = URLEncoder.encode(modifyUserInfoBean.getRows().get(0).getProvince(), "UTF-8");
				birthDay = modifyUserInfoBean.getRows().get(0).getBirthday_n();
			} catch (UnsupportedEncodingException e) {

			}

			nickname.setText(modifyUserInfoBean.getRows().get(0).getNickname());
			text_phone.setText(modifyUserInfoBean.getRows().get(0).getCell());
			birthday.setText(modifyUserInfoBean.getRows().get(0).getBirthday_n());
			// The displayed address is province, city and county joined with no separator.
			citys.setText(modifyUserInfoBean.getRows().get(0).getProvince()
					+ modifyUserInfoBean.getRows().get(0).getAreaname()
					+ modifyUserInfoBean.getRows().get(0).getDepareaname());
			//1为女
			if (!TextUtils.isEmpty(modifyUserInfoBean.getRows().get(0).getSex())
					&& modifyUserInfoBean.getRows().get(0).getSex().equals("1")) {
				// The two views always get opposite drawables. A sex of "1" gives the female view
				// the chaogou_checkbox background, and any other value, including empty, gives it
				// to the male view.
				image_female.setBackgroundResource(R.drawable.chaogou_checkbox);
				image_male.setBackgroundResource(R.drawable.chaogou_checkbox_old);
			} else {
				image_female.setBackgroundResource(R.drawable.chaogou_checkbox_old);
				image_male.setBackgroundResource(R.drawable.chaogou_checkbox);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Result code 503 is handed back to the calling activity before closing.
			setResult(503);
			finish();
			break;
		case R.id.birthday:
			birthdayPicker();
			break;
		case R.id.citys:
			cityPicker();
			break;
		case R.id.submit:
			submitRequest();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 提交用户资料修改信息
	 */
	private void submitRequest() {
		// Declared final so the response callback can store the raw, unencoded nickname in
		// LoginHandler after a successful save.
		final String nickText = nickname.getText().toString();
		// Reset first so that an empty field sends an empty parameter instead of the value from an
		// earlier submit.
		nickName = "";
		if (!TextUtils.isEmpty(nickText)) {
			try {
				nickName = URLEncoder.encode(nickText, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		String phoneText = text_phone.getText().toString();
		cell = "";
		if (!TextUtils.isEmpty(phoneText)) {
			try {
				cell = URLEncoder.encode(phoneText, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		// The birthday text replaces the loaded value only when it is not empty; otherwise the
		// value from setData is sent.
		String birthText = birthday.getText().toString();
		if (!TextUtils.isEmpty(birthText)) {
			birthDay = birthText;
		}
		
		act = "alter";
		
		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append("http://api.example/app_api/Ws_Appapi_UserinfoAlter.aspx?act=");
		// The parameters are appended in a fixed order. nickName, cell and the three address parts
		// are already encoded, while birthDay and zip are appended as they are.
		sbUrl.append(act)
		.append("&nickname=").append(nickName)
		.append("&cell=").append(cell)
		.append("&areaname=").append(areanam)
		.append("&depareaname=").append(depareaname)
		.append("&province=").append(pronce)
		.append("&birthday=").append(birthDay)
		.append("&zip=").append(zip);
		
		getRequest(sbUrl.toString(), new GetResponse() {
			
			@Override
			public void handleResponse(JSONObject json) {
				if (json != null && json.toString().length() > 0) {
					Gson gson = new Gson();
					Chaogou_GeneralBean generalBean = gson.fromJson(json.toString(),
							Chaogou_GeneralBean.class);
					
					if (generalBean.getIssuccess() != null && generalBean.getIssuccess().equals("1")) {
						// Only on success is the locally stored user name updated, and then a
						// toast shows the server message.
						LoginHandler.getInstance(Chaogou_ModifyUserInfoActivity.this).setUserName(nickText);
						Toast.makeText(Chaogou_ModifyUserInfoActivity.this, generalBean.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Tools.showErrorDialog(Chaogou_ModifyUserInfoActivity.this, generalBean.getMsg());
					}
				}
			}
		});
	}

	/**
	 * 生日选择器
	 */
	private void birthdayPicker() {
		final Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DATE);
		// Months are matched by their 1-based number as a string. February is in neither list, so
		// it falls through to the leap-year branch.
		String[] months_big = new String[] { "1", "3", "5", "7", "8", "10", "12" };//大月
		String[] months_little = new String[] { "4", "6", "9", "11" };// 小月
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.chaogou_wheel_time_layout, null);
		// Existing text in the form "year-month-day" preselects the wheels, but only when split
		// gives exactly three parts; otherwise today's date is used. For example, "1990-05-07"
		// selects year item 90, month item 4 and day item 6.
		String str = birthday.getText().toString().trim();
		String[] nums = null;
		if (str != null && !"".equals(str)) {
			nums = str.split("-");
		}

		// 年
		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setLabel("年");// 添加文字
		wv_year.setCurrentItem((nums != null && nums.length == 3) ? Integer
				.parseInt(nums[0]) - START_YEAR : year - START_YEAR);
		// 月
		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);// 可循环滚动
		wv_month.setLabel("月");
		wv_month.setCurrentItem((nums != null && nums.length == 3) ? Integer
				.parseInt(nums[1]) - 1 : month);

		// 日
		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据(按选择器显示的年月)
		int shownYear = wv_year.getCurrentItem() + START_YEAR;
		if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((shownYear % 4 == 0 && shownYear % 100 != 0) || shownYear % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem((nums != null && nums.length == 3) ? Integer
				.parseInt(nums[2]) - 1 : day - 1);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			// A year change only alters the day range for February. It uses the new year together
			// with the month wheel's current month.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String
						.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wv_month
						.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| year_num % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			// A month change takes the new month and reads the year from the year wheel to decide
			// between 28 and 29 days for February.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// The listeners are registered after the initial setCurrentItem calls, so those calls
		// cannot trigger a rebuild of the day adapter.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		// 设置选择器字体大小
		Tools.setTextSize(Chaogou_ModifyUserInfoActivity.this, wv_day);
		Tools.setTextSize(Chaogou_ModifyUserInfoActivity.this, wv_month);
		Tools.setTextSize(Chaogou_ModifyUserInfoActivity.this, wv_year);

		// A new dialog and wheel layout are built on every click, so each opening starts from the
		// current birthday text.
		bitthdayDialog = new WheelDialog(Chaogou_ModifyUserInfoActivity.this, view,
				R.style.Style_dialog);
		bitthdayDialog.show();
		bitthdayDialog.setCanceledOnTouchOutside(true);

		// 生日选择器左按钮控制
		bitthdayDialog.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitthdayDialog.dismiss();
			}
		});

		// 生日选择器右按钮控制
		bitthdayDialog.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pads to two digits, so month item 4 is formatted as "05". The formatted text is
				// reused when building the birthday string.
				DecimalFormat decimal = new DecimalFormat("00");
				int year = wv_year.getCurrentItem() + START_YEAR;
				int monthOfYear = Integer
						.parseInt(decimal.format((wv_month.getCurrentItem() + 1)));
				int dayOfMonth = Integer
						.parseInt(decimal.format((wv_day.getCurrentItem() + 1)));
				// 判断生日是否晚于今天
				Calendar c = Calendar.getInstance();
				int hYear = c.get(Calendar.YEAR);
				// Calendar.MONTH 从0开始，与 monthOfYear 对齐
				int hMonth = c.get(Calendar.MONTH) + 1;
				int hDay = c.get(Calendar.DATE);
				// The date is accepted when its year is earlier than today's, or the year matches
				// and the month is earlier, or year and month match and the day is not later. For
				// example, if today is day 10 of month 6, picking month 6 day 11 of the same year
				// leaves isTrue false.
				if (year < hYear || year == hYear) {
					if (year == hYear) {
						if (monthOfYear < hMonth || monthOfYear == hMonth) {
							if (monthOfYear == hMonth) {
								if (dayOfMonth < hDay || dayOfMonth == hDay)
									isTrue = true;
							} else {
								isTrue = true;
							}
						}
					} else {
						isTrue = true;
					}
				}
				// A rejected date closes the dialog without changing the birthday text.
				if (isTrue) {
					String birthdayDate = new StringBuilder()
							.append(wv_year.getCurrentItem() + START_YEAR)
							.append("-")
							.append(decimal.format((wv_month.getCurrentItem() + 1)))
							.append("-")
							.append(decimal.format((wv_day.getCurrentItem() + 1)))
							.toString();
					birthday.setText(birthdayDate);
					isTrue = false;
				}
				bitthdayDialog.dismiss();
			}
		});
	}

	/**
	 * 城市选择
	 */
	private void cityPicker() {
		// The indexes are reset so that every opening starts at the first province, city and
		// county, matching the lists built below.
		CurPro = 0;
		CurCit = 0;
		CurCun = 0;
		// The area tree comes from Tools.getAssertData. A null bean makes the three helper methods
		// return empty arrays.
		final AeraListBean bean = Tools.getAssertData(Chaogou_ModifyUserInfoActivity.this);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.chaogou_wheel_city_layout, null);

		// 省市县选择器
		final WheelView province = (WheelView) view.findViewById(R.id.province);
		final WheelView city = (WheelView) view.findViewById(R.id.city);
		final WheelView country = (WheelView) view.findViewById(R.id.country);

		// 设置选择器字体大小
		Tools.setTextSize(Chaogou_ModifyUserInfoActivity.this, province);
		Tools.setTextSize(Chaogou_ModifyUserInfoActivity.this, city);
		Tools.setTextSize(Chaogou_ModifyUserInfoActivity.this, country);

		// 设置省市级联
		pro = getProvinces(bean);
		pAdapter = new ArrayWheelAdapter<String>(pro);

		province.setAdapter(pAdapter);
		province.setVisibleItems(5);
		// A province change cascades: the city list is rebuilt for the new province and set to its
		// first city, then the county list is rebuilt for that city.
		province.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				CurPro = province.getCurrentItem();

				cit = getCitys(CurPro, bean);
				cAdapter = new ArrayWheelAdapter<String>(cit);
				city.setAdapter(cAdapter);
				city.setCurrentItem(0);
				CurCit = 0;

				cou = getCou(CurPro, CurCit, bean);
				tAdapter = new ArrayWheelAdapter<String>(cou);
				country.setAdapter(tAdapter);
				country.setCurrentItem(0);
			}
		});

		// 设置市县级联
		cit = getCitys(CurPro, bean);
		cAdapter = new ArrayWheelAdapter<String>(cit);
		city.setAdapter(cAdapter);
		city.setVisibleItems(5);
		city.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				CurCit = city.getCurrentItem();

				cou = getCou(CurPro, CurCit, bean);
				tAdapter = new ArrayWheelAdapter<String>(cou);
				country.setAdapter(tAdapter);
				country.setCurrentItem(0);
			}
		});

		cou = getCou(CurPro, CurCit, bean);
		tAdapter = new ArrayWheelAdapter<String>(cou);
		country.setAdapter(tAdapter);
		country.setVisibleItems(5);
		country.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				CurCun = country.getCurrentItem();
			}
		});

		// 地址选择器对话框
		cityDialog = new WheelDialog(Chaogou_ModifyUserInfoActivity.this, view,
				R.style.Style_dialog);
		cityDialog.show();
		cityDialog.setCanceledOnTouchOutside(true);

		// 地址选择器左按钮控制
		cityDialog.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cityDialog.dismiss();
			}
		});

		// 地址选择器右按钮控制
		cityDialog.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// An empty or null city or county list yields an empty name instead of
					// indexing into it.
					String proName = pro[CurPro];
					String cityName = "";
					if (cit == null || cit.length == 0) {
						cityName = "";
					} else {
						cityName = cit[CurCit];
					}
					String countyName = "";
					if (cou == null || cou.length == 0) {
						countyName = "";
					} else {
						countyName = cou[CurCun];
					}
					// The chosen names are stored URL-encoded, ready for submitRequest to append
					// unchanged.
					pronce = URLEncoder.encode(proName, "UTF-8");
					areanam = URLEncoder.encode(cityName, "UTF-8");
					depareaname = URLEncoder.encode(countyName, "UTF-8");
					// When the province and city names are equal, the province is left out of the
					// display, so province "X", city "X" and county "Y" shows "XY".
					citys.setText(proName.equals(cityName) ? (cityName + countyName)
							: (proName + cityName + countyName));
					cityDialog.dismiss();
				} catch (UnsupportedEncodingException e) {

				}

			}
		});
	}

	/**
	 * 得到省类别
	 * @param bean
	 * @return
	 */
	private String[] getProvinces(AeraListBean bean) {
		// Returns one p_classname per row, in row order, so a province's index matches its row
		// index in the bean.
		String[] pro = null;
		if (bean == null) {
			pro = new String[] {};
		} else {
			pro = new String[bean.getRows().size()];
			for (int i = 0; i < bean.getRows().size(); i++) {
				pro[i] = bean.getRows().get(i).getP_classname();
			}
		}
		return pro;
	}

	/**
	 * 得到市类别
	 * @param pos
	 * @param bean
	 * @return
	 */
	private String[] getCitys(int pos, AeraListBean bean) {
		// Returns the c_classname of each city under row pos. pos must be a valid row index, which
		// the province wheel guarantees as long as its list came from the same bean.
		String[] cit = null;
		if (bean == null) {
			cit = new String[] {};
		} else {
			cit = new String[bean.getRows().get(pos).getCity().size()];
			for (int i = 0; i < bean.getRows().get(pos).getCity().size(); i++) {
				cit[i] = bean.getRows().get(pos).getCity().get(i)
						.getC_classname();
			}
		}
		return cit;
	}

	/**
	 * 得到县类别
	 * @param provincePos
	 * @param cityPos
	 * @param bean
	 * @return
	 */
	public String[] getCou(int provincePos, int cityPos, AeraListBean bean) {
		// Returns the d_classname of each county under the given city of the given province. Both
		// indexes must be valid for the same bean the wheels were built from.
		String[] cou = null;
		if (bean == null) {
			cou = new String[] {};
		} else {
			cou = new String[bean.getRows().get(provincePos).getCity().get(cityPos)
					.getDep().size()];
			for (int i = 0; i < bean.getRows().get(provincePos).getCity().get(cityPos)
					.getDep().size(); i++) {
				cou[i] = bean.getRows().get(provincePos).getCity().get(cityPos).getDep()
						.get(i).getD_classname();
			}
		}
		return cou;
	}
}
