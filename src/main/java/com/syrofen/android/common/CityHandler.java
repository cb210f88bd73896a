/*
 * Stores the chosen city name, city ID and a city-changed flag in a private preferences file,
 * through a lazily created singleton. getInstance must run before any other method, because the
 * static preferences handle is bound only on that first call, using whichever activity made it.
 */
package com.syrofen.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CityHandler {

	private static CityHandler userstate;
	private static SharedPreferences user;
	private static final String CITY_STATE = "city_state";
	private static final String CITY = "city";
	private static final String CITYID = "cityid";
	private static final String CHANGECITY = "ischange";

	public static CityHandler getInstance(Activity activity) {
		if (userstate == null) {
			userstate = new CityHandler();
			user = activity.getSharedPreferences(CITY_STATE, Context.MODE_PRIVATE);
		}
		return userstate;
	}

	public void setScanCity(String city) {
		user.edit().clear();
		user.edit().putString(CITY, city).commit();
	}

	public void setCityId(String cityId) {
		user.edit().clear();
		user.edit().putString(CITYID, cityId).commit();
	}
	
	/**
	 * A key that was never written reads back as an empty string, never null, so callers can test
	 * with isEmpty. The boolean flag likewise defaults to false.
	 */
	public String getCityId() {
		String out = user.getString(CITYID, "");
		if(TextUtils.isEmpty(out)){
			out = "";
		}
		return out;
	}

	public String getScanCity() {
		String out = user.getString(CITY, "");
		if(TextUtils.isEmpty(out)){
			out = "";
		}
		return out;
	}

	public void setChangeCity(boolean isChange) {
		user.edit().clear();
		user.edit().putBoolean(CHANGECITY, isChange).commit();
	}

	public boolean getChangeCity() {
		boolean result = user.getBoolean(CHANGECITY, false);
		return result;
	}
}
