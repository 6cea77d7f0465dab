/*
 * Lets a logged-in user post a reply to a shop remark. onCreate reads the target user, the shop
 * and remark ids and the target name from the launching intent. The left title button runs
 * onLeftClick, which checks the input, posts it as JSON and, on an S_001 response, opens
 * LaoDianActivity for the shop and finishes. A ProgressDialog is created for each submission and
 * shared with the async callbacks, which dismiss it.
 */
package com.alvoto.laodian.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.InternetCommentBeanList;
import com.alvoto.laodian.bean.InternetCommentBeanList.InternetCommentBean;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class ResponseActivity extends BaseActivity {
	/**
	 * Filled once in onCreate from intent extras, with 0 when an extra is absent, and copied into
	 * each reply.
	 */
	private int targetUserId;
	private int shopId;
	private int srId;
	private String targetName;
	private EditText commentEdit;
	ProgressDialog progressDialog;

	@Override
	protected void onLeftClick() {
		super.onLeftClick();

		// 提交回复
		// 检测登录状态
		String comment = commentEdit.getText().toString().trim();
		// Login is checked before the text. The text is trimmed before the 6-character minimum
		// applies, so "  hello " becomes 5 characters and is rejected.
		if (!PreferenceUtil.getBoolean2(BaseApplication.getContext(), "isLogin")) {
			DialogHelper.showTipDialog(this, "请先登录");
		} else if (comment == null || comment.length() < 6) {
			Toast.makeText(this, "亲，评论的字符不能少于6个，请重新输入", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Indeterminate and not cancelable (last argument false), so it stays up until a
			// callback dismisses it.
			progressDialog = ProgressDialog.show(ResponseActivity.this, "",
					"正在提交评论", true, false);

			// InternetCommentBean is a non-static inner class, so an InternetCommentBeanList
			// instance is needed to create it.
			InternetCommentBean reply = new InternetCommentBeanList().new InternetCommentBean();
			reply.target_u_id = targetUserId;
			reply.sr_remark_comment = comment;
			reply.s_id = shopId;
			reply.sr_id = srId;

			Gson gson = new Gson();
			RequestParams param = new RequestParams();
			try {
				// The reply is serialized by Gson and sent as a UTF-8 JSON body.
				param.setBodyEntity(new StringEntity(gson.toJson(reply), "UTF-8"));
				param.setContentType("application/json");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpManager.getHttpUtils().send(HttpMethod.POST,
					"http://server.example:8888/os-manager/restful/store/remark/add",
					param, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							// On failure the firewall string resource is shown, and the user stays
							// on the screen with the typed text intact.
							Toast.makeText(BaseApplication.getContext(),
									getString(R.string.firewall),
									Toast.LENGTH_SHORT).show();
							if (!isFinishing())
								progressDialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							if (!isFinishing())
								progressDialog.dismiss();
							String res = info.result;
							Gson gson = new Gson();
							LaodianResponseModel model = gson.fromJson(res,
									LaodianResponseModel.class);
							// Only rp_code S_001 leads on; any other code closes the dialog and
							// leaves the screen open for another try.
							if ("S_001".equals(model.rp_code)) {
								Toast.makeText(activity, "回复成功！",
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								// Opens the shop's page using the S_ID key, then finishes so this
								// screen leaves the back stack.
								intent.setClass(activity, LaoDianActivity.class);
								intent.putExtra("S_ID", shopId);
								startActivity(intent);
								finish();
							}
						}
					});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_response);
		initViews();
		showLeftButton();
		setLeftText(getString(R.string.send_comment));
		commentEdit = (EditText) findViewById(R.id.et_response_activity_content);
		Intent i = getIntent();
		// Missing int extras default to 0. A missing rp_targetName is concatenated as "null" into
		// the title.
		targetUserId = i.getIntExtra("target_u_id", 0);
		shopId = i.getIntExtra("s_id", 0);
		srId = i.getIntExtra("sr_id", 0);
		targetName = i.getStringExtra("rp_targetName");

		setTitleText("回复  " + targetName);
	}

}
