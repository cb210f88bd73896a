/*
 * Passes the mango layout, launcher icon, app name and the tag "mango" to Center_VersionUp through
 * a no-argument constructor.
 */
package com.syrofen.mango.android.activity;

import com.syrofen.R;
import com.syrofen.android.activity.Center_VersionUp;

/**
 * 芒果的版本更新：下载和进度通知见 Center_VersionUp
 */
public class Mango_VersionUp extends Center_VersionUp {

	public Mango_VersionUp() {
		super(R.layout.mango_view_versionup, R.drawable.mango_ic_launcher, R.string.mango_app_name, "mango");
	}
}
