/*
 * Same one-second click throttle as the activity variant, but the listener is bound to a
 * BaseFragmentActivity. Subclasses implement onThrottledClick, and onClick calls it only when the
 * gap since the last accepted click exceeds 1000 ms.
 */
package com.alvoto.laodian.activity;

import android.view.View;

/**
 * A click listener that ignores clicks made within one second
 * of the last handled click.
 */
abstract public class ThrottledFragmentClickListener implements
		View.OnClickListener {
	private long lastClickTime;
	final BaseFragmentActivity activity;
	public ThrottledFragmentClickListener(BaseFragmentActivity activity) {
		this.activity = activity;
		lastClickTime = 0;
	}
	
	@Override
	public void onClick(View v) {
		long cTime = System.currentTimeMillis();
		// The timestamp is updated only for accepted clicks. Dropped clicks do not extend the
		// wait, so tapping every 600 ms passes every second tap.
		if (cTime - lastClickTime > 1000) {
			lastClickTime = cTime;
			onThrottledClick();
		} 
	}
	
	abstract void onThrottledClick();

}
