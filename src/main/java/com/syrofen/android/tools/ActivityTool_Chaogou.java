/*
 * Keeps one lazily created, process-wide ActivityTool for this section, plus a static slot holding
 * the section's home activity class.
 */
package com.syrofen.android.tools;

/**
 * 潮购的 Activity 栈
 */
public class ActivityTool_Chaogou extends ActivityTool {

	// 首页，由首页在 onCreate 中设置
	public static Class<?> indexActivity;

	private static ActivityTool_Chaogou instance;

	public static synchronized ActivityTool_Chaogou getActivityManager() {
		if (instance == null) {
			instance = new ActivityTool_Chaogou();
		}
		return instance;
	}
}
