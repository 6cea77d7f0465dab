/*
 * Holds three public strings: method, tt_id and c_timemillis.
 */
package com.alvoto.laodian.bean;

public class CitySwitchBean {
	public String method;

	public String tt_id;

	public String c_timemillis;
	
	
}
