/*
 * Stand-in for Baidu's POI search service (com.baidu.mapapi.search.poi.PoiSearch). searchInCity looks
 * the keyword up in the names and addresses of the places of that city in the stand-in's place list
 * (SearchData, stubs/baidu/pois.txt), cuts the matches into pages of pageCapacity, and posts the
 * requested page to the listener on the main thread after the call returns; RESULT_NOT_FOUND when
 * nothing matches or the page is past the last one.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchData;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (SearchData.Place place : SearchData.places()) {
			if (place.inCity(option.city) && place.matches(option.keyword)) {
				found.add(place.toPoiInfo());
			}
		}
		int capacity = Math.max(1, option.pageCapacity);
		int pages = (found.size() + capacity - 1) / capacity;
		int page = option.pageNum;
		final PoiResult result;
		if (page < 0 || page >= pages) {
			result = new PoiResult(new ArrayList<PoiInfo>(), page, pages);
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result = new PoiResult(new ArrayList<PoiInfo>(found.subList(page * capacity,
					Math.min(found.size(), (page + 1) * capacity))), page, pages);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		// This is true even when nothing matches. In the SDK the return value likewise tells only
		// whether the request could be sent, and the outcome comes through the listener.
		return true;
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
