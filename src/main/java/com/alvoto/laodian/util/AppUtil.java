/*
 * Reads this app's version code and version name from the PackageManager entry for its own
 * package, giving 0 or an empty string when that lookup throws NameNotFoundException.
 */
package com.alvoto.laodian.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具类
 */
public final class AppUtil {

	private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
		// Flags 0 asks only for the basic PackageInfo, which already holds versionCode and
		// versionName.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	/**
	 * 当前版本号，取不到时为0
	 */
	public static int getVersionCode(Context context) {
		try {
			return getPackageInfo(context).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 当前版本名，取不到时为""
	 */
	public static String getVersionName(Context context) {
		try {
			return getPackageInfo(context).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
