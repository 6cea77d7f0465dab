package com.alvoto.laodian.adapter;

/**
 * 点评的点击动作监听器
 */
public interface CommentActionListener {

	// 点击回复按钮时调用
	void onReplySubmit(int s_id, int sr_id, int targetUserId, String content,
			int position);
}
