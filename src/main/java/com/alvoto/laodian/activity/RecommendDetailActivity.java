/*
 * Loads the details of one shop recommendation and shows them in a dialog over this activity,
 * which has no layout of its own. The id comes from the intent. onCreate sends a GET, and its
 * success callback builds the dialog: an auto-scrolling image pager filled by showAttachments, the
 * shop and recommender fields, a share button, and a praise toggle that posts to the server and
 * updates the shared detailBean and the count view. If the request fails or the dialog is
 * cancelled, the activity finishes. onDestroy then always starts RecommendActivity, so every way
 * out of the detail leads back to the list.
 */
package com.alvoto.laodian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.ViewPagerAdapter2;
import com.alvoto.laodian.bean.Prise;
import com.alvoto.laodian.bean.PriseBean;
import com.alvoto.laodian.bean.RAttachments;
import com.alvoto.laodian.bean.RecommendDetailBean;
import com.alvoto.laodian.bean.RecommendDetailData;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.ScreenUtil;
import com.alvoto.laodian.util.StringUtil;
import com.alvoto.laodian.view.AutoScrollViewPager;
import com.alvoto.laodian.view.CirclePageIndicator;
import com.alvoto.laodian.view.RoundImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class RecommendDetailActivity extends Activity {
	private List<View> pageViews = new ArrayList<View>();
	private ViewPagerAdapter2 pagerAdapter;
	AutoScrollViewPager viewPager;
	CirclePageIndicator indicator;
	RecommendDetailBean detailBean;
	Context context;
	ImageView praiseIcon;
	TextView praiseCount;

	/**
	 * The -1 initial value is always overwritten in onCreate, where a missing extra yields 0
	 * instead.
	 */
	private int srId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		Intent intent = this.getIntent();
		srId = intent.getIntExtra("RECOMMEND_SR_ID", 0);
		String url = "http://api.example:8888/os-manager/restful/getData/shopReferrerDetails?sr_id=" + srId + "&v="
				+ System.nanoTime();
		HttpUtils httpUtils = HttpManager.getHttpUtils();
		httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				Log.e("Error===", error.getExceptionCode() + "");

				Toast.makeText(context, getString(R.string.tip_request_fail), Toast.LENGTH_SHORT).show();

				// Finishing here triggers onDestroy, which opens the recommendation list.
				finish();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String back_json = responseInfo.result;
				Gson gson = new Gson();
				if (!back_json.isEmpty()) {
					RecommendDetailData data = gson.fromJson(back_json, RecommendDetailData.class);
					String code = data.getRp_code();
					// 已返回离开时不再显示详情对话框
					if ("S_001".equals(code) && !isFinishing()) {
						// detailBean is kept in a field because the share and praise listeners
						// read it later, and the praise callback changes its count.
						detailBean = data.getRp_results();

						Dialog dialog = new Dialog(context, R.style.dialog2);
						LayoutInflater inflater = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = inflater.inflate(R.layout.recommend_detail_layout, null);
						viewPager = (AutoScrollViewPager) layout.findViewById(R.id.vp2_imgs);
						// Auto-scroll is started before any adapter exists; showAttachments sets
						// the adapter two lines later.
						viewPager.startAutoScroll();
						viewPager.setOffscreenPageLimit(2);
						// showAttachments writes to the viewPager field, so it must run after the
						// pager is found and before indicator.setViewPager, which needs the
						// adapter already set.
						showAttachments(detailBean.getrAttachments());
						indicator = (CirclePageIndicator) layout.findViewById(R.id.cpi_vp_indicator);
						indicator.setViewPager(viewPager);
						TextView shopName = (TextView) layout.findViewById(R.id.tv_shop_name);
						shopName.setText(detailBean.getS_name());
						TextView address = (TextView) layout.findViewById(R.id.tv_address);
						address.setText(detailBean.getS_abstract());

						RoundImageView personIcon = (RoundImageView) layout.findViewById(R.id.riv_person_icon);
						String icon_url_original = "http://api.example:8888/os-manager/";
						// base address without its trailing slash
						String icon_url = icon_url_original.substring(0, icon_url_original.length() - 1)
								+ detailBean.getU_icon_path();
						ImageLoader.getInstance().displayImage(icon_url, personIcon);

						praiseCount = (TextView) layout.findViewById(R.id.tv_praist_count);
						// The count is kept as an int in detailBean and turned into text here and
						// again after each praise response.
						praiseCount.setText(detailBean.getSr_prais() + "");
						TextView personName = (TextView) layout.findViewById(R.id.tv_person_name);
						personName.setText(detailBean.getU_nickname());

						TextView recommendDate = (TextView) layout.findViewById(R.id.tv_recommend_date);
						recommendDate.setText(detailBean.getSr_date() + "推荐");

						ImageView shareIcon = (ImageView) layout.findViewById(R.id.iv_share_2);
						shareIcon.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								String photoIconUrl = "";
								List<RAttachments> rAttachments = detailBean.getrAttachments();
								// Only the first attachment's logo is shared as the image; with no
								// attachments photoIconUrl stays empty, and the blank check below
								// skips setImageUrl.
								if (rAttachments != null && rAttachments.size() > 0) {
									String url_original = "http://api.example:8888/os-manager/";
									String url = url_original.substring(0, url_original.length() - 1)
											+ rAttachments.get(0).getS_logo().toString();
									photoIconUrl = url;
								}

								// The share SDK is initialised on every click, just before the
								// share sheet is built.
								ShareSDK.initSDK(RecommendDetailActivity.this);
								OnekeyShare oks = new OnekeyShare();
								oks.setText("亲们，快来推荐你身边的老店吧!  http://zhushou.360.cn/detail/index/soft_id/3147847");
								if (!StringUtil.isBlank(photoIconUrl)) {
									oks.setImageUrl(photoIconUrl);
								}
								oks.setSiteUrl("http://sharesdk.cn");
								oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3147847");
								// 启动分享GUI
								oks.show(RecommendDetailActivity.this);
							}
						});

						praiseIcon = (ImageView) layout.findViewById(R.id.iv_praise);
						// A positive sr_is_prais selects img_dianzan2 and anything else selects
						// img_dianzan1; these are the same two drawables the praise callback
						// switches between.
						if (detailBean.getSr_is_prais() > 0) {
							praiseIcon.setBackgroundResource(R.drawable.img_dianzan2);
						} else {
							praiseIcon.setBackgroundResource(R.drawable.img_dianzan1);
						}

						LinearLayout praiseContaniner = (LinearLayout) layout.findViewById(R.id.ll_prise);
						praiseContaniner.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The praise request is sent only when the stored login flag is
								// true; otherwise a tip dialog asks the user to log in.
								boolean isLogin = PreferenceUtil.getBoolean2(context, "isLogin");
								if (isLogin) {
									final int id = detailBean.getSr_id();
									String url = "http://api.example:8888/os-manager/restful/getData/shopReferrerPraise?v="
											+ System.nanoTime();
									RequestParams params = new RequestParams();
									Gson gson = new Gson();
									// The JSON body carries only sr_id; the server decides whether
									// this click adds or removes the praise.
									Prise bean = new Prise();
									bean.sr_id = id;
									try {
										params.setBodyEntity(new StringEntity(gson.toJson(bean), "UTF-8"));
										params.setContentType("application/json");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									HttpManager.getHttpUtils().send(HttpMethod.POST, url, params,
											new RequestCallBack<String>() {

												@Override
												public void onFailure(HttpException error, String message) {
													Log.e("RecommendAdapter---error", error.getExceptionCode() + "");
												}

												@Override
												public void onSuccess(ResponseInfo<String> responseInfo) {
													String back_json = responseInfo.result;
													Gson gson = new Gson();
													PriseBean bean = gson.fromJson(back_json, PriseBean.class);
													String code = bean.getRp_code();
													if ("S_001".equals(code)) {
														// A result of 1 adds one and selects the filled
														// icon, and -1 subtracts one. For example, a count
														// of 5 with result -1 shows 4. Any other value
														// leaves the count and icon as they are.
														if (bean.getRp_results() == 1) {

															detailBean.setSr_prais(detailBean.getSr_prais() + 1);
															praiseCount.setText(detailBean.getSr_prais() + "");
															praiseIcon.setBackgroundResource(R.drawable.img_dianzan2);
														} else if (bean.getRp_results() == -1) {

															detailBean.setSr_prais(detailBean.getSr_prais() - 1);
															praiseCount.setText(detailBean.getSr_prais() + "");
															praiseIcon.setBackgroundResource(R.drawable.img_dianzan1);
														}
													} else if ("U-R-0001".equals(code)) {
														// This code triggers a re-login with the saved
														// credentials; the praise itself is not resent.
														AutoLogin.loginWithSavedCredentials();
													}
												}
											});
								} else {
									DialogHelper.showTipDialog(context, "请先登录");
								}

							}
						});

						// The icon and the name each get their own listener for the same user id,
						// so tapping either one opens the same profile.
						personIcon.setOnClickListener(new PersonInfoClickListener(RecommendDetailActivity.this,
								detailBean.getU_id()));
						PersonInfoClickListener listener = new PersonInfoClickListener(RecommendDetailActivity.this,
								detailBean.getU_id());
						personName.setOnClickListener(listener);
						dialog.setContentView(layout);
						// Cancelling covers the back key and taps outside the dialog, both enabled
						// below; either one finishes the activity.
						dialog.setOnCancelListener(new OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								finish();
							}
						});
						Window window = dialog.getWindow();
						WindowManager.LayoutParams attrs = window.getAttributes();
						// The dialog is pinned near the top, centred, 120 pixels down and 60
						// pixels narrower than the screen.
						window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
						attrs.y = 120;
						attrs.width = ScreenUtil.getScreenWidth(context) - 60;
						window.setAttributes(attrs);
						dialog.setCanceledOnTouchOutside(true);
						dialog.setCancelable(true);
						dialog.show();
					}
				}
			}
		});
	}

	/**
	 * Builds one page per attachment, loading each logo from the base address without its trailing
	 * slash followed by the attachment's path. The pages are collected in the pageViews field,
	 * which is handed to a new ViewPagerAdapter2.
	 */
	void showAttachments(List<RAttachments> rAttachments) {

		if (rAttachments != null && rAttachments.size() > 0) {
			for (int i = 0; i < rAttachments.size(); i++) {
				View gvItem = LayoutInflater.from(context).inflate(R.layout.recommend_detail_images_item, null);
				RoundImageView imageview = (RoundImageView) gvItem.findViewById(R.id.riv_shop_icon);
				String url_original = "http://api.example:8888/os-manager/";
				String url = url_original.substring(0, url_original.length() - 1)
						+ rAttachments.get(i).getS_logo();
				ImageLoader.getInstance().displayImage(url, imageview);
				pageViews.add(gvItem);
			}

		}

		// The adapter is set even when the list is null or empty, which leaves the pager with no
		// pages.
		pagerAdapter = new ViewPagerAdapter2(pageViews);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// This runs on every destroy, whether after a failed load, a cancelled dialog or any other
		// finish, so the user always returns to the recommendation list.
		Intent intent = new Intent();
		intent.setClass(context, RecommendActivity.class);
		startActivity(intent);
	}

}
