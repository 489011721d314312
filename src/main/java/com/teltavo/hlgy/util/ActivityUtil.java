package com.teltavo.hlgy.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理所有打开的Activity, 用于退出程序
 */
public class ActivityUtil {

	private static ActivityUtil instance;
	private List<Activity> activities = new LinkedList<Activity>();

	private ActivityUtil() {
	}

	public static synchronized ActivityUtil getInstance() {
		if (instance == null) {
			instance = new ActivityUtil();
		}
		return instance;
	}

	/**
	 * 添加Activity; finished ones are dropped from the list here so it does not keep them.
	 */
	public void add(Activity activity) {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	/**
	 * 关闭所有Activity
	 */
	public void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
