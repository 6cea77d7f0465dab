/*
 * A ViewPager that, once startAutoScroll is called, moves to the next page every 3000 ms and wraps
 * from the last page to page 0. A Runnable on a Handler bound to the thread that built the view
 * does the stepping and re-posts itself each time. startAutoScroll removes any pending tick first,
 * so repeated calls never stack, and detaching from the window removes it.
 */
package com.alvoto.laodian.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：startAutoScroll后每隔一段时间翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {

	private static final long INTERVAL = 3000;

	private final Handler handler = new Handler();
	private final Runnable scrollTask = new Runnable() {

		@Override
		public void run() {
			// The adapter may be set after startAutoScroll, so it is read on every tick.
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// The modulo wraps: with 4 pages, page 3 goes to (3 + 1) % 4 = 0. With 0 or 1
				// pages nothing moves, but the task keeps re-posting.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
