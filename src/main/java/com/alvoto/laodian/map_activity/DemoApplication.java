/*
 * Initializes the Baidu map SDK when the application starts, before any activity's map is created.
 */
package com.alvoto.laodian.map_activity;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class DemoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		SDKInitializer.initialize(this);
		
	}
	
}
