package com.alvoto.laodian.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.util.AutoLogin;

final class LaoDianActivity$2 extends RequestCallBack<String> {
	final LaoDianActivity activity;

	LaoDianActivity$2(LaoDianActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
	}

	@Override
	public final void onSuccess(ResponseInfo<String> info) {
		String result = info.result;
		LaodianResponseModel responseModel = new Gson().fromJson(result, LaodianResponseModel.class);
		String rp_code = responseModel.rp_code;
		if ("S_001".equals(rp_code)) {
			activity.enshrineButton.setImageResource(R.drawable.collection_no);
			activity.shopBean.is_store_enshrine = 0;
			// 发送广播
			Intent intent = new Intent();
			intent.setAction("UDATE_HOME_DATA");
			activity.sendBroadcast(intent);
		} else if ("U-R-0001".equals(rp_code)) {
			AutoLogin.loginWithSavedCredentials();
		}
	}
}
