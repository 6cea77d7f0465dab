/*
 * Gives picture tests a device gallery and drives the picture picker. add writes real JPEG files
 * through the media store so that the picker's album can list them. answerScans must be registered
 * before a screen asks the media store to scan a camera file. pick plays the user's part in
 * SelectPictureActivity and passes the picker's result back to the screen that started it.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.widget.GridView;

import com.alvoto.laodian.R;

/** The device's pictures for the tests, and the picker answering the screen that opened it. */
final class Pictures {

	/** Saves a picture as a camera app does: a MediaStore row, then the image written to it; returns its path. */
	static String add(Context context, String dir, String name) throws Exception {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Media.DISPLAY_NAME, name);
		values.put(Media.RELATIVE_PATH, dir);
		// Inserting the row makes the store assign the file's location, which is read back from
		// its DATA column; the file exists only once the bitmap is written there.
		Cursor c = resolver.query(resolver.insert(Media.EXTERNAL_CONTENT_URI, values), new String[] { Media.DATA }, null, null, null);
		c.moveToFirst();
		File file = new File(c.getString(0));
		c.close();
		// The relative directory may not exist yet, so it is created before the stream is opened.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		// A blank 1600 by 900 bitmap compressed as JPEG at quality 90 gives the file real image
		// content for decoders.
		Bitmap.createBitmap(1600, 900, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}

	/**
	 * Lets the device's media store answer the scan Android makes of a camera intent's file:// output for apps
	 * targeting SDK 29 or lower (this one targets 22): Robolectric's fake store leaves it unanswered. The scan keeps
	 * the file's uri; everything else goes to the fake store.
	 */
	static void answerScans(Context context) {
		// The store is fetched before the new provider is registered under the same authority, so
		// the delegating methods reach it rather than themselves.
		final ContentProvider store = ShadowContentResolver.getProvider(Media.EXTERNAL_CONTENT_URI);
		ContentProvider media = new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return store.query(u, p, s, a, o); }
			public String getType(Uri u) { return store.getType(u); }
			public Uri insert(Uri u, ContentValues v) { return store.insert(u, v); }
			public int delete(Uri u, String s, String[] a) { return store.delete(u, s, a); }
			public int update(Uri u, ContentValues v, String s, String[] a) { return store.update(u, v, s, a); }
			// call ignores the method name and extras: the path argument alone becomes the file
			// uri in the answer.
			public Bundle call(String method, String path, Bundle extras) {
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				return out;
			}
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		// attachInfo gives the provider its context and authority before it is registered to
		// answer every MediaStore request.
		media.attachInfo(context, info);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
	}

	/** Opens the picker the activity started, ticks these pictures in its "all pictures" grid and taps done. */
	static SelectPictureActivity pick(Activity caller, String... paths) {
		// Idling the main looper first lets the caller's pending startActivityForResult run, so
		// the request can be read.
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(SelectPictureActivity.class.getName(), request.intent.getComponent().getClassName());
		// The picker is built from the request's own intent, so it sees whatever extras the caller
		// sent.
		SelectPictureActivity picker = buildActivity(SelectPictureActivity.class, request.intent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.gv_select_picture_activity_images);
		for (String path : paths) {
			// Grid cells run one ahead of album images, so the image at index 2 sits in cell 3.
			// The child index then subtracts the first visible position, because getChildAt counts
			// only the cells laid out.
			int cell = 1;
			while (!picker.currentAlbum.images.get(cell - 1).path.equals(path)) {
				cell++;
			}
			grid.getChildAt(cell - grid.getFirstVisiblePosition()).findViewById(R.id.view_photo_add_item_button_select).performClick();
		}
		picker.findViewById(R.id.btn_select_picture_activity_done).performClick();
		// Only a finished picker has a result to hand back; otherwise the caller gets nothing, and
		// the returned picker can be inspected.
		if (picker.isFinishing()) {
			shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		}
		return picker;
	}
}
