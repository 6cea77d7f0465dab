/*
 * Pages a fixed list of ready-made views: instantiateItem adds the view for a position to the
 * pager and returns that same view as its key, isViewFromObject matches by identity, and
 * destroyItem removes the view again.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**viewpager适配器*/
public final class ViewPagerAdapter extends PagerAdapter {
	List<View> pages;
	Context context;

	public ViewPagerAdapter(Context context, List<View> pages) {
		this.context = context;
		this.pages = pages;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public int getCount() {
		return pages.size();
	}

	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so this works only because destroyItem detaches the
		// view before the pager asks for it again.
		container.addView(pages.get(position), 0);
		return pages.get(position);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	
}
