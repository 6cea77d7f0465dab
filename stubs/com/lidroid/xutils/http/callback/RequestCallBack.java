/*
 * Stand-in for xUtils' RequestCallBack (com.lidroid.xutils, an HTTP library no registry serves).
 * HttpUtils calls these on the main looper.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public RequestCallBack() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	/** Progress of the answer's body: total is its length (-1 when unknown), current the bytes read so far. */
	public void onLoading(long total, long current, boolean isUploading) {
	}
}
