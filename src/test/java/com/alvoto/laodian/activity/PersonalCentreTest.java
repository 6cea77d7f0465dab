/*
 * Drives the personal centre's screens against the test backend from AppTest: favourites, medals,
 * points with a silent session renewal, another user's profile with its tabs, feedback, and the
 * about page. Small helpers build adapter rows, find pager pages by fragment tag, seed draw
 * records and sample a drawable's pixels. Each test logs in or not, seeds data, starts a screen
 * and waits for its answers before asserting.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;

import backend.Backend;

/** Jobs 8, 45-48, 50 and 51: the side menu's screens of the personal centre. */
public class PersonalCentreTest extends AppTest {

	/**
	 * Builds a fresh view for the row through the adapter instead of reading the list's children,
	 * so rows that are not laid out can still be checked.
	 */
	private static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String rowText(AdapterView<?> list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** The page the profile's pager shows at this tab. */
	private static View tab(Activity profile, int position) {
		// The tag follows the format the support library's FragmentPagerAdapter gives its pages,
		// so a page is found only once the pager has created it; tests wait for the pages'
		// adapters before relying on them.
		FragmentManager fragments = ((FragmentActivity) profile).getSupportFragmentManager();
		return fragments.findFragmentByTag("android:switcher:" + R.id.person_layout_container + ":" + position).getView();
	}

	private void draw(int user, String code) {
		// Seeds a draw record so medal screens have an award to list; the date is fixed and only
		// the user and the code vary between tests.
		Backend.Draw draw = new Backend.Draw();
		draw.user = user;
		draw.code = code;
		draw.date = "2024-05-02";
		backend.draws.add(draw);
	}

	/** The colour near the top middle of a drawable's picture: Home's collected star (app_67) is orange there. */
	private int topColour(int drawable) throws Exception {
		// The sample point is half the width across and an eighth of the height down; for a 64 by
		// 64 picture that is (32, 8). getRGB returns the packed ARGB value there.
		BufferedImage image = ImageIO.read(app.getResources().openRawResource(drawable));
		return image.getRGB(image.getWidth() / 2, image.getHeight() / 8);
	}

	@Test
	public void myCollectionListsTheFavouritesAndOpensOne() throws Exception {
		login();
		Activity collection = start(MyCollectionActivity.class);
		AdapterView<?> grid = (AdapterView<?>) collection.findViewById(R.id.laodianGridView);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("前门老烤鸭", rowText(grid, 0, R.id.laodianNameTextView));
		// The star is matched by the colour at its top rather than by resource id, so any drawable
		// that matches app_67 at that point passes.
		Drawable star = ((ImageView) row(grid, 0).findViewById(R.id.enshrineIcon)).getDrawable();
		assertEquals(topColour(R.drawable.app_67), topColour(shadowOf(star).getCreatedFromResId()));
		grid.performItemClick(row(grid, 0), 0, 0);
		// peek leaves the intent queued, so startNext can still launch the shop screen from it.
		Intent open = shadowOf(app).peekNextStartedActivity();
		assertEquals(4, open.getIntExtra("S_ID", 0));
		Activity shop = startNext();
		assertEquals(LaoDianActivity.class, shop.getClass());
	}

	@Test
	public void myMedalsListFlagRanksAndAwardsAndShareOne() throws Exception {
		// User 2 gets one draw, so once logged in as that user the grid holds the shop's medal row
		// followed by one award row.
		draw(2, "0001");
		login("13900000000", PASSWORD);
		Activity medals = start(MySouvenierActivity.class);
		AdapterView<?> grid = (AdapterView<?>) medals.findViewById(R.id.souvenirGridView);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("南园老茶楼", rowText(grid, 0, R.id.shopName));
		assertEquals("获得金牌", rowText(grid, 1, R.id.shopName));
		// The award row's button shares; the chooser wraps the actual send intent as EXTRA_INTENT,
		// and its text must start with the app's message string.
		row(grid, 1).findViewById(R.id.actionButton).performClick();
		advance(100);
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(medals.getString(R.string.message)));
	}

	@Test
	public void myPointsAndTheRules() throws Exception {
		login();
		Activity points = start(IntegralActivity.class);
		waitFor(() -> text(points, R.id.info).length() > 0);
		assertEquals("10", text(points, R.id.info));
		assertTrue(text(points, R.id.rules).contains("插旗 +20"));
	}

	@Test
	public void anExpiredSessionIsRenewedSilentlyAndTheRequestRepeated() throws Exception {
		login();
		// Clearing the sessions leaves the app holding a session the backend no longer knows. The
		// points must still load, and exactly one new session must exist afterwards, showing the
		// app logged in again and repeated the request.
		backend.sessions.clear();
		Activity points = start(IntegralActivity.class);
		waitFor(() -> text(points, R.id.info).length() > 0);
		assertEquals("10", text(points, R.id.info));
		assertEquals(1, backend.sessions.size());
	}

	@Test
	public void anExpiredSessionIsNotAskedForAgainWhenTheSilentLoginFails() throws Exception {
		login();
		backend.sessions.clear();
		// With the stored password changed, the silent login cannot succeed. Three screens are
		// started so several requests meet the dead session, and afterwards no session exists and
		// the points stay empty.
		backend.user(PHONE).pwd = "0";
		Activity points = start(IntegralActivity.class);
		start(MyCollectionActivity.class);
		start(CommentRecommendActivity.class);
		answerAll();
		assertEquals("", text(points, R.id.info));
		assertTrue(backend.sessions.isEmpty());
	}

	@Test
	public void myMedalsAfterAnEmptyAnswerOrOneWithoutItsList() throws Exception {
		draw(1, "0001");
		login();
		// The first screen only has to survive an empty body; the second gets a body with rp_code
		// but no list, and must still show the seeded draw's award as its single row.
		backend.bodies.put("account/mySouvenir", "");
		start(MySouvenierActivity.class);
		answerAll();
		backend.bodies.put("account/mySouvenir", "{\"rp_code\":\"S_001\"}");
		Activity medals = start(MySouvenierActivity.class);
		AdapterView<?> grid = (AdapterView<?>) medals.findViewById(R.id.souvenirGridView);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("获得金牌", rowText(grid, 0, R.id.shopName));
	}

	@Test
	public void anotherUsersProfileWithItsTabs() throws Exception {
		draw(2, "0002");
		login();
		// The profile's user is chosen through the static userId, set before the screen is built;
		// the intent carries no extra.
		PersonInfoActivity.userId = 2;
		ActivityController<PersonInfoActivity> screen = Robolectric.buildActivity(PersonInfoActivity.class,
				new Intent(app, PersonInfoActivity.class)).setup();
		Activity profile = screen.get();
		waitFor(() -> "街坊阿梅".equals(text(profile, R.id.nickname_person_info)));
		assertEquals("35", text(profile, R.id.age_person_info));
		assertEquals("爱喝早茶", text(profile, R.id.signature_person_info));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.level_person_info).getVisibility());
		assertEquals(R.drawable.women, shadowOf(((ImageView) profile.findViewById(R.id.gender_person_info)).getDrawable()).getCreatedFromResId());
		// Opening the profile records the viewer: the count line shows 1 and user 2's first
		// visitor is user 1, the logged-in user.
		assertEquals("最近访客（1）", text(profile, R.id.visitors_person_info));
		assertEquals(1, backend.user(2).visitors.get(0).intValue());
		ViewPager pager = (ViewPager) profile.findViewById(R.id.person_layout_container);
		// The picture tab moves the pager to page 2. Pages 1 and 2 both use souvenir_gridview,
		// which is why each grid is looked up inside its own page's view.
		click(profile, R.id.picture_tab);
		assertEquals(2, pager.getCurrentItem());
		AdapterView<?> comments = (AdapterView<?>) tab(profile, 0).findViewById(R.id.laodian_comment_list);
		AdapterView<?> flags = (AdapterView<?>) tab(profile, 1).findViewById(R.id.souvenir_gridview);
		AdapterView<?> photos = (AdapterView<?>) tab(profile, 2).findViewById(R.id.souvenir_gridview);
		waitFor(() -> comments.getAdapter() != null && flags.getAdapter() != null && photos.getAdapter() != null);
		assertEquals(1, comments.getAdapter().getCount());
		assertEquals(1, flags.getAdapter().getCount());
		assertEquals(2, photos.getAdapter().getCount());
		assertEquals("2", text(profile, R.id.picture_count_person_info));

		// Turned, the screen gets its tabs back as the system rebuilt them, still this user's.
		Activity turned = screen.recreate().get();
		// After recreate, the pages are the fragments the system restored under the same tags, so
		// they are looked up again instead of reusing the old views.
		AdapterView<?> comments2 = (AdapterView<?>) tab(turned, 0).findViewById(R.id.laodian_comment_list);
		AdapterView<?> flags2 = (AdapterView<?>) tab(turned, 1).findViewById(R.id.souvenir_gridview);
		AdapterView<?> photos2 = (AdapterView<?>) tab(turned, 2).findViewById(R.id.souvenir_gridview);
		waitFor(() -> comments2.getAdapter() != null && flags2.getAdapter() != null && photos2.getAdapter() != null);
		// After answerAll the counts must still be 1, 1 and 2, so the restored tabs kept user 2's
		// data.
		answerAll();
		assertEquals(1, comments2.getAdapter().getCount());
		assertEquals(1, flags2.getAdapter().getCount());
		assertEquals(2, photos2.getAdapter().getCount());
	}

	@Test
	public void feedbackIsSentWhenLoggedIn() throws Exception {
		login();
		Activity suggest = start(SuggestActivity.class);
		type(suggest, R.id.contentEditText, "老店的地图搜索很好用，希望多加几个城市");
		click(suggest, R.id.sendLinearLayout);
		// The suggestion must be stored with the login phone and the typed text; the dialog's
		// confirm then opens Home.
		waitFor(() -> !backend.suggestions.isEmpty());
		assertEquals(PHONE, backend.suggestions.get(0).phone);
		assertEquals("老店的地图搜索很好用，希望多加几个城市", backend.suggestions.get(0).content);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmTextView).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackTooShortOrNotLoggedInIsNotSent() throws Exception {
		Activity suggest = start(SuggestActivity.class);
		// The padded text is refused with a tip whose message contains 10, and nothing is started.
		type(suggest, R.id.contentEditText, "  太少了 ");
		click(suggest, R.id.sendLinearLayout);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) tip.findViewById(R.id.message)).getText().toString().contains("10"));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		// Long enough but logged out, the tap opens the login screen instead of sending, and even
		// after a second of advanced time no suggestion has reached the backend.
		type(suggest, R.id.contentEditText, "老店的地图搜索很好用");
		click(suggest, R.id.sendLinearLayout);
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		advance(1000);
		assertTrue(backend.suggestions.isEmpty());
	}

	@Test
	public void aboutUs() {
		Activity about = start(AboutWeActivity.class);
		// The title must come from the about_we string, and the body must contain the product
		// text.
		assertEquals(about.getString(R.string.about_we), text(about, R.id.header_title_tv));
		assertTrue(text(about, R.id.fragment_tab4_aboutus_content).contains("本产品"));
	}
}
