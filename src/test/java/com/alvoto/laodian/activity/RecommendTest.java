/*
 * Exercises the recommendation screens against the test backend: browsing the list, praising from
 * a row and from the detail dialog, the detail's photo carousel and sharing, publishing and
 * editing with photos, and deleting and sharing one's own. Helpers read rows, dialog text and the
 * share chooser, and make real JPEG files in a temporary folder. Here the picture picker is
 * answered directly with a result, so no picker screen is built. Submits are limited by the wall
 * clock, so repeated ones either sleep past a second or use a fresh screen.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;

import backend.Backend;

public class RecommendTest extends AppTest {

	/**
	 * Holds the photo files; JUnit deletes the folder after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The recommendation list as Home's button opens it, once it has loaded. */
	private RecommendActivity open() throws Exception {
		RecommendActivity screen = start(RecommendActivity.class);
		// Waits for a non-empty adapter, so the backend must hold at least one recommendation
		// visible to the current login.
		waitFor(() -> list(screen, R.id.lv_recommend).getAdapter().getCount() > 0);
		return screen;
	}

	private static AdapterView<?> list(Activity screen, int id) {
		return (AdapterView<?>) screen.findViewById(id);
	}

	private static View row(Activity screen, int list, int position) {
		AdapterView<?> view = list(screen, list);
		return view.getAdapter().getView(position, null, view);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String tip() {
		// Tips and the detail appear in dialogs, so their text is read from the latest dialog's
		// decor view rather than from the activity.
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content);
	}

	/** The text the screen handed to Android's share chooser. */
	private String shared() {
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent as EXTRA_INTENT, whose EXTRA_TEXT is what would
		// be shared.
		return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** A real image file, as the picture picker hands it over. */
	private String photo(String name) throws Exception {
		File file = tmp.newFile(name);
		// A 180 by 100 RGB picture written as JPEG, so the app's decoding and resizing run on real
		// data.
		ImageIO.write(new BufferedImage(180, 100, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file.getAbsolutePath();
	}

	/** Taps the photo grid's add cell and answers the picker as Android would, adding these photos. */
	private void pick(Activity screen, int grid, String... paths) throws Exception {
		AdapterView<?> cells = list(screen, grid);
		// The add cell is the grid's last position: with one photo and the add cell the count is
		// 2, so it sits at 1.
		int add = cells.getAdapter().getCount() - 1;
		cells.getAdapter().getView(add, null, cells).findViewById(R.id.contanerLayout).performClick();
		idle();
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(SelectPictureActivity.class.getName(), request.getComponent().getClassName());
		// The picker hands back what was chosen before (less the add cell) and the new ones.
		ArrayList<String> picked = new ArrayList<String>(request.getStringArrayListExtra("HAS_SELECT_PICTURE"));
		// CAMERA_PLACE marks the add cell in the list the screen sent, so it is dropped; the new
		// paths then follow the earlier ones.
		picked.remove("CAMERA_PLACE");
		for (String p : paths) {
			picked.add(p);
		}
		// The result goes straight to the screen with RESULT_OK under intent_selected_picture, the
		// extra the screen reads the chosen paths from.
		shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture", picked));
	}

	private static void idle() {
		advance(0);
	}

	/** My recommendations: the second tab of the comments/recommendations screen, as the side menu opens it. */
	private CommentRecommendActivity mine() throws Exception {
		login();
		CommentRecommendActivity screen = start(CommentRecommendActivity.class);
		// My recommendations are the second tab, so it is tapped and the looper is run before the
		// list can load.
		click(screen, R.id.recommend_tab);
		idle();
		waitFor(() -> list(screen, R.id.listview).getAdapter().getCount() > 0);
		return screen;
	}

	@Test
	public void browsesRecommendationsAndOpensOne() throws Exception {
		RecommendActivity screen = open();
		assertEquals(1, list(screen, R.id.lv_recommend).getAdapter().getCount());
		View row = row(screen, R.id.lv_recommend, 0);
		assertEquals("护国寺小吃店", text(row, R.id.shop_name_text));
		assertEquals("街坊阿梅", text(row, R.id.nickname_text));
		assertEquals("2024-04-20 14:00推荐", text(row, R.id.date_text));
		assertEquals(View.GONE, screen.findViewById(R.id.ll_empty).getVisibility());

		// An item click must open the detail with the recommendation's id under RECOMMEND_SR_ID.
		list(screen, R.id.lv_recommend).performItemClick(row, 0, 0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(RecommendDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("RECOMMEND_SR_ID", 0));
	}

	@Test
	public void praisesAndUnpraisesFromRowAndDetail() throws Exception {
		login();
		RecommendActivity screen = open();
		// Logged in, the list holds two rows, so row 1 exists. The row is rebuilt from the adapter
		// for each check, so the check sees the current count.
		row(screen, R.id.lv_recommend, 1).findViewById(R.id.praise_layout).performClick();
		waitFor(() -> backend.recPraises.contains("1:1"));
		waitFor(() -> "1".equals(text(row(screen, R.id.lv_recommend, 1), R.id.praise_count_text)));
		row(screen, R.id.lv_recommend, 1).findViewById(R.id.praise_layout).performClick();
		waitFor(() -> "0".equals(text(row(screen, R.id.lv_recommend, 1), R.id.praise_count_text)));
		assertFalse(backend.recPraises.contains("1:1"));

		// The detail shows in a dialog over its activity; praising there toggles the same backend
		// entry the row did.
		start(RecommendDetailActivity.class, new Intent(app, RecommendDetailActivity.class).putExtra("RECOMMEND_SR_ID", 1));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		detail.findViewById(R.id.ll_prise).performClick();
		waitFor(() -> "1".equals(text(detail, R.id.tv_praist_count)));
		assertTrue(backend.recPraises.contains("1:1"));
		detail.findViewById(R.id.ll_prise).performClick();
		waitFor(() -> "0".equals(text(detail, R.id.tv_praist_count)));
		assertFalse(backend.recPraises.contains("1:1"));
	}

	@Test
	public void detailScrollsPhotosShowsRecommenderAndShares() throws Exception {
		// A second attachment gives the carousel two pages.
		Backend.Att second = new Backend.Att();
		second.id = 99;
		second.path = "/upload/referrer/2.png";
		backend.rec(1).atts.add(second);
		RecommendDetailActivity screen = start(RecommendDetailActivity.class,
				new Intent(app, RecommendDetailActivity.class).putExtra("RECOMMEND_SR_ID", 1));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View detail = dialog.getWindow().getDecorView();
		assertEquals("护国寺小吃店", text(detail, R.id.tv_shop_name));
		assertEquals("街坊阿梅", text(detail, R.id.tv_person_name));
		assertEquals("2024-04-20 14:00推荐", text(detail, R.id.tv_recommend_date));

		ViewPager photos = (ViewPager) detail.findViewById(R.id.vp2_imgs);
		assertEquals(2, photos.getAdapter().getCount());
		// Each 3000 ms of advanced time moves the pager one page, and from the last of the two
		// pages it wraps back to 0.
		advance(3000);
		assertEquals(1, photos.getCurrentItem());
		advance(3000);
		assertEquals(0, photos.getCurrentItem());

		detail.findViewById(R.id.iv_share_2).performClick();
		assertTrue(shared().contains("推荐你身边的老店"));

		// Cancelling the detail dialog must also finish the activity that hosts it.
		dialog.cancel();
		idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void publishesARecommendationWithPhotos() throws Exception {
		login();
		// Built through a controller so the same list can later be handed the returning intent.
		ActivityController<RecommendActivity> home = Robolectric.buildActivity(RecommendActivity.class).setup();
		RecommendActivity list = home.get();
		// Logged in, the list starts with 2 rows; after publishing it must reach 3.
		waitFor(() -> list(list, R.id.lv_recommend).getAdapter().getCount() == 2);
		// header_left_btn on the list opens the publish screen, and on the publish screen the same
		// id submits.
		click(list, R.id.header_left_btn);
		PubicShopActivity screen = (PubicShopActivity) startNext();
		type(screen, R.id.name_pubic_shop, "东门老凉茶");
		type(screen, R.id.detail_pubic_shop, "东门巷子里的老凉茶铺，二十四味一直是老配方。");
		pick(screen, R.id.picture_grid_shop_pubic, photo("a.jpg"), photo("b.jpg"));
		// Once photos are picked, the hint beside the grid is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.picture_hint_pubic_shop).getVisibility());
		// An error page for an answer leaves the screen as it was.
		backend.bodies.put("getData/addShopReferrer", "<html><body>502 Bad Gateway</body></html>");
		click(screen, R.id.header_left_btn);
		// After answerAll the screen must still be open, so a retry is possible.
		answerAll();
		assertFalse(screen.isFinishing());
		backend.bodies.clear();
		Thread.sleep(1001); // the button takes one tap a second, by the wall clock
		click(screen, R.id.header_left_btn);
		waitFor(() -> screen.isFinishing());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());

		// The new recommendation is the backend's last; it must belong to user 1 and carry both
		// photos.
		Backend.Rec added = backend.recs.get(backend.recs.size() - 1);
		assertEquals("东门老凉茶", added.name);
		assertEquals("东门巷子里的老凉茶铺，二十四味一直是老配方。", added.abs);
		assertEquals(1, added.user);
		assertEquals(2, added.atts.size());
		// The first upload is decoded from the bytes the backend stored. It arrives at 900 by 492,
		// not at the 180 by 100 it was made with.
		BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(backend.files.get(added.atts.get(0).path)));
		assertEquals(900, uploaded.getWidth());
		assertEquals(492, uploaded.getHeight());

		// Back on the list (singleTask), which reloads with the new one on top.
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(RecommendActivity.class.getName(), back.getComponent().getClassName());
		// newIntent hands the existing list the intent, which must reload it with the new row
		// first.
		home.newIntent(back);
		waitFor(() -> list(list, R.id.lv_recommend).getAdapter().getCount() == 3);
		assertEquals("东门老凉茶", text(row(list, R.id.lv_recommend, 0), R.id.shop_name_text));
	}

	/** Submits a new recommendation without photos (each on a fresh screen: the button takes one tap a second). */
	private void submit(String detail) {
		PubicShopActivity screen = start(PubicShopActivity.class);
		type(screen, R.id.name_pubic_shop, "东门老凉茶");
		type(screen, R.id.detail_pubic_shop, detail);
		click(screen, R.id.header_left_btn);
	}

	@Test
	public void actionsNeedLoginAndPublishNeedsLongDetailAndAPhoto() throws Exception {
		RecommendActivity list = open();
		row(list, R.id.lv_recommend, 0).findViewById(R.id.praise_layout).performClick();
		assertEquals("亲，请登录后再点赞", tip());
		click(list, R.id.header_left_btn);
		assertEquals("请先登录", tip());
		// Neither the praise tap nor the publish tap may start a screen while logged out.
		assertNull(shadowOf(app).getNextStartedActivity());

		login();
		// A detail under 20 characters is refused before the photo check. A long detail without a
		// photo is refused for the photo. Neither reaches the backend, which keeps 2
		// recommendations and 0 praises.
		submit("老配方凉茶");
		assertEquals("老店详情不能少于20个字符", ShadowToast.getTextOfLatestToast());
		submit("东门巷子里的老凉茶铺，二十四味一直是老配方。");
		assertEquals("请先选择上传图片", ShadowToast.getTextOfLatestToast());
		assertEquals(2, backend.recs.size());
		assertEquals(0, backend.recPraises.size());
	}

	@Test
	public void listsMyRecommendationsWithTheirStatus() throws Exception {
		CommentRecommendActivity screen = mine();
		assertEquals(1, list(screen, R.id.listview).getAdapter().getCount());
		View row = row(screen, R.id.listview, 0);
		assertEquals("沙头角鱼灯粿", text(row, R.id.laodian_name));
		// The status line reports the recommendation as still under review.
		assertEquals("状态：正在审核", text(row, R.id.laodian_status));
	}

	@Test
	public void editsMyRecommendationNameDetailAndPhotos() throws Exception {
		CommentRecommendActivity mine = mine();
		row(mine, R.id.listview, 0).findViewById(R.id.modify_btn).performClick();
		ModifyShopActivity screen = (ModifyShopActivity) startNext();
		// The form is checked only after the detail's name has been filled in.
		waitFor(() -> "沙头角鱼灯粿".equals(text(screen, R.id.edit_shop_name)));
		// Submit sits at the title bar's right edge, clear of the back button.
		View submit = screen.findViewById(R.id.header_left_btn);
		assertEquals(((View) submit.getParent()).getWidth(), submit.getRight());
		AdapterView<?> grid = list(screen, R.id.grid_picture);
		// One server photo plus the add cell gives 2.
		assertEquals(2, grid.getAdapter().getCount());
		// The photo already on the server shows.
		ImageView kept = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.photoImageView);
		waitFor(() -> kept.getDrawable() != null);

		// Picking one photo raises the grid to 3; deleting cell 0, the server photo, brings it
		// back to 2.
		pick(screen, R.id.grid_picture, photo("c.jpg"));
		assertEquals(3, grid.getAdapter().getCount());
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.deleteButton).performClick();
		idle();
		assertEquals(2, grid.getAdapter().getCount());
		type(screen, R.id.edit_shop_name, "沙头角鱼灯粿老铺");
		type(screen, R.id.edit_shop_abstract, "中英街里的客家小吃，鱼灯粿现做现卖，周末要排队。");
		// A failed upload leaves the grid as it was, so the next tap sends the same.
		backend.fail = true;
		click(screen, R.id.header_left_btn);
		answerAll();
		// The grid still counts 2, so the next tap sends the same photos.
		assertEquals(2, grid.getAdapter().getCount());
		backend.fail = false;
		Thread.sleep(1001); // the button takes one tap a second, by the wall clock
		click(screen, R.id.header_left_btn);
		waitFor(() -> screen.isFinishing());
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

		// After the edit the single remaining attachment must not be id 2.
		Backend.Rec rec = backend.rec(2);
		assertEquals("沙头角鱼灯粿老铺", rec.name);
		assertEquals("中英街里的客家小吃，鱼灯粿现做现卖，周末要排队。", rec.abs);
		assertEquals(1, rec.atts.size());
		assertFalse(rec.atts.get(0).id == 2);
	}

	@Test
	public void aChosenPhotoIsRemovedWhenTheDetailFailedToLoad() throws Exception {
		login();
		// With the backend failing, the detail never loads and the grid holds only the add cell; a
		// picked photo makes it 2 and deleting that photo makes it 1 again.
		backend.fail = true;
		ModifyShopActivity screen = start(ModifyShopActivity.class, new Intent(app, ModifyShopActivity.class).putExtra("MODIFY_ID", 2));
		answerAll();
		backend.fail = false;
		AdapterView<?> grid = list(screen, R.id.grid_picture);
		pick(screen, R.id.grid_picture, photo("c.jpg"));
		assertEquals(2, grid.getAdapter().getCount());
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.deleteButton).performClick();
		idle();
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void deletesTwoOfMyRecommendationsBeforeTheFirstAnswer() throws Exception {
		// A second recommendation of user 1 gives two rows to delete, and with the 2 already
		// seeded the backend holds 3.
		Backend.Rec second = new Backend.Rec();
		second.id = 3;
		second.user = 1;
		second.name = "东门老凉茶";
		second.date = "2024-05-01 09:00";
		backend.recs.add(second);
		CommentRecommendActivity screen = mine();
		assertEquals(2, list(screen, R.id.listview).getAdapter().getCount());
		// Both deletes are confirmed before answerAll, so the second is asked for while the first
		// is still pending. Afterwards the list must be empty and the backend must hold 1.
		for (int position = 0; position < 2; position++) {
			row(screen, R.id.listview, position).findViewById(R.id.delete_btn).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
		}
		answerAll();
		assertEquals(0, list(screen, R.id.listview).getAdapter().getCount());
		assertTrue(backend.recs.size() == 1);
	}

	@Test
	public void deletesMyRecommendationAfterConfirm() throws Exception {
		CommentRecommendActivity screen = mine();
		row(screen, R.id.listview, 0).findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
		waitFor(() -> list(screen, R.id.listview).getAdapter().getCount() == 0);
		// A single confirmed delete must show the success toast and remove recommendation 2.
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertNull(backend.rec(2));
	}

	@Test
	public void sharesMyRecommendation() throws Exception {
		CommentRecommendActivity screen = mine();
		row(screen, R.id.listview, 0).findViewById(R.id.share_btn).performClick();
		// Sharing from my list must use its own opening text, unlike the detail's share.
		assertTrue(shared().startsWith("我在这里推荐了老店"));
	}
}
