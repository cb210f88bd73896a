/*
 * Stand-in for the push SDK of com.baidu.android.pushservice (PushManager), which no package
 * registry serves. It does no real service work: no push service is started or stopped, so push is
 * never enabled. A null api key is accepted.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static boolean isPushEnabled(Context context) {
		return false;
	}

	public static void resumeWork(Context context) {
	}

	public static void stopWork(Context context) {
	}
}
