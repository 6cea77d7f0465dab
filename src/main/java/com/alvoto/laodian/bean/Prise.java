/*
 * Two public int fields naming a shop and a comment; both default to 0.
 */
package com.alvoto.laodian.bean;

public class Prise {
	/**
	 * 点赞的店铺id
	 */
	public int s_id;
	/**
	 * 评论id
	 */
	public int sr_id;
}
