/*
 * Stand-in for Baidu's location request options (com.baidu.location.LocationClientOption). Only the
 * scan span changes what the stand-in does; the other settings are kept and have no effect.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean needAddress;
	boolean openGps;
	String coorType;
	/** Milliseconds between fixes; below 1000 one fix per start(). */
	int scanSpan;

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
