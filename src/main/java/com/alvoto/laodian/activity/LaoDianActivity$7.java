package com.alvoto.laodian.activity;

import android.app.ProgressDialog;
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
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.bean.MyCommentBeanList;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;

final class LaoDianActivity$7 extends RequestCallBack<String> {
	final LaoDianActivity activity;
	private final int position;
	private final int shopId;
	private final int remarkId;
	private final int replyId;
	private final String content;

	LaoDianActivity$7(LaoDianActivity activity, int position, int s_id, int sr_id, int u_id, String content) {
		this.activity = activity;
		this.position = position;
		this.shopId = s_id;
		this.remarkId = sr_id;
		this.replyId = u_id;
		this.content = content;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		if (!activity.isFinishing()) {
			activity.progressDialog.dismiss();
		}
		Toast.makeText(activity.activity, activity.getString(R.string.network_info_error), Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("unused")
	@Override
	public final void onSuccess(ResponseInfo<String> info) {
		if (!activity.isFinishing()) {
			activity.progressDialog.dismiss();
		}
		String result = info.result;
		LaodianResponseModel responseModel = new Gson().fromJson(result, LaodianResponseModel.class);
		String rp_code = responseModel.rp_code;
		if ("S_001".equals(rp_code)) {
			Toast.makeText(activity.activity, "回复成功！", Toast.LENGTH_SHORT).show();
			activity.commentAdapter.clearRemark(position);
			MyCommentBeanList.MyCommentBean mycomment = new MyCommentBeanList().new MyCommentBean();
			mycomment.s_id = activity.shopBean.s_id;

			String commentUrl = new StringBuilder("http://shop-server.example:8888/os-manager/").append("restful/store/remark/findALL").append(
					"?s_id=").append(activity.shopBean.s_id).append("+&version_code=1.4.2&v=").append(System.currentTimeMillis()).toString();
			Gson gson = new Gson();

			HttpManager.getHttpUtils().send(HttpMethod.GET, commentUrl, new LaoDianActivity$9(activity, gson));
		} else if ("U-R-0001".equals(rp_code)) {
			if (AutoLogin.loginWithSavedCredentials() && PreferenceUtil.getBoolean2(BaseApplication.getContext(), "isLogin")) {
				Gson gson = new Gson();
				if (content == null || content.length() < 6) {
					Toast.makeText(activity, "亲，评论的字符不能少于6个，请重新输入", Toast.LENGTH_SHORT).show();
				} else {
					activity.progressDialog = ProgressDialog.show(activity, "", "正在提交评论", true, false);
					InternetCommentBeanList.InternetCommentBean internetCommentBeanLogin = (new InternetCommentBeanList()).new InternetCommentBean();
					internetCommentBeanLogin.sr_remark_comment = content;
					internetCommentBeanLogin.s_id = shopId;
					internetCommentBeanLogin.sr_id = remarkId;
					RequestParams requestParamsLogin = new RequestParams();
					try {
						requestParamsLogin.setBodyEntity(new org.apache.http.entity.StringEntity(gson.toJson(internetCommentBeanLogin), "UTF-8"));
						requestParamsLogin.setContentType("application/json");
					} catch (UnsupportedEncodingException e2) {
						e2.printStackTrace();
					}
					HttpManager.getHttpUtils().send(HttpMethod.POST,
							new StringBuilder("http://shop-server.example:8888/os-manager/").append("restful/store/remark/add").toString(), requestParamsLogin,
							new LaoDianActivity$7(activity, position, shopId, remarkId, replyId, content));
				}
			} else {
				DialogHelper.showTipDialog(activity, "亲,请登录后再回复评论");
			}
		}
	}
}
