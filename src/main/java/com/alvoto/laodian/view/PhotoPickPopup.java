/*
 * A full-width popup built from popup_photo_pick. Its photograph and picture buttons share the
 * caller's listener, which can tell them apart by view id, and its cancel button only dismisses
 * the popup.
 */
package com.alvoto.laodian.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alvoto.laodian.R;

/**
 * 选择头像来源的底部弹窗：拍照(R.id.photograph)、相册(R.id.picture)交给调用方的监听器，取消只关闭弹窗
 */
public class PhotoPickPopup extends PopupWindow {

	public PhotoPickPopup(Activity activity, View.OnClickListener listener) {
		super(LayoutInflater.from(activity).inflate(R.layout.popup_photo_pick, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.photograph).setOnClickListener(listener);
		view.findViewById(R.id.picture).setOnClickListener(listener);
		view.findViewById(R.id.photo_pick_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 有背景时点击外部或返回键才能关闭弹窗
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}
