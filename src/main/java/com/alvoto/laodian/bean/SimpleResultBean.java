/*
 * Envelope with an int result, the same shape as PriseBean. The result reads 0 when unset, so a 0
 * result cannot be told apart from a missing one.
 */
package com.alvoto.laodian.bean;

public class SimpleResultBean {
	
	private String rp_code;
	private String rp_msg;
	private int rp_results;
	public String getRp_code() {
		return rp_code;
	}
	public String getRp_msg() {
		return rp_msg;
	}
	public int getRp_results() {
		return rp_results;
	}
	public void setRp_code(String rp_code) {
		this.rp_code = rp_code;
	}
	public void setRp_msg(String rp_msg) {
		this.rp_msg = rp_msg;
	}
	public void setRp_results(int rp_results) {
		this.rp_results = rp_results;
	}

}
