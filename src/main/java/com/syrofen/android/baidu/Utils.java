/*
 * Two helpers used around push setup: one reads a boolean bind flag from the default shared
 * preferences, and the other reads a string meta-data value from the application entry of the
 * manifest.
 */
package com.syrofen.android.baidu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * 推送相关的小工具。
 */
public class Utils {

	/**
	 * 是否已绑定推送（默认 SharedPreferences 中的 bind_flag）。
	 */
	public static boolean hasBind(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key yields false, so an install that never wrote the flag counts as unbound.
		return sp.getBoolean("bind_flag", false);
	}

	/**
	 * 读取 AndroidManifest 中 application 的 meta-data，没有时返回 null。
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				// Bundle.getString returns null when the key is absent or its value is not a
				// string, so the caller gets null in that case as well.
				return metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
