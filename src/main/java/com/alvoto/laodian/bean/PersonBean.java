/*
 * Holds one person's profile as plain fields with paired getters and setters, plus a list of
 * Visitor entries. Nothing is computed or checked. Each setter stores its argument as given and
 * each getter hands back the stored value. Int fields read 0 and String or list fields read null
 * until set. PersonData carries one of these as its single result.
 */
package com.alvoto.laodian.bean;

import java.util.List;

public class PersonBean {
	
	private int comments_on_several;
	private String ly_medal;
	private int number_of_flag;
	private int picture_number;
	private int u_age;
	private String u_hometown;
	private String u_icon_path;
	/**
	 * u_id is an int here, as in PsersonInfo and Visitor, so ids from the three compare directly.
	 */
	private int u_id;
	private String u_nickname;
	private String u_sex;
	private String u_signature;
	/**
	 * getVisitors returns this same list object, not a copy, so adding or removing entries through
	 * it changes the bean. It stays null until setVisitors is called.
	 */
	private List<Visitor> visitors;
	public int getComments_on_several() {
		return comments_on_several;
	}
	public String getLy_medal() {
		return ly_medal;
	}
	public int getNumber_of_flag() {
		return number_of_flag;
	}
	public int getPicture_number() {
		return picture_number;
	}
	public int getU_age() {
		return u_age;
	}
	public String getU_hometown() {
		return u_hometown;
	}
	public String getU_icon_path() {
		return u_icon_path;
	}
	public int getU_id() {
		return u_id;
	}
	public String getU_nickname() {
		return u_nickname;
	}
	public String getU_sex() {
		return u_sex;
	}
	public String getU_signature() {
		return u_signature;
	}
	public List<Visitor> getVisitors() {
		return visitors;
	}
	public void setComments_on_several(int comments_on_several) {
		this.comments_on_several = comments_on_several;
	}
	public void setLy_medal(String ly_medal) {
		this.ly_medal = ly_medal;
	}
	public void setNumber_of_flag(int number_of_flag) {
		this.number_of_flag = number_of_flag;
	}
	public void setPicture_number(int picture_number) {
		this.picture_number = picture_number;
	}
	public void setU_age(int u_age) {
		this.u_age = u_age;
	}
	public void setU_hometown(String u_hometown) {
		this.u_hometown = u_hometown;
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
	public void setU_sex(String u_sex) {
		this.u_sex = u_sex;
	}
	public void setU_signature(String u_signature) {
		this.u_signature = u_signature;
	}
	public void setVisitors(List<Visitor> visitors) {
		this.visitors = visitors;
	}


}
