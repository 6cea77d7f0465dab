/*
 * Image file helpers for the app's photos. They read the EXIF rotation and rotate a bitmap, save
 * and locate a raw user photo in an app image directory on external storage, and delete files or
 * directory trees. Two resize routines take an image path, decode it at a reduced sample size and
 * write a JPEG with the same file name into a laodian_pic folder on external storage. Both first
 * decode with inJustDecodeBounds to read only the size, then decode for real, and overwrite any
 * earlier output of the same name.
 */
package com.alvoto.laodian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtil {

	/**
	 * Maps the EXIF orientation tag to clockwise degrees; a missing tag, a mirrored orientation or
	 * an unreadable file all give 0.
	 */
	public static int getExifRotation(String imageFilePath) {
	    int rotateAngle = 0;
	    try {
	        ExifInterface exif = new ExifInterface(imageFilePath);
	        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	        switch (orientation) {
	            case ExifInterface.ORIENTATION_NORMAL: // 1
	                rotateAngle = 0;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_270: // 8
	                rotateAngle = 270;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_180: // 3
	                rotateAngle = 180;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_90: // 6
	                rotateAngle = 90;
	                break;
	            default:
	                rotateAngle = 0;
	                break;
	        }
	    } catch (IOException ie) {
	        ie.printStackTrace();
	    }
	    return rotateAngle;
	}

	public static Bitmap rotateBitmap(int rotatedeg, Bitmap bitmap) {
	    Matrix matrix = new Matrix();
	    // The rotated bitmap is a new object, with width and height swapped for 90 and 270
	    // degrees, and filtering on for smoother edges.
	    matrix.postRotate(rotatedeg);
	    System.out.println("angle2=" + rotatedeg);
	    int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	public static String getAppImageDir() {
		String path = null;
		// Returns null when the external storage state is MEDIA_REMOVED; otherwise the directory
		// is created if needed and its path, ending in a slash, is returned.
		if (!Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState())) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Android/data/com.example.uploadpic/";
			StorageUtil.makeDirs(path);
		}
		return path;
	}

	public static void saveRawPhoto(Bitmap bitmap) {
		File file = new File(getAppImageDir() + "user_photo_raw.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG quality is fixed at 85; any failure is printed and the method returns without
			// saving.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static boolean deleteRecursive(File fileOrDirectory) {
		boolean isSuccess = false;
		// Children are deleted first, depth first; the first child that fails stops the walk,
		// false is returned and the remaining entries stay in place.
		if (fileOrDirectory.isDirectory()) {
			String[] children = fileOrDirectory.list();
			if(null != children){	
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteRecursive(new File(fileOrDirectory,
							children[i]));
					if (!success) {
						return isSuccess;
					}
				}
			}
		}
		// Each entry needs both read and write permission; otherwise it is kept and false is
		// returned.
		if (fileOrDirectory.canRead() && fileOrDirectory.canWrite()) {
			isSuccess = fileOrDirectory.delete();
		} else {
			Log.w("FileUtil","has no permission to can or write while delete the file");
		}
		return isSuccess;
	}
	
	public static File getRawPhotoFile() {
		return new File(getAppImageDir() + "user_photo_raw.jpg");
	}
	
	public static boolean deleteFile(String path) {
		File file;
		// Null or empty paths and paths that do not exist return false without touching anything.
		if (!TextUtils.isEmpty(path)) {
			file = new File(path);
			if (!file.exists()) {
				Log.w("FileUtil", "the file is not exist while delete the file");
				return false;
			} else {
				return deleteRecursive(file);
			}
		}
		return false;
	
	}
	
	public static void compressImage(String imgPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		options.inJustDecodeBounds = false;
		int w = options.outWidth;
		int h = options.outHeight;
		// The sample size averages the two ratios to 900 by 492: a 3600 x 1968 image gives (4 + 4)
		// / 2 = 4, so about 900 x 492 is decoded; small images give 0 or 1, and both decode at
		// full size.
		options.inSampleSize = (w / 900 + h / 492) / 2;
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
		
		// This is the height that gives a 900:492 aspect at the decoded width; if the bitmap is
		// already flatter than that, its full height is kept and nothing is cropped.
		int height = bitmap.getWidth() * 492 / 900;
		
		if (bitmap.getHeight() < height) {
			height = bitmap.getHeight();
		}
		
		// The crop offset centres the strip vertically: a 900 x 900 bitmap gives height 492 and nY
		// = 204, so rows 204 to 695 are kept.
		int nY = (bitmap.getHeight() - height) / 2;
		Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, nY,
				bitmap.getWidth(), bitmap.getHeight() - nY * 2);
		
		int width = croppedBitmap.getWidth();
		int croppedHeight = croppedBitmap.getHeight();
		// 设置想要的大小
		int newWidth = 900;
		int newHeight = 492;

		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / croppedHeight;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		// Separate x and y scales force the cropped strip to 900 x 492 even when its aspect
		// differs, so images flatter than 900:492 are stretched.
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap scaledBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, width, croppedHeight, matrix,
				true);
		// Resizing again pins the output to exactly 900 x 492 pixels, whatever rounding the matrix
		// scale produced.
		scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap,
				newWidth, newHeight, true);
		File file = new File(Environment.getExternalStorageDirectory(),
				"/laodian_pic");
		if (!file.exists() && !file.isDirectory()) {
			file.mkdir();
		}
		File outFile = null;
		// The output keeps the source file name, so processing the same path again replaces the
		// earlier result.
		String name = imgPath.substring(imgPath.lastIndexOf("/") + 1);
		outFile = new File(file + "/" + name);
		//删除老记录
		if (outFile.exists()) {
			outFile.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outFile);
			// Quality is 100; if the file cannot be opened, the error is only printed and no
			// output is written.
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (out != null) {
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}
	
	public static void scaleImage(String imgPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		options.inJustDecodeBounds = false;
		//获取此图片的宽和高
		float width = options.outWidth;
		float height = options.outHeight;
		//默认缩放为1
		float ratio = 1;
		// Landscape images are limited to 1440 px wide and portrait images to 1080 px tall, while
		// square and smaller images keep ratio 1. A 4000 x 3000 image gives a ratio of about 2.78,
		// is sampled by 2 on decode, and is then resized to about 1440 x 1080.
		if (width > height) {
			//缩放比,屏幕刚好显示宽，计算出缩放
			if (width > 1440) {
				ratio = width / 1440;
			}
		} else if (width < height) {
			if (height > 1080) {
				ratio = height / 1080;
			}
		}
		// 缩放比无效时不缩放
		if (ratio <= 0) {
			ratio = 1;
		}
		//宽和高不变，将内存中的宽设定缩放宽
		options.inSampleSize = (int) ratio;
		Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
		
		// The target size is the original dimensions divided by ratio, not the sampled bitmap's
		// size, so the result does not depend on how much decoding shrank it.
		bitmap = Bitmap.createScaledBitmap(bitmap, (int)(width / ratio),
				(int)(height / ratio), true);
		
		File file = new File(Environment.getExternalStorageDirectory(),
				"/laodian_pic");
		if (!file.exists() && !file.isDirectory()) {
			file.mkdir();
		}
		String name = imgPath.substring(imgPath.lastIndexOf("/") + 1);
		File outFile = new File(file + "/" + name);
		//删除老记录
		if (outFile.exists()) {
			outFile.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (out != null) {
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
