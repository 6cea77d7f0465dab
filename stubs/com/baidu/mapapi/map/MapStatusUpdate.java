/*
 * Stand-in for Baidu's camera change (com.baidu.mapapi.map.MapStatusUpdate): a new zoom, a zoom step
 * or a new centre, applied to the current status with the zoom clamped to the map's limits.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final float zoom;
	private final float zoomBy;
	private final LatLng target;

	MapStatusUpdate(float zoom, float zoomBy, LatLng target) {
		this.zoom = zoom;
		this.zoomBy = zoomBy;
		this.target = target;
	}

	MapStatus applyTo(MapStatus status, float minZoom, float maxZoom) {
		float z = Float.isNaN(zoom) ? status.zoom + zoomBy : zoom;
		z = Math.max(minZoom, Math.min(maxZoom, z));
		return new MapStatus(z, target != null ? target : status.target);
	}
}
