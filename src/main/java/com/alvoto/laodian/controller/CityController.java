/*
 * Builds and drives one city page: a title, a back icon and a pull-to-refresh grid of shops loaded
 * from the server through JSON POST queries. initView inflates the page and starts the first query
 * through initData, and its response replaces allLaoDianData, which MyAdapter reads. Pulling down
 * reloads page 0 and resets the page counter. Pulling up asks for the next page and appends it.
 * Tapping a shop opens LaoDianActivity with that shop and the city name.
 */
package com.alvoto.laodian.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.activity.LaoDianActivity;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.AllLaoDianBean;
import com.alvoto.laodian.bean.CityNameBean;
import com.alvoto.laodian.constant.Constant;
import com.alvoto.laodian.utils.ImageUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class CityController implements PullToRefreshBase.OnRefreshListener2<GridView>{

	/**
	 * Starts as an empty list so the adapter has something to count before the first response;
	 * later responses replace or extend it.
	 */
	private List<AllLaoDianBean.LaodianBean> allLaoDianData = new ArrayList<AllLaoDianBean.LaodianBean>();
	private ImageView backIcon;
	private String laodianResult;
	private MyAdapter myAdapter;
	/**
	 * Last page index requested: 0 after the first load or a pull-down, raised by one on each
	 * pull-up.
	 */
	private int page = 0;
	private TextView titleView;
	private PullToRefreshGridView gridView;
	/**
	 * Must be an Activity, because the back icon casts it to finish the page and it is used to
	 * start LaoDianActivity.
	 */
	private Context mContext;
	private String cityName;

	public CityController(Context context){
		mContext = context;
	}
	
	public View initView(final String cityName) {
		
		// The request is asynchronous, so this returns the current list, which is empty at first.
		// The data arrives later through gsonLaodianResult, which needs the gridView assigned
		// below.
		allLaoDianData = initData(cityName);
		this.cityName = cityName;
		
		View view = View.inflate(BaseApplication.getContext(), R.layout.activity_city, null);

		titleView = (TextView) view.findViewById(R.id.city_tv);
		titleView.setText(cityName);
		
		gridView = (PullToRefreshGridView) view.findViewById(R.id.city_lv);
		backIcon = (ImageView) view.findViewById(R.id.city_backicon);
		myAdapter = new MyAdapter();
		gridView.setAdapter(myAdapter);
		// BOTH turns on pull-down and pull-up, which go to the two refresh callbacks below.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setOnRefreshListener(this);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looks the shop up by position in the current list, so it follows whatever the
				// last refresh left there.
				AllLaoDianBean.LaodianBean bean = allLaoDianData.get(position);
				Intent intent = new Intent(mContext, LaoDianActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("laodian_data", bean);
				intent.putExtra("cityName", cityName);
				// s_id is cast to int, so the receiver must read this extra as an int.
				intent.putExtra("S_ID", (int) bean.s_id);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		

		// Finishing the host activity closes the whole pager, not just this page.
		backIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击销毁
				((Activity) mContext).finish();
			}
		});
	
		return view;
	}

	/**
	 * Posts the page-0 query for the given city. Only the callback updates the list, so the value
	 * returned is whatever allLaoDianData held when the request was sent.
	 */
	public List<AllLaoDianBean.LaodianBean> initData(String cityName) {
		CityNameBean bean = new CityNameBean();
		bean.cityName = cityName;
		bean.version_code = "1.1.2";
		bean.page_current = 0;

		String url = "http://203.0.113.1:8888/os-manager/restful/getData/queryArea";
		RequestParams params = new RequestParams();

		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(bean), "UTF-8"));
			params.setContentType("application/json");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure a toast says the network connection failed, and the list keeps its
				// previous contents.
				Toast.makeText(BaseApplication.getContext(),"网络连接失败，请稍后再试...",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				laodianResult = responseInfo.result;
				gsonLaodianResult(laodianResult);
			}
		});
		return allLaoDianData;
	}
	
	private void gsonLaodianResult(String laodianResult) {
		Gson gson = new Gson();
		AllLaoDianBean laodian = gson.fromJson(laodianResult,
				AllLaoDianBean.class);
		allLaoDianData = laodian.laodianBeanList;

		// The adapter is attached in initView too, so a refresh after a failed first load shows
		// its data. Later refreshes only notify it.
		gridView.setAdapter(myAdapter);

	}
	
	
	/**
	 * 下拉刷新当前城市的老店数据
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		CityNameBean bean = new CityNameBean();
		bean.cityName = cityName;
		bean.version_code = "1.1.2";
		bean.page_current = 0;
		// Resetting page makes the next pull-up ask for page 1 again.
		page = 0;

		String url = "http://203.0.113.1:8888/os-manager/restful/getData/queryArea";
		RequestParams params = new RequestParams();

		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(bean), "UTF-8"));
			params.setContentType("application/json");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(),"网络连接失败，请稍后再试...",Toast.LENGTH_SHORT).show();
				// The refresh is completed on failure too, so the indicator stops.
				gridView.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Gson gson = new Gson();
				AllLaoDianBean fromJson = gson.fromJson(result, AllLaoDianBean.class);
				// A pull-down replaces the whole list with page 0 and drops the pages that earlier
				// pull-ups appended.
				allLaoDianData = fromJson.laodianBeanList;
				myAdapter.notifyDataSetChanged();
				gridView.onRefreshComplete();

			}
		});

	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		CityNameBean bean = new CityNameBean();
		bean.cityName = cityName;
		bean.version_code = "1.1.2";
		// Page 0 is already shown, so the first pull-up asks for page 1, the next for page 2.
		bean.page_current = ++page;

		String url = "http://203.0.113.1:8888/os-manager/restful/getData/queryArea";
		RequestParams params = new RequestParams();

		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(bean), "UTF-8"));
			params.setContentType("application/json");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(BaseApplication.getContext(),"网络连接失败，请稍后再试...",Toast.LENGTH_SHORT).show();
				gridView.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Gson gson = new Gson();
				AllLaoDianBean fromJson = gson.fromJson(result, AllLaoDianBean.class);
				List<AllLaoDianBean.LaodianBean> laodianBeanList = fromJson.laodianBeanList;


				myAdapter.notifyDataSetChanged();
				gridView.onRefreshComplete();
				
				// A null or empty page means there is no more data: the list stays as it is and a
				// toast tells the user.
				if (laodianBeanList == null || laodianBeanList.size() == 0) {
					Toast.makeText(BaseApplication.getContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
					gridView.onRefreshComplete();
				} else {
					// A non-empty page is appended to the current list; for example, 20 shown plus
					// 10 new gives 30 rows.
					allLaoDianData.addAll(laodianBeanList);

					myAdapter.notifyDataSetChanged();
					gridView.onRefreshComplete();
				}

			}
		});
	}
	
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts zero when a response lacked the list field, giving an empty grid.
			return allLaoDianData!=null?allLaoDianData.size():0;
		}

		@Override
		public Object getItem(int position) {
			return allLaoDianData!=null?allLaoDianData.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AllLaoDianBean.LaodianBean bean = allLaoDianData.get(position);

			ViewHolder holder;

			if (convertView == null) {
				//使用单独的item布局
				convertView = View.inflate(BaseApplication.getContext(), R.layout.item_city, null);

				holder = new ViewHolder();

				holder.iv = (ImageView) convertView.findViewById(R.id.city_laodian_icon);
				holder.tv = (TextView) convertView.findViewById(R.id.city_laodian_name);
				holder.desc = (TextView) convertView.findViewById(R.id.desc);
 
				
				// 将holder存储到convertView中
				convertView.setTag(holder);
			} else {
				// 强转
				holder = (ViewHolder) convertView.getTag();
			}

			// The placeholder is set first so a recycled row does not keep the previous shop's
			// image while the new one loads.
			holder.iv.setImageResource(R.drawable.cityloding);
			ImageUtils imageUtils = new ImageUtils(BaseApplication.getContext());
			// The bean's picture path is appended to the SERVER base to form the full image
			// address.
			imageUtils.display(holder.iv, Constant.SERVER+bean.laodianPictrueUrl);		
			
			holder.tv.setText(bean.laodianName);
			holder.desc.setText(bean.describe);
			
			return convertView;
		}

	
	}

	/**
	 * Holds a row's three child views so findViewById runs once per inflated row, not on every
	 * getView.
	 */
	private class ViewHolder {
		ImageView iv;
		TextView tv;
		TextView desc;
	}
}
