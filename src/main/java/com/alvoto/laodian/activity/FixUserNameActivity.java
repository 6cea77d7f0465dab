/*
 * Lets the user edit their nickname and save it to the server. initAction fills the field with the
 * stored userName, or with userPhone when no name is saved, and sends all clicks to onClick. The
 * finish button runs clickFinish, which rejects a blank name and otherwise posts a FixUserNameBean
 * as JSON. When the response code is "S_001" it saves the new name in preferences, destroys the
 * registered MyImformationAcitivity and starts a new one so the new name is shown. A network
 * failure shows a toast, and any other response code leaves the screen unchanged.
 */
package com.alvoto.laodian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.ActivityManagerApplication;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.FixUserNameBean;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.StringUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * 修改用户名界面
 */
public class FixUserNameActivity extends Activity implements View.OnClickListener {


	private EditText fix_UserName;
	private ImageView fix_deleteUserName;
	private TextView fix_finish;
	private ImageView backIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initAction();
	}

	private void initView() {
		setContentView(R.layout.activity_fixusername);
		fix_UserName = (EditText) findViewById(R.id.fix_UserName);
		fix_deleteUserName = (ImageView) findViewById(R.id.fix_deleteUserName);
		fix_finish = (TextView) findViewById(R.id.fix_finish);
		backIcon = (ImageView) findViewById(R.id.fixUserName_back);
		
	}

	private void initAction() {
		fix_deleteUserName.setOnClickListener(this);
		fix_finish.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		// An account without a nickname shows its phone number as the starting text, the same
		// fallback MyImformationAcitivity uses for its name label.
		if(StringUtil.isEmpty(PreferenceUtil.getString2(BaseApplication.getContext(), "userName"))){
			fix_UserName.setText(PreferenceUtil.getString2(BaseApplication.getContext(), "userPhone"));
			fix_UserName.requestFocus(PreferenceUtil.getString2(BaseApplication.getContext(), "userPhone").length());
		}else{
			fix_UserName.setText(PreferenceUtil.getString2(BaseApplication.getContext(), "userName"));
			fix_UserName.requestFocus(PreferenceUtil.getString2(BaseApplication.getContext(), "userName").length());
		}
		fix_UserName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
					// Any edit turns the clear icon red, and the clear button sets it back to
					// chahao_while.
					fix_deleteUserName.setImageResource(R.drawable.chahao_red);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fixUserName_back:
			finish();
			break;
		case R.id.fix_finish:
			clickFinish();
			break;
		case R.id.fix_deleteUserName:
			// The field is set to three spaces rather than emptied, so submitting it without
			// typing reaches the isBlank check in clickFinish.
			fix_UserName.setText("   ");
			fix_deleteUserName.setImageResource(R.drawable.chahao_while);
			fix_UserName.requestFocus(0);
			break;
		default:
			break;
		}
	}

	private void clickFinish() {
			// The value is final so the asynchronous onSuccess callback can store exactly the name
			// that was sent.
			final String userName = fix_UserName.getText().toString();
			// The blank check runs on the device, so no request is sent for a rejected name.
			if(StringUtil.isBlank(userName)){
				Toast.makeText(BaseApplication.getContext(), "用户名不能为空，请重新输入", Toast.LENGTH_SHORT).show();
			}else{
				//调接口
				FixUserNameBean bean = new FixUserNameBean();
				bean.u_nickname = userName;
	            String url = "http://203.0.113.10:8888/os-manager/restful/account/updateUser";
	            RequestParams params = new RequestParams();
	            Gson gson = new Gson();
	            try {
	                // The body is the bean serialized by Gson and encoded as UTF-8. If encoding
	                // throws, the stack trace is printed and the request is still sent.
	                params.setBodyEntity(new StringEntity(gson.toJson(bean),"UTF-8"));
	                params.setContentType("application/json");
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }
	            // send returns at once and the callbacks run later, so clickFinish finishes before
	            // any response arrives.
	            HttpManager.getHttpUtils().send(HttpRequest.HttpMethod.POST, url,params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "网络连接失败，请稍后再试...", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						 String result = responseInfo.result;
	                        Gson gson = new Gson();
	                        // Only rp_code is read. "S_001" is the success code here and also in
	                        // the logout call of MyImformationAcitivity.
	                        LaodianResponseModel bean = gson.fromJson(result, LaodianResponseModel.class);
	                        String isSuccess = bean.rp_code;
	                        if("S_001".equals(isSuccess)){
	                        	//修改成功之后保存新的用户名
	                        	PreferenceUtil.putString(BaseApplication.getContext(), "userName", userName);
	                        	BaseApplication.getActivityManager();
	        					// The old information page would still show the previous name, so
	        					// it is destroyed by its registered name and then started again.
	        					ActivityManagerApplication.destoryActivity("MyImformationAcitivity");
	        					Toast.makeText(getApplicationContext(), "用户名修改成功", Toast.LENGTH_SHORT).show();
	        					Intent intent = new Intent(FixUserNameActivity.this,MyImformationAcitivity.class);
	        					startActivity(intent);
	        					finish();
	                        } 
					}
	    		});
	            
			}
	}
}
