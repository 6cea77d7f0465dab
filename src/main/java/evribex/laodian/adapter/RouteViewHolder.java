/*
 * Caches a route row's title and detail text views so recycled rows can reuse them.
 */
package evribex.laodian.adapter;

import android.widget.TextView;

final class RouteViewHolder {
    TextView titleView;
    TextView detailView;
    final RouteListAdapter adapter;

    RouteViewHolder(RouteListAdapter routeListAdapter) {
        adapter = routeListAdapter;
    }
}
