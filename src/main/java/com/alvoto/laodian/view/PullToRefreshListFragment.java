/*
 * Specializes the pull-to-refresh list fragment base for plain lists; its creation hook builds a
 * PullToRefreshListView on the hosting activity without inflating a layout.
 */
package com.alvoto.laodian.view;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}

}
