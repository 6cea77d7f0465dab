/*
 * Shows the signed-in user's favourite shops in a grid and lets the user open or unfavourite them.
 * loadCollection fetches the list with a GET, stores it in list and builds a LaodianAdapter that
 * is given this activity's handler. The handler then takes message 110 to show the empty view, and
 * message 230 with a list position to unfavourite that shop. Unfavouriting posts the shop id to
 * the delete endpoint and, on success, drops the entry and hands the shortened list back to the
 * adapter. Tapping a cell opens LaoDianActivity for that shop.
 */
package com.alvoto.laodian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.LaodianAdapter;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.AllLaoDianBean;
import com.alvoto.laodian.bean.AllLaoDianBean.LaodianBean;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.view.BounceGridView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity {

	Context context;
	
	BounceGridView gridView;
	LaodianAdapter adapter;
	TextView emptyView;
	
	/**
	 * Replaced wholesale by each successful load. The grid click and the 230 case both index into
	 * it, so it must match what the adapter shows.
	 */
	List<LaodianBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollection);
		context = this;
		initViews();
		setTitleText(getString(R.string.mysc));
		gridView = (BounceGridView) findViewById(R.id.laodianGridView);
		emptyView = (TextView) findViewById(R.id.emptyView);
		
		loadCollection();
		
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions map directly to list indices.
				LaodianBean laodianBean = list.get(position);
				Intent intent = new Intent(MyCollectionActivity.this, LaoDianActivity.class);
				intent.putExtra("cityName", laodianBean.area);
				intent.putExtra("S_ID",laodianBean.s_id);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				emptyView.setVisibility(View.VISIBLE);
				break;
			 case 230://删除收藏 
				
	            // msg.obj holds a boxed Integer position into list, and the cast unboxes it.
	            int position = (int) msg.obj;//得到列表中的位置
	            	
	            LaodianBean item = list.get(position);
	           
	        	LaodianBean laodianBean = new AllLaoDianBean().new LaodianBean();
	        	laodianBean.s_id = item.s_id;
	        	laodianBean.is_store_enshrine = 0;
	        	// The pre-decrement updates the cached count and sends the new value at once, e.g.
	        	// 5 becomes 4 both in item and in the request body. Both changes are made before
	        	// the server replies.
	        	laodianBean.store_enshrine_count = --item.store_enshrine_count;
	            item.is_store_enshrine = 0;
	            
	        	RequestParams requestParams = new RequestParams();
	        	Gson gson = new Gson();
			 	try {
			 		requestParams.setBodyEntity(new StringEntity(gson.toJson(laodianBean),"UTF-8"));
					requestParams.setContentType("application/json");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	    		HttpManager.getHttpUtils().send(HttpMethod.POST, "http://server.example:8888/os-manager//restful/store/enshrine//delete", requestParams ,new RequestCallBack<String>() {
	    			  
		  			@Override
		  			public void onFailure(HttpException error, String msg) {
		  				Toast.makeText(BaseApplication.getContext(), getString(R.string.weblie), Toast.LENGTH_SHORT).show();
		  			}
	
		  			@Override
		  			public void onSuccess(ResponseInfo<String> info) {
		  				
		  				String json = info.result;
		  				Gson gson = new Gson();
		  				LaodianResponseModel lrm = gson.fromJson(json, LaodianResponseModel.class); 
		  				if ("S_001".equals(lrm.rp_code)) {
		  					
		  					// Removes by the index captured when the message arrived, then passes
		  					// the list to setLaodians so the grid redraws.
		  					list.remove(position);
		  					adapter.setLaodians(list);
		  				}
		  			}
		  		});
				break;

			default:
				break;
			}
		}
	};

	final void loadCollection() {
		// The v timestamp makes each request URL distinct.
		String url = "http://server.example:8888/os-manager/restful/store/enshrine/my?v="+System.currentTimeMillis();
		HttpManager.getHttpUtils().send(HttpMethod.GET, url, new RequestCallBack<String>() {
  			@Override
  			public void onFailure(HttpException error, String msg) {
  			}
  			@Override
  			public void onSuccess(ResponseInfo<String> info) {
  				
  				String json = info.result;
  				
  				Gson gson = new Gson();
  				AllLaoDianBean ldb = gson.fromJson(json, AllLaoDianBean.class); 
  				// U-R-0001 causes a login with saved credentials, and when that succeeds the whole load runs again.
  				if ("U-R-0001".equals(ldb.rp_code)) {
					if (AutoLogin.loginWithSavedCredentials()) {
						loadCollection();
					}
  				}else{
  					
  					// list can be null or empty here. The adapter is still built with it after the
  					// empty-view message is queued.
  					list = ldb.rp_results;
  					
  					if(list == null || list.size() == 0) {
  	  					Message msg = new Message();
  	  					msg.what = 110;
  	  					handler.sendMessage(msg);
  	  				}
  	  				adapter = new LaodianAdapter(context, list, handler);
  	  				gridView.setAdapter(adapter);
  				}
  			}
  		});
		
	}
}
