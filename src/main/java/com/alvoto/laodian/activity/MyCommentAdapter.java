/*
 * Turns the owning MyCommentActivity's list of MyCommentBean records into list rows, shown
 * last-first, each with a logo, shop name, area, comment text and date. Rows are recycled through
 * a MyCommentViewHolder kept in each view's tag. The list is read from the activity on every call
 * rather than copied. Each bind attaches fresh delete and edit handlers: delete defers to the
 * activity's showDeleteDialog, and edit opens CommentActivity with the comment's text and ids.
 */
package com.alvoto.laodian.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.MyCommentBeanList.MyCommentBean;

final class MyCommentAdapter extends BaseAdapter {

	/**
	 * One default drawable covers loading, an empty URI and a failed load; images are cached in
	 * memory and on disk, and EXIF orientation is applied.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_img_default)
				.showImageForEmptyUri(R.drawable.load_img_default).showImageOnFail(R.drawable.load_img_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
	
	final MyCommentActivity activity;
	
	public  MyCommentAdapter(MyCommentActivity activity) {
		this.activity = activity;
	}
			
	@Override
	public final int getCount() {
		return (null != activity.list ? activity.list.size() : 5);
	}

	@Override
	public final Object getItem(int position) {
		return (null != activity.list ? activity.list.get(position) : null);
	}

	@Override
	public final long getItemId(int position) {
		return (null != activity.list ? position : 0);
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		
		MyCommentViewHolder holder = null;

		// items are shown in reverse order of the list
		final MyCommentBean bean = activity.list.get(activity.list.size() - 1 - position);
		
		if (convertView == null) {

			convertView = View.inflate(BaseApplication.getContext(),
					R.layout.view_comment_item, null);

			holder = new MyCommentViewHolder(activity);

			holder.logoImage = (ImageView) convertView
					.findViewById(R.id.view_comment_item_image_logo);

			holder.shopNameText = (TextView) convertView
					.findViewById(R.id.view_comment_item_text_name);

			holder.areaText = (TextView) convertView
					.findViewById(R.id.view_comment_item_text_area);

			holder.remarkText = (TextView) convertView
					.findViewById(R.id.view_comment_item_text_review);

			holder.dateText = (TextView) convertView
					.findViewById(R.id.view_comment_item_text_date);

			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.view_comment_item_image_delete);

			holder.editButton = (ImageView) convertView
					.findViewById(R.id.view_comment_item_image_edit);

			convertView.setTag(holder);

		} else {
			holder = (MyCommentViewHolder) convertView.getTag();
		}
		
		// Handlers are reattached on every bind because a recycled row would otherwise act on its
		// previous bean. The position passed is the displayed row, not the list index: row 0 of
		// four carries the bean at index 3.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public final void onClick(View v) {
				
				activity.showDeleteDialog(position, bean);
			}
		});
		
		holder.editButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public final void onClick(View v) {
				
				// Passes the existing comment text, the shop id and name, and the comment id under
				// fixed keys that the receiving activity has to read.
				Intent intent = new Intent(activity, CommentActivity.class);
				
				intent.putExtra("Comment", bean.sr_remark_comment);
				
				intent.putExtra("LaoDianId", bean.s_id);
				
				intent.putExtra("LaoDianName", bean.shop_name);
				
				intent.putExtra("CommentId", bean.sr_id);
					
				activity.startActivity(intent);
			}
		});
		
		// The logo URL is a fixed server base followed by the bean's logo_location.
		ImageLoader.getInstance().displayImage("http://files.example:8888/os-manager/" + bean.logo_location, 
					holder.logoImage, displayOptions);

		holder.shopNameText.setText(bean.shop_name);
		
		holder.areaText.setText("旅游目的地:" + bean.area);
		
		holder.remarkText.setText(bean.sr_remark_comment);
		
		holder.dateText.setText(bean.sr_remark_date);
		
		return convertView;
		
	}
}
