/*
 * Same code/message/result envelope as RPBaseModel, but the result is a single PersonBean rather
 * than an Object, so reading it needs no cast.
 */
package com.alvoto.laodian.bean;

public class PersonData {
	
	private String rp_code;
	private String rp_msg;
	private PersonBean rp_results;
	public String getRp_code() {
		return rp_code;
	}
	public String getRp_msg() {
		return rp_msg;
	}
	public PersonBean getRp_results() {
		return rp_results;
	}
	public void setRp_code(String rp_code) {
		this.rp_code = rp_code;
	}
	public void setRp_msg(String rp_msg) {
		this.rp_msg = rp_msg;
	}
	public void setRp_results(PersonBean rp_results) {
		this.rp_results = rp_results;
	}

	
}
