/*
 * Stand-in for xUtils' HttpException (com.lidroid.xutils, an HTTP library no registry serves).
 * The failure handed to RequestCallBack.onFailure and thrown by HttpUtils.sendSync: the HTTP status of a
 * non-2xx answer, or 0 when the request failed with an I/O error.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
