/*
 * Feeds location fixes into a RouteResultFragment's map as its own-location data and turns the
 * location layer on. Fixes are dropped once the fragment is collected or its map view is null. The
 * first accepted fix also clears the fragment's firstLocate flag.
 */
package evribex.laodian.route;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

import java.lang.ref.WeakReference;

public final class RouteMapLocationListener implements BDLocationListener {
	private final WeakReference<RouteResultFragment> fragmentRef;

	public RouteMapLocationListener(RouteResultFragment fragment) {
		fragmentRef = new WeakReference<RouteResultFragment>(fragment);
	}
	@Override
	public final void onReceiveLocation(BDLocation location) {
		RouteResultFragment fragment = fragmentRef.get();
		if (fragment != null){
			if (location != null 
					&& fragment.mapView != null){
				// 创建地图定位信息对象
				MyLocationData locationData = new MyLocationData.Builder()
						.latitude(location.getLatitude())
						.longitude(location.getLongitude())
						.build();
				// 将该信息设置到地图上
				fragment.baiduMap.setMyLocationData(locationData);
				// 第一次定位后将firstLocate置为false
				if (fragment.firstLocate) {
					fragment.firstLocate = false;
				}
				// 定位图层显示方式
				fragment.baiduMap.setMyLocationEnabled(true);
			}
		}
	}
}
