/*
 * Plain holder for the views of a detail header: avatar, rating, name, comment, price and date
 * texts, the reply list, the image row, the input box and the send button, plus the
 * CommentAdapter2 fixed at construction.
 */
package com.alvoto.laodian.adapter;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoto.laodian.view.RatingBar;
import com.alvoto.laodian.view.RoundImageView;

final class DetailHeaderHolder {

	RoundImageView avatarView;

	RatingBar ratingBar;

	TextView nameView;

	TextView commentView;

	TextView priceView;

	TextView dateView;

	// 回复
	ListView commentList;

	// 评论输入框
	LinearLayout imageLayout;
	
	// 回复框
	EditText inputEdit;
	
	// 发送评论
	TextView sendView;

	final CommentAdapter2 adapter;

	DetailHeaderHolder(CommentAdapter2 adapter) {
		this.adapter = adapter;
	}
}
