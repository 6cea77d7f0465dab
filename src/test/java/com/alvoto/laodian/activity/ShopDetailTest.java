/*
 * Checks the shop detail screen and My collection against the test backend. detail opens Home
 * through HomeShopsTest, taps its first shop and starts the detail from the recorded intent,
 * keeping Home in a field so praise and favourite tests can see Home's copy of the shop follow the
 * change. Detail results are awaited with waitFor on shopBean and commentAdapter, and the image
 * and tip helpers read icons by resource id and the current prompt's text. The backend's fail flag
 * and calls without a login cover the refusal paths.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;

/** The shop detail screen (LaoDianActivity) and My collection. */
public class ShopDetailTest extends AppTest {

	/**
	 * Set by detail(); praise and favourite tests read Home's bean for the same shop through it.
	 */
	private HomeActivity home;

	/** The detail of Home's first shop, opened by tapping its row. */
	private LaoDianActivity detail() throws Exception {
		home = HomeShopsTest.home(app, 3);
		HomeShopsTest.row(home, 0).performClick();
		advance(10);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("S_ID", 0));
		LaoDianActivity detail = start(LaoDianActivity.class, intent);
		// Both the shop data and the comments are awaited, since later assertions read the header,
		// the icons and the comment list together.
		waitFor(() -> detail.shopBean != null && detail.commentAdapter != null);
		return detail;
	}

	private static int image(Activity activity, int id) {
		// Returns the resource id the ImageView's drawable was created from, so icons are compared
		// by resource.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String tip() {
		Dialog tip = ShadowDialog.getLatestDialog();
		// Returns null when no dialog was shown or the latest one is dismissed, so a test can tell
		// whether a prompt is up.
		return tip == null || !tip.isShowing() ? null : ((TextView) tip.findViewById(R.id.dialog_content)).getText().toString();
	}

	@Test
	public void showsTheShopWithPhotoFactsStateAndComments() throws Exception {
		login();
		LaoDianActivity detail = detail();
		assertEquals("南园老茶楼", text(detail, R.id.header_title_tv));
		assertEquals("50", text(detail, R.id.txt_laodian_detail_consume_price));
		assertEquals("1", text(detail, R.id.txtLaodian_praise_num));
		assertEquals(R.drawable.collection_no, image(detail, R.id.imgLaodian_enshrine_img));
		View header = detail.headerView;
		assertEquals("\t\t东门老街上的早茶楼，开了几十年。", ((TextView) header.findViewById(R.id.txtDescribe_laodianName)).getText().toString());
		assertEquals("\t\t虾饺、叉烧包", ((TextView) header.findViewById(R.id.txtFeature_laodianName)).getText().toString());
		assertEquals("网友评论(1)", ((TextView) header.findViewById(R.id.txt_network_comments)).getText().toString());
		assertEquals(View.GONE, header.findViewById(R.id.llyt_detail_nocomment_notify).getVisibility());
		ListView comments = (ListView) detail.findViewById(R.id.lv_laodian_detail_comment);
		// One header row plus one comment; getView(1) skips the header.
		assertEquals(1 + 1, comments.getAdapter().getCount());
		View row = comments.getAdapter().getView(1, null, comments);
		TextView comment = (TextView) row.findViewById(R.id.comment_content_tv);
		assertEquals(backend.remarks.get(0).text, comment.getText().toString());

		ViewPager photos = (ViewPager) detail.findViewById(R.id.vwp_laodian_pic);
		assertEquals(1, photos.getAdapter().getCount());
		// With a single photo, next then previous leaves the pager on item 0.
		click(detail, R.id.imgLaodian_viewpage_item_next_img);
		click(detail, R.id.imgLaodian_viewpage_item_previous_img);
		assertEquals(0, photos.getCurrentItem());
	}

	@Test
	public void praiseAndUnpraiseOnTheDetail() throws Exception {
		login();
		LaoDianActivity detail = detail();
		click(detail, R.id.llyt_home_adapter_item_laodian_praise_num);
		waitFor(() -> "2".equals(text(detail, R.id.txtLaodian_praise_num)));
		// backend.praises holds user:shop pairs; 1:1 is user 1 praising shop 1.
		assertTrue(backend.praises.contains("1:1"));
		ImageView icon = (ImageView) detail.findViewById(R.id.imgLaodian_praise_num_img);
		assertEquals(R.drawable.praise_yes, shadowOf(icon.getBackground()).getCreatedFromResId());
		// Home's row for the same shop picks up the new count of 2.
		waitFor(() -> HomeShopsTest.shop(home, 0).s_praise_count == 2);

		click(detail, R.id.llyt_home_adapter_item_laodian_praise_num);
		waitFor(() -> "1".equals(text(detail, R.id.txtLaodian_praise_num)));
		assertFalse(backend.praises.contains("1:1"));
	}

	@Test
	public void favouriteAndUnfavouriteOnTheDetail() throws Exception {
		login();
		LaoDianActivity detail = detail();
		click(detail, R.id.imgLaodian_enshrine_img);
		waitFor(() -> image(detail, R.id.imgLaodian_enshrine_img) == R.drawable.collection_yes);
		assertTrue(backend.favs.contains("1:1"));
		// Home's bean for shop 1 shows it as collected.
		waitFor(() -> HomeShopsTest.shop(home, 0).is_store_enshrine == 1);

		click(detail, R.id.imgLaodian_enshrine_img);
		waitFor(() -> image(detail, R.id.imgLaodian_enshrine_img) == R.drawable.collection_no);
		assertFalse(backend.favs.contains("1:1"));
	}

	@Test
	public void shareFromTheDetailHandsTheTextToTheChooser() throws Exception {
		LaoDianActivity detail = detail();
		click(detail, R.id.imgl_ld_detail_share);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("亲们，这家老店很赞！"));
	}

	@Test
	public void myCollectionOpensAShopAndUnfavouritesAfterConfirming() throws Exception {
		login();
		Activity collection = start(MyCollectionActivity.class);
		GridView grid = (GridView) collection.findViewById(R.id.laodianGridView);
		// The wait lasts until the single cell is laid out, since it is then read as a child of
		// the grid.
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
		View cell = grid.getChildAt(0);
		assertEquals("前门老烤鸭", ((TextView) cell.findViewById(R.id.laodianNameTextView)).getText().toString());

		grid.performItemClick(cell, 0, 0);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(LaoDianActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(4, open.getIntExtra("S_ID", 0));

		// The heart icon asks for confirmation before the shop is removed from the collection.
		cell.findViewById(R.id.enshrineIcon).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("亲,您确定要取消收藏该老店吗？", ((TextView) confirm.findViewById(R.id.contentText)).getText().toString());
		confirm.findViewById(R.id.comfirmButton).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 0);
		assertFalse(backend.favs.contains("1:4"));
	}

	@Test
	public void actionsWithoutLoginPromptLogin() throws Exception {
		LaoDianActivity detail = detail();
		click(detail, R.id.llyt_home_adapter_item_laodian_praise_num);
		assertEquals("请先登录", tip());
		// The first prompt is dismissed so that tip() reads the favourite prompt next.
		ShadowDialog.getLatestDialog().dismiss();
		click(detail, R.id.imgLaodian_enshrine_img);
		assertEquals("亲,请登录再收藏老店", tip());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Nothing is recorded under user 0, and the count stays at 1.
		assertFalse(backend.praises.contains("0:1"));
		assertEquals("1", text(detail, R.id.txtLaodian_praise_num));
	}

	@Test
	public void buttonsWithoutTheShopAndANewIntentForAnotherShop() throws Exception {
		login();
		backend.fail = true;
		// With the backend failing, shopBean never loads, and the four buttons below start
		// nothing.
		ActivityController<LaoDianActivity> screen = Robolectric.buildActivity(LaoDianActivity.class,
				new Intent(app, LaoDianActivity.class).putExtra("S_ID", 1)).setup();
		LaoDianActivity detail = screen.get();
		waitFor(() -> detail.getString(R.string.network_info_error).equals(ShadowToast.getTextOfLatestToast()));
		click(detail, R.id.imgLaodian_enshrine_img);
		click(detail, R.id.imgl_ld_detail_share);
		click(detail, R.id.imgLaodian_comment__img);
		click(detail, R.id.llyt_home_adapter_item_laodian_praise_num);
		assertNull(shadowOf(app).getNextStartedActivity());

		backend.fail = false;
		// A new intent with S_ID 2 makes the same screen load the other shop.
		screen.newIntent(new Intent(app, LaoDianActivity.class).putExtra("S_ID", 2));
		waitFor(() -> "沙头角鱼灯粿".equals(text(detail, R.id.header_title_tv)));
		assertEquals(Integer.valueOf(2), detail.shopBean.s_id);
	}

	@Test
	public void serverFailures() throws Exception {
		login();
		LaoDianActivity detail = detail();
		backend.fail = true;
		click(detail, R.id.imgLaodian_enshrine_img);
		waitFor(() -> detail.getString(R.string.network_info_error).equals(ShadowToast.getTextOfLatestToast()));
		// The failed favourite leaves the icon as not collected.
		assertEquals(R.drawable.collection_no, image(detail, R.id.imgLaodian_enshrine_img));

		Intent again = new Intent(app, LaoDianActivity.class).putExtra("S_ID", 2);
		// The reset makes the wait below depend on a new toast from the second screen, not the one
		// already shown.
		ShadowToast.reset();
		LaoDianActivity offline = start(LaoDianActivity.class, again);
		waitFor(() -> offline.getString(R.string.network_info_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, offline.shopBean);
	}
}
