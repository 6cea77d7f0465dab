/*
 * Holds one comment record: ids, numeric values, text, an image path array, the author as a
 * PsersonInfo, and a list of ReplyBean replies. It is the element type of PersonCommentData's
 * result list, and it only stores and returns what it is given.
 */
package com.alvoto.laodian.bean;

import java.util.List;

import com.alvoto.laodian.bean.CommentBean.ReplyBean;

public class PersonCommentBean {
	
	private int s_id;
	private int sr_id;
	private int sr_percapita_consume;
	private String sr_remark_comment;
	private String sr_remark_date;
	/**
	 * The getter returns this array itself, so writing into it changes the bean. A null or empty
	 * array is stored unchanged.
	 */
	private String[] sra_imgs;
	private float srs_total;
	private PsersonInfo userInfo;
	/**
	 * This field is public and also has a getter and setter, so a direct field write and
	 * setReplyStoreRemark replace the same reference.
	 */
	public List<ReplyBean> replyStoreRemark;
	
	public List<ReplyBean> getReplyStoreRemark() {
		return replyStoreRemark;
	}
	public int getS_id() {
		return s_id;
	}
	public int getSr_id() {
		return sr_id;
	}
	public int getSr_percapita_consume() {
		return sr_percapita_consume;
	}
	public String getSr_remark_comment() {
		return sr_remark_comment;
	}
	public String getSr_remark_date() {
		return sr_remark_date;
	}
	public String[] getSra_imgs() {
		return sra_imgs;
	}
	public float getSrs_total() {
		return srs_total;
	}
	public PsersonInfo getUserInfo() {
		return userInfo;
	}
	public void setReplyStoreRemark(List<ReplyBean> replyStoreRemark) {
		this.replyStoreRemark = replyStoreRemark;
	}
	public void setS_id(int s_id) {
		this.s_id = s_id;
	}
	public void setSr_id(int sr_id) {
		this.sr_id = sr_id;
	}
	public void setSr_percapita_consume(int sr_percapita_consume) {
		this.sr_percapita_consume = sr_percapita_consume;
	}
	public void setSr_remark_comment(String sr_remark_comment) {
		this.sr_remark_comment = sr_remark_comment;
	}
	public void setSr_remark_date(String sr_remark_date) {
		this.sr_remark_date = sr_remark_date;
	}
	public void setSra_imgs(String[] sra_imgs) {
		this.sra_imgs = sra_imgs;
	}
	public void setSrs_total(float srs_total) {
		this.srs_total = srs_total;
	}
	public void setUserInfo(PsersonInfo userInfo) {
		this.userInfo = userInfo;
	}
	

}
