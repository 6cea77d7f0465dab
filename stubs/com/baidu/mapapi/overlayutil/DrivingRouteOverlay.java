/*
 * Stand-in for Baidu's driving route overlay helper (com.baidu.mapapi.overlayutil.DrivingRouteOverlay);
 * what it draws is described in RouteOverlay.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay {

	public DrivingRouteOverlay(BaiduMap map) {
		super(map);
	}

	public void setData(DrivingRouteLine line) {
		setLine(line);
	}
}
