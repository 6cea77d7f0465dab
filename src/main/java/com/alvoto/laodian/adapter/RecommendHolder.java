/*
 * Caches the views of one shop_recommend_item row so that RecommendAdapter can rebind recycled
 * rows without lookups. The praise callback also writes the new count through this holder.
 */
package com.alvoto.laodian.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoto.laodian.view.RoundImageView;

final class RecommendHolder {

	ImageView logoView;

	TextView shopNameView;

	TextView abstractView;

	RoundImageView avatarView;

	TextView nicknameView;

	TextView dateView;

	ImageView praiseIcon;

	TextView praiseCountView;

	LinearLayout praiseLayout;

	final RecommendAdapter adapter;

	RecommendHolder(RecommendAdapter adapter) {
		this.adapter = adapter;
	}
}
