/*
 * Holds one process-wide xUtils HttpUtils client, built in the static initializer with a 10000 ms
 * connection timeout and tied to a shared BasicCookieStore. Every caller of getHttpUtils therefore
 * shares cookies, so a session cookie set by a login request is sent on later requests.
 */
package com.alvoto.laodian.util;

import com.lidroid.xutils.HttpUtils;

import org.apache.http.impl.client.BasicCookieStore;

public final class HttpManager {

	private static HttpUtils httpUtils;

	// 声明并初始化一个xUtils专用的org.apache.http.client.CookieStore类。
	public static final BasicCookieStore cookieStore;

	static {
		httpUtils = new HttpUtils();
		cookieStore = new BasicCookieStore();
		httpUtils = new HttpUtils(10000);
		httpUtils.configCookieStore(cookieStore);
	}

	public static HttpUtils getHttpUtils() {
		return httpUtils;
	}

}
