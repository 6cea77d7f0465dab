/*
 * Draws a page of search results as numbered markers on the map it is given and shows a name
 * bubble above a tapped marker. showMark and ItemClick each clear the map, add one marker per
 * entry in list order, and install a marker click listener that maps the tapped marker back to its
 * entry by index. Construction also installs a map click listener that hides the bubble, so the
 * map must exist before MapUtil is built.
 */
package solrivio.demo;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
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
import com.alvoto.laodian.R;

import evribex.laodian.mapbean.MPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class MapUtil {
	private Context context;
	private BaiduMap mBaiduMap;

	public MapUtil(Context context, BaiduMap mBaiduMap) {
		this.mBaiduMap = mBaiduMap;
		this.context = context;
		mapClickListen();
	}

	/*
	 * 监听百度地图
	 */
	private void mapClickListen() {
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				mBaiduMap.hideInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
		});
	}

	/**
	 * 弹出标题名称
	 */
	public void showPopupInfoWindow(String name, LatLng ll) {
		View popview = LayoutInflater.from(context).inflate(R.layout.view_popinfo, null);
		TextView tv_location_info = (TextView) popview.findViewById(R.id.tv_location_info);
		tv_location_info.setBackgroundResource(R.drawable.popup);// 设置气泡的背景
		tv_location_info.setPadding(30, 20, 30, 30);// padding值是图片周边的内边距
		tv_location_info.setText(name);

		// The anchor is moved 47 screen pixels up from the marker and converted back to a
		// coordinate, so the bubble sits above the icon; the InfoWindow then adds a y offset of 5.
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		Log.i("TAG", "--!" + p.x + " , " + p.y);
		p.y -= 47;
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
		InfoWindow mInfoWindow = new InfoWindow(popview, llInfo, 5);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	/**
	 * 添加带序号的覆盖物Marker，并对点击响应弹出InfoWindow
	 * 
	 * @param sublist
	 */
	public void showMark(final List<MPoiInfo> sublist) {
		mBaiduMap.clear();
		final ArrayList<Marker> marklist = new ArrayList<Marker>();
		// Marker i shows the number i + 1 and has zIndex i + 1, so on a page of 15 the first entry
		// reads 1 and later markers draw over earlier ones.
		for (int i = 0; i < sublist.size(); i++) {
			PoiInfo poiInfo_ = sublist.get(i).getPoiInfo();
			LatLng lat_lng_ = poiInfo_.location;

			OverlayOptions oop = new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromBitmap(NumberIcon.setNumToIcon(context, i + 1, R.drawable.icon_gcoding)))
					.zIndex(i + 1).position(lat_lng_);// 设置该覆盖物顺序
			Marker mki = (Marker) mBaiduMap.addOverlay(oop);
			marklist.add(mki);
		} // Marker设置点击事件
		// Replaces any earlier marker listener. Markers are matched by identity, and because
		// marklist and sublist share the same order, the matched index names the entry.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				for (int i = 0; i < marklist.size(); i++) {
					if (marker == marklist.get(i)) {
						String name = sublist.get(i).getPoiInfo().name;
						LatLng ll = sublist.get(i).getPoiInfo().location;
						showPopupInfoWindow(name, ll);
					}
				}
				// Returning true marks the tap as handled.
				return true;
			}
		});

	}

	/**
	 * 当地图Item选择被点击时，在地图显示中响应
	 */
	public void ItemClick(final int position, final List<MPoiInfo> poiinfolist) {
		// position indexes poiinfolist; the selected entry gets the green icon but keeps its
		// number and its zIndex of position + 1, the same as an unselected marker at that index.
		PoiInfo poiInfo = poiinfolist.get(position).getPoiInfo();
		LatLng lat_lng = poiInfo.location;

		mBaiduMap.clear();// 清除此前已经存在的覆盖物
		final ArrayList<Marker> marklist = new ArrayList<Marker>();
		// 设置覆盖物
		for (int i = 0; i < poiinfolist.size(); i++) {
			if (i == position) {// 选中覆盖物
				OverlayOptions ooA = new MarkerOptions().position(lat_lng)
						.icon(BitmapDescriptorFactory.fromBitmap(NumberIcon.setNumToIcon(context, i + 1, R.drawable.icon_gcoding_green)))
						.zIndex(position + 1);
				Marker mka = (Marker) mBaiduMap.addOverlay(ooA);
				marklist.add(mka);
			} else {// 其他
				PoiInfo poiInfo_ = poiinfolist.get(i).getPoiInfo();
				LatLng lat_lng_ = poiInfo_.location;
				OverlayOptions oop = new MarkerOptions()
						.icon(BitmapDescriptorFactory.fromBitmap(NumberIcon.setNumToIcon(context, i + 1, R.drawable.icon_gcoding)))
						.zIndex(i + 1).position(lat_lng_);// 设置该覆盖物顺序
				Marker mki = (Marker) mBaiduMap.addOverlay(oop);
				marklist.add(mki);
			}
		}
		// 地图居中
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lat_lng);
		mBaiduMap.animateMapStatus(u);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				for (int i = 0; i < marklist.size(); i++) {
					if (marker == marklist.get(i)) {
						String name = poiinfolist.get(i).getPoiInfo().name;
						LatLng ll = poiinfolist.get(i).getPoiInfo().location;
						showPopupInfoWindow(name, ll);
					}
				}
				return true;
			}
		});
	}
}
