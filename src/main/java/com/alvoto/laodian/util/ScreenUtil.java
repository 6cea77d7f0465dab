/*
 * Returns the display width and height in pixels, and the density, from the given context's
 * resources.
 */
package com.alvoto.laodian.util;

import android.content.Context;

/**
 * 屏幕尺寸工具类
 */
public final class ScreenUtil {

	/**
	 * 屏幕宽度(px)
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度(px)
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 屏幕密度(1, 1.5, 2, 3 ...)
	 */
	public static float getScreenDensity(Context context) {
		// Density is pixels per dp, the same factor DensityUtil.dipToPx multiplies by.
		return context.getResources().getDisplayMetrics().density;
	}
}
