/*
 * Hands out one HttpUtils, created on first request with 1200 passed to its constructor and shared
 * by all callers.
 */
package com.alvoto.laodian.utils;

import com.lidroid.xutils.HttpUtils;

/**
 * 自定义: XUtils网络请求工具 
 * 
 * 静态创建一次Httputils，之后都使用直接使用获得的这个utils
 */

public class MyHttpUtils {
	private static HttpUtils utils;

	public static HttpUtils getHttpUtils() {
		if (utils == null) {
			//设置Http网络请求的超时时间
			utils = new HttpUtils(1200);
		}
		return utils;
	}
}
