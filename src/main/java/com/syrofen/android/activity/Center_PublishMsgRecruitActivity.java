/*
 * Collects a job-recruitment posting from a form and submits it as a POST request. onCreate binds
 * the views, attaches listeners, reads the current city and the category bean from the intent,
 * then fetches the user's company profile to prefill the contact fields. Typed fields keep
 * URL-encoded copies of their text in z-prefixed strings on every edit. Picker fields open a list
 * activity with request code 0x86 and a tag kept in resultCod, and onActivityResult copies the
 * picked label and ids back. Publish validates those strings in a fixed order, then a worker
 * thread posts them and reports back through the handle Handler.
 */
package com.syrofen.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.bean.Center_PublishListBean;
import com.syrofen.android.bean.Center_PublishMreGetCom;
import com.syrofen.android.bean.Center_PublishPicUrl;
import com.syrofen.android.common.CityHandler;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.http.MyHttpClient;
import com.syrofen.android.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发布求职信息-招聘页
 */
public class Center_PublishMsgRecruitActivity extends
		Center_SyrofenBaseActivity {
	private Button btn_back, btn_publish;// 返回,发布按钮
	private TextView txt_title;// 标题
	private TextView myLocation;// 城市
	
	private EditText txt_email;// 电子邮箱
	private EditText txt_hirenum;// 招聘人数
	private EditText txt_pubcomplay;// 公司名称
	private EditText txt_pubjobn;// 招聘职位
	private EditText txt_pubcomplayadr;// 公司地址
	private EditText txt_jobdesc;// 职位描述

	
	private EditText txt_publinkman;// 联系人
	private EditText txt_pubtelph;// 手机号
	private TextView txt_salary;// 薪资水平
	private TextView txt_aera;// 工作区域
	private TextView txt_categroy;// 职位种类
	private TextView txt_year;// 工作年限

	/**
	 * Set only in initData when the launching intent carries a "bean" extra; otherwise it stays
	 * null and is still forwarded as-is to the category picker.
	 */
	private Center_PublishListBean Bean;// 传递过来的职位类型对象

	/**
	 * Starts empty and is filled in initData with the current city's id; the area picker never
	 * changes it, only zDepAreaID and spotareaid.
	 */
	private String zAreaID = "";// 工作区域ID
	private String zDepAreaID = "";// 详细工作区域ID
	private String spotareaid = "";// 街区id
	/**
	 * Taken from the bean's value in initData and only used as the "tag" extra when opening the
	 * user's publications after success; it is not part of the posted form.
	 */
	private String channelId = "";// 职位类型id

	/**
	 * Each z-prefixed string below holds the value exactly as it will be posted. Typed fields
	 * store percent-encoded UTF-8 from their TextWatcher, and picker fields store the id or number
	 * returned by the list activity. All start empty, which publishRequest treats as missing.
	 */
	private String zCompanyName = "";// 公司名称
	private String zTitle = "";// 职位名称
	private String zPay = "";// 薪资水平
	private String zWAddress = "";// 详细工作地址
	private String zCategory = "";// 职位类型
	private String zCategoryB = "";// 职位类型id
	private String zJobDesc = "";// 职位描述
	private String ZExp = "";// 工作年限
	private String zLinkman = "";// 联系人
	private String zTel = "";// 手机号
	private String zEmail = "";// 电子邮箱
	private String zHireNum = "";// 招聘人数

	/**
	 * Which picker was opened last: 1 salary, 2 area, 3 category, 4 years. It is set before each
	 * launch because all four share result code 525, and -1 matches no case.
	 */
	private int resultCod = -1;// 接收选择对象分类标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_publishmsgrecruit);
		// initView must run first because every later step reads the view fields it assigns.
		initView();
		initClickListener();
		initData();
		initRequest();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		txt_aera = (TextView) findViewById(R.id.txt_aera);
		txt_categroy = (TextView) findViewById(R.id.txt_categroy);
		txt_publinkman = (EditText) findViewById(R.id.txt_publinkman);
		txt_pubtelph = (EditText) findViewById(R.id.txt_pubtelph);
		myLocation = (TextView) findViewById(R.id.myLocation);

		txt_pubcomplay = (EditText) findViewById(R.id.txt_pubcomplay);
		txt_pubjobn = (EditText) findViewById(R.id.txt_pubjobn);
		txt_salary = (TextView) findViewById(R.id.txt_salary);
		txt_pubcomplayadr = (EditText) findViewById(R.id.txt_pubcomplayadr);
		txt_jobdesc = (EditText) findViewById(R.id.txt_jobdesc);
		// 点击取消键盘弹出
        txt_jobdesc.setInputType(InputType.TYPE_NULL);
		txt_year = (TextView) findViewById(R.id.txt_year);
		txt_email = (EditText) findViewById(R.id.txt_email);
		txt_hirenum = (EditText) findViewById(R.id.txt_hirenum);
	}

	/**
	 * 给组件设置点击监听事件
	 */
	private void initClickListener() {
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 公司名称
		txt_pubcomplay.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Encoding happens on every edit, so for example "A B" is stored as "A+B".
					// Empty text encodes to an empty string, so publishRequest still sees an
					// untouched field as missing.
					zCompanyName = URLEncoder.encode(s.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});
		// 职位名称
		txt_pubjobn.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					zTitle = URLEncoder.encode(s.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});
		// 薪资水平
		txt_salary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag 1 makes the shared list activity a salary chooser; a 525 reply is then read
				// as a salary pick because resultCod is still 1.
				resultCod = 1;
				startActivityForResult(
						new Intent(Center_PublishMsgRecruitActivity.this,
								Center_PublishMsgRecListActivity.class)
								.putExtra("title", "薪资水平").putExtra("tag",
										resultCod), 0x86);
			}
		});
		// 工作区域
		txt_aera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag 2 selects the work-area list; its reply carries a district id and a block id
				// rather than a city id.
				resultCod = 2;
				startActivityForResult(
						new Intent(Center_PublishMsgRecruitActivity.this,
								Center_PublishMsgRecListActivity.class)
								.putExtra("title", "工作区域").putExtra("tag",
										resultCod), 0x86);
			}
		});
		// 公司地址
		txt_pubcomplayadr.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					zWAddress = URLEncoder.encode(s.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});
		// 职位种类
		txt_categroy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag 3 also forwards Bean so the category list can be narrowed by the passed job
				// type; Bean may be null here.
				resultCod = 3;
				startActivityForResult(
						new Intent(Center_PublishMsgRecruitActivity.this,
								Center_PublishMsgRecListActivity.class)
								.putExtra("title", "职位种类").putExtra("tag",
										resultCod).putExtra("bean", Bean), 0x86);
			}
		});
		// 职位描述
		txt_jobdesc.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The editor opens only on finger lift, so a single tap launches it once.
				// Returning false still lets the EditText handle the event. The current text is
				// passed along so editing resumes from it, and the reply comes back with result
				// code 524.
				if (event.getAction() == MotionEvent.ACTION_UP) {

					startActivityForResult(new Intent(
							Center_PublishMsgRecruitActivity.this,
							Center_SpeechPublishActivity.class).putExtra("txt",
							txt_jobdesc.getText().toString()), 0x86);

				}
				return false;
			}
		});
		txt_jobdesc.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Also fires when onActivityResult puts the editor's text back, so zJobDesc
					// always follows what is shown.
					zJobDesc = URLEncoder.encode(s.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});
		// 工作年限
		txt_year.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag 4 selects the work-years list; its "num" extra becomes ZExp.
				resultCod = 4;
				startActivityForResult(
						new Intent(Center_PublishMsgRecruitActivity.this,
								Center_PublishMsgRecListActivity.class)
								.putExtra("title", "工作年限").putExtra("tag",
										resultCod), 0x86);
			}
		});
		// 联系人
		txt_publinkman.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					zLinkman = URLEncoder.encode(s.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});
		// 手机号
		txt_pubtelph.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					zTel = URLEncoder.encode(s.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});
		// 电子邮箱
		txt_email.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					zEmail = URLEncoder.encode(s.toString(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});
		// 招聘人数
		txt_hirenum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Stored raw, unlike the other typed fields, so the count is posted exactly as
				// typed.
				zHireNum = s.toString();
			}
		});
		btn_publish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.hideSoftKeyboard(Center_PublishMsgRecruitActivity.this, btn_publish);
				publishRequest();
			}
		});
	}

	/**
	 * 发布信息检验
	 */
	private void publishRequest() {
		// Checks stop at the first empty value and show a single error dialog, so the user fixes
		// fields one at a time. msgRequest runs only when all twelve pass. Area and category are
		// checked through their TextView labels, and the others through the stored strings.
		if (TextUtils.isEmpty(zCompanyName.trim())) {
			Tools.showErrorDialog(Center_PublishMsgRecruitActivity.this,
					"请填写公司名称");
		} else if (TextUtils.isEmpty(zPay)) {// 薪资水平
			Tools.showErrorDialog(Center_PublishMsgRecruitActivity.this,
					"请选择薪资水平");
		} else if (TextUtils.isEmpty(txt_aera.getText().toString())) {// 工作区域
			Tools.showErrorDialog(Center_PublishMsgRecruitActivity.this,
					"请选择工作区域");
		} else if (TextUtils.isEmpty(zWAddress.trim())) {
			Tools.showErrorDialog(Center_PublishMsgRecruitActivity.this,
					"请填写详细地址");
		} else if (TextUtils.isEmpty(zHireNum)) {
			Tools.showErrorDialog(Center_PublishMsgRecruitActivity.this,
					"请填写招聘人数");
		} else if (TextUtils.isEmpty(zTitle)) {
			Tools.showErrorDialog(Center_PublishMsgRecruitActivity.this,
					"请填写职位名称");
		} else if (TextUtils.isEmpty(txt_categroy.getText().toString())) {// 职位类型
			Tools.showErrorDialog(Center_PublishMsgRecruitActivity.this,
					"请选择职位种类");
		} else if (TextUtils.isEmpty(zJobDesc)) {
			Tools.showErrorDialog(Center_PublishMsgRecruitActivity.this,
					"请填写职位描述");
		} else if (TextUtils.isEmpty(ZExp)) {
			Tools.showErrorDialog(Center_PublishMsgRecruitActivity.this,
					"请选择工作年限");
		} else if (TextUtils.isEmpty(zLinkman.trim())) {
			Tools.showErrorDialog(Center_PublishMsgRecruitActivity.this,
					"请填写联系人");
		} else if (TextUtils.isEmpty(zTel.trim())) {
			Tools.showErrorDialog(Center_PublishMsgRecruitActivity.this,
					"请填写手机号");
		} else if (TextUtils.isEmpty(zEmail.trim())) {
			Tools.showErrorDialog(Center_PublishMsgRecruitActivity.this,
					"请填写电子邮箱");
		} else {
			msgRequest();
		}
	}

	/**
	 * 发布信息请求
	 */
	private void msgRequest() {
		showLoadingDialog("请稍后...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The values are already encoded, so they go into the map unchanged. zWAddress
					// fills both the zWAddress and zAddress keys.
					HashMap<String, String> hashmap = new HashMap<String, String>();
					hashmap.put("zCompanyName", zCompanyName);
					hashmap.put("zPay", zPay);
					hashmap.put("zAreaID", zAreaID);
					hashmap.put("zDepAreaID", zDepAreaID);
					hashmap.put("spotareaid", spotareaid);
					hashmap.put("zWAddress", zWAddress);
					hashmap.put("zAddress", zWAddress);
					hashmap.put("zTitle", zTitle);
					hashmap.put("zCategory", zCategory);
					hashmap.put("zCategoryB", zCategoryB);
					hashmap.put("zJobDesc", zJobDesc);
					hashmap.put("ZExp", ZExp);
					hashmap.put("zLinkman", zLinkman);
					hashmap.put("zTel", zTel);
					hashmap.put("zEmail", zEmail);
					hashmap.put("zHireNum", zHireNum);
					// zCo_ID ties the posting to the logged-in user's id from LoginHandler.
					hashmap.put("zCo_ID",
							LoginHandler
									.getInstance(
											Center_PublishMsgRecruitActivity.this)
									.getUserId());
					String url = "http://api.example/app_api/addzhaopin.aspx";
					Log.e("TAG", url + "==");
					String result = MyHttpClient.getPost(
							Center_PublishMsgRecruitActivity.this, url,
							hashmap);
					Log.e("TAG", result + "==");
					// A null or empty reply is a failure with no message, so message 2 is sent
					// without obj and the handler falls back to its default text.
					if (!TextUtils.isEmpty(result)) {
						dismissLoadingDialog();
						try {
							Gson gson = new Gson();
							Center_PublishPicUrl bean = gson.fromJson(result,
									Center_PublishPicUrl.class);
							// Success requires the parsed bean's issuccess to equal the string
							// "1". Any other value sends message 2 with the server's msg as obj,
							// so the server's own explanation is shown.
							if (bean != null
									&& "1".equals(bean.getIssuccess())) {
								handle.sendEmptyMessage(3);
							} else {
								handle.sendMessage(handle.obtainMessage(2,
										bean.getMsg()));
							}

						} catch (Exception e) {
							// A JSON parse failure also becomes message 2 without obj.
							handle.sendEmptyMessage(2);
						}
					} else {
						dismissLoadingDialog();
						handle.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Shows the current city name and takes that city's id as zAreaID, the top-level area that
		// gets posted.
		String areaN = CityHandler.getInstance(this).getScanCity();
		myLocation.setText(areaN);
		zAreaID=CityHandler.getInstance(this).getCityId();
		Center_PublishListBean bean = (Center_PublishListBean) getIntent()
				.getSerializableExtra("bean");
		// Without a bean the title keeps its layout text and channelId stays empty.
		if (bean != null) {
			Bean = bean;
			txt_title.setText(bean.getName());
			channelId = bean.getValue();
		}
	}

	/**
	 * 初始化请求
	 */
	private void initRequest() {
		// Fetches the user's company profile. On a non-empty JSON reply it fills company name,
		// address, phone, contact and email, so a returning employer can publish without retyping
		// them.
		String id = LoginHandler.getInstance(this).getUserId();
		String url = "http://api.example/app_api/GetCompanyInfo.aspx?id=" + id;
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				if (response != null && response.length() > 0) {
					Gson gson = new Gson();
					Center_PublishMreGetCom bean = gson.fromJson(
							response.toString(), Center_PublishMreGetCom.class);
					if (null != bean) {
						txt_pubcomplay.setText(bean.getCompanyname());// 公司名称
						txt_pubcomplayadr.setText(bean.getAddress());// 公司地址
						txt_pubtelph.setText(bean.getTel());// 手机号
						txt_publinkman.setText(bean.getLinkman());// 联系人
						txt_email.setText(bean.getEmail());// 电子邮箱
						// The z fields are assigned with the same UTF-8 encoding the watchers use,
						// so the prefilled values pass validation. An exception at one field skips
						// the assignments after it.
						try {
							zCompanyName = URLEncoder.encode(
									bean.getCompanyname(), "UTF-8");// 公司名称
							zWAddress = URLEncoder
									.encode(bean.getAddress(), "UTF-8");// 公司地址
							zTel = URLEncoder.encode(bean.getTel(), "UTF-8");// 手机号
							zLinkman = URLEncoder
									.encode(bean.getLinkman(), "UTF-8");// 联系人
							zEmail = URLEncoder.encode(bean.getEmail(), "UTF-8");// 电子邮箱
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 职位描述
		if (requestCode == 0x86 && resultCode == 524) {
			// Putting the editor's "str" text back into the field fires its watcher, which
			// re-encodes zJobDesc.
			String str = data.getStringExtra("str");
			txt_jobdesc.setText(str);
		}
		// 列表选择结果
		if (requestCode == 0x86 && resultCode == 525) {
			// One result code serves all four pickers, so resultCod, set when the picker was
			// opened, decides how to read the reply. Each extra is copied only if non-empty, so an
			// empty reply keeps the earlier choice. For example, after the salary picker resultCod
			// is 1: "txt" is shown in txt_salary and "num" is stored in zPay.
			switch (resultCod) {
			case 1:// 薪资水平
				String salarytxt = data.getStringExtra("txt");
				if (!TextUtils.isEmpty(salarytxt)) {
					txt_salary.setText(salarytxt);
				}
				String salarynum = data.getStringExtra("num");
				if (!TextUtils.isEmpty(salarynum)) {
					zPay = salarynum;
				}
				break;
			case 2:// 工作区域
				String areatxt = data.getStringExtra("txt");
				if (!TextUtils.isEmpty(areatxt)) {
					txt_aera.setText(areatxt);
				}
				// The area reply supplies "depid" for zDepAreaID and "spotareaid" for the block
				// id; zAreaID from initData is kept.
				String depidtxt = data.getStringExtra("depid");
				if (!TextUtils.isEmpty(depidtxt)) {
					zDepAreaID = depidtxt;
				}
				String spotatxt = data.getStringExtra("spotareaid");
				if (!TextUtils.isEmpty(spotatxt)) {
					spotareaid = spotatxt;
				}
				break;
			case 3:// 职位种类
				String jobtxt = data.getStringExtra("txt");
				if (!TextUtils.isEmpty(jobtxt)) {
					txt_categroy.setText(jobtxt);
				}
				// The category reply supplies two ids: "zwCateId" becomes zCategory and "threeid"
				// becomes zCategoryB.
				String zwCateIdtxt = data.getStringExtra("zwCateId");
				if (!TextUtils.isEmpty(zwCateIdtxt)) {
					zCategory = zwCateIdtxt;
				}
				String threeidtxt = data.getStringExtra("threeid");
				if (!TextUtils.isEmpty(threeidtxt)) {
					zCategoryB = threeidtxt;
				}
				break;
			case 4:// 工作年限
				String zyeartxt = data.getStringExtra("txt");
				if (!TextUtils.isEmpty(zyeartxt)) {
					txt_year.setText(zyeartxt);
				}
				String zyearnum = data.getStringExtra("num");
				if (!TextUtils.isEmpty(zyearnum)) {
					ZExp = zyearnum;
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Handler 实例化
	 */
	Handler handle = new Handler() {
		// Created on the main thread, so messages from the worker thread are handled there and may
		// touch the UI. Case 2 shows obj if it is a non-empty string, otherwise the default
		// failure text. In case 3 the first dialog listener only closes this screen; the second
		// opens the user's publications with channelId as "tag" and then closes it.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2://数据请求失败
				Toast.makeText(
						Center_PublishMsgRecruitActivity.this,
						TextUtils.isEmpty((String)msg.obj) ? "发布失败,请重新发布"
								: (String)msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:// 发布成功
				Tools.showDialog(
						Center_PublishMsgRecruitActivity.this,
						"提示",
						"发布成功",
						"确定",
						"查看我的发布",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						},
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(
										Center_PublishMsgRecruitActivity.this,
										Center_MyPublishActivity.class)
										.putExtra("tag", channelId));
								finish();
							}
						});

				break;

			default:
				break;
			}
		};
	};
	/**
	 * 手机号，座机电话
	 * @param phone
	 */
	public static boolean isPhoneNumber(String phone) {
		// phone must be non-null. matches needs the whole string to fit one of two alternatives.
		// The first is an optional 3–4 digit prefix with a hyphen followed by 6–8 digits, such as
		// "010-1234567". The second is one or more 1s, then one or more characters from the class
		// 3,4,5,8 (the comma included), then 9 digits. For example, "13812345678" reads as "1",
		// "3", then "812345678".
		String regex = "^(\\d{3,4}-)?\\d{6,8}|[1]+[3,4,5,8]+\\d{9}$";
		return phone.matches(regex);
	}
	
	
}
