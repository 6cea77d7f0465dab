/*
 * Feeds a list view with one row per MPoiInfo, showing its PoiInfo name and, when it has any, the
 * names of its nearby attractions. getView inflates the row layout once per recycled view and
 * keeps its two TextViews in a ViewHolder on the view's tag, so later binds skip the lookups.
 * setPoilist swaps the backing list and asks the list view to redraw.
 */
package solrivio.demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.alvoto.laodian.R;

import evribex.laodian.mapbean.AttrationInfo;
import evribex.laodian.mapbean.MPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiInfoAdapter extends BaseAdapter {
	private List<MPoiInfo> poilist;
	private Context context;

	public PoiInfoAdapter(Context context, List<MPoiInfo> poilist) {
		super();
		this.poilist = poilist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return poilist.size();
	}

	@Override
	public PoiInfo getItem(int position) {

		// Returns the wrapped PoiInfo rather than the MPoiInfo, so callers of getItem do not see
		// the attraction list.
		return poilist.get(position).getPoiInfo();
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
					R.layout.view_itempoiinfo, null);
			holder.tv_content = (TextView) contentview
					.findViewById(R.id.tv_content);
			holder.tv_attrations = (TextView) contentview
					.findViewById(R.id.tv_attrations);
			contentview.setTag(holder);
		} else {
			holder = (ViewHolder) contentview.getTag();
		}
		MPoiInfo mPoiInfo = poilist.get(position);
		PoiInfo poiInfo = mPoiInfo.getPoiInfo();
		holder.tv_content.setText(poiInfo.name);
		ArrayList<AttrationInfo> atinfos = mPoiInfo.getAtinfos();
		// The attractions line is hidden for a null or empty list and made visible again
		// otherwise, because a recycled row may still carry the previous row's visibility; two
		// attractions A and B give the prefix followed by "A  B  ".
		if (atinfos == null || atinfos.size() == 0) {
			holder.tv_attrations.setVisibility(View.GONE);
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append("附近景点：");
			for (AttrationInfo attrationInfo : atinfos) {
				builder.append(attrationInfo.getName() + "  ");
			}
			holder.tv_attrations.setVisibility(View.VISIBLE);
			holder.tv_attrations.setText(builder.toString());
		}

		return contentview;
	}

	class ViewHolder {
		TextView tv_content;
		TextView tv_attrations;
	}

	public List<MPoiInfo> getPoilist() {
		return poilist;
	}

	public void setPoilist(List<MPoiInfo> poilist) {
		this.poilist = poilist;
		this.notifyDataSetChanged();

	}

}
