/*
 * Keeps one lazily created, process-wide ActivityTool for this section, plus a static slot for the
 * section's home activity class.
 */
package com.syrofen.android.tools;

/**
 * 同城中心的 Activity 栈
 */
public class ActivityTool_Center extends ActivityTool {

	// 首页，由首页在 onCreate 中设置
	public static Class<?> indexActivity;

	private static ActivityTool_Center instance;

	public static synchronized ActivityTool_Center getActivityManager() {
		if (instance == null) {
			instance = new ActivityTool_Center();
		}
		return instance;
	}
}
