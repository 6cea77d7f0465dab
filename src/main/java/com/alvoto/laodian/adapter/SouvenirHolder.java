/*
 * Caches the rank icon, logo, shop name and date views of one item_souvenir row so that
 * SouvenirAdapter can rebind recycled rows without lookups.
 */
package com.alvoto.laodian.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SouvenirHolder {

	ImageView rankIcon;

	ImageView logoView;

	TextView shopNameView;

	TextView dateView;

	final SouvenirAdapter adapter;

	SouvenirHolder(SouvenirAdapter adapter) {
		this.adapter = adapter;
	}
}
