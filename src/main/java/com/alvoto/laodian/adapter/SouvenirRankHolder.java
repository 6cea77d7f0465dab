/*
 * Cached views of one rank row: logo, rank card, action button, shop name and date.
 */
package com.alvoto.laodian.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SouvenirRankHolder{
	ImageView logoImage;
	ImageView rankImage;
	ImageView actionButton;
    TextView shopName;
    TextView dateText;
}
