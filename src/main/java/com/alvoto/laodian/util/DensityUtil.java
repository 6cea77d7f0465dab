/*
 * Converts dp to pixels using the display density, rounding to the nearest pixel.
 */
package com.alvoto.laodian.util;

import android.content.Context;

/**
 * dp与px转换工具类
 */
public final class DensityUtil {

	/**
	 * dp转px，四舍五入
	 */
	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the cast rounds: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
