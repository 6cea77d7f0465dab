/*
 * Collects an account name and email, refuses blank values, and sends both as query parameters in
 * a GET request that asks the server to mail a verification code. The reply is parsed with Gson
 * into SimpleResultBean. Only an S_001 code with result 1 counts as success: it stores the account
 * under the PWD_ACCOUTNT preference and then notifies the host through
 * UserAccountCallback.onVerifySuccess(). The host must implement that interface, which onAttach
 * checks, and onDetach drops the reference so a late reply skips the callback. Views are looked up
 * in onActivityCreated, so clicks work only after it has run.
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
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.SimpleResultBean;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.StringUtil;

/**
 * 设置密码的第一步，填写用户名和绑定邮箱
 * 
 * 
 */
public final class FindPasswordFragmentOne extends Fragment implements
		OnClickListener {

	/**
	 * Host activity, captured in onActivityCreated. It is the Context for every toast and for the
	 * preference write, including those inside the HTTP callbacks.
	 */
	Activity activity;
	private View rootView;

	private ImageView submitView;
	private EditText accountEdit;
	private EditText emailEdit;

	/** 用户忘记密码第一步 */
	UserAccountCallback callback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.frag_find_pwd_one, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 获得Activity容器
		activity = this.getActivity();

		rootView = getView();

		// The submit image is the only view wired to this listener, and onClick dispatches on its
		// id.
		submitView = (ImageView) rootView.findViewById(R.id.iv_submit);
		submitView.setOnClickListener(this);

		accountEdit = (EditText) rootView.findViewById(R.id.et_account);
		emailEdit = (EditText) rootView.findViewById(R.id.et_email);

	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		// Fails at attach time when the host cannot receive onVerifySuccess(), instead of failing
		// later when a reply arrives.
		if (activity instanceof UserAccountCallback) {
			callback = (UserAccountCallback) getActivity();
		} else {
			throw new IllegalStateException(
					"UserAccountCallBack所在的Activity必须实现UserAccountCallBack接口");
		}

	}

	@Override
	public void onDetach() {

		super.onDetach();
		// Cleared so that a reply arriving after the fragment leaves its host skips the callback;
		// the null check in onSuccess depends on this.
		callback = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_submit:

			// Only account is final because the anonymous callback reads it later to store it.
			// Both values are trimmed, so whitespace-only input counts as blank.
			final String account = accountEdit.getText().toString().trim();
			String email = emailEdit.getText().toString().trim();

			// Each blank check breaks out of the switch, so no request is sent. The account is
			// checked first, so with both fields empty only the account message appears.
			if (StringUtil.isBlank(account)) {
				Toast.makeText(activity, "请输入账号！", Toast.LENGTH_SHORT).show();
				break;
			}

			if (StringUtil.isBlank(email)) {
				Toast.makeText(activity, "请输入邮箱！", Toast.LENGTH_SHORT).show();
				break;

			}

			// Appending currentTimeMillis as v gives each submission its own v value, so repeated
			// requests normally produce different URLs.
			String url = "http://server.example:8888/os-manager/restful/account/"
					+ "sendVerifyCode?u_name="
					+ account + "&u_mail=" + email + "&v="
					+ System.currentTimeMillis();

			HttpUtils httpUtils = HttpManager.getHttpUtils();

			httpUtils.send(HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> res) {

							String jsonData = res.result;
							// A null or empty body does nothing at all: no toast is shown and no
							// callback is made.
							if (jsonData != null && !"".equals(jsonData)) {

								Gson gson = new Gson();
								SimpleResultBean simpleResultBean = gson
										.fromJson(jsonData,
												SimpleResultBean.class);

								// The response code is checked first; any code other than S_001
								// gives the generic mail-failure toast whatever rp_results holds.
								if (simpleResultBean.getRp_code().equals(
										"S_001")) {
									// Within S_001, 1 means success, -1 a mail failure and -2 an
									// account whose bound email differs. Any other value is
									// ignored silently.
									switch (simpleResultBean.getRp_results()) {
									// On success the trimmed account is stored under PWD_ACCOUTNT
									// before the host is notified; ResetPasswordFragment reads the
									// same key back with getString2.
									case 1:
										// 验证成功
										Toast.makeText(activity, "验证码已经发送到您的邮箱！",
												Toast.LENGTH_SHORT).show();

										// 存储账号
										PreferenceUtil.putString(activity,
												"PWD_ACCOUTNT", account);
										// 已离开此页时回调已清空
										if (callback != null) {
											callback.onVerifySuccess();
										}

										break;
									case -1:
										// 验证失败
										Toast.makeText(activity, "发送邮件失败！",
												Toast.LENGTH_SHORT).show();

										break;
									case -2:
										// 用户绑定邮箱不一致
										Toast.makeText(activity, "用户绑定邮箱不一致！",
												Toast.LENGTH_SHORT).show();

										break;
									default:
										break;
									}

								} else {
									Toast.makeText(activity, "发送邮件失败！", Toast.LENGTH_SHORT)
											.show();
								}
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {

							// Network failures log only the exception code and show the shared
							// net_unavaliable string.
							Log.e("FindpwdFragmentOne",
									error.getExceptionCode() + "");
							Toast.makeText(activity, activity.getString(R.string.net_unavaliable),
									Toast.LENGTH_SHORT).show();

						}
					});

			break;
		default:
			break;
		}

	}
}
