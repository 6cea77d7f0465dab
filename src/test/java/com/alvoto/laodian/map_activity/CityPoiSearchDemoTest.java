/*
 * Robolectric test of this package's CityPoiSearchDemo over MapTest's places. It pages through 52
 * branches at 15 per page and centres the map on a tapped row. It also checks that two places
 * under a metre apart are listed nearest first.
 */
package com.alvoto.laodian.map_activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.app.Activity;
import android.graphics.Point;
import android.widget.ListView;

import com.alvoto.laodian.R;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;

import evribex.laodian.activity.MapTest;

public class CityPoiSearchDemoTest extends MapTest {

	@Test
	public void searchesPagesAndCentresOnATappedRow() throws Exception {
		Activity demo = searchDemoOn52Branches(CityPoiSearchDemo.class);
		ListView list = (ListView) demo.findViewById(R.id.poilistview);
		MapView map = (MapView) demo.findViewById(R.id.map);
		assertEquals("南园老茶楼", text(row(list, 0), R.id.tv_content));
		click(demo, R.id.tv_nextpage);
		assertEquals("2/4", text(demo, R.id.tv_pageindex));
		click(demo, R.id.tv_lastpage);
		assertEquals("1/4", text(demo, R.id.tv_pageindex));

		// Tapping a row keeps the page's 15 markers. It moves the map so that the chosen place
		// projects to the exact middle of the map view.
		list.performItemClick(row(list, 4), 4, 0);
		assertEquals(15, markers(map));
		PoiInfo chosen = (PoiInfo) list.getAdapter().getItem(4);
		assertEquals(new Point(map.getWidth() / 2, map.getHeight() / 2),
				map.getMap().getProjection().toScreenLocation(chosen.location));
	}

	@Test
	public void placesLessThanAMetreApartComeNearestFirst() throws Exception {
		twoShopsLessThanAMetreApart();
		Activity demo = searchDemo(CityPoiSearchDemo.class, "北京", "南园老茶楼");
		assertEquals("南园老茶楼南店", text(row((ListView) demo.findViewById(R.id.poilistview), 0), R.id.tv_content));
	}
}
