/*
 * Holds the child views of one recommendation row, so MyRecmdAdapter looks them up once and reuses
 * them through the row's tag.
 */
package com.alvoto.laodian.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MyRecmdViewHolder {
    ImageView logoView;
    TextView nameText;
    TextView dateText;
    TextView statusText;
    TextView modifyView;
    TextView deleteView;
    TextView shareView;
    final MyRecmdAdapter adapter;

    MyRecmdViewHolder(MyRecmdAdapter adapter) {
        this.adapter = adapter;
    }
}
