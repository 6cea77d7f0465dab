/*
 * Holds a nickname, icon path, status string and message string.
 */
package com.alvoto.laodian.bean;

public class LoginBean {
	public String u_nickname;
	public String u_icon_path;
	public String status;
	public String msg;
}
