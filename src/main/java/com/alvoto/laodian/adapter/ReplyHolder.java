/*
 * Caches the single reply TextView of an item_reply row for ReplyAdapter.
 */
package com.alvoto.laodian.adapter;

import android.widget.TextView;

final class ReplyHolder {

	TextView contentView;

	final ReplyAdapter adapter;

	ReplyHolder(ReplyAdapter adapter) {
		this.adapter = adapter;
	}
}
