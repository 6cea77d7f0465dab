/*
 * Robolectric tests of the solrivio RoutePlanActivity, started from a tapped row of
 * CityPoiSearchDemo. Both screens are built with ActivityControllers, so a test can recreate the
 * plan and later take both through their destroy steps. The tests cover transit, driving and
 * walking plans, the no-result case, and a plan that is recreated and then left mid-search.
 */
package solrivio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alvoto.laodian.R;
import com.baidu.mapapi.map.MapView;

import evribex.laodian.activity.MapTest;

public class RoutePlanActivityTest extends MapTest {

	private ActivityController<CityPoiSearchDemo> searching;
	private ActivityController<RoutePlanActivity> planning;

	/** The search screen's rows, one tapped: the route plan to that place. */
	private RoutePlanActivity planTo(int row) throws Exception {
		searching = Robolectric.buildActivity(CityPoiSearchDemo.class, new Intent(app, CityPoiSearchDemo.class)
				.putExtra("CITY", "深圳").putExtra("SEARCH_KEY", "南园老茶楼")).setup();
		Activity demo = searching.get();
		waitFor(() -> text(demo, R.id.tv_sliding_title).length() > 0);
		ListView list = (ListView) demo.findViewById(R.id.poilistview);
		// The plan is built from the intent the row click started, so it receives CITY, POSITION
		// and the page's places.
		list.performItemClick(row(list, row), row, 0);
		planning = Robolectric.buildActivity(RoutePlanActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		advance(10);
		return planning.get();
	}

	private static String[] plan(Activity plan) {
		ListView list = (ListView) plan.findViewById(R.id.routeListView);
		return new String[] { text(row(list, 0), R.id.tv_routeTitle), text(row(list, 0), R.id.tv_routeDetail) };
	}

	/**
	 * The toast is reset after choosing the mode, so only the search's own toast is read.
	 */
	private static void search(Activity plan, int mode) {
		click(plan, mode);
		ShadowToast.reset();
		click(plan, R.id.btn_search);
		advance(10);
	}

	@Test
	public void plansTransitDrivingAndWalkingRoutes() throws Exception {
		locate(LAT, LNG, "深圳市", "深圳市罗湖区东门中路12号");
		branches(4);
		RoutePlanActivity plan = planTo(2);
		assertEquals("深圳市罗湖区东门中路12号", text(plan, R.id.start));
		assertEquals("南园老茶楼2号店", text(plan, R.id.end));

		search(plan, R.id.transit);
		assertEquals("方案1  1路", plan(plan)[0]);
		assertTrue(plan(plan)[1], plan(plan)[1].matches("从南园老茶楼步行约\\d+米到达东门公交站,乘坐1路.*,从世界之窗公交站步行约\\d+米到达南园老茶楼2号店"));
		assertEquals(2, markers((MapView) plan.findViewById(R.id.map)));
		click(plan, R.id.btn_left);
		search(plan, R.id.drive);
		// Driving and walking both report 11.9 km to 2号店, the straight-line distance from the
		// user's point.
		assertEquals("从南园老茶楼驾车约11.9公里到达南园老茶楼2号店", plan(plan)[1]);
		click(plan, R.id.btn_left);
		search(plan, R.id.walk);
		assertEquals("从南园老茶楼步行约11.9公里到达南园老茶楼2号店", plan(plan)[1]);

		click(plan, R.id.btn_left);
		// An unknown destination yields a "not found" toast rather than a route.
		type(plan, R.id.end, "不存在的地方");
		search(plan, R.id.transit);
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
	}

	/** Turned, the plan still searches; left, it neither takes a late answer nor keeps locating. */
	@Test
	public void turnedOrLeftThePlanHoldsUp() throws Exception {
		locate(LAT, LNG, "深圳市", "深圳市罗湖区东门中路12号");
		branches(4);
		// A search and three taps on its first route run before recreation, so the recreated
		// screen starts from a used state.
		search(planTo(2), R.id.drive);
		ListView routes = (ListView) planning.get().findViewById(R.id.routeListView);
		for (int i = 0; i < 3; i++) {
			routes.performItemClick(row(routes, 0), 0, 0);
		}
		planning.recreate();
		Activity plan = planning.get();
		advance(10);
		assertEquals("南园老茶楼2号店", text(plan, R.id.end));
		search(plan, R.id.drive);
		assertEquals("从南园老茶楼驾车约11.9公里到达南园老茶楼2号店", plan(plan)[1]);
		click(plan, R.id.btn_left);
		click(plan, R.id.btn_search);
		// Both screens are destroyed while the last search is pending. After 2 s, the main looper
		// must have nothing scheduled.
		planning.pause().stop().destroy();
		searching.pause().stop().destroy();
		advance(2000);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
