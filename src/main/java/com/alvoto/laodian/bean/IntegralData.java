/*
 * Pairs rp_code and rp_msg strings with one IntegralBean as rp_results; while rp_results is unset,
 * getRp_results().getIntegral() throws NullPointerException.
 */
package com.alvoto.laodian.bean;

public class IntegralData {

	private String rp_code;
	private String rp_msg;
	
	private IntegralBean rp_results;
	public String getRp_code() {
		return rp_code;
	}
	public String getRp_msg() {
		return rp_msg;
	}
	public IntegralBean getRp_results() {
		return rp_results;
	}
	public void setRp_code(String rp_code) {
		this.rp_code = rp_code;
	}
	public void setRp_msg(String rp_msg) {
		this.rp_msg = rp_msg;
	}
	public void setRp_results(IntegralBean rp_results) {
		this.rp_results = rp_results;
	}
	
	
	
}
