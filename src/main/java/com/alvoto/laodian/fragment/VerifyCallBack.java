/*
 * Callback the host activity receives once a recovery code is accepted.
 */
package com.alvoto.laodian.fragment;

/**
 * @Description: 找回密码时，验证码校验通过后的回调
 * 
 */
public interface VerifyCallBack {

	public void onVerified();

}
