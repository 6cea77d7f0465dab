/*
 * Holds one area string plus two companion strings, area_py and area_py_first; CitySwitchData uses
 * it for both its hotspot list and its full city list.
 */
package com.alvoto.laodian.bean;

public class CityPot {

	private String area;
	private String area_py;
	private String area_py_first;
	
	public String getArea() {
		return area;
	}
	public String getArea_py() {
		return area_py;
	}
	public String getArea_py_first() {
		return area_py_first;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setArea_py(String area_py) {
		this.area_py = area_py;
	}
	public void setArea_py_first(String area_py_first) {
		this.area_py_first = area_py_first;
	}

	
	
}
