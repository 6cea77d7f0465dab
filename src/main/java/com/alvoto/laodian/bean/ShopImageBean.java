/*
 * Envelope with a String array result, the same shape as PersonImgData. The array is returned by
 * reference and is null until set.
 */
package com.alvoto.laodian.bean;

public class ShopImageBean {
	
	private String rp_code;
	private String rp_msg;
	private String[] rp_results;
	public String getRp_code() {
		return rp_code;
	}
	public String getRp_msg() {
		return rp_msg;
	}
	public String[] getRp_results() {
		return rp_results;
	}
	public void setRp_code(String rp_code) {
		this.rp_code = rp_code;
	}
	public void setRp_msg(String rp_msg) {
		this.rp_msg = rp_msg;
	}
	public void setRp_results(String[] rp_results) {
		this.rp_results = rp_results;
	}

}
