/*
 * Stand-in for Baidu's map view (com.baidu.mapapi.map.MapView), the renderer. No tiles are drawn:
 * it is a FrameLayout (inflatable from XML) in a plain map colour. Markers and the info window are
 * child views kept at their map points (Projection), so a marker can be tapped and the info
 * window's buttons work; the "my location" point is a blue dot; a tap on the bare map reaches
 * BaiduMap.OnMapClickListener with the tapped point.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

	private final BaiduMap map;
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Point lastTouch;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8E4D8);
		setWillNotDraw(false);
		dotPaint.setColor(0xFF2F7DE1);
		map = new BaiduMap(this);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Point at = lastTouch != null ? lastTouch : new Point(getWidth() / 2, getHeight() / 2);
				map.mapClicked(map.getProjection().fromScreenLocation(at));
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in draws no built-in zoom controls. */
	public void showZoomControls(boolean show) {
	}

	public void onDestroy() {
		map.destroy();
		removeAllViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches only record where they land, so dragging or pinching does not pan or zoom the
		// map as in Baidu's MapView.
		lastTouch = new Point((int) event.getX(), (int) event.getY());
		return super.onTouchEvent(event);
	}

	/** Shows a child whose bottom centre stays yOffset px above a map point. */
	void addAnchored(View child, LatLng at, int yOffset) {
		if (child.getParent() instanceof ViewGroup) {
			((ViewGroup) child.getParent()).removeView(child);
		}
		addView(child, new Anchor(at, yOffset));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Projection projection = map.getProjection();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getLayoutParams() instanceof Anchor) {
				Anchor anchor = (Anchor) child.getLayoutParams();
				Point p = projection.toScreenLocation(anchor.at);
				int w = child.getMeasuredWidth();
				int h = child.getMeasuredHeight();
				int y = p.y - h - anchor.yOffset;
				child.layout(p.x - w / 2, y, p.x - w / 2 + w, y + h);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		MyLocationData here = map.shownLocation();
		if (here != null) {
			Point p = map.getProjection().toScreenLocation(
					new LatLng(here.latitude, here.longitude));
			canvas.drawCircle(p.x, p.y, 10 * getResources().getDisplayMetrics().density, dotPaint);
		}
	}

	private static final class Anchor extends FrameLayout.LayoutParams {
		final LatLng at;
		final int yOffset;

		Anchor(LatLng at, int yOffset) {
			super(WRAP_CONTENT, WRAP_CONTENT);
			this.at = at;
			this.yOffset = yOffset;
		}
	}
}
