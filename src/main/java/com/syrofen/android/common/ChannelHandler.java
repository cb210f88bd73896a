/*
 * Reads the distribution channel code from the app's manifest meta-data and falls back to a fixed
 * default when the entry is absent or unreadable. getChannelCode is the public entry point and
 * hands the lookup to getMetaData.
 */
package com.syrofen.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class ChannelHandler {

	/**
	 * Returns the meta-data text for the channel key, or "baidu" when getMetaData yields null, so
	 * callers never receive null.
	 */
	public static String getChannelCode(Context context) {
		String value = getMetaData(context, "BaiduMobAd_CHANNEL");
		if (value == null) value = "baidu";
		return value;
	}

	/**
	 * Any exception is swallowed and yields null, for example a missing package or a null metaData
	 * bundle when the manifest declares no meta-data at all.
	 */
	private static String getMetaData(Context context, String key) {
		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Object object = ai.metaData.get(key);
			if (object != null) {
				// Meta-data that is not a string, such as an integer value, comes back as its
				// toString text.
				value = object.toString();
			}
		} catch (Exception ignore) {

		}
		return value;
	}

	public void getChannel() {
		HashMap<String, String> channel = new HashMap<String, String>();
		channel.put("GooglePlay", "google");
		channel.put("应用汇", "appchina");
		channel.put("机锋市场", "gfan");
		channel.put("91和安卓市场", "hiapk");
		channel.put("安智(goapk)", "anzhi");
		channel.put("木蚂蚁", "mumayi");
		channel.put("N多网", "nduoa");
		channel.put("联想乐商店 ", "lenovomm");
		channel.put("十字猫", "crossmo");
		channel.put("腾讯应用宝", "myapp");
		channel.put("飞流 ", "feiliu");
		channel.put("智汇云", "hicloud");
		channel.put("小米应用商店", "xiaomi");
		channel.put("百度", "baidu");
		channel.put("魅族", "meizu");
		channel.put("易优", "eomarket");
		channel.put("联通沃商店", "userportal");
		channel.put("爱卓网", "iandroid");
		channel.put("360", "360");
	}
}
