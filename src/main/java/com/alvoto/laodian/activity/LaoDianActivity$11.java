package com.alvoto.laodian.activity;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.PriseBean;
import com.alvoto.laodian.util.AutoLogin;

final class LaoDianActivity$11 extends RequestCallBack<String> {
	final LaoDianActivity activity;

	LaoDianActivity$11(LaoDianActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		Log.e("LaodianAdapter---error", (new StringBuilder()).append(error.getExceptionCode()).toString());
	}

	@Override
	public final void onSuccess(ResponseInfo<String> info) {
		String result = info.result;

		PriseBean bean = new Gson().fromJson(result, PriseBean.class);
		String rp_code = bean.getRp_code();
		if ("S_001".equals(rp_code)) {
			if (bean.getRp_results() == 1) {
				// 点赞
				activity.shopBean.s_current_praise = 1;
				activity.shopBean.s_praise_count++;
				activity.praiseIcon.setBackgroundResource(R.drawable.praise_yes);
				activity.praiseCountView.setText(String.valueOf(activity.shopBean.s_praise_count));

			} else if (bean.getRp_results() == -1) {
				// 取消赞
				activity.shopBean.s_current_praise = 0;
				activity.shopBean.s_praise_count--;
				activity.praiseIcon.setBackgroundResource(R.drawable.praise_no);
				activity.praiseCountView.setText(String.valueOf(activity.shopBean.s_praise_count));

			}
			// 发送广播
			Intent intent = new Intent();
			intent.setAction("UDATE_HOME_DATA");
			activity.sendBroadcast(intent);

		} else if ("U-R-0001".equals(rp_code)) {
			AutoLogin.loginWithSavedCredentials();
		}
	}
}
