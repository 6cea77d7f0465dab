/*
 * Turns Baidu route search results into list rows: a numbered title, and a detail line that joins
 * every step's instruction with commas. Driving, transit and walking lines are handled by casting
 * each step to the matching step type. For transit, each subway or bus step also appends its
 * vehicle title and an arrow to the title. Rows are recycled through a RouteViewHolder in the view
 * tag, and setRouteLines swaps the data and redraws.
 */
package evribex.laodian.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoto.laodian.R;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;

import java.util.List;

public final class RouteListAdapter extends BaseAdapter {
    private Context context;
    private List<RouteLine> routeLines;

    public RouteListAdapter(Context context, List<RouteLine> routeLines) {
        this.routeLines = routeLines;
        this.context = context;
    }

    public void setRouteLines(List<RouteLine> routeLines) {
        this.routeLines = routeLines;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return routeLines.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteViewHolder holder = null;
        if (convertView == null) {
            holder = new RouteViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.route_item, null);
            holder.titleView = ((TextView) convertView.findViewById(R.id.title));
            holder.detailView = ((TextView) convertView.findViewById(R.id.detail));
            convertView.setTag(holder);
        } else {
            holder = (RouteViewHolder) convertView.getTag();
        }
        RouteLine line = routeLines.get(position);
        StringBuilder sb_title = new StringBuilder();
        // Position is zero-based, so the first route is numbered 1; the two trailing spaces
        // separate the number from any vehicle titles.
        sb_title.append("方案").append(position + 1).append("  ");

        StringBuilder sb_detail = new StringBuilder();

        int size = line.getAllStep().size();
        for(int i = 0; i < size; i++){
            Object step = line.getAllStep().get(i);
            // The step's concrete type is chosen by the line's type, so a line of any other
            // RouteLine subclass adds no text.
            if(line instanceof DrivingRouteLine){
                DrivingStep drivingStep = (DrivingStep) step;
                sb_detail.append(drivingStep.getInstructions()).append(",");
            }else if(line instanceof TransitRouteLine){
                TransitStep transitStep = (TransitStep) step;
                sb_detail.append(transitStep.getInstructions()).append(",");
                TransitStep.TransitRouteStepType stepType = transitStep.getStepType();
                // Only subway and bus steps add to the title; walking legs inside a transit route
                // appear only in the detail.
                if(stepType == TransitStep.TransitRouteStepType.SUBWAY || stepType == TransitStep.TransitRouteStepType.BUSLINE){
                    Log.v("TAG","地铁路段或公交路段");
                    sb_title.append(transitStep.getVehicleInfo().getTitle()).append("→");
                }
            }else if(line instanceof WalkingRouteLine){
                WalkingStep walkingStep = (WalkingStep) step;
                sb_detail.append(walkingStep.getInstructions()).append(",");
            }
        }
        // Drop the trailing separator characters
        int title_length = sb_title.length();
        if(line instanceof TransitRouteLine){
            // Removes the last arrow: bus steps X then Y give "…  X→Y→", which becomes "…  X→Y".
            // If there are no vehicle steps, the removed character is one of the two spaces
            // instead.
            sb_title.delete(title_length - 1, title_length);
        }
        int detail_length = sb_detail.length();
        // Every step appended a comma, so this trims the final one: steps "a" and "b" give "a,b,",
        // which becomes "a,b".
        sb_detail.delete(detail_length - 1, detail_length);

        holder.titleView.setText(sb_title.toString());
        holder.detailView.setText(sb_detail.toString());
        return convertView;
    }
}
