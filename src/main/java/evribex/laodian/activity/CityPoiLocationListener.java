/*
 * Pushes each location fix into a CityPoiSearchActivity's map. It stores the raw fix and a LatLng
 * on the activity, sets the map's own-location data and enables the location layer. When an
 * overlay manager exists, it clears any location overlay and adds one at the new point. Fixes are
 * dropped once the activity is collected, or while its map view is null.
 */
package evribex.laodian.activity;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.lang.ref.WeakReference;

public final class CityPoiLocationListener implements BDLocationListener {
	/**
	 * Held weakly so that the registered listener does not keep the activity alive.
	 */
	private final WeakReference<CityPoiSearchActivity> activityRef;

	public CityPoiLocationListener(CityPoiSearchActivity searchActivity) {
		activityRef = new WeakReference<CityPoiSearchActivity>(searchActivity);
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		CityPoiSearchActivity searchActivity = activityRef.get();
		if (searchActivity != null) {
			if (location != null && searchActivity.mapView != null) {
				MyLocationData locationData = new MyLocationData.Builder()
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				searchActivity.lastLocation = location;
				searchActivity.baiduMap.setMyLocationData(locationData);
				searchActivity.currentLocation = new LatLng(
						location.getLatitude(), location.getLongitude());

				if (searchActivity.overlayManager != null) {
					// 清除覆盖物
					if (searchActivity.overlayManager.getLocationOverlay() != null) {
						searchActivity.overlayManager
								.clearLocationOverlay(searchActivity.currentLocation);
					}
					// 增加定位覆盖物
					searchActivity.overlayManager
							.addLocationOverlay(searchActivity.currentLocation);
				}

				searchActivity.baiduMap.setMyLocationEnabled(true);
				Log.e("定位",location.getLatitude()+"----"+location.getLongitude());
			}
		}
	}
}
