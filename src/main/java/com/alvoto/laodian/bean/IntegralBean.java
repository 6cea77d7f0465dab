/*
 * Holds an integral count, 0 by default, and an array of rule strings returned as the same array
 * reference.
 */
package com.alvoto.laodian.bean;

public class IntegralBean {

	private int integral;
	private String[] rule;
	
	public int getIntegral() {
		return integral;
	}
	public String[] getRule() {
		return rule;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public void setRule(String[] rule) {
		this.rule = rule;
	}
	
	
}
