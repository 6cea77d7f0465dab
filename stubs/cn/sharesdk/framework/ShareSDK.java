/*
 * Stand-in for ShareSDK's entry class (cn.sharesdk.framework), a sharing service that can't be had here.
 * There is nothing to set up: OnekeyShare hands its text to Android's own share chooser.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	/**
	 * The app key is ignored, while ShareSDK registers the app with it.
	 */
	public static void initSDK(Context context, String appKey) {
	}
}
