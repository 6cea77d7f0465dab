/*
 * Stand-in for Baidu's POI detail result (com.baidu.mapapi.search.poi.PoiDetailResult). The
 * stand-in offers no detail search, so none is ever delivered.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
