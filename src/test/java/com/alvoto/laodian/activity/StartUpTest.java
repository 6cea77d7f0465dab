/*
 * Checks the launch path: a guide on first launch, the splash screen after that, and the splash
 * logging in and opening Home for the located city. launch resolves the app's launcher intent and
 * starts NavigationActivity with it. The guide's SPLASH flag decides whether a later launch skips
 * the guide, and the splash reads the location, stored credentials and timed steps set up by the
 * test.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.AllLaoDianBean;
import com.alvoto.laodian.util.Md5Util;
import com.alvoto.laodian.util.PreferenceUtil;

public class StartUpTest extends AppTest {

	private Activity launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(NavigationActivity.class, intent);
	}

	@Test
	public void guideShowsOnceThenGoesStraightToSplash() throws Exception {
		Activity guide = launch();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_navigation);
		assertEquals(2, pages.getAdapter().getCount());
		// Page 1 is its picture alone.
		assertEquals(1, ((ViewGroup) guide.findViewById(R.id.iv_nav_1).getParent()).getChildCount());
		pages.setCurrentItem(1);
		click(guide, R.id.iv_open);
		// Leaving the guide from its last page sets SPLASH, so the second launch finishes at once
		// and goes to WelcomeActivity.
		assertTrue(PreferenceUtil.readBoolean(app, "SPLASH"));
		assertTrue(guide.isFinishing());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		Activity again = launch();
		assertTrue(again.isFinishing());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashLocatesLogsInAndOpensHomeWithTheCitysShops() throws Exception {
		// A faked location in 深圳市 and stored credentials, the password kept as its MD5, let the
		// splash log in without any input.
		locate(22.5486, 114.1200, "深圳市", "深圳市罗湖区东门中路12号");
		PreferenceUtil.putString(app, "userPhone", PHONE);
		PreferenceUtil.putString(app, "passWord", Md5Util.md5(PASSWORD));

		Activity splash = start(WelcomeActivity.class);
		waitFor(() -> PreferenceUtil.readBoolean(app, "isLogin"));
		assertFalse(backend.sessions.isEmpty());
		// advance(5000) lets the splash's timed step run so it finishes and starts Home.
		advance(5000);
		assertTrue(splash.isFinishing());
		assertEquals("深圳市", PreferenceUtil.getString2(app, "current_cityName"));

		Activity home = startNext();
		assertEquals(HomeActivity.class, home.getClass());
		assertEquals("深圳市", home.getIntent().getStringExtra("current_cityName"));
		ListView shops = (ListView) home.findViewById(R.id.laodian_list_view);
		// One header row plus the city's three shops; item 1 is the first shop.
		waitFor(() -> shops.getAdapter().getCount() == 1 + 3);
		assertEquals("南园老茶楼", ((AllLaoDianBean.LaodianBean) shops.getAdapter().getItem(1)).laodianName);
	}
}
