/*
 * Robolectric tests of Home's shop list for 深圳. The home helper drives the full activity lifecycle
 * and waits for both list loads. list, shop and row then read the list, offsetting each position
 * by one for its header row. The tests cover double-back exit, the offline cache, city swiping,
 * scroll-to-top, and the praise, favourite and share buttons on a row, checking results against
 * the backend and drawable resource ids.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.AllLaoDianBean.LaodianBean;
import com.alvoto.laodian.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import backend.Backend;

public class HomeShopsTest extends AppTest {

	/**
	 * Home as the splash opens it, located in 深圳, once both loads of its list are in: the one of onCreate and the
	 * one that follows the city strip's answer.
	 */
	static HomeActivity home(Context app, int shops) throws Exception {
		// The city is stored both in preferences and in the intent, so both sources of the current
		// city agree.
		PreferenceUtil.putString(app, "current_cityName", "深圳市");
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
				new Intent(app, HomeActivity.class).putExtra("current_cityName", "深圳市")).create();
		// A one-element array gives the anonymous observer a counter it can change.
		int[] loads = { 0 };
		// The observer is registered after create but before start, so it counts both the onCreate
		// load and the reload after the city strip answers.
		controller.get().laodianAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				loads[0]++;
			}
		});
		HomeActivity home = controller.start().postCreate(null).resume().visible().topActivityResumed(true).get();
		// The extra 1 in the count is the header row ahead of the shops: three shops give an
		// adapter count of 4.
		waitFor(() -> loads[0] == 2 && list(home).getAdapter().getCount() == 1 + shops);
		return home;
	}

	private HomeActivity home(int shops) throws Exception {
		return home(app, shops);
	}

	static ListView list(Activity home) {
		return (ListView) home.findViewById(R.id.laodian_list_view);
	}

	static LaodianBean shop(Activity home, int position) {
		return (LaodianBean) list(home).getAdapter().getItem(1 + position);
	}

	/** The row of the shop at this position as the list shows it. */
	static View row(Activity home, int position) {
		ListView list = list(home);
		advance(20);
		// The short advance lets the list lay out after scrolling. The child index then removes
		// both the header offset and the first visible position.
		return list.getChildAt(1 + position - list.getFirstVisiblePosition());
	}

	private static String rowText(Activity home, int position, int id) {
		return ((TextView) row(home, position).findViewById(id)).getText().toString();
	}

	private static int image(View view) {
		// Returns the resource id the drawable was inflated from, so tests can compare it against
		// R.drawable values.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void doubleBackWithinTwoSecondsExitsAndLogsOut() throws Exception {
		login();
		HomeActivity home = home(3);
		// The first press only warns. After more than two seconds the next press counts as a first
		// press again, and only a third press within the window exits and clears isLogin.
		back(home);
		assertEquals(home.getString(R.string.quit_current_pop), ShadowToast.getTextOfLatestToast());
		Thread.sleep(2100); // Home times the presses by the wall clock, not the looper's
		back(home);
		assertFalse(home.isFinishing());
		assertTrue(PreferenceUtil.readBoolean(app, "isLogin"));
		back(home);
		assertTrue(home.isFinishing());
		assertFalse(PreferenceUtil.readBoolean(app, "isLogin"));
	}

	@Test
	public void listsTheCitysShopsAndTheCachedOnesWhenTheServerFails() throws Exception {
		HomeActivity home = home(3);
		assertEquals("深圳", text(home, R.id.current_city));
		assertEquals("南园老茶楼", rowText(home, 0, R.id.laodian_name));
		assertEquals("百年老店", rowText(home, 0, R.id.laodian_type));
		assertEquals(home.getString(R.string.price_label) + "50", rowText(home, 0, R.id.price_text));
		assertEquals("沙头角鱼灯粿", shop(home, 1).laodianName);

		// The server now returns a changed name but then fails. The second Home still shows the
		// old name, so it must come from the cache written by the first load.
		backend.shops.get(0).name = "南园茶楼";
		backend.fail = true;
		HomeActivity offline = home(3);
		assertEquals("南园老茶楼", rowText(offline, 0, R.id.laodian_name));
	}

	@Test
	public void swipingTheCityStripLoadsThatCitysShops() throws Exception {
		// The icon folder as the server root's own calls expect it, without a leading slash.
		backend.iconPath = "upload/city/";
		HomeActivity home = home(3);
		ViewPager strip = (ViewPager) home.findViewById(R.id.viewpager);
		waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 3);
		assertEquals(0, strip.getCurrentItem());
		// Moving the strip to item 1 switches to 北京 and reloads the list with its three shops.
		strip.setCurrentItem(1);
		waitFor(() -> "前门老烤鸭".equals(shop(home, 0).laodianName));
		assertEquals("北京", text(home, R.id.current_city));
		assertEquals(1 + 3, list(home).getAdapter().getCount());
		// The city now in the middle gets its highlighted icon.
		ImageView icon = (ImageView) home.cityViews.get(1).findViewById(R.id.city_icon_img_e2);
		// Memory cache keys add a size suffix to the URL, so the key is matched by prefix and the
		// view's bitmap is compared to the cached one by identity.
		waitFor(() -> {
			for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
				if (key.startsWith("http://server.example:8888/os-manager/upload/city/bj_s.png")) {
					return ((BitmapDrawable) icon.getDrawable()).getBitmap() == ImageLoader.getInstance().getMemoryCache().get(key);
				}
			}
			return false;
		});
	}

	@Test
	public void scrollToTopShowsAfterTenRows() throws Exception {
		// Twelve extra shops on top of the three seeded ones give the 15 the home helper waits
		// for.
		for (int i = 0; i < 12; i++) {
			Backend.Shop s = new Backend.Shop();
			s.id = 100 + i;
			s.name = "老店" + i;
			s.city = "深圳";
			s.pic = "/upload/shop/1.png";
			backend.shops.add(s);
		}
		HomeActivity home = home(15);
		View top = home.findViewById(R.id.scroll_top_btn);
		row(home, 0);
		assertEquals(View.INVISIBLE, top.getVisibility());
		// The button shows with the list scrolled to position 10 and hides again at 9, so the
		// threshold is ten rows past the header.
		list(home).setSelection(10);
		row(home, 9);
		assertEquals(View.VISIBLE, top.getVisibility());
		top.performClick();
		waitFor(() -> row(home, 0) != null || list(home).getFirstVisiblePosition() < 10);
		list(home).setSelection(9);
		row(home, 8);
		assertEquals(View.INVISIBLE, top.getVisibility());
	}

	@Test
	public void praiseAndUnpraiseFromARow() throws Exception {
		login();
		HomeActivity home = home(3);
		row(home, 0).findViewById(R.id.praise).performClick();
		// The count goes from 1 to 2 once the server accepts the praise; the backend records it as
		// 1:1.
		waitFor(() -> "2".equals(rowText(home, 0, R.id.praise_count)));
		assertTrue(backend.praises.contains("1:1"));
		assertEquals(R.drawable.app_47, shadowOf(row(home, 0).findViewById(R.id.praise_logo).getBackground()).getCreatedFromResId());

		row(home, 0).findViewById(R.id.praise).performClick();
		waitFor(() -> "1".equals(rowText(home, 0, R.id.praise_count)));
		assertFalse(backend.praises.contains("1:1"));
	}

	@Test
	public void favouriteAndUnfavouriteFromARow() throws Exception {
		login();
		HomeActivity home = home(3);
		ImageView favourite = (ImageView) row(home, 1).findViewById(R.id.favorite);
		favourite.performClick();
		waitFor(() -> backend.favs.contains("1:2"));
		// app_67 is the favourited image and app_66 the plain one.
		waitFor(() -> image(favourite) == R.drawable.app_67);

		favourite.performClick();
		waitFor(() -> !backend.favs.contains("1:2"));
		waitFor(() -> image(favourite) == R.drawable.app_66);
	}

	@Test
	public void shareFromARowHandsTheTextToTheChooser() throws Exception {
		HomeActivity home = home(3);
		row(home, 0).findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("亲们，这家老店很赞！"));
	}

	@Test
	public void favouriteWithoutLoginPromptsLogin() throws Exception {
		HomeActivity home = home(3);
		row(home, 0).findViewById(R.id.favorite).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("亲，请登录后再收藏老店...", ((TextView) tip.findViewById(R.id.dialog_content)).getText().toString());
		tip.findViewById(R.id.dialog_btn_ok).performClick();
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("LOGIN_FINISH", false));
		// The backend still holds only the two favourites it started with, so nothing was posted.
		assertEquals(2, backend.favs.size());
	}
}
