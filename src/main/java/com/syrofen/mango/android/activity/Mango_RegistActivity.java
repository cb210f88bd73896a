/*
 * Lets a user sign up with either a phone number plus an SMS code or an email address, then logs
 * them in with the same credentials. The two forms are swapped with a 3D flip, and each validates
 * its own fields before a GET request is built. A phone registration needs a code first: getSMS
 * starts a countdown through handler and run, and canClick blocks a second request until it ends.
 * A successful registration calls loginRegist, which reads the shared type field to pick the right
 * inputs, stores the returned user data in LoginHandler, and finishes with result code 501.
 */
package com.syrofen.mango.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.animation.Rotate3dHelp;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.MD5Encrypt;
import com.syrofen.android.tools.Tools;
import com.syrofen.mango.android.bean.Mango_LoginBean;
import com.syrofen.mango.android.bean.Mango_PublicBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/***
 * 
 * 注册
 * 
 *
 */
public class Mango_RegistActivity extends Mango_SyroFenMangoBaseActivity implements
		View.OnClickListener {

	private Button btn_back;
	private TextView text_phoner;
	private View layout_phone;
	private View layout_email;

	private EditText edit_phonenum;
	private EditText edit_sms;
	private EditText edit_name;
	private EditText edit_pass;
	private EditText edit_affirm_pass;
	private ImageView img_checkbox;
	private LinearLayout layout_checkbox_phone;
	private Button btn_regist_phone;
	private TextView clause_phone;

	private TextView text_emailr;
	private EditText edit_email;
	private EditText edit_email_name;
	private EditText edit_email_pass;
	private EditText edit_affirmpass_email;
	private ImageView img_checkbox_email;
	private LinearLayout layout_email_checkbox;
	private Button btn_regist_email;
	private TextView email_cause;

	private RelativeLayout mContainer;

	private Button btn_getsms;
	/**
	 * Whether the phone-form terms box is ticked; it starts true, so the terms count as accepted
	 * until the user taps to clear them.
	 */
	private boolean boxChecked = true;
	/**
	 * Seconds left on the SMS countdown; run decrements it before each display, and the handler
	 * resets it to 60 when it reaches 0.
	 */
	private int time = 60;// 验证码时效时间

	/**
	 * Set by the last registration attempt ("send", "mobile" or "email"); loginRegist reads it to
	 * decide which form's fields to log in with.
	 */
	private String type;
	private String cell;
	private String code;
	private String email;
	private String nickname;// 昵称
	private String password;
	/**
	 * Guards getSMS: it is false from the moment a code request starts until the request fails or
	 * the countdown ends.
	 */
	private boolean canClick = true;
	private boolean email_boxCheck = true;

	// 登陆条件
	private String account;
	/**
	 * MD5 of the entered password, built in loginRegist and sent with account to the login
	 * endpoint.
	 */
	private String hashpassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_regist);
		initView();
		initClickListener();
	}

	private void initView() {

		btn_back = (Button) findViewById(R.id.btn_back);

		text_phoner = (TextView) findViewById(R.id.text_phoner);
		text_emailr = (TextView) findViewById(R.id.text_emailr);

		layout_phone = findViewById(R.id.layout_phone);

		btn_getsms = (Button) layout_phone.findViewById(R.id.btn_getsms);

		edit_phonenum = (EditText) layout_phone.findViewById(R.id.edit_phonenum);
		edit_sms = (EditText) layout_phone.findViewById(R.id.edit_sms);
		edit_name = (EditText) layout_phone.findViewById(R.id.edit_name);
		edit_pass = (EditText) layout_phone.findViewById(R.id.edit_pass);
		// Looked up from the whole activity rather than layout_phone; it still resolves as long as
		// the id is unique in the layout.
		edit_affirm_pass = (EditText) findViewById(R.id.edit_affirm_pass);
		layout_checkbox_phone = (LinearLayout) layout_phone.findViewById(R.id.layout_checkbox_phone);
		img_checkbox = (ImageView) layout_phone.findViewById(R.id.img_checkbox);
		btn_regist_phone = (Button) layout_phone.findViewById(R.id.btn_regist_phone);
		clause_phone = (TextView) layout_phone.findViewById(R.id.clause_phone);

		layout_email = findViewById(R.id.layout_email);
		edit_email = (EditText) layout_email.findViewById(R.id.edit_email);
		edit_email_name = (EditText) layout_email.findViewById(R.id.edit_email_name);
		edit_email_pass = (EditText) layout_email.findViewById(R.id.edit_email_pass);
		edit_affirmpass_email = (EditText) layout_email.findViewById(R.id.edit_affirmpass_email);
		layout_email_checkbox = (LinearLayout) layout_email.findViewById(R.id.layout_email_checkbox);
		img_checkbox_email = (ImageView) layout_email.findViewById(R.id.img_checkbox_email);
		btn_regist_email = (Button) findViewById(R.id.btn_regist_email);
		email_cause = (TextView) layout_email.findViewById(R.id.email_cause);

		mContainer = (RelativeLayout) findViewById(R.id.mContainer);
	}

	private void initClickListener() {
		btn_back.setOnClickListener(this);
		text_phoner.setOnClickListener(this);
		text_emailr.setOnClickListener(this);
		btn_getsms.setOnClickListener(this);
		layout_checkbox_phone.setOnClickListener(this);
		btn_regist_phone.setOnClickListener(this);
		clause_phone.setOnClickListener(this);

		layout_email_checkbox.setOnClickListener(this);
		btn_regist_email.setOnClickListener(this);
		email_cause.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;

		// Highlights the phone tab, greys the email tab and flips the container so layout_phone is
		// showing.
		case R.id.text_phoner:
			text_phoner.setBackgroundResource(R.drawable.mango_duijiang_btn_current);
			text_phoner.setTextColor(getResources().getColor(R.color.white));
			text_emailr.setBackgroundResource(R.drawable.mango_duijiang_btn);
			text_emailr.setTextColor(getResources().getColor(R.color.black));
			new Rotate3dHelp(mContainer, layout_phone, layout_email)
					.applyRotation(0, 0, 90);
			break;

		case R.id.text_emailr:
			text_emailr.setBackgroundResource(R.drawable.mango_duijiang_btn_current);
			text_emailr.setTextColor(getResources().getColor(R.color.white));
			text_phoner.setBackgroundResource(R.drawable.mango_duijiang_btn);
			text_phoner.setTextColor(getResources().getColor(R.color.black));
			// Same flip helper with the opposite arguments (-1 and -90) than the phone tab uses (0
			// and 90), so the container turns the other way to show the email form.
			new Rotate3dHelp(mContainer, layout_phone, layout_email)
					.applyRotation(-1, 0, -90);
			break;

		// Flips email_boxCheck and shows the matching drawable; emailRegist refuses to submit
		// while it is false.
		case R.id.layout_email_checkbox:
			if (email_boxCheck) {
				img_checkbox_email.setBackgroundResource(R.drawable.mango_checkbox);
				email_boxCheck = false;
			} else {
				img_checkbox_email.setBackgroundResource(R.drawable.mango_checkbox_old);
				email_boxCheck = true;
			}
			break;

		case R.id.email_cause:// 邮箱注册条款
			Intent intnt = new Intent(Mango_RegistActivity.this, Mango_WebViewActivity.class);
			intnt.putExtra("url", "http://api.example/html/mangohelp_4.htm");
			intnt.putExtra("title", "\u793a\u4f8b\u670d\u52a1\u6761\u6b3e");
			startActivity(intnt);
			break;

		case R.id.btn_regist_email:
			emailRegist();
			break;

		case R.id.btn_getsms:// 获取短信验证码
			Tools.hideSoftKeyboard(Mango_RegistActivity.this, btn_getsms);
			getSMS();
			break;

		case R.id.layout_checkbox_phone:
			if (boxChecked) {
				img_checkbox.setBackgroundResource(R.drawable.mango_checkbox);
				boxChecked = false;
			} else {
				img_checkbox.setBackgroundResource(R.drawable.mango_checkbox_old);
				boxChecked = true;
			}
			break;

		case R.id.clause_phone:
			Intent intent = new Intent(Mango_RegistActivity.this, Mango_WebViewActivity.class);
			intent.putExtra("url", "http://api.example/html/mangohelp_4.htm");
			intent.putExtra("title", "\u793a\u4f8b\u670d\u52a1\u6761\u6b3e");
			startActivity(intent);
			break;

		case R.id.btn_regist_phone:
			phoneRegist();
			break;

		}
	}

	/**
	 * Paints each countdown tick. When arg1 is above 0 it shows the seconds left and schedules run
	 * again one second later; at 0 it re-enables getSMS, restores time to 60 and the original
	 * button text.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 > 0) {
				btn_getsms.setText(time+ getResources().getString(R.string.mango_text_sencond_after));
				handler.postDelayed(run, 1000);
			} else {
				canClick = true;
				time = 60;
				handler.removeCallbacks(run);
				btn_getsms.setText(getResources().getString(R.string.mango_text_getsms));
			}
		}
	};

	/**
	 * One countdown step: decrement first, then tell the handler. Starting from 60, the first tick
	 * shows 59, and the sixtieth tick sends 0 and ends the loop.
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			time--;
			Message msg = Message.obtain();
			msg.arg1 = time;
			handler.sendMessage(msg);
		}
	};

	/**
	 * 发送验证码 get
	 */
	private void getSMS() {
		// Taps while a request or countdown is running are ignored. Every early return and failed
		// response sets canClick back to true, or the button would stay dead.
		if (canClick) {
			canClick = false;

			String phone = edit_phonenum.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				canClick = true;
				Tools.showErrorDialog(this, getResources().getString(
						R.string.mango_empty_phone));
				return;
			} else if (!Tools.isValidMobiNumber(phone)) {
				canClick = true;
				Tools.showErrorDialog(this, getResources().getString(
						R.string.mango_notFormat_phone));
				return;
			}

			// The "send" type asks the server to text a code to cell; the code itself comes back
			// only by SMS.
			type = "send";
			cell = phone;

			String url = "http://api.example/app_api/Ws_Appapi_UserReg.aspx?"
					+ "type=" + type + "&cell=" + cell;

			getRequest(url, new GetResponse() {

				@Override
				public void handleResponse(JSONObject response) {
					// A null or empty response re-enables the button so the user can retry. A
					// successful one keeps canClick false and starts the countdown with
					// handler.post(run).
					if (response != null && response.toString().length() > 0) {
						Gson gson = new Gson();
						Mango_PublicBean bean = gson.fromJson(
								response.toString(), Mango_PublicBean.class);
						if (bean.getIssuccess() != null
								&& bean.getIssuccess().equals("1")) {
							handler.post(run);
						} else {
							canClick = true;
							Tools.showErrorDialog(Mango_RegistActivity.this,
									bean.getMsg());
						}
					} else {
						canClick = true;
					}
				}
			});
		}

	}

	/**
	 * 手机号注册
	 */
	private void phoneRegist() {

		String phone = edit_phonenum.getText().toString();
		String sms = edit_sms.getText().toString();
		String name = edit_name.getText().toString();
		String pass = edit_pass.getText().toString();
		String affirmPass = edit_affirm_pass.getText().toString();

		// Checks run in a fixed order and stop at the first failure, so only one error dialog is
		// ever shown. Both password fields must be at least 6 characters and equal, and the terms
		// box must be ticked.
		if (TextUtils.isEmpty(phone)) {
			Tools.showErrorDialog(this, getResources().getString(
					R.string.mango_empty_phone));
			return;
		} else if (!Tools.isValidMobiNumber(phone)) {
			Tools.showErrorDialog(this, getResources().getString(
					R.string.mango_notFormat_phone));
			return;
		} else if (TextUtils.isEmpty(sms)) {
			Tools.showErrorDialog(this, getResources().getString(
					R.string.mango_empty_sms));
			return;
		} else if (TextUtils.isEmpty(name)) {
			Tools.showErrorDialog(this,
					getResources().getString(R.string.mango_empty_name));
			return;
		} else if (TextUtils.isEmpty(pass)) {
			Tools.showErrorDialog(this,
					getResources().getString(R.string.mango_empty_pass));
			return;
		} else if (pass.length() < 6) {
			Tools.showErrorDialog(this, getResources().getString(
					R.string.mango_notLenght_pass));
			return;
		} else if (TextUtils.isEmpty(affirmPass)) {
			Tools.showErrorDialog(
					this,
					getResources()
							.getString(R.string.mango_empey_affirm_pass));
			return;
		} else if (affirmPass.length() < 6) {
			Tools.showErrorDialog(this, getResources().getString(
					R.string.mango_notLenght_affirm_pass));
			return;
		} else if (!affirmPass.equals(pass)) {
			Tools.showErrorDialog(this, getResources().getString(
					R.string.mango_notSame_pass));
			return;
		} else if (boxChecked == false) {
			Tools.showErrorDialog(this, getResources().getString(
					R.string.mango_empty_clause));
			return;
		}

		// Stored in fields rather than locals because loginRegist later reads type to know this
		// was a phone registration.
		type = "mobile";
		cell = phone;
		code = sms;

		// The nickname and password are URL-encoded because they go straight into the query
		// string. For example, a space becomes "+" and non-ASCII characters become %XX bytes of
		// their UTF-8 form.
		try {
			nickname = URLEncoder.encode(name, "UTF-8");
			password = URLEncoder.encode(pass, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String url = "http://api.example/app_api/Ws_Appapi_UserReg.aspx?type="
				+ type
				+ "&cell="
				+ cell
				+ "&code="
				+ code
				+ "&password="
				+ password + "&nickname=" + nickname;

		// Only an issuccess of "1" leads on to the automatic login. Any other value shows the
		// server's msg, and an empty response does nothing.
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				if (response != null && response.toString().length() > 0) {
					Gson gson = new Gson();
					Mango_PublicBean bean = gson.fromJson(response.toString(),
							Mango_PublicBean.class);
					if (bean.getIssuccess() != null
							&& bean.getIssuccess().equals("1")) {
						loginRegist();
					} else {
						Tools.showErrorDialog(Mango_RegistActivity.this,
								bean.getMsg());
					}
				}
			}
		});

	}

	/**
	 * Same validation chain and request flow as phoneRegist, but it keys on the email address and
	 * needs no SMS code.
	 */
	private void emailRegist() {
		String mail = edit_email.getText().toString();
		String name = edit_email_name.getText().toString();
		String pass = edit_email_pass.getText().toString();
		String affirmPass = edit_affirmpass_email.getText().toString();

		if (TextUtils.isEmpty(mail)) {
			Tools.showErrorDialog(this, getResources().getString(
					R.string.mango_empty_email));
			return;
		} else if (!Tools.isValidEmail(mail)) {
			Tools.showErrorDialog(this, getResources().getString(
					R.string.mango_notFormat_email));
			return;
		} else if (TextUtils.isEmpty(name)) {
			Tools.showErrorDialog(this,
					getResources().getString(R.string.mango_empty_name));
			return;
		} else if (TextUtils.isEmpty(pass)) {
			Tools.showErrorDialog(this,
					getResources().getString(R.string.mango_empty_pass));
			return;
		} else if (pass.length() < 6) {
			Tools.showErrorDialog(this, getResources().getString(
					R.string.mango_notLenght_pass));
			return;
		} else if (TextUtils.isEmpty(affirmPass)) {
			Tools.showErrorDialog(
					this,
					getResources()
							.getString(R.string.mango_empey_affirm_pass));
			return;
		} else if (affirmPass.length() < 6) {
			Tools.showErrorDialog(this, getResources().getString(
					R.string.mango_notLenght_affirm_pass));
			return;
		} else if (!affirmPass.equals(pass)) {
			Tools.showErrorDialog(this, getResources().getString(
					R.string.mango_notSame_pass));
			return;
		} else if (email_boxCheck == false) {
			Tools.showErrorDialog(this, getResources().getString(
					R.string.mango_empty_clause));
			return;
		}

		// Setting type to "email" makes loginRegist read edit_email and edit_email_pass instead of
		// the phone form.
		type = "email";
		email = mail;

		try {
			nickname = URLEncoder.encode(name, "UTF-8");
			password = URLEncoder.encode(pass, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String url = "http://api.example/app_api/Ws_Appapi_UserReg.aspx?type="
				+ type
				+ "&email="
				+ email
				+ "&password=" + password + "&nickname=" + nickname;

		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				if (response != null && response.toString().length() > 0) {
					Gson gson = new Gson();
					Mango_PublicBean bean = gson.fromJson(response.toString(),
							Mango_PublicBean.class);
					if (bean.getIssuccess() != null
							&& bean.getIssuccess().equals("1")) {
						loginRegist();
					} else {
						Tools.showErrorDialog(Mango_RegistActivity.this,
								bean.getMsg());
					}
				}
			}
		});
	}

	/**
	 * Logs in right after registering, using the raw text still in the chosen form rather than the
	 * URL-encoded copies. If type is neither "mobile" nor "email", username stays "" and the
	 * empty-username dialog is shown.
	 */
	private void loginRegist() {
		String username = "";
		String pass = "";
		if (!TextUtils.isEmpty(type) && type.equals("mobile")) {
			username = edit_phonenum.getText().toString();
			pass = edit_pass.getText().toString();
		} else if (!TextUtils.isEmpty(type) && type.equals("email")) {
			username = edit_email.getText().toString();
			pass = edit_email_pass.getText().toString();
		}

		if (TextUtils.isEmpty(username)) {
			Tools.showErrorDialog(this, getResources().getString(
					R.string.mango_empty_username));
			return;
		} else if (TextUtils.isEmpty(pass)) {
			Tools.showErrorDialog(this,
					getResources().getString(R.string.mango_empty_pass));
			return;
		}

		account = username;
		// Only the hash of the password is placed in the login URL; the plain text stays in the
		// form.
		hashpassword = new MD5Encrypt().encrypt(pass);

		// A new random float goes into the rnd parameter, so no two login URLs are the same.
		Random random = new Random();
		float rnd = random.nextFloat();
		// A random UUID with its hyphens removed, giving 32 hex characters, is sent as the udid
		// parameter.
		final String UUDID = UUID.randomUUID().toString().replaceAll("-", "");

		String url = "http://sso.example/sso/login.aspx?rnd=" + rnd
				+ "&account=" + account + "&hashpassword=" + hashpassword
				+ "&returntype=json&keeplogin=on&udid=" + UUDID;

		getRequest(url, new GetResponse() {

			@Override
			public void handleResponse(JSONObject response) {
				if (response != null && response.toString().length() > 0) {
					Gson gson = new Gson();
					Mango_LoginBean lb = gson.fromJson(response.toString(),
							Mango_LoginBean.class);
					// Login succeeds when login_status is "0". The user id, nickname and mobile
					// passport are then stored through LoginHandler before the activity closes.
					if (lb.getLogin_status() != null
							&& lb.getLogin_status().equals("0")) {
						LoginHandler.getInstance(Mango_RegistActivity.this)
								.setUserid(lb.getUserid());
						LoginHandler.getInstance(Mango_RegistActivity.this)
								.setUserName(lb.getNickname());
						LoginHandler
								.getInstance(Mango_RegistActivity.this)
								.setMobilePassport(lb.getMobilepassport());// 登陆成功

						// Result code 501 tells the calling activity that registration and login
						// both completed.
						setResult(501);
						finish();
					} else {
						Tools.showErrorDialog(Mango_RegistActivity.this,
								lb.getError_message());
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the inherited displayLoading flag each time the screen comes back to the front.
		displayLoading = false;
	}

}
