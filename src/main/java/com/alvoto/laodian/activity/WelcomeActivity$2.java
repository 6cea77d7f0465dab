package com.alvoto.laodian.activity;

import android.view.animation.Animation;

final class WelcomeActivity$2 implements Animation.AnimationListener {

	final WelcomeActivity activity;

	WelcomeActivity$2(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {// 动画开始时触发

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {// 动画重复时触发
	}

	@Override
	public final void onAnimationEnd(Animation animation) {// 动画结束时触发
		// 当我们的动画结束后跳转至后道页面
		activity.handler.postDelayed(new WelcomeActivity$1(activity), 1000);
	}
}
