/*
 * Lets the user view and edit a profile: nickname, phone, sex, birthday and a province/city/county
 * location. onCreate binds the views, makes this activity the one click listener for all of them,
 * and then sends a "show" request. The first row of that reply fills the form and seeds the
 * encoded fields that are later sent back. The birthday and location wheel dialogs write their
 * choices into the visible text and into those same fields. submitRequest reads them to build an
 * "alter" request, so whichever of setData or a picker ran last decides what is sent.
 */
package com.syrofen.mango.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.syrofen.mango.android.bean.Mango_ModifyUserInfoBean;
import com.syrofen.mango.android.bean.Mango_PublicBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class Mango_ModifyUserInfoActivity extends Mango_SyroFenMangoBaseActivity implements OnClickListener {
	private Button btn_back;
	private Button submit;
	private EditText nickname;
	private ImageView image_female;
	private ImageView image_male;
	private EditText text_phone;
	private TextView birthday;
	private TextView citys;
	/**
	 * Action parameter of the request URL. It starts as "show" and submitRequest switches it to
	 * "alter"; nothing sets it back.
	 */
	private String act = "show";
	/**
	 * areanam, depareaname and pronce hold URL-encoded city, county and province names. setData
	 * fills them and the location dialog's confirm button overwrites them; submitRequest puts them
	 * into the query string without further encoding.
	 */
	private String areanam;
	private String depareaname;
	private String pronce;
	/**
	 * Unencoded birthday text as sent on submit. It comes from the server first and is replaced by
	 * the birthday label text whenever that label is not empty.
	 */
	private String birthDay;
	/**
	 * Sent with every alter request; nothing in this class changes it.
	 */
	private String zip = "201204";
	private WheelDialog bitthdayDialog;

	private WheelDialog cityDialog;
	private String[] pro;
	private String[] cit;
	private String[] cou;

	/**
	 * Set by the birthday confirm button only when the picked date is not after today, and cleared
	 * again right after the label is updated.
	 */
	private boolean isTrue = false;
	/**
	 * CurPro, CurCit and CurCun are the selected indices of the province, city and county wheels.
	 * cityPicker resets all three to 0 on every open, and the confirm button uses them to index
	 * pro, cit and cou.
	 */
	private int CurPro = 0;
	private int CurCit = 0;
	private int CurCun = 0;
	private ArrayWheelAdapter<String> pAdapter;
	private ArrayWheelAdapter<String> cAdapter;
	private ArrayWheelAdapter<String> tAdapter;

	/**
	 * nickName and cell hold URL-encoded text for the request. When the matching field is empty
	 * they keep their previous value, which starts as "".
	 */
	private String nickName = "";

	private String cell = "";

	/**
	 * Holds "1" or "0" and is sent as is; it comes from the server first, then from taps on the
	 * two sex images.
	 */
	private String sex;// "1" 男

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_modify_userinfo);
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
		image_female.setOnClickListener(this);
		image_male.setOnClickListener(this);
	}

	/**
	 * Loads the current profile once, from onCreate. A reply whose issuccess is "1" goes to
	 * setData; any other reply shows its msg in an error dialog.
	 */
	private void initRequest() {
		String url = "http://api.example/app_api/Ws_Appapi_UserinfoAlter.aspx?act=" + act;
		getRequest(url, new GetResponse() {

			@Override
			public void handleResponse(JSONObject response) {
				// A null or empty reply is ignored, leaving the form blank.
				if (null != response && response.toString().length() > 0) {
					Gson gson = new Gson();
					Mango_ModifyUserInfoBean bean = gson.fromJson(response.toString(), Mango_ModifyUserInfoBean.class);
					if (bean.getIssuccess() != null && bean.getIssuccess().equals("1")) {
						setData(bean);
					} else {
						Tools.showErrorDialog(Mango_ModifyUserInfoActivity.this, bean.getMsg());
					}
				}
			}
		});
	}

	private void setData(Mango_ModifyUserInfoBean bean) {
		// Only the first row is used; with no rows the form and the encoded fields stay untouched.
		if (null == bean.getRows() || bean.getRows().size() == 0) {
			return;
		}
		try {
			// Names are stored URL-encoded so submitRequest can append them directly. UTF-8 is
			// always supported, so the empty catch is not reached in practice.
			areanam = URLEncoder.encode(bean.getRows().get(0).getAreaname(), "UTF-8");
			depareaname = URLEncoder.encode(bean.getRows().get(0).getDepareaname(), "UTF-8");
			pronce = URLEncoder.encode(bean.getRows().get(0).getProvince(), "UTF-8");
			birthDay = bean.getRows().get(0).getBirthday_n();
		} catch (UnsupportedEncodingException e) {
		}
		nickname.setText(bean.getRows().get(0).getNickname());
		text_phone.setText(bean.getRows().get(0).getCell());
		birthday.setText(bean.getRows().get(0).getBirthday_n());
		// Shows province, city and county joined with no separator, e.g. "A" + "B" + "C" gives
		// "ABC".
		citys.setText(bean.getRows().get(0).getProvince() + bean.getRows().get(0).getAreaname() + bean.getRows().get(0).getDepareaname());

		sex = bean.getRows().get(0).getSex();
		// When sex is "1", image_female gets mango_checkbox and image_male gets
		// mango_checkbox_old; any other value, including null or empty, gives the reverse.
		if (!TextUtils.isEmpty(bean.getRows().get(0).getSex()) && bean.getRows().get(0).getSex().equals("1")) {
			image_female.setBackgroundResource(R.drawable.mango_checkbox);
			image_male.setBackgroundResource(R.drawable.mango_checkbox_old);
		} else {
			image_female.setBackgroundResource(R.drawable.mango_checkbox_old);
			image_male.setBackgroundResource(R.drawable.mango_checkbox);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Hands result code 503 to the caller before closing.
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
		case R.id.image_female:
		case R.id.image_male:
			// Tapping image_male sets "1" and tapping image_female sets "0". The drawables then
			// follow the same mapping as setData, so the two images always show opposite states.
			sex = v.getId() == R.id.image_male ? "1" : "0";
			image_female.setBackgroundResource(sex.equals("1") ? R.drawable.mango_checkbox : R.drawable.mango_checkbox_old);
			image_male.setBackgroundResource(sex.equals("1") ? R.drawable.mango_checkbox_old : R.drawable.mango_checkbox);
			break;
		default:
			break;
		}
	}

	/**
	 * 提交修改用户信息
	 */
	private void submitRequest() {
		// Each text is encoded only when non-empty. An empty field leaves the earlier value in
		// place, so it does not clear the field on the server.
		String nickText = nickname.getText().toString();
		if (!TextUtils.isEmpty(nickText)) {
			try {
				nickName = URLEncoder.encode(nickText, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}

		String phoneText = text_phone.getText().toString();
		if (!TextUtils.isEmpty(phoneText)) {
			try {
				cell = URLEncoder.encode(phoneText, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}

		String birthText = birthday.getText().toString();
		if (!TextUtils.isEmpty(birthText)) {
			birthDay = birthText;
		}
		act = "alter";
		// birthDay and sex are appended without encoding, unlike the other values.
		String url = "http://api.example/app_api/Ws_Appapi_UserinfoAlter.aspx?act=" + act + "&nickname=" + nickName + "&cell=" + cell + "&areaname=" + areanam + "&depareaname=" + depareaname
				+ "&province=" + pronce + "&birthday=" + birthDay + "&zip=" + zip + "&sex=" + sex;
		getRequest(url, new GetResponse() {

			@Override
			public void handleResponse(JSONObject response) {
				if (null != response && response.toString().length() > 0) {
					Gson gson = new Gson();
					Mango_PublicBean bean = gson.fromJson(response.toString(), Mango_PublicBean.class);
					if (bean.getIssuccess() != null && bean.getIssuccess().equals("1")) {
						// nickText is the raw, unencoded text captured before the request. On
						// success it replaces the cached user name, and only if it was non-empty.
						if (!TextUtils.isEmpty(nickText)) {
							LoginHandler.getInstance(Mango_ModifyUserInfoActivity.this).setUserName(nickText);
						}
						Toast.makeText(Mango_ModifyUserInfoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						Tools.showErrorDialog(Mango_ModifyUserInfoActivity.this, bean.getMsg());
					}
				}
			}
		});
	}

	/**
	 * Year wheel range; a wheel index is the year minus START_YEAR.
	 */
	private static int START_YEAR = 1900, END_YEAR = 2100;

	/**
	 * 选择出生日期
	 */
	private void birthdayPicker() {
		final Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);

		final String months_big[] = { "1", "3", "5", "7", "8", "10", "12" };
		final String months_little[] = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.mango_wheel_time_layout, null);

		// A label like "1990-03-07" splits into three parts that seed the wheels. Any other shape
		// falls back to today's date.
		String birthText = birthday.getText().toString().trim();
		String[] nums = null;
		if (birthText != null && !"".equals(birthText)) {
			nums = birthText.split("-");
		}

		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		// For example, 1990 gives index 90; with no stored date, the current year minus 1900 is
		// used.
		wv_year.setCurrentItem(nums != null && nums.length == 3 ? Integer.parseInt(nums[0]) - START_YEAR : year - START_YEAR);

		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(nums != null && nums.length == 3 ? Integer.parseInt(nums[1]) - 1 : month);

		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// Day count follows the month: 31 for months in months_big, 30 for those in months_little,
		// and for February 29 in leap years, else 28. For example, 2000 gives 29 and 1900 gives
		// 28.
		if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0) || (wv_year.getCurrentItem() + START_YEAR) % 400 == 0) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		wv_day.setLabel("日");
		// Day index is zero-based, so day 7 becomes item 6.
		wv_day.setCurrentItem(nums != null && nums.length == 3 ? Integer.parseInt(nums[2]) - 1 : day - 1);

		// When the year changes, the day list is rebuilt so February switches between 28 and 29
		// days. The day wheel's current item is not changed here.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					} else {
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
					}
				}
			}
		};

		// When the month changes, the day list is rebuilt with that month's length, using the year
		// wheel's current value for the leap-year test.
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0) || (wv_year.getCurrentItem() + START_YEAR) % 400 == 0) {
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					} else {
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
					}
				}
			}
		};

		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		Tools.setTextSize(this, wv_day);
		Tools.setTextSize(this, wv_month);
		Tools.setTextSize(this, wv_year);

		bitthdayDialog = new WheelDialog(this, view, R.style.Style_dialog);
		bitthdayDialog.show();
		bitthdayDialog.setCanceledOnTouchOutside(true);
		bitthdayDialog.setLeftButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bitthdayDialog.dismiss();
			}
		});
		bitthdayDialog.setRightButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the "00" pattern, 3 formats as "03". Parsing it back gives 3, so
				// monthOfYear and dayOfMonth are plain numbers and the padding only matters in the
				// label.
				String parten = "00";
				DecimalFormat decimal = new DecimalFormat(parten);
				int year = wv_year.getCurrentItem() + START_YEAR;
				int monthOfYear = Integer.parseInt(decimal.format(wv_month.getCurrentItem() + 1));
				int dayOfMonth = Integer.parseInt(decimal.format(wv_day.getCurrentItem() + 1));
				Calendar c = Calendar.getInstance();
				int hYear = c.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, monthOfYear is one-based
				int hMonth = c.get(Calendar.MONTH) + 1;
				int hDay = c.get(Calendar.DAY_OF_MONTH);
				// only accept dates that are not in the future
				if (year < hYear || year == hYear) {
					// For example, with today 2024-05-10, 2024-05-10 and 2023-12-31 are accepted
					// but 2024-05-11 is not. A rejected date closes the dialog without changing
					// the label.
					if (year == hYear) {
						if (monthOfYear < hMonth || monthOfYear == hMonth) {
							if (monthOfYear == hMonth) {
								if (dayOfMonth < hDay || dayOfMonth == hDay) {
									isTrue = true;
								}
							} else {
								isTrue = true;
							}
						}
					} else {
						isTrue = true;
					}
				}
				if (isTrue) {
					// Builds a zero-padded "yyyy-MM-dd" string, e.g. "1990-03-07". submitRequest
					// later reads it from the label.
					String birthdayDate = new StringBuilder().append((wv_year.getCurrentItem() + START_YEAR)).append("-")
							.append(decimal.format((wv_month.getCurrentItem() + 1))).append("-").append(decimal.format((wv_day.getCurrentItem() + 1))).toString();
					birthday.setText(birthdayDate);
					isTrue = false;
				}

				bitthdayDialog.dismiss();
			}
		});

	}

	/**
	 * 所在地
	 */
	private void cityPicker() {
		// Wheels always reopen at the first entry, so the indices are reset to match.
		CurPro = 0;
		CurCit = 0;
		CurCun = 0;

		// Area tree used by all three lists. A null bean makes every list empty through the helper
		// methods.
		final AeraListBean bean = Tools.getAssertData(this);

		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.mango_wheel_city_layout, null);

		final WheelView province = (WheelView) view.findViewById(R.id.province);
		final WheelView city = (WheelView) view.findViewById(R.id.city);
		final WheelView country = (WheelView) view.findViewById(R.id.country);

		Tools.setTextSize(this, province);
		Tools.setTextSize(this, city);
		Tools.setTextSize(this, country);

		pro = getProvinces(bean);
		pAdapter = new ArrayWheelAdapter<String>(pro);
		province.setAdapter(pAdapter);
		province.setVisibleItems(5);
		// Selecting a province rebuilds the city list for it and the county list for its first
		// city, and puts both wheels back at item 0.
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

		cit = getCitys(CurPro, bean);
		cAdapter = new ArrayWheelAdapter<String>(cit);
		city.setAdapter(cAdapter);
		city.setVisibleItems(5);
		// Selecting a city rebuilds only the county list, for the current province and that city.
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
				// Only records the county index; no other list depends on it.
				CurCun = country.getCurrentItem();
			}
		});

		cityDialog = new WheelDialog(this, view, R.style.Style_dialog);
		cityDialog.show();
		cityDialog.setCanceledOnTouchOutside(true);
		cityDialog.setLeftButtonListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cityDialog.dismiss();
			}
		});
		cityDialog.setRightButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// An empty city or county list gives "" for that name instead of indexing into
					// it. The three names are then encoded into the fields that submitRequest
					// sends.
					String proName = pro[CurPro];
					String cityName = "";
					if (cit != null && cit.length != 0) {
						cityName = cit[CurCit];
					}
					String countyName = "";
					if (cou != null && cou.length != 0) {
						countyName = cou[CurCun];
					}
					pronce = URLEncoder.encode(proName, "UTF-8");
					areanam = URLEncoder.encode(cityName, "UTF-8");
					depareaname = URLEncoder.encode(countyName, "UTF-8");
					// When the province and city names are the same, the province is left out of
					// the label so the name does not appear twice.
					if (proName.equals(cityName)) {
						citys.setText(cityName + countyName);
					} else {
						citys.setText(proName + cityName + countyName);
					}
					cityDialog.dismiss();
				} catch (UnsupportedEncodingException e) {
				}
			}
		});

	}

	/**
	 * 获取省份信息
	 */
	private String[] getProvinces(AeraListBean bean) {
		// Collects the p_classname of each row in order; a null bean gives an empty array.
		String[] pro;
		if (null == bean) {
			pro = new String[0];
		} else {
			pro = new String[bean.getRows().size()];
			for (int i = 0; i < bean.getRows().size(); i++) {
				pro[i] = bean.getRows().get(i).getP_classname();
			}
		}
		return pro;
	}

	/**
	 * 获取城市信息
	 */
	private String[] getCitys(int pos, AeraListBean bean) {
		// Collects the c_classname of each city under the province at pos; a null bean gives an
		// empty array.
		String[] cit;
		if (null == bean) {
			cit = new String[0];
		} else {
			cit = new String[bean.getRows().get(pos).getCity().size()];
			for (int i = 0; i < bean.getRows().get(pos).getCity().size(); i++) {
				cit[i] = bean.getRows().get(pos).getCity().get(i).getC_classname();
			}
		}
		return cit;
	}

	/**
	 * 获取区县信息
	 */
	public String[] getCou(int provincePos, int cityPos, AeraListBean bean) {
		// Collects the d_classname of each county under the given province and city indices; a
		// null bean gives an empty array.
		String[] cou;
		if (null == bean) {
			cou = new String[0];
		} else {
			cou = new String[bean.getRows().get(provincePos).getCity().get(cityPos).getDep().size()];
			for (int i = 0; i < bean.getRows().get(provincePos).getCity().get(cityPos).getDep().size(); i++) {
				cou[i] = bean.getRows().get(provincePos).getCity().get(cityPos).getDep().get(i).getD_classname();
			}
		}
		return cou;
	}
}
