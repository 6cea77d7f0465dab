package com.alvoto.laodian.activity;

import android.content.Intent;

import com.alvoto.laodian.adapter.ReplyCallback;

final class LaoDianActivity$5 implements ReplyCallback {
	final LaoDianActivity activity;

	LaoDianActivity$5(LaoDianActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReply(int s_id, int sr_id, int u_id, String targetName) {
		Intent intent = new Intent(activity.activity, ResponseActivity.class);
		intent.putExtra("target_u_id", u_id);
		intent.putExtra("s_id", s_id);
		intent.putExtra("sr_id", sr_id);
		intent.putExtra("rp_targetName", targetName);
		activity.startActivity(intent);
	}
}
