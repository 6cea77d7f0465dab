/*
 * Stand-in for Baidu's transit vehicle (com.baidu.mapapi.search.core.VehicleInfo): the line's name.
 */
package com.baidu.mapapi.search.core;

public class VehicleInfo {

	private final String title;

	public VehicleInfo(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
