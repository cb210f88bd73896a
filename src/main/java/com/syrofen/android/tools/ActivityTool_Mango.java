/*
 * Keeps one lazily created, process-wide ActivityTool for this section, together with a static
 * slot for the section's home activity class.
 */
package com.syrofen.android.tools;

/**
 * 芒果的 Activity 栈
 */
public class ActivityTool_Mango extends ActivityTool {

	// 首页，由首页在 onCreate 中设置
	public static Class<?> indexActivity;

	private static ActivityTool_Mango instance;

	public static synchronized ActivityTool_Mango getActivityManager() {
		if (instance == null) {
			instance = new ActivityTool_Mango();
		}
		return instance;
	}
}
