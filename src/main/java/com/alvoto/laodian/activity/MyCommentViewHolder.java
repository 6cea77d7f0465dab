/*
 * Caches the seven views of one comment row, found once at inflation, so MyCommentAdapter can
 * rebind a recycled row without repeating findViewById lookups.
 */
package com.alvoto.laodian.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class MyCommentViewHolder {
	
	final MyCommentActivity activity;
	
	ImageView deleteButton;
	ImageView editButton;
	ImageView logoImage;
	TextView  shopNameText;
	TextView  remarkText;
	TextView  areaText;
	TextView  dateText;
	
	
	MyCommentViewHolder(MyCommentActivity activity) {
		this.activity = activity;
	}
}
