/*
 * Drives a five-tab bottom navigation bar inside whichever activity last called setNavBar.
 * setNavBar first runs initTableBar, which finds the five tab containers and icons in that
 * activity's layout, stores them and the activity in static fields, and attaches one shared click
 * listener; it then highlights the requested tab. The listener reads the stored activity to launch
 * the screen for the tapped tab, so each setNavBar call redirects later taps to the newest
 * activity.
 */
package com.syrofen.android.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrofen.R;
import com.syrofen.android.activity.Center_CollectActivity;
import com.syrofen.android.activity.Center_HomeActivity;
import com.syrofen.android.activity.Center_PersonCenterActivity;
import com.syrofen.android.activity.Center_PublishListActivity;
import com.syrofen.android.activity.Center_SettingActivity;

/**
 * 会员中心底部导航栏
 */
public class TabsBar_Center {
    /**
     * Overwritten on every setNavBar call, so they always refer to the views of the most recent
     * activity passed in.
     */
    private static LinearLayout relat1,relat2,relat3,relat4,relat5;
    private static ImageView btn1,btn2,btn3,btn4,btn5;
    private static Activity activity;

    //-----------------------------------------------------------------------------------------
    /**
     *
     * 功能描述：设置底部某个按钮高亮显示
     * @param index：从1开始算起
     */
    public static void setNavBar( int index, Activity actt ) {
        initTableBar( actt );
        switch ( index ) {
            case 1:
                relat1.setBackgroundResource( R.drawable.center_tabbar_item );
                btn1.setBackgroundResource( R.drawable.center_icon_home_hover );
                break;
            case 2:
                relat2.setBackgroundResource( R.drawable.center_tabbar_item );
                btn2.setBackgroundResource( R.drawable.fangchan_menu_me_hover );
                break;
            case 3:
                relat3.setBackgroundResource( R.drawable.center_tabbar_item );
                btn3.setBackgroundResource( R.drawable.center_icon_collect_hover );
                break;
            case 4:
                relat4.setBackgroundResource( R.drawable.center_tabbar_item );
                btn4.setBackgroundResource( R.drawable.center_icon_fabu_hover );
                break;
            case 5:
                relat5.setBackgroundResource( R.drawable.center_tabbar_item );
                btn5.setBackgroundResource( R.drawable.center_icon_set_hover );
                break;
            default:
                break;
        }
    }

    /**
     * The activity's layout must already contain relat1 to relat5 and btn1 to btn5, since
     * findViewById returns null for a missing id and the setOnClickListener calls would then
     * throw.
     */
    private static void initTableBar( Activity act ) {
        activity = act;

        //下导航
        relat1 = (LinearLayout)activity.findViewById( R.id.relat1 );
        relat2 = (LinearLayout)activity.findViewById( R.id.relat2 );
        relat3 = (LinearLayout)activity.findViewById( R.id.relat3 );
        relat4 = (LinearLayout)activity.findViewById( R.id.relat4 );
        relat5 = (LinearLayout)activity.findViewById( R.id.relat5 );

        btn1 = (ImageView)activity.findViewById( R.id.btn1 );
        btn2 = (ImageView)activity.findViewById( R.id.btn2 );
        btn3 = (ImageView)activity.findViewById( R.id.btn3 );
        btn4 = (ImageView)activity.findViewById( R.id.btn4 );
        btn5 = (ImageView)activity.findViewById( R.id.btn5 );

        relat1.setOnClickListener( clickListener );
        relat2.setOnClickListener( clickListener );
        relat3.setOnClickListener( clickListener );
        relat4.setOnClickListener( clickListener );
        relat5.setOnClickListener( clickListener );
    }

    static View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            Intent it = new Intent();
            switch ( v.getId() ) {
                // Home is launched without a flag, so each tap starts a new instance, unlike the
                // other four tabs.
                case R.id.relat1:
                    it.setClass( activity, Center_HomeActivity.class );
                    activity.startActivity( it );
                    break;
                case R.id.relat2: {
                    it.setClass( activity, Center_PersonCenterActivity.class );
                    it.putExtra( "PageIndex", 1 );
                    // REORDER_TO_FRONT brings an existing instance of the target activity to the
                    // top of the task instead of creating another.
                    it.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
                    activity.startActivity( it );
                }
                break;
                case R.id.relat3: {
                    it.setClass( activity, Center_CollectActivity.class );
                    it.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
                    activity.startActivity( it );
                }
                break;
                case R.id.relat4: {
                    it.setClass( activity, Center_PublishListActivity.class );
                    it.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
                    activity.startActivity( it );
                }
                break;
                case R.id.relat5: {
                    it.setClass( activity, Center_SettingActivity.class );
                    it.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
                    activity.startActivity( it );
                }
                break;
            }
        }
    };
}
