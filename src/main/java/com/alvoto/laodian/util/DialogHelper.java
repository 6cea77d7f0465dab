/*
 * Builds the app's custom dialogs on the R.style.AlertDialog theme, plus an update flow that
 * downloads a new APK. Three static methods need only a context: a plain tip, a login prompt that
 * opens LoginActivity, and the update download. The instance methods read the public
 * confirmListener and cancelListener fields only when the user acts, so a caller sets those on the
 * DialogHelper before the user responds. Each tip dialog is shown first, and then its centre
 * layout gets a width derived from the screen width.
 */
package com.alvoto.laodian.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoto.laodian.R;
import com.alvoto.laodian.activity.LoginActivity;
import com.alvoto.laodian.view.DownloadDialog;

import java.io.File;
import java.util.Arrays;

public final class DialogHelper {
	
	/**
	 * Run by showImageDialog, showConfirmDialog and showCancelDialog on confirmation; a null value
	 * is skipped.
	 */
	public ConfirmCallback confirmListener;
	/**
	 * Run only by showImageDialog when its dialog is cancelled; a null value is skipped.
	 */
	public CancelCallback cancelListener;

	/**
	 * 静默提示框
	 * @param context
	 * @param msg
	 */
	public static void showMessageDialog(final Context context,
			String msg) {
		final Dialog dialog = new Dialog(context, R.style.AlertDialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_normal_tip, null);
		TextView msgtv = (TextView) view.findViewById(R.id.dialog_content);
		msgtv.setText(msg);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dialog_center);
		LinearLayout.LayoutParams para;
		// Tapping outside, pressing back or pressing OK all just close this dialog, and no
		// callback is involved.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();
		TextView okButton = (TextView) view
				.findViewById(R.id.dialog_btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		/* 拉伸尺寸 */
		int dialogWidth = ScreenUtil.getScreenWidth(context) * 5 / 6;
		// The width is 5/6 of the screen width, e.g. 900 px on a 1080 px wide screen; multiplying
		// before dividing keeps the integer result from losing the fraction.
		para = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(para);
	}
	
	/**
	 * 显示更新提示框
	 * @param context
	 */
	public static void showUpdateDialog(final Context context) {
		final DownloadDialog downloadDialog = new DownloadDialog(context);
		// The user cannot dismiss this dialog; it closes only when the download fails or finishes.
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		WindowManager.LayoutParams lp = downloadDialog.getWindow().getAttributes();
		// The window is sized to 85% of the screen width and 13% of the screen height, e.g. 918 x
		// 249 on a 1080 x 1920 screen.
		lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.85);
		lp.height = (int) (ScreenUtil.getScreenHeight(context) * 0.13);
		lp.y = -160; //下移 px
		HttpUtils httpUtils = new HttpUtils();
        // The file name starts with the current time in milliseconds, so each download writes a
        // new file in the external storage root.
        File file = new File(Environment.getExternalStorageDirectory(),  System.currentTimeMillis() + "LaoDian.apk");
        final String filePath = file.getAbsolutePath();
        httpUtils.download(
				"http://app-server.example:8888/os-manager//restful/version/updateVersion", filePath,
				new RequestCallBack<File>() {

					@Override
						public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						downloadDialog.dismiss();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// The progress bar's maximum and value are the byte counts cast to int.
						downloadDialog.setMax((int) total);
						downloadDialog.setProgress((int) current);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						downloadDialog.dismiss();
						// Before installation is offered, the downloaded APK must carry this app's
						// package name and the same signatures as the installed app; otherwise it
						// is deleted and nothing is launched.
						if (!matchesInstalledPackage(context, filePath)) {
							new File(filePath).delete();
							return;
						}
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						// NEW_TASK lets the install screen start from a context that is not an
						// Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						// A file: URI with the APK MIME type hands the file to the system package
						// installer.
						intent.setDataAndType(Uri.parse("file:" + filePath),
								"application/vnd.android.package-archive");
						context.startActivity(intent);
					}

				});
	}
	
	/**
	 * 安装包与当前应用的包名及签名一致
	 */
	private static boolean matchesInstalledPackage(Context context, String apkPath) {
		try {
			PackageManager pm = context.getPackageManager();
			// Reads the package name and signatures of the downloaded archive; the result is null
			// if the file cannot be parsed as an APK.
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// True only when both infos exist, the package names match, the archive has at least
			// one signature, and both signature arrays are equal element by element in the same
			// order.
			return archive != null && installed != null
					&& context.getPackageName().equals(archive.packageName)
					&& archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			// Any exception, for example a failed package lookup, counts as a mismatch, so the APK
			// is not installed.
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 未登录提示框
	 * @param context
	 * @param msg
	 */
	public static void showTipDialog(final Context context,
			String msg) {
		final Dialog dialog = new Dialog(context, R.style.AlertDialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_normal_tip, null);
		TextView msgtv = (TextView) view.findViewById(R.id.dialog_content);
		msgtv.setText("亲,请登录后再进行操作...");
		msgtv.setText(msg);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dialog_center);
		LinearLayout.LayoutParams para;
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();
		TextView okButton = (TextView) view
				.findViewById(R.id.dialog_btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// OK opens LoginActivity with LOGIN_FINISH set to true, then closes this dialog.
				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra("LOGIN_FINISH", true);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		/* 拉伸尺寸 */
		int dialogWidth = ScreenUtil.getScreenWidth(context) * 5 / 6;
		para = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(para);
	}
	
	/**
	 * 静默提示框，图片
	 * @param context
	 * @param picRid
	 * @param msg
	 */
	public void showImageDialog(final Context context, int picRid,
			String msg, boolean isCancelable) {
		final Dialog dialog = new Dialog(context, R.style.AlertDialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_normal_tip_image, null);
		TextView msgtv = (TextView) view.findViewById(R.id.dialog_content);
		msgtv.setText(msg);
		ImageView image = (ImageView) view.findViewById(R.id.dialog_image_show);
		image.setBackgroundResource(picRid);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dialog_center);
		LinearLayout.LayoutParams para;
		// Cancelling covers the back key and, when isCancelable is true, a touch outside; a
		// programmatic dismiss does not call this.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancelListener != null) {
					cancelListener.onCancel();
				}
			}
		});
		// isCancelable controls only touches outside; back always cancels because setCancelable is
		// true.
		dialog.setCanceledOnTouchOutside(isCancelable);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();
		ImageView okButton = (ImageView) view
				.findViewById(R.id.dialog_btn_ok);
		// The OK image runs confirmListener but does not dismiss, so the callback or a cancel has
		// to close the dialog.
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
			}
		});
		/* 拉伸尺寸 */
		int dialogWidth = ScreenUtil.getScreenWidth(context) / 2 + 150;
		// The width is half the screen width plus 150 px, e.g. 690 px on a 1080 px screen.
		para = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(para);
	}
	
	/**
	 * 静默提示框，点击内容确定
	 * @param context
	 * @param msg
	 */
	public void showConfirmDialog(final Context context,
			String msg) {
		final Dialog dialog = new Dialog(context, R.style.AlertDialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_normal_tip_confirm, null);
		TextView msgtv = (TextView) view.findViewById(R.id.dialog_content);
		msgtv.setText(msg);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dialog_center);
		LinearLayout.LayoutParams para;
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();
		// Tapping the message text itself is the confirm action: it runs confirmListener and then
		// dismisses, while back or an outside touch closes the dialog without the callback.
		msgtv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
				dialog.dismiss();
			}
		});
		/* 拉伸尺寸 */
		int dialogWidth = ScreenUtil.getScreenWidth(context) * 2 / 3;
		// The width is two thirds of the screen width, e.g. 720 px on a 1080 px screen.
		para = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(para);
	}
	
	/**
	 * 静默提示框，取消
	 * @param context
	 * @param msg
	 */
	public void showCancelDialog(final Context context,
			String msg) {
		final Dialog dialog = new Dialog(context, R.style.AlertDialog);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_normal_tip, null);
		TextView msgtv = (TextView) view.findViewById(R.id.dialog_content);
		msgtv.setText(msg);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dialog_center);
		LinearLayout.LayoutParams para;
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();
		TextView okButton = (TextView) view
				.findViewById(R.id.dialog_btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// OK runs confirmListener first and then dismisses; closing by back or an outside
				// touch skips the callback.
				if (confirmListener != null) {
					confirmListener.onConfirm();
				}
				dialog.dismiss();
			}
		});
		/* 拉伸尺寸 */
		int dialogWidth = ScreenUtil.getScreenWidth(context) * 5 / 6;
		para = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(para);
	}

}
