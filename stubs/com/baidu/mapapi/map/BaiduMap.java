/*
 * Stand-in for Baidu's map controller (com.baidu.mapapi.map.BaiduMap). It keeps the camera status
 * (zoom clamped to [4, 20]), the markers, the info window and the "my location" data, and shows them
 * through its MapView. A status change that really changes something is reported to the
 * OnMapStatusChangeListener on the main thread after the call returns; an unchanged status is not.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private static final float MIN_ZOOM = 4;
	private static final float MAX_ZOOM = 20;

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus status = new MapStatus(12, new LatLng(39.915, 116.404));
	private OnMapStatusChangeListener statusListener;
	private OnMapClickListener clickListener;
	private OnMarkerClickListener markerListener;
	private View infoWindow;
	private MyLocationData myLocationData;
	private boolean myLocationEnabled;
	private boolean destroyed;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setMapStatus(MapStatusUpdate update) {
		change(update);
	}

	/** No animation: the change is applied at once, like setMapStatus. */
	public void animateMapStatus(MapStatusUpdate update) {
		change(update);
	}

	private void change(MapStatusUpdate update) {
		final MapStatus next = update.applyTo(status, MIN_ZOOM, MAX_ZOOM);
		if (next.sameAs(status)) {
			return;
		}
		status = next;
		view.requestLayout();
		view.invalidate();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && statusListener != null) {
					statusListener.onMapStatusChangeStart(next);
					statusListener.onMapStatusChange(next);
					statusListener.onMapStatusChangeFinish(next);
				}
			}
		});
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}

	public Marker addOverlay(OverlayOptions options) {
		// Any other overlay kind fails here with ClassCastException, while BaiduMap itself also
		// draws polylines, polygons and text.
		MarkerOptions markerOptions = (MarkerOptions) options;
		final Marker marker = new Marker(markerOptions.position);
		ImageView markerView = new ImageView(view.getContext());
		if (markerOptions.icon != null) {
			markerOptions.icon.showIn(markerView);
		}
		markerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!destroyed && markerListener != null) {
					markerListener.onMarkerClick(marker);
				}
			}
		});
		marker.view = markerView;
		markers.add(marker);
		view.addAnchored(markerView, marker.position, 0);
		return marker;
	}

	/** Removes every marker and the info window. */
	public void clear() {
		for (Marker marker : markers) {
			view.removeView(marker.view);
		}
		markers.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window.view;
		// Taps on the window's own background stay in the window instead of reaching the map.
		infoWindow.setClickable(true);
		view.addAnchored(infoWindow, window.position, window.yOffset);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow);
			infoWindow = null;
		}
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	void mapClicked(LatLng point) {
		if (!destroyed && clickListener != null) {
			clickListener.onMapClick(point);
		}
	}

	MyLocationData shownLocation() {
		return myLocationEnabled ? myLocationData : null;
	}

	void destroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		markers.clear();
		infoWindow = null;
	}
}
