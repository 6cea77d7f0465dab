/*
 * Stand-in for PullToRefresh's PullToRefreshGridView (com.handmark.pulltorefresh.library), a library no
 * registry serves: a PullToRefreshBase around a real GridView, built from the XML attributes it is inflated
 * with; the adapter and the item click listener go to that GridView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	/**
	 * Only the XML constructor exists, so this view can only be made by inflation; the library
	 * also builds it from a Context alone or with a Mode.
	 */
	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		GridView grid = getRefreshableView();
		return grid.getChildCount() == 0
				|| grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView grid = getRefreshableView();
		int n = grid.getChildCount();
		return n == 0 || grid.getLastVisiblePosition() == grid.getCount() - 1
				&& grid.getChildAt(n - 1).getBottom() <= grid.getHeight() - grid.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
