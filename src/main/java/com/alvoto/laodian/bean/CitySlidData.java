/*
 * Wraps a response code, a message and a single CityResult as rp_results, each behind a getter and
 * setter; all three default to null until set.
 */
package com.alvoto.laodian.bean;

public class CitySlidData {

	private String rp_code;
	private String rp_msg;

	private CityResult rp_results;

	public String getRp_code() {
		return rp_code;
	}

	public String getRp_msg() {
		return rp_msg;
	}

	public CityResult getRp_results() {
		return rp_results;
	}

	public void setRp_code(String rp_code) {
		this.rp_code = rp_code;
	}

	public void setRp_msg(String rp_msg) {
		this.rp_msg = rp_msg;
	}

	public void setRp_results(CityResult rp_results) {
		this.rp_results = rp_results;
	}

}
