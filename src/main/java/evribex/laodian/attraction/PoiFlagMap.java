/*
 * Shows points of interest as map markers and, for the tapped marker, an info window with a
 * route-planning button and a flag button. showPoi and showPoiList clear the map, add markers and
 * install a marker-click listener that reopens the window through showInfoWindow. The flag button
 * sends a flag request only when the stored location lies within arriveRadius of the point, and
 * the reply decides which toast or screen follows. myLocation, set through setMyLocation or
 * addLocationOverlay, also picks the flag icon. The city, keyword and store id are read only when
 * a button is clicked, so setting them after a window opens still takes effect.
 */
package evribex.laodian.attraction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import evribex.laodian.activity.FireWorkActivity;
import evribex.laodian.activity.RoutePlanActivity;
import evribex.laodian.mapbean.FlagBean;
import evribex.laodian.mapbean.MPoiInfo;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.HttpManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * Poi集合列表等在地图上以标记展示
 */
public final class PoiFlagMap {
	BaiduMap baiduMap;
	Activity activity;
	String city;
	String keyPoi;
	LatLng myLocation;// 当前定位坐标
	/**
	 * Flag button of the most recently built info window; each showInfoWindow call replaces it,
	 * and updateFlagButton only ever changes this one.
	 */
	private ImageView flagButton;
	/**
	 * Set by showPoiList; marker clicks and the route POSITION index both depend on the order of
	 * this list.
	 */
	List<MPoiInfo> poiList;// 当前展示的poi列表
	String storeId;// 插旗所需用到的店家id
	/**
	 * Metres, compared with DistanceUtil.getDistance; the icon test uses < and the click test uses
	 * >, so a point exactly 20 m away shows the ordinary flag icon yet a click still sends the
	 * request.
	 */
	double arriveRadius = 20.0;// 半径20m之内算是到达

	public LatLng getMyLocation() {
		return myLocation;
	}

	public void setMyLocation(LatLng myLocation) {
		this.myLocation = myLocation;
	}

	/**
	 * Replaces any map-click listener on baiduMap so that tapping the map closes the open info
	 * window; POI clicks return false and are not consumed.
	 */
	public PoiFlagMap(Activity activity, BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
		this.activity = activity;
		this.baiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				PoiFlagMap.this.baiduMap.hideInfoWindow();
			}
		});
	}
	
	public void setCity(String city){
		this.city = city;
	}
	
	public void setStoreId(String storeId){
		this.storeId = storeId;
	}

	/**
	 * Clears every overlay, then shows one marker at zoom 13 with its window already open and
	 * centres the map on it; poiList is left as it was.
	 */
	public void showPoi(PoiInfo poiInfo) {
		baiduMap.clear();
		// 设置地图缩放级别
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(13.0f);
		baiduMap.setMapStatus(mapStatusUpdate);
		// 定义Maker坐标点
		LatLng point = poiInfo.location;
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point)
				.icon(bitmap).zIndex(1);
		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(option);
		final String poiName = poiInfo.name;
		showInfoWindow(poiName, point);
		MapStatusUpdate l = MapStatusUpdateFactory.newLatLng(point);
		baiduMap.animateMapStatus(l);
		// Replaces any listener set by showPoiList; since only one marker remains, any marker
		// click reopens this POI's window.
		baiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				showInfoWindow(poiName, point);
				return true;
			}
		});
	}

	public void setKeyPoi(String keyPoi) {
		this.keyPoi = keyPoi;
	}

	/**
	 * 显示标记弹窗，弹窗有插旗标记按钮和路径规划按钮
	 *
	 */
	public void showInfoWindow(final String poiName, final LatLng point) {
		// Inflated without a parent because the view goes to an InfoWindow rather than into a
		// layout.
		final View infoView = LayoutInflater.from(activity).inflate(
				R.layout.infowindow, null);
		final TextView nameText = (TextView) infoView
				.findViewById(R.id.infoWindowNameText1);
		nameText.setText(poiName);
		// 路线规划按钮
		RelativeLayout routeLayout = (RelativeLayout) infoView
				.findViewById(R.id.infoWindowRouteLayout1);
		// 插旗按钮
		flagButton = (ImageView) infoView
				.findViewById(R.id.infoWindowRouteWord1);
		// The tag lets updateFlagButton recompute the distance later without being given the
		// point.
		flagButton.setTag(point);// 将标记点的坐标存入button的tag中
		// 初始插旗按钮的背景图标
		if (myLocation!=null) {
			double distance = DistanceUtil.getDistance(myLocation, point);
			int arrived = 0;
			if (distance < arriveRadius) {
				arrived = 1;
			}
			if (arrived == 1) {
				flagButton.setBackgroundResource(R.drawable.rqi);
			} else {
				flagButton.setBackgroundResource(R.drawable.flag);
			}
		}
		// 展示路径规划界面并且将目的地坐标等地址信息传给路径规划界面
		routeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = -1;
				if (poiList != null) {
					for (int i = 0; i < poiList.size(); i++) {
						// 同一个坐标对象才是所显示的点，同名的店不会混淆
						if (poiList.get(i).getPoiInfo().location == point) {
							index = i;
							break;
						}
					}
				}
				// The list travels through a static field rather than the Intent, and POSITION
				// indexes into whatever is stored here.
				RoutePlanActivity.sharedPoiList = poiList;
				// 不在所展示列表中的点单独传给路径规划界面
				if (index < 0) {
					MPoiInfo shown = new MPoiInfo();
					shown.setPoiInfo(new PoiInfo());
					shown.getPoiInfo().name = poiName;
					shown.getPoiInfo().location = point;
					RoutePlanActivity.sharedPoiList = Collections.singletonList(shown);
					index = 0;
				}
				Intent intent = new Intent();
				intent.putExtra("CITY", city);
				intent.putExtra("KEYPOI", keyPoi);
				intent.putExtra("POSITION", index);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(activity, RoutePlanActivity.class);
				activity.startActivity(intent);
			}
		});
		// 插旗标记
		flagButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no known location the click does nothing, not even a toast.
				if (myLocation!=null) {
					double distance = DistanceUtil.getDistance(myLocation, point);
					if (distance > arriveRadius) {
						Toast.makeText(activity, "友，您还未到店，不能插旗哦！",
								Toast.LENGTH_SHORT).show();
					} else {
						// The dialog can be cancelled, and each callback dismisses it only if the
						// activity is not finishing.
						final ProgressDialog loadingDialog = ProgressDialog
								.show(activity, "", "加载中...", true, true);
						RequestParams params = new RequestParams();
						try {
							params.setBodyEntity(new StringEntity("{s_id:"
									+ storeId + "}", "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						params.setContentType("application/json");
						HttpUtils http = HttpManager.getHttpUtils();
						http.send(
								HttpMethod.POST,
								"http://flag-server.example:8888/os-manager/restful/store/banner/add",
								params, new RequestCallBack<String>() {
									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										if (!activity.isFinishing()) {
											loadingDialog.dismiss();
										}
										String flag_Result = responseInfo.result;
										Log.d("TAG", "flag_Result====="
												+ flag_Result);
										FlagBean result = null;
										try {
											result = new Gson().fromJson(
													flag_Result, FlagBean.class);
										} catch (JsonSyntaxException e) {
											// 读不出的答复（如错误页面）当作没有结果
										}
										// 空的答复或缺少rp_code的答复都不算成功
										String rp_code = result == null ? null : result.getRp_code();
										// On S_001, an rp_results of -1 only shows the
										// already-flagged toast; any other value is shown as the
										// flag number and FireWorkActivity starts with no
										// transition animation.
										if ("S_001".equals(rp_code)) {
											int rp_results = result
													.getRp_results();
											if (rp_results == -1) {
												Toast.makeText(
														activity,
														"亲，您今天已经在该店插过旗了哦！明天再来吧！",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												Toast.makeText(
														activity,
														"恭喜插旗成功NO"
																+ rp_results,
														Toast.LENGTH_SHORT)
														.show();
												Intent intent = new Intent();
												intent.setClass(activity,
														FireWorkActivity.class);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												activity.startActivity(intent);
												activity.overridePendingTransition(0,0);
											}
										} else if ("U-R-0001".equals(rp_code)) {
											// Only a login with saved credentials runs here; the
											// flag request is not repeated, so another click is
											// needed.
											AutoLogin.loginWithSavedCredentials();
										}
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										// Appending an empty string keeps a null msg printable.
										Log.d("NET_ERROR", msg + "");
										Toast.makeText(
												activity,
												activity.getString(R.string.net_failed),
												Toast.LENGTH_SHORT).show();
										if (!activity.isFinishing()) {
											loadingDialog.dismiss();
										}
									}
								});
					}
				}
			}
		});
		// 在标记点处显示infowindow
		InfoWindow mInfoWindow = new InfoWindow(infoView, point, 2);
		baiduMap.showInfoWindow(mInfoWindow);
	}

	/**
	 * poi集合列表以标记形式在地图上展示
	 */
	public void showPoiList(List<MPoiInfo> poiList) {
		// Stored before drawing so that marker i and poiList.get(i) stay aligned for the click
		// listener and the route index.
		this.poiList = poiList;
		baiduMap.clear();
		final ArrayList<Marker> markers = new ArrayList<Marker>();
		// 设置地图缩放级别
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(11.0f);
		baiduMap.setMapStatus(mapStatusUpdate);
		// An empty list leaves a cleared map at zoom 11 with no recentring, but the click listener
		// below is still installed.
		if (poiList.size() > 0) {
			// 将poi列表以marker的形式展示
			for (int i = 0; i < poiList.size(); i++) {
				// 定义Maker坐标点
				LatLng point = poiList.get(i).getPoiInfo().location;
				// 构建Marker图标
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_marka);
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions option = new MarkerOptions().position(point)
						.icon(bitmap).zIndex(i + 1);
				// 在地图上添加Marker，并显示
				final Marker marker = (Marker) (baiduMap.addOverlay(option));
				markers.add(marker);
			}
			MapStatusUpdate l = MapStatusUpdateFactory
					.newLatLng(poiList.get(0).getPoiInfo().location);
			baiduMap.animateMapStatus(l);
		}
		// Matches markers by identity against the list built above; with three POIs, a click on
		// markers.get(2) opens the window for poiList.get(2). Returning true consumes the click.
		baiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker clickedMarker) {
				for (int i = 0; i < markers.size(); i++) {
					if (clickedMarker == markers.get(i)) {
						String poiName = poiList.get(i).getPoiInfo().name;
						LatLng locLatLng = poiList.get(i).getPoiInfo().location;
						showInfoWindow(poiName, locLatLng);
					}
				}
				return true;
			}
		});
	}

	/**
	 * 定位覆盖物：当前定位坐标（地图上的位置点由 setMyLocationData 显示）
	 */
	public LatLng getLocationOverlay() {
		// Same value as getMyLocation.
		return myLocation;
	}

	public void clearLocationOverlay(LatLng latLng) {
		// Forgets the stored location; until a new one is set, flag clicks do nothing and new
		// windows keep the default icon.
		myLocation = null;
	}

	/**
	 * 记录当前定位坐标，并据此更新插旗按钮
	 */
	public void addLocationOverlay(LatLng latLng) {
		myLocation = latLng;
		// Unlike setMyLocation, this also refreshes the icon of the window currently open.
		updateFlagButton(latLng);
	}

	/**
	 * 更新插旗按钮的背景图标
	 */
	public void updateFlagButton(LatLng myLocation) {
		// Null until the first info window has been built.
		if (flagButton != null) {
			LatLng markerLatLng = (LatLng) flagButton.getTag();
			// Any exception thrown while measuring is printed and leaves the icon unchanged.
			try {
				double distance = DistanceUtil.getDistance(myLocation,
						markerLatLng);
				int status = 0;
				// For example, 12 m away gives status 1 and the rqi icon, while 35 m gives the
				// flag icon.
				if (distance < arriveRadius) {
					status = 1;
				} else {
					status = 0;
				}
				// 根据标识设置按钮图标
				if (status == 1) {
					flagButton.setBackgroundResource(R.drawable.rqi);
				} else {
					flagButton.setBackgroundResource(R.drawable.flag);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
