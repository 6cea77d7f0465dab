/*
 * A GridView that can be dragged or flung past its top and bottom edges by up to 50 dp. It does
 * this by replacing the vertical over-scroll limit passed to overScrollBy.
 */
package com.alvoto.laodian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可越界回弹的GridView
 */
public class BounceGridView extends GridView {

	private final int maxOverScroll;

	public BounceGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 dp in pixels, truncated: 150 px at density 3, 75 px at 1.5. Horizontal over-scroll
		// keeps the limit the framework passes in.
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
