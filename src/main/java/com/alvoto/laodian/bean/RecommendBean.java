package com.alvoto.laodian.bean;

import java.io.Serializable;

/**
 * Flat record of one recommended entry: shop abstract, logo and name, a record id, date and
 * status, two ints named sr_is_prais and sr_prais, and a user's id, nickname and icon path. It is
 * the element type of RecommendData's list. RecommendDetailBean repeats these fields except
 * s_logo.
 */
public class RecommendBean implements Serializable{
	/**
	 * Fixed version id. Changing it makes instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6389488110433611653L;
	private String s_abstract;
	private String s_logo;
	private String s_name;
	private String sr_date;
	private int sr_id;
	/**
	 * Held as an int, so whatever number is set is kept as is; it reads 0 when never set.
	 */
	private int sr_is_prais;
	private int sr_prais;
	private String sr_status;
	private String u_icon_path;
	private int u_id;
	private String u_nickname;
	public String getS_abstract() {
		return s_abstract;
	}
	public String getS_logo() {
		return s_logo;
	}
	public String getS_name() {
		return s_name;
	}
	public String getSr_date() {
		return sr_date;
	}
	public int getSr_id() {
		return sr_id;
	}
	public int getSr_is_prais() {
		return sr_is_prais;
	}
	public int getSr_prais() {
		return sr_prais;
	}
	public String getSr_status() {
		return sr_status;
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
	public void setS_abstract(String s_abstract) {
		this.s_abstract = s_abstract;
	}
	public void setS_logo(String s_logo) {
		this.s_logo = s_logo;
	}
	public void setS_name(String s_name) {
		this.s_name = s_name;
	}
	public void setSr_date(String sr_date) {
		this.sr_date = sr_date;
	}
	public void setSr_id(int sr_id) {
		this.sr_id = sr_id;
	}
	public void setSr_is_prais(int sr_is_prais) {
		this.sr_is_prais = sr_is_prais;
	}
	public void setSr_prais(int sr_prais) {
		this.sr_prais = sr_prais;
	}
	public void setSr_status(String sr_status) {
		this.sr_status = sr_status;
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
