/*
 * Sets a new password after the verification step. The two entries must match; then the account
 * and code are read from preferences under PWD_ACCOUTNT and PWD_VERTIFY_CODE, the password is
 * MD5-hashed, and a ResetPwdBean is POSTed as JSON. An S_001 reply with result 1 finishes the host
 * activity. Results -2 and -3 report an expired or mismatched code, and any other result gives a
 * generic failure. The request relies on an earlier step having stored those preferences;
 * FindPasswordFragmentOne stores the account.
 */
package com.alvoto.laodian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.ResetPwdBean;
import com.alvoto.laodian.bean.SimpleResultBean;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.Md5Util;
import com.alvoto.laodian.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 重置密码
 * 
 * 
 */
public final class ResetPasswordFragment extends Fragment implements
		OnClickListener {

	Activity activity;
	private View rootView;
	private ImageView submitView;
	private EditText passwordEdit;
	private EditText confirmEdit;

	/**
	 * Read from preferences at each submit rather than at creation, so they reflect values stored
	 * after this fragment was created.
	 */
	private String account, verifyCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater
				.inflate(R.layout.frag_reset_password, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// 获得Activity容器
		activity = this.getActivity();

		rootView = getView();

		submitView = (ImageView) rootView.findViewById(R.id.iv_submit2);
		submitView.setOnClickListener(this);

		passwordEdit = (EditText) rootView.findViewById(R.id.et_password);
		confirmEdit = (EditText) rootView.findViewById(R.id.et_password2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_submit2:
			// 验证密码是否一致
			String password = passwordEdit.getText().toString().trim();
			String confirm = confirmEdit.getText().toString().trim();

			// Equality of the trimmed values is the only check before the request is built. A
			// mismatch shows a toast, breaks out of the switch and sends nothing.
			if (!password.equals(confirm)) {

				Toast.makeText(activity, "两次输入密码不一致！", Toast.LENGTH_SHORT)
						.show();

				break;
			}

			account = PreferenceUtil.getString2(activity, "PWD_ACCOUTNT");
			verifyCode = PreferenceUtil.getString2(activity, "PWD_VERTIFY_CODE");

			RequestParams params = new RequestParams();
			Gson gson = new Gson();
			ResetPwdBean resetPwd = new ResetPwdBean();

			resetPwd.u_name = account;
			resetPwd.verify_code = verifyCode;
			// Only the MD5 digest of the trimmed password goes into the body, not the plain text.
			resetPwd.password = Md5Util.md5(password);
			try {
				StringEntity stringEntity = new StringEntity(
						gson.toJson(resetPwd), "UTF-8");
				params.setBodyEntity(stringEntity);

				params.setContentType("application/json");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpUtils httpUtils = HttpManager.getHttpUtils();
			httpUtils.send(
					HttpMethod.POST,
					"http://server.example:8888/os-manager/restful/account/"
							+ "verifyCodeTomodifyPassword", params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> res) {
							String jsonData = res.result;

							Gson gson = new Gson();

							SimpleResultBean simpleResultBean = gson.fromJson(
									jsonData, SimpleResultBean.class);

							// A code other than S_001 shows nothing. Within S_001, any result
							// other than 1, -2 or -3 falls through to the generic failure toast.
							if ("S_001".equals(simpleResultBean.getRp_code())) {
								switch (simpleResultBean.getRp_results()) {
								case 1:
									Toast.makeText(activity, "设置密码成功！",
											Toast.LENGTH_SHORT).show();

									// On success the host activity is finished, which closes the
									// reset screen along with this fragment.
									activity.finish();
									break;
								case -2:
									Toast.makeText(activity, "验证码过期！",
											Toast.LENGTH_SHORT).show();
									break;
								case -3:
									Toast.makeText(activity, "验证码不一致！",
											Toast.LENGTH_SHORT).show();
									break;
								default:
									Toast.makeText(activity, "设置密码失败！",
											Toast.LENGTH_SHORT).show();
								}
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {

							// Failures log the exception code and show the shared
							// network-unavailable string.
							Log.e("FindpwdFragmentThree---error", error
									.getExceptionCode() + "");
							Toast.makeText(activity,
									getString(R.string.net_unavaliable),
									Toast.LENGTH_SHORT).show();

						}
					});
			break;
		default:
			break;
		}

	}
}
