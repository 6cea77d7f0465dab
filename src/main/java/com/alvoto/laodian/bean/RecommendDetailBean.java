package com.alvoto.laodian.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detailed form of one recommended entry: the fields of RecommendBean minus s_logo, plus a list of
 * RAttachments. RecommendDetailData carries one as its single result. All fields are stored and
 * returned as given.
 */
public class RecommendDetailBean implements Serializable {
	/**
	 * Has its own serialVersionUID, separate from RecommendBean's, so the two classes are
	 * versioned independently.
	 */
	private static final long serialVersionUID = -5955778308318898211L;
	private String s_abstract;
	private String s_name;
	private String sr_date;
	private int sr_id;
	private int sr_is_prais;
	private int sr_prais;
	private String sr_status;
	private String u_icon_path;
	private int u_id;
	private String u_nickname;
	/**
	 * The accessors are named getrAttachments and setrAttachments, keeping the field's lower-case
	 * first letter, so any code that looks them up by name must use that exact spelling. The list
	 * is returned by reference and is null until set.
	 */
	private List<RAttachments> rAttachments;
	public String getS_abstract() {
		return s_abstract;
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
	public List<RAttachments> getrAttachments() {
		return rAttachments;
	}
	public void setS_abstract(String s_abstract) {
		this.s_abstract = s_abstract;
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
	public void setrAttachments(List<RAttachments> rAttachments) {
		this.rAttachments = rAttachments;
	}

	

}
