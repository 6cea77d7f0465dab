/*
 * Specializes the pull-to-refresh list fragment base for expandable lists: its creation hook
 * builds a PullToRefreshExpandableListView on the hosting activity, using neither the inflater nor
 * saved state.
 */
package com.alvoto.laodian.view;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class PullToRefreshExpandableListFragment extends
		PullToRefreshBaseListFragment<PullToRefreshExpandableListView> {

	@Override
	protected PullToRefreshExpandableListView onCreatePullToRefreshListView(
			LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshExpandableListView(getActivity());
	}

}
