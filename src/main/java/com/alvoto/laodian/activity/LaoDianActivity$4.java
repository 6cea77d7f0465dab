package com.alvoto.laodian.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.adapter.CommentActionListener;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.InternetCommentBeanList;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;

final class LaoDianActivity$4 implements CommentActionListener {
	final LaoDianActivity activity;

	LaoDianActivity$4(LaoDianActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReplySubmit(final int s_id, final int sr_id, final int u_id, final String content, final int position) {
		if (PreferenceUtil.getBoolean2(BaseApplication.getContext(), "isLogin")) {
			if (content == null || content.length() < 6) {
				Toast.makeText(activity, "亲，评论的字符不能少于6个，请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				activity.progressDialog = ProgressDialog.show(activity, "", "正在提交评论", true, false);
				InternetCommentBeanList.InternetCommentBean internetCommentBean = (new InternetCommentBeanList()).new InternetCommentBean();
				internetCommentBean.sr_remark_comment = content;
				internetCommentBean.s_id = s_id;
				internetCommentBean.sr_id = sr_id;
				Gson gson = new Gson();
				RequestParams requestParams = new RequestParams();
				try {
					requestParams.setBodyEntity(new org.apache.http.entity.StringEntity(gson.toJson(internetCommentBean), "UTF-8"));
					requestParams.setContentType("application/json");
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
				HttpManager.getHttpUtils().send(HttpMethod.POST,
						new StringBuilder("http://shop-server.example:8888/os-manager/").append("restful/store/remark/add").toString(), requestParams,
						new LaoDianActivity$7(activity, position, s_id, sr_id, u_id, content));
			}
		} else {
			DialogHelper.showTipDialog(activity, "亲,请登录后再回复评论");
		}
	}
}
