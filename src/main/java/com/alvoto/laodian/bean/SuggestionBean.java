/*
 * Public content and userName strings with no accessors; both start null.
 */
package com.alvoto.laodian.bean;

public class SuggestionBean {

	public String content;
	public String userName;
}
