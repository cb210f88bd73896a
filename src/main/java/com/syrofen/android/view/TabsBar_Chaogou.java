/*
 * Drives a four-tab bottom navigation bar for the activity that last called setNavBar. setNavBar
 * uses initTableBar to store the activity and its tab views in static fields and attach the shared
 * listener, then highlights one tab. Taps launch the screen for each tab. The third tab picks its
 * target from the login state at tap time, not when the bar was set up.
 */
package com.syrofen.android.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrofen.R;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.chaogou.android.activity.Chaogou_BabyActivity;
import com.syrofen.chaogou.android.activity.Chaogou_HomeActivity;
import com.syrofen.chaogou.android.activity.Chaogou_LoginActivity;
import com.syrofen.chaogou.android.activity.Chaogou_MoreActivity;
import com.syrofen.chaogou.android.activity.Chaogou_MyChaogouActivity;

/**
 * 超购底部导航栏
 */
public class TabsBar_Chaogou {
    private static LinearLayout relat1,relat2,relat3,relat4;
    private static ImageView btn1,btn2,btn3,btn4;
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
                btn2.setBackgroundResource( R.drawable.chaogou_icon_baobei_hover );
                break;
            case 3:
                relat3.setBackgroundResource( R.drawable.center_tabbar_item );
                btn3.setBackgroundResource( R.drawable.chaogou_icon_mycg_hover );
                break;
            case 4:
                relat4.setBackgroundResource( R.drawable.center_tabbar_item );
                btn4.setBackgroundResource( R.drawable.chaogou_icon_more_hover );
                break;
            default:
                break;
        }
    }
    /**
     * Requires relat1 to relat4 and btn1 to btn4 in the activity's current layout; a missing
     * container makes findViewById return null and the listener call throw.
     */
    private static void initTableBar( Activity act ) {
        activity = act;

        //下导航
        relat1 = (LinearLayout)activity.findViewById( R.id.relat1 );
        relat2 = (LinearLayout)activity.findViewById( R.id.relat2 );
        relat3 = (LinearLayout)activity.findViewById( R.id.relat3 );
        relat4 = (LinearLayout)activity.findViewById( R.id.relat4 );

        btn1 = (ImageView)activity.findViewById( R.id.btn1 );
        btn2 = (ImageView)activity.findViewById( R.id.btn2 );
        btn3 = (ImageView)activity.findViewById( R.id.btn3 );
        btn4 = (ImageView)activity.findViewById( R.id.btn4 );

        relat1.setOnClickListener( clickListener );
        relat2.setOnClickListener( clickListener );
        relat3.setOnClickListener( clickListener );
        relat4.setOnClickListener( clickListener );
    }

    //-----------------------------------------------------------------------------------------
    static View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v ) {
            // A new Intent is built per tap, so flags and extras from one tap never carry into the
            // next.
            Intent it = new Intent();
            switch ( v.getId() ) {
                case R.id.relat1:
                    it.setClass( activity, Chaogou_HomeActivity.class );
                    // Every tab here uses REORDER_TO_FRONT, so an existing instance of the target
                    // is brought forward rather than duplicated.
                    it.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
                    activity.startActivity( it );
                    break;
                case R.id.relat2: {
                    it.setClass( activity, Chaogou_BabyActivity.class );
                    it.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
                    activity.startActivity( it );
                }
                break;
                case R.id.relat3: {
                    // Login is checked on each tap, so signing in or out after setNavBar still
                    // routes correctly: logged-in users go to Chaogou_MyChaogouActivity, others to
                    // Chaogou_LoginActivity.
                    LoginHandler loginHandler = LoginHandler.getInstance( activity );
                    boolean isLogin = loginHandler.isLogin();
                    if ( isLogin ) {
                        it.setClass( activity, Chaogou_MyChaogouActivity.class );
                    } else {
                        it.setClass( activity, Chaogou_LoginActivity.class );
                    }
                    // Both possible targets receive the same isWhat extra of 1000, set after the
                    // branch.
                    it.putExtra("isWhat", 1000);
                    it.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
                    activity.startActivity( it );
                }
                break;
                case R.id.relat4: {
                    it.setClass( activity, Chaogou_MoreActivity.class );
                    it.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
                    activity.startActivity( it );
                }
                break;
            }
        }
    };
}
