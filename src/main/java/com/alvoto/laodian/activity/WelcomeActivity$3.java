package com.alvoto.laodian.activity;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.LoginBean;
import com.alvoto.laodian.util.PreferenceUtil;

final class WelcomeActivity$3 extends RequestCallBack<String> {
	final WelcomeActivity activity;

	WelcomeActivity$3(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException arg0, String arg1) {
	}

	@Override
	public final void onSuccess(ResponseInfo<String> info) {
		String result = info.result;
		Gson gson = new Gson();
		LoginBean bean = gson.fromJson(result, LoginBean.class);
		String status = bean.status;
		if ("SUCCESS".equals(status)) {
			PreferenceUtil.putBoolean(BaseApplication.getContext(), "isLogin",
					true);
		}
	}
}
