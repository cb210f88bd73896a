/*
 * Keeps one lazily created, process-wide ActivityTool for this section, plus a static slot for the
 * class of the section's home activity.
 */
package com.syrofen.android.tools;

/**
 * 房产的 Activity 栈
 */
public class ActivityTool_Fangchan extends ActivityTool {

	// 首页，由首页在 onCreate 中设置
	public static Class<?> indexActivity;

	private static ActivityTool_Fangchan instance;

	public static synchronized ActivityTool_Fangchan getActivityManager() {
		if (instance == null) {
			instance = new ActivityTool_Fangchan();
		}
		return instance;
	}
}
