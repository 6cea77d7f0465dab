/*
 * Click handler bound to one POI row; it captures the POI when the row is bound and forwards it
 * when the row is tapped.
 */
package evribex.laodian.adapter;

import android.os.Message;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * Sends the tapped POI to the adapter's handler (message what = 297).
 */
final class PoiClickListener implements View.OnClickListener {
    final PoiListAdapter adapter;
    private PoiInfo poiInfo;

    public PoiClickListener(PoiListAdapter adapter, PoiInfo poiInfo) {
        this.adapter = adapter;
        this.poiInfo = poiInfo;
    }

    @Override
    public void onClick(View v) {
        // The handler is read at click time, not when the listener is built; with no handler the
        // tap is silently dropped.
        if (adapter.handler != null) {
            Message msg = new Message();
            msg.what = 297;
            msg.obj = poiInfo;
            adapter.handler.sendMessage(msg);
        }
    }
}
