/*
 * Stand-in for the JPush push service's client API (cn.jpush.android.api.JPushInterface).
 * The push service can't be had here; these calls only keep their arguments so the app runs.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean debugMode;
	private static Context context;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/**
	 * Empty in this stub, while JPush's own onResume and onPause feed its usage statistics.
	 */
	public static void onResume(Context ctx) {
	}

	public static void onPause(Context ctx) {
	}
}
