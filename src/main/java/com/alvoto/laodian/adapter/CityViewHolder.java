package com.alvoto.laodian.adapter;

import android.widget.TextView;

/**
 * Caches the name TextView of a recycled city row.
 */
final class CityViewHolder {
    final CityAdapter2 adapter;
    TextView nameView;

    CityViewHolder(CityAdapter2 adapter) {
        this.adapter = adapter;
    }
}
