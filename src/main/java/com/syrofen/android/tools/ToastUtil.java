package com.syrofen.android.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void show(Context context, String info){
    	// 0 is Toast.LENGTH_SHORT, so both overloads show the message briefly.
    	Toast.makeText(context, info, 0).show();
    }
    public static void show(Context context, int info){
    	Toast.makeText(context, info, 0).show();
    }
}
