/*
 * Public code, message and result fields, all Strings, so the result is kept as text.
 */
package com.alvoto.laodian.bean;

/**
 * 上传图片接口返回信息的封装类
 *
 */

public class ShangChuanBean {
	
	public String rp_code;
	public String rp_msg;
	public String rp_results;

}
