/*
 * Supplies a list widget with one row per CityInfo, showing the city name. The row at the selected
 * position is drawn inverted, with a black background and white text, while every other row is
 * white with black text. Rows are recycled through an OptionViewHolder kept in the view tag.
 * Callers change the list or the highlighted row through the two setters, and each setter triggers
 * a redraw.
 */
package evribex.laodian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoto.laodian.R;
import evribex.laodian.city.CityInfo;

import java.util.List;

public final class OptionAdapter extends BaseAdapter {
    private Context context;
    private List<CityInfo> items;
    /**
     * -1 matches no position, since list positions start at 0, so no row is highlighted until
     * setSelected is called.
     */
    private int selected = -1;

    public OptionAdapter(Context context, List<CityInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only one position is highlighted at a time; notifyDataSetChanged makes the visible rows
     * rebind, so the previously selected row loses its highlight.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        this.notifyDataSetChanged();
    }

    public void setItems(List<CityInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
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
        OptionViewHolder holder = null;
        if (convertView == null) {
            holder = new OptionViewHolder(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.option_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.button);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        CityInfo city = items.get(position);
        // Highlight the selected entry
        if (selected == position) {
            holder.container.setBackgroundResource(R.drawable.black_shape);
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.container.setBackgroundResource(R.drawable.white_shape);
            holder.label.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.label.setText(city.getCityName());
        return convertView;
    }
}
