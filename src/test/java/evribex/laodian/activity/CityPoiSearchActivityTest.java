/*
 * Robolectric tests of CityPoiSearchActivity over MapTest's places. The screen is opened either
 * from a shop's map button or straight from an intent carrying CITY, SEARCH_KEY and S_ID. The
 * tests cover sorting by distance or by attractions, zone filters and paging, zoom limits, info
 * windows, flag planting and the empty result. The list field is set by whichever opener a test
 * uses and read by name(), so a test calls an opener before name().
 */
package evribex.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.alvoto.laodian.R;
import com.alvoto.laodian.activity.LaoDianActivity;
import com.baidu.mapapi.map.MapView;

public class CityPoiSearchActivityTest extends MapTest {

	/**
	 * Result list of the screen last opened; name() reads its rows.
	 */
	private ListView list;

	/** The shop detail as Home opens it, then its map button. */
	private CityPoiSearchActivity openFromShop(int shopId) throws Exception {
		LaoDianActivity shop = start(LaoDianActivity.class, new Intent(app, LaoDianActivity.class)
				.putExtra("current_cityName", "深圳 ").putExtra("S_ID", shopId));
		// The map button is clicked only once the shop's name has loaded.
		waitFor(() -> text(shop, R.id.txtDescribe_laodianName).length() > 0);
		click(shop, R.id.btn_search);
		CityPoiSearchActivity map = (CityPoiSearchActivity) startNext();
		list = (ListView) map.findViewById(R.id.search_result_list);
		return map;
	}

	private String name(int position) {
		return text(row(list, position), R.id.poi_name);
	}

	@Test
	public void findsTheShopInItsCityFiltersSortsAndZooms() throws Exception {
		locate(LAT, LNG, "深圳市", "深圳市罗湖区东门中路12号");
		// 52 branches fill 4 pages: 15 + 15 + 15 + 7.
		branches(52);
		CityPoiSearchActivity map = openFromShop(1);
		waitFor(() -> text(map, R.id.result_count).length() > 0);
		assertEquals("南园老茶楼", text(map, R.id.head_title));
		assertEquals("共52个结果", text(map, R.id.result_count));
		assertEquals("1/4", text(map, R.id.off_on_text));
		assertEquals(15, rows(list));
		assertEquals(15, markers((MapView) map.findViewById(R.id.map_view)));
		// located in the city: nearest first, each with its attractions within 3 km
		assertEquals("南园老茶楼", name(0));
		// The second nearest is 3号店: it is in 罗湖区 at LAT + 0.0003, about 33 m away, while 1号店 and
		// 2号店 lie several kilometres off.
		assertEquals("南园老茶楼3号店", name(1));
		assertEquals(LAT, map.overlayManager.getMyLocation().latitude, 1e-9);

		click(map, R.id.sort_by_count);
		// Sorting by count puts a 南山区 branch first, since only those lie by the five attractions.
		assertTrue(name(0), text(row(list, 0), R.id.tags).startsWith("附近景点：世界之窗  锦绣中华"));
		click(map, R.id.sort_by_distance);
		assertEquals("南园老茶楼", name(0));

		GridView zones = (GridView) map.findViewById(R.id.cate_grid);
		assertEquals(4, zones.getAdapter().getCount());
		click(map, R.id.expand_button);
		assertEquals(10, zones.getAdapter().getCount());
		// The filtered zone must be 南山区: its 17 branches (i = 2, 5, …, 50) fill 2 pages. By
		// distance, 50号店 comes first because, at 22.5380 + 0.0050, it lies farthest north and so
		// closest to the user's latitude.
		zones.performItemClick(null, 3, 0);
		assertEquals("1/2", text(map, R.id.off_on_text));
		assertEquals(15, rows(list));
		assertEquals("南园老茶楼50号店", name(0));
		zones.performItemClick(null, 0, 0);
		assertEquals(15, rows(list));

		Button in = (Button) map.findViewById(R.id.button_zoom_in);
		Button out = (Button) map.findViewById(R.id.button_zoom_out);
		// Each click is followed by time for the zoom to apply. The loop stops when a button
		// disables at its zoom limit, and 20 rounds bound it if that never happens.
		for (int i = 0; i < 20 && in.isEnabled(); i++) {
			in.performClick();
			advance(10);
		}
		assertFalse(in.isEnabled());
		for (int i = 0; i < 20 && out.isEnabled(); i++) {
			out.performClick();
			advance(10);
		}
		assertFalse(out.isEnabled());
		assertTrue(in.isEnabled());
	}

	private CityPoiSearchActivity open(String city, String name, int shopId) throws Exception {
		CityPoiSearchActivity map = start(CityPoiSearchActivity.class, new Intent(app, CityPoiSearchActivity.class)
				.putExtra("CITY", city).putExtra("SEARCH_KEY", name).putExtra("S_ID", shopId));
		list = (ListView) map.findViewById(R.id.search_result_list);
		waitFor(() -> ShadowToast.getLatestToast() != null || text(map, R.id.result_count).length() > 0);
		return map;
	}

	@Test
	public void aRowOrAMarkerShowsItsInfoWindow() throws Exception {
		locate(LAT, LNG, "深圳市", "深圳市罗湖区东门中路12号");
		branches(4);
		// With 4 branches sorted by distance the rows are 南园老茶楼, 3号店, 1号店 and 2号店. Row 1 is
		// therefore 3号店, and marker 2 is 1号店.
		CityPoiSearchActivity map = open("深圳", "南园老茶楼", 1);
		row(list, 1).performClick();
		advance(10);
		MapView mapView = (MapView) map.findViewById(R.id.map_view);
		assertEquals(1, markers(mapView));
		assertEquals("南园老茶楼3号店", text(map, R.id.infoWindowNameText1));
		assertTrue(map.findViewById(R.id.infoWindowRouteLayout1).isShown());
		assertTrue(map.findViewById(R.id.infoWindowRouteWord1).isShown());

		click(map, R.id.show_all_poi);
		assertEquals(4, markers(mapView));
		// Showing all places removes the info window, so its name view is gone until a marker is
		// tapped.
		assertEquals(null, map.findViewById(R.id.infoWindowNameText1));
		marker(mapView, 2).performClick();
		assertEquals("南园老茶楼1号店", text(map, R.id.infoWindowNameText1));
	}

	@Test
	public void plantsAFlagOnceADayWhenAtTheShop() throws Exception {
		login();
		ShadowToast.reset();
		// The user stands 0.0001° (about 11 m) north of the shop, which counts as being there.
		// 3号店, at LAT + 0.0003, is about 22 m away and does not, as its flag icon and refusal
		// show.
		locate(LAT + 0.0001, LNG, "深圳市", "深圳市罗湖区东门中路12号");
		branches(4);
		CityPoiSearchActivity map = open("深圳", "南园老茶楼", 1);
		row(list, 0).performClick();
		advance(10);
		assertEquals(R.drawable.rqi, shadowOf(map.findViewById(R.id.infoWindowRouteWord1).getBackground()).getCreatedFromResId());
		click(map, R.id.infoWindowRouteWord1);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("恭喜插旗成功NO1", ShadowToast.getTextOfLatestToast());
		// The backend starts with one flag, so a new plant makes two, and the new one is for shop
		// 1.
		assertEquals(2, backend.flags.size());
		assertEquals(1, backend.flags.get(1).shop);
		Activity firework = startNext();
		assertEquals(FireWorkActivity.class, firework.getClass());
		// The firework screen advances through drawing, so each round moves the clock 150 ms and
		// draws the decor view until the screen finishes.
		for (int i = 0; i < 20 && !firework.isFinishing(); i++) {
			advance(150);
			firework.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
		}
		assertTrue(firework.isFinishing());

		// A second plant on the same day is refused and adds no flag.
		ShadowToast.reset();
		click(map, R.id.infoWindowRouteWord1);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("亲，您今天已经在该店插过旗了哦！明天再来吧！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, backend.flags.size());

		row(list, 1).performClick();
		advance(10);
		assertEquals(R.drawable.flag, shadowOf(map.findViewById(R.id.infoWindowRouteWord1).getBackground()).getCreatedFromResId());
		click(map, R.id.infoWindowRouteWord1);
		assertEquals("友，您还未到店，不能插旗哦！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void placesLessThanAMetreApartComeNearestFirst() throws Exception {
		twoShopsLessThanAMetreApart();
		open("北京", "南园老茶楼", 1);
		assertEquals("南园老茶楼南店", name(0));
	}

	@Test
	public void aShopBesideASightListsIt() throws Exception {
		for (String[] sight : SIGHTS) {
			twoShopsBeside(sight);
			// Each call to places overwrites the file, so every sight is searched on its own two
			// shops.
			open(sight[0], "老店", 1);
			assertTrue(sight[1], text(row(list, 0), R.id.tags).contains(sight[1]));
		}
	}

	@Test
	public void aNameFoundNowhereShowsNoResult() throws Exception {
		locate(LAT, LNG, "深圳市", "深圳市罗湖区东门中路12号");
		branches(4);
		// No place matches the name, so the list stays empty, the result bar is GONE and no marker
		// is drawn. The demo shows its own wording for the same case.
		CityPoiSearchActivity map = open("深圳", "护国寺小吃店", 5);
		assertEquals("没有找到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(list));
		assertEquals(View.GONE, map.findViewById(R.id.result_bar).getVisibility());
		assertEquals(0, markers((MapView) map.findViewById(R.id.map_view)));

		ShadowToast.reset();
		Activity demo = searchDemo(solrivio.demo.CityPoiSearchDemo.class, "深圳", "护国寺小吃店");
		assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, demo.findViewById(R.id.layout_page).getVisibility());
	}

	@Test
	public void withoutALocationFixOrdersByAttractionsAndPlantsNoFlag() throws Exception {
		// Without locate, the order falls back to attractions: 2号店 (five) before 1号店 (one).
		// Distance sorting is disabled, and no location is kept.
		login();
		ShadowToast.reset();
		branches(4);
		CityPoiSearchActivity map = open("深圳", "南园老茶楼", 1);
		assertEquals("南园老茶楼2号店", name(0));
		assertEquals("南园老茶楼1号店", name(1));
		assertFalse(map.findViewById(R.id.sort_by_distance).isEnabled());
		assertTrue(map.findViewById(R.id.sort_by_count).isEnabled());
		assertEquals(null, map.overlayManager.getMyLocation());

		row(list, 3).performClick();
		advance(10);
		// Without a location fix, planting does nothing at all: no toast and still only the
		// backend's one flag.
		click(map, R.id.infoWindowRouteWord1);
		advance(100);
		assertEquals(null, ShadowToast.getLatestToast());
		assertEquals(1, backend.flags.size());
	}
}
