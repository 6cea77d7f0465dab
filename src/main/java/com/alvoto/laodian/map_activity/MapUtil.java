/*
 * Draws numbered markers for a page of search results on a Baidu map and shows a name popup above
 * a marker when it is tapped. The constructor registers a map tap listener that closes any open
 * popup. showMark and ItemClick each clear the map and add one marker per list item in list order.
 * Each then registers a marker click listener that finds the tapped marker's index in its own
 * marker list and uses the same index in the item list. ItemClick also draws the chosen item in
 * green and moves the camera to it.
 */
package com.alvoto.laodian.map_activity;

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
import solrivio.demo.NumberIcon;

import java.util.ArrayList;
import java.util.List;

public class MapUtil {

	private BaiduMap mBaiduMap;
	private Context context;
	
	public MapUtil(Context context,BaiduMap mBaiduMap){
		this.mBaiduMap = mBaiduMap;
		this.context = context;
		mapClickListen();
	}
	
	/**
	 * 地图事件的监听
	 */
	private void mapClickListen(){
		//地图 点击事件监听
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
	 * 标记跟随信息
	 */
	public void showPopupInfoWindow(String name,LatLng ll){
		View popview = LayoutInflater.from(context).inflate(R.layout.view_popinfo, null);
		TextView tv_location_info = (TextView)popview.findViewById(R.id.tv_location_info);
		tv_location_info.setBackgroundResource(R.drawable.popup);
		tv_location_info.setPadding(30, 20, 30, 30);
		tv_location_info.setText(name);
		// Lifts the popup 47 screen pixels above the point. A location drawn at (300, 500) gets
		// its window anchored at the location that projects to (300, 453).
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		Log.i("TAG", "--!" + p.x + " , " + p.y);
		p.y -= 47;
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
		InfoWindow mInfoWindow = new InfoWindow(popview, llInfo, 5);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
	
	/**
	 * 标记所有的
	 */
	public void showMark(final List<MPoiInfo> sublist){
		// Clearing removes every overlay, including markers from an earlier page, so numbers 1 to
		// n match this sublist.
		mBaiduMap.clear();
		final ArrayList<Marker> marklist = new ArrayList<Marker>();
		for(int i=0;i<sublist.size();i++){
			PoiInfo poiInfo_ = sublist.get(i).getPoiInfo();
			LatLng lat_lng_ = poiInfo_.location;
			// Label i + 1 numbers markers from 1 in list order, and a z-index of i + 1 draws later
			// markers above earlier ones.
			OverlayOptions oop = new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromBitmap(NumberIcon.setNumToIcon(context, i+1, R.drawable.icon_gcoding)))
					.zIndex(i+1).position(lat_lng_);
			Marker mki = (Marker) mBaiduMap.addOverlay(oop);
			marklist.add(mki);
		}
		// Replaces any earlier marker listener. It matches the tapped marker by reference, so
		// marker i maps to sublist item i, and it returns true to consume the tap.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				for(int i = 0; i<marklist.size(); i++){
					if(marker == marklist.get(i)){
						String name = sublist.get(i).getPoiInfo().name;
						LatLng ll = sublist.get(i).getPoiInfo().location;
						showPopupInfoWindow(name,ll);
					}
				}
				return true;
			}
		});
	}
	
	/**
	 * Item点击事件 高亮选中的标记
	 */
	public void ItemClick(int position,final List<MPoiInfo> poiinfolist){
		
		// position indexes poiinfolist, so callers pass the list the clicked row came from.
		PoiInfo poiInfo = poiinfolist.get(position).getPoiInfo();
		// 获得图层的坐标
		LatLng lat_lng = poiInfo.location;
		mBaiduMap.clear();
		// 存放覆盖物的集合
		final ArrayList<Marker> marklist = new ArrayList<Marker>();
		for (int i = 0; i < poiinfolist.size(); i++) {
			// The selected item keeps its number but uses the green icon; every other item is
			// drawn as in showMark.
			if (i == position) {
				OverlayOptions ooA = new MarkerOptions()
						.position(lat_lng)
						.icon(BitmapDescriptorFactory.fromBitmap(NumberIcon
								.setNumToIcon(context, i + 1,
										R.drawable.icon_gcoding_green)))
						.zIndex(position + 1);
				Marker mka = (Marker) mBaiduMap.addOverlay(ooA);
				marklist.add(mka);
			} else {
				PoiInfo poiInfo_ = poiinfolist.get(i).getPoiInfo();
				LatLng lat_lng_ = poiInfo_.location;
				OverlayOptions oop = new MarkerOptions()
						.icon(BitmapDescriptorFactory.fromBitmap(NumberIcon
								.setNumToIcon(context, i + 1,
										R.drawable.icon_gcoding))).zIndex(i + 1)
						.position(lat_lng_);
				Marker mki = (Marker) mBaiduMap.addOverlay(oop);
				marklist.add(mki);
			}
		}
		// 返回到兴趣点的位置
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(lat_lng);
		mBaiduMap.animateMapStatus(u);
		// Uses the same index matching as showMark, against this call's lists.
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
