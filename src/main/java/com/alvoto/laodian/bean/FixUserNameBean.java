/*
 * Holds a single public u_nickname string, null until assigned.
 */
package com.alvoto.laodian.bean;

public class FixUserNameBean {

	public String u_nickname;
}
