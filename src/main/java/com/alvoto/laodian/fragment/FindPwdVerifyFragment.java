/*
 * Runs the verification-code step of password recovery. The user types a code, and the fragment
 * sends it to the server together with the account name kept in preferences. When the server
 * accepts it, the fragment saves the code and tells the host activity through VerifyCallBack. The
 * host must implement that interface, which is checked on attach, and the callback reference lives
 * only between attach and detach. Views are looked up in onActivityCreated, after onCreateView has
 * inflated them.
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
 * @Description: 密码找回 验证码验证框
 * 
 */
public final class FindPwdVerifyFragment extends Fragment implements OnClickListener {
	
	Activity activity;
	
	VerifyCallBack callback;
	private View rootView;
	private EditText verifyCodeInput;
	private ImageView verifyButton;
	


	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		rootView = getView();
		verifyButton = (ImageView) rootView.findViewById(R.id.btn_verify_next);
		verifyButton.setOnClickListener(this);
		verifyCodeInput = (EditText) rootView.findViewById(R.id.et_verifycode);
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing here on attach means the cast below and the later onVerified call can never meet
		// a host of the wrong type.
		if (!(activity instanceof VerifyCallBack)) {
			throw new IllegalStateException("VertifyCallBack所在的Activity必须实现VertifyCallBack接口");
		}
		callback = (VerifyCallBack)getActivity();

	}

	@Override
	public final void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_verify_next:
			// The blank check uses the trimmed text, so a code made only of spaces shows the
			// prompt and sends no request.
			final String code = verifyCodeInput.getText().toString().trim();
			if (StringUtil.isBlank(code)) {
				Toast.makeText(activity, "请输入验证码！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The account name is read from the PWD_ACCOUTNT preference, and the trimmed code is
			// placed straight into the query. The current time in the v parameter makes every
			// request URL different from the one before.
			String url = "http://api-server-1.example:8888/os-manager/restful/account/checkVerifyCode?u_name="+ 
						PreferenceUtil.getString2(activity,"PWD_ACCOUTNT") + 
						"&verify_code=" + code + 
						"&v=" + System.currentTimeMillis();
		
			HttpManager.getHttpUtils().send(HttpMethod.GET, url, new RequestCallBack<String>() {
								
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e("FindpwdFragmentTwo", error.getExceptionCode()+"");
					Toast.makeText(activity,getString(R.string.request_error), Toast.LENGTH_SHORT).show();
					
				}
				

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					String json = result.result;
					// An empty or missing body ends the callback without any message to the user.
					if(json==null || "".equals(json))return;
					SimpleResultBean bean = new Gson().fromJson(json, SimpleResultBean.class);
					if (bean.getRp_code().equals("S_001")) {
						int rp_results = bean.getRp_results();
						// Result 1 stores the accepted code under PWD_VERTIFY_CODE for later
						// reads, then calls onVerified. Result -3 shows the mismatch toast and -2
						// shows the expired toast. Any other value under S_001 shows nothing.
						if (rp_results==1) {
							PreferenceUtil.putString(activity, "PWD_VERTIFY_CODE",code);
							callback.onVerified();
						}else if(rp_results==-3){
							Toast.makeText(activity, "验证码不一致！", Toast.LENGTH_SHORT).show();
						}else if(rp_results==-2){
							Toast.makeText(activity, "验证码过期！", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(activity, "验证码校验失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_findpwd_verify, container,false);
	}
	
	
	@Override
	public final void onDetach() {
		super.onDetach();
		// Clearing the reference keeps the fragment from holding on to the activity it was
		// detached from.
		callback = null;
	}
	
	
}
