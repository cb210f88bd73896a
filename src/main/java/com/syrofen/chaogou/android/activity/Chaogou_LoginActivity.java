/*
 * Shows a login form, prefilled from stored credentials when the remember option was saved, and
 * signs the user in with a GET request. onCreate binds the views, attaches one click listener to
 * all buttons, then reads the "isWhat" extra and the stored remember flag. loginRegist checks the
 * fields, hashes the password with MD5Encrypt, builds the query URL and passes it to the inherited
 * getRequest. That callback parses the JSON into Chaogou_LoginBean and, on login_status "0",
 * stores the session through LoginHandler before leaving. The isChecked flag is shared by
 * initData, the toggle and the callback, which reads it only when the response arrives.
 */
package com.syrofen.chaogou.android.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.syrofen.chaogou.android.bean.Chaogou_LoginBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class Chaogou_LoginActivity extends Chaogou_SyrofenChaogouBaseActivity implements View.OnClickListener{

    private Button btn_back;
    private EditText edit_username;
    private EditText edit_password;
    private LinearLayout layout_remenberpass;
    private ImageView image_checkbox;
    private TextView btn_login;
    /**
     * True while the remember box is ticked; when a login succeeds it decides whether the name and
     * the typed password are saved or cleared.
     */
    private boolean isChecked = false;
    private String account;
    /**
     * Output of MD5Encrypt for the typed password; this is the value sent in the URL, while
     * account keeps the raw typed name for saving.
     */
    private String hashpassword;
    private TextView btn_regist;
    /**
     * Value of the "isWhat" extra, or -1 if the caller gave none; only 1000 changes what happens
     * after a successful login.
     */
    private int isWhat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chaogou_activity_login);
        // initView must run first because the listener setup and initData both use the view fields
        // it fills.
        initView();
        initClickListener();
        initData();
    }
    private void initView() {
        btn_back= (Button) findViewById(R.id.btn_back);
        edit_username= (EditText) findViewById(R.id.edit_username);
        edit_password= (EditText) findViewById(R.id.edit_password);
        layout_remenberpass= (LinearLayout) findViewById(R.id.layout_remenberpass);
        image_checkbox= (ImageView) findViewById(R.id.image_checkbox);
        btn_login= (TextView) findViewById(R.id.btn_login);
        btn_regist= (TextView) findViewById(R.id.btn_regist);
    }

    private void initClickListener() {
        btn_back.setOnClickListener(this);
        layout_remenberpass.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
    }
    private void initData() {
        isWhat= getIntent().getIntExtra("isWhat",-1);
        String isChek= LoginHandler.getInstance(this).getLoginCheck();
        // Only the exact string "1" restores the saved name and password; a null, empty or other
        // value leaves the fields blank and the box unticked.
        if (!TextUtils.isEmpty(isChek)&&isChek.equals("1")){
            edit_username.setText(LoginHandler.getInstance(this).getLoginName());
            edit_password.setText(LoginHandler.getInstance(this).getLoginPass());
            image_checkbox.setBackgroundResource(R.drawable.chaogou_checkbox_old);
            isChecked=true;
        }
    }
    @Override
    public void onClick(View v) {
        // One listener serves the back, remember, register and login views, told apart by view id.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.layout_remenberpass:
                if (isChecked){
                    image_checkbox.setBackgroundResource(R.drawable.chaogou_checkbox);
                    isChecked=false;
                }else{
                    image_checkbox.setBackgroundResource(R.drawable.chaogou_checkbox_old);
                    isChecked=true;
                }
                break;
            case R.id.btn_regist:
                Intent intent=new Intent(this,Chaogou_RegistActivity.class);
                // Request code 100 is the one onActivityResult checks for.
                startActivityForResult(intent,100);
                break;
            case R.id.btn_login:
                //隐藏键盘
                Tools.hideSoftKeyboard(this,btn_login);
                loginRegist();
                break;
        }
    }


    // 注册页返回成功结果时关闭此Activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 501 from the register screen closes this screen; it then reports 500 to its
        // own caller, the same code as a normal login, so callers treat both alike.
        if (requestCode==100&&resultCode==501){
            setResult(500);
            finish();
        }
    }

    /**
     * 登录
     */
    private void loginRegist() {
        // Input is not trimmed, so a name or password of only spaces passes the empty checks.
        String username=edit_username.getText().toString();
        final String password=edit_password.getText().toString();
        if (TextUtils.isEmpty(username)){
            Tools.showErrorDialog(this,getResources().getString(R.string.chaogou_empty_username));
        }else if (TextUtils.isEmpty(password)){
            Tools.showErrorDialog(this,getResources().getString(R.string.chaogou_empty_pass));
        }else{
            account=username;
            hashpassword= new MD5Encrypt().encrypt(password);
            Random rnd=new Random();
            // A random float in [0, 1) and a 32-character hex string (a UUID with its four hyphens
            // removed) go out as rnd and udid, so every attempt builds a different URL.
            float  rd=rnd.nextFloat();
            String guid= UUID.randomUUID().toString().replaceAll("-","");
            String encoded=account;
            // Encoding keeps characters such as spaces or '&' from breaking the query, e.g. "a
            // b&c" becomes "a+b%26c"; Java always supports UTF-8, so the raw name is used only if
            // encoding throws.
            try {
                encoded=URLEncoder.encode(account,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url= "https://passport.shop.example/sso/login.aspx"+"?rnd="+rd+"&account="+encoded+"&hashpassword="+hashpassword+"&returntype=json&keeplogin=on&udid="+guid;
            getRequest(url, new GetResponse() {
                @Override
                public void handleResponse(JSONObject response) {
                    // A null or empty response does nothing: no dialog, and the screen stays open.
                    if (response!=null&&response.toString().length()>0){
                        Gson gson=new Gson();
                        Chaogou_LoginBean bean=gson.fromJson(response.toString(),Chaogou_LoginBean.class);
                        // Status "0" means success; a missing status or any other value shows the
                        // wrong-credentials dialog and keeps the typed input.
                        if (bean.getLogin_status()!=null&&bean.getLogin_status().equals("0")){
                            // The callback saves the typed password held in the final local, not
                            // the hash.
                            if (isChecked){
                                LoginHandler.getInstance(Chaogou_LoginActivity.this).setLoginCheck("1");
                                LoginHandler.getInstance(Chaogou_LoginActivity.this).setLoginName(account);
                                LoginHandler.getInstance(Chaogou_LoginActivity.this).setLoginPass(password);
                            }else{
                                LoginHandler.getInstance(Chaogou_LoginActivity.this).setLoginCheck("0");
                                LoginHandler.getInstance(Chaogou_LoginActivity.this).clearPass();
                            }
                            LoginHandler.getInstance(Chaogou_LoginActivity.this).setUserid(bean.getUserid());
                            LoginHandler.getInstance(Chaogou_LoginActivity.this).setUserName(bean.getNickname());
                            LoginHandler.getInstance(Chaogou_LoginActivity.this).setMobilePassport(bean.getMobilepassport());
                            // With isWhat 1000 the user is taken on to Chaogou_MyChaogouActivity;
                            // otherwise result 500 tells the caller the login succeeded.
                            if (isWhat==1000){
                                startActivity(new Intent(Chaogou_LoginActivity.this,Chaogou_MyChaogouActivity.class));
                            }else{
                                setResult(500);
                            }
                            finish();
                        }else{
                            Tools.showErrorDialog(Chaogou_LoginActivity.this,"用户名或密码不正确,请重新输入");
                        }
                    }
                }
            });
        }
    }
}
