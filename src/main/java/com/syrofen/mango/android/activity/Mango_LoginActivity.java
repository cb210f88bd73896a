/*
 * Collects an account and password, hashes the password with MD5Encrypt, and sends a login request
 * through the base activity's getRequest. On a login status of "0" it stores the returned user id,
 * nickname and mobile passport through LoginHandler and finishes with result 500. The
 * remember-password state lives in isChecked. initData restores it, along with the saved name and
 * password, when LoginHandler's check flag is "1". The success callback then saves or clears those
 * values according to the flag at the moment the response arrives.
 */
package com.syrofen.mango.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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
import com.syrofen.mango.android.bean.Mango_LoginBean;

import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class Mango_LoginActivity extends Mango_SyroFenMangoBaseActivity implements OnClickListener{

	private Button btn_back;
	private EditText edit_username;
	private EditText edit_password;
	private LinearLayout layout_remenberpass;
	private ImageView image_checkbox;
	/**
	 * Always changed together with the checkbox image, in initData and onClick. It is read only
	 * inside the response callback, so toggling it while a request is pending still decides what
	 * gets saved.
	 */
	private boolean isChecked = false;
	private TextView btn_login;
	private TextView btn_regist;
	
	/**
	 * Both are set only when a login is actually sent, and the success callback reads account from
	 * here.
	 */
	private String account,hashpassword; //用户名，hash密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mango_activity_login);
		// initView must run first because the listener and data setup both dereference the view
		// fields it fills.
		initView();
		initClickListener();
		initData();
	}
	
	private void initView(){
		btn_back = (Button) findViewById(R.id.btn_back);
		edit_username = (EditText) findViewById(R.id.edit_username);
		edit_password = (EditText) findViewById(R.id.edit_password);
		layout_remenberpass = (LinearLayout) findViewById(R.id.layout_remenberpass);
		image_checkbox = (ImageView) findViewById(R.id.image_checkbox);
		btn_login = (TextView) findViewById(R.id.btn_login);
		btn_regist = (TextView) findViewById(R.id.btn_regist);
	}
	
	private void initClickListener(){
		btn_back.setOnClickListener(this);
		layout_remenberpass.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
	}
	
	private void initData(){
		String isChek = LoginHandler.getInstance(this).getLoginCheck();
		// Only an exact "1" restores the saved fields. A null, empty or any other flag leaves the
		// form blank and the box unchecked.
		if(!TextUtils.isEmpty(isChek)){
			if(isChek.equals("1")){
				edit_username.setText(LoginHandler.getInstance(this).getLoginName());
				edit_password.setText(LoginHandler.getInstance(this).getLoginPass());
				image_checkbox.setBackgroundResource(R.drawable.mango_checkbox_old);
				isChecked = true;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.layout_remenberpass:  //记住密码
			if(isChecked){
				image_checkbox.setBackgroundResource(R.drawable.mango_checkbox);
				isChecked = false;
			}else {
				image_checkbox.setBackgroundResource(R.drawable.mango_checkbox_old);
				isChecked = true;
			}
			break;
		case R.id.btn_regist: //注册
			// Request code 100 is the only one onActivityResult reacts to.
			startActivityForResult(new Intent(this,Mango_RegistActivity.class), 100);
			break;
		case R.id.btn_login:
			Tools.hideSoftKeyboard(this, btn_login);
			loginRegist();
			break;
		default:
			break;
		}
	}
	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other pair, such as returning from registration without result 501, leaves this
		// screen open.
		if(requestCode == 100 && resultCode == 501){
			setResult(500);
			finish();
		}
	}

	
	
	//登录接口
	private void loginRegist(){
		String username = edit_username.getText().toString();
		// Kept final because the anonymous callback saves this raw, unhashed value when
		// remember-password is on.
		final String password = edit_password.getText().toString();
		// The username is checked first, so if both fields are empty only the username error
		// shows, and no request is sent in either case.
		if(TextUtils.isEmpty(username)){
			Tools.showErrorDialog(this, getResources().getString(R.string.mango_empty_username));
		}else if(TextUtils.isEmpty(password)){
			Tools.showErrorDialog(this, getResources().getString(R.string.mango_empty_pass));
		}else {
			account = username;
			hashpassword = new MD5Encrypt().encrypt(password);
			// 获取随机数字
			Random rand = new Random();
			// A new float in [0, 1) for every attempt, placed in the query as rnd.
			float rnd = rand.nextFloat();
			// 硬件编号
			String uUID = "";
			String udid = "";
			uUID = UUID.randomUUID().toString();// 系统自动获取的
			// Stripping the four hyphens from the 36-character UUID leaves 32 hex characters. The
			// UUID is regenerated on each attempt.
			udid = uUID.replaceAll("-", ""); // 最后拼上去的
			
			String url = "http://passport.portal.example/sso/login.aspx?rnd="+rnd+"&account="+account+"&hashpassword="+hashpassword+"&returntype=json&keeplogin=on&udid="+udid;
			
			getRequest(url, new GetResponse() {

				@Override
				public void handleResponse(JSONObject response) {
					// A null or empty response ends here silently, with no dialog.
					if (response != null && response.toString().length() > 0) {
						Gson gson = new Gson();
						Mango_LoginBean bean = gson.fromJson(response.toString(), Mango_LoginBean.class);
						// Only a status of exactly "0" counts as success. A missing or different
						// status shows the error dialog.
						if (bean.getLogin_status() != null && bean.getLogin_status().equals("0")) {
							if(isChecked){ //选中保存密码
								LoginHandler.getInstance(Mango_LoginActivity.this).setLoginCheck("1");
								LoginHandler.getInstance(Mango_LoginActivity.this).setLoginName(account);
								LoginHandler.getInstance(Mango_LoginActivity.this).setLoginPass(password);
							}else {
								// This branch never rewrites the stored login name.
								LoginHandler.getInstance(Mango_LoginActivity.this).setLoginCheck("0");
								LoginHandler.getInstance(Mango_LoginActivity.this).clearPass();
							}
							LoginHandler.getInstance(Mango_LoginActivity.this).setUserid(bean.getUserid());
							LoginHandler.getInstance(Mango_LoginActivity.this).setUserName(bean.getNickname());
							LoginHandler.getInstance(Mango_LoginActivity.this).setMobilePassport(bean.getMobilepassport());
							// Same result code that the registration path passes on in
							// onActivityResult.
							setResult(500);
							finish();
						}else {
							Tools.showErrorDialog(Mango_LoginActivity.this, "用户名或密码错误，请重新输入");
						}
					}
				}

			});
		}
	}
}
