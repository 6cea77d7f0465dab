/*
 * Holds a single public passWord string, null until assigned.
 */
package com.alvoto.laodian.bean;

public class FixPassWordBean  {

	public String passWord;

}
