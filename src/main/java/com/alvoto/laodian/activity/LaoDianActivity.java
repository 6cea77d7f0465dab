package com.alvoto.laodian.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.CommentActionListener;
import com.alvoto.laodian.adapter.CommentAdapter;
import com.alvoto.laodian.adapter.ReplyCallback;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.AllLaoDianBean;
import com.alvoto.laodian.bean.MyCommentBeanList;
import com.alvoto.laodian.bean.PersonCommentBean;
import com.alvoto.laodian.bean.Prise;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class LaoDianActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 参数
	 */
	List<PersonCommentBean> comments = new ArrayList<PersonCommentBean>();

	private int shopId = -1;
	private int pageIndex = 1;
	ProgressDialog progressDialog;
	private Context context;
	/**
	 * 控件
	 */

	ListView listView;
	CommentAdapter commentAdapter;
	View headerView = null;
	ViewPager viewPager;
	ArrayList<String> pictureUrls;
	AllLaoDianBean.LaodianBean shopBean;

	private LinearLayout praiseLayout;
	private ImageView nextButton;
	private ImageView prevButton;
	private ImageView headerBackground;
	ImageView praiseIcon;
	ImageView enshrineButton;
	private ImageView shareButton;
	private ImageView commentButton;
	TextView praiseCountView;
	TextView describeView;
	TextView featureView;
	TextView perCapitaView;
	TextView commentCountView;
	private Button searchButton;

	/**
	 * 监听器
	 */
	private LaoDianActivity$SDKReceiver sdkReceiver;

	@SuppressLint("HandlerLeak")
	Handler handler = new LaoDianActivity$1(this);

	CommentActionListener replyListener = new LaoDianActivity$4(this);

	ReplyCallback targetReplyListener = new LaoDianActivity$5(this);

	/**
	 * http 相关
	 */

	private void loadShop(int s_id) {
		Gson gson = new Gson();
		MyCommentBeanList.MyCommentBean myCommentBean = new MyCommentBeanList().new MyCommentBean();
		myCommentBean.s_id = s_id;
		RequestParams rp = new RequestParams();
		try {
			rp.setBodyEntity(new org.apache.http.entity.StringEntity(gson.toJson(myCommentBean), "UTF-8"));
			rp.setContentType("application/json");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpManager.getHttpUtils().send(HttpMethod.POST, "http://shop-server.example:8888/os-manager/restful/getData/findAreaById", rp,
				new LaoDianActivity$10(this));
	}

	@Override
	protected final void onRightClick() {
		super.onRightClick();
		Intent intent = new Intent();
		intent.putExtra("S_ID", shopId);
		intent.putExtra("S_NAME", shopBean.laodianName);
		intent.setClass(activity, ShopAlbumActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// 老店数据返回前，收藏、分享、评论和点赞都用不了（相册按钮此时还没显示）
		if (shopBean == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.imgLaodian_viewpage_item_next_img:
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			break;

		case R.id.imgLaodian_viewpage_item_previous_img:
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			break;
		case R.id.imgl_ld_detail_share:
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();

			oks.setText("亲们，这家老店很赞！非常有当地特色。有时间去体验哦!  " + "http://zhushou.360.cn/detail/index/soft_id/3147847");

			// 设置分享图片的网址
			oks.setImageUrl("http://shop-server.example:8888/os-manager/" + shopBean.laodianPictrueUrl);
			oks.setSiteUrl("http://sharesdk.cn");
			oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/3147847");
			oks.show(this);
			break;
		case R.id.imgLaodian_enshrine_img:
			int is_store_enshrine = shopBean.is_store_enshrine;
			if (PreferenceUtil.getBoolean2(BaseApplication.getContext(), "isLogin")) {
				if (is_store_enshrine > 0) {
					// 删除收藏的老店
					AllLaoDianBean.LaodianBean orderInfo = new AllLaoDianBean().new LaodianBean();
					orderInfo.s_id = shopBean.s_id;
					RequestParams rp = new RequestParams();
					Gson gson = new Gson();
					try {
						rp.setBodyEntity(new org.apache.http.entity.StringEntity(gson.toJson(orderInfo), "UTF-8"));
						rp.setContentType("application/json");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					HttpManager.getHttpUtils().send(HttpMethod.POST, "http://shop-server.example:8888/os-manager//restful/store/enshrine//delete", rp,
							new LaoDianActivity$2(this));
				} else {
					// 添加收藏的老店
					AllLaoDianBean.LaodianBean orderInfo = new AllLaoDianBean().new LaodianBean();
					orderInfo.s_id = shopBean.s_id;
					RequestParams rp = new RequestParams();
					Gson gson = new Gson();
					try {
						rp.setBodyEntity(new org.apache.http.entity.StringEntity(gson.toJson(orderInfo), "UTF-8"));
						rp.setContentType("application/json");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					HttpManager.getHttpUtils().send(HttpMethod.POST, "http://shop-server.example:8888/os-manager//restful/store/enshrine/add", rp,
							new LaoDianActivity$3(this));
				}
			} else {
				DialogHelper.showTipDialog(this, "亲,请登录再收藏老店");
			}
			break;
		case R.id.imgLaodian_comment__img:

			// 跳转评论
			Intent intent = new Intent(BaseApplication.getContext(), CommentActivity.class);
			intent.putExtra("S_ID", shopBean.s_id);
			startActivity(intent);
			break;
		case R.id.llyt_home_adapter_item_laodian_praise_num: {
			// 判断是否登录
			if (PreferenceUtil.getBoolean2(context, "isLogin")) {
				int s_id_new = shopBean.s_id;
				String url = new StringBuilder("http://shop-server.example:8888/os-manager/restful/getData/shopPraise").append("?v=").append(System.nanoTime()).toString();

				RequestParams requestParams = new RequestParams();
				Gson gson = new Gson();
				Prise prise = new Prise();
				prise.s_id = s_id_new;
				try {
					requestParams.setBodyEntity(new org.apache.http.entity.StringEntity(gson.toJson(prise), "UTF-8"));
					requestParams.setContentType("application/json");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HttpManager.getHttpUtils().send(HttpMethod.POST, url, requestParams, new LaoDianActivity$11(this));
			} else {
				DialogHelper.showTipDialog(context, "请先登录");
			}
		}
			break;
		}
	}

	/***************************** 生命周期 *****************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.activity_laodian_detail);
		context = this;
		// 获取控件
		shopId = this.getIntent().getIntExtra("S_ID", 0);
		initViews();

		setRightText(getString(R.string.detail_album));
		setRightDrawable(getResources().getDrawable(R.drawable.pictures));
		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		sdkReceiver = new LaoDianActivity$SDKReceiver(this);
		registerReceiver(sdkReceiver, iFilter);

		listView = (ListView) findViewById(R.id.lv_laodian_detail_comment);
		perCapitaView = (TextView) findViewById(R.id.txt_laodian_detail_consume_price);
		shareButton = (ImageView) findViewById(R.id.imgl_ld_detail_share);
		enshrineButton = (ImageView) findViewById(R.id.imgLaodian_enshrine_img);
		commentButton = (ImageView) findViewById(R.id.imgLaodian_comment__img);
		praiseLayout = (LinearLayout) findViewById(R.id.llyt_home_adapter_item_laodian_praise_num);
		praiseIcon = (ImageView) findViewById(R.id.imgLaodian_praise_num_img);
		praiseCountView = (TextView) findViewById(R.id.txtLaodian_praise_num);
		headerBackground = (ImageView) findViewById(R.id.imgl_ld_detail_head_bg);
		nextButton = (ImageView) findViewById(R.id.imgLaodian_viewpage_item_next_img);
		prevButton = (ImageView) findViewById(R.id.imgLaodian_viewpage_item_previous_img);
		viewPager = (ViewPager) findViewById(R.id.vwp_laodian_pic);

		// 加载头
		headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_laodian_detail_header, null);

		describeView = (TextView) headerView.findViewById(R.id.txtDescribe_laodianName);
		featureView = (TextView) headerView.findViewById(R.id.txtFeature_laodianName);
		commentCountView = (TextView) headerView.findViewById(R.id.txt_network_comments);
		searchButton = (Button) headerView.findViewById(R.id.btn_search);
		searchButton.setOnClickListener(new LaoDianActivity$6(this));
		listView.addHeaderView(headerView);
		loadShop(shopId);

		viewPager.setCurrentItem(pageIndex);
		viewPager.setOnTouchListener(new LaoDianActivity$8(this));
		headerBackground.getBackground().setAlpha(140);

		shareButton.setOnClickListener(this);
		enshrineButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		/**
		 * 取消监听 SDK 广播
		 */
		super.onDestroy();
		unregisterReceiver(sdkReceiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		shopId = intent.getIntExtra("S_ID", shopId);
		loadShop(shopId);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
