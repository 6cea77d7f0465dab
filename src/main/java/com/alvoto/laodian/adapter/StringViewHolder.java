/*
 * Caches one row's TextView so StringArrayAdapter skips findViewById when a row is recycled.
 */
package com.alvoto.laodian.adapter;

import android.widget.TextView;

final class StringViewHolder {
    final StringArrayAdapter adapter;
    TextView textView;

    StringViewHolder(StringArrayAdapter adapter) {
        this.adapter = adapter;
    }
}
