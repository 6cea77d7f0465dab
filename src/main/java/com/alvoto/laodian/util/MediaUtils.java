/*
 * Helpers for picking a profile photo: they check that external storage is mounted and that a
 * camera exists, and they start the system crop activity. canUseCamera builds on isPickBlocked, so
 * a device with a camera but no mounted storage counts as unable. cropImage asks for a square 300
 * by 300 crop written to a fixed file under ImageUtil.getAppImageDir, not returned as data, and
 * starts it for a result with request code 2002.
 */
package com.alvoto.laodian.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 头像选取工具类：存储卡与相机检查、系统裁剪
 */
public final class MediaUtils {

	/** 裁剪结果的请求码，调用方在onActivityResult中读取裁剪后的文件 */
	private static final int REQUEST_CODE_CROP = 2002;

	/**
	 * 没有可写的存储卡时无法选取头像
	 */
	public static boolean isPickBlocked() {
		// Any state other than MEDIA_MOUNTED blocks the pick, including a read-only mount.
		return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 有存储卡且设备有相机时才能拍照
	 */
	public static boolean canUseCamera(Activity activity) {
		return !isPickBlocked()
				&& activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * 调用系统裁剪，1:1裁剪后写入 ImageUtil.getAppImageDir() + "user_photo_temp.jpg"
	 */
	public static void cropImage(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// return-data false keeps the bitmap out of the result Intent, so the cropped image exists
		// only in the EXTRA_OUTPUT file.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(ImageUtil.getAppImageDir() + "user_photo_temp.jpg")));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CODE_CROP);
	}
}
