/*
 * Stand-in for Baidu's screen projection (com.baidu.mapapi.map.Projection): Web Mercator with a
 * 256 px world at zoom 0, the map's centre at the middle of the view.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	private final double worldSize;
	private final double centreX;
	private final double centreY;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		worldSize = 256 * Math.pow(2, status.zoom);
		centreX = x(status.target.longitude);
		centreY = y(status.target.latitude);
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng point) {
		return new Point((int) Math.round(width / 2.0 + x(point.longitude) - centreX),
				(int) Math.round(height / 2.0 + y(point.latitude) - centreY));
	}

	public LatLng fromScreenLocation(Point point) {
		double wx = centreX + point.x - width / 2.0;
		double wy = centreY + point.y - height / 2.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize))));
		return new LatLng(lat, wx / worldSize * 360 - 180);
	}

	private double x(double lng) {
		return (lng + 180) / 360 * worldSize;
	}

	private double y(double lat) {
		double sin = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
	}
}
