/*
 * Caches the one ImageView of an item_url row so ImageUrlAdapter can reuse it.
 */
package com.alvoto.laodian.adapter;

import android.widget.ImageView;

final class ImageUrlHolder {

	ImageView imageView;

	final ImageUrlAdapter adapter;

	ImageUrlHolder(ImageUrlAdapter adapter) {
		this.adapter = adapter;
	}

}
