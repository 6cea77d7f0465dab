/*
 * Receives Baidu location fixes and stores the reported city in the static
 * WelcomeActivity.currentCity. The activity is held only weakly and serves as a liveness check:
 * once it is collected, or a fix is null, nothing is written.
 */
package com.alvoto.laodian.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.lang.ref.WeakReference;

public final class CityLocationListener implements
		BDLocationListener {

	WeakReference<WelcomeActivity> activityRef  = null;
	
	CityLocationListener(WelcomeActivity activity) {
		activityRef = new WeakReference<WelcomeActivity>(activity);	
	}
	
	@Override
	public final void onReceiveLocation(BDLocation location) {
		
		WelcomeActivity activity = activityRef.get();
		
		if(null == activity || null == location) {
			return;
		}
		
		WelcomeActivity.currentCity = location.getCity();
	}
}
