/*
 * Keeps a static registry of activities by string key, so any code can later finish one by that
 * key.
 */
package com.alvoto.laodian.application;

import android.app.Activity;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class ActivityManagerApplication extends Application {
	
	
	/**
	 * 保存activity的map
	 */
	public static Map<String, Activity> activityMap = new HashMap<String, Activity>();

	/**
	 * 以字符串为key保存activity对象。
	 * @param activity
	 * @param className
	 */
	public static void registerActivity(Activity activity, String className) {
		// A duplicate key replaces the earlier activity without finishing it.
		activityMap.put(className, activity);
	}

	/**
	 * 关闭并移除以该字符串为key保存的activity。
	 * @param className
	 */
	public static void destoryActivity(String className) {
		// Removes first, so an unknown or already removed key is a no-op; an activity already
		// finishing is dropped without a second finish.
		Activity activity = activityMap.remove(className);
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

}
