/*
 * Renders each searched route as a list row with a title and a step description. For every route
 * it walks getAllStep once and casts each step by the route's concrete type (driving, transit or
 * walking) to read its instruction text; transit routes also collect their bus and subway line
 * titles into the title. Rows are recycled through a ViewHolder kept in the view tag, and
 * setRouteLines replaces the list and notifies the view.
 */
package solrivio.demo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.alvoto.laodian.R;

import java.util.List;

public class RouteAdapter extends BaseAdapter {
	private List<RouteLine> routeLines;
	private Context context;

	public RouteAdapter(Context context, List<RouteLine> routeLines) {
		super();
		this.routeLines = routeLines;
		this.context = context;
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
	public View getView(int position, View contentview, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentview == null) {
			holder = new ViewHolder();
			contentview = LayoutInflater.from(context).inflate(
					R.layout.view_item_route, null);
			holder.tv_routeTitle = (TextView) contentview
					.findViewById(R.id.tv_routeTitle);
			holder.tv_routeDetail = (TextView) contentview
					.findViewById(R.id.tv_routeDetail);
			contentview.setTag(holder);
		} else {
			holder = (ViewHolder) contentview.getTag();
		}
		RouteLine route = routeLines.get(position);
		StringBuilder vehicle_bf = new StringBuilder();
		// The title starts with a 1-based plan number, so position 0 shows plan 1, followed by two
		// spaces.
		vehicle_bf.append("方案" + (position + 1) + "  ");
		StringBuilder stepDescribe = new StringBuilder();
		int stepNum = route.getAllStep().size();
		// Each step's instruction is followed by a comma, and the last comma is removed after the
		// loop, so steps X and Y become "X,Y".
		for (int nodeIndex = 0; nodeIndex < stepNum; nodeIndex++) {
			Object step = route.getAllStep().get(nodeIndex);
			if (route instanceof DrivingRouteLine) {
				String nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
				stepDescribe.append(nodeTitle + ",");
			} else if (route instanceof TransitRouteLine) {
				String nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
				stepDescribe.append(nodeTitle + ",");
				TransitRouteLine.TransitStep.TransitRouteStepType type = ((TransitRouteLine.TransitStep) step)
						.getStepType();
				// Only subway and bus segments add a vehicle title, each followed by an arrow;
				// other segments of a transit route add instructions but no title.
				if (type == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY
						|| type == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE) {
					Log.v("TAG", "地铁路段或公交路段");
					VehicleInfo info = ((TransitRouteLine.TransitStep) step).getVehicleInfo();
					String title = info.getTitle();
					vehicle_bf.append(title + "→");
				}
			} else if (route instanceof WalkingRouteLine) {
				String nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
				stepDescribe.append(nodeTitle + ",");
			}
		}
		int vehicleLength = vehicle_bf.length();
		// For transit routes the last character of the title is cut, turning "... L1→L2→" into
		// "... L1→L2"; driving and walking titles keep their trailing spaces.
		if (route instanceof TransitRouteLine) {
			vehicle_bf.delete(vehicleLength - 1, vehicleLength);
		}
		
		int describeLength = stepDescribe.length();
		stepDescribe.delete(describeLength - 1, describeLength);
		holder.tv_routeTitle.setText(vehicle_bf.toString());
		holder.tv_routeDetail.setText(stepDescribe.toString());

		return contentview;
	}

	public void setRouteLines(List<RouteLine> routeLines) {
		this.routeLines = routeLines;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_routeTitle;
		TextView tv_routeDetail;
	}
}
