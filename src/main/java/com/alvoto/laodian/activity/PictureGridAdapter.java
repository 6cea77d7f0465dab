/*
 * Lays out the pictures of the activity's current album as a grid whose first cell is a separate
 * container view, followed by one cell per PictureItem. Each picture cell loads its file through
 * the activity's image loader. Its toggle button adds or removes the picture's path in the
 * activity's shared selectedPictures collection, capped at SelectPictureActivity.maxNum, and
 * refreshes the done button's enabled state and count label.
 */
package com.alvoto.laodian.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alvoto.laodian.R;

final class PictureGridAdapter extends BaseAdapter {

	final SelectPictureActivity activity;

	PictureGridAdapter(SelectPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The extra cell is the leading container, so picture i sits at position i + 1.
		return activity.currentAlbum.images.size() + 1;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		PictureGridViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity.context,
					R.layout.view_photo_add_item, null);
			holder = new PictureGridViewHolder(activity);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.view_photo_add_item_layout_container);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.view_photo_add_item_image_image);
			holder.button = (Button) convertView
					.findViewById(R.id.view_photo_add_item_button_select);
			convertView.setTag(holder);
		} else {
			holder = (PictureGridViewHolder) convertView.getTag();
		}
		// position 0 shows the container instead of a picture
		if (position == 0) {
			holder.container.setVisibility(View.VISIBLE);
			holder.button.setVisibility(View.INVISIBLE);
		} else {
			holder.container.setVisibility(View.GONE);
			holder.button.setVisibility(View.VISIBLE);

			final PictureItem item = activity.currentAlbum.images
					.get(position - 1);

			activity.imageLoader.displayImage("file://" + item.path,
					holder.imageView, activity.displayOptions);

			final boolean contains = activity.selectedPictures
					.contains(item.path);

			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only a new selection is capped; an already selected button can always be
					// cleared. Example: with maxNum 9 and nine chosen, tapping an unselected
					// picture shows the toast and changes nothing.
					if (!view.isSelected()
							&& activity.selectedPictures.size() + 1 > SelectPictureActivity.maxNum) {

						Toast.makeText(activity.context,
								"最多选择" + SelectPictureActivity.maxNum + "张", Toast.LENGTH_SHORT).show();

						return;
					}

					if (activity.selectedPictures.contains(item.path)) {
						activity.selectedPictures.remove(item.path);
					} else {
						activity.selectedPictures.add(item.path);
					}

					activity.doneButton
							.setEnabled(activity.selectedPictures.size() > 0 ? true
									: false);

					// The label reads 完成 followed by count/limit, for example 完成3/9.
					activity.doneButton.setText("完成"
							+ activity.selectedPictures.size() + "/" + SelectPictureActivity.maxNum);

					view.setSelected(activity.selectedPictures
							.contains(item.path));
				}
			});
			// The initial state comes from the shared selection, because a recycled button may
			// still show the previous picture's state.
			holder.button.setSelected(contains);
		}
		return convertView;
	}
}
