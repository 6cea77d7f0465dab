/*
 * Stand-in for Baidu's location fix (com.baidu.location.BDLocation): the coordinates, city and
 * address that LocationClient read from its settings (see LocationClient).
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;
	private final String address;

	/**
	 * Only LocationClient builds fixes here, while Baidu's BDLocation has a public constructor and
	 * setters.
	 */
	BDLocation(double latitude, double longitude, String city, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return address;
	}
}
