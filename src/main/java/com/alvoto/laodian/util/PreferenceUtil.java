/*
 * Reads and writes string and boolean values in the private "config" SharedPreferences file. The
 * SharedPreferences object is fetched once from the first context passed and cached in a static
 * field, so later contexts are ignored. Writes use commit, which saves synchronously before
 * returning.
 */
package com.alvoto.laodian.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtil {

	private static SharedPreferences prefs;

	private static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static String getStringWithDefault(Context context, String key,
			String defVal) {
		// Returns defVal when the key is absent.
		return getPrefs(context).getString(key, defVal);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBoolean2(Context context, String key) {
		return readBoolean(context, key);
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static boolean readBoolean(Context context, String key) {
		// Missing keys read as false.
		return getPrefs(context).getBoolean(key, false);
	}

	public static String getString2(Context context, String key) {
		// Returns null for a missing key.
		return getStringWithDefault(context, key, null);
	}
}
