/*
 * Sets up the shared version update screen for the real estate app by passing its own layout,
 * launcher icon, app name string and the string "fangchan" to Center_VersionUp.
 */
package com.syrofen.fangchan.android.activity;

import com.syrofen.R;
import com.syrofen.android.activity.Center_VersionUp;

/**
 * 房产的版本更新：下载和进度通知见 Center_VersionUp
 */
public class Fangchan_VersionUp extends Center_VersionUp {

	public Fangchan_VersionUp() {
		super(R.layout.fangchan_view_versionup, R.drawable.fangchan_ic_launcher, R.string.fangchan_app_name, "fangchan");
	}
}
