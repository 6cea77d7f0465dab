/*
 * Shows a short-duration Toast with the given text; each call creates and shows a new toast.
 */
package com.alvoto.laodian.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public final class ToastUtil {

	private static boolean showing = false;

	/**
	 * 显示短时toast
	 */
	public static void showToast(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
