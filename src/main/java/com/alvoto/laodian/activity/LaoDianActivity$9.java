package com.alvoto.laodian.activity;

import android.view.View;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.CommentAdapter;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.MyCommentBeanList;
import com.alvoto.laodian.bean.PersonCommentData;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;

final class LaoDianActivity$9 extends RequestCallBack<String> {
	final LaoDianActivity activity;
	private final Gson gson;

	LaoDianActivity$9(LaoDianActivity activity, Gson gson) {
		this.activity = activity;
		this.gson = gson;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		// 网络失败时使用缓存的评论
		String result = PreferenceUtil.getString2(activity.getApplicationContext(), "allComment");
		PersonCommentData commentData = gson.fromJson(result, PersonCommentData.class);
		if (commentData != null && "S_001".equals(commentData.getRp_code())) {
			activity.comments = commentData.getRp_results();
			if (activity.commentAdapter == null) {
				activity.commentAdapter = new CommentAdapter(activity, activity.comments);
				activity.commentAdapter.setActionListener(activity.replyListener);
				activity.listView.setAdapter(activity.commentAdapter);
			} else {
				activity.commentAdapter.setComments(activity.comments);
			}
			if (activity.comments != null && activity.comments.size() > 0) { // 有评论
				activity.headerView.findViewById(R.id.llyt_detail_nocomment_notify).setVisibility(View.GONE); // 隐藏没有评论的提示
				activity.commentCountView.setText("网友评论(" + activity.comments.size() + ")");
			} else { // 没有评论
				activity.headerView.findViewById(R.id.llyt_detail_nocomment_notify).setVisibility(View.VISIBLE); // 显示没有评论的提示
				activity.commentCountView.setText("网友评论(0)");
			}
		}
	}

	@Override
	public final void onSuccess(ResponseInfo<String> info) {
		String result2 = info.result;
		PreferenceUtil.putString(BaseApplication.getContext(), "allComment", result2);
		PersonCommentData commentData = gson.fromJson(result2, PersonCommentData.class);
		String rp_code = commentData.getRp_code();
		if (rp_code.equals("S_001")) {
			activity.comments = commentData.getRp_results();
			if (activity.commentAdapter == null) {
				activity.commentAdapter = new CommentAdapter(activity, activity.comments);
				activity.commentAdapter.setActionListener(activity.replyListener);
				activity.listView.setAdapter(activity.commentAdapter);
			} else {
				activity.commentAdapter.setComments(activity.comments);
			}
			if (activity.comments != null && activity.comments.size() > 0) { // 有评论
				activity.headerView.findViewById(R.id.llyt_detail_nocomment_notify).setVisibility(View.GONE); // 隐藏没有评论的提示
				activity.commentCountView.setText("网友评论(" + activity.comments.size() + ")");
			} else { // 没有评论
				activity.headerView.findViewById(R.id.llyt_detail_nocomment_notify).setVisibility(View.VISIBLE); // 显示没有评论的提示
				activity.commentCountView.setText("网友评论(0)");
			}
		} else if ("U-R-0001".equals(rp_code) && AutoLogin.loginWithSavedCredentials()) {
			MyCommentBeanList.MyCommentBean mycomment = (new MyCommentBeanList()).new MyCommentBean();
			mycomment.s_id = activity.shopBean.s_id;

			String commentUrl = (new StringBuilder("http://shop-server.example:8888/os-manager/")).append("restful/store/remark/findALL").append("?s_id=").append(activity.shopBean.s_id).append(
					"+&version_code=1.4.2&v=").append(System.currentTimeMillis()).toString();
			Gson gson = new Gson();
			HttpManager.getHttpUtils().send(HttpMethod.GET, commentUrl, new LaoDianActivity$9(activity, gson));
		}
	}
}
