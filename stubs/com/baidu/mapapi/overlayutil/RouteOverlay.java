/*
 * Not a Baidu type: the common part of the stand-in route overlays (DrivingRouteOverlay,
 * TransitRouteOverlay, WalkingRouteOverlay). addToMap marks the plan's start (green) and end (red);
 * zoomToSpan centres the map between them at the largest zoom that shows both in a 480 px square.
 * Taps on these markers are left to the map (onMarkerClick returns false).
 */
package com.baidu.mapapi.overlayutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {

	private final BaiduMap map;
	private RouteLine<?> line;

	RouteOverlay(BaiduMap map) {
		this.map = map;
	}

	void setLine(RouteLine<?> line) {
		this.line = line;
	}

	/**
	 * Unlike Baidu's route overlays, no route line or step nodes are drawn, only the two end dots.
	 */
	public void addToMap() {
		if (line != null) {
			map.addOverlay(new MarkerOptions().position(line.getStarting())
					.icon(BitmapDescriptorFactory.fromBitmap(dot(0xFF2E9E4F))));
			map.addOverlay(new MarkerOptions().position(line.getTerminal())
					.icon(BitmapDescriptorFactory.fromBitmap(dot(0xFFD9382C))));
		}
	}

	public void zoomToSpan() {
		if (line != null) {
			LatLng a = line.getStarting();
			LatLng b = line.getTerminal();
			double dx = Math.abs(a.longitude - b.longitude) / 360 * 256;
			double dy = Math.abs(mercator(a.latitude) - mercator(b.latitude)) * 256;
			double zoom = Math.floor(Math.log(Math.min(480 / dx, 480 / dy)) / Math.log(2));
			map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
					(a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2)));
			map.setMapStatus(MapStatusUpdateFactory.zoomTo((float) zoom));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	private static double mercator(double lat) {
		double sin = Math.sin(Math.toRadians(lat));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private static Bitmap dot(int color) {
		Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		new Canvas(bitmap).drawCircle(12, 12, 11, paint);
		return bitmap;
	}
}
