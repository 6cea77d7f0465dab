/*
 * Empties the shared ImageLoader's memory cache and then its disc cache.
 */
package com.alvoto.laodian.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 缓存工具类
 */
public final class CacheUtil {

	/**
	 * 清除图片缓存(内存和磁盘)
	 */
	public static void clearCache(Context context) {
		// getInstance returns the same singleton both times, so both calls act on one loader.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
	}
}
