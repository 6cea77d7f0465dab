/*
 * Pages and sorts a copy of a POI list in memory. getPage clamps the requested page and records it
 * as current; both sorts reorder the whole copy and then return page 1. Sorting by distance needs
 * setLocation first, which canSortByDistance checks. Sorting by count uses each item's atinfos
 * size, with null counted as 0.
 */
package evribex.laodian.attraction;

import evribex.laodian.mapbean.MPoiInfo;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * POI列表的本地分页与排序。页码从1开始；排序作用于全部结果并回到第一页。
 * The distance sort needs the user's position, given by setLocation.
 */
public final class PoiPager {
	private final List<MPoiInfo> items;
	private final int pageCapacity;
	private int currentPage = 0;
	public int totalPages;
	private LatLng location;

	public PoiPager(List<MPoiInfo> items, int pageCapacity) {
		// A copy, so sorting never reorders the caller's list.
		this.items = new ArrayList<MPoiInfo>(items);
		this.pageCapacity = pageCapacity;
		// Ceiling division: 23 items at 10 per page give (23 + 9) / 10 = 3 pages, and 0 items give
		// 0. A pageCapacity of 0 throws here.
		totalPages = (items.size() + pageCapacity - 1) / pageCapacity;
	}

	/** 当前位置，为空时不能按距离排序 */
	public void setLocation(LatLng location) {
		this.location = location;
	}

	public int getTotalCount() {
		return items.size();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/** 第page页（超出范围时取最近的一页），无结果时为空列表 */
	public List<MPoiInfo> getPage(int page) {
		if (totalPages == 0) {
			return new ArrayList<MPoiInfo>();
		}
		// Clamps: with 3 pages, page 0 gives 1 and page 7 gives 3.
		currentPage = Math.max(1, Math.min(totalPages, page));
		// Page 3 of 23 items at 10 per page covers indexes 20 to 22; copying the subList means
		// callers never hold a live view of items.
		return new ArrayList<MPoiInfo>(items.subList((currentPage - 1) * pageCapacity,
				Math.min(items.size(), currentPage * pageCapacity)));
	}

	public boolean canSortByDistance() {
		return location != null && items.size() > 0;
	}

	/** 附近景点已统计过（atinfos不为空）时才能按景点个数排序 */
	public boolean canSortByCount() {
		for (MPoiInfo item : items) {
			if (item.getAtinfos() != null) {
				return true;
			}
		}
		return false;
	}

	/** 按与当前位置的距离由近到远排序，返回第一页 */
	public List<MPoiInfo> sortByDistance() {
		Collections.sort(items, new Comparator<MPoiInfo>() {
			@Override
			public int compare(MPoiInfo a, MPoiInfo b) {
				// Compares each POI's distance from location; location is not checked here, so
				// callers use canSortByDistance first.
				return Double.compare(DistanceUtil.getDistance(location, a.getPoiInfo().location),
						DistanceUtil.getDistance(location, b.getPoiInfo().location));
			}
		});
		return getPage(1);
	}

	/** 按附近景点个数由多到少排序，返回第一页 */
	public List<MPoiInfo> sortByCount() {
		Collections.sort(items, new Comparator<MPoiInfo>() {
			@Override
			public int compare(MPoiInfo a, MPoiInfo b) {
				// b minus a puts larger counts first; counts are list sizes, so the subtraction
				// cannot overflow. Collections.sort is stable, so items with equal counts keep
				// their earlier order.
				return count(b) - count(a);
			}
		});
		return getPage(1);
	}

	private static int count(MPoiInfo item) {
		return item.getAtinfos() == null ? 0 : item.getAtinfos().size();
	}
}
