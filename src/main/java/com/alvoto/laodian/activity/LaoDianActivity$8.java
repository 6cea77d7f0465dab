package com.alvoto.laodian.activity;

import android.view.MotionEvent;
import android.view.View;

final class LaoDianActivity$8 implements View.OnTouchListener {
	final LaoDianActivity activity;

	LaoDianActivity$8(LaoDianActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
