/*
 * Stand-in for Baidu's walking route overlay helper (com.baidu.mapapi.overlayutil.WalkingRouteOverlay);
 * what it draws is described in RouteOverlay.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay {

	public WalkingRouteOverlay(BaiduMap map) {
		super(map);
	}

	public void setData(WalkingRouteLine line) {
		setLine(line);
	}
}
