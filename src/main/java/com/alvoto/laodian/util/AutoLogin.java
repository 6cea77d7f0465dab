/*
 * Logs in again with the phone number and password kept in the "config" preferences, and blocks
 * until the server answers. The two values are read through PreferenceUtil and wrapped in a
 * UserBean. They are sent as a JSON POST through the shared HttpManager client, so any session
 * cookie lands in its cookie store, and the reply is parsed into a LoginBean.
 */
package com.alvoto.laodian.util;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.LoginBean;
import com.alvoto.laodian.bean.UserBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 自动登录
 */
public final class AutoLogin {

	/**
	 * 自动登录
	 */
	public static boolean loginWithSavedCredentials() {
		String phone = PreferenceUtil.getString2(BaseApplication.getContext(), "userPhone");
		String pwd = PreferenceUtil.getString2(BaseApplication.getContext(), "passWord");
		// Blank covers null, whitespace and the literal text "null", so a missing credential
		// returns false without making any request.
		if (StringUtil.isBlank(phone) || StringUtil.isBlank(pwd)) {
			return false;
		}
		UserBean user = new UserBean();
		user.phoneNumber = phone;
		user.passWord = pwd;
		String url = "http://app-server.example:8888/os-manager//restful/account/login";
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(user), "UTF-8"));
			params.setContentType("application/json");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		boolean isOK = false;
		try {
			// sendSync blocks the calling thread until the reply arrives, so this method belongs
			// on a background thread.
			ResponseStream responseStream = HttpManager.getHttpUtils().sendSync(HttpMethod.POST, url, params);
			String json = responseStream.readString();
			LoginBean result = gson.fromJson(json, LoginBean.class);
			// Only a status of exactly "SUCCESS" counts; any other status, an HTTP failure or a
			// read error yields false.
			if ("SUCCESS".equals(result.status)) {
				isOK = true;
			}
		} catch (HttpException e) {
			isOK = false;
		} catch (IOException e) {
			isOK = false;
		}
		
		return isOK;
	}
	
}
