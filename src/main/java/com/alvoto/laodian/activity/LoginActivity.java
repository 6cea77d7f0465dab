/*
 * Lets a user sign in with a phone number and password. The form is checked for blanks, the
 * password is hashed with Md5Util, and the phone and hash are POSTed as a JSON body to the account
 * login endpoint. LoginCallback handles the reply. On a SUCCESS status it broadcasts an exit and a
 * home-data refresh and stores the login state and profile fields through PreferenceUtil. It then
 * either just closes or opens HomeActivity, chosen by the LOGIN_FINISH extra of the intent that
 * launched this screen. The callback holds the activity for toasts, broadcasts and that launch
 * intent.
 */
package com.alvoto.laodian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.LoginBean;
import com.alvoto.laodian.bean.UserBean;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.Md5Util;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.StringUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

//登陆页面
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneEdit, passwordEdit;
	private ImageView loginButton;
	private TextView forgetPasswordText, registerText; 
	/**
	 * Launch intent kept so LoginCallback can read its LOGIN_FINISH extra after the request
	 * returns.
	 */
	Intent startIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		
		setTitleText(getString(R.string.login));
		phoneEdit = (EditText) findViewById(R.id.et_loginPhone);
		passwordEdit = (EditText) findViewById(R.id.et_loginPassWord);
		loginButton = (ImageView) findViewById(R.id.img_login_loginButton);
		forgetPasswordText = (TextView) findViewById(R.id.tv_loginForgetPW);
		registerText = (TextView) findViewById(R.id.tv_loginRegister);
		startIntent = this.getIntent();
		loginButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		registerText.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_loginForgetPW:
			Intent forgetPasswordIntent = new Intent();
			forgetPasswordIntent.setClass(activity, ForgetPassWordActivity.class);
			startActivity(forgetPasswordIntent);
			break;

		case R.id.tv_loginRegister:// 立即注册
			// The activity's own launch intent is reused, not a new one, so its extras such as
			// LOGIN_FINISH go along to RegisterActivity. setClass also changes the object that
			// startIntent points to.
			Intent registerIntent = getIntent();
			registerIntent.setClass(LoginActivity.this, RegisterActivity.class);
			startActivity(registerIntent);
			break;

		case R.id.img_login_loginButton:
			String phoneNumber = phoneEdit.getText().toString().trim();
			String passWord = passwordEdit.getText().toString().trim();
			// Hashed before the blank checks; only the hash, never the plain text, is sent and
			// later stored.
			String md5PassWord = Md5Util.md5(passWord);
			// Phone is checked first, so with both fields empty only the phone message shows and
			// no request is made.
			if (StringUtil.isBlank(phoneNumber)) {
				Toast.makeText(getApplicationContext(), "手机号不能为空，请输入手机号",
						Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isBlank(passWord)) {
				Toast.makeText(getApplicationContext(), "密码不能为空，请输入密码",
						Toast.LENGTH_SHORT).show();
			}

			else {
				UserBean user = new UserBean();
				user.phoneNumber = phoneNumber;
				user.passWord = md5PassWord;
				RequestParams params = new RequestParams();
				Gson gson = new Gson();
				try {
					// Gson turns the UserBean into JSON. If the UTF-8 StringEntity constructor
					// throws UnsupportedEncodingException, only the stack trace is printed and the
					// request is still sent, without a body.
					StringEntity se = new StringEntity(gson.toJson(user), "UTF-8");
					params.setBodyEntity(se);
					params.setContentType("application/json");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				HttpUtils httpUtils = HttpManager.getHttpUtils();

				// Sent asynchronously; the phone and hashed password are handed to the callback so
				// they are saved only once the server accepts them.
				httpUtils.send(HttpRequest.HttpMethod.POST,
						"http://api.example:8888/os-manager//restful/account/login",
						params, new LoginCallback(this, phoneNumber, md5PassWord));

			}
		}
	}

	/**
	 * Static nested class that holds the activity explicitly instead of through an implicit outer
	 * reference.
	 */
	static final class LoginCallback extends RequestCallBack<String> {

		final LoginActivity activity;

		private final String phone;

		private final String password;

		LoginCallback(LoginActivity activity, String phone, String password) {
			super();
			this.activity = activity;
			this.phone = phone;
			this.password = password;
		}

		@Override
		public final void onFailure(HttpException error, String msg) {
			// Every transport failure shows the same timeout text; the library's msg is not used.
			Toast.makeText(
					activity.getApplicationContext(),
					activity.getString(R.string.network_timeout),
					Toast.LENGTH_SHORT).show();
		};

		@Override
		public final void onSuccess(ResponseInfo<String> info) {
			String result = info.result;
			Gson gson = new Gson();
			// The body is parsed as a LoginBean; its status decides success, and its msg is shown
			// otherwise.
			LoginBean bean = gson.fromJson(result,
					LoginBean.class);
			String status = bean.status;
			String u_nickname = bean.u_nickname;
			String u_icon_path = bean.u_icon_path;
			// Constant-first equals, so a null status falls to the else branch and shows bean.msg.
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
				// userIconPath is cleared to null, while the server's icon path is kept under the
				// separate key u_icon_path.
				PreferenceUtil.putString(
						BaseApplication.getContext(),
						"userIconPath", null);
				PreferenceUtil.putString(
						BaseApplication.getContext(),
						"userPhone", phone);
				// Saves the MD5 hash, which WelcomeActivity later reads back under passWord to log
				// in again automatically.
				PreferenceUtil.putString(
						BaseApplication.getContext(),
						"passWord", password);
				PreferenceUtil.putString(
						BaseApplication.getContext(),
						"userName", u_nickname);
				PreferenceUtil.putString(
						BaseApplication.getContext(),
						"u_icon_path", u_icon_path);
				// Defaults to false when the extra is absent, so a plain launch goes on to
				// HomeActivity; with true the screen just closes and returns to whatever opened
				// it.
				boolean loginFinish = activity.startIntent.getBooleanExtra(
						"LOGIN_FINISH", false);
				if (loginFinish == true) {
					activity.finish();
				} else if (loginFinish == false) {
					Intent i = new Intent(activity,
							HomeActivity.class);
					activity.startActivity(i);
					activity.finish();
				} else {
					activity.finish();
				}
			} else {
				// Server-supplied message for any non-SUCCESS status, shown through the
				// application context that BaseApplication sets in its onCreate.
				Toast.makeText(BaseApplication.getContext(),
						bean.msg,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
