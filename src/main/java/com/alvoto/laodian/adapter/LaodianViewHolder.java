/*
 * Caches the child views of one shop row, so LaodianAdapter2 looks them up once per inflated view.
 * It is stored as the row's tag and refilled for whichever bean the row shows next.
 */
package com.alvoto.laodian.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LaodianViewHolder {
    TextView nameText;
    TextView priceText;
    TextView descText;
    ImageView shareView;
    ImageView favoriteView;
    ImageView messageView;
    ImageView praiseView;
    TextView praiseCountText;
    ImageView photoView;
    TextView typeText;
    LinearLayout praiseLayout;
    final LaodianAdapter2 adapter;

    LaodianViewHolder(LaodianAdapter2 adapter) {
        this.adapter = adapter;
    }
}
