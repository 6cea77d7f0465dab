/*
 * Feeds a list of CityPot entries to an AdapterView, one row per entry showing its getArea text.
 * getView inflates ddp_item only when no row is passed in for reuse, and keeps the row's TextView
 * in a CityViewHolder stored as the view's tag. getCount follows the current size of the list it
 * was given.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.CityPot;

import java.util.List;

/**
 * List of city names that recycles row views. cities must not be null.
 */
public final class HotCityAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * getCount or getView.
     */
    private List<CityPot> cities;

    public HotCityAdapter(Context context, List<CityPot> cities) {
        this.context = context;
        this.cities = cities;
    }

    public final int getCount() {
        return this.cities.size();
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    /**
     * A new row is inflated only when there is no view to recycle. Its holder goes into the tag so
     * reused rows skip findViewById.
     */
    public final View getView(int position, View view, ViewGroup group) {
        CityViewHolder holder;
        if (view == null) {
            holder = new CityViewHolder(this);
            view = LayoutInflater.from(this.context).inflate(R.layout.ddp_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.ddpItem_tv);
            view.setTag(holder);
        } else {
            holder = (CityViewHolder) view.getTag();
        }
        // position comes from the list view and lies below getCount, which is the current cities
        // size.
        CityPot city = this.cities.get(position);
        holder.nameView.setText(city.getArea());
        return view;
    }
}
