/*
 * Drives a five-item bottom navigation bar shared by several activities. setNavBar finds the five
 * item layouts and icons in the given activity and stores them with the activity in static fields.
 * It then attaches one shared click listener and highlights the item for the given position. The
 * listener reads the static activity when a click happens, so it starts the target screen from
 * whichever activity called setNavBar last. setNavBar must run after that activity's layout with
 * these ids is set, because every view is found by id.
 */
package com.syrofen.fangchan.android.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrofen.R;
import com.syrofen.fangchan.android.activity.Fangchan_CollectActivity;
import com.syrofen.fangchan.android.activity.Fangchan_HomeActivity;
import com.syrofen.fangchan.android.activity.Fangchan_MoreActivity;
import com.syrofen.fangchan.android.activity.Fangchan_MyActivity;
import com.syrofen.fangchan.android.activity.Fangchan_NearbyActivity;

public class Fangchan_Tabbar {
	private static LinearLayout lay1;
	private static LinearLayout lay2;
	private static LinearLayout lay3;
	private static LinearLayout lay4;
	private static LinearLayout lay5;
	private static ImageView img1;
	private static ImageView img2;
	private static ImageView img3;
	private static ImageView img4;
	private static ImageView img5;
	
	private static Activity activity;
	
	/**
	 * 设置底部导航条
	 * @param position 参数为正整数，包含自己。
	 * @param esf_activity 为实现导航的activity
	 */
	public static void setNavBar(int position,Activity esf_activity){
		
		// Views are looked up again on every call, because the static fields may still point at
		// the bar of a previous activity.
		initTableBar(esf_activity);
		// Positions run 1 to 5 in bar order; for example, 3 gives the third item the selected
		// background and hover icon. Any other value highlights nothing. The other items are not
		// touched, so they keep whatever look their layout gives them.
		switch (position){
		case 1:
			lay1.setBackgroundResource(R.drawable.fangchan_tabbar_item);
			img1.setImageResource(R.drawable.center_icon_home_hover);
			break;
		case 2:
			lay2.setBackgroundResource(R.drawable.fangchan_tabbar_item);
			img2.setImageResource(R.drawable.fangchan_menu_me_hover);
			break;
		case 3:
			lay3.setBackgroundResource(R.drawable.fangchan_tabbar_item);
			img3.setImageResource(R.drawable.fangchan_menu_nearby_hover);
			break;
		case 4:
			lay4.setBackgroundResource(R.drawable.fangchan_tabbar_item);
			img4.setImageResource(R.drawable.center_icon_collect_hover);
			break;
		case 5:
			lay5.setBackgroundResource(R.drawable.fangchan_tabbar_item);
			img5.setImageResource(R.drawable.chaogou_icon_more_hover);
			break;
		}
	}
	
	/**
	 * @param esf_activity 为实现导航的activity
	 */
	private static void initTableBar(Activity esf_activity){
		// Saved for the shared listener, which has no other way to reach the activity that owns
		// the clicked view.
		activity = esf_activity;
		lay1 = (LinearLayout)esf_activity.findViewById(R.id.lay1);
		lay2 = (LinearLayout)esf_activity.findViewById(R.id.lay2);
		lay3 = (LinearLayout)esf_activity.findViewById(R.id.lay3);
		lay4 = (LinearLayout)esf_activity.findViewById(R.id.lay4);
		lay5 = (LinearLayout)esf_activity.findViewById(R.id.lay5);
		img1 = (ImageView)esf_activity.findViewById(R.id.img1);
		img2 = (ImageView)esf_activity.findViewById(R.id.img2);
		img3 = (ImageView)esf_activity.findViewById(R.id.img3);
		img4 = (ImageView)esf_activity.findViewById(R.id.img4);
		img5 = (ImageView)esf_activity.findViewById(R.id.img5);
		lay1.setOnClickListener(clickListener);
		lay2.setOnClickListener(clickListener);
		lay3.setOnClickListener(clickListener);
		lay4.setOnClickListener(clickListener);
		lay5.setOnClickListener(clickListener);
	}
	
	/**
	 * A single instance serves all five items and branches on the id of the clicked view.
	 */
	static View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch(v.getId()){
			case R.id.lay1:
				intent.setClass(activity, Fangchan_HomeActivity.class);
				// REORDER_TO_FRONT brings an existing instance of the target activity forward
				// instead of stacking a new one each time a tab is tapped.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
				break;
			case R.id.lay2:
				intent.setClass(activity, Fangchan_MyActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
				break;
			case R.id.lay3:
				intent.setClass(activity, Fangchan_NearbyActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
				break;
			case R.id.lay4:
				intent.setClass(activity, Fangchan_CollectActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
				break;
			case R.id.lay5:
				intent.setClass(activity, Fangchan_MoreActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				activity.startActivity(intent);
				break;
			}
		}
		
	};

}
