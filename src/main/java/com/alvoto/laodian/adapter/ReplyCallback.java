/*
 * Notified by ReplyAdapter with the ids and nickname of a tapped reply's author.
 */
package com.alvoto.laodian.adapter;

public interface ReplyCallback {
	public void onReply(int commentId, int sourceId, int userId, String nickname);
}
