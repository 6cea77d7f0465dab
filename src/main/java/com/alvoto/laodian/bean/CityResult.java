/*
 * Groups an icon path, a c_timemillis string and a list of CityIcon entries; CitySlidData carries
 * it as rp_results, and the timestamp stays a String, so numeric comparison needs parsing first.
 */
package com.alvoto.laodian.bean;

import java.util.List;

public class CityResult {

	private String c_icon_path;
	private String c_timemillis;
	private List<CityIcon> c_list;
	
	public String getC_icon_path() {
		return c_icon_path;
	}
	public List<CityIcon> getC_list() {
		return c_list;
	}
	public String getC_timemillis() {
		return c_timemillis;
	}
	public void setC_icon_path(String c_icon_path) {
		this.c_icon_path = c_icon_path;
	}
	public void setC_list(List<CityIcon> c_list) {
		this.c_list = c_list;
	}
	public void setC_timemillis(String c_timemillis) {
		this.c_timemillis = c_timemillis;
	}

	
	
}
