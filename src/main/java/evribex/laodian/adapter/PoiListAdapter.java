/*
 * Shows Baidu map search results as rows. Each result is an MPoiInfo that wraps a PoiInfo plus
 * optional nearby attractions, and each row shows the POI name and an attractions line. Rows reuse
 * a PoiViewHolder kept in the view tag. Every bind attaches a fresh PoiClickListener that posts
 * the tapped POI to the shared handler, so the screen that owns the handler decides what a tap
 * does.
 */
package evribex.laodian.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoto.laodian.R;
import evribex.laodian.mapbean.AttrationInfo;
import evribex.laodian.mapbean.MPoiInfo;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public final class PoiListAdapter extends BaseAdapter {
    private Context context;
    private List<MPoiInfo> poiInfos;
    /**
     * Package-private so PoiClickListener can reach it; it may be null, in which case taps do
     * nothing.
     */
    Handler handler;

    public PoiListAdapter(Context context, List<MPoiInfo> poiInfos, Handler handler) {
        this.poiInfos = poiInfos;
        this.context = context;
        this.handler = handler;
    }

    public List<MPoiInfo> getPoiInfos() {
        return poiInfos;
    }

    public void setPoiInfos(List<MPoiInfo> poiInfos) {
        this.poiInfos = poiInfos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return poiInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the unwrapped Baidu PoiInfo rather than the MPoiInfo, so the attraction list is
        // not reachable through this call.
        return poiInfos.get(position).getPoiInfo();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder holder = null;
        if (convertView == null) {
            holder = new PoiViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.search_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.poi_name);
            holder.infoView = (TextView) convertView.findViewById(R.id.tags);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }

        MPoiInfo info = this.poiInfos.get(position);
        PoiInfo poiInfo = info.getPoiInfo();

        holder.nameView.setText(poiInfo.name);
        ArrayList<AttrationInfo> atinfos = info.getAtinfos();
        // List nearby attractions, or hide the line when there are none
        if (atinfos != null && atinfos.size() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("附近景点：");
            for (AttrationInfo attrationInfo : atinfos) {
                // Each name is followed by two spaces, so attractions A and B give the prefix plus
                // "A  B  ", with the trailing spaces kept.
                sb.append(attrationInfo.getName() + "  ");
            }
            holder.infoView.setVisibility(View.VISIBLE);
            holder.infoView.setText(sb.toString());
        } else {
            holder.infoView.setVisibility(View.GONE);
        }
        // Replaced on every bind because a recycled row may now show a different POI; keeping the
        // old listener would send the wrong one.
        convertView.setOnClickListener(new PoiClickListener(this, poiInfo));
        return convertView;
    }
}
