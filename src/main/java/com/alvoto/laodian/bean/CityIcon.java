/*
 * Getter-setter holder for one city entry's icon, selected-state icon, name and positioning
 * strings; CityResult keeps a list of these as c_list.
 */
package com.alvoto.laodian.bean;

/**
 * Extending Object is implicit in Java, so this extends clause changes nothing about the class.
 */
public class CityIcon extends Object {

	private String c_icon;
	private String c_icon_selected;
	private String c_name;
	private String c_positioning;
	
	public String getC_icon() {
		return c_icon;
	}
	public String getC_icon_selected() {
		return c_icon_selected;
	}
	public String getC_name() {
		return c_name;
	}
	public String getC_positioning() {
		return c_positioning;
	}
	public void setC_icon(String c_icon) {
		this.c_icon = c_icon;
	}
	public void setC_icon_selected(String c_icon_selected) {
		this.c_icon_selected = c_icon_selected;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	public void setC_positioning(String c_positioning) {
		this.c_positioning = c_positioning;
	}
	
	
}
