/*
 * Handles the OK tap of the delete-comment dialog. It posts the comment's sr_id as JSON to the
 * remark delete endpoint, and on a success code it removes that comment from the owning
 * MyCommentActivity's list and refreshes that activity's adapter. The dialog closes as soon as the
 * request is sent, without waiting for the reply.
 */
package com.alvoto.laodian.activity;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.bean.MyCommentBeanList;
import com.alvoto.laodian.util.HttpManager;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

final class DeleteCommentClickListener implements OnClickListener {
	final MyCommentActivity activity;
	private final int position;
	private final MyCommentBeanList.MyCommentBean bean;
	private final Dialog dialog;

	DeleteCommentClickListener(MyCommentActivity activity, int position, MyCommentBeanList.MyCommentBean bean, Dialog dialog) {
		this.activity = activity;
		this.position = position;
		this.bean = bean;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		MyCommentActivity activity = this.activity;
		int position = this.position;
		MyCommentBeanList.MyCommentBean bean = this.bean;
		Gson gson = new Gson();
		// MyCommentBean is an inner class, so an outer MyCommentBeanList instance is needed to
		// build it. Only sr_id is copied, so the body identifies the comment and every other field
		// keeps its default.
		MyCommentBeanList.MyCommentBean comment = new MyCommentBeanList().new MyCommentBean();
		comment.sr_id = bean.sr_id;
		RequestParams requestParams = new RequestParams();
		try {
			requestParams.setBodyEntity(new StringEntity(gson
					.toJson(comment), "UTF-8"));
			requestParams.setContentType("application/json");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// send is asynchronous: the callbacks run later, after onClick has returned and the dialog
		// is already dismissed.
		HttpManager.getHttpUtils().send(
				HttpMethod.POST,
				"http://server.example:8888/os-manager/restful/store/remark/delete",
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(
								BaseApplication.getContext(),
								activity
										.getString(R.string.weblie),
								Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String json = info.result;
						Gson gson = new Gson();
						LaodianResponseModel responseModel = gson.fromJson(json, LaodianResponseModel.class);
						
						// Only the code S_001 changes the list; any other code leaves the comment
						// shown with no message. The comment is removed by object, not by the
						// captured position.
						if ("S_001".equals(responseModel.rp_code)) {
							activity.list.remove(bean);
							activity.adapter.notifyDataSetChanged();
						}
					}
				});
		dialog.dismiss();
	}
}
