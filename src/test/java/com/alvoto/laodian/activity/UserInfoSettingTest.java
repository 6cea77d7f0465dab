/*
 * Edits the profile fields and the avatar on the settings screen and checks that they reach the
 * backend user and the preferences. settings() logs in, builds the screen and waits until the
 * profile's answer is in, so a late answer can't overwrite the edits that follow. Avatar tests
 * register MediaStoreProvider, mark external storage and the camera as present, and play the
 * picker, camera and crop results back through Robolectric.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.util.ImageUtil;
import com.alvoto.laodian.util.PreferenceUtil;

import backend.Backend;

/** Jobs 43 and 44: the profile fields and the avatar, edited on the settings screen. */
public class UserInfoSettingTest extends AppTest {

	/**
	 * Kept so a test can pause, stop and destroy the screen and then check what was saved.
	 */
	private ActivityController<UserInfoSettingAcitivity> screen;

	/** The device's media store, which Android asks to scan the camera's output file before the camera starts. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * An empty Bundle lets the media store call succeed; the other methods answer with no
		 * rows, no type and zero changes.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			return new Bundle();
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private UserInfoSettingAcitivity settings() throws Exception {
		login();
		screen = Robolectric.buildActivity(UserInfoSettingAcitivity.class).setup();
		UserInfoSettingAcitivity settings = screen.get();
		// The profile's answer (it also sets iconPath) is in, so it can't overwrite a later edit.
		waitFor(() -> settings.iconPath != null && "老店迷".equals(settings.nicknameText.getText().toString()));
		return settings;
	}

	/** Types into the edit dialog a row opens; the dialog saves when it is cancelled. */
	private static void edit(Activity activity, int row, String value) {
		// Clicking a row opens its edit dialog, which becomes the latest dialog.
		click(activity, row);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.common_et_input)).setText(value);
		dialog.cancel();
	}

	@Test
	public void profileFieldsAreSavedOnTheServer() throws Exception {
		UserInfoSettingAcitivity settings = settings();
		Backend.User user = backend.user(PHONE);
		edit(settings, R.id.aboutus_nickNameRy, "老街坊");
		edit(settings, R.id.aboutus_ageRy, "40");
		edit(settings, R.id.aboutus_hometownRy, "广州");
		edit(settings, R.id.usertab_signatureRy, "只吃老店");
		edit(settings, R.id.aboutus_emailRy, "jiefang@example.com");
		// Child 1 of the sex view picks 女.
		settings.sexView.getChildAt(1).performClick();
		// All six fields are awaited on the backend user, so every save has arrived before the
		// screen is checked.
		waitFor(() -> "女".equals(user.sex) && "jiefang@example.com".equals(user.mail) && "老街坊".equals(user.nickname)
				&& user.age == 40 && "广州".equals(user.hometown) && "只吃老店".equals(user.signature));
		assertEquals("老街坊", text(settings, R.id.aboutus_nickNameTv));
		// Preferences are read after the screen is destroyed: the new name and age have been
		// stored locally by then.
		screen.pause().stop().destroy();
		assertEquals("老街坊", PreferenceUtil.getString2(app, "userName"));
		assertEquals("40", PreferenceUtil.getString2(app, "userAge"));
	}

	@Test
	public void avatarFromTheCameraOrTheGalleryIsCroppedAndUploaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// External storage, the camera feature and the media store provider are set up before the
		// screen opens, ahead of the picker and camera steps.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// The same image bytes stand for the camera's photo and the cropped result.
		byte[] image = Files.readAllBytes(new File("stubs/server/backend/images/photo.png").toPath());
		UserInfoSettingAcitivity settings = settings();

		click(settings, R.id.header_install_ryl);
		settings.photoPopup.getContentView().findViewById(R.id.picture).performClick();
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
		// The picked content URI is handed on to the crop as its data.
		assertEquals(picked, crop.getData());
		// A cancelled crop uploads nothing, even with an earlier crop's file still there.
		Files.write(new File(ImageUtil.getAppImageDir() + "user_photo_temp.jpg").toPath(), image);
		shadowOf(settings).receiveResult(crop, Activity.RESULT_CANCELED, null);
		answerAll();
		// The icon remains the initial /upload/icon/1.png.
		assertEquals("/upload/icon/1.png", backend.user(PHONE).icon);

		click(settings, R.id.header_install_ryl);
		settings.photoPopup.getContentView().findViewById(R.id.photograph).performClick();
		Intent camera = shadowOf(settings).getNextStartedActivityForResult().intent;
		// The camera's output file is written before its result arrives, since the crop is then
		// started on that file.
		Files.write(ImageUtil.getRawPhotoFile().toPath(), image);
		shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
		crop = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(ImageUtil.getRawPhotoFile()), crop.getData());

		// The crop's output file is written before RESULT_OK so that the upload has bytes to send.
		Files.write(new File(ImageUtil.getAppImageDir() + "user_photo_temp.jpg").toPath(), image);
		shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, null);
		Backend.User user = backend.user(PHONE);
		// The new icon path starts like the old one but differs from it, and the screen's iconPath
		// ends with it once the upload answer is in.
		waitFor(() -> user.icon.startsWith("/upload/icon/1") && !user.icon.equals("/upload/icon/1.png")
				&& settings.iconPath != null && settings.iconPath.endsWith(user.icon));
		// The stored file matches the image bytes exactly.
		assertArrayEquals(image, backend.files.get(user.icon));
		assertEquals(user.icon, PreferenceUtil.getString2(app, "u_icon_path"));
	}
}
