/*
 * Shows the list of recommended shops fetched from the server. onCreate binds the ListView to an
 * adapter that shares recommendList and then calls loadRecommendations. Its asynchronous GET
 * callback refills that same list and toggles the empty-state layout. onNewIntent calls the same
 * loader, so an intent delivered to a running instance refreshes the list. The left title button
 * opens the shop-publishing screen only when the stored "isLogin" flag is true; otherwise it shows
 * a tip dialog.
 */
package com.alvoto.laodian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.RecommendAdapter;
import com.alvoto.laodian.bean.RecommendBean;
import com.alvoto.laodian.bean.RecommendData;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity {
	private ListView listView;
	RecommendAdapter adapter;
	/**
	 * The adapter receives this same instance, and the loader clears and refills it in place
	 * instead of replacing it.
	 */
	List<RecommendBean> recommendList = new ArrayList<RecommendBean>();
	LinearLayout emptyView;

	@Override
	protected void onLeftClick() {
		super.onLeftClick();
		boolean hasLogin = PreferenceUtil.getBoolean2(activity, "isLogin");
		if (hasLogin) {
			Intent intent = new Intent();
			intent.setClass(activity, PubicShopActivity.class);
			startActivity(intent);
		} else {
			DialogHelper.showTipDialog(this.activity, "请先登录");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.activity_recommend);
		initViews();
		setTitleText(getString(R.string.recommend_title));
		showLeftButton();
		setLeftText(getString(R.string.shopper_text));
		// Both views must be found before loadRecommendations runs, because its success callback
		// touches emptyView and adapter.
		emptyView = (LinearLayout) findViewById(R.id.ll_empty);
		listView = (ListView) findViewById(R.id.lv_recommend);
		adapter = new RecommendAdapter(activity, recommendList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecommendItemClickListener(this));
		loadRecommendations();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadRecommendations();
	}

	private void loadRecommendations() {
		// The nanoTime value makes each request URL different from every earlier one.
		String url = "http://api.example:8888/os-manager/restful/getData/shopReferrer?v=" + System.nanoTime();
		HttpManager.getHttpUtils().send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				// On failure the error is only logged, so the list and empty view keep whatever
				// they showed before.
				Log.e("Error===", error.getExceptionCode() + "");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String back_json = responseInfo.result;
				Gson gson = new Gson();
				if (!back_json.isEmpty()) {
					RecommendData data = gson.fromJson(back_json, RecommendData.class);
					String code = data.getRp_code();
					// Only the code "S_001" counts as success; any other code leaves the screen
					// unchanged.
					if ("S_001".equals(code)) {

						List<RecommendBean> rp_results = data.getRp_results();

						// A null or empty result shows the empty view but does not clear
						// recommendList, so rows from an earlier load stay in the adapter.
						if (rp_results != null && rp_results.size() > 0) {
							recommendList.clear();
							recommendList.addAll(rp_results);
							adapter.setRecommends(recommendList);
							emptyView.setVisibility(View.GONE);

						} else {
							emptyView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});

	}

}
