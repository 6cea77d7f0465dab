package com.alvoto.laodian.activity;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.LaodianResponseModel;

final class LaoDianActivity$3$1 extends RequestCallBack<String> {
	final LaoDianActivity$3 callback;

	LaoDianActivity$3$1(LaoDianActivity$3 callback) {
		this.callback = callback;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		Toast.makeText(BaseApplication.getContext(), callback.activity.getString(R.string.network_info_error), Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> info) {
		String result = info.result;
		LaodianResponseModel responseModel = new Gson().fromJson(result, LaodianResponseModel.class);
		String rp_code_login = responseModel.rp_code;

		if ("S_001".equals(rp_code_login)) {
			callback.activity.enshrineButton.setImageResource(R.drawable.collection_yes);
			callback.activity.shopBean.is_store_enshrine = 1;
		}
	}
}
