/*
 * Tests the city picker that Home opens for a result. It checks the list grouped under letter
 * headers, the hot-city grid, type tabs, the side letter bar, search by pinyin, initials or
 * characters, returning the chosen city to Home, and the stored city list used when the server's
 * version is unchanged or the server fails.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.CityPot;
import com.alvoto.laodian.util.PreferenceUtil;

import backend.Backend;

public class CitySwitchActivityTest extends AppTest {

	/**
	 * Skips the list's header views; the remaining items include the letter entries ("A", "B",
	 * ...) as well as city names.
	 */
	private static List<String> cities(Activity picker) {
		ListView list = (ListView) picker.findViewById(R.id.cityListView);
		List<String> names = new ArrayList<String>();
		// Stops at once if the adapter is not set yet, so the list is empty while the picker is
		// still loading.
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.add(((CityPot) list.getAdapter().getItem(i)).getArea());
		}
		return names;
	}

	/** The picker as Home opens it from its city name, for a result. */
	private ShadowActivity.IntentForResult pick(HomeActivity home) {
		click(home, R.id.current_city);
		ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
		assertNotNull(opened);
		assertEquals(108, opened.requestCode);
		return opened;
	}

	@Test
	public void pickerShowsTabsIndexHotAndCurrentCityAndFilters() throws Exception {
		// Pairs of city name and pinyin added to the backend so that most letters get at least one
		// city.
		String[] more = { "安庆", "anqing", "成都", "chengdu", "大连", "dalian", "广州", "guangzhou", "杭州", "hangzhou",
				"济南", "jinan", "昆明", "kunming", "洛阳", "luoyang", "南京", "nanjing", "青岛", "qingdao", "天津", "tianjin",
				"武汉", "wuhan", "西安", "xian", "扬州", "yangzhou", "郑州", "zhengzhou" };
		for (int i = 0; i < more.length; i += 2) {
			Backend.City c = new Backend.City();
			c.name = more[i];
			c.py = more[i + 1];
			c.pos = "s";
			backend.cities.add(c);
		}
		HomeActivity home = HomeShopsTest.home(app, 3);
		Activity picker = start(CitySwitchActivity.class, pick(home).intent);
		waitFor(() -> cities(picker).size() > 2);
		// Each letter entry comes directly before its cities, sorted by pinyin.
		assertEquals(Arrays.asList("A", "安庆", "B", "北京", "C", "成都"), cities(picker).subList(0, 6));
		assertEquals(Arrays.asList("S", "深圳", "上海"), cities(picker).subList(22, 25));
		// Home's located city, as Home passes it.
		assertEquals("深圳市", text(picker, R.id.current_city_name));
		GridView hot = (GridView) picker.findViewById(R.id.common_city_grid);
		assertEquals(2, hot.getAdapter().getCount());

		LinearLayout tabs = (LinearLayout) picker.findViewById(R.id.tourism_type_layout);
		assertEquals(4, tabs.getChildCount());
		// The third tab's label; clicking it filters the list down to the cities of that type.
		assertEquals("古都", ((TextView) ((LinearLayout) tabs.getChildAt(2)).getChildAt(0)).getText().toString());
		((LinearLayout) tabs.getChildAt(2)).getChildAt(0).performClick();
		waitFor(() -> cities(picker).equals(Arrays.asList("B", "北京")));
		((LinearLayout) tabs.getChildAt(0)).getChildAt(0).performClick();
		waitFor(() -> cities(picker).size() == 35);

		View sideBar = picker.findViewById(R.id.sidrbar);
		// The bar holds 26 letters; 18.5/26 of its height is the middle of slot 18 counting from
		// 0, which is S.
		float y = sideBar.getHeight() * 18.5f / 26;
		long now = SystemClock.uptimeMillis();
		sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("S", text(picker, R.id.dialog));
		advance(20);
		ListView list = (ListView) picker.findViewById(R.id.cityListView);
		// One header plus the S entry at item 22 (as in the subList check above) is where the list
		// jumps.
		assertEquals(1 + 22, list.getFirstVisiblePosition());

		type(picker, R.id.search_city_edit, "shen");
		assertEquals(Arrays.asList("深圳"), cities(picker));
		type(picker, R.id.search_city_edit, "sh");
		assertEquals(Arrays.asList("深圳", "上海"), cities(picker));
		// Clearing the field first makes each search start again from the full list.
		type(picker, R.id.search_city_edit, "");
		type(picker, R.id.search_city_edit, "bj");
		assertEquals(Arrays.asList("北京"), cities(picker));
		type(picker, R.id.search_city_edit, "");
		type(picker, R.id.search_city_edit, "海");
		assertEquals(Arrays.asList("上海"), cities(picker));
	}

	@Test
	public void theChosenCityReturnsToHomeWhichReloads() throws Exception {
		HomeActivity home = HomeShopsTest.home(app, 3);
		ViewPager strip = (ViewPager) home.findViewById(R.id.viewpager);
		waitFor(() -> strip.getAdapter() != null);

		ShadowActivity.IntentForResult opened = pick(home);
		Activity picker = start(CitySwitchActivity.class, opened.intent);
		waitFor(() -> cities(picker).size() == 5);
		GridView hot = (GridView) picker.findViewById(R.id.common_city_grid);
		// Position 1 of the hot-city grid is Beijing; choosing it sets the result right away.
		hot.performItemClick(null, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("北京", result.getStringExtra("SELECT_CITY_NAME"));

		// Hands the picker's result back to Home as Android would, which triggers Home's reload
		// for the new city.
		shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, result);
		waitFor(() -> "前门老烤鸭".equals(HomeShopsTest.shop(home, 0).laodianName));
		assertEquals("北京", text(home, R.id.current_city));
		assertEquals(1, strip.getCurrentItem());

		Activity again = start(CitySwitchActivity.class, pick(home).intent);
		waitFor(() -> cities(again).size() == 5);
		click(again, R.id.current_city_layout);
		// The current-city row returns the located city, not the city just chosen on Home.
		assertEquals("深圳", shadowOf(again).getResultIntent().getStringExtra("SELECT_CITY_NAME"));
	}

	@Test
	public void thePickerShowsItsStoredCitiesWhileCurrentOrWhenTheServerFails() throws Exception {
		HomeActivity home = HomeShopsTest.home(app, 3);
		Activity first = start(CitySwitchActivity.class, pick(home).intent);
		waitFor(() -> cities(first).size() == 5);
		// Renames a city on the backend while its list version stays the same.
		backend.cities.get(2).name = "沪";
		Activity current = start(CitySwitchActivity.class, pick(home).intent);
		waitFor(() -> cities(current).size() == 5);
		// Same version: the picker keeps showing its stored list, so the old name is still there.
		assertEquals("上海", cities(current).get(4));
		backend.cityVersion = "2";
		Activity changed = start(CitySwitchActivity.class, pick(home).intent);
		// A new list version makes the picker fetch and show the renamed city.
		waitFor(() -> cities(changed).size() == 5 && cities(changed).get(4).equals("沪"));

		backend.fail = true;
		Activity offline = start(CitySwitchActivity.class, pick(home).intent);
		waitFor(() -> cities(offline).size() == 5);
		// With the server failing, the stored list is shown, including the latest name.
		assertEquals("沪", cities(offline).get(4));

		// Emptying the stored list as well leaves nothing to show, so the picker reports that
		// loading failed.
		PreferenceUtil.putString(app, "CITY_TYPE_0", "");
		Activity none = start(CitySwitchActivity.class, pick(home).intent);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().equals(none.getString(R.string.city_switch_load_failure)));
	}
}
