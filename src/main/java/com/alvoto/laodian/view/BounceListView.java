/*
 * A ListView that can be dragged or flung past its ends by up to 50 dp. overScrollBy is given this
 * fixed vertical limit in place of the framework's value.
 */
package com.alvoto.laodian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可越界回弹的ListView
 */
public class BounceListView extends ListView {

	private final int maxOverScroll;

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 dp in pixels, truncated: 100 px at density 2. Horizontal over-scroll keeps the limit
		// passed in by the framework.
		maxOverScroll = (int) (50 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScroll, isTouchEvent);
	}
}
