/*
 * Generic envelope of code, message and result, each a plain stored value with a getter and
 * setter.
 */
package com.alvoto.laodian.bean;

import java.io.Serializable;

/**
 * 网络请求回来的数据:返回码 + 信息 + 数据结果
 */
public class RPBaseModel<RPR> implements Serializable
{
	
	private static final long serialVersionUID = -4671948854825468898L;
	
	private String rp_code;
	
	private String rp_msg;
	
	/**
	 * The result is stored as Object, not as RPR, so readers cast getRp_results to the type they
	 * expect. For Java serialization to succeed, the stored object must itself be Serializable.
	 */
	private Object rp_results;

	public String getRp_code() {
		return rp_code;
	}

	public String getRp_msg() {
		return rp_msg;
	}

	public Object getRp_results() {
		return rp_results;
	}

	public void setRp_code(String rp_code) {
		this.rp_code = rp_code;
	}

	public void setRp_msg(String rp_msg) {
		this.rp_msg = rp_msg;
	}

	public void setRp_results(Object rp_results) {
		this.rp_results = rp_results;
	}
	
	

}
