/*
 * Public fields named exactly as the keys in the class comment; all start null.
 */
package com.alvoto.laodian.bean;

/**
 * u_name=用户名（邮箱）&verify_code=验证码&password= 新密码
 *
 */
public class ResetPwdBean {
	
	public String u_name;
	public String verify_code;
	public String password;

}
