/*
 * Stand-in for Baidu's map SDK initialiser (com.baidu.mapapi.SDKInitializer).
 * The map SDK can't be had here; initialising only keeps the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext();
	}

	static Context getContext() {
		return context;
	}
}
