/*
 * Registers a new account by phone number with an SMS code, or by email, then logs the user in
 * automatically with the same credentials. Every click goes through onClick, which switches tabs,
 * toggles the agreement checkboxes, opens the terms page, requests an SMS code or starts a
 * registration. Each registration method checks its fields in a fixed order, builds a GET query
 * and, when the response has issuccess "1", calls loginRegist. loginRegist uses the shared type
 * field to decide which tab's fields to read back. The SMS button is throttled by canClick and a
 * countdown run by handler and run, and a successful login saves the user through LoginHandler,
 * sets result 501 and finishes.
 */
package com.syrofen.chaogou.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.MD5Encrypt;
import com.syrofen.android.tools.Tools;
import com.syrofen.chaogou.android.bean.Chaogou_GeneralBean;
import com.syrofen.chaogou.android.bean.Chaogou_LoginBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 注册页
 */
public class Chaogou_RegistActivity extends Chaogou_SyrofenChaogouBaseActivity implements View.OnClickListener {
	private Button btn_back, btn_getsms, btn_regist_phone, btn_regist_email;
	private TextView text_phoner, text_emailr, clause_phone, email_cause;
	private View layout_phone, layout_email;
	private EditText edit_phonenum, edit_sms, edit_name, edit_pass, edit_affirm_pass;
	private LinearLayout layout_checkbox_phone;
	private ImageView img_checkbox;
	/**
	 * Agreement flag for the phone tab; it starts true, so the terms count as accepted until the
	 * user toggles the row, and phoneRegist refuses to submit while it is false.
	 */
	private boolean boxChecked = true;
	private EditText edit_email, edit_email_name, edit_email_pass, edit_affirmpass_email;
	private LinearLayout layout_email_checkbox;
	private ImageView img_checkbox_email;
	/**
	 * Seconds left in the SMS countdown; run decrements it before each tick and handler resets it
	 * to 60 when it reaches zero.
	 */
	private int time = 60;
	/**
	 * Gate for getSMS: cleared when a request starts, and set back to true on a validation
	 * failure, on a server failure, or when the countdown ends.
	 */
	private boolean canClick = true;
	/**
	 * Agreement flag for the email tab, with the same meaning and default as boxChecked;
	 * emailRegist checks it.
	 */
	private boolean email_boxCheck = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaogou_activity_regist);
		// initView must run first, because initClickListener attaches this activity as listener to
		// the views that initView assigns.
		initView();
		initClickListener();
	}
	
	private void initView() {
		btn_back = (Button)findViewById(R.id.btn_back);
		
		text_phoner = (TextView)findViewById(R.id.text_phoner);
		text_emailr = (TextView)findViewById(R.id.text_emailr);
		
		layout_phone = findViewById(R.id.layout_phone);
		btn_getsms = (Button)layout_phone.findViewById(R.id.btn_getsms);
		edit_phonenum = (EditText)layout_phone.findViewById(R.id.edit_phonenum);
		edit_sms = (EditText)layout_phone.findViewById(R.id.edit_sms);
		edit_name = (EditText)layout_phone.findViewById(R.id.edit_name);
		edit_pass = (EditText)layout_phone.findViewById(R.id.edit_pass);
		edit_affirm_pass = (EditText)findViewById(R.id.edit_affirm_pass);
		layout_checkbox_phone = (LinearLayout)layout_phone.findViewById(R.id.layout_checkbox_phone);
		img_checkbox = (ImageView)layout_phone.findViewById(R.id.img_checkbox);
		btn_regist_phone = (Button)layout_phone.findViewById(R.id.btn_regist_phone);
		clause_phone = (TextView)layout_phone.findViewById(R.id.clause_phone);
		
		layout_email = findViewById(R.id.layout_email);
		edit_email = (EditText)layout_email.findViewById(R.id.edit_email);
		edit_email_name = (EditText)layout_email.findViewById(R.id.edit_email_name);
		edit_email_pass = (EditText)layout_email.findViewById(R.id.edit_email_pass);
		edit_affirmpass_email = (EditText)layout_email.findViewById(R.id.edit_affirmpass_email);
		layout_email_checkbox = (LinearLayout)layout_email.findViewById(R.id.layout_email_checkbox);
		img_checkbox_email = (ImageView)layout_email.findViewById(R.id.img_checkbox_email);
		btn_regist_email = (Button)layout_email.findViewById(R.id.btn_regist_email);
		email_cause = (TextView)layout_email.findViewById(R.id.email_cause);
	}
	
	private void initClickListener() {
		btn_back.setOnClickListener(this);
		text_phoner.setOnClickListener(this);
		text_emailr.setOnClickListener(this);
		btn_getsms.setOnClickListener(this);
		layout_checkbox_phone.setOnClickListener(this);
		clause_phone.setOnClickListener(this);
		btn_regist_phone.setOnClickListener(this);
		layout_email_checkbox.setOnClickListener(this);
		btn_regist_email.setOnClickListener(this);
		email_cause.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every clickable view registered in initClickListener shares this listener, so the branch
		// is chosen by view id.
		switch (v.getId()) {
		case R.id.btn_back:
			// 点击back，结束本页面
			this.finish();
			break;
		case R.id.text_phoner:
			// 点击手机注册，显示手机注册界面
			text_phoner.setBackgroundResource(R.drawable.chaogou_msegmented);
			text_phoner.setTextColor(getResources().getColor(R.color.black));
			text_emailr.setBackgroundResource(R.drawable.chaogou_msegment);
			text_emailr.setTextColor(getResources().getColor(R.color.grey));
			
			layout_phone.setVisibility(View.VISIBLE);
			layout_email.setVisibility(View.GONE);
			break;
		case R.id.text_emailr:
			// 点击email注册，显示email注册界面
			text_emailr.setBackgroundResource(R.drawable.chaogou_msegmented);
			text_emailr.setTextColor(getResources().getColor(R.color.black));
			text_phoner.setBackgroundResource(R.drawable.chaogou_msegment);
			text_phoner.setTextColor(getResources().getColor(R.color.grey));
			
			layout_phone.setVisibility(View.GONE);
			layout_email.setVisibility(View.VISIBLE);
			break;
		case R.id.layout_email_checkbox:
			// The flag and the drawable change together: true becomes false with chaogou_checkbox,
			// and false becomes true with chaogou_checkbox_old.
			if (email_boxCheck) {
				img_checkbox_email.setBackgroundResource(R.drawable.chaogou_checkbox);
				email_boxCheck = false;
			} else {
				img_checkbox_email.setBackgroundResource(R.drawable.chaogou_checkbox_old);
				email_boxCheck = true;
			}
			break;
		case R.id.email_cause:
			// 点击email服务条款，显示服务条款
			Intent intnt = new Intent(this, Chaogou_WebViewActivity.class);
			intnt.putExtra("url", "http://shop.example/html/mangohelp_4.htm");
			intnt.putExtra("title", "服务条款");
			startActivity(intnt);
			break;
		case R.id.btn_regist_email:
			// 点击email注册，进行注册
			emailRegist();
			break;
		case R.id.btn_getsms:
			// 点击获取短信验证码，获取短信
			Tools.hideSoftKeyboard(this, btn_getsms);
			getSMS();
			break;
		case R.id.layout_checkbox_phone:
			// Same toggle as the email checkbox, applied to the phone tab's flag and image.
			if (boxChecked) {
				img_checkbox.setBackgroundResource(R.drawable.chaogou_checkbox);
				boxChecked = false;
			} else {
				img_checkbox.setBackgroundResource(R.drawable.chaogou_checkbox_old);
				boxChecked = true;
			}
			break;
		case R.id.clause_phone:
			// 点击服务条款，显示服务条款
			Intent intent = new Intent(this, Chaogou_WebViewActivity.class);
			intent.putExtra("url", "http://shop.example/html/mangohelp_4.htm");
			intent.putExtra("title", "服务条款");
			startActivity(intent);
			break;
		case R.id.btn_regist_phone:
			// 点击手机注册，进行注册
			phoneRegist();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Request parameters kept as fields; type also tells loginRegist which tab's inputs to read,
	 * so a registration method must set it before loginRegist runs.
	 */
	private String type, cell, email;
	
	/**
	 * 获取短信方法
	 */
	private void getSMS() {
		// When canClick is false the click is ignored without a message; this covers both a
		// request in flight and a running countdown.
		if (canClick) {
			canClick = false;
			String phone = edit_phonenum.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				canClick = true;
				Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_empty_phone));
			} else if (!Tools.isValidMobiNumber(phone)) {
				canClick = true;
				Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_notFormat_phone));
			} else {
				// Setting type to "send" here means that a later loginRegist would only find
				// "mobile" or "email" once phoneRegist or emailRegist has run again.
				type = "send";
				cell = phone;
				
				String url = "http://shop.example/app_api/Ws_Appapi_UserReg.aspx"
						+ "?type=" + type
						+ "&cell=" + cell;
				
				getRequest(url, new GetResponse(){
					
					@Override
					public void handleResponse(JSONObject response) {
						// A null or empty response falls through with no dialog.
						if (response != null && response.toString().length() > 0) {
							Gson gson = new Gson();
							Chaogou_GeneralBean bean = gson.fromJson(response.toString(), Chaogou_GeneralBean.class);
							if (bean.getIssuccess() != null && bean.getIssuccess().equals("1")) {
								// Posting run right away starts the countdown: run lowers time
								// from 60 to 59 and sends that value, so the button first shows 59
								// followed by the suffix string.
								handler.post(run);
							} else {
								canClick = true;
								Tools.showErrorDialog(Chaogou_RegistActivity.this, bean.getMsg());
							}
						}
					}
				});
			}
		}
	}
	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.arg1 carries the value that has already been decremented. While it is positive,
			// the label shows it and run is queued again one second later. Trace: 59, 58 … 1 are
			// shown, then run sends 0 and the else branch re-enables the button after about 60
			// seconds.
			if (msg.arg1 > 0) {
				btn_getsms.setText(time+getResources().getString(R.string.chaogou_text_sencond_after));
				handler.postDelayed(run, 1000);
			} else {
				canClick = true;
				time = 60;
				// Drops any run still queued so that no further tick arrives after the reset.
				handler.removeCallbacks(run);
				btn_getsms.setText(getResources().getString(R.string.chaogou_text_getsms));
			}
		}
		
	};
	Runnable run = new Runnable() {
		
		@Override
		public void run() {
			// The decrement comes before the message is sent, so arg1 is never 60 and the last
			// tick carries 0.
			time--;
			Message msg = Message.obtain();
			msg.arg1 = time;
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * Values from the last registration attempt that passed validation, used to build its query.
	 */
	private String code, nickname, password;
	
	/**
	 * 手机注册方法
	 */
	private void phoneRegist() {
		String phone = edit_phonenum.getText().toString();
		String sms = edit_sms.getText().toString();
		String name = edit_name.getText().toString();
		String pass = edit_pass.getText().toString();
		String affirmPass = edit_affirm_pass.getText().toString();
		// Checks run top to bottom and stop at the first failure, which shows one dialog and sends
		// nothing. Example: a five-character password such as "abc12" is rejected before the
		// confirmation field is looked at.
		if (TextUtils.isEmpty(phone)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_empty_phone));
		} else if (!Tools.isValidMobiNumber(phone)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_notFormat_phone));
		} else if (TextUtils.isEmpty(sms)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_empty_sms));
		} else if (TextUtils.isEmpty(name)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_empty_name));
		} else if (TextUtils.isEmpty(pass)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_empty_pass));
		} else if (pass.length() < 6) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_notLenght_pass));
		} else if (TextUtils.isEmpty(affirmPass)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_empey_affirm_pass));
		} else if (affirmPass.length() < 6) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_notLenght_affirm_pass));
		} else if (!affirmPass.equals(pass)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_notSame_pass));
		} else if (!boxChecked) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_empty_clause));
		} else {
			type = "mobile";
			cell = phone;
			code = sms;
			try {
				// The nickname is URL-encoded as UTF-8 here and appended as it is below, while
				// code and password are encoded with Uri.encode while the URL is built.
				nickname = URLEncoder.encode(name,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			password = pass;
			
			String url = "http://shop.example/app_api/Ws_Appapi_UserReg.aspx"
					+ "?type=" + type
					+ "&cell=" + cell
					+ "&code=" + Uri.encode(code)
					+ "&password=" + Uri.encode(password)
					+ "&nickname=" + nickname;
			
			getRequest(url, new GetResponse() {
				
				@Override
				public void handleResponse(JSONObject response) {
					if (response != null && response.toString().length() > 0) {
						Gson gson = new Gson();
						Chaogou_GeneralBean bean = gson.fromJson(response.toString(), Chaogou_GeneralBean.class);
						// Only issuccess "1" leads on to the automatic login; any other value
						// shows the server's msg text.
						if (bean.getIssuccess() != null && bean.getIssuccess().equals("1")) {
							loginRegist();
						} else {
							Tools.showErrorDialog(Chaogou_RegistActivity.this, bean.getMsg());
						}
					}
				}
			});
		}
	}
	
	/**
	 * 邮箱注册方法
	 */
	private void emailRegist() {
		// Same validation chain as phoneRegist, except that an email format check replaces the
		// phone and SMS checks.
		String email = edit_email.getText().toString();
		String name = edit_email_name.getText().toString();
		String pass = edit_email_pass.getText().toString();
		String affirmPass = edit_affirmpass_email.getText().toString();
		if (TextUtils.isEmpty(email)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_empty_email));
		} else if (!Tools.isValidEmail(email)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_notFormat_email));
		} else if (TextUtils.isEmpty(name)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_empty_name));
		} else if (TextUtils.isEmpty(pass)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_empty_pass));
		} else if (pass.length() < 6) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_notLenght_pass));
		} else if (TextUtils.isEmpty(affirmPass)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_empey_affirm_pass));
		} else if (affirmPass.length() < 6) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_notLenght_affirm_pass));
		} else if (!affirmPass.equals(pass)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_notSame_pass));
		} else if (!email_boxCheck) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_empty_clause));
		} else {
			type = "email";
			// The local email shadows the field, so this. is needed to store it in the field that
			// the query reads.
			this.email = email;
			try {
				nickname = URLEncoder.encode(name,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			password = pass;
			
			String url = "http://shop.example/app_api/Ws_Appapi_UserReg.aspx"
					+ "?type=" + type
					+ "&email=" + Uri.encode(this.email)
					+ "&password=" + Uri.encode(password)
					+ "&nickname=" + nickname;
			
			getRequest(url, new GetResponse() {
				
				@Override
				public void handleResponse(JSONObject response) {
					if (response != null && response.toString().length() > 0) {
						Gson gson = new Gson();
						Chaogou_GeneralBean bean = gson.fromJson(response.toString(), Chaogou_GeneralBean.class);
						if (bean.getIssuccess() != null && bean.getIssuccess().equals("1")) {
							loginRegist();
						} else {
							Tools.showErrorDialog(Chaogou_RegistActivity.this, bean.getMsg());
						}
					}
				}
			});
		}
	}
	
	/**
	 * Login parameters built by loginRegist from the credentials just registered.
	 */
	private String account, hashpassword;
	
	/**
	 * 注册完成，自动登录
	 */
	private void loginRegist() {
		String username = "";
		String pass = "";
		// The username and password are read again from the text fields of the tab named by type,
		// not taken from the stored fields. Any other type, including "send" or null, leaves both
		// empty and leads to the empty-username dialog.
		if (!TextUtils.isEmpty(type) && type.equals("mobile")) {
			username = edit_phonenum.getText().toString();
			pass = edit_pass.getText().toString();
		} else if (!TextUtils.isEmpty(type) && type.equals("email")) {
			username = edit_email.getText().toString();
			pass = edit_email_pass.getText().toString();
		}
		if (TextUtils.isEmpty(username)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_empty_username));
		} else if (TextUtils.isEmpty(pass)) {
			Tools.showErrorDialog(this, getResources().getString(R.string.chaogou_empty_pass));
		} else {
			account = username;
			// The password is sent as the hash that MD5Encrypt produces, not as the text typed.
			hashpassword = new MD5Encrypt().encrypt(pass);
			// rnd is a random float in [0, 1). guid is a random UUID with its dashes removed, 32
			// hexadecimal characters, sent as udid on each login.
			float rnd = new Random().nextFloat();
			String guid = UUID.randomUUID().toString().replaceAll("-", "");
			String url = "http://passport.example/sso/login.aspx"
					+ "?rnd=" + rnd
					+ "&account=" + Uri.encode(account)
					+ "&hashpassword=" + hashpassword
					+ "&returntype=json"
					+ "&keeplogin=on"
					+ "&udid=" + guid;
			getRequest(url, new GetResponse(){
				
				@Override
				public void handleResponse(JSONObject response) {
					if (response != null && response.toString().length() > 0) {
						Gson gson = new Gson();
						Chaogou_LoginBean bean = gson.fromJson(response.toString(), Chaogou_LoginBean.class);
						// In this response a login_status of "0" means success. The user id,
						// nickname and mobile passport are saved in the LoginHandler singleton,
						// and result 501 tells the calling activity that registration and login
						// both finished before this page closes.
						if (bean.getLogin_status() != null && bean.getLogin_status().equals("0")) {
							LoginHandler.getInstance(Chaogou_RegistActivity.this).setUserid(bean.getUserid());
							LoginHandler.getInstance(Chaogou_RegistActivity.this).setUserName(bean.getNickname());
							LoginHandler.getInstance(Chaogou_RegistActivity.this).setMobilePassport(bean.getMobilepassport());
							setResult(501);
							Chaogou_RegistActivity.this.finish();
						} else {
							// On failure the server's error_message is shown and the page stays
							// open. The account is already registered at this point, so a retry
							// would go through registration again.
							Tools.showErrorDialog(Chaogou_RegistActivity.this, bean.getError_message());
						}
					}
				}
			});
		}
	}
}
