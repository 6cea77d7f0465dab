/*
 * Binds a list of user reviews to list rows, each showing author, rating, text, date, per-capita
 * price, a photo strip, a nested reply list and a reply box. Typed reply drafts live in the
 * remarks list, indexed by row position. A RemarkTextWatcher on each row writes into that list,
 * and getView restores from it when the row is rebuilt. Tapping reply hands the draft and the
 * review's ids to the CommentActionListener. Tapping a nested reply opens ResponseActivity through
 * replyCallback, and tapping the avatar or nickname goes through UserClickListener.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.alvoto.laodian.R;
import com.alvoto.laodian.activity.ResponseActivity;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.CommentBean.ReplyBean;
import com.alvoto.laodian.bean.PersonCommentBean;
import com.alvoto.laodian.bean.PsersonInfo;
import com.alvoto.laodian.util.ScreenUtil;
import com.alvoto.laodian.util.StringUtil;
import com.alvoto.laodian.view.RatingBar;
import com.alvoto.laodian.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public final class CommentAdapter extends BaseAdapter {

	Context context;
	CommentActionListener actionListener;
	/**
	 * Reply drafts, one per review position; the constructor and setComments keep its size at
	 * least the number of reviews, and clearRemark resets one entry to empty.
	 */
	ArrayList<String> remarks = new ArrayList<String>();
	private List<PersonCommentBean> comments;

	/**
	 * The list must not be null here, since its size seeds one empty draft per review.
	 */
	public CommentAdapter(Context context, List<PersonCommentBean> comments) {
		super();
		this.context = context;
		this.comments = comments;

		for (int i = 0; i < comments.size(); i++) {

			remarks.add(""); // 初始化点评，内容为“”
		}
	}

	/**
	 * Position must be below the draft count, or set throws; the cleared text shows once the row
	 * is bound again.
	 */
	public void clearRemark(int position) {
		remarks.set(position, "");
	}

	public void setActionListener(CommentActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setComments(List<PersonCommentBean> comments) {
		this.comments = comments;
		// 保证每条点评都有对应的回复内容
		if (comments != null) {
			// Drafts are only appended, never removed, so older drafts stay at their positions
			// when the list shrinks or is replaced.
			while (remarks.size() < comments.size()) {
				remarks.add("");
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks getView for no positions.
		return (comments != null && comments.size() != 0) ? comments.size() : 0;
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
	public View getView(final int position, View view, ViewGroup group) {
		// 获取每一个holder
		final CommentViewHolder holder = new CommentViewHolder(this);

		final PersonCommentBean bean = comments
				.get(position);
		final PsersonInfo userInfo = bean.getUserInfo();

		// A fresh row is inflated on every call and the passed-in view is not reused, so each bind
		// gets its own holder, listeners and nested adapter.
		view = View.inflate(context, R.layout.usercomment_item, null);

		holder.nicknameView = (TextView) view
				.findViewById(R.id.comment_title_tv);
		holder.contentView = (TextView) view
				.findViewById(R.id.comment_content_tv);
		holder.dateView = (TextView) view.findViewById(R.id.comment_date_tv);
		holder.avatarView = (RoundImageView) view
				.findViewById(R.id.comment_avatar_iv);
		holder.priceLabel = (TextView) view
				.findViewById(R.id.usercomment_percapita_tv);
		holder.replyButton = (TextView) view
				.findViewById(R.id.comment_reply_button);
		holder.replyInput = (EditText) view
				.findViewById(R.id.comment_reply_input);
		holder.imagesLayout = (LinearLayout) view
				.findViewById(R.id.usercomment_images_ll);
		holder.repliesList = (ListView) view
				.findViewById(R.id.comment_replies_list);
		holder.ratingBar = (RatingBar) view
				.findViewById(R.id.usercomment_totalscore_tv);

		holder.nicknameView.setText(userInfo.getU_nickname());
		// The saved draft is restored before the watcher is attached, so this setText does not
		// write back into remarks.
		holder.replyInput.setText(remarks.get(position));
		holder.replyInput.addTextChangedListener(new RemarkTextWatcher(this,
				position));

		holder.replyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int sId = bean.getS_id();
				int srId = bean.getSr_id();
				int targetUserId = userInfo.getU_id();
				String content = holder.replyInput.getText().toString();
				// actionListener must have been set through setActionListener before any tap, as
				// it is called here without a null check.
				actionListener.onReplySubmit(sId, srId, targetUserId,
						content, position);
			}
		});

		List<ReplyBean> replies = bean.getReplyStoreRemark();
		// Without replies, the nested list is left with no adapter.
		if (replies != null) {
			ReplyAdapter adapter = new ReplyAdapter(context, replies, bean
					.getS_id(), bean.getSr_id());
			// Taps inside the nested list reach replyCallback below, which opens the reply screen.
			adapter.setListener(replyCallback);
			holder.repliesList.setAdapter(adapter);
		}

		loadImages(holder.imagesLayout, bean.getSra_imgs()); // 加载图片

		holder.ratingBar.setRating(bean.getSrs_total()); // 总体评分
		String comment = bean.getSr_remark_comment(); // 点评内容
		String time = bean.getSr_remark_date() + ""; // 点评时间

		holder.contentView.setText(comment);
		// Drops the first five characters of the date text. A value of five characters or fewer
		// shows as empty, including a null date, which string concatenation turns into the
		// four-letter text null.
		holder.dateView.setText(time.length() > 5 ? time.substring(5) : "");
		holder.priceLabel.setText(context.getString(R.string.city_percapita)
				+ String.valueOf(bean.getSr_percapita_consume()));

		// With no icon path, the avatar keeps whatever the layout gives it and no request is made.
		if (!StringUtil.isBlank(userInfo.getU_icon_path())) {
			// 头像
			loadImage("http://photo-server.example:8888/os-manager/"
					+ userInfo.getU_icon_path(), new ImageSize(70, 70),
					holder.avatarView);
		}

		int userId = userInfo.getU_id();
		// 为头像添加监听器
		holder.avatarView.setOnClickListener(new UserClickListener(this, userId));
		// 为用户名称添加监听器
		holder.nicknameView.setOnClickListener(new UserClickListener(this, userId));
		return view;
	}

	/**
	 * Starts ResponseActivity with s_id, sr_id, the target user id and the target name as extras;
	 * it uses the adapter's context, so that context must be able to start activities.
	 */
	ReplyCallback replyCallback = new ReplyCallback() {

		@Override
		public void onReply(int sId, int srId, int targetUserId,
				String targetName) {
			Intent intent = new Intent(BaseApplication.getContext(),
					ResponseActivity.class);
			intent.putExtra("target_u_id", targetUserId);
			intent.putExtra("s_id", sId);
			intent.putExtra("sr_id", srId);
			intent.putExtra("rp_targetName", targetName);
			context.startActivity(intent);
		}

	};

	/**
	 * Fetches the bitmap at the given target size and sets it on the view only when loading
	 * completes; on failure the view is left unchanged.
	 */
	private void loadImage(String url, ImageSize size,
			final ImageView imageView) {
		ImageLoader.getInstance().loadImage(url, size,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						imageView.setImageBitmap(loadedImage);
					}

				});
	}

	// 加载点评图片
	private void loadImages(LinearLayout layout, String[] imagePaths) {

		// Clears earlier photos so a rebind does not append a second set.
		layout.removeAllViews();

		// Each photo is a quarter of the screen wide and two thirds of that tall; on a
		// 1080-pixel-wide screen that is 270 by 180.
		int len = ScreenUtil.getScreenWidth(context) / 4;
		if (imagePaths != null && imagePaths.length > 0) {
			for (String imagePath : imagePaths) { // 加载所有图片
				// 加载图片
				ImageView imageView = new ImageView(
						BaseApplication.getContext());
				imageView.setLayoutParams(new LinearLayout.LayoutParams(len,
						len * 2 / 3));

				// The 10-pixel right padding spaces neighbouring photos apart.
				imageView.setPadding(0, 0, 10, 0);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// 加载图片，去掉基础地址末尾的“/”后拼接图片名称
				loadImage(
						"http://photo-server.example:8888/os-manager/"
								.substring(0, 43) + imagePath, new ImageSize(len,
								len * 2 / 3), imageView);
				layout.addView(imageView);
			}
		}
	}

}
