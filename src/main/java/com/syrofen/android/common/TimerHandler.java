/*
 * Keeps one timestamp in a private preferences file, read and written through a singleton whose
 * preferences handle is rebound on every getInstance call.
 */
package com.syrofen.android.common;

import android.content.Context;
import android.content.SharedPreferences;

public class TimerHandler {

	private static TimerHandler handler;
	private static SharedPreferences sp;
	// 存储的配置文件名
	private static final String TIMER_STATE = "timer_state";
	// 保存时间戳
	private static final String REQUEST_TIME = "request_time";

	public static TimerHandler getInstance(Context activity) {
		if (handler == null) {
			handler = new TimerHandler();
		}
		sp = activity.getSharedPreferences(TIMER_STATE, Context.MODE_PRIVATE);
		return handler;
	}

	/**
	 * 设置当前时间戳
	 * 
	 * @param time
	 */
	public void setCurTimer(long time) {
		sp.edit().clear();
		sp.edit().putLong(REQUEST_TIME, time).commit();
	}

	/**
	 * 获取当前时间戳
	 * 
	 * @return
	 */
	public long getCurTimer() {
		// Returns 0 when nothing has been saved yet, which sets a first run apart from any stored
		// timestamp.
		long time = sp.getLong(REQUEST_TIME, 0);
		return time;
	}

}
