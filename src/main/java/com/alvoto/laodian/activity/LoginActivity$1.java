package com.alvoto.laodian.activity;

import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.LoginBean;
import com.alvoto.laodian.util.PreferenceUtil;

final class LoginActivity$1 extends RequestCallBack<String> {

	final LoginActivity activity;

	private final String phone;

	private final String password;

	LoginActivity$1(LoginActivity activity, String phone, String password) {
		super();
		this.activity = activity;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public final void onFailure(HttpException arg0, String arg1) {
		Toast.makeText(
				activity.getApplicationContext(),
				activity.getString(R.string.network_timeout),
				Toast.LENGTH_SHORT).show();
	};

	@Override
	public final void onSuccess(ResponseInfo<String> info) {
		String result = info.result;
		Gson gson = new Gson();
		LoginBean bean = gson.fromJson(result,
				LoginBean.class);
		String status = bean.status;
		String u_nickname = bean.u_nickname;
		String u_icon_path = bean.u_icon_path;
		if ("SUCCESS".equals(status)) {
			// 首先发送一个广播让用户关闭界面
			Intent exitIntent = new Intent();
			exitIntent.setAction("EXIT_BROADCAST");
			activity.sendBroadcast(exitIntent);
			// 如果用户登录成功，发送广播更新主页面数据
			Intent homeIntent = new Intent();
			homeIntent.setAction("UDATE_HOME_DATA");
			activity.sendBroadcast(homeIntent);
			Toast.makeText(
					activity.getApplicationContext(),
					"登录成功",
					Toast.LENGTH_SHORT).show();
			PreferenceUtil.putBoolean(
					BaseApplication.getContext(),
					"isLogin", true);
			PreferenceUtil.putString(
					BaseApplication.getContext(),
					"userIconPath", null);
			PreferenceUtil.putString(
					BaseApplication.getContext(),
					"userPhone", phone);
			PreferenceUtil.putString(
					BaseApplication.getContext(),
					"passWord", password);
			PreferenceUtil.putString(
					BaseApplication.getContext(),
					"userName", u_nickname);
			PreferenceUtil.putString(
					BaseApplication.getContext(),
					"u_icon_path", u_icon_path);
			boolean boo = activity.startIntent.getBooleanExtra(
					"LOGIN_FINISH", false);
			if (boo == true) {
				activity.finish();
			} else if (boo == false) {
				Intent i = new Intent(activity,
						HomeActivity.class);
				activity.startActivity(i);
				activity.finish();
			} else {
				activity.finish();
			}
		} else {
			Toast.makeText(BaseApplication.getContext(),
					bean.msg,
					Toast.LENGTH_SHORT).show();
		}
	}
}
