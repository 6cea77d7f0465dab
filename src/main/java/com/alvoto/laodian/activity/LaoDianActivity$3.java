package com.alvoto.laodian.activity;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.AllLaoDianBean;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.HttpManager;

import java.io.UnsupportedEncodingException;

final class LaoDianActivity$3 extends RequestCallBack<String> {
	final LaoDianActivity activity;

	LaoDianActivity$3(LaoDianActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		Toast.makeText(BaseApplication.getContext(), activity.getString(R.string.network_info_error), Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> info) {
		String result = info.result;
		Gson gson = new Gson();
		LaodianResponseModel responseModel = gson.fromJson(result, LaodianResponseModel.class);
		String rp_code = responseModel.rp_code;

		if ("S_001".equals(rp_code)) {
			activity.enshrineButton.setImageResource(R.drawable.collection_yes);
			activity.shopBean.is_store_enshrine = 1;
			// 发送广播
			Intent intent = new Intent();
			intent.setAction("UDATE_HOME_DATA");
			activity.sendBroadcast(intent);
		} else if ("U-R-0001".equals(rp_code) && AutoLogin.loginWithSavedCredentials()) {

			AllLaoDianBean.LaodianBean orderInfo = new AllLaoDianBean().new LaodianBean();
			orderInfo.s_id = activity.shopBean.s_id;
			RequestParams rp = new RequestParams();
			try {
				rp.setBodyEntity(new org.apache.http.entity.StringEntity(gson.toJson(orderInfo), "UTF-8"));
				rp.setContentType("application/json");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpManager.getHttpUtils()
					.send(HttpMethod.POST, (new StringBuilder("http://shop-server.example:8888/os-manager/")).append("/").append("restful/store/enshrine/add").toString(),
							rp, new LaoDianActivity$3$1(this));
		}
	}
}
