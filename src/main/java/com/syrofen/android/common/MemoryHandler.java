/*
 * Logs to logcat the system's available memory in kilobytes, its low-memory flag and its
 * threshold, then derives an eighth of the VM heap limit in kilobytes.
 */
package com.syrofen.android.common;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class MemoryHandler {

	// 查看手机的可用RAM和相关属性
	public void displayBriefMemory(Context context) {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		// Shifting right by 10 divides the byte count by 1024; for example, 2097152 bytes logs as
		// 2048k.
		Log.i("TAG", "系统剩余内存:" + (info.availMem >> 10) + "k");
		Log.i("TAG", "系统是否处于低内存运行：" + info.lowMemory);
		Log.i("TAG", "当系统剩余内存低于" + info.threshold + "时就看成低内存运行");
		int MaxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// 使用内存大小
		int CacheSize = MaxMemory / 8;
	}
}
