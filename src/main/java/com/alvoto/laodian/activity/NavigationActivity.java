/*
 * Shows a two-page first-run guide unless the "SPLASH" preference is already true, in which case
 * it forwards straight to WelcomeActivity and finishes. Both page images are loaded from app
 * resources through the shared ImageLoader, and a CirclePageIndicator follows the pager. The guide
 * is left in two ways: tapping the image on the second page, or swiping left while that page
 * shows. Either way stores "SPLASH" as true before starting WelcomeActivity, so later launches
 * skip the guide.
 */
package com.alvoto.laodian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.ViewPagerAdapter2;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends Activity {

	Context context;
	
	ViewPager viewPager;

	private List<View> views = new ArrayList<View>();

	private CirclePageIndicator indicator;

	private static void loadImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getApplicationContext();
		boolean hasShowned = PreferenceUtil.getBoolean2(context,
				"SPLASH");
		
		// The return matters: without it, an activity that is already finishing would still
		// inflate the layout and build the pager.
		if (hasShowned) {
			Intent intent = new Intent();
			intent.setClass(context, WelcomeActivity.class);
			this.startActivity(intent);
			NavigationActivity.this.finish();
			return;
		}

		setContentView(R.layout.activity_navigation);

		viewPager = (ViewPager) findViewById(R.id.vp_navigation);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator_nav);
		
		View page1 = LayoutInflater.from(context).inflate(
				R.layout.navigation_1, null);// 获取第一张导航图
		ImageView imageView1 = (ImageView) page1.findViewById(R.id.iv_nav_1);
		loadImage("drawable://"+R.drawable.navigation_1,imageView1);
		View page2 = LayoutInflater.from(context).inflate(
				R.layout.navigation_2, null);// 获取第二张导航图
		ImageView imageView2 = (ImageView) page2.findViewById(R.id.iv_open);
		loadImage("drawable://"+R.drawable.navigation_2,imageView2);
		imageView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is written before leaving, so the next launch takes the early exit in
				// onCreate.
				PreferenceUtil.putBoolean(context, "SPLASH",
						true);
				Intent intent = new Intent();
				intent.setClass(context, WelcomeActivity.class);
				NavigationActivity.this.startActivity(intent);
				NavigationActivity.this.finish();
			}
		});
		
		views.add(page1);
		views.add(page2);

		ViewPagerAdapter2 mAdapter = new ViewPagerAdapter2(views);

		viewPager.setAdapter(mAdapter);

		indicator.setViewPager(viewPager);
		
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = (int) event.getX();
					downY = (int) event.getY();
					break;
				case MotionEvent.ACTION_UP:
					upX = (int) event.getX();
					upY = (int) event.getY();
					
					// 在最后一页向左滑动时进入欢迎页
					if(downX - upX > 150 && upY - downY < 150) {
						// Index 1 is the second and last page. On page 0 the same swipe only lets
						// the pager move forward.
						if(viewPager.getCurrentItem() == 1) {
							PreferenceUtil.putBoolean(context, "SPLASH",
									true);
							Intent intent = new Intent();
							intent.setClass(context, WelcomeActivity.class);
							NavigationActivity.this.startActivity(intent);
							NavigationActivity.this.finish();
						}
					}
					
					break;
				}
				// Returning false leaves the event unconsumed, so the ViewPager still scrolls
				// normally.
				return false;
			}
		});
	}
	
	/**
	 * These are instance fields, so the ACTION_DOWN coordinates, truncated to int pixels, survive
	 * until the matching ACTION_UP.
	 */
	int downX = 0;
	int upX = 0;
	int downY = 0;
	int upY = 0;
}
