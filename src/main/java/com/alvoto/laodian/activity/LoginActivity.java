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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.UserBean;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.Md5Util;
import com.alvoto.laodian.util.StringUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

//登陆页面
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneEdit, passwordEdit;
	private ImageView loginButton;
	private TextView forgetPasswordText, registerText; 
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
			Intent registerIntent = getIntent();
			registerIntent.setClass(LoginActivity.this, RegisterActivity.class);
			startActivity(registerIntent);
			break;

		case R.id.img_login_loginButton:
			String phoneNumber = phoneEdit.getText().toString().trim();
			String passWord = passwordEdit.getText().toString().trim();
			String md5PassWord = Md5Util.md5(passWord);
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
					StringEntity se = new StringEntity(gson.toJson(user), "UTF-8");
					params.setBodyEntity(se);
					params.setContentType("application/json");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				HttpUtils httpUtils = HttpManager.getHttpUtils();

				httpUtils.send(HttpRequest.HttpMethod.POST,
						"http://api.example:8888/os-manager//restful/account/login",
						params, new LoginActivity$1(this, phoneNumber, md5PassWord));

			}
		}
	}
}
