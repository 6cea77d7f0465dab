/*
 * Holds one entry with sr_id, s_name, s_abstract, sr_date, s_logo and sr_status, each behind a
 * getter and setter; MyrecmdData carries a list of these. When nothing sets them, the two ints
 * default to 0 and the four strings to null.
 */
package com.alvoto.laodian.bean;

public class MyrecmdBean {
	
	private int sr_id;
	private String s_name;
	private String s_abstract;
	private String sr_date;
	private String s_logo;
	private int sr_status;
	public int getSr_status() {
		return sr_status;
	}
	public void setSr_status(int sr_status) {
		this.sr_status = sr_status;
	}
	public int getSr_id() {
		return sr_id;
	}
	public String getS_name() {
		return s_name;
	}
	public String getS_abstract() {
		return s_abstract;
	}
	public String getSr_date() {
		return sr_date;
	}
	public String getS_logo() {
		return s_logo;
	}
	public void setSr_id(int sr_id) {
		this.sr_id = sr_id;
	}
	public void setS_name(String s_name) {
		this.s_name = s_name;
	}
	public void setS_abstract(String s_abstract) {
		this.s_abstract = s_abstract;
	}
	public void setSr_date(String sr_date) {
		this.sr_date = sr_date;
	}
	public void setS_logo(String s_logo) {
		this.s_logo = s_logo;
	}
	
	
	
}
