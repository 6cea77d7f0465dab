/*
 * Base screen that gives subclasses a shared header bar. The back button finishes the screen, and
 * the left and right text buttons route through throttled listeners to the overridable onLeftClick
 * and onRightClick hooks. Each resume and pause is also forwarded to JPushInterface. Subclasses
 * call setContentView with a layout holding the header ids, then initViews, before any of the
 * header setters, which would otherwise hit null fields.
 */
package com.alvoto.laodian.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoto.laodian.R;

import cn.jpush.android.api.JPushInterface;

/**
 * Activity基类
 */
public class BaseActivity extends Activity {
	protected ImageView backButton;
	protected TextView titleView;
	protected TextView leftButton;
	protected TextView rightButton;
	protected Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	
	/**
	 * The layout must contain all four header ids; a missing id yields null, and the
	 * setOnClickListener calls below then throw.
	 */
	protected final void initViews() {
		backButton = (ImageView) findViewById(R.id.header_back_btn);
		titleView = (TextView) findViewById(R.id.header_title_tv);
		leftButton = (TextView) findViewById(R.id.header_left_btn);
		rightButton = (TextView) findViewById(R.id.header_right_btn);

		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		leftButton.setOnClickListener(new ThrottledActivityClickListener(this) {
			@Override
			final void onThrottledClick() {
				onLeftClick();
			}
		});

		rightButton
				.setOnClickListener(new ThrottledActivityClickListener(this) {
					@Override
					final void onThrottledClick() {
						onRightClick();
					}
				});
	}

	protected final void setRightDrawable(Drawable d) {
		// setCompoundDrawables draws nothing unless bounds are set first, so the bounds take the
		// drawable's minimum size; the second argument puts it above the text.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		rightButton.setCompoundDrawables(null, d, null, null);
	}

	protected final void setLeftText(String text) {
		leftButton.setText(text);
	}

	protected final void showLeftButton() {
		leftButton.setVisibility(View.VISIBLE);
	}

	protected final void setTitleText(String text) {
		titleView.setText(text);
	}

	/**
	 * Empty hook; override it to act on a throttled left-button click.
	 */
	protected void onLeftClick() {

	}

	protected final void setRightText(String text) {
		rightButton.setText(text);
	}

	protected final void showRightButton() {
		rightButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Empty hook; override it to act on a throttled right-button click.
	 */
	protected void onRightClick() {

	}
}
