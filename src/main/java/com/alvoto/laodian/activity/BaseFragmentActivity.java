/*
 * Gives fragment-hosting screens the same header wiring as the plain activity base. The back
 * button finishes the screen, while the left and right buttons get throttled listeners whose
 * handlers do nothing. The only header setter is setTitleText. Call initViews after
 * setContentView, once the layout holding the header ids is inflated.
 */
package com.alvoto.laodian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoto.laodian.R;

/**
 * Fragment页面的关联Activity基类
 */
public class BaseFragmentActivity extends FragmentActivity {
	protected Activity activity;
	protected ImageView backButton;
	protected TextView titleView;
	protected TextView leftButton;
	protected TextView rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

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

		leftButton.setOnClickListener(new ThrottledFragmentClickListener(this) {

			@Override
			void onThrottledClick() {
				// 左侧按钮点击暂无操作
			}
		});

		rightButton
				.setOnClickListener(new ThrottledFragmentClickListener(this) {
					@Override
					void onThrottledClick() {
						// 右侧按钮点击暂无操作
					}
				});
	}

	/**
	 * titleView is null until initViews has run.
	 */
	protected final void setTitleText(String text) {
		titleView.setText(text);
	}

}
