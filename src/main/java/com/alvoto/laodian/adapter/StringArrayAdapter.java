/*
 * Shows each string of an array as one text row, reusing recycled row views through a
 * StringViewHolder stored in the view's tag.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoto.laodian.R;

public final class StringArrayAdapter extends BaseAdapter {
    private Context context;
    private String[] items;

    public StringArrayAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public final String[] getItems() {
        // Returns the adapter's own array, not a copy, so changes to it show on the next refresh.
        return this.items;
    }

    public final int getCount() {
        return (this.items == null || this.items.length == 0) ? 0 : this.items.length;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View view, ViewGroup group) {
        StringViewHolder holder;
        // A null view means no recycled row is available, so one is inflated and its holder
        // tagged; otherwise the tagged holder is reused.
        if (view == null) {
            holder = new StringViewHolder(this);
            view = LayoutInflater.from(this.context).inflate(R.layout.ddp_item, null);
            holder.textView = (TextView) view.findViewById(R.id.ddpItem_tv);
            view.setTag(holder);
        } else {
            holder = (StringViewHolder) view.getTag();
        }
        String item = this.items[position];
        holder.textView.setText(item);
        return view;
    }
}
