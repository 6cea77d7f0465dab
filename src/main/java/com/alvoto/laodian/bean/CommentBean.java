/*
 * Models a comment-list response: rp_code and rp_msg strings plus a list of UserComment entries.
 * Each UserComment carries a UserInfo, a RqStoreremarkStar with per-category scores, image strings
 * and a list of ReplyBean replies, each reply holding two UserInfo references. All four nested
 * types are non-static inner classes, so building one in code needs a CommentBean instance, for
 * example bean.new UserInfo().
 */
package com.alvoto.laodian.bean;

import java.util.List;

public class CommentBean {
	public String rp_code;

	public String rp_msg;

	public List<UserComment> rp_results;

	public String getRp_code() {
		return rp_code;
	}

	public String getRp_msg() {
		return rp_msg;
	}

	public List<UserComment> getRp_results() {
		return rp_results;
	}

	public void setRp_code(String rp_code) {
		this.rp_code = rp_code;
	}

	public void setRp_msg(String rp_msg) {
		this.rp_msg = rp_msg;
	}

	public void setRp_results(List<UserComment> rp_results) {
		this.rp_results = rp_results;
	}

	public class UserComment {

		// 老店id
		public int s_id;

		// 点评id
		public int sr_id;

		// 点评日期
		public String sr_remark_date;

		// 人均消费
		public int sr_percapita_consume;

		// 点评内容
		public String sr_remark_comment;

		/**
		 * A total score also lives in rqStoreremarkStar.srs_total; these are two separate fields,
		 * and nothing here keeps them equal.
		 */
		public float srs_total;

		/**
		 * Null until assigned, since the constructor only creates rqStoreremarkStar.
		 */
		public UserInfo userInfo;

		public RqStoreremarkStar rqStoreremarkStar;

		/**
		 * Image entries as strings; null, not an empty list, when never set.
		 */
		public List<String> sra_imgs;

		/**
		 * Replies to this comment as ReplyBean entries; null until set.
		 */
		public List<ReplyBean> replyStoreRemark;

		/**
		 * Pre-creates the star holder so getRqStoreremarkStar returns an object with all four
		 * scores at 0.0 instead of null when no scores are assigned; calling
		 * setRqStoreremarkStar(null) later would bring null back.
		 */
		public UserComment() {
			rqStoreremarkStar = new RqStoreremarkStar();
		}

		public List<ReplyBean> getReplyStoreRemark() {
			return replyStoreRemark;
		}

		public RqStoreremarkStar getRqStoreremarkStar() {
			return rqStoreremarkStar;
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

		public List<String> getSra_imgs() {
			return sra_imgs;
		}

		public float getSrs_total() {
			return srs_total;
		}

		public UserInfo getUserInfo() {
			return userInfo;
		}

		public void setReplyStoreRemark(List<ReplyBean> replyStoreRemark) {
			this.replyStoreRemark = replyStoreRemark;
		}

		public void setRqStoreremarkStar(RqStoreremarkStar rqStoreremarkStar) {
			this.rqStoreremarkStar = rqStoreremarkStar;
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

		public void setSra_imgs(List<String> sra_imgs) {
			this.sra_imgs = sra_imgs;
		}

		public void setSrs_total(float srs_total) {
			this.srs_total = srs_total;
		}

		public void setUserInfo(UserInfo userInfo) {
			this.userInfo = userInfo;
		}

	}

	/**
	 * Per-category scores for one comment: environment, other, service and total, each a float
	 * defaulting to 0.0. Total is stored on its own and is not computed from the other three.
	 */
	public class RqStoreremarkStar {
		public float srs_environment;

		public float srs_other;

		public float srs_service;

		public float srs_total;

		public float getSrs_environment() {
			return srs_environment;
		}

		public float getSrs_other() {
			return srs_other;
		}

		public float getSrs_service() {
			return srs_service;
		}

		public float getSrs_total() {
			return srs_total;
		}

		public void setSrs_environment(float srs_environment) {
			this.srs_environment = srs_environment;
		}

		public void setSrs_other(float srs_other) {
			this.srs_other = srs_other;
		}

		public void setSrs_service(float srs_service) {
			this.srs_service = srs_service;
		}

		public void setSrs_total(float srs_total) {
			this.srs_total = srs_total;
		}

	}

	/**
	 * One reply, carrying its own s_id and sr_id numbers and text, with two user references,
	 * truserInfo and userInfo, both null until set.
	 */
	public class ReplyBean {
		public int s_id;
		public int sr_id;
		public String sr_remark_comment;

		public UserInfo truserInfo;
		public UserInfo userInfo;

		public int getS_id() {
			return s_id;
		}

		public int getSr_id() {
			return sr_id;
		}

		public String getSr_remark_comment() {
			return sr_remark_comment;
		}

		public UserInfo getTruserInfo() {
			return truserInfo;
		}

		public UserInfo getUserInfo() {
			return userInfo;
		}

		public void setS_id(int s_id) {
			this.s_id = s_id;
		}

		public void setSr_id(int sr_id) {
			this.sr_id = sr_id;
		}

		public void setSr_remark_comment(String sr_remark_comment) {
			this.sr_remark_comment = sr_remark_comment;
		}

		public void setTruserInfo(UserInfo truserInfo) {
			this.truserInfo = truserInfo;
		}

		public void setUserInfo(UserInfo userInfo) {
			this.userInfo = userInfo;
		}

	}

	/**
	 * User details shared by UserComment and ReplyBean: icon path, numeric id and nickname.
	 */
	public class UserInfo {
		public String u_icon_path;
		public int u_id;
		public String u_nickname;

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

}
