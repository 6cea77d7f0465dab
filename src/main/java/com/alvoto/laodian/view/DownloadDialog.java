/*
 * A ProgressDialog with a horizontal bar and a fixed download message; callers drive it through
 * setMax and setProgress.
 */
package com.alvoto.laodian.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载新版本的进度对话框(水平进度条，setMax/setProgress为字节数)
 */
public class DownloadDialog extends ProgressDialog {

	public DownloadDialog(Context context) {
		super(context);
		// Set in the constructor, before the dialog is shown, because ProgressDialog reads the
		// style when it is first created.
		setProgressStyle(STYLE_HORIZONTAL);
		setMessage("正在下载新版本...");
	}
}
