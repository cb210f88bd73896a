/*
 * Builds the "more" tab screen. It offers rows for login or logout, sharing a web page to a WeChat
 * chat, opening the product, about and feedback screens, and a clear-images confirmation. onCreate
 * sets up the layout, registers the screen with the tab bar, binds the views and routes every row
 * click to one onClick switch by view id. The account row text is refreshed by initData on each
 * onResume, after a confirmed logout, and when the login screen returns result code 500 or 501.
 * Login state lives in the LoginHandler singleton, which this screen reads and clears but never
 * sets.
 */
package com.syrofen.chaogou.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrofen.R;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.tools.ActivityTool_Chaogou;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.CustomDialog;
import com.syrofen.android.view.TabsBar_Chaogou;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/****
 * 更多页
 *
 */
public class Chaogou_MoreActivity extends Chaogou_SyrofenChaogouBaseActivity implements View.OnClickListener{
	/**
	 * Tappable menu rows; each one has this activity as its click listener, so onClick tells them
	 * apart only by view id.
	 */
	private RelativeLayout layout_login,layout_push_friend,layout_product_syrofen,layout_aboutme,
	  	layout_feedback,layout_clear;
	private Button btn_back;
	/**
	 * login_or_exit shows either the user name or the login prompt; text_exit_more is visible only
	 * while a user is logged in.
	 */
	private TextView text_exit_more,login_or_exit;
	/**
	 * WeChat SDK handle created in onCreate; onClick uses it to check that the app is installed,
	 * and sendWX uses it to send the share request.
	 */
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(Chaogou_MoreActivity.this, "YOUR_WECHAT_APP_ID");
		setContentView(R.layout.chaogou_activity_more);
		// Marks this screen as a bottom-tab activity and sets up the shared tab bar with index 4
		// before any views are bound.
		ActivityTool_Chaogou.getActivityManager().setBottomActivities(Chaogou_MoreActivity.class); 
		TabsBar_Chaogou.setNavBar(4, this);
		// initView must run before initClickListener, because the listeners are attached to the
		// fields that initView fills; initData is left to onResume.
		initView();
		initClickListener();
	}
	
	private void initView() {
		layout_login = (RelativeLayout)findViewById(R.id.layout_login);
		layout_push_friend = (RelativeLayout)findViewById(R.id.layout_push_friend);
		layout_product_syrofen = (RelativeLayout)findViewById(R.id.layout_product_syrofen);
		layout_aboutme = (RelativeLayout)findViewById(R.id.layout_aboutme);
		layout_feedback = (RelativeLayout)findViewById(R.id.layout_feedback);
		layout_clear = (RelativeLayout)findViewById(R.id.layout_clear);
		login_or_exit = (TextView)findViewById(R.id.login_or_exit);
		text_exit_more = (TextView)findViewById(R.id.text_exit_more);
		btn_back = (Button)findViewById(R.id.btn_back);
	}
	
	private void initClickListener(){
		layout_login.setOnClickListener(this);
	    layout_push_friend.setOnClickListener(this);
	    layout_product_syrofen.setOnClickListener(this);
	    layout_aboutme.setOnClickListener(this);
	    layout_feedback.setOnClickListener(this);
	    layout_clear.setOnClickListener(this);
	    btn_back.setOnClickListener(this);
	}
	
	/**
	 * Shows the user name and the exit text when logged in; otherwise it shows the login string
	 * and removes the exit text from layout with GONE. It is called from onResume, after logout
	 * and after the login screen returns, so the row always matches the LoginHandler state.
	 */
	private void initData(){
		if(LoginHandler.getInstance(this).isLogin()){
			login_or_exit.setText(LoginHandler.getInstance(Chaogou_MoreActivity.this).getUserName());
			text_exit_more.setVisibility(View.VISIBLE);
		}else{
			login_or_exit.setText(getResources().getString(R.string.chaogou_text_login));
			text_exit_more.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by the branches that start a screen; each branch sets its own
		// target class on it.
		Intent intent = new Intent(); 
		switch(v.getId()){
		  case R.id.btn_back:
			 // Back exits through the activity manager and then also finishes this screen.
			 ActivityTool_Chaogou.getActivityManager().exit();
			 finish();
			 break;
		  case R.id.layout_login:
			 // The same row logs in when logged out and asks to log out when logged in; request
			 // code 103 is the one matched in onActivityResult.
			 if(!LoginHandler.getInstance(Chaogou_MoreActivity.this).isLogin()){
				 intent.setClass(Chaogou_MoreActivity.this, Chaogou_LoginActivity.class);
			     startActivityForResult(intent, 103);
			 }else{
				 exitDialog();
			 }
		     break;
		  case R.id.layout_push_friend:
			 // When the WeChat app is not installed, the WeChat mobile web page is opened with
			 // ACTION_VIEW instead of sharing.
			 if (api.isWXAppInstalled()) {
			    sendWX();
			 } else {
				  Intent intnt = new Intent();
				  intnt.setAction(Intent.ACTION_VIEW);
				  Uri content_url = Uri.parse("http://weixin.qq.com/m");
				  intnt.setData(content_url);
				  startActivity(intnt);
			 }
		     break;	 
		  case R.id.layout_product_syrofen:
			  startActivity(intent.setClass(Chaogou_MoreActivity.this, Chaogou_SyrofenProductActivity.class));
			  break;
		  case R.id.layout_aboutme:
			  startActivity(intent.setClass(Chaogou_MoreActivity.this, Chaogou_AboutActivity.class));
			  break;
		  case R.id.layout_feedback:
			  startActivity(intent.setClass(Chaogou_MoreActivity.this, Chaogou_FeedBackActivity.class));
			  break;
		  case R.id.layout_clear:
			 clearDialog();
			break;
		}
	}
	
	/**
	 * Shares a web page link, with a title, a description and the app icon as thumbnail, to a
	 * WeChat chat session (WXSceneSession). Any exception while building or sending is only
	 * printed, so a failed share shows nothing to the user.
	 */
	private void  sendWX(){
	  try {
		 WXWebpageObject webpage = new WXWebpageObject();
		 webpage.webpageUrl ="http://m.baidu.com/";
		 WXMediaMessage msg = new WXMediaMessage(webpage);
		 msg.title = "一个有态度的时尚潮购应用";
		 msg.description = "下载示例购物APP,关注每日潮流，带你体验最不一样的时尚购物生活";
		 Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.chaogou_icon_chaogou);
		 msg.thumbData=Tools.bmpToByteArray(thumb, true);

		 SendMessageToWX.Req req = new SendMessageToWX.Req();
		 // The transaction id is "webpage" followed by the current time in milliseconds, which
		 // keeps ids apart between shares.
		 req.transaction = buildTransaction("webpage");
		 req.message = msg;
		 req.scene =SendMessageToWX.Req.WXSceneSession;
		 api.sendReq(req);
	  } catch (Exception e) {
		 e.printStackTrace();
	  }
	}

	/**
	 * Returns the current time in milliseconds, prefixed by type when type is not null; a null
	 * type gives the bare time string.
	 */
	private String buildTransaction(final String type) {
	  return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	
	/***
	 * 清理图片提示框
	 */
	private void clearDialog() {
		  // Inflates the clear-images layout into a custom dialog that ignores outside touches, so
		  // only its two buttons close it. Confirm shows the success toast and then dismisses;
		  // cancel only dismisses.
		  LayoutInflater inflater = LayoutInflater.from(this);
		  final View view = inflater.inflate(R.layout.chaogou_dialog_clearpic, null);
		  final CustomDialog dialog  = new CustomDialog(this, view, R.style.Style_dialog);
		  dialog.setCanceledOnTouchOutside(false); 
		  dialog.show();
		  view.findViewById(R.id.clear_phone).setOnClickListener(new View.OnClickListener() {  
	            	 @Override
	            	 public void onClick(View v) {
	            		 Toast.makeText(Chaogou_MoreActivity.this, Chaogou_MoreActivity.this.getResources()
	            				 	.getString(R.string.chaogou_text_clear_success), Toast.LENGTH_SHORT).show();
	            		 dialog.dismiss();
	            	 }
	      });
		  view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {  
	          	      @Override
	           	      public void onClick(View v) {
	           	     	if(dialog!=null){
	       	        		dialog.dismiss();
	       	        	}
	           	      }
		  });
	}
	
	/***
	 *退出弹出框
	 */
	private void exitDialog() {
		// Confirmation dialog built through Tools.showDialog. The submit listener clears the
		// stored user info and calls initData, so the row switches back to the login prompt; the
		// cancel listener only dismisses.
		Tools.showDialog(Chaogou_MoreActivity.this, getResources().getString(R.string.chaogou_dialog_title), getResources().getString(R.string.chaogou_text_exitaccount),
				getResources().getString(R.string.chaogou_dialog_submit), getResources().getString(R.string.chaogou_dialog_cancel), 
				new DialogInterface.OnClickListener() { 
						    
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoginHandler.getInstance(Chaogou_MoreActivity.this).clearUserInfo();
						initData();
					}
		}, new DialogInterface.OnClickListener() { 
						    
		     @Override
			 public void onClick(DialogInterface dialog, int which) {
		    	 dialog.dismiss();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		   // Only request 103 (the login screen) is handled here; result codes 500 and 501 both
		   // refresh the account row, and any other code leaves it unchanged.
		   switch (requestCode) { 
		   case 103: 
		      switch (resultCode) {
		         case 500:
		        	 initData();
		             break; 
		         case 501:
		        	 initData();
		        	 break;
		      } 
		      break; 
		   } 
	}
}
