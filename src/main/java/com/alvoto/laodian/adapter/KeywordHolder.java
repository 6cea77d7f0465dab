/*
 * Caches the keyword TextView of one row so KeywordAdapter can reuse it.
 */
package com.alvoto.laodian.adapter;

import android.widget.TextView;

final class KeywordHolder {
	TextView keywordView;

	final KeywordAdapter adapter;

	KeywordHolder(KeywordAdapter adapter) {
		this.adapter = adapter;
	}

}
