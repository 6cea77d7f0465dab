/*
 * Click listener for a recommendation's avatar and nickname. When the saved login flag is set, it
 * opens PersonInfoActivity for the given user id. Otherwise, it shows a tip dialog asking the user
 * to log in.
 */
package com.alvoto.laodian.adapter;

import android.content.Intent;
import android.view.View;

import com.alvoto.laodian.activity.PersonInfoActivity;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.PreferenceUtil;

// 头像和用户名的点击监听
final class ProfileClickListener implements View.OnClickListener {

	final RecommendAdapter adapter;

	// 用户id
	private int userId;

	public ProfileClickListener(RecommendAdapter recommendAdapter, int userId) {
		this.adapter = recommendAdapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View view) {
		// 判断是否登录
		if (PreferenceUtil.readBoolean(adapter.context, "isLogin")) {
			Intent intent = new Intent();
			// The user id travels through a static field of the activity, not through the Intent,
			// so it is set before startActivity.
			intent.setClass(adapter.context, PersonInfoActivity.class);
			// 通过PersonInfoActivity的静态成员传递用户id
			PersonInfoActivity.userId = userId;
			adapter.context.startActivity(intent);
		} else {
			DialogHelper.showTipDialog(adapter.context, "请先登录");
		}
	}
}
