/*
 * Changes the signed-in user's password. A tap on submit validates the three fields and compares
 * the MD5 of the old password with the hash stored under passWord in preferences. If they match,
 * it posts the MD5 of the new password as JSON. On a success code the new hash replaces the stored
 * one and the user is sent to the login screen.
 */
package com.alvoto.laodian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.FixPassWordBean;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.Md5Util;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.StringUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class FixPassWordActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private ImageView submitButton;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fixpassword_submit:
                String newPassword = newPasswordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();
                String rawOldPassword = oldPasswordEdit.getText().toString();
                // The hash is taken before the blank check, but a blank old password is still
                // caught first below. The stored passWord preference holds the MD5 form, which is
                // why the hash and not the raw text is compared.
                final String oldPassword = Md5Util.md5(rawOldPassword);


                // Checks stop at the first failure, in this order: blank old, blank new, blank
                // confirmation, mismatch, then wrong old password. A mismatch clears both new
                // fields; a wrong old password clears all three.
                if (StringUtil.isBlank(rawOldPassword)) {
                    Toast.makeText(this, getString(R.string.error_old_password), Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isBlank(newPassword)) {
                    Toast.makeText(this, getString(R.string.error_new_password), Toast.LENGTH_SHORT).show();
                } else if (StringUtil.isBlank(confirmPassword)) {
                    Toast.makeText(this, getString(R.string.error_new_password_repeat), Toast.LENGTH_SHORT).show();
                } else if (!newPassword.equals(confirmPassword)) {
                    Toast.makeText(this, getString(R.string.error_confirm_password), Toast.LENGTH_SHORT).show();
                    newPasswordEdit.setText("");
                    confirmPasswordEdit.setText("");
                } else if (!oldPassword.equals(PreferenceUtil.getString2(FixPassWordActivity.this, "passWord"))) {
                    Toast.makeText(this, getString(R.string.error_wrong_password), Toast.LENGTH_SHORT).show();
                    newPasswordEdit.setText("");
                    confirmPasswordEdit.setText("");
                    oldPasswordEdit.setText("");
                } else {
                    // Only the MD5 of the new password is sent. The variable is final because the
                    // callback below stores it after a successful response.
                    final String password = Md5Util.md5(newPassword);
                    FixPassWordBean fixPassWordModel = new FixPassWordBean();
                    fixPassWordModel.passWord = password;
                    RequestParams params = new RequestParams();
                    Gson gson = new Gson();
                    try {
                        // The body is the UTF-8 JSON of a FixPassWordBean with only passWord set.
                        params.setBodyEntity(new StringEntity(gson.toJson(fixPassWordModel), "UTF-8"));
                        params.setContentType("application/json");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    HttpUtils httpUtils = HttpManager.getHttpUtils();
                    String requestUrl = "http://server.example:8888/os-manager/restful/account/updateUser";
                    httpUtils.send(HttpMethod.POST, requestUrl, params, new RequestCallBack<String>() {


                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Toast.makeText(getApplicationContext(), getString(R.string.request_err),
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = responseInfo.result;
                            Gson gson = new Gson();
                            LaodianResponseModel resultModel = gson.fromJson(result, LaodianResponseModel.class);
                            String resCode = resultModel.rp_code;
                            // On S_001 the stored hash is replaced, so later old-password checks
                            // compare against the new password. Then the login screen opens and
                            // this one closes.
                            if ("S_001".equals(resCode)) {
                                Toast.makeText(getApplicationContext(), getString(R.string.success_fix_password), Toast.LENGTH_SHORT).show();
                                PreferenceUtil.putString(BaseApplication.getContext(), "passWord", password);
                                Intent intent = new Intent(FixPassWordActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the submit button gets a click listener, so onClick's switch only ever sees
     * fixpassword_submit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixpassword);
        initViews();
        setTitleText(getString(R.string.fixpass2));
        oldPasswordEdit = (EditText) findViewById(R.id.fixpassword_old_password);
        newPasswordEdit = (EditText) findViewById(R.id.fixpassword_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.fixpassword_confirm_password);
        submitButton = (ImageView) findViewById(R.id.fixpassword_submit);
        submitButton.setOnClickListener(this);
    }
}
