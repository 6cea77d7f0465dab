/*
 * Holds the row views that MyCommentAdapter looks up once per inflated row and keeps as that row's
 * tag.
 */
package com.alvoto.laodian.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 供ListView使用的一个ViewHolder
 * 
 * 
 */
final class ViewHolder {
	final MyCommentFragment fragment;

	ViewHolder(MyCommentFragment fragment) {
		this.fragment = fragment;
	}

	TextView areaView;
	TextView commentView;
	TextView dateView;
	TextView editButton;
	TextView deleteButton;
	TextView shopNameView;
	ImageView logoView;
}
