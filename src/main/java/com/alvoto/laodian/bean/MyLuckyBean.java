/*
 * Holds a_code and a_date strings; MyLuckyData carries a list of these as rp_results.
 */
package com.alvoto.laodian.bean;

public class MyLuckyBean {
	
	private String a_code;
	private String a_date;
	public String getA_code() {
		return a_code;
	}
	public String getA_date() {
		return a_date;
	}
	public void setA_code(String a_code) {
		this.a_code = a_code;
	}
	public void setA_date(String a_date) {
		this.a_date = a_date;
	}
	
	
}
