/*
 * Configures the shared updater with this app's update layout, launcher icon, app name and the
 * identifier string it passes to the parent.
 */
package com.syrofen.chaogou.android.activity;

import com.syrofen.R;
import com.syrofen.android.activity.Center_VersionUp;

/**
 * 潮购的版本更新：下载和进度通知见 Center_VersionUp
 */
public class Chaogou_VersionUp extends Center_VersionUp {

	public Chaogou_VersionUp() {
		super(R.layout.chaogou_view_versionup, R.drawable.chaogou_ic_launcher, R.string.chaogou_app_name, "chaogou");
	}
}
