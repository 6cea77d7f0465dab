/*
 * Stand-in for Baidu's map camera state (com.baidu.mapapi.map.MapStatus): zoom level and centre.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

	public final float zoom;
	/**
	 * Public in Baidu's MapStatus, package-private here.
	 */
	final LatLng target;

	MapStatus(float zoom, LatLng target) {
		this.zoom = zoom;
		this.target = target;
	}

	boolean sameAs(MapStatus other) {
		return zoom == other.zoom && target.latitude == other.target.latitude
				&& target.longitude == other.target.longitude;
	}
}
