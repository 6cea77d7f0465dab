/*
 * Lists the activity's picture folders, one row each, with the folder's cover image, display name,
 * picture count and a mark on the folder currently shown. Rows are recycled through a
 * SelectPictureViewHolder stored in the view tag. Both albums and currentAlbum are read from the
 * activity on every call, so the list reflects them after a refresh.
 */
package com.alvoto.laodian.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoto.laodian.R;

final class SelectPictureAdapter extends BaseAdapter {

	final SelectPictureActivity activity;
	
	 SelectPictureAdapter(SelectPictureActivity activity) {
		this.activity = activity;
	}

	@Override
    public final int getCount() {
        return activity.albums.size();
    }

    @Override
    public final Object getItem(int position) {
        // Rows carry no item object or id; only the position identifies a folder in
        // activity.albums.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	
    	SelectPictureViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity.context, R.layout.view_select_picture_item, null);
            holder = new SelectPictureViewHolder(activity);
            holder.imageView = (ImageView) convertView.findViewById(R.id.view_select_picture_item_image_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.view_select_picture_item_text_name);
            holder.countText = (TextView) convertView.findViewById(R.id.view_select_picture_item_text_count);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.view_select_picture_item_image_selected);
            convertView.setTag(holder);
        } else {
            holder = (SelectPictureViewHolder) convertView.getTag();
        }
        PictureFolder folder = activity.albums.get(position);
        activity.imageLoader.displayImage("file://" + folder.getCoverPath(), holder.imageView, activity.displayOptions);
        holder.countText.setText(folder.images.size() + "张");
        holder.nameText.setText(folder.getName());
        // The mark compares references, so it shows only on the exact PictureFolder object held as
        // currentAlbum.
        holder.selectedMark.setVisibility(activity.currentAlbum == folder ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
