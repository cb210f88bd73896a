/*
 * Tracks one section's open activities in insertion order, plus a set of classes treated as bottom
 * screens; exit finishes every tracked activity. Each subclass keeps one shared instance of it.
 */
package com.syrofen.android.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 一个版块的 Activity 栈（各版块的 ActivityTool_* 各有一个）。exit() 只关闭这个栈里的界面，不结束进程。
 */
public class ActivityTool {

	private final List<Activity> activities = new ArrayList<Activity>();
	// 栈底界面（各个标签页），按返回键时退出
	private final Set<Class<?>> bottomActivities = new HashSet<Class<?>>();

	public void add(Activity activity) {
		// Null and duplicate activities are ignored, so calling add twice for the same activity
		// keeps one entry.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 将当前Activity压入栈底；多次调用时累加。
	 */
	public void setBottomActivities(Class<?>... classes) {
		for (Class<?> c : classes) {
			// Classes are stored in a set, so repeating a class has no effect, and no method
			// removes one.
			bottomActivities.add(c);
		}
	}

	public boolean isBottomActivity(Activity activity) {
		// Compares the exact runtime class, so a subclass of a registered class does not count.
		return activity != null && bottomActivities.contains(activity.getClass());
	}

	/**
	 * 关闭栈中所有界面。遍历副本，因为 finish 之后 onDestroy 会调用 removeActivity。
	 */
	public void exit() {
		List<Activity> copy = new ArrayList<Activity>(activities);
		// The list is cleared before anything is finished, so removeActivity calls made during
		// finishing find nothing left to remove.
		activities.clear();
		for (Activity activity : copy) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
