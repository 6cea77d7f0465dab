/*
 * Keeps the cover image, name, count and selection mark of one folder row, found once at inflation
 * and stored in the row's tag.
 */
package com.alvoto.laodian.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class SelectPictureViewHolder {
	
	final SelectPictureActivity activity;
	
    ImageView imageView;
    TextView nameText;
    TextView countText;
    ImageView selectedMark;
    
    SelectPictureViewHolder(SelectPictureActivity activity) {
		this.activity = activity;
	}
}
