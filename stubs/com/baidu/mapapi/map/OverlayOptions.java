/*
 * Stand-in for Baidu's overlay description base (com.baidu.mapapi.map.OverlayOptions); the stand-in
 * knows one kind, MarkerOptions.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
