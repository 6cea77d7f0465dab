/*
 * Tests the user centre screen. Each row starts its own screen, and the login row hides once
 * logged in. The update check shows a badge when the server has a higher version code and refuses
 * the download for its signature. Clearing the cache empties the image memory cache. The avatar
 * flow runs pick, then crop, then upload, all through Robolectric's activity-result shadows.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.util.ImageUtil;
import com.alvoto.laodian.util.PreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyCenterActivityTest extends AppTest {

	/**
	 * Clicks the view, then returns the class name of the activity that the click started.
	 */
	private String next(Activity activity, int id) {
		click(activity, id);
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rowsOpenTheirScreensAndTheLoggedInPageShowsTheName() throws Exception {
		MyCenterActivity center = start(MyCenterActivity.class);
		assertEquals(View.VISIBLE, center.findViewById(R.id.gotoLogin).getVisibility());
		assertEquals(LoginActivity.class.getName(), next(center, R.id.gotoLogin));
		assertEquals(UserInfoSettingAcitivity.class.getName(), next(center, R.id.setting));
		assertEquals(MyCollectionActivity.class.getName(), next(center, R.id.my_collection_layout));
		assertEquals(MyCommentActivity.class.getName(), next(center, R.id.my_comment_layout));
		assertEquals(AboutWeActivity.class.getName(), next(center, R.id.instructions_layout));
		assertEquals(SuggestActivity.class.getName(), next(center, R.id.suggest_layout));

		login();
		center = start(MyCenterActivity.class);
		assertEquals(View.GONE, center.findViewById(R.id.gotoLogin).getVisibility());
		assertEquals(backend.user(PHONE).nickname, text(center, R.id.myInfo_info_text));
	}

	@Test
	public void updateIsFoundDownloadedAndRefusedForItsSignature() throws Exception {
		// A server version code of 150 counts as newer and shows the badge, while 141 later gets
		// the up-to-date toast.
		backend.version.code = 150;
		MyCenterActivity center = start(MyCenterActivity.class);
		waitFor(() -> center.findViewById(R.id.update_badge).getVisibility() == View.VISIBLE);
		click(center, R.id.update_layout);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("laodian.apk", ((TextView) update.findViewById(R.id.titleTextView)).getText().toString());
		update.findViewById(R.id.positiveButton).performClick();
		waitFor(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
		// The download fails its signature check, so no install intent is started.
		assertNull(shadowOf(app).getNextStartedActivity());

		backend.version.code = 141;
		ShadowToast.reset();
		click(center, R.id.update_layout);
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void clearingTheCacheEmptiesTheImageMemoryCache() {
		MyCenterActivity center = start(MyCenterActivity.class);
		// The key follows the image loader's url_WxH form, and the clear must remove it.
		ImageLoader.getInstance().getMemoryCache().put("http://x/a.png_1x1", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		click(center, R.id.clear_cache_layout);
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
		assertEquals("成功清理缓存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPickedAndCroppedPhotoBecomesTheAvatar() throws Exception {
		// External storage is marked mounted so the app has a place to write the cropped photo.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login();
		MyCenterActivity center = start(MyCenterActivity.class);
		click(center, R.id.myInfo_avatar);
		PopupWindow popup = center.photoPopup;
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.picture).performClick();
		assertFalse(popup.isShowing());
		Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		Uri picked = Uri.parse("content://media/external/images/media/7");
		// Feeding the picked image back makes the app start the system cropper on that same URI.
		shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());

		// the cropper writes its result where the app asked for it
		File cropped = new File(ImageUtil.getAppImageDir() + "user_photo_temp.jpg");
		FileOutputStream out = new FileOutputStream(cropped);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		String before = backend.user(PHONE).icon;
		// A cancelled crop uploads nothing, so the server icon is unchanged.
		shadowOf(center).receiveResult(crop, Activity.RESULT_CANCELED, null);
		answerAll();
		assertEquals(before, backend.user(PHONE).icon);
		// A successful crop uploads the file, stores the server path in preferences and deletes
		// the temporary file.
		shadowOf(center).receiveResult(crop, Activity.RESULT_OK, null);
		waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		String icon = backend.user(PHONE).icon;
		assertTrue(icon.startsWith("/upload/icon/"));
		assertEquals(icon, PreferenceUtil.getString2(app, "u_icon_path"));
		assertFalse(cropped.exists());
	}
}
