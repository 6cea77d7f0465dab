/*
 * Tests the city screen: a pager with one pull-to-refresh grid of shops per city. It checks
 * per-city loading and caching in preferences, pulling down to refresh and pulling up to load
 * more, opening a shop, and recovering from a failed first load. Shop counts come from the
 * backend's seed data, three per city.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.constant.Constant;
import com.alvoto.laodian.util.PreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import backend.Backend;

public class CityActivityTest extends AppTest {

	/** The page of this city among the pager's built pages. */
	private static View page(ViewPager pager, String city) {
		// Only pages the pager has built are its children, so a city whose page is not built gives
		// null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (city.equals(((TextView) page.findViewById(R.id.city_tv)).getText().toString())) {
				return page;
			}
		}
		return null;
	}

	/** Drags the finger over the pull-to-refresh grid by dy pixels. */
	private static void drag(View view, float dy) {
		// Sends a down, two moves and an up at x 50, starting from the vertical middle. A positive
		// dy pulls down (refresh); a negative dy pulls up (load more). For dy 400 the finger goes
		// to y + 200, then y + 400.
		long now = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	@Test
	public void showsEachCitysShopsPagesRefreshesAndOpensAShop() throws Exception {
		Intent intent = new Intent(app, CityActivity.class).putExtra(Constant.CITY_NAME, "北京").putExtra(Constant.SELETE_CITY_POSITON, 1)
				.putExtra(Constant.CITY_RESULT, "{\"cityBeanList\":[{\"cityName\":\"深圳\"},{\"cityName\":\"北京\"}]}");
		CityActivity city = start(CityActivity.class, intent);
		ViewPager pager = (ViewPager) city.findViewById(R.id.myViewPager);
		assertEquals(2, pager.getAdapter().getCount());
		// The selected-position extra decides the opening page: 1 here, Beijing.
		assertEquals(1, pager.getCurrentItem());
		View beijing = page(pager, "北京");
		GridView grid = ((PullToRefreshGridView) beijing.findViewById(R.id.city_lv)).getRefreshableView();
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		// Each page's answer is kept under its own city.
		answerAll();
		assertTrue(PreferenceUtil.getString2(app, "北京").contains("前门老烤鸭"));
		assertTrue(PreferenceUtil.getString2(app, "深圳").contains("南园老茶楼"));

		Backend.Shop added = new Backend.Shop();
		added.id = 7;
		added.name = "老北京豆汁";
		added.city = "北京";
		backend.shops.add(added);
		View pull = beijing.findViewById(R.id.city_lv);
		drag(pull, 400);
		// Pulling down reloads from the backend, which now has a fourth shop.
		waitFor(() -> grid.getAdapter().getCount() == 4);
		advance(100);
		grid.scrollListBy(grid.getHeight()); // to the grid's end, where a pull up starts
		advance(100);
		drag(pull, -400);
		// Pulling up at the end asks for more; with none left the grid keeps its four shops.
		waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, grid.getAdapter().getCount());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent shop = shadowOf(app).getNextStartedActivity();
		assertEquals(LaoDianActivity.class.getName(), shop.getComponent().getClassName());
		// The first cell is a seeded shop with id 4, not the shop just added with id 7.
		assertEquals(4, shop.getIntExtra("S_ID", 0));
		assertEquals("北京", shop.getStringExtra("cityName"));

		pager.setCurrentItem(0);
		GridView shenzhen = ((PullToRefreshGridView) page(pager, "深圳").findViewById(R.id.city_lv)).getRefreshableView();
		waitFor(() -> shenzhen.getAdapter() != null && shenzhen.getAdapter().getCount() == 3);
	}

	@Test
	public void afterAFailedFirstLoadAPullUpOrDownFillsThePage() throws Exception {
		// The first load fails, leaving the grid without data, so the pull-up and pull-down below
		// are the only way to fill it.
		backend.fail = true;
		Intent intent = new Intent(app, CityActivity.class).putExtra(Constant.CITY_NAME, "北京")
				.putExtra(Constant.CITY_RESULT, "{\"cityBeanList\":[{\"cityName\":\"北京\"}]}");
		CityActivity city = start(CityActivity.class, intent);
		View pull = city.findViewById(R.id.city_lv);
		GridView grid = ((PullToRefreshGridView) pull).getRefreshableView();
		answerAll();
		backend.fail = false;
		// Overrides the backend's answer to the area query with one shop, so the pull-up result
		// can be told apart from the seed.
		backend.bodies.put("getData/queryArea", "{\"laodianBeanList\":[{\"s_id\":5,\"laodianName\":\"护国寺小吃店\"}]}");
		drag(pull, -400);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		backend.bodies.clear();
		advance(100);
		drag(pull, 400);
		// Once the override is cleared, a pull-down replaces the single shop with the three seeded
		// shops.
		waitFor(() -> grid.getAdapter().getCount() == 3);
	}
}
