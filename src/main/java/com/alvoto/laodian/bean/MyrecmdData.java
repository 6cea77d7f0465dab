/*
 * Pairs rp_code and rp_msg strings with a list of MyrecmdBean as rp_results, returned by reference
 * from its getter and null until set.
 */
package com.alvoto.laodian.bean;

import java.util.List;

public class MyrecmdData {
	
	private String rp_code;
	private String rp_msg;
	
	private List<MyrecmdBean> rp_results;
	
	public String getRp_code() {
		return rp_code;
	}
	public String getRp_msg() {
		return rp_msg;
	}
	public List<MyrecmdBean> getRp_results() {
		return rp_results;
	}
	public void setRp_code(String rp_code) {
		this.rp_code = rp_code;
	}
	public void setRp_msg(String rp_msg) {
		this.rp_msg = rp_msg;
	}
	public void setRp_results(List<MyrecmdBean> rp_results) {
		this.rp_results = rp_results;
	}
	
	

}
