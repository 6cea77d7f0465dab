/*
 * Robolectric tests of the solrivio CityPoiSearchDemo over MapTest's places. They cover paging
 * through 52 branches, a marker's location text, and the route-plan intent a row starts. The tests
 * also check nearest-first order for places under a metre apart and the sights listed beside
 * shops.
 */
package solrivio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alvoto.laodian.R;
import com.baidu.mapapi.map.MapView;

import evribex.laodian.activity.MapTest;

public class CityPoiSearchDemoTest extends MapTest {

	@Test
	public void searchesPagesAndOpensTheRoutePlan() throws Exception {
		Activity demo = searchDemoOn52Branches(CityPoiSearchDemo.class);
		ListView list = (ListView) demo.findViewById(R.id.poilistview);
		MapView map = (MapView) demo.findViewById(R.id.map);
		// On page 1 the previous-page button is disabled.
		assertFalse(demo.findViewById(R.id.tv_lastpage).isEnabled());

		for (int i = 0; i < 3; i++) {
			click(demo, R.id.tv_nextpage);
		}
		// 52 = 3 × 15 + 7, so the fourth page holds 7 rows and 7 markers, and next is disabled.
		assertEquals("4/4", text(demo, R.id.tv_pageindex));
		assertEquals(7, rows(list));
		assertEquals(7, markers(map));
		assertFalse(demo.findViewById(R.id.tv_nextpage).isEnabled());
		click(demo, R.id.tv_lastpage);
		assertEquals("3/4", text(demo, R.id.tv_pageindex));
		marker(map, 1).performClick();
		// Tapping a marker shows the same text as its row.
		assertEquals(text(row(list, 1), R.id.tv_content), text(demo, R.id.tv_location_info));

		list.performItemClick(row(list, 1), 1, 0);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(RoutePlanActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("深圳", intent.getStringExtra("CITY"));
		assertEquals(1, intent.getIntExtra("POSITION", -1));
		// The row click starts RoutePlanActivity with the city and the row's position. The page's
		// places are handed over through the static datalist, whose entry 1 is that row's place.
		assertEquals(text(row(list, 1), R.id.tv_content), RoutePlanActivity.datalist.get(1).getPoiInfo().name);
	}

	@Test
	public void placesLessThanAMetreApartComeNearestFirst() throws Exception {
		twoShopsLessThanAMetreApart();
		Activity demo = searchDemo(CityPoiSearchDemo.class, "北京", "南园老茶楼");
		assertEquals("南园老茶楼南店", text(row((ListView) demo.findViewById(R.id.poilistview), 0), R.id.tv_content));
	}

	@Test
	public void aShopBesideASightListsIt() throws Exception {
		for (String[] sight : SIGHTS) {
			twoShopsBeside(sight);
			Activity demo = searchDemo(CityPoiSearchDemo.class, sight[0], "老店");
			View row = row((ListView) demo.findViewById(R.id.poilistview), 0);
			assertTrue(sight[1], text(row, R.id.tv_attrations).contains(sight[1]));
		}
	}
}
