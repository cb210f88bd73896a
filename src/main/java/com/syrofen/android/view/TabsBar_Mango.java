/*
 * Drives a five-tab bottom navigation bar for the activity that last called setNavBar. setNavBar
 * calls initTableBar to store that activity and its tab views in static fields and attach one
 * shared listener, then highlights the chosen tab. Taps use the stored activity to open each tab's
 * screen, bringing an existing instance to the front.
 */
package com.syrofen.android.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrofen.R;
import com.syrofen.mango.android.activity.Mango_GetMangoActivity;
import com.syrofen.mango.android.activity.Mango_SyrofenMangoActivity;
import com.syrofen.mango.android.activity.Mango_LotteryCenterActivity;
import com.syrofen.mango.android.activity.Mango_MoreActivity;
import com.syrofen.mango.android.activity.Mango_MyAccountActivity;

public class TabsBar_Mango {
	private static LinearLayout relat1, relat2, relat3, relat4, relat5;
	private static ImageView btn1, btn2, btn3, btn4, btn5;
	// 底部菜单,用于控件点击事件
	private static Activity activity;
	
	// -----------------------------------------------------------------------------------------
	/**
	 * 功能描述：设置底部按钮高亮显示
	 * @param index 从1开始算起
	 * @param actt  
	 */
	public static void setNavBar(int index, Activity actt) {
		initTableBar(actt);
		switch (index) {
		case 1:
			relat1.setBackgroundResource(R.drawable.center_tabbar_item);
			btn1.setBackgroundResource(R.drawable.center_icon_home_hover);
			break;
		case 2:
			relat2.setBackgroundResource(R.drawable.center_tabbar_item);
			btn2.setBackgroundResource(R.drawable.mango_icon_collect_hover);
			break;
		case 3:
			relat3.setBackgroundResource(R.drawable.center_tabbar_item);
			btn3.setBackgroundResource(R.drawable.mango_icon_duijiang_hover);
			break;
		case 4:
			relat4.setBackgroundResource(R.drawable.center_tabbar_item);
			btn4.setBackgroundResource(R.drawable.mango_icon_myacc_hover);
			break;
		case 5:
			relat5.setBackgroundResource(R.drawable.center_tabbar_item);
			btn5.setBackgroundResource(R.drawable.chaogou_icon_more_hover);
			break;
		default:
			break;
		}
	}
	// 底部菜单,点击事件
	static View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent it = new Intent();
			switch (v.getId()) {
			case R.id.relat1:
				it.setClass(activity, Mango_SyrofenMangoActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(it);
				break;
			case R.id.relat2:
				it.setClass(activity, Mango_GetMangoActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(it);
				break;
			case R.id.relat3:
				it.setClass(activity, Mango_LotteryCenterActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(it);
				break;
			case R.id.relat4:
				it.setClass(activity, Mango_MyAccountActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// Only the account tab carries an extra, PageIndex set to 1.
				it.putExtra("PageIndex", 1);
				activity.startActivity(it);
				break;
			case R.id.relat5:
				it.setClass(activity, Mango_MoreActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(it);
				break;
			}
		}
	};
	// 初始化TabBar
	private static void initTableBar(Activity act) {
		activity = act;
		// 下导航
		relat1 = (LinearLayout) activity.findViewById(R.id.relat1);
		relat2 = (LinearLayout) activity.findViewById(R.id.relat2);
		relat3 = (LinearLayout) activity.findViewById(R.id.relat3);
		relat4 = (LinearLayout) activity.findViewById(R.id.relat4);
		relat5 = (LinearLayout) activity.findViewById(R.id.relat5);
		btn1 = (ImageView) activity.findViewById(R.id.btn1);
		btn2 = (ImageView) activity.findViewById(R.id.btn2);
		btn3 = (ImageView) activity.findViewById(R.id.btn3);
		btn4 = (ImageView) activity.findViewById(R.id.btn4);
		btn5 = (ImageView) activity.findViewById(R.id.btn5);
		relat1.setOnClickListener(clickListener);
		relat2.setOnClickListener(clickListener);
		relat3.setOnClickListener(clickListener);
		relat4.setOnClickListener(clickListener);
		relat5.setOnClickListener(clickListener);
	}
}
