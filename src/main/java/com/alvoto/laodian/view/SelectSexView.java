/*
 * A horizontal two-option switch built in code from two TextViews, with this view handling their
 * clicks. Tapping the option that is not selected calls setSex to recolor both options and then
 * runs the ActionCallback if one is set. Tapping the selected option does nothing.
 */
package com.alvoto.laodian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 性别选择：男/女两项，点击另一项时切换并回调；setSex只改显示，不回调
 */
public class SelectSexView extends LinearLayout implements View.OnClickListener {

	private final TextView maleView;
	private final TextView femaleView;
	private boolean male;
	private ActionCallback callback;

	public SelectSexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		maleView = addOption(context, "男");
		femaleView = addOption(context, "女");
		// Starts with male selected; no callback can be set yet, so this first state never
		// triggers one.
		setSex(true);
	}

	private TextView addOption(Context context, String text) {
		// 6 dp, truncated, as vertical padding; the horizontal padding is twice that.
		int padding = (int) (6 * getResources().getDisplayMetrics().density);
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(padding * 2, padding, padding * 2, padding);
		view.setOnClickListener(this);
		addView(view);
		return view;
	}

	public void setChangeListner(ActionCallback callback) {
		this.callback = callback;
	}

	public boolean isMale() {
		return male;
	}

	public void setSex(boolean male) {
		this.male = male;
		// 选中项蓝底白字，未选中项灰底灰字
		maleView.setBackgroundColor(male ? 0xFF3399FF : 0xFFEEEEEE);
		maleView.setTextColor(male ? 0xFFFFFFFF : 0xFF666666);
		femaleView.setBackgroundColor(male ? 0xFFEEEEEE : 0xFF3399FF);
		femaleView.setTextColor(male ? 0xFF666666 : 0xFFFFFFFF);
	}

	@Override
	public void onClick(View v) {
		// Any click not on maleView counts as female, since only the two options have this
		// listener.
		boolean tappedMale = v == maleView;
		if (tappedMale != male) {
			setSex(tappedMale);
			if (callback != null) {
				callback.onAction();
			}
		}
	}
}
