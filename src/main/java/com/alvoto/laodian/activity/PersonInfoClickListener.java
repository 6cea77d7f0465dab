package com.alvoto.laodian.activity;

import android.content.Intent;
import android.view.View;

import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.PreferenceUtil;

final class PersonInfoClickListener implements View.OnClickListener {

	 final RecommendDetailActivity activity;
	 private int userId;
	 
	 
	 public PersonInfoClickListener(RecommendDetailActivity activity, int userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public final void onClick(View v) {

		if (PreferenceUtil.readBoolean(activity.context, "isLogin")) {
			Intent intent = new Intent();
			intent.setClass(activity.context, PersonInfoActivity.class);
			// The target id goes to a static field set before the start, not an Intent extra; the
			// field named userId carries it.
			PersonInfoActivity.userId = userId;
			activity.context.startActivity(intent);
		} else {
			// Without a login, only a tip dialog is shown and nothing is opened.
			DialogHelper.showTipDialog(activity.context, "请先登录");
		}
	}
 }
