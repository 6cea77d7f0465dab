/*
 * Pairs an int id with a String path; RecommendDetailBean keeps a list of these.
 */
package com.alvoto.laodian.bean;

public class RAttachments {
	
	private String s_logo;
	private int sra_id;
	public String getS_logo() {
		return s_logo;
	}
	public int getSra_id() {
		return sra_id;
	}
	public void setS_logo(String s_logo) {
		this.s_logo = s_logo;
	}
	public void setSra_id(int sra_id) {
		this.sra_id = sra_id;
	}

}
