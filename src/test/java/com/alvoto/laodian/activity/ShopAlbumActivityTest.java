/*
 * Covers a shop's photo album, uploading picked photos into it, and the picture picker that
 * supplies them. openAlbum reaches the album as a user does: it loads the shop detail, presses its
 * right header button, and builds the album from the recorded intent, since Robolectric records
 * started activities rather than launching them. Pictures puts image files on the device for the
 * picker, and backend.photos and backend.files show what an upload stored. Login, the backend's
 * fail flag and the picker's cap of six drive the other paths.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;

import backend.Backend.Photo;

/** A shop's photo album, the upload to it, and the picture picker both use. */
public class ShopAlbumActivityTest extends AppTest {

	/** The album as the shop detail screen opens it (its right title button). */
	private ActivityController<ShopAlbumActivity> openAlbum() throws Exception {
		// The wait on the title makes sure the shop has loaded before the album button is pressed;
		// the album's title then carries this shop's name.
		LaoDianActivity shop = start(LaoDianActivity.class,
				new Intent(app, LaoDianActivity.class).putExtra("current_cityName", "深圳").putExtra("S_ID", 1));
		waitFor(() -> "南园老茶楼".equals(text(shop, R.id.header_title_tv)));
		click(shop, R.id.header_right_btn);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ShopAlbumActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs the album through create, start and resume; returning the controller lets a
		// test deliver a new intent to the same album later.
		return Robolectric.buildActivity(ShopAlbumActivity.class, intent).setup();
	}

	@Test
	public void showsTheShopsPhotos() throws Exception {
		ShopAlbumActivity album = openAlbum().get();
		assertEquals("南园老茶楼的相册", text(album, R.id.header_title_tv));
		// The adapter appears once the photos arrive; shop 1 has one photo in the backend.
		waitFor(() -> album.adapter != null);
		assertEquals(1, album.adapter.getCount());
		assertEquals(View.GONE, album.findViewById(R.id.ll_shop_album_none).getVisibility());
	}

	@Test
	public void uploadsPickedPhotosToTheAlbum() throws Exception {
		login();
		String first = Pictures.add(app, "DCIM/Camera/", "a.jpg"), second = Pictures.add(app, "DCIM/Camera/", "b.jpg");
		ActivityController<ShopAlbumActivity> album = openAlbum();
		// With a user logged in, the album's right button leads to picking pictures rather than
		// the login toast.
		click(album.get(), R.id.header_right_btn);
		Pictures.pick(album.get(), first, second);
		ShopImageUploadActivity upload = (ShopImageUploadActivity) startNext();
		assertEquals("上传到南园老茶楼", text(upload, R.id.header_title_tv));
		assertEquals(3, ((GridView) upload.findViewById(R.id.shopPictureGridView)).getAdapter().getCount());
		click(upload, R.id.header_left_btn);
		waitFor(upload::isFinishing);

		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		int added = 0;
		// A photo counts only if it belongs to shop 1 and user 1 and its path holds non-empty
		// bytes in backend.files; both uploads must pass.
		for (Photo p : backend.photos) {
			added += p.shop == 1 && p.user == 1 && backend.files.get(p.path).length > 0 ? 1 : 0;
		}
		assertEquals(2, added);
		// The next start the upload makes is delivered to the existing album as a new intent,
		// which reloads it: 1 earlier photo plus 2 uploads gives 3.
		album.newIntent(shadowOf(app).getNextStartedActivity());
		waitFor(() -> album.get().adapter.getCount() == 3);
	}

	@Test
	public void picksPicturesFromTheDevicesAlbumsOrTheCamera() throws Exception {
		Pictures.add(app, "DCIM/Camera/", "c.jpg");
		Pictures.add(app, "Pictures/WeiXin/", "w1.jpg");
		Pictures.add(app, "Pictures/WeiXin/", "w2.jpg");
		Pictures.answerScans(app);
		SelectPictureActivity picker = start(SelectPictureActivity.class, new Intent(app, SelectPictureActivity.class)
				.putStringArrayListExtra("HAS_SELECT_PICTURE", new ArrayList<String>()));
		TextView done = (TextView) picker.findViewById(R.id.btn_select_picture_activity_done);
		// The label shows picks made out of the cap of six.
		assertEquals("完成0/6", done.getText().toString());

		click(picker, R.id.btn_select_picture_activity_folder);
		ListView albums = (ListView) picker.findViewById(R.id.lv_select_picture_activity_folders);
		assertEquals(3, albums.getAdapter().getCount());
		int folder = 1;
		// The folder order isn't fixed, so /WeiXin is looked up by name, starting from index 1.
		while (!picker.albums.get(folder).getName().equals("/WeiXin")) {
			folder++;
		}
		View weixin = albums.getAdapter().getView(folder, null, albums);
		assertEquals("/WeiXin", ((TextView) weixin.findViewById(R.id.view_select_picture_item_text_name)).getText().toString());
		assertEquals("2张", ((TextView) weixin.findViewById(R.id.view_select_picture_item_text_count)).getText().toString());
		albums.performItemClick(weixin, folder, 0);
		// advance(300) lets the folder switch posted by the tap run before the grid is read.
		advance(300);
		GridView grid = (GridView) picker.findViewById(R.id.gv_select_picture_activity_images);
		// Cell 0 is the camera cell, so two WeiXin pictures give three cells.
		assertEquals(3, grid.getAdapter().getCount());
		// Cell 2 is the second WeiXin picture; its select button adds it, giving 1/6.
		grid.getChildAt(2).findViewById(R.id.view_photo_add_item_button_select).performClick();
		assertEquals("完成1/6", done.getText().toString());

		// Tapping cell 0 starts the camera with an output file for the new photo.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The output name is IMG_ followed by eight digits, an underscore and six digits, in the
		// Pictures/Night folder.
		assertTrue(output.getPath().matches(".*/Pictures/Night/IMG_\\d{8}_\\d{6}\\.jpg"));
		// A successful capture finishes the picker at once; its result lists the WeiXin pick first
		// and the new photo second.
		shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		@SuppressWarnings("unchecked")
		ArrayList<String> chosen = (ArrayList<String>) shadowOf(picker).getResultIntent().getSerializableExtra("intent_selected_picture");
		assertEquals(2, chosen.size());
		assertTrue(chosen.get(0).contains("/Pictures/WeiXin/w"));
		assertEquals(new File(output.getPath()).getPath(), chosen.get(1));
	}

	/** The upload screen as the album opens it with one picked picture. */
	private ShopImageUploadActivity upload(String picture) {
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(picture);
		return start(ShopImageUploadActivity.class, new Intent(app, ShopImageUploadActivity.class).putExtra("S_ID", 1)
				.putExtra("S_NAME", "南园老茶楼").putStringArrayListExtra("HAS_SELECT_PICTURE", picked));
	}

	@Test
	public void asksToLogInAndCapsThePicksAtSix() throws Exception {
		ShopAlbumActivity album = openAlbum().get();
		click(album, R.id.header_right_btn);
		// Without a login the album only toasts and starts nothing.
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		String first = Pictures.add(app, "DCIM/Camera/", "0.jpg");
		// The upload screen, opened directly, answers a send without a login with a dialog rather
		// than a toast.
		click(upload(first), R.id.header_left_btn);
		assertEquals("请先登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());

		for (int i = 1; i < 7; i++) {
			// Together with 0.jpg this makes seven camera pictures, in cells 1 to 7 after the
			// camera cell.
			Pictures.add(app, "DCIM/Camera/", i + ".jpg");
		}
		ArrayList<String> placeholder = new ArrayList<String>();
		// A CAMERA_PLACE entry in the incoming list is not counted as a pick: the label still
		// reads 0/6.
		placeholder.add("CAMERA_PLACE");
		SelectPictureActivity picker = start(SelectPictureActivity.class, new Intent(app, SelectPictureActivity.class)
				.putStringArrayListExtra("HAS_SELECT_PICTURE", placeholder));
		TextView done = (TextView) picker.findViewById(R.id.btn_select_picture_activity_done);
		assertEquals("完成0/6", done.getText().toString());
		GridView grid = (GridView) picker.findViewById(R.id.gv_select_picture_activity_images);
		for (int cell = 1; cell <= 7; cell++) {
			// Selecting all seven cells stops at six; the seventh is refused with the cap toast.
			grid.getChildAt(cell).findViewById(R.id.view_photo_add_item_button_select).performClick();
		}
		assertEquals("完成6/6", done.getText().toString());
		assertEquals("最多选择6张", ShadowToast.getTextOfLatestToast());
		assertEquals(6, picker.selectedPictures.size());
		// The toast is reset so the next assertion sees a new toast from the camera tap, not the
		// one left over.
		ShadowToast.reset();
		// With six picked, the camera cell is refused as well and nothing is started.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("最多选择6张", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void reportsAFailedLoadOrUpload() throws Exception {
		login();
		String picture = Pictures.add(app, "DCIM/Camera/", "a.jpg");
		backend.fail = true;
		// The album is started directly with the shop extras; with fail set, its load ends in the
		// connection toast.
		start(ShopAlbumActivity.class, new Intent(app, ShopAlbumActivity.class).putExtra("S_ID", 1).putExtra("S_NAME", "南园老茶楼"));
		waitFor(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

		ShopImageUploadActivity upload = upload(picture);
		click(upload, R.id.header_left_btn);
		waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// A failed upload leaves the screen open with its progress dialog dismissed, and
		// backend.photos still holds its single photo.
		assertTrue(!upload.isFinishing() && !upload.progressDialog.isShowing());
		assertEquals(1, backend.photos.size());
	}
}
