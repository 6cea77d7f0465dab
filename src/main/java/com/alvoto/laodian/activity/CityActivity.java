/*
 * Shows one swipeable page per city from a JSON city list passed in the launching intent, opening
 * at the index that came with it. onCreate runs initView, initData and initAction in that order,
 * because the adapter needs the parsed list and the pager needs the inflated layout. Each page the
 * pager builds gets its own CityController for its views and shop list. The activity also posts
 * its own query for that city, caches the raw response in preferences under the city name and
 * parses it into allLaoDianData.
 */
package com.alvoto.laodian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.AllLaoDianBean;
import com.alvoto.laodian.bean.AllcityBeanList;
import com.alvoto.laodian.bean.CityNameBean;
import com.alvoto.laodian.constant.Constant;
import com.alvoto.laodian.controller.CityController;
import com.alvoto.laodian.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class CityActivity extends Activity {


	protected static final int CONNET_ERROR = 100;
	private String cityName;
	private ViewPager myViewpager;
	/**
	 * Parsed city list; it gives the page count and maps each pager position to a city.
	 */
	private List<AllcityBeanList.CityBean> allCityBean;
	private String laodianResult;
	private List<AllLaoDianBean.LaodianBean> allLaoDianData;
	/**
	 * Index of the first page to show, or 0 when the intent carries no position.
	 */
	private int mPosition;
	private String allCityResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initAction();
	}

	private void initAction() {
		myViewpager.setAdapter(new CityPagerAdapter());
		// The current item is set after the adapter so the index refers to pages the adapter has
		// already counted.
		myViewpager.setCurrentItem(mPosition);
	}

	private void initData() {
		Intent intent = getIntent();
		cityName = intent.getStringExtra(Constant.CITY_NAME);
		allCityResult = intent.getStringExtra(Constant.CITY_RESULT);
		mPosition = intent.getIntExtra(Constant.SELETE_CITY_POSITON, 0);
		// Fills allCityBean before initAction attaches the adapter that counts it.
		gsonCityResult(allCityResult);
	}

	private void initView() {
		setContentView(R.layout.activity_item_viewpager);
		myViewpager = (ViewPager) findViewById(R.id.myViewPager);

	}
	

	/** 获取当前城市老店数据 */
	private void getLaoDianData() {
		// The page's city, for the cache key: the field moves on as the pager builds other pages.
		final String city = cityName;
		// Asks for the first page (page_current 0) of this city's shops, sent as a JSON POST body.
		CityNameBean cityNameBean = new CityNameBean();
		cityNameBean.cityName = cityName;
		cityNameBean.version_code = "1.1.2";
		cityNameBean.page_current = 0;

		String url = "http://203.0.113.1:8888/os-manager/restful/getData/queryArea";
		RequestParams params = new RequestParams();

		Gson gson = new Gson();
		try {
			// Encoding the body as UTF-8 keeps non-ASCII city names intact.
			params.setBodyEntity(new StringEntity(gson.toJson(cityNameBean), "UTF-8"));
			params.setContentType("application/json");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplicationContext(),"网络连接失败，请稍后再试...",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				laodianResult = info.result;
				Log.d("TAG", "laodianResult" + laodianResult);
				// The raw response is stored under the captured city name, so each city keeps its
				// own cached copy.
				PreferenceUtil.putString(BaseApplication.getContext(), city, laodianResult);
				gsonLaodianResult(laodianResult);
			}
		});

	}

	/**
	 * Replaces allLaoDianData with the parsed list; a response without that field leaves it null.
	 */
	private void gsonLaodianResult(String laodianResult) {
		Gson gson = new Gson();
		AllLaoDianBean laodian = gson.fromJson(laodianResult, AllLaoDianBean.class);
		allLaoDianData = laodian.laodianBeanList;
	}

	private void gsonCityResult(String cityResult) {
		Gson gson = new Gson();
		AllcityBeanList cityList = gson.fromJson(cityResult, AllcityBeanList.class);

		allCityBean = cityList.cityBeanList;
	}

	private class CityPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Without a parsed city list the pager is empty rather than failing.
			return allCityBean != null ? allCityBean.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check finds
			// it.
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.d("TAG", "mPosition"+mPosition+"position"+position);
			AllcityBeanList.CityBean bean = allCityBean.get(position);
			// Builds a fresh controller for each page, and that controller loads the city's list
			// on its own.
			CityController controller = new CityController(CityActivity.this);
			View view = controller.initView(bean.cityName);
			// getLaoDianData reads this field, so it must be set before the call.
			cityName = bean.cityName;
			getLaoDianData();
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is removed; if the page is built again later, it gets a new controller
			// and a new request.
			container.removeView((View) object);
		}

	}

}
