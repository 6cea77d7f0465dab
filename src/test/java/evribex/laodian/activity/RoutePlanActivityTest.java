/*
 * Robolectric tests of this package's RoutePlanActivity, reached from CityPoiSearchActivity
 * through a tapped row and its info window's route button. Both screens are built with
 * ActivityControllers, so tests can recreate the plan or take both screens through their destroy
 * steps. The tests cover transit, driving and walking plans, a changed destination, a location in
 * another city, failures, and namesakes. The last test checks that nothing stays scheduled on the
 * main looper once the screens are gone.
 */
package evribex.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alvoto.laodian.R;
import com.baidu.mapapi.map.MapView;

public class RoutePlanActivityTest extends MapTest {

	/**
	 * Kept as fields so a test can recreate the plan or destroy both screens after planTo.
	 */
	private ActivityController<CityPoiSearchActivity> searching;
	private ActivityController<RoutePlanActivity> planning;

	/** The map search for the shop, a row tapped, then its info window's route button. */
	private RoutePlanActivity planTo(int row) throws Exception {
		searching = Robolectric.buildActivity(CityPoiSearchActivity.class, new Intent(app, CityPoiSearchActivity.class)
				.putExtra("CITY", "深圳").putExtra("SEARCH_KEY", "南园老茶楼").putExtra("S_ID", 1)).setup();
		CityPoiSearchActivity map = searching.get();
		waitFor(() -> text(map, R.id.result_count).length() > 0);
		ListView list = (ListView) map.findViewById(R.id.search_result_list);
		row(list, row).performClick();
		advance(10);
		click(map, R.id.infoWindowRouteLayout1);
		// The plan is built from the intent the route button started, so it gets the same extras
		// the real flow passes.
		planning = Robolectric.buildActivity(RoutePlanActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		advance(10);
		return planning.get();
	}

	private static String[] plan(RoutePlanActivity plan) {
		ListView list = (ListView) plan.findViewById(R.id.routeResultList);
		return new String[] { text(row(list, 0), R.id.title), text(row(list, 0), R.id.detail) };
	}

	@Test
	public void plansTransitDrivingAndWalkingRoutesFromWhereIAm() throws Exception {
		locate(LAT, LNG, "深圳市", "深圳市罗湖区东门中路12号");
		branches(4);
		// Located by the shop, row 3 is 2号店 in 南山区. The transit plan walks to 东门公交站, rides 1路 to
		// 世界之窗公交站 and walks on.
		RoutePlanActivity plan = planTo(3);
		assertEquals("南园老茶楼", text(plan, R.id.title));
		assertEquals("深圳市罗湖区东门中路12号", text(plan, R.id.startAddress));
		assertEquals("南园老茶楼2号店", text(plan, R.id.endAddress));

		click(plan, R.id.searchBtn);
		advance(10);
		assertEquals(1, rows((ListView) plan.findViewById(R.id.routeResultList)));
		assertEquals("方案1  1路", plan(plan)[0]);
		assertTrue(plan(plan)[1], plan(plan)[1].matches("从南园老茶楼步行约\\d+米到达东门公交站,乘坐1路，从东门公交站到世界之窗公交站（约.*）,从世界之窗公交站步行约\\d+米到达南园老茶楼2号店"));
		// Two markers for the route's ends.
		assertEquals(2, markers((MapView) plan.findViewById(R.id.routeMapview)));

		// another place of the page picked from the drop-down
		click(plan, R.id.backImg);
		click(plan, R.id.dropdownBtn);
		ListView places = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.busLineList);
		// Row 1 of the drop-down, which lists the search page's places, is 3号店.
		row(places, 1).performClick();
		advance(10);
		assertEquals("南园老茶楼3号店", text(plan, R.id.endAddress));
		click(plan, R.id.drivingModeBtn);
		click(plan, R.id.searchBtn);
		advance(10);
		assertTrue(plan(plan)[1], plan(plan)[1].matches("从南园老茶楼驾车约\\d+米到达南园老茶楼3号店"));
		click(plan, R.id.backImg);
		click(plan, R.id.walkingModeBtn);
		click(plan, R.id.searchBtn);
		advance(10);
		assertTrue(plan(plan)[1], plan(plan)[1].matches("从南园老茶楼步行约\\d+米到达南园老茶楼3号店"));

		// located elsewhere: the start is left to the user
		click(plan, R.id.backImg);
		// A fix in 北京 does not match the chosen city, so the start is cleared and the user is
		// asked for it.
		locate(39.8990, 116.3980, "北京市", "北京市东城区前门大街30号");
		click(plan, R.id.locateButton);
		advance(10);
		assertEquals("", text(plan, R.id.startAddress));
		assertEquals("定位城市与所选城市不一致，请输入起点", ShadowToast.getTextOfLatestToast());
	}

	private static void search(RoutePlanActivity plan, int mode, String start, String end) {
		type(plan, R.id.startAddress, start);
		type(plan, R.id.endAddress, end);
		click(plan, mode);
		ShadowToast.reset();
		click(plan, R.id.searchBtn);
		advance(10);
	}

	@Test
	public void withoutAFixOrARouteSaysSoAndStaysOnThePlan() throws Exception {
		// No locate call, so the start stays empty and transit without a start is refused.
		branches(4);
		RoutePlanActivity plan = planTo(1);
		assertEquals("", text(plan, R.id.startAddress));
		search(plan, R.id.transitModeBtn, "", "南园老茶楼3号店");
		assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());

		search(plan, R.id.transitModeBtn, "南园老茶楼", "不存在的地方");
		assertEquals("抱歉，未找到路线", ShadowToast.getTextOfLatestToast());
		search(plan, R.id.drivingModeBtn, "南园老茶楼", "不存在的地方");
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		search(plan, R.id.walkingModeBtn, "不存在的地方", "南园老茶楼3号店");
		assertEquals("抱歉，未找到路线", ShadowToast.getTextOfLatestToast());
		// no line near both ends, and too far to walk
		search(plan, R.id.transitModeBtn, "南园老茶楼", "南园老茶楼1号店");
		assertEquals("抱歉，未找到路线", ShadowToast.getTextOfLatestToast());
		assertEquals(null, plan.findViewById(R.id.routeResultList));
	}

	@Test
	public void routesToTheTappedOneOfTwoNamesakes() throws Exception {
		locate(LAT, LNG, "深圳市", "深圳市罗湖区东门中路12号");
		// Both places share a name. Located at the first, row 1 is the second.
		places("深圳, 南园老茶楼, 深圳市罗湖区东门中路1号, " + LAT + ", " + LNG,
				"深圳, 南园老茶楼, 深圳市南山区深南大道1号, 22.5380, 114.0050");
		RoutePlanActivity plan = planTo(1);
		click(plan, R.id.drivingModeBtn);
		click(plan, R.id.searchBtn);
		advance(10);
		// 11.9 km matches the straight-line distance between the two points: about 1.2 km
		// north–south and 11.8 km east–west.
		assertEquals("从南园老茶楼驾车约11.9公里到达南园老茶楼", plan(plan)[1]);
	}

	/** Turned, the plan still searches; left, it neither takes a late answer nor keeps locating. */
	@Test
	public void turnedOrLeftThePlanHoldsUp() throws Exception {
		locate(LAT, LNG, "深圳市", "深圳市罗湖区东门中路12号");
		branches(4);
		planTo(3);
		// After recreation, the end address must survive and searching must still work.
		planning.recreate();
		RoutePlanActivity plan = planning.get();
		advance(10);
		assertEquals("南园老茶楼2号店", text(plan, R.id.endAddress));
		click(plan, R.id.searchBtn);
		advance(10);
		ListView routes = (ListView) plan.findViewById(R.id.routeResultList);
		for (int i = 0; i < 3; i++) {
			routes.performItemClick(row(routes, 0), 0, 0);
		}
		click(plan, R.id.backImg);
		click(plan, R.id.searchBtn);
		// Both screens are destroyed while the last search is pending. After 2 s, no task may
		// remain scheduled: no late answer and no further location requests.
		planning.pause().stop().destroy();
		searching.pause().stop().destroy();
		advance(2000);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
