/*
 * Shows the signed-in account's name and phone number and leads to name editing, password editing
 * and logout. It registers itself with the activity manager as "MyImformationAcitivity", so
 * FixUserNameActivity can close it after a rename. The back icon, the back key and a successful
 * logout all destroy the registered MyCenterActivity and start a new one before finishing. Logout
 * sends a POST, and its success callback posts EXTI_SUCCESS to mHandler, which clears the stored
 * login state and then navigates.
 */
package com.alvoto.laodian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.ActivityManagerApplication;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.StringUtil;

/**
 * 我的个人信息界面
 */
public class MyImformationAcitivity extends Activity implements View.OnClickListener {

	private Button myimformation_exitlogin;
	private RelativeLayout myimformation_userPassword;
	private RelativeLayout myimformation_userName;
	private TextView myimformation_myName;
	private TextView myimformation_myPhone;
	private ImageView backIcon;
	/**
	 * This is the Message.what code for a successful logout, and mHandler only acts on this value.
	 */
	public final static int EXTI_SUCCESS = 120;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initAction();
	}

	private void initAction() {
		// When no nickname is stored, the phone number is shown as the name, so the phone appears
		// in both labels.
		if(StringUtil.isEmpty(PreferenceUtil.getString2(BaseApplication.getContext(), "userName"))){
			myimformation_myName.setText(PreferenceUtil.getString2(BaseApplication.getContext(), "userPhone"));
		}else{
			myimformation_myName.setText(PreferenceUtil.getString2(BaseApplication.getContext(), "userName"));
		}
		myimformation_myPhone.setText(PreferenceUtil.getString2(BaseApplication.getContext(), "userPhone"));
		myimformation_exitlogin.setOnClickListener(this);
		myimformation_userName.setOnClickListener(this);
		myimformation_userPassword.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		//将本页面添加到Activity销毁管理中
		BaseApplication.getActivityManager();
		// This name must match the string FixUserNameActivity passes to destoryActivity, or a
		// rename cannot replace this page.
		ActivityManagerApplication.registerActivity(MyImformationAcitivity.this, "MyImformationAcitivity");
	}

	private void initView() {
		setContentView(R.layout.activity_myimformation);
		myimformation_exitlogin = (Button) findViewById(R.id.myimformation_exitlogin);
		myimformation_userPassword = (RelativeLayout) findViewById(R.id.myimformation_userPassword);
		myimformation_userName = (RelativeLayout) findViewById(R.id.myimformation_userName);
		myimformation_myPhone = (TextView) findViewById(R.id.myimformation_myPhone);
		myimformation_myName = (TextView) findViewById(R.id.myimformation_myName);
		backIcon = (ImageView) findViewById(R.id.myimformation_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myimformation_userName:
			// This page is not finished here; after a successful rename, FixUserNameActivity
			// destroys it and starts a new one.
			Intent intent = new Intent(MyImformationAcitivity.this,FixUserNameActivity.class);
			startActivity(intent);
			break;
		case R.id.myimformation_back:
			BaseApplication.getActivityManager();
			// The back icon closes the registered MyCenterActivity and starts a new one, the same
			// path as the back key and logout.
			ActivityManagerApplication.destoryActivity("MyCenterActivity");
			Intent intent1 = new Intent(MyImformationAcitivity.this,MyCenterActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.myimformation_userPassword:
			Intent intent2 = new Intent(MyImformationAcitivity.this,FixPassWordActivity.class);
			startActivity(intent2);
			break;
		case R.id.myimformation_exitlogin:
			exitLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登录
	 */
	private void exitLogin() {
		// The logout request carries no parameters, and onFailure does nothing visible, so a
		// failed request leaves the stored login untouched.
		String url = "http://203.0.113.10:8888/os-manager//restful/account/logout";
		HttpManager.getHttpUtils().send(HttpRequest.HttpMethod.POST, url,new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Gson gson = new Gson();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Gson gson = new Gson();
				LaodianResponseModel model = gson.fromJson(result, LaodianResponseModel.class);
				String rp_code = model.rp_code;
				// Only the code "S_001" triggers the local logout; any other code changes nothing.
				if("S_001".equals(rp_code)){
					Message msg = Message.obtain();
					msg.what = EXTI_SUCCESS;
					// The result is sent as a Message so that mHandler handles the logout steps.
					mHandler.sendMessage(msg);
				}
			}
		});
	}
	/**
	 * The Handler is created while this activity is constructed, so it is bound to that thread's
	 * looper.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case EXTI_SUCCESS:
				// isLogin is set to false and passWord is cleared before MyCenterActivity is
				// started again.
				PreferenceUtil.putBoolean(BaseApplication.getContext(), "isLogin", false);
				PreferenceUtil.putString(BaseApplication.getContext(), "passWord",null);
				BaseApplication.getActivityManager();
				ActivityManagerApplication.destoryActivity("MyCenterActivity");
				Intent intent3 = new Intent();
				intent3 = new Intent(MyImformationAcitivity.this,MyCenterActivity.class);
				startActivity(intent3);
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same navigation as the back icon, and the event is still passed on
		// to super afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			BaseApplication.getActivityManager();
			ActivityManagerApplication.destoryActivity("MyCenterActivity");
			Intent intent1 = new Intent(MyImformationAcitivity.this,MyCenterActivity.class);
			startActivity(intent1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
