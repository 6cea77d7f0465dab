/*
 * Pairs a user's int id with an icon path; PersonBean holds a list of these.
 */
package com.alvoto.laodian.bean;

public class Visitor {
	
	private String u_icon_path;
	private int u_id;
	public String getU_icon_path() {
		return u_icon_path;
	}
	public int getU_id() {
		return u_id;
	}
	public void setU_icon_path(String u_icon_path) {
		this.u_icon_path = u_icon_path;
	}
	public void setU_id(int u_id) {
		this.u_id = u_id;
	}


}
