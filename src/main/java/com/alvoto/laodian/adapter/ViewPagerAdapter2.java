/*
 * Pages through a fixed list of ready-made views, adding each to the pager when it is shown and
 * removing it when it is dropped.
 */
package com.alvoto.laodian.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ViewPagerAdapter2 extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter2(List<View> views) {
        this.views = views;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public final int getCount() {
        // The list must not be null, since there is no null check here.
        return this.views.size();
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        // Because destroyItem detaches the view, the same instance can be added again later
        // without already having a parent.
        container.addView(this.views.get(position), 0);
        return this.views.get(position);
    }

    public final boolean isViewFromObject(View view, Object object) {
        if (view == object) {
            return true;
        }
        return false;
    }
}
