/*
 * Stand-in for Baidu's tapped map label (com.baidu.mapapi.map.MapPoi). The stand-in map draws no
 * labels, so none is ever handed to OnMapClickListener.onMapPoiClick.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
