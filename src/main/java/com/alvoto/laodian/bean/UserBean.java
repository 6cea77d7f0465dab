/*
 * Public phoneNumber, passWord and u_mail strings with no accessors; all three start null.
 */
package com.alvoto.laodian.bean;

public class UserBean 
{
	public String phoneNumber;
	
	public String passWord;
	
	public String u_mail;
	
	
}
