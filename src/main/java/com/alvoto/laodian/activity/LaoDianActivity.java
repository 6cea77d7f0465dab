/*
 * Shows the detail screen for one shop and lets a logged-in user favorite it, like it, share it
 * and reply to its comments. onCreate reads S_ID, wires the views and the list header, then calls
 * loadShop. ShopCallback stores the parsed shopBean, starts the comment request (CommentsCallback)
 * and posts message 120 to ShopHandler, which fills the header views. onClick ignores taps until
 * shopBean exists, and the callbacks update shopBean's flags in place so later taps choose the
 * right action. Responses are JSON with an rp_code: "S_001" takes the success path, and "U-R-0001"
 * calls AutoLogin.loginWithSavedCredentials, after which some callbacks resend their request.
 */
package com.alvoto.laodian.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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
import com.alvoto.laodian.adapter.CommentActionListener;
import com.alvoto.laodian.adapter.CommentAdapter;
import com.alvoto.laodian.adapter.ImagePagerAdapter;
import com.alvoto.laodian.adapter.ReplyCallback;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.AllLaoDianBean;
import com.alvoto.laodian.bean.InternetCommentBeanList;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.bean.MyCommentBeanList;
import com.alvoto.laodian.bean.PersonCommentBean;
import com.alvoto.laodian.bean.PersonCommentData;
import com.alvoto.laodian.bean.Prise;
import com.alvoto.laodian.bean.PriseBean;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;

import evribex.laodian.activity.CityPoiSearchActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every nested helper type is static and reaches the screen through an explicit LaoDianActivity
 * field. That is how callbacks and handlers read and write this class's package-private fields,
 * such as shopBean, comments, commentAdapter and progressDialog.
 */
@SuppressLint("NewApi")
public class LaoDianActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 参数
	 */
	List<PersonCommentBean> comments = new ArrayList<PersonCommentBean>();

	/**
	 * onCreate overwrites this from the launching intent, using 0 when S_ID is absent. onNewIntent
	 * keeps the current value when the new intent carries no S_ID.
	 */
	private int shopId = -1;
	/**
	 * Used once, as the starting page passed to viewPager.setCurrentItem in onCreate, before
	 * ShopHandler has attached any adapter.
	 */
	private int pageIndex = 1;
	/**
	 * Created by ReplySubmitListener or ReplyPostCallback when a reply is posted.
	 * ReplyPostCallback dismisses it when that request returns, but only while the activity is not
	 * finishing.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set to this in onCreate; the praise branch of onClick uses it for the login check and the
	 * tip dialog.
	 */
	private Context context;
	/**
	 * 控件
	 */

	ListView listView;
	/**
	 * Stays null until the first CommentsCallback result. It is then created once with the reply
	 * listener attached, and later results only call setComments on it.
	 */
	CommentAdapter commentAdapter;
	/**
	 * Inflated in onCreate and added as the ListView header. It holds the description, feature
	 * text, comment count, map search button and the no-comment notice.
	 */
	View headerView = null;
	ViewPager viewPager;
	/**
	 * ShopHandler rebuilds this with exactly one entry, the server prefix plus laodianPictrueUrl,
	 * so the pager always has a single page.
	 */
	ArrayList<String> pictureUrls;
	/**
	 * Null until ShopCallback succeeds, which is why onClick returns early while it is missing.
	 * The favorite and praise callbacks change is_store_enshrine, s_current_praise and
	 * s_praise_count here, so the screen matches the server without reloading the shop.
	 */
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
	private SDKReceiver sdkReceiver;

	/**
	 * The only message it handles is what == 120, posted by ShopCallback once shopBean has been
	 * assigned.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ShopHandler(this);

	/**
	 * Attached to the CommentAdapter through setActionListener each time a CommentsCallback
	 * creates the adapter.
	 */
	CommentActionListener replyListener = new ReplySubmitListener(this);

	/**
	 * A ReplyCallback that opens ResponseActivity with the target user's id, the shop id, the
	 * comment id and the target's name.
	 */
	ReplyCallback targetReplyListener = new ReplyScreenListener(this);

	/**
	 * http 相关
	 */

	private void loadShop(int s_id) {
		// The POST body is a MyCommentBean carrying only s_id, serialized to JSON. ShopCallback
		// handles the reply, so each call, from onCreate or onNewIntent, refreshes shopBean and
		// then the comment list.
		Gson gson = new Gson();
		MyCommentBeanList.MyCommentBean myCommentBean = new MyCommentBeanList().new MyCommentBean();
		myCommentBean.s_id = s_id;
		RequestParams rp = new RequestParams();
		// UTF-8 is always supported by the JVM, so this catch is not expected to run; if it did,
		// the request would go out with no body.
		try {
			rp.setBodyEntity(new org.apache.http.entity.StringEntity(gson.toJson(myCommentBean), "UTF-8"));
			rp.setContentType("application/json");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The send is asynchronous and returns at once. All follow-up work happens in
		// ShopCallback.
		HttpManager.getHttpUtils().send(HttpMethod.POST, "http://shop-server.example:8888/os-manager/restful/getData/findAreaById", rp,
				new ShopCallback(this));
	}

	/**
	 * Opens ShopAlbumActivity with S_ID and the shop name. It reads shopBean.laodianName, so it
	 * depends on the right button staying hidden until ShopHandler calls showRightButton after the
	 * shop has loaded.
	 */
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
			// ViewPager clamps the index to the available pages. With the single picture
			// ShopHandler installs, both next and previous leave page 0 showing.
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			break;

		case R.id.imgLaodian_viewpage_item_previous_img:
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			break;
		case R.id.imgl_ld_detail_share:
			// The share SDK is initialized on every share tap before the dialog is built. The
			// shared image uses the same server prefix plus laodianPictrueUrl that the pager
			// shows.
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
			// A value above 0 means the shop is already favorited, so the tap removes it; 0 or
			// less adds it. Either way the body is a LaodianBean carrying only s_id.
			int is_store_enshrine = shopBean.is_store_enshrine;
			// Login state comes from the "isLogin" preference; the request is only sent when it is
			// true.
			if (PreferenceUtil.getBoolean2(BaseApplication.getContext(), "isLogin")) {
				if (is_store_enshrine > 0) {
					// 删除收藏的老店
					AllLaoDianBean.LaodianBean shop = new AllLaoDianBean().new LaodianBean();
					shop.s_id = shopBean.s_id;
					RequestParams rp = new RequestParams();
					Gson gson = new Gson();
					try {
						rp.setBodyEntity(new org.apache.http.entity.StringEntity(gson.toJson(shop), "UTF-8"));
						rp.setContentType("application/json");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// EnshrineDeleteCallback resets the icon and is_store_enshrine when this
					// request succeeds.
					HttpManager.getHttpUtils().send(HttpMethod.POST, "http://shop-server.example:8888/os-manager//restful/store/enshrine//delete", rp,
							new EnshrineDeleteCallback(this));
				} else {
					// 添加收藏的老店
					AllLaoDianBean.LaodianBean shop = new AllLaoDianBean().new LaodianBean();
					shop.s_id = shopBean.s_id;
					RequestParams rp = new RequestParams();
					Gson gson = new Gson();
					try {
						rp.setBodyEntity(new org.apache.http.entity.StringEntity(gson.toJson(shop), "UTF-8"));
						rp.setContentType("application/json");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// EnshrineAddCallback handles the reply, including one resend after an
					// automatic login.
					HttpManager.getHttpUtils().send(HttpMethod.POST, "http://shop-server.example:8888/os-manager//restful/store/enshrine/add", rp,
							new EnshrineAddCallback(this));
				}
			} else {
				DialogHelper.showTipDialog(this, "亲,请登录再收藏老店");
			}
			break;
		case R.id.imgLaodian_comment__img:

			// 跳转评论
			Intent intent = new Intent(BaseApplication.getContext(), CommentActivity.class);
			// CommentActivity receives only the shop id, under S_ID.
			intent.putExtra("S_ID", shopBean.s_id);
			startActivity(intent);
			break;
		case R.id.llyt_home_adapter_item_laodian_praise_num: {
			// 判断是否登录
			if (PreferenceUtil.getBoolean2(context, "isLogin")) {
				int s_id_new = shopBean.s_id;
				// The nanoTime query value makes each praise URL distinct, so repeated taps never
				// reuse a cached response.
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
				// PraiseCallback toggles the like based on the server's rp_results rather than on
				// the local s_current_praise flag.
				HttpManager.getHttpUtils().send(HttpMethod.POST, url, requestParams, new PraiseCallback(this));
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
		// setContentView has to run before the findViewById calls below.
		setContentView(R.layout.activity_laodian_detail);
		context = this;
		// 获取控件
		shopId = this.getIntent().getIntExtra("S_ID", 0);
		initViews();

		// The album button's text and icon are set now, but ShopHandler only shows the button
		// after the shop loads.
		setRightText(getString(R.string.detail_album));
		setRightDrawable(getResources().getDrawable(R.drawable.pictures));
		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		sdkReceiver = new SDKReceiver(this);
		// The receiver is unregistered in onDestroy. Registration and unregistration have to stay
		// paired, or leaving the screen leaks the receiver.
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
		searchButton.setOnClickListener(new MapSearchClickListener(this));
		// The header is added before any adapter is set; CommentsCallback calls setAdapter later.
		// Older ListView versions reject addHeaderView once an adapter is attached.
		listView.addHeaderView(headerView);
		// Runs after the header views are found, because the callbacks started here write to
		// describeView, featureView and commentCountView.
		loadShop(shopId);

		viewPager.setCurrentItem(pageIndex);
		// BlockTouchListener consumes every touch, so the pictures can change only through the
		// next and previous buttons.
		viewPager.setOnTouchListener(new BlockTouchListener(this));
		// An alpha of 140 out of 255 leaves the header background roughly 55% opaque.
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
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(sdkReceiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Until the new ShopCallback returns, shopBean still describes the previous shop.
		shopId = intent.getIntExtra("S_ID", shopId);
		loadShop(shopId);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * A Handler created without a looper binds to the thread constructing the activity. The view
	 * updates in handleMessage therefore run on that thread's queue.
	 */
	static final class ShopHandler extends Handler {
		final LaoDianActivity activity;

		ShopHandler(LaoDianActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			// Only runs after ShopCallback has set shopBean, so every field read below is non-null
			// at the bean level.
			case 120:
				activity.setTitleText(activity.shopBean.laodianName);
				activity.showRightButton();
				activity.perCapitaView.setText(String.valueOf(activity.shopBean.sr_percapita_consume));
				// The favorite icon uses the same rule as onClick: a value above 0 means
				// favorited.
				activity.enshrineButton.setImageResource(activity.shopBean.is_store_enshrine > 0 ? R.drawable.collection_yes : R.drawable.collection_no);
				if(activity.shopBean.s_current_praise > 0)
					activity.praiseIcon.setBackgroundResource(R.drawable.praise_yes);
				else
					activity.praiseIcon.setBackgroundResource(R.drawable.praise_no);
				// Shows the raw praise count; PraiseCallback later adjusts it by plus or minus
				// one.
				activity.praiseCountView.setText((new StringBuilder(String.valueOf(activity.shopBean.s_praise_count))).toString());
				activity.pictureUrls = new ArrayList<String>();
				activity.pictureUrls.add((new StringBuilder("http://shop-server.example:8888/os-manager/")).append(activity.shopBean.laodianPictrueUrl).toString());
				// A new adapter is created on every load, so onNewIntent replaces the previous
				// shop's picture.
				ImagePagerAdapter adapter = new ImagePagerAdapter(activity.pictureUrls);
				activity.viewPager.setAdapter(adapter);
				// The two tab characters indent the first line of the description and feature
				// paragraphs.
				activity.describeView.setText((new StringBuilder("\t\t")).append(activity.shopBean.describe).toString());
				activity.featureView.setText((new StringBuilder("\t\t")).append(activity.shopBean.feature).toString());
				break;
			}
		}
	}

	/**
	 * Handles the unfavorite request. Failures are silent, and there is no resend after automatic
	 * login.
	 */
	static final class EnshrineDeleteCallback extends RequestCallBack<String> {
		final LaoDianActivity activity;

		EnshrineDeleteCallback(LaoDianActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onFailure(HttpException error, String msg) {
		}

		@Override
		public final void onSuccess(ResponseInfo<String> info) {
			String result = info.result;
			LaodianResponseModel responseModel = new Gson().fromJson(result, LaodianResponseModel.class);
			String rp_code = responseModel.rp_code;
			// On success the icon and flag flip to "not favorited", and an UDATE_HOME_DATA
			// broadcast notifies any receiver registered for that action.
			if ("S_001".equals(rp_code)) {
				activity.enshrineButton.setImageResource(R.drawable.collection_no);
				activity.shopBean.is_store_enshrine = 0;
				// 发送广播
				Intent intent = new Intent();
				intent.setAction("UDATE_HOME_DATA");
				activity.sendBroadcast(intent);
			} else if ("U-R-0001".equals(rp_code)) {
				// Only logs in again; the user has to tap the favorite button once more to retry.
				AutoLogin.loginWithSavedCredentials();
			}
		}
	}

	static final class EnshrineAddCallback extends RequestCallBack<String> {
		final LaoDianActivity activity;

		EnshrineAddCallback(LaoDianActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onFailure(HttpException error, String msg) {
			// Shows the shared network error text for any transport failure.
			Toast.makeText(BaseApplication.getContext(), activity.getString(R.string.network_info_error), Toast.LENGTH_SHORT).show();
		}

		@Override
		public final void onSuccess(ResponseInfo<String> info) {
			String result = info.result;
			Gson gson = new Gson();
			LaodianResponseModel responseModel = gson.fromJson(result, LaodianResponseModel.class);
			String rp_code = responseModel.rp_code;

			if ("S_001".equals(rp_code)) {
				activity.enshrineButton.setImageResource(R.drawable.collection_yes);
				// Setting the flag to 1 makes the next favorite tap take the delete branch.
				activity.shopBean.is_store_enshrine = 1;
				// 发送广播
				Intent intent = new Intent();
				intent.setAction("UDATE_HOME_DATA");
				activity.sendBroadcast(intent);
			} else if ("U-R-0001".equals(rp_code) && AutoLogin.loginWithSavedCredentials()) {

				// Reached only when the server answered U-R-0001 and loginWithSavedCredentials
				// returned true. The same add request, carrying only s_id, is rebuilt and sent
				// once.
				AllLaoDianBean.LaodianBean shop = new AllLaoDianBean().new LaodianBean();
				shop.s_id = activity.shopBean.s_id;
				RequestParams rp = new RequestParams();
				try {
					rp.setBodyEntity(new org.apache.http.entity.StringEntity(gson.toJson(shop), "UTF-8"));
					rp.setContentType("application/json");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The path adds "/" between the prefix and the add route, which matches the double
				// slash used in onClick's add request.
				HttpManager.getHttpUtils()
						.send(HttpMethod.POST, (new StringBuilder("http://shop-server.example:8888/os-manager/")).append("/").append("restful/store/enshrine/add").toString(),
								rp, new EnshrineRetryCallback(this));
			}
		}
	}

	/**
	 * Handles the single resend made by EnshrineAddCallback, reaching the activity through
	 * callback.activity. It sends no UDATE_HOME_DATA broadcast, and another U-R-0001 here starts
	 * no further login or resend.
	 */
	static final class EnshrineRetryCallback extends RequestCallBack<String> {
		final EnshrineAddCallback callback;

		EnshrineRetryCallback(EnshrineAddCallback callback) {
			this.callback = callback;
		}

		@Override
		public final void onFailure(HttpException error, String msg) {
			Toast.makeText(BaseApplication.getContext(), callback.activity.getString(R.string.network_info_error), Toast.LENGTH_SHORT).show();
		}

		@Override
		public final void onSuccess(ResponseInfo<String> info) {
			String result = info.result;
			LaodianResponseModel responseModel = new Gson().fromJson(result, LaodianResponseModel.class);
			String rp_code_login = responseModel.rp_code;

			if ("S_001".equals(rp_code_login)) {
				callback.activity.enshrineButton.setImageResource(R.drawable.collection_yes);
				callback.activity.shopBean.is_store_enshrine = 1;
			}
		}
	}

	/**
	 * CommentAdapter calls this when a row submits a reply. position identifies that row so
	 * ReplyPostCallback can hand it back to the adapter.
	 */
	static final class ReplySubmitListener implements CommentActionListener {
		final LaoDianActivity activity;

		ReplySubmitListener(LaoDianActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onReplySubmit(final int s_id, final int sr_id, final int u_id, final String content, final int position) {
			if (PreferenceUtil.getBoolean2(BaseApplication.getContext(), "isLogin")) {
				// String.length counts UTF-16 units. "hello" (5) is rejected, while any six
				// Chinese characters (6) pass.
				if (content == null || content.length() < 6) {
					Toast.makeText(activity, "亲，评论的字符不能少于6个，请重新输入", Toast.LENGTH_SHORT).show();
				} else {
					// The progress dialog is indeterminate and cannot be cancelled, so it stays up
					// until ReplyPostCallback dismisses it.
					activity.progressDialog = ProgressDialog.show(activity, "", "正在提交评论", true, false);
					// Only the content, s_id and sr_id are sent. u_id and position travel only
					// into ReplyPostCallback, so it can rebuild the same request.
					InternetCommentBeanList.InternetCommentBean internetCommentBean = (new InternetCommentBeanList()).new InternetCommentBean();
					internetCommentBean.sr_remark_comment = content;
					internetCommentBean.s_id = s_id;
					internetCommentBean.sr_id = sr_id;
					Gson gson = new Gson();
					RequestParams requestParams = new RequestParams();
					try {
						requestParams.setBodyEntity(new org.apache.http.entity.StringEntity(gson.toJson(internetCommentBean), "UTF-8"));
						requestParams.setContentType("application/json");
					} catch (UnsupportedEncodingException e2) {
						e2.printStackTrace();
					}
					HttpManager.getHttpUtils().send(HttpMethod.POST,
							new StringBuilder("http://shop-server.example:8888/os-manager/").append("restful/store/remark/add").toString(), requestParams,
							new ReplyPostCallback(activity, position, s_id, sr_id, u_id, content));
				}
			} else {
				DialogHelper.showTipDialog(activity, "亲,请登录后再回复评论");
			}
		}
	}

	static final class ReplyScreenListener implements ReplyCallback {
		final LaoDianActivity activity;

		ReplyScreenListener(LaoDianActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onReply(int s_id, int sr_id, int u_id, String targetName) {
			// Uses the activity's inherited activity field as the Intent's context.
			Intent intent = new Intent(activity.activity, ResponseActivity.class);
			intent.putExtra("target_u_id", u_id);
			intent.putExtra("s_id", s_id);
			intent.putExtra("sr_id", sr_id);
			intent.putExtra("rp_targetName", targetName);
			activity.startActivity(intent);
		}
	}

	/**
	 * Opens CityPoiSearchActivity using the shop's area as the city and its name as the search
	 * key. It reads shopBean without a null check, so it relies on the shop having loaded.
	 */
	static final class MapSearchClickListener implements View.OnClickListener {
		final LaoDianActivity activity;

		MapSearchClickListener(LaoDianActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("CITY", activity.shopBean.area);
			intent.putExtra("SEARCH_KEY", activity.shopBean.laodianName);
			intent.putExtra("S_ID", activity.shopBean.s_id);
			intent.setClass(activity, CityPoiSearchActivity.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * Keeps every argument of the original reply so it can repost it unchanged after an automatic
	 * login; replyId holds the u_id it was given.
	 */
	static final class ReplyPostCallback extends RequestCallBack<String> {
		final LaoDianActivity activity;
		private final int position;
		private final int shopId;
		private final int remarkId;
		private final int replyId;
		private final String content;

		ReplyPostCallback(LaoDianActivity activity, int position, int s_id, int sr_id, int u_id, String content) {
			this.activity = activity;
			this.position = position;
			this.shopId = s_id;
			this.remarkId = sr_id;
			this.replyId = u_id;
			this.content = content;
		}

		@Override
		public final void onFailure(HttpException error, String msg) {
			// Dismissing a dialog while the activity is finishing can fail after its window is
			// gone, so dismissal is skipped in that case.
			if (!activity.isFinishing()) {
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity.activity, activity.getString(R.string.network_info_error), Toast.LENGTH_SHORT).show();
		}

		@SuppressWarnings("unused")
		@Override
		public final void onSuccess(ResponseInfo<String> info) {
			if (!activity.isFinishing()) {
				activity.progressDialog.dismiss();
			}
			String result = info.result;
			LaodianResponseModel responseModel = new Gson().fromJson(result, LaodianResponseModel.class);
			String rp_code = responseModel.rp_code;
			if ("S_001".equals(rp_code)) {
				Toast.makeText(activity.activity, "回复成功！", Toast.LENGTH_SHORT).show();
				// The adapter gets back the row position of the reply just posted, and then the
				// whole comment list is fetched again.
				activity.commentAdapter.clearRemark(position);
				MyCommentBeanList.MyCommentBean mycomment = new MyCommentBeanList().new MyCommentBean();
				mycomment.s_id = activity.shopBean.s_id;

				// The query carries the shop id, a version code and currentTimeMillis. The
				// timestamp makes each request distinct.
				String commentUrl = new StringBuilder("http://shop-server.example:8888/os-manager/").append("restful/store/remark/findALL").append(
						"?s_id=").append(activity.shopBean.s_id).append("+&version_code=1.4.2&v=").append(System.currentTimeMillis()).toString();
				Gson gson = new Gson();

				HttpManager.getHttpUtils().send(HttpMethod.GET, commentUrl, new CommentsCallback(activity, gson));
			} else if ("U-R-0001".equals(rp_code)) {
				// The reply is reposted only if the automatic login returned true and the
				// "isLogin" preference is now set; otherwise a login tip is shown.
				if (AutoLogin.loginWithSavedCredentials() && PreferenceUtil.getBoolean2(BaseApplication.getContext(), "isLogin")) {
					Gson gson = new Gson();
					// Repeats ReplySubmitListener's minimum-length rule on the same stored
					// content.
					if (content == null || content.length() < 6) {
						Toast.makeText(activity, "亲，评论的字符不能少于6个，请重新输入", Toast.LENGTH_SHORT).show();
					} else {
						activity.progressDialog = ProgressDialog.show(activity, "", "正在提交评论", true, false);
						InternetCommentBeanList.InternetCommentBean internetCommentBeanLogin = (new InternetCommentBeanList()).new InternetCommentBean();
						internetCommentBeanLogin.sr_remark_comment = content;
						internetCommentBeanLogin.s_id = shopId;
						internetCommentBeanLogin.sr_id = remarkId;
						RequestParams requestParamsLogin = new RequestParams();
						try {
							requestParamsLogin.setBodyEntity(new org.apache.http.entity.StringEntity(gson.toJson(internetCommentBeanLogin), "UTF-8"));
							requestParamsLogin.setContentType("application/json");
						} catch (UnsupportedEncodingException e2) {
							e2.printStackTrace();
						}
						// The resend uses a fresh ReplyPostCallback. If the server answers
						// U-R-0001 again, another login and repost is attempted.
						HttpManager.getHttpUtils().send(HttpMethod.POST,
								new StringBuilder("http://shop-server.example:8888/os-manager/").append("restful/store/remark/add").toString(), requestParamsLogin,
								new ReplyPostCallback(activity, position, shopId, remarkId, replyId, content));
					}
				} else {
					DialogHelper.showTipDialog(activity, "亲,请登录后再回复评论");
				}
			}
		}
	}

	static final class BlockTouchListener implements View.OnTouchListener {
		final LaoDianActivity activity;

		BlockTouchListener(LaoDianActivity activity) {
			this.activity = activity;
		}

		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			// Returning true marks every event as handled, so the ViewPager never receives drags
			// or flings.
			return true;
		}
	}

	/**
	 * Loads the comment list into the adapter and header. ShopCallback, ReplyPostCallback and its
	 * own retry path all create it.
	 */
	static final class CommentsCallback extends RequestCallBack<String> {
		final LaoDianActivity activity;
		private final Gson gson;

		CommentsCallback(LaoDianActivity activity, Gson gson) {
			this.activity = activity;
			this.gson = gson;
		}

		@Override
		public final void onFailure(HttpException error, String msg) {
			// 网络失败时使用缓存的评论
			String result = PreferenceUtil.getString2(activity.getApplicationContext(), "allComment");
			PersonCommentData commentData = gson.fromJson(result, PersonCommentData.class);
			// Gson returns null for a missing or empty cached string, so with no cache nothing
			// changes on screen.
			if (commentData != null && "S_001".equals(commentData.getRp_code())) {
				activity.comments = commentData.getRp_results();
				if (activity.commentAdapter == null) {
					activity.commentAdapter = new CommentAdapter(activity, activity.comments);
					activity.commentAdapter.setActionListener(activity.replyListener);
					activity.listView.setAdapter(activity.commentAdapter);
				} else {
					activity.commentAdapter.setComments(activity.comments);
				}
				// Three comments, for example, hide the no-comment notice and show "网友评论(3)".
				if (activity.comments != null && activity.comments.size() > 0) { // 有评论
					activity.headerView.findViewById(R.id.llyt_detail_nocomment_notify).setVisibility(View.GONE); // 隐藏没有评论的提示
					activity.commentCountView.setText("网友评论(" + activity.comments.size() + ")");
				} else { // 没有评论
					activity.headerView.findViewById(R.id.llyt_detail_nocomment_notify).setVisibility(View.VISIBLE); // 显示没有评论的提示
					activity.commentCountView.setText("网友评论(0)");
				}
			}
		}

		@Override
		public final void onSuccess(ResponseInfo<String> info) {
			String result = info.result;
			// The raw response is cached before parsing, whatever its rp_code.
			PreferenceUtil.putString(BaseApplication.getContext(), "allComment", result);
			PersonCommentData commentData = gson.fromJson(result, PersonCommentData.class);
			String rp_code = commentData.getRp_code();
			// Any result other than "S_001", apart from the retried U-R-0001 case below, leaves
			// the list unchanged.
			if (rp_code.equals("S_001")) {
				activity.comments = commentData.getRp_results();
				if (activity.commentAdapter == null) {
					activity.commentAdapter = new CommentAdapter(activity, activity.comments);
					activity.commentAdapter.setActionListener(activity.replyListener);
					activity.listView.setAdapter(activity.commentAdapter);
				} else {
					activity.commentAdapter.setComments(activity.comments);
				}
				if (activity.comments != null && activity.comments.size() > 0) { // 有评论
					activity.headerView.findViewById(R.id.llyt_detail_nocomment_notify).setVisibility(View.GONE); // 隐藏没有评论的提示
					activity.commentCountView.setText("网友评论(" + activity.comments.size() + ")");
				} else { // 没有评论
					activity.headerView.findViewById(R.id.llyt_detail_nocomment_notify).setVisibility(View.VISIBLE); // 显示没有评论的提示
					activity.commentCountView.setText("网友评论(0)");
				}
			} else if ("U-R-0001".equals(rp_code) && AutoLogin.loginWithSavedCredentials()) {
				MyCommentBeanList.MyCommentBean mycomment = (new MyCommentBeanList()).new MyCommentBean();
				mycomment.s_id = activity.shopBean.s_id;

				String commentUrl = (new StringBuilder("http://shop-server.example:8888/os-manager/")).append("restful/store/remark/findALL").append("?s_id=").append(activity.shopBean.s_id).append(
						"+&version_code=1.4.2&v=").append(System.currentTimeMillis()).toString();
				Gson gson = new Gson();
				HttpManager.getHttpUtils().send(HttpMethod.GET, commentUrl, new CommentsCallback(activity, gson));
			}
		}
	}

	static final class ShopCallback extends RequestCallBack<String> {
		final LaoDianActivity activity;

		ShopCallback(LaoDianActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onFailure(HttpException error, String msg) {
			Toast.makeText(BaseApplication.getContext(), activity.getString(R.string.network_info_error), Toast.LENGTH_SHORT).show();
		}

		@Override
		public final void onSuccess(ResponseInfo<String> info) {
			String result = info.result;
			LaodianResponseModel responseModel = new Gson().fromJson(result, LaodianResponseModel.class);
			if ("S_001".equals(responseModel.rp_code)) {
				// sTOvo converts the response payload into a LaodianBean, which replaces any
				// earlier shop.
				activity.shopBean = (AllLaoDianBean.LaodianBean) responseModel.sTOvo(AllLaoDianBean.LaodianBean.class);
				MyCommentBeanList.MyCommentBean mycomment = new MyCommentBeanList().new MyCommentBean();
				mycomment.s_id = activity.shopBean.s_id;

				String commentUrl = (new StringBuilder("http://shop-server.example:8888/os-manager/")).append("restful/store/remark/findALL").append("?s_id=")
						.append(activity.shopBean.s_id).append("+&version_code=1.4.2&v=").append(System.currentTimeMillis()).toString();
				Gson gson = new Gson();

				// The comment request starts before the header is filled. Both results arrive
				// independently, and CommentsCallback does not depend on ShopHandler having run.
				HttpManager.getHttpUtils().send(HttpMethod.GET, commentUrl, new CommentsCallback(activity, gson));

				Message message = Message.obtain();
				// Message 120 tells ShopHandler to copy the new shopBean into the header views.
				message.what = 120;
				activity.handler.sendMessage(message);
			}
		}
	}

	static final class PraiseCallback extends RequestCallBack<String> {
		final LaoDianActivity activity;

		PraiseCallback(LaoDianActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onFailure(HttpException error, String msg) {
			// Only the exception code is logged; the user sees no message.
			Log.e("LaodianAdapter---error", (new StringBuilder()).append(error.getExceptionCode()).toString());
		}

		@Override
		public final void onSuccess(ResponseInfo<String> info) {
			String result = info.result;

			PriseBean bean = new Gson().fromJson(result, PriseBean.class);
			String rp_code = bean.getRp_code();
			if ("S_001".equals(rp_code)) {
				// The server decides the direction. 1 means liked, so a count of 7 becomes 8; -1
				// means unliked, so 8 becomes 7.
				if (bean.getRp_results() == 1) {
					// 点赞
					activity.shopBean.s_current_praise = 1;
					activity.shopBean.s_praise_count++;
					activity.praiseIcon.setBackgroundResource(R.drawable.praise_yes);
					activity.praiseCountView.setText(String.valueOf(activity.shopBean.s_praise_count));

				} else if (bean.getRp_results() == -1) {
					// 取消赞
					activity.shopBean.s_current_praise = 0;
					activity.shopBean.s_praise_count--;
					activity.praiseIcon.setBackgroundResource(R.drawable.praise_no);
					activity.praiseCountView.setText(String.valueOf(activity.shopBean.s_praise_count));

				}
				// 发送广播
				Intent intent = new Intent();
				intent.setAction("UDATE_HOME_DATA");
				activity.sendBroadcast(intent);

			} else if ("U-R-0001".equals(rp_code)) {
				// Only logs in again; the like is not resent.
				AutoLogin.loginWithSavedCredentials();
			}
		}
	}

	/**
	 * Receives the two actions registered in onCreate and shows a toast for each; any other action
	 * is ignored.
	 */
	public static class SDKReceiver extends BroadcastReceiver {
		final LaoDianActivity activity;

		public SDKReceiver(LaoDianActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("permission check error")) {
				Toast.makeText(activity, "key验证出错!请在 AndroidManifest.xml文件中检查 key 设置", Toast.LENGTH_SHORT).show();
			} else if (action.equals("network error")) {
				Toast.makeText(activity, "网络出错", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
