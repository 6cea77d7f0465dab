package evribex.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.ListView;

import com.alvoto.laodian.R;
import com.baidu.mapapi.map.MapView;

public class RoutePlanActivityTest extends MapTest {

	/** The map search for the shop, a row tapped, then its info window's route button. */
	private RoutePlanActivity planTo(int row) throws Exception {
		CityPoiSearchActivity map = start(CityPoiSearchActivity.class, new Intent(app, CityPoiSearchActivity.class)
				.putExtra("CITY", "深圳").putExtra("SEARCH_KEY", "南园老茶楼").putExtra("S_ID", 1));
		waitFor(() -> text(map, R.id.result_count).length() > 0);
		ListView list = (ListView) map.findViewById(R.id.search_result_list);
		row(list, row).performClick();
		advance(10);
		click(map, R.id.infoWindowRouteLayout1);
		RoutePlanActivity plan = (RoutePlanActivity) startNext();
		advance(10);
		return plan;
	}

	private static String[] plan(RoutePlanActivity plan) {
		ListView list = (ListView) plan.findViewById(R.id.routeResultList);
		return new String[] { text(row(list, 0), R.id.title), text(row(list, 0), R.id.detail) };
	}

	@Test
	public void plansTransitDrivingAndWalkingRoutesFromWhereIAm() throws Exception {
		locate(LAT, LNG, "深圳市", "深圳市罗湖区东门中路12号");
		branches(4);
		RoutePlanActivity plan = planTo(3);
		assertEquals("南园老茶楼", text(plan, R.id.title));
		assertEquals("深圳市罗湖区东门中路12号", text(plan, R.id.startAddress));
		assertEquals("南园老茶楼2号店", text(plan, R.id.endAddress));

		click(plan, R.id.searchBtn);
		advance(10);
		assertEquals(1, rows((ListView) plan.findViewById(R.id.routeResultList)));
		assertEquals("方案1  1路", plan(plan)[0]);
		assertTrue(plan(plan)[1], plan(plan)[1].matches("从南园老茶楼步行约\\d+米到达东门公交站,乘坐1路，从东门公交站到世界之窗公交站（约.*）,从世界之窗公交站步行约\\d+米到达南园老茶楼2号店"));
		assertEquals(2, markers((MapView) plan.findViewById(R.id.routeMapview)));

		// another place of the page picked from the drop-down
		click(plan, R.id.backImg);
		click(plan, R.id.dropdownBtn);
		ListView places = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.busLineList);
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
}
