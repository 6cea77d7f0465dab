/*
 * Supplies pager fragments from a list that can be swapped at any time; setFragments replaces the
 * list and notifies the pager so it reads the count again.
 */
package com.alvoto.laodian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class FragmentTabAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;
	
	public FragmentTabAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Before setFragments is called, the pager sees zero pages.
		return fragments==null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
}
