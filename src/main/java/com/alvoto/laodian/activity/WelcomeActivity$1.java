package com.alvoto.laodian.activity;

import android.content.Intent;

import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.StringUtil;

final class WelcomeActivity$1 implements Runnable {
	final WelcomeActivity activity;

	WelcomeActivity$1(WelcomeActivity activity) {
		this.activity = activity;
	}


	/*
	 * 这里run方法中的代码将在postDelayed中指定的时间后执行
	 */
	@Override
	public final void run() {
		Intent intent = new Intent(activity,
				HomeActivity.class);
		if (!StringUtil.isBlank(WelcomeActivity.currentCity)) {
			PreferenceUtil.putString(BaseApplication.getContext(), "current_cityName", WelcomeActivity.currentCity);
		}
		intent.putExtra("current_cityName", WelcomeActivity.currentCity);
		activity.startActivity(intent);
		activity.finish();
	}
}
