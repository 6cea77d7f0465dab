/*
 * Searches shops by name and lists the results, remembering keywords that found something in a
 * search history store. onActivityCreated binds the views, opens a SearchHistoryDao, and attaches
 * a LaodianAdapter2 that is handed the handler. Through the handler the adapter can post messages
 * 133 and 135 to open the comment screen or the shop page. searchShops is called from outside with
 * a keyword. On success it shows the server's results; on failure it shows the shop list cached in
 * preferences under "currentcity_laodian_result".
 */
package com.alvoto.laodian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.activity.CommentActivity;
import com.alvoto.laodian.activity.LaoDianActivity;
import com.alvoto.laodian.adapter.LaodianAdapter2;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.AllLaoDianBean;
import com.alvoto.laodian.bean.AllLaoDianBean.LaodianBean;
import com.alvoto.laodian.bean.KeywordBean;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.SearchHistoryDao;

import java.util.ArrayList;
import java.util.List;

public final class SearchShopFragment extends Fragment {

	Activity activity;
	ProgressBar progressBar;
	/**
	 * Shared between the adapter and the row click listener; each search replaces it and passes
	 * the new list to the adapter, so row positions keep indexing the list on screen.
	 */
	List<LaodianBean> shops = new ArrayList<LaodianBean>();
	RelativeLayout emptyLayout;
	TextView emptyText;
	private ListView listView;
	private View rootView;
	LaodianAdapter2 adapter;
	SearchHistoryDao historyStore;

	/**
	 * Receives messages posted by LaodianAdapter2, each carrying a LaodianBean in obj.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Message 133 sends s_id and the name as extras and also the whole bean, serialized
			// under "laodian_data", to CommentActivity.
			case 133:
				LaodianBean laodianBean = (LaodianBean) msg.obj;
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtra("S_ID", laodianBean.s_id);
				intent.putExtra("LaoDianName", laodianBean.laodianName);
				Bundle bundle = new Bundle();
				bundle.putSerializable("laodian_data", laodianBean);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			// Message 135 opens the shop page with only the shop's s_id.
			case 135:
				Intent shopIntent = new Intent(activity, LaoDianActivity.class);
				shopIntent.putExtra("S_ID", ((LaodianBean) msg.obj).s_id);
				startActivity(shopIntent);
				break;
			}
		}
	};

	public static void reset() {
	}

	/**
	 * Must run after onActivityCreated, since both callbacks use adapter, historyStore and the
	 * empty-state views.
	 */
	public void searchShops(String keyword) {
		HttpUtils httpUtils = HttpManager.getHttpUtils();
		// Uri.encode keeps spaces and non-ASCII characters intact in the query, and v=nanoTime
		// makes each URL distinct.
		String url = "http://api-server.example:8888/os-manager/"+ "restful/getData/searchShop?s_name="
				+ Uri.encode(keyword) + "&v=" + System.nanoTime();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						String strResult = null;
						// Falls back to the cached list and reads it from laodianBeanList, whereas
						// onSuccess reads rp_results.
						strResult = PreferenceUtil.getString2(activity,
								"currentcity_laodian_result");
						AllLaoDianBean laodianBean = new Gson().fromJson(strResult,
								AllLaoDianBean.class);
						// When nothing is cached, fromJson gives null and shops becomes null,
						// which the branch below treats as an empty result.
						shops = laodianBean == null ? null : laodianBean.laodianBeanList;
						adapter.setLaodianList(shops);
						if (shops != null && shops.size() != 0) {
							emptyLayout.setVisibility(View.GONE);
						} else {
							emptyLayout.setVisibility(View.VISIBLE);
							emptyText.setVisibility(View.VISIBLE);
							// The progress bar is hidden only in this empty branch.
							progressBar.setVisibility(View.GONE);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String strResult = responseInfo.result;
						AllLaoDianBean laodianBean = new Gson().fromJson(strResult,
								AllLaoDianBean.class);
						shops = laodianBean.rp_results;
						adapter.setLaodianList(shops);
						if (shops != null && shops.size() != 0) {
							emptyLayout.setVisibility(View.GONE);
							// A keyword is stored only when the search returned at least one shop
							// and the keyword is not already in the store, so the history holds no
							// duplicates and no fruitless searches.
							if (!historyStore.exists(keyword)) {
								KeywordBean bean = new KeywordBean();
								bean.setKeyword(keyword);
								historyStore.insert(bean);
							}
						} else {
							emptyLayout.setVisibility(View.VISIBLE);
							emptyText.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
						}
					}
				});
	}

	public void closeHistory() {
		// Closes only when a store exists and reports a database, so calling this before
		// onActivityCreated does nothing.
		if (historyStore != null && historyStore.getDatabase() != null) {
			historyStore.close();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.activity = this.getActivity();
		this.rootView = this.getView();
		// A new history store is opened each time the activity is created; closeHistory is the
		// matching close.
		historyStore = new SearchHistoryDao(activity);
		this.emptyLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.emptydata_layout);
		this.emptyText = (TextView) this.rootView
				.findViewById(R.id.emptydata_layout_text);
		this.progressBar = (ProgressBar) this.rootView
				.findViewById(R.id.waipan_data_progress);
		this.listView = (ListView) this.rootView
				.findViewById(R.id.listView_search);

		// The adapter starts on the empty shops list; searchShops later swaps in results through
		// setLaodianList.
		adapter = new LaodianAdapter2(activity, shops, handler);
		listView.setAdapter(adapter);
		// 点击条目，跳转进老店详细页面
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes shops, the same list last given to the adapter, so each row
				// maps to its bean.
				LaodianBean laodianBean = shops.get(position);
				Intent intent = new Intent(BaseApplication.getContext(),
						LaoDianActivity.class);
				intent.putExtra("S_ID", laodianBean.s_id);
				startActivity(intent);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search_shop, container, false);
	}
}
