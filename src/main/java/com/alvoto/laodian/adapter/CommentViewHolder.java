/*
 * Groups the widgets of one review row found by CommentAdapter.getView, so the reply click handler
 * can read the reply box through the holder.
 */
package com.alvoto.laodian.adapter;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoto.laodian.view.RatingBar;
import com.alvoto.laodian.view.RoundImageView;

final class CommentViewHolder {
    final CommentAdapter adapter;
    TextView contentView;
    TextView dateView;
    EditText replyInput;
    LinearLayout imagesLayout;
    TextView nicknameView;
    RoundImageView avatarView;
    TextView priceLabel;
    TextView replyButton;
    ListView repliesList;
    RatingBar ratingBar;

    CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
