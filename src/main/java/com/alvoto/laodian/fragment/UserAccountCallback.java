package com.alvoto.laodian.fragment;

/**
 * 设置密码的第一步：验证用户信息成功后，回调onVerifySuccess()接口
 * 
 * 
 */
public interface UserAccountCallback {

	/** 用户信息验证成功 */
	void onVerifySuccess();

}
