/*
 * Stand-in for the statistics SDK of com.baidu.mobstat (StatService), which no package registry
 * serves. It does no real service work: nothing is counted or sent; every call returns at once.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	private StatService() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label, int acc) {
	}
}
