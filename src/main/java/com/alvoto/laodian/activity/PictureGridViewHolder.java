/*
 * Holds the container, image and select button of one grid cell, found once at inflation and kept
 * in the cell's tag.
 */
package com.alvoto.laodian.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class PictureGridViewHolder {
	
	final SelectPictureActivity activity;
	
	LinearLayout container;
	ImageView imageView;
	Button button;
	
	PictureGridViewHolder(SelectPictureActivity activity) {
		this.activity = activity;
	}
}
