/*
 * Stand-in for Baidu's location client (com.baidu.location.LocationClient), the location device.
 * There is no device here: a fix is read from these system properties each time one is due
 *   baidu.location.lat   latitude in degrees (bd09ll), required
 *   baidu.location.lng   longitude in degrees (bd09ll), required
 *   baidu.location.city  city name, e.g. "深圳" (empty string when unset)
 *   baidu.location.addr  street address (empty string when unset)
 * and no fix is delivered while lat or lng is unset or not a number. After start() the first fix is
 * posted to the main thread, then one every scan span (when it is 1000 ms or more) until stop();
 * stop() then start() delivers a fresh fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String LAT = "baidu.location.lat";
	public static final String LNG = "baidu.location.lng";
	public static final String CITY = "baidu.location.city";
	public static final String ADDR = "baidu.location.addr";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation fix = readFix();
			if (fix != null) {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(fix);
				}
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is unused here, while Baidu's client needs it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(deliver);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	static BDLocation readFix() {
		try {
			double lat = Double.parseDouble(System.getProperty(LAT));
			double lng = Double.parseDouble(System.getProperty(LNG));
			return new BDLocation(lat, lng, System.getProperty(CITY, ""),
					System.getProperty(ADDR, ""));
		} catch (RuntimeException e) {
			return null;
		}
	}
}
