/*
 * Keeps the app's open activities in one ordered list, newest last, shared through a lazily
 * created singleton. Pops only drop entries, while removeActivity and popupAllActivity also call
 * finish(). getTopActivity walks from the end and skips activities that are already finishing or
 * destroyed.
 */
package com.garvizo.qysmartcity.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的界面栈。BaseActivity在onCreate时入栈，在finish时按类名出栈，在onDestroy时出栈。
 */
public class ActivityStack {

	private static ActivityStack ins;

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	public static synchronized ActivityStack getIns() {
		if (ins == null) {
			ins = new ActivityStack();
		}
		return ins;
	}

	/** 入栈（已在栈中则不重复加入） */
	public void pushActivity(Activity activity) {
		// Duplicates are ignored, so pushing the same activity twice needs only one pop.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** 出栈（不关闭）：移除最上面的这个类名的界面 */
	public void popupActivity(String className) {
		// Example: for [A, B, A], popupActivity with A's class name removes only the last A,
		// leaving [A, B].
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass().getName().equals(className)) {
				activities.remove(i);
				return;
			}
		}
	}

	/** 出栈（不关闭）：移除这个界面 */
	public void popupActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭并移除这个类名的所有界面 */
	public void removeActivity(String className) {
		// Iterates over a copy because entries are removed inside the loop; every match is
		// removed, not just the top one.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().getName().equals(className)) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	/** 关闭并移除所有界面 */
	public void popupAllActivity() {
		List<Activity> all = new ArrayList<Activity>(activities);
		// The list is cleared before finish() is called, so pops triggered by those finishes find
		// nothing to remove.
		activities.clear();
		for (Activity activity : all) {
			activity.finish();
		}
	}

	/** 最上面一个未关闭的界面，没有时为null */
	public Activity getTopActivity() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				return activity;
			}
		}
		return null;
	}
}
