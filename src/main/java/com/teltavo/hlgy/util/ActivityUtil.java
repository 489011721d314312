/*
 * Process-wide registry of the activities passed to add; exit finishes them in the order they were
 * added and then forgets them all.
 */
package com.teltavo.hlgy.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有打开的Activity, 用于退出程序
 */
public class ActivityUtil {

	private static ActivityUtil instance;
	private List<Activity> activities = new ArrayList<Activity>();

	private ActivityUtil() {
	}

	/**
	 * synchronized so that two threads calling at once still share one instance.
	 */
	public static synchronized ActivityUtil getInstance() {
		if (instance == null) {
			instance = new ActivityUtil();
		}
		return instance;
	}

	/**
	 * 添加Activity
	 */
	public void add(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭所有Activity
	 */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
