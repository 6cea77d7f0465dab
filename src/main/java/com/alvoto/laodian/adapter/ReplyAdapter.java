/*
 * Renders the replies under one comment as single colored lines and forwards interactions. A line
 * is the author's nickname followed by the text. When the reply has a target, the line is the
 * author, 回复, the target's nickname and a full-width colon, then the text. Nicknames are colored
 * #FF5A00. A tap calls the ReplyCallback with this adapter's comment and source ids and the
 * author's id and nickname. A long press opens a copy dialog that puts the reply text on the
 * clipboard.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.CommentBean.ReplyBean;
import com.alvoto.laodian.bean.CommentBean.UserInfo;
import com.alvoto.laodian.util.ClipboardUtil;
import com.alvoto.laodian.util.ConfirmCallback;
import com.alvoto.laodian.util.DialogHelper;

import java.util.List;

public final class ReplyAdapter extends BaseAdapter {

	Context context;

	private List<ReplyBean> replies;

	/**
	 * Together with sourceId, this value is the same for every row and is passed back unchanged in
	 * each onReply call.
	 */
	int commentId;

	int sourceId;

	/**
	 * This one field is rebuilt on every getView call and holds the text of the row bound last.
	 */
	private SpannableString content;

	ReplyCallback listener;

	/**
	 * Must be called before any row is tapped, because the tap handler calls the listener
	 * directly.
	 */
	public void setListener(ReplyCallback listener) {
		this.listener = listener;
	}

	public ReplyAdapter(Context context, List<ReplyBean> replies, int commentId, int sourceId) {
		this.context = context;
		this.replies = replies;
		this.commentId = commentId;
		this.sourceId = sourceId;
	}

	@Override
	public int getCount() {
		return replies != null ? replies.size() : 0;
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
	public View getView(final int position, View view, ViewGroup parent) {
		ReplyHolder holder;
		final ReplyBean bean = replies.get(position);
		final UserInfo userInfo = bean.userInfo;
		if (view == null) {
			view = View.inflate(context, R.layout.item_reply, null);
			holder = new ReplyHolder(this);
			holder.contentView = (TextView) view.findViewById(R.id.reply_content_text);

			view.setTag(holder);
		} else {
			holder = (ReplyHolder) view.getTag();
		}

		if (bean.truserInfo == null) {
			content = new SpannableString(bean.userInfo.u_nickname + bean.sr_remark_comment);

			content.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A00")), 0, bean.userInfo.u_nickname.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			content.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A00")), bean.userInfo.u_nickname.length(), bean.userInfo.u_nickname.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			content = new SpannableString(bean.userInfo.u_nickname + "回复" + bean.truserInfo.u_nickname + "：" + bean.sr_remark_comment);

			content.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A00")), 0, bean.userInfo.u_nickname.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			// For example, author abc replying to de gives abc回复de：text. The first span covers 0
			// to 3 and the second covers 5 to 7, skipping the two characters of 回复, so only the
			// two nicknames are colored.
			content.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A00")), bean.userInfo.u_nickname.length() + 2, bean.userInfo.u_nickname.length() + bean.truserInfo.u_nickname.length() + 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		holder.contentView.setText(content);

		holder.contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes this reply's author, not its target, so the new reply is addressed to
				// whoever wrote this line.
				listener.onReply(commentId, sourceId, userInfo.u_id, userInfo.u_nickname);
			}
		});
		holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				final DialogHelper dialog = new DialogHelper();
				dialog.showConfirmDialog(context, "复制");
				// The confirm listener is attached after the dialog is shown, and it copies only
				// the reply text, without the nicknames.
				dialog.confirmListener = new ConfirmCallback() {

					@Override
					public void onConfirm() {
						ClipboardUtil.init(context);
						ClipboardUtil.copyText(bean.sr_remark_comment);
					}
				};
				return true;
			}
		});
		return view;
	}

}
