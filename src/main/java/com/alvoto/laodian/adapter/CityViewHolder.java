/*
 * Keeps one row's name TextView together with the HotCityAdapter it belongs to.
 */
package com.alvoto.laodian.adapter;

import android.widget.TextView;

final class CityViewHolder {
    final HotCityAdapter adapter;
    TextView nameView;

    CityViewHolder(HotCityAdapter adapter) {
        this.adapter = adapter;
    }
}
