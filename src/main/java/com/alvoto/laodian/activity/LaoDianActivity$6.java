package com.alvoto.laodian.activity;

import android.content.Intent;
import android.view.View;

import evribex.laodian.activity.CityPoiSearchActivity;

final class LaoDianActivity$6 implements View.OnClickListener {
	final LaoDianActivity activity;

	LaoDianActivity$6(LaoDianActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("CITY", activity.shopBean.area);
		intent.putExtra("SEARCH_KEY", activity.shopBean.laodianName);
		intent.putExtra("S_ID", activity.shopBean.s_id);
		intent.setClass(activity, CityPoiSearchActivity.class);
		activity.startActivity(intent);
	}
}
