/*
 * Runs a spin-the-wheel lottery screen. Tapping the draw button checks login, asks the server for
 * a draw result and parses it into bean. It then spins two wheel images: the right wheel stops at
 * an angle derived from the returned flashIndex, and the left wheel makes four reverse turns. When
 * the left wheel's animation ends, an in-layout result panel shows the prize and the mango total.
 * bean is written by the response handler and read by trunRight and the animation listener, so
 * both must run only after a successful parse.
 */
package com.syrofen.mango.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.mango.android.bean.Mango_LuckDrawBean;

import org.json.JSONObject;

/**
 * 
 * 快乐转盘
 *
 */
public class Mango_LuckDrawActivity extends Mango_SyroFenMangoBaseActivity implements View.OnClickListener {

	/**
	 * 抽奖按钮
	 */
	private ImageView btn;
	/**
	 * 左轮旋转
	 */
	private ImageView image_trunleft;
	/**
	 * 右轮旋转
	 */
	private ImageView image_trunright;
	
	/**
	 * In-layout result panel used as the dialog; btn_dialog hides it again, and clicks on the
	 * panel itself fall to onClick's default branch and do nothing.
	 */
	private View view;
	/**
	 * 提示框里的图片
	 */
	private ImageView img_dialog;
	
	private Button btn_dialog;
	/**
	 * 提示框里的提示语
	 */
	private TextView text_dialog;
	/**
	 * 提示框里的拥有的芒果数提示语
	 */
	private TextView text_dialog_total;
	
	/**
	 * 返回键
	 */
	private Button btn_back;
	/**
	 * 帮助键
	 */
	private Button btn_help;
	/**
	 * 提示框里的标题
	 */
	private TextView title_dialog;
	/**
	 * 活动id
	 */
	private String activitieId = "10";
	/**
	 * 上次转盘停止的角度，下次旋转的起点
	 */
	private float startAngel;
	/**
	 * 终点角度
	 */
	private float endAng;
	/**
	 * 转盘每小格的角度
	 */
	private int angelEach = 24;
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * Last parsed draw response; only rows.get(0) is read, by trunRight and onAnimationEnd.
	 */
	private Mango_LuckDrawBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_luckdraw);
		// Views must be looked up before initClickListener attaches listeners to them.
		initView();
		initClickListener();
	}


	private void initView(){
		image_trunright = (ImageView) findViewById(R.id.image_turnright);
		image_trunleft = (ImageView) findViewById(R.id.image_trunleft);
		btn = (ImageView) findViewById(R.id.btn);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_help = (Button) findViewById(R.id.btn_help);
		
		view = findViewById(R.id.layout_dialog);
		// Panel children are searched inside view, so the ids only need to be unique within the
		// panel.
		title_dialog = (TextView) view.findViewById(R.id.title_dialog);
		img_dialog = (ImageView) view.findViewById(R.id.img_dialog);
		text_dialog = (TextView) view.findViewById(R.id.text_dialog);
		btn_dialog = (Button) view.findViewById(R.id.btn_dialog);
		text_dialog_total = (TextView) view.findViewById(R.id.text_dialog_total);
	}
	
	private void initClickListener(){
		btn.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_help.setOnClickListener(this);
		btn_dialog.setOnClickListener(this);
		view.setOnClickListener(this);
	}
	
	/**
	 * Sends userId and the fixed activitieId as query parameters. On issuccess "1" it restores the
	 * button image and starts both spins; any other value shows an error dialog.
	 */
	private void initRequest(){
		userId = LoginHandler.getInstance(this).getUserId();
		String url = "http://api.example/app_api/Ws_Appapi_UserLottory.aspx" + "?"+ "userId="+userId +"&"+ "activitieId="+activitieId;
		
		getRequest(url, new GetResponse() {
			
			@Override
			public void handleResponse(JSONObject response) {
				// A null or empty response does nothing, so the button keeps the pending image set
				// in onClick.
				if(response!=null&&response.toString().length()>0){
					Gson gson = new Gson();
					bean = gson.fromJson(response.toString(), Mango_LuckDrawBean.class);
					if (bean.getIssuccess()!=null && bean.getIssuccess().equals("1")) {
						btn.setImageResource(R.drawable.mango_zhuanpan_img01);
						// trunRight runs first because it reads bean to compute the stop angle.
						trunRight();
						trunLeft();
					}else {
						Tools.showErrorDialog(Mango_LuckDrawActivity.this, getResources().getString(R.string.mango_empty_url));
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_help:
			Tools.showErrorDialog(this, getResources().getString(R.string.mango_text_game_rule));
			break;
		case R.id.btn:
			// Logged-in users see the pending button image while the request runs; others are sent
			// to the login screen.
			if(LoginHandler.getInstance(this).isLogin()){
				btn.setImageResource(R.drawable.mango_zhuanpan_img06);
				initRequest();
			}else {
				startActivity(new Intent(this, Mango_LoginActivity.class));
			}
			// The statistics event is recorded on every tap, logged in or not.
			StatService.onEvent(this, "luck_draw", "快乐大转盘", 1);
			break;
		case R.id.btn_dialog:
			view.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Turns -1440 degrees, four counterclockwise turns, about the centre in 3000 ms, and
	 * setFillAfter keeps the final pose. Only this animation carries the listener, so the panel
	 * appears when both equal-length spins finish.
	 */
	private void trunLeft(){
		RotateAnimation leftAnimation = new RotateAnimation(0, -1440, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		leftAnimation.setDuration(3000);
		leftAnimation.setFillAfter(true);
		leftAnimation.setAnimationListener(animationListener);
		image_trunleft.startAnimation(leftAnimation);
	}
	
	/**
	 * For flashIndex "5": 5*24=120, plus 1440 gives 1560. The spin goes from startAngel%360 to
	 * 1560, and the next spin starts at 1560%360=120, where this one stopped.
	 */
	private void trunRight(){
		int totalAngel = getHttpAngel(bean.getRows().get(0).getFlashIndex()); //根据服务器返回的位置转到某个角度
		totalAngel = totalAngel + (4*360);//加上4圈旋转的角度
		RotateAnimation rotateAnimation = new RotateAnimation(startAngel%360, totalAngel, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(3000);
		rotateAnimation.setFillAfter(true);
		image_trunright.startAnimation(rotateAnimation);
		
		startAngel = totalAngel;
		endAng = totalAngel;
	}
	
	/**
	 * 转盘停止后的监听事件，添加提示框
	 */
	Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			view.setVisibility(View.VISIBLE);
			text_dialog_total.setText("现在拥有的芒果总数为:"+bean.getRows().get(0).getMangoCount()+"个");
			
			// Index "8" shows the panel image and the alternate title instead of the result text.
			if (bean.getRows().get(0).getFlashIndex().equals("8")) {
				img_dialog.setVisibility(View.VISIBLE);
				text_dialog.setVisibility(View.GONE);
				title_dialog.setText(getResources().getString(R.string.mango_dialog_zhuanoan_title1));
			}else{
				img_dialog.setVisibility(View.GONE);
				text_dialog.setVisibility(View.VISIBLE);
				text_dialog.setText(bean.getRows().get(0).getResult());
				title_dialog.setText(getResources().getString(R.string.mango_dialog_zhuanpan_title));
			}
		}
	};
	
	/**
	 * Maps indices 0 to 14 to index*24 degrees, so "14" gives 336. Empty, non-numeric or
	 * out-of-range input such as "15" gives 0.
	 */
	private int getHttpAngel(String str){
		int result = 0;
		if (!TextUtils.isEmpty(str)) {
			int num = 0;
			try {
				num = Integer.parseInt(str);
			} catch (NumberFormatException e) {
				return result;
			}
			for (int i = 0; i < 15; i++) {
				if (i == num) {
					result = i*angelEach;
					break;
				}
			}
		}
		
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the base-class displayLoading flag every time the screen resumes.
		displayLoading = false;
	}
}
