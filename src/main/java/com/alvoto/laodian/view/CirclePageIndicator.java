/*
 * Draws one dot per page of a bound ViewPager and highlights the dot of the selected page. The
 * dots sit in a row centered horizontally, three radii apart. setViewPager registers this view as
 * the pager's page-change listener and reads the current item; onPageSelected then keeps
 * currentPage in step and redraws. Nothing is drawn until a pager that has an adapter is set.
 */
package com.alvoto.laodian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点指示器：每页一个圆点，当前页的圆点高亮
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		// setOnPageChangeListener holds a single listener, so this replaces any listener set on
		// the pager before.
		viewPager.setOnPageChangeListener(this);
		currentPage = view.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is the dot diameter plus vertical padding plus 1 px: at density 2, a radius of 8
		// px gives 16 + padding + 1.
		int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		float gap = radius * 3;
		// Centers the row, whose first-to-last span is (count - 1) * gap: 5 dots with a 24 px gap
		// in a 300 px wide view start at (300 - 96) / 2 = 102.
		float left = (getWidth() - (count - 1) * gap) / 2f;
		for (int i = 0; i < count; i++) {
			// The page count is read from the adapter on every draw, so added or removed pages
			// show up on the next invalidate.
			paint.setColor(i == currentPage ? 0xFFFF8800 : 0xFFCCCCCC);
			canvas.drawCircle(left + i * gap, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
