/*
 * Two public String fields, status and msg, with no accessors; both start null.
 */
package com.alvoto.laodian.bean;

public class RegisterBean 
{
	public String status;
	
	public String msg;
}
