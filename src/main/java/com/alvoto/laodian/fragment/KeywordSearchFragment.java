/*
 * Builds the keyword search suggestions screen. It is a list whose header holds a grid of hot
 * search words fetched from the server, whose rows are past keywords loaded from SearchHistoryDao,
 * and whose footer clears the history. Choosing a hot word, or a history row reported through a
 * message on the handler given to KeywordAdapter, passes the keyword to the host activity through
 * KeywordSelectListener. Row deletions arrive on the same handler. historyKeywords is the list
 * that the store, the adapter and the delete paths keep in step, and the views exist only after
 * onActivityCreated.
 */
package com.alvoto.laodian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.KeywordAdapter;
import com.alvoto.laodian.adapter.StringArrayAdapter;
import com.alvoto.laodian.bean.HotSpotBean;
import com.alvoto.laodian.bean.KeywordBean;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.SearchHistoryDao;
import com.alvoto.laodian.view.NoScrollGridView;

import java.util.ArrayList;

/**
 * @ClassName: KeywordSearchFragment
 * @Description: 关键词搜索
 * 
 */
public final class KeywordSearchFragment extends Fragment implements OnClickListener {

	/**
	 * The list starts empty so the adapter can be built before the store is opened; it is later
	 * replaced by whatever queryAll returns.
	 */
	ArrayList<KeywordBean> historyKeywords = new ArrayList<KeywordBean>();
	StringArrayAdapter hotSpotAdapter;
	KeywordAdapter historyAdapter;
	SearchHistoryDao historyStore;
	KeywordSelectListener callback;
	Activity activity;

	NoScrollGridView hotSpotGrid;
	private ListView historyList;
	TextView hotSpotTitle;

	private TextView historyTitle;
	private View rootView;
	private View hotSpotHeaderView;
	private LinearLayout clearHistoryButton;
	private TextView clearHistoryText;
	private View historyFooterView;

	// 98: a history keyword was chosen, 99: a history entry is to be deleted
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 98) {
				String keyword = (String) msg.obj;
				if (callback != null) {
					callback.onKeywordSelected(keyword);
				}
			} else if (msg.what == 99) {
				// msg.obj is the row position in historyKeywords. The store row is deleted by that
				// bean's _id before the entry is removed from the list, so the store and the list
				// stay aligned.
				int position = (Integer) msg.obj;
				KeywordBean bean = historyKeywords.get(position);
				historyStore.deleteById(bean._id);
				historyKeywords.remove(position);
				historyAdapter.setKeywords(historyKeywords);
			}
		}
	};

	/**
	 * Reloads history from the store and hides the title and footer when the result is null or
	 * empty; only a non-empty result is given to the adapter. This needs historyStore, which
	 * exists only after onActivityCreated.
	 */
	public final void refreshHistory() {
		historyKeywords = historyStore.queryAll();
		if (historyKeywords == null || historyKeywords.size() == 0) {
			historyTitle.setVisibility(View.GONE);
			historyFooterView.setVisibility(View.GONE);
		} else {
			historyTitle.setVisibility(View.VISIBLE);
			historyFooterView.setVisibility(View.VISIBLE);
			historyAdapter.setKeywords(historyKeywords);
		}
	}

	/**
	 * Closes the store only when it was created and reports a database, so calling this before
	 * onActivityCreated does nothing.
	 */
	public final void closeHistory() {
		if (historyStore != null && historyStore.getDatabase() != null) {
			historyStore.close();
		}
	}

	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);

		activity = getActivity();
		rootView = getView();
		// The header is inflated with no parent and added to the list, so the hot-word grid and
		// both titles scroll together with the history rows.
		hotSpotHeaderView = LayoutInflater.from(activity).inflate(
				R.layout.listview_header_search_keyword, null);

		hotSpotGrid = (NoScrollGridView) hotSpotHeaderView
				.findViewById(R.id.gridview_hotspot_keywords);
		hotSpotTitle = (TextView) hotSpotHeaderView
				.findViewById(R.id.tv_hotspot_title);
		historyTitle = (TextView) hotSpotHeaderView
				.findViewById(R.id.tv_history_title);

		historyList = (ListView) rootView.findViewById(R.id.lv_search_result);
		historyList.addHeaderView(hotSpotHeaderView);

		historyFooterView = LayoutInflater.from(activity).inflate(
				R.layout.listview_footer_search_button, null);
		clearHistoryButton = (LinearLayout) historyFooterView
				.findViewById(R.id.ll_clear);
		clearHistoryText = (TextView) historyFooterView
				.findViewById(R.id.tv_clear);
		// The footer stays hidden until the history is known to be non-empty.
		historyFooterView.setVisibility(View.GONE);
		historyList.addFooterView(historyFooterView);

		historyAdapter = new KeywordAdapter(activity, historyKeywords, handler);
		historyList.setAdapter(historyAdapter);

		clearHistoryButton.setOnClickListener(this);
		clearHistoryText.setOnClickListener(this);

		hotSpotGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (callback != null) {
					// hotSpotAdapter is set only after a successful hot-word request. The grid
					// position indexes the adapter's items directly because the grid is a separate
					// view inside the header.
					String[] items = hotSpotAdapter.getItems();
					callback.onKeywordSelected(items[position]);
				}
			}
		});

		// Same null-or-empty handling as refreshHistory, run once the store has been opened.
		historyStore = new SearchHistoryDao(activity);
		historyKeywords = historyStore.queryAll();
		if (historyKeywords == null || historyKeywords.size() == 0) {
			historyTitle.setVisibility(View.GONE);
			historyFooterView.setVisibility(View.GONE);
		} else {
			historyTitle.setVisibility(View.VISIBLE);
			historyFooterView.setVisibility(View.VISIBLE);
			historyAdapter.setKeywords(historyKeywords);
		}

		// 热点搜索词汇
		HttpManager.getHttpUtils().send(HttpMethod.GET,
				"http://api-server-1.example:8888/os-manager/restful/getData/hotspotSearch",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String json = result.result;
						HotSpotBean bean = new Gson().fromJson(json,
								HotSpotBean.class);
						String rp_code = bean.getRp_code();
						if ("S_001".equals(rp_code)) {
							String[] hotspots = bean.getRp_results();
							// A missing or empty word list hides the title and leaves the grid
							// with no adapter; a failed request changes nothing.
							if (hotspots == null || hotspots.length == 0) {
								hotSpotTitle.setVisibility(View.GONE);
								return;
							}
							hotSpotTitle.setVisibility(View.VISIBLE);
							hotSpotAdapter = new StringArrayAdapter(activity,
									hotspots);
							hotSpotGrid.setAdapter(hotSpotAdapter);
						}
					}
				});

	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		// Rejecting any other host here keeps the cast below from failing.
		if (!(activity instanceof KeywordSelectListener)) {
			throw new IllegalStateException("ReciFrmCallBack所在的Activity必须实现ReciFrmCallBack接口");
		}
		callback = (KeywordSelectListener) getActivity();
	}

	@Override
	public final void onClick(View view) {

		switch (view.getId()) {
		case R.id.ll_clear:
		case R.id.tv_clear:
			// The store, the shared list and the adapter are cleared together so that none of them
			// keeps rows the others no longer have.
			historyStore.deleteAll();
			historyKeywords.clear();
			historyAdapter.setKeywords(historyKeywords);
			historyFooterView.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_search_recommend, container,
				false);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		callback = null;
	}

}
