/*
 * Lists the shops the current account has referred, loaded once when the activity is created.
 * onActivityCreated binds the views and attaches a MyRecmdAdapter over shopList, then sends a
 * single GET. A success response is copied into that same shopList, and the empty layout is shown
 * when nothing comes back.
 */
package com.alvoto.laodian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.MyRecmdAdapter;
import com.alvoto.laodian.bean.MyrecmdBean;
import com.alvoto.laodian.bean.MyrecmdData;
import com.alvoto.laodian.util.HttpManager;

import java.util.ArrayList;
import java.util.List;

public final class ShopReferrerFragment extends Fragment {

	List<MyrecmdBean> shopList = new ArrayList<MyrecmdBean>();
	private ListView listView;
	MyRecmdAdapter adapter;
	LinearLayout emptyLayout;
	private View rootView;
	private Activity activity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.activity = this.getActivity();
		this.rootView = this.getView();

		this.emptyLayout = ((LinearLayout) this.rootView.findViewById(R.id.laodian_data_empty_layout));
		this.listView = ((ListView) this.rootView.findViewById(R.id.listview));
		// The adapter holds shopList from the start, so results are copied into this list rather
		// than assigned as a new one.
		this.adapter = new MyRecmdAdapter(this.activity, this.shopList);
		this.listView.setAdapter(this.adapter);

		String url = "http://api-server.example:8888/os-manager/restful/account/myShopReferrer"
				+ "?v=" + System.nanoTime();
		HttpManager.getHttpUtils().send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String strResult = responseInfo.result;
						MyrecmdData recmd = new Gson().fromJson(strResult,
								MyrecmdData.class);
						String rp_code = recmd.getRp_code();
						// Only "S_001" changes the screen; any other code, or a failed request,
						// leaves the list and empty layout as they were.
						if ("S_001".equals(rp_code)) {
							List<MyrecmdBean> shops = recmd.getRp_results();
							// Clearing first means the list holds only this response, even if it
							// is empty.
							shopList.clear();
							if (shops != null && shops.size() != 0) {
								shopList.addAll(shops);
								adapter.setRecmdList(shopList);
								emptyLayout.setVisibility(View.GONE);
							} else {
								emptyLayout.setVisibility(View.VISIBLE);
							}
						}
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_shop_referrer, container, false);
	}
}
