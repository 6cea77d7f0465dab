/*
 * Response envelope with a code, a message and a list of PersonCommentBean results. It has the
 * code/message/result shape of RPBaseModel, but the result is typed, and rp_results is null until
 * set.
 */
package com.alvoto.laodian.bean;

import java.util.List;

public class PersonCommentData {
	
	private String rp_code;
	private String rp_msg;
	private List<PersonCommentBean> rp_results;
	public String getRp_code() {
		return rp_code;
	}
	public String getRp_msg() {
		return rp_msg;
	}
	public List<PersonCommentBean> getRp_results() {
		return rp_results;
	}
	public void setRp_code(String rp_code) {
		this.rp_code = rp_code;
	}
	public void setRp_msg(String rp_msg) {
		this.rp_msg = rp_msg;
	}
	public void setRp_results(List<PersonCommentBean> rp_results) {
		this.rp_results = rp_results;
	}

}
