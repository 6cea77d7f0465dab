/*
 * Two public String fields with no accessors; both start null.
 */
package com.alvoto.laodian.bean;

/**
 * 返回的status表示成功还是失败，msg为描述信息
 *
 */
public class SuggestBean {

	public String status;
	public String msg;

}
