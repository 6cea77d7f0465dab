/*
 * Binds MyCommentFragment's comments list to list rows. It reads the fragment's fields directly
 * instead of holding its own copy, so edits to fragment.comments appear after
 * notifyDataSetChanged(). Rows show the list in reverse: display position p maps to index
 * size-1-p. Each row's delete button hands off to fragment.showDeleteDialog, and its edit button
 * starts CommentActivity with the comment's text and ids.
 */
package com.alvoto.laodian.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.activity.CommentActivity;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.MyCommentBeanList.MyCommentBean;

final class MyCommentAdapter extends BaseAdapter {
	final MyCommentFragment fragment;
	/**
	 * Shared by every row: the default drawable is shown while loading, for an empty URI and on
	 * failure, and images are cached in memory and on disc.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_img_default).showImageForEmptyUri(R.drawable.load_img_default).showImageOnFail(R.drawable.load_img_default).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();

	public MyCommentAdapter(MyCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.comments != null ? fragment.comments.size() : 5;
	}

	@Override
	public Object getItem(int position) {
		return fragment.comments != null ? fragment.comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return fragment.comments != null ? position : 0L;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 列表倒序显示
		final MyCommentBean comment = fragment.comments.get(fragment.comments.size() - 1 - position);
		// Worked example of the reversed mapping: with 3 comments, position 0 shows index 2 and
		// position 2 shows index 0, so the list's last element appears first.
		ViewHolder holder;
		// A holder is created only for a freshly inflated view and stored as its tag; recycled
		// views reuse the stored lookups.
		if (convertView == null) {
			convertView = View.inflate(BaseApplication.getContext(), R.layout.item_my_comment, null);
			holder = new ViewHolder(fragment);
			holder.logoView = (ImageView) convertView.findViewById(R.id.my_comment_logo);
			holder.shopNameView = (TextView) convertView.findViewById(R.id.my_comment_name);
			holder.areaView = (TextView) convertView.findViewById(R.id.my_comment_area);
			holder.commentView = (TextView) convertView.findViewById(R.id.my_comment_text);
			holder.dateView = (TextView) convertView.findViewById(R.id.my_comment_date);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.my_comment_delete);
			holder.editButton = (TextView) convertView.findViewById(R.id.my_comment_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set on every bind, not only at creation, because a recycled row must act
		// on the comment now at this position. The display position is passed on so the fragment
		// can map it back itself.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.showDeleteDialog(position, comment);
			}
		});
		holder.editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses fragment.activity, which is set in the fragment's onActivityCreated, as the
				// Intent context, and starts the activity through the fragment.
				Intent intent = new Intent(fragment.activity, CommentActivity.class);
				intent.putExtra("Comment", comment.sr_remark_comment);
				intent.putExtra("LaoDianId", comment.s_id);
				intent.putExtra("LaoDianName", comment.shop_name);
				intent.putExtra("CommentId", comment.sr_id);
				fragment.startActivity(intent);
			}
		});
		// logo_location is appended to a fixed base path, so the bean is expected to carry a
		// relative path.
		ImageLoader.getInstance().displayImage("http://server.example:8888/os-manager/" + comment.logo_location, holder.logoView, this.displayOptions);
		holder.shopNameView.setText(comment.shop_name);
		holder.areaView.setText("旅游目的地:" + comment.area);
		holder.commentView.setText(comment.sr_remark_comment);
		holder.dateView.setText(comment.sr_remark_date);
		return convertView;
	}
}
