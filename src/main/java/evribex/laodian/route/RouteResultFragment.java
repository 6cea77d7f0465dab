/*
 * Draws one of a list of route lines on a map, lists all of them and redraws when the user picks
 * another entry. showRoute clears the map and builds the overlay that matches the line's type:
 * driving, transit or walking. It then zooms to the route, refreshes the list adapter and restarts
 * location tracking through RouteMapLocationListener. It needs baiduMap, routeAdapter and
 * hostActivity from onActivityCreated, which draws the first line; the host can later replace the
 * lines with setRouteLines and call showRoute again.
 */
package evribex.laodian.route;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvoto.laodian.R;
import evribex.laodian.adapter.RouteListAdapter;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

/*
 * 显示用户选择的路线结果，同时清理地图上原有的覆盖物
 */
@SuppressLint("ValidFragment")
public final class RouteResultFragment extends Fragment {
	/**
	 * Set by the constructor or by setRouteLines; showRoute indexes into it, so position must be
	 * within its size.
	 */
	private List<RouteLine> routeLines;
	private Activity hostActivity;
	private View rootView;
	MapView mapView = null;
	BaiduMap baiduMap = null;
	private RouteListAdapter routeAdapter;
	private LocationClient locationClient;
	/**
	 * Cleared by RouteMapLocationListener on its first accepted fix.
	 */
	boolean firstLocate = true;
	public RouteMapLocationListener locationListener = null;

	private ListView routeListView;

	/*
	 * 路线列表的选择监听器，根据点击索引在地图上显示对应路线
	 */
	private class RouteItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public final void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 将列表中选中的路线方案显示上地图
			showRoute(position);
		}
	}

	// 调用无参默认构造器
	public RouteResultFragment() {
	}

	// 用传递的路线方案创建结果Fragment
	public RouteResultFragment(List<RouteLine> lines) {
		routeLines = lines;
	}

	// 显示指定位置的路线方案
	public final void showRoute(int position) {
		// Clears the previous route's overlays and markers before the new route is drawn.
		baiduMap.clear();
		// 获得路径规划结果
		RouteLine routeLine = routeLines.get(position);
		// A line of any other type leaves the map empty, but the list and location steps below
		// still run.
		if (routeLine instanceof DrivingRouteLine) { // 驾车路线规划结果
			DrivingRouteOverlay routeOverlay = new DrivingRouteOverlay(baiduMap);
			// The overlay also becomes the marker click listener and replaces the one set by the
			// previous call.
			baiduMap.setOnMarkerClickListener(routeOverlay);
			routeOverlay.setData((DrivingRouteLine) routeLine);
			// 在地图上绘制驾车路线规划结果
			routeOverlay.addToMap();
			// 缩放地图，使所有overlay都在合适的视野内
			routeOverlay.zoomToSpan();
		} else
		// 公交路线规划结果
		if (routeLine instanceof TransitRouteLine) {
			TransitRouteOverlay routeOverlay = new TransitRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(routeOverlay);
			routeOverlay.setData((TransitRouteLine) routeLine);
			// 在地图上绘制公交路线规划结果
			routeOverlay.addToMap();
			// 缩放地图，使所有overlay都在合适的视野内
			routeOverlay.zoomToSpan();
		} else
		// 步行路线规划结果
		if (routeLine instanceof WalkingRouteLine) {
			WalkingRouteOverlay routeOverlay = new WalkingRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(routeOverlay);
			routeOverlay.setData((WalkingRouteLine) routeLine);
			// 在地图上绘制步行路线规划结果
			routeOverlay.addToMap();
			// 缩放地图，使所有overlay都在合适的视野内
			routeOverlay.zoomToSpan();
		}
		// 更新路线列表
		routeAdapter.setRouteLines(routeLines);
		baiduMap.setMyLocationEnabled(true);
		// Each call stops the client started before, then creates and starts a fresh one in
		// bd09ll at 1000 ms. locationClient refers to the one started last.
		if (locationClient != null) locationClient.stop();
		locationClient = new LocationClient(hostActivity.getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Only stores the list; the caller must call showRoute to redraw the map and the list.
	 */
	public final void setRouteLines(List<RouteLine> routeLines) {
		this.routeLines = routeLines;
	}
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hostActivity = getActivity();
		rootView = getView();
		// 获取地图
		mapView = (MapView) rootView.findViewById(R.id.routeMapview);
		// 不显示内置的缩放控件
		mapView.showZoomControls(false);
		// 获取百度地图
		baiduMap = mapView.getMap();
		
		// Created before showRoute(0) below, because showRoute registers it on the new location
		// client.
		locationListener = new RouteMapLocationListener(this);
		// 创建路线结果列表
		routeListView = (ListView) rootView.findViewById(R.id.routeResultList);
		// The adapter starts with the constructor's lines, and showRoute hands it the current list
		// on each call.
		routeAdapter = new RouteListAdapter(hostActivity, routeLines);
		routeListView.setAdapter(routeAdapter);
		// 给列表中添加选中监听器，点击路线时在地图上显示
		routeListView.setOnItemClickListener(new RouteItemClickListener());
		// 显示第一种路径规划结果
		showRoute(0);
	}

	// 创建视图
	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.resultroute,
				container, false);
	}

	// 停止定位,销毁地图
	@Override
	public final void onDestroy() {
		// Turns the location layer off, stops the client that showRoute started last and destroys
		// the map view. mapView is nulled so that a late fix is dropped by the listener's null
		// check.
		super.onDestroy();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		locationClient.unRegisterLocationListener(locationListener);
		if (locationClient != null) {
			// 停止定位
			locationClient.stop();
			locationClient.unRegisterLocationListener(locationListener);
			locationClient = null;
		}
		// 关闭地图
		mapView.onDestroy();
		mapView = null;
	}
}
