/*
 * Small user reference with an id, nickname and icon path, used as the author field of
 * PersonCommentBean. The same three fields appear among PersonBean's larger set.
 */
package com.alvoto.laodian.bean;

public class PsersonInfo {
	
	private String u_icon_path;
	private int u_id;
	private String u_nickname;
	public String getU_icon_path() {
		return u_icon_path;
	}
	public int getU_id() {
		return u_id;
	}
	public String getU_nickname() {
		return u_nickname;
	}
	public void setU_icon_path(String u_icon_path) {
		this.u_icon_path = u_icon_path;
	}
	public void setU_id(int u_id) {
		this.u_id = u_id;
	}
	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}

}
