/*
 * Stand-in for Baidu's transit route overlay helper (com.baidu.mapapi.overlayutil.TransitRouteOverlay);
 * what it draws is described in RouteOverlay.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay {

	public TransitRouteOverlay(BaiduMap map) {
		super(map);
	}

	public void setData(TransitRouteLine line) {
		setLine(line);
	}
}
