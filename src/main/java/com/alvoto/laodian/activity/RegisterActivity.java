/*
 * Handles new-account sign-up. On submit it checks the phone, password and confirmation in a fixed
 * order and stops at the first failure with a toast. It then posts the phone, the MD5 of the
 * password and the email as JSON. When registration succeeds, it saves the phone and hash to
 * preferences, reads them back and posts a login with them in a nested callback. Only when that
 * login also succeeds does it set "isLogin", store the user fields, open HomeActivity and finish.
 */
package com.alvoto.laodian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.LoginBean;
import com.alvoto.laodian.bean.RegisterBean;
import com.alvoto.laodian.bean.UserBean;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.Md5Util;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.StringUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class RegisterActivity extends BaseActivity implements OnClickListener {
	private EditText phoneEdit, passwordEdit, confirmPasswordEdit, emailEdit;
	private ImageView submitView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		setTitleText(getString(R.string.register_title));
		phoneEdit = (EditText) findViewById(R.id.et_phone_number);
		passwordEdit = (EditText) findViewById(R.id.et_passwrod);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_password);
		emailEdit = (EditText) findViewById(R.id.et_email);
		submitView = (ImageView) findViewById(R.id.iv_submit);
		submitView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_submit:
			// All inputs are trimmed, so surrounding spaces never count toward the length checks.
			final String phoneNumber = phoneEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			// The hash is computed before validation; only the hash is sent and stored, and the
			// plain password is used just for the checks below.
			final String md5PassWord = Md5Util.md5(password);
			String confirmPassword = confirmPasswordEdit.getText().toString().trim();
			String email = emailEdit.getText().toString().trim();
			// Checks run in this order: empty phone, phone not 11 characters, empty password,
			// password under 6, password over 16, confirmation mismatch. For example, a
			// 5-character password passes the phone checks and stops at the minimum-length toast.
			// The email is never checked and may be empty.
			if (StringUtil.isBlank(phoneNumber)) {
				Toast.makeText(activity, "手机号不能为空，请输入手机号", Toast.LENGTH_SHORT).show();
			} else {
				// Only the length is tested, so any 11 characters pass, not just digits.
				if (phoneNumber.length() != 11) {
					Toast.makeText(activity, "请输入11位数的手机号", Toast.LENGTH_SHORT).show();
				} else {
					if (StringUtil.isBlank(password)) {
						Toast.makeText(activity, "密码不能为空，请输入密码", Toast.LENGTH_SHORT).show();
					} else {
						if (password.length() < 6) {
							Toast.makeText(activity, "密码至少6位字符，请重新输入", Toast.LENGTH_SHORT).show();
						} else {
							if (password.length() > 16) {
								Toast.makeText(activity, "密码不能大于16位字符，请重新输入", Toast.LENGTH_SHORT).show();
							} else {
								if (!confirmPassword.equals(password)) {
									Toast.makeText(activity, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
								} else {
									UserBean bean = new UserBean();
									bean.phoneNumber = phoneNumber;
									bean.passWord = md5PassWord;
									bean.u_mail = email;
									RequestParams params = new RequestParams();
									Gson gson = new Gson();
									try {
										StringEntity entity = new StringEntity(gson.toJson(bean), "UTF-8");
										params.setBodyEntity(entity);
										params.setContentType("application/json");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									HttpManager.getHttpUtils().send(HttpMethod.POST,
											"http://api.example:8888/os-manager//restful/account/regUser", params,
											new RequestCallBack<String>() {

												@Override
												public void onFailure(HttpException error, String message) {
													Toast.makeText(activity,
															getString(R.string.tip_request_fail), Toast.LENGTH_SHORT)
															.show();
												}

												@Override
												public void onSuccess(ResponseInfo<String> responseInfo) {
													String back_json = responseInfo.result;
													Gson gson = new Gson();
													RegisterBean bean = gson.fromJson(back_json, RegisterBean.class);
													String code = bean.status;
													String msg = bean.msg;
													// Only status "SUCCESS" continues to the login; any
													// other status shows the server's msg text.
													if ("SUCCESS".equals(code)) {
														PreferenceUtil.putString(activity, "userPhone", phoneNumber);
														PreferenceUtil.putString(activity, "passWord", md5PassWord);
														// The values just written are read back and used for
														// the login, so the login runs only if both were
														// saved and are not blank.
														final String user = PreferenceUtil.getString2(activity, "userPhone");
														final String pwd = PreferenceUtil.getString2(activity, "passWord");
														if (!StringUtil.isBlank(user) && !StringUtil.isBlank(pwd)) {
															UserBean bean2 = new UserBean();
															bean2.phoneNumber = user;
															bean2.passWord = pwd;
															RequestParams params2 = new RequestParams();
															Gson gson2 = new Gson();
															try {
																StringEntity entity2 = new StringEntity(
																		gson2.toJson(bean2), "UTF-8");
																params2.setBodyEntity(entity2);
																params2.setContentType("application/json");
															} catch (UnsupportedEncodingException e) {
																e.printStackTrace();
															}
															HttpManager.getHttpUtils().send(HttpMethod.POST,
																	"http://api.example:8888/os-manager//restful/account/login",
																	params2,
																	new RequestCallBack<String>() {

																		@Override
																		public void onFailure(HttpException error,
																				String message) {
																			// A failed login clears the flag and leaves the user
																			// on this screen, even though the account was
																			// already registered.
																			PreferenceUtil.putBoolean(activity,
																					"isLogin", false);
																		}

																		@Override
																		public void onSuccess(
																				ResponseInfo<String> responseInfo) {
																			String back_json = responseInfo.result;
																			Gson gson = new Gson();
																			LoginBean bean = gson.fromJson(back_json,
																					LoginBean.class);
																			String status = bean.status;
																			// A login status other than "SUCCESS" does nothing
																			// at all: no toast and no navigation.
																			if ("SUCCESS".equals(status)) {
																				PreferenceUtil.putBoolean(activity,
																						"isLogin", true);
																				PreferenceUtil.putString(activity,
																						"userPhone", user);
																				// The phone number is also stored as the user name.
																				PreferenceUtil.putString(activity,
																						"userName", user);
																				PreferenceUtil.putString(activity,
																						"passWord", pwd);
																				Toast.makeText(activity,
																						"注册成功，马上开始您的旅行！",
																						Toast.LENGTH_SHORT).show();
																				Intent intent = new Intent(
																						RegisterActivity.this,
																						HomeActivity.class);
																				startActivity(intent);
																				// Finishing removes the registration screen, so
																				// pressing back from the home screen does not return
																				// to it.
																				finish();
																			}
																		}
																	});
														}
													} else {
														Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
													}

												}
											});
								}
							}
						}
					}
				}
			}
			break;

		default:
			break;
		}

	}
}
