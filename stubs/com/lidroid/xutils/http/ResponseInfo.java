/*
 * Stand-in for xUtils' ResponseInfo (com.lidroid.xutils, an HTTP library no registry serves).
 * What RequestCallBack.onSuccess receives: the body as a UTF-8 string, or the downloaded file.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
