/*
 * Shows the current user's store comments. onActivityCreated finds the views, builds a
 * MyCommentAdapter over this fragment and calls loadComments(), whose GET reply fills the
 * package-visible comments list that the adapter reads. An empty result posts message 100 to the
 * handler, which reveals the empty view. A login-required code triggers a saved-credentials login
 * followed by a retry. Deleting goes through showDeleteDialog and then deleteComment, which POSTs
 * the comment id as JSON and removes the item locally on S_001. All list positions are display
 * positions in reversed order, mapped back with size-1-position.
 */
package com.alvoto.laodian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.activity.LaoDianActivity;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.bean.MyCommentBeanList;
import com.alvoto.laodian.bean.MyCommentBeanList.MyCommentBean;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.ScreenUtil;
import com.alvoto.laodian.view.BounceListView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 我的评论
 *
 */
public final class MyCommentFragment extends Fragment {

	Activity activity;
	private View rootView;
	MyCommentAdapter adapter;
	/**
	 * Shared with MyCommentAdapter, which reads it directly. It stays null until the first
	 * successful load, and each later load replaces it wholesale.
	 */
	List<MyCommentBean> comments;

	BounceListView listView;

	TextView emptyView;

	/**
	 * Only what == 100 is handled, which makes the empty view visible; other messages are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 100:
				emptyView.setVisibility(View.VISIBLE);
				break;
			}

		}
	};

	/**
	 * 加载我评论过的老店
	 */
	void loadComments() {

		String url = "http://server.example:8888/os-manager/restful/store/remark/my?v="
				+ System.currentTimeMillis();

		HttpUtils httpUtils = HttpManager.getHttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("v", System.currentTimeMillis() + "");

		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String json = responseInfo.result;
				Gson gson = new Gson();

				MyCommentBeanList myCommentBeanList = gson.fromJson(json,
						MyCommentBeanList.class);

				// U-R-0001 prompts AutoLogin. The load is retried only when the login reports
				// success; otherwise the call ends with nothing shown.
				if ("U-R-0001".equals(myCommentBeanList.rp_code)) {
					// 自动登陆
					if (AutoLogin.loginWithSavedCredentials()) {
						loadComments();
					}
				} else {
					// The adapter is attached only when the list has items, so until then the list
					// view has no adapter.
					comments = myCommentBeanList.rp_results;
					if (comments == null || comments.size() == 0) {
						Message msg = Message.obtain();
						msg.what = 100;
						handler.sendMessage(msg);
					} else {
						listView.setAdapter(adapter);
					}

				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});

	}

	/**
	 * 弹出确认删除评论的对话框
	 */
	void showDeleteDialog(final int position, final MyCommentBean comment) {
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		View view = ((LayoutInflater) activity
				.getSystemService("layout_inflater")).inflate(R.layout.dialog_confirm, null);
		((TextView) view.findViewById(R.id.dialog_text)).setText("亲，您确定要删除这条评论吗？");
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_layout);
		// The dialog content is five sixths of the screen width; for example, a 900 px screen
		// gives 750 px.
		int width = ScreenUtil.getScreenWidth(activity) * 5 / 6;
		layout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		((TextView) view.findViewById(R.id.dialog_ok))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The delete request is sent and the dialog closes at once, without
						// waiting for the server reply.
						deleteComment(position, comment);
						dialog.dismiss();
					}
				});
		// Tapping outside or pressing back cancels without deleting; only the OK view has a
		// listener.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 删除评论，position为列表中显示的位置（列表倒序显示）
	 */
	private void deleteComment(final int position, MyCommentBean comment) {
		Gson gson = new Gson();
		// MyCommentBean is an inner class, so creating one needs an enclosing MyCommentBeanList
		// instance. Only sr_id is filled in for the request body.
		MyCommentBean deleteBean = new MyCommentBeanList().new MyCommentBean();
		deleteBean.sr_id = comment.sr_id;
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(deleteBean),
					"UTF-8"));
			params.setContentType("application/json");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpManager.getHttpUtils().send(HttpMethod.POST,
				"http://server.example:8888/os-manager/restful/store/remark/delete",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						if ("S_001".equals(new Gson().fromJson(json,
								LaodianResponseModel.class).rp_code)) {
							// position is a display index mapped back with size-1-position: with 4
							// comments, deleting display row 0 removes index 3. The item is
							// removed only after the server answers S_001; other codes leave the
							// list unchanged.
							comments.remove(comments.size() - 1 - position);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BaseApplication.getContext(),
								getString(R.string.net_unavaliable),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.frag_jigou_comment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		activity = this.getActivity();

		rootView = getView();

		listView = (BounceListView) rootView
				.findViewById(R.id.lv_jigou_comment);

		emptyView = (TextView) rootView.findViewById(R.id.tv_jigou_comment);

		adapter = new MyCommentAdapter(this);

		// 加载我评论过的老店
		loadComments();
		// Registers the host under the name MyCommentActivity with the application's activity
		// manager.
		BaseApplication.getActivityManager().registerActivity(activity,
				"MyCommentActivity");

		// Uses the same reversed mapping as the adapter, so the tapped row opens its own store,
		// passing that comment's s_id and area.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 列表倒序显示
				MyCommentBean myCommentBean = comments.get(comments.size() - 1 - position);

				Intent intent = new Intent(activity, LaoDianActivity.class);
				intent.putExtra("S_ID", myCommentBean.s_id);
				intent.putExtra("cityName", myCommentBean.area);
				startActivity(intent);
			}
		});

	}
}
