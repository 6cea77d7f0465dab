/*
 * Puts the confirm_dialog layout in a Dialog styled R.style.Dialog and shows it as soon as it is
 * built. The setters then change the title, message and button listeners of the dialog already on
 * screen. Until a listener is set, tapping that button does nothing, and in this class only
 * dismissDialog closes the dialog.
 */
package com.alvoto.laodian.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvoto.laodian.R;

/**
 * 新版本提示框：创建即显示，标题、说明、取消和确认按钮由调用方设置
 */
public class UpdateDialog {

	private final Dialog dialog;
	private final TextView titleView;
	private final TextView messageView;
	private final TextView cancelButton;
	private final TextView confirmButton;

	public UpdateDialog(Context context) {
		dialog = new Dialog(context, R.style.Dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
		titleView = (TextView) view.findViewById(R.id.titleTextView);
		messageView = (TextView) view.findViewById(R.id.contentsTextView);
		cancelButton = (TextView) view.findViewById(R.id.negativeButton);
		confirmButton = (TextView) view.findViewById(R.id.positiveButton);
		dialog.setContentView(view);
		dialog.show();
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	/**
	 * The listener only gets the click; it must call dismissDialog itself to close the dialog.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		confirmButton.setOnClickListener(listener);
	}

	public void dismissDialog() {
		dialog.dismiss();
	}
}
