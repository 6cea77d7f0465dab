/*
 * One collected entry combining a coupon code and date, the shop id, name and logo, and the
 * collection date, id and rank. It is the element type of SouvenirBean's result list.
 */
package com.alvoto.laodian.bean;

public class Souvenir {
	
	private String a_code;// 代金券编号
	private String a_date;// 优惠券日期
	private String logo_location;
	/**
	 * The shop id here is a String, while Prise and PersonCommentBean hold it as an int. An id of
	 * 5 there matches "5" here only after parsing.
	 */
	private String s_id;
	private String sb_date;// 收藏日期
	private String sb_id;// 收藏id
	private int sb_ranking;//收藏位排名
	private String shop_name;

	
	public String getA_code() {
		return a_code;
	}
	public String getA_date() {
		return a_date;
	}
	public String getLogo_location() {
		return logo_location;
	}
	public String getS_id() {
		return s_id;
	}
	public String getSb_date() {
		return sb_date;
	}
	public String getSb_id() {
		return sb_id;
	}
	public int getSb_ranking() {
		return sb_ranking;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setA_code(String a_code) {
		this.a_code = a_code;
	}
	public void setA_date(String a_date) {
		this.a_date = a_date;
	}
	public void setLogo_location(String logo_location) {
		this.logo_location = logo_location;
	}
	public void setS_id(String s_id) {
		this.s_id = s_id;
	}
	public void setSb_date(String sb_date) {
		this.sb_date = sb_date;
	}
	public void setSb_id(String sb_id) {
		this.sb_id = sb_id;
	}
	public void setSb_ranking(int sb_ranking) {
		this.sb_ranking = sb_ranking;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

}
