/*
 * Wraps only a CitySwitchData under the name rp_results, without the code and message fields the
 * other envelopes carry.
 */
package com.alvoto.laodian.bean;

public class Rp_results {
	
private CitySwitchData rp_results;

	public CitySwitchData getRp_results() {
		return rp_results;
	}

	public void setRp_results(CitySwitchData rp_results) {
		this.rp_results = rp_results;
	}
	

}
