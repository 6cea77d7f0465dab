/*
 * Builds one list row per shop comment, showing the user's name, avatar, rating, text, date,
 * per-person spend, attached images, a nested reply list and a reply box. getView inflates a fresh
 * row on every call, so the text typed into each box is kept in inputTexts under the row's
 * position. The send button hands that text to the CommentSubmitListener given through
 * setListener. Tapping a reply opens ResponseActivity via replyCallback, and tapping the avatar or
 * name opens PersonInfoActivity. inputTexts must hold at least one entry per comment; the
 * constructor and setComments grow it, and clearInput blanks one entry.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.alvoto.laodian.R;
import com.alvoto.laodian.activity.PersonInfoActivity;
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

public final class CommentAdapter2 extends BaseAdapter {
	/**
	 * May become null through setComments(null), in which case getCount returns 0.
	 */
	private List<PersonCommentBean> comments;
	/** 记录用户所填写的回复内容 */
	ArrayList<String> inputTexts = new ArrayList<String>();
	/**
	 * Given to each row's ReplyAdapter; it starts ResponseActivity with both comment ids, the
	 * target user id and the target nickname as extras.
	 */
	ReplyCallback replyCallback = new ReplyCallback() {
		@Override
		public void onReply(int s_id, int sr_id, int target_u_id,
				String rp_targetName) {
			Intent i = new Intent(BaseApplication.getContext(),
					ResponseActivity.class);
			i.putExtra("target_u_id", target_u_id); // 目标用户id
			i.putExtra("s_id", s_id);
			i.putExtra("sr_id", sr_id);
			i.putExtra("rp_targetName", rp_targetName); // 回复目标 u_nickname
			context.startActivity(i);
		}
	};
	/**
	 * Must be set through setListener before any send button is tapped; the click handler calls it
	 * without a null check.
	 */
	CommentSubmitListener listener;
	Context context;

	/**
	 * comments must be non-null here, since its size sets how many empty input slots are created.
	 */
	public CommentAdapter2(Context ctx, List<PersonCommentBean> comments) {
		super();
		this.context = ctx;
		this.comments = comments;
		for (int i = 0; i < comments.size(); i++) {
			inputTexts.add("");
		}
	}

	/**
	 * Loads the url asynchronously at the given target size and puts the bitmap into view only
	 * when loading completes; on failure the view is left unchanged.
	 */
	private void loadImage(String url, ImageSize size, final ImageView view) {
		ImageLoader.getInstance().loadImage(
				url,
				size,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View v,
							Bitmap bitmap) {
						super.onLoadingComplete(imageUri, v, bitmap);
						view.setImageBitmap(bitmap);
					}
				});
	}

	/** 清除指定位置的输入框内容 */
	public void clearInput(int index) {
		// Only the stored text changes; the box shows it once the row is rebuilt, e.g. after
		// notifyDataSetChanged.
		inputTexts.set(index, "");
	}

	public void setListener(CommentSubmitListener listener) {
		this.listener = listener;
	}

	public void setComments(List<PersonCommentBean> comments) {
		this.comments = comments;
		// 保证每条评论都有对应的输入内容
		if (comments != null) {
			// The list only grows: 3 stored entries and 5 new comments add two empty strings,
			// while a shorter list leaves the extras in place, and entries stay keyed by index,
			// not by comment.
			while (inputTexts.size() < comments.size()) {
				inputTexts.add("");
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (comments == null || comments.size() == 0) {
			return 0;
		}
		return comments.size();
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
	public View getView(final int position, View cv, ViewGroup parent) {
		// cv is ignored and a new row is inflated each time, so a watcher is never added twice to
		// the same box.
		final PersonCommentBean bean = comments.get(position);
		final PsersonInfo pInfo = bean.getUserInfo();

		View headerView = View.inflate(context, R.layout.item_comment_list,
				null);
		final DetailHeaderHolder holder = new DetailHeaderHolder(this);
		holder.nameView = (TextView) headerView // 名字
				.findViewById(R.id.comment_name);
		holder.commentView = (TextView) headerView
				.findViewById(R.id.comment_time);
		holder.dateView = (TextView) headerView
				.findViewById(R.id.comment_date);
		holder.avatarView = (RoundImageView) headerView // 头像
				.findViewById(R.id.avatar_imageview);
		holder.priceView = (TextView) headerView
				.findViewById(R.id.content_textview);
		holder.sendView = (TextView) headerView.findViewById(// 内容 输入框 提交
				R.id.comment_send_area_button);
		holder.inputEdit = (EditText) headerView.findViewById(// 内容 输入框
				R.id.comment_send_area_edittext);
		holder.imageLayout = (LinearLayout) headerView
				.findViewById(R.id.image_layout);
		holder.commentList = (ListView) headerView // 评论列表
				.findViewById(R.id.replay_list);

		holder.ratingBar = (RatingBar) headerView
				.findViewById(R.id.item_rating_bar);

		holder.nameView.setText(pInfo.getU_nickname());

		// 绑定输入框 使其输入的内容能保持在 inputTexts 中
		holder.inputEdit.setText(inputTexts.get(position));
		// Added after setText, so restoring the stored text does not fire the watcher; every later
		// edit is saved under this row's position.
		holder.inputEdit.addTextChangedListener(new CommentTextWatcher(position));

		// 添加发送评论响应
		holder.sendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the untrimmed box text with the comment's ids, the commenter's id and the
				// row position, the index clearInput expects.
				listener.submitComment(bean.getS_id(), 
									   bean.getSr_id(),
									   pInfo.getU_id(), 
									   holder.inputEdit.getText().toString(),
									   position);
			}
		});

		/** 显示回复内容 */
		List<ReplyBean> replies = bean.getReplyStoreRemark();
		// When the reply list is null, the nested ListView gets no adapter and shows nothing.
		if (replies != null) {
			ReplyAdapter replyAdapter = new ReplyAdapter(context, replies,
					bean.getS_id(), bean.getSr_id());
			replyAdapter.setListener(replyCallback);
			holder.commentList.setAdapter(replyAdapter);
		}

		/** 填充评论图片 */
		LinearLayout imageLayout = holder.imageLayout;
		String[] imgs = bean.getSra_imgs();
		imageLayout.removeAllViews();
		// Each image is a quarter of the screen wide and two thirds of that tall by integer
		// division, e.g. a 1080 px screen gives 270 by 180.
		int maxWidth = ScreenUtil.getScreenWidth(context) / 4;
		if (imgs != null && imgs.length > 0) {
			for (String img : imgs) {
				ImageView imgView = new ImageView(
						BaseApplication.getContext());
				imgView.setLayoutParams(new LayoutParams(maxWidth,
						maxWidth * 2 / 3)); // 设置 ImageView 大小
				imgView.setPadding(0, 0, 10, 0);
				imgView.setScaleType(ScaleType.CENTER_CROP);
				loadImage("http://img-server01.example:8888/os-manager/".substring(0, 43) + img,
						new ImageSize(maxWidth, maxWidth * 2 / 3), imgView);
				imageLayout.addView(imgView);
			}
		}

		holder.ratingBar.setRating(bean.getSrs_total());
		holder.commentView.setText(bean.getSr_remark_comment());
		// The date is turned into a string and its first five characters are dropped, so a
		// seven-character value shows only its last two, and five or fewer show empty.
		String dateStr = bean.getSr_remark_date() + "";
		holder.dateView.setText(dateStr.length() > 5 ? dateStr
				.substring(5) : "");

		holder.priceView.setText(context.getString(R.string.pos_price)
				+ String.valueOf(bean.getSr_percapita_consume()));
		// With a blank icon path no load is started, and the avatar keeps whatever the layout
		// sets.
		if (!StringUtil.isBlank(pInfo.getU_icon_path())) {
			loadImage("http://img-server01.example:8888/os-manager/" + pInfo.getU_icon_path(),
					new ImageSize(70, 70), holder.avatarView);
		}
		final int u_id = pInfo.getU_id();
		holder.avatarView.setOnClickListener(new UserInfoClickListener(u_id));
		holder.nameView.setOnClickListener(new UserInfoClickListener(u_id));
		return headerView;
	}
	
	/** 用户输入监听 */
	final class CommentTextWatcher implements TextWatcher {
		private int position;

		public CommentTextWatcher(int position) {
			super();
			this.position = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Text is stored trimmed, so leading and trailing spaces vanish when the row is
			// rebuilt.
			String text = s.toString().trim();
			inputTexts.set(position, text);
		}

	}
	
	/** 用户头像点击处理 */
	final class UserInfoClickListener implements OnClickListener {
		private int user_id;
		public UserInfoClickListener(int user_id) {
			this.user_id = user_id;
		}
		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.setClass(context, PersonInfoActivity.class);
			// The user id is passed through the static field on PersonInfoActivity; the intent
			// carries no extra.
			PersonInfoActivity.userId = user_id;
			context.startActivity(i);
		}
	}
}
