/*
 * Stand-in for xUtils' HttpRequest (com.lidroid.xutils, an HTTP library no registry serves).
 * The app uses it only as the holder of the request methods it sends.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public static enum HttpMethod {
		GET, POST
	}
}
