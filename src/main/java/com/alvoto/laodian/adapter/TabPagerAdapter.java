/*
 * Pages over a fixed, caller-supplied list of fragments, with getCount equal to its size. Pages
 * leaving the pager are hidden instead of detached and shown again when they return, so each
 * fragment stays attached with its view. getItem gives each fragment an "id" argument holding its
 * position as a string.
 */
package com.alvoto.laodian.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Tab 页适配器
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
    private FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	// The super call is skipped, so the fragment stays added and attached and is only hidden.
    	Fragment fragment = fragments.get(position);
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super reuses a fragment the manager already holds, otherwise it calls getItem; either
        // way, show reverses an earlier hide from destroyItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commit();
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
    	Fragment fragment = fragments.get(position);
    	
        Bundle bundle = new Bundle();
        // Position 2, for example, gives the fragment the argument id "2".
        bundle.putString("id", String.valueOf(position));
        fragment.setArguments(bundle);
    	
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
