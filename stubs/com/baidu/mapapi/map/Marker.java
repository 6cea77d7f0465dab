/*
 * Stand-in for Baidu's map marker (com.baidu.mapapi.map.Marker). MapView shows it as a small child
 * view at its point; tapping that view hands the marker to the map's OnMarkerClickListener.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Marker {

	final LatLng position;
	View view;

	Marker(LatLng position) {
		this.position = position;
	}
}
