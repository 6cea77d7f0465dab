/*
 * Splits a list that is already fully loaded into fixed-size pages. getObjects records the
 * requested page as the current one, and the has-previous/has-next checks and the previous/next
 * calls all work from that current page.
 */
package solrivio.demo;

import evribex.laodian.mapbean.MPoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟分页：把全部结果按每页条数分页，页码从1开始，记住当前页。
 */
public class PageModel {
	private List<MPoiInfo> objects;
	private int pageSize;
	private int page = 1;

	public PageModel(List<MPoiInfo> objects, int pageSize) {
		this.objects = objects;
		this.pageSize = pageSize;
	}

	/** 第page页，并设为当前页 */
	public List<MPoiInfo> getObjects(int page) {
		this.page = page;
		// Clamps the start into [0, size]. With 23 rows and a page size of 10: page 3 gives from
		// 20 to 23, so 3 rows; page 5 gives from 23, so an empty list.
		int from = Math.min(objects.size(), Math.max(0, (page - 1) * pageSize));
		// Copies the subList view so the returned page does not change with the backing list.
		return new ArrayList<MPoiInfo>(objects.subList(from, Math.min(objects.size(), from + pageSize)));
	}

	public int getPage() {
		return page;
	}

	public int getTotalRows() {
		return objects.size();
	}

	public int getTotalPages() {
		// Ceiling division: 23 rows at 10 per page gives (23 + 9) / 10 = 3 pages; 0 rows gives 0
		// pages.
		return (objects.size() + pageSize - 1) / pageSize;
	}

	public boolean isHasPreviousPage() {
		return page > 1;
	}

	public boolean isHasNextPage() {
		return page < getTotalPages();
	}

	/**
	 * At page 1 this asks for page 0, which clamps to the first page's rows but leaves page at 0.
	 * Callers check isHasPreviousPage first.
	 */
	public List<MPoiInfo> getPreviousPage() {
		return getObjects(page - 1);
	}

	/**
	 * Past the last page this returns an empty list but still advances page.
	 */
	public List<MPoiInfo> getNextPage() {
		return getObjects(page + 1);
	}
}
