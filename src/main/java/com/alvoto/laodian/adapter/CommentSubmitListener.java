/*
 * Receives a row's ids, typed reply text and position when send is tapped.
 */
package com.alvoto.laodian.adapter;

/** 评论内容提交监听器 */
public interface CommentSubmitListener {
	public void submitComment(int s_id, int sr_id, int u_id, String remark, int position);
}
