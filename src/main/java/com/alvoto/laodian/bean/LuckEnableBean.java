/*
 * Response holder with only rp_code and rp_msg strings and no results field, each behind a getter
 * and setter.
 */
package com.alvoto.laodian.bean;

public class LuckEnableBean {

	private String rp_code;
	private String rp_msg;
	public String getRp_code() {
		return rp_code;
	}
	public String getRp_msg() {
		return rp_msg;
	}
	public void setRp_code(String rp_code) {
		this.rp_code = rp_code;
	}
	public void setRp_msg(String rp_msg) {
		this.rp_msg = rp_msg;
	}
	
	
}
