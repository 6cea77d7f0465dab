package com.alvoto.laodian.activity;

import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.AllLaoDianBean;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.bean.MyCommentBeanList;
import com.alvoto.laodian.util.HttpManager;

final class LaoDianActivity$10 extends RequestCallBack<String> {
	final LaoDianActivity activity;

	LaoDianActivity$10(LaoDianActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
		Toast.makeText(BaseApplication.getContext(), activity.getString(R.string.network_info_error), Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(ResponseInfo<String> info) {
		String result = info.result;
		LaodianResponseModel responseModel = new Gson().fromJson(result, LaodianResponseModel.class);
		if ("S_001".equals(responseModel.rp_code)) {
			activity.shopBean = (AllLaoDianBean.LaodianBean) responseModel.sTOvo(AllLaoDianBean.LaodianBean.class);
			MyCommentBeanList.MyCommentBean mycomment = new MyCommentBeanList().new MyCommentBean();
			mycomment.s_id = activity.shopBean.s_id;

			String commentUrl = (new StringBuilder("http://shop-server.example:8888/os-manager/")).append("restful/store/remark/findALL").append("?s_id=")
					.append(activity.shopBean.s_id).append("+&version_code=1.4.2&v=").append(System.currentTimeMillis()).toString();
			Gson gson = new Gson();

			HttpManager.getHttpUtils().send(HttpMethod.GET, commentUrl, new LaoDianActivity$9(activity, gson));

			Message message = Message.obtain();
			message.what = 120;
			activity.handler.sendMessage(message);
		}
	}
}
