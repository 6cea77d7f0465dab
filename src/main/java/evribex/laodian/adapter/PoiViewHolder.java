/*
 * Caches a search-result row's name and attractions text views for reuse across recycled rows.
 */
package evribex.laodian.adapter;

import android.widget.TextView;

final class PoiViewHolder {
    TextView nameView;
    TextView infoView;
    final PoiListAdapter adapter;

    PoiViewHolder(PoiListAdapter listAdapter) {
        adapter = listAdapter;
    }
}
