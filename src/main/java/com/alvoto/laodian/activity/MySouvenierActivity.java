/*
 * Shows the user's commemorative badges in a grid and shares them through the one-key share panel.
 * onCreate first sets up a handler that SouvenirAdapter2 receives, then requests mySouvenir. Only
 * when that reply is S_001 does it request mylySouvenir and append those entries to the same
 * souvenirs list, so the grid ends up holding both sets. Message 90 shares a fixed text and
 * message 91 shares a text from resources, each with the badge image when the URL in msg.obj is
 * not blank. A U-R-0001 reply to either request triggers a login with saved credentials, without
 * reloading.
 */
package com.alvoto.laodian.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.SouvenirAdapter2;
import com.alvoto.laodian.bean.MyLuckyBean;
import com.alvoto.laodian.bean.MyLuckyData;
import com.alvoto.laodian.bean.Souvenir;
import com.alvoto.laodian.bean.SouvenirBean;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的纪念章
 */
public class MySouvenierActivity extends BaseActivity {

	/**
	 * Starts empty so the adapter has a list before the first reply. The first reply replaces it
	 * and the second reply appends to it.
	 */
	List<Souvenir> souvenirs = new ArrayList<Souvenir>();
	private Handler handler = null;
	private GridView gridView;
	SouvenirAdapter2 adapter;
	LinearLayout emptyLayout;
	
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.mysouvenier);
		// Built before the adapter because it is passed to the adapter's constructor.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 90: {
					String imgUrl = (String) msg.obj;
					// 初始化ShareSDK
					ShareSDK.initSDK(MySouvenierActivity.this);
					// 显示分享列表(一键分享)
					OnekeyShare oks = new OnekeyShare();
					// 分享文本
					String text = "亲们，我在这家老店插旗获得一枚纪念章，有时间去体验哦!  http://zhushou.360.cn/detail/index/soft_id/3147847";
					oks.setText(text);
					// 图片的网络路径
					if (!StringUtil.isBlank(imgUrl))
						oks.setImageUrl(imgUrl);
					 oks.setSiteUrl("http://sharesdk.cn");
					 oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3147847");
					// 启动分享GUI
					oks.show(MySouvenierActivity.this);
					
					break;
				}
				case 91: {
					String imgUrl2 = (String) msg.obj;
					String message = getString(R.string.message);
						// 初始化ShareSDK
					ShareSDK.initSDK(MySouvenierActivity.this);
					// 显示分享列表(一键分享)
					OnekeyShare oks2 = new OnekeyShare();
					// 分享文本
					String text = message + "  " + "http://zhushou.360.cn/detail/index/soft_id/3147847";
					oks2.setText(text);
					// 图片的网络路径
					if (!StringUtil.isBlank(imgUrl2))
						oks2.setImageUrl(imgUrl2);
					 oks2.setSiteUrl("http://sharesdk.cn");
					 oks2.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3147847");
					// 启动分享GUI
					oks2.show(MySouvenierActivity.this);
					break;
				}
				default:
					break;
				}
			}
		};
		initViews();
		setTitleText(getString(R.string.myStampText));

		emptyLayout = (LinearLayout) findViewById(R.id.emptyView_souvenir);
		gridView = (GridView) findViewById(R.id.souvenirGridView);
		adapter = new SouvenirAdapter2(MySouvenierActivity.this, souvenirs, handler);
		gridView.setAdapter(adapter);
		
		// nanoTime in the v parameter makes each request URL distinct.
		String url = "http://server.example:8888/os-manager/restful/account/mySouvenir"
				+ "?v=" + System.nanoTime();

		RequestParams requestParams = new RequestParams();
		requestParams.setContentType("application/json");
		
		HttpManager.getHttpUtils().send(HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("NET_ERROR", msg + "");
						Toast.makeText(
										getApplicationContext(),
										getString(R.string.weblie),
										Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						Log.d("TAG", "mySouvenir_Result=====" + result);
						Gson gson = new Gson();
						SouvenirBean souvenirBean = gson.fromJson(result,
								SouvenirBean.class);
						// Guards against a null parse result, such as from an empty body, so the
						// code check cannot throw.
						String rp_code = souvenirBean == null ? null : souvenirBean.getRp_code();
						if ("S_001".equals(rp_code)) {
							// A missing result list becomes an empty list, so the second request
							// can still append to it.
							souvenirs = souvenirBean.getRp_results() != null ? souvenirBean.getRp_results() : new ArrayList<Souvenir>();
							// When the first list is empty, the empty layout keeps its current
							// visibility until the second reply decides.
							if (souvenirs != null && souvenirs.size() > 0) {
								emptyLayout.setVisibility(View.GONE);
								adapter.setSouvenirs(souvenirs);
							}

							String url2 = "http://server.example:8888/os-manager/restful/account/mylySouvenir"
								+ "?v=" + System.nanoTime();

						RequestParams requestParams = new RequestParams();
						requestParams.setContentType("application/json");
						
						HttpManager.getHttpUtils().send(HttpMethod.GET, url2,
								requestParams, new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException error,
											String msg) {
										Log.e("NET_ERROR", msg + "");
										Toast.makeText(
														getApplicationContext(),
														getString(R.string.weblie),
														Toast.LENGTH_SHORT)
												.show();
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> info) {
										String result = info.result;
										Log.d("TAG", "mylySouvenir====="
												+ result);
										
										// A blank body is skipped entirely, so the grid keeps only
										// the badges from the first request.
										if (!StringUtil.isBlank(result)) {
											Gson gson = new Gson();
											MyLuckyData myLucky=gson.fromJson(result,
													MyLuckyData.class);
											String rpCode = myLucky.getRp_code();
											if ("S_001".equals(rpCode)) {
												List<MyLuckyBean> myLuckyBeans = myLucky.getRp_results();
												if (myLuckyBeans != null && myLuckyBeans.size() > 0) {
													// Each lucky entry becomes a Souvenir that carries
													// only its code and date.
													for (MyLuckyBean myLuckyBean : myLuckyBeans) {
														Souvenir souvenir = new Souvenir();
														souvenir.setA_code(myLuckyBean.getA_code());
														souvenir.setA_date(myLuckyBean.getA_date());
														souvenirs.add(souvenir);
													}
													emptyLayout.setVisibility(View.GONE);
													adapter.setSouvenirs(souvenirs);
												}
												// The empty layout is shown only when neither
												// request produced any badge.
												if (souvenirs.size() == 0) {
													emptyLayout.setVisibility(View.VISIBLE);
												}
											} else if ("U-R-0001".equals(rpCode)) {
												// The login result is ignored here and the lists are
												// not requested again.
												AutoLogin.loginWithSavedCredentials();
											}
										}
									}
								});
						}  else if ("U-R-0001".equals(rp_code)) {
							// As with the second request, no reload follows this login.
							AutoLogin.loginWithSavedCredentials();
						}
					}
				});
	}

}
