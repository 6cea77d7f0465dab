/*
 * Lists shop recommendations and lets a logged-in user toggle a praise on each one. Rows are
 * inflated once, with their views cached in a RecommendHolder tag. Each bind fills the shop name,
 * indented abstract, nickname, dated text and praise count, and loads the logo and avatar from the
 * server. Tapping the praise area posts the recommendation id as JSON, then updates the item's
 * praised flag and count from the reply and redraws. Nickname and avatar taps go to
 * ProfileClickListener.
 */
package com.alvoto.laodian.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.bean.Prise;
import com.alvoto.laodian.bean.PriseBean;
import com.alvoto.laodian.bean.RecommendBean;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.view.RoundImageView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

public final class RecommendAdapter extends BaseAdapter {

	/**
	 * Package-visible so that ProfileClickListener can start activities and show dialogs with it.
	 */
	Context context;

	/**
	 * Must not be null; its size is the row count, and praise replies write back into these beans.
	 */
	List<RecommendBean> recommends;

	public RecommendAdapter(Context context, List<RecommendBean> recommends) {
		this.context = context;
		this.recommends = recommends;
	}

	public void setRecommends(List<RecommendBean> recommends) {
		this.recommends = recommends;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return recommends.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final RecommendHolder holder;

		// ----------------------------创建View----------------------------
		if (view == null) {
			holder = new RecommendHolder(this);
			// 引入ItemView的布局文件
			view = LayoutInflater.from(context).inflate(R.layout.shop_recommend_item, null);
			// 获取布局文件中的控件
			holder.shopNameView = (TextView) view.findViewById(R.id.shop_name_text);
			holder.abstractView = (TextView) view.findViewById(R.id.shop_abstract_text);
			holder.nicknameView = (TextView) view.findViewById(R.id.nickname_text);
			holder.dateView = (TextView) view.findViewById(R.id.date_text);
			holder.praiseCountView = (TextView) view.findViewById(R.id.praise_count_text);
			holder.logoView = (ImageView) view.findViewById(R.id.shop_logo_image);
			holder.avatarView = (RoundImageView) view.findViewById(R.id.avatar_image);
			holder.praiseLayout = (LinearLayout) view.findViewById(R.id.praise_layout);
			holder.praiseIcon = (ImageView) view.findViewById(R.id.praise_icon);

			// 为View设置Tag
			view.setTag(holder);
		} else {
			holder = (RecommendHolder) view.getTag();
		}
		// ----------------------------显示数据-----------------------------
		final RecommendBean recommend = recommends.get(position);
		holder.shopNameView.setText(recommend.getS_name());
		// Two leading tabs indent the first line of the abstract.
		String abstractString = "\t\t" + recommend.getS_abstract();
		holder.abstractView.setText(abstractString);
		holder.nicknameView.setText(recommend.getU_nickname());
		String dateString = recommend.getSr_date() + "推荐";
		holder.dateView.setText(dateString);
		// Appending an empty string turns the number into text; an int passed straight to setText
		// would be read as a string resource id.
		holder.praiseCountView.setText(recommend.getSr_prais() + "");
		String url = "http://cdn-server01.example:8888/os-manager/";
		// The logo and avatar addresses are each the first 43 characters of the base string
		// followed by the stored relative path.
		String absolutePath = url.substring(0, 43) + recommend.getS_logo();
		ImageLoader.getInstance().displayImage(absolutePath, holder.logoView);
		absolutePath = url.substring(0, 43) + recommend.getU_icon_path();
		ImageLoader.getInstance().displayImage(absolutePath, holder.avatarView);
		// 设置点赞图标
		if (recommend.getSr_is_prais() > 0) {
			// Any positive flag shows the filled button and icon, and zero or below shows the
			// empty ones. Both branches set both resources, so a recycled row never keeps another
			// item's look.
			holder.praiseLayout.setBackgroundResource(R.drawable.bg_item_button_true);
			holder.praiseIcon.setBackgroundResource(R.drawable.icon_thumbs_up_true);
		} else {
			holder.praiseLayout.setBackgroundResource(R.drawable.bg_item_button_false);
			holder.praiseIcon.setBackgroundResource(R.drawable.icon_thumbs_up_false);
		}

		holder.praiseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!PreferenceUtil.getBoolean2(context, "isLogin")) {
					DialogHelper.showTipDialog(context, "亲，请登录后再点赞");
				} else {
					// System.nanoTime is appended as v, so every request has a different address.
					String url = "http://cdn-server01.example:8888/os-manager/restful/getData/shopReferrerPraise?v=" + System.nanoTime();
					HttpUtils httpUtils = HttpManager.getHttpUtils();

					RequestParams params = new RequestParams();
					Gson gson = new Gson();
					Prise prise = new Prise();
					prise.sr_id = recommend.getSr_id();
					try {
						// The body is the Prise object as UTF-8 JSON, carrying only sr_id. If
						// encoding fails, the stack trace is printed and the request is still sent
						// without that body.
						StringEntity stringEntity = new StringEntity(gson.toJson(prise), "UTF-8");
						params.setBodyEntity(stringEntity);
						// 设置请求格式类型
						params.setContentType("application/json");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					httpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

						// 接口请求异常逻辑处理
						@Override
						public void onFailure(HttpException httpException, String msg) {
							// Failures are only logged with the exception code, and the row keeps
							// its current state.
							Log.e("RecommendAdapter---error", httpException.getExceptionCode() + "");
						}

						// 接口请求成功回调逻辑处理
						@Override
						public void onSuccess(ResponseInfo<String> receiveData) {
							String receiveString = receiveData.result;
							Gson receiveGson = new Gson();
							// Gson throws here if the reply is not valid JSON for PriseBean.
							PriseBean receivePrise = receiveGson.fromJson(receiveString, PriseBean.class);
							String responseCode = receivePrise.getRp_code();
							if ("S_001".equals(responseCode)) {
								// An rp_results of 1 sets the flag and adds one, and -1 clears it
								// and subtracts one, so a count of 5 becomes 6 or 4. Other values
								// change nothing. The count text is updated at once, and
								// notifyDataSetChanged redraws the icon.
								if (receivePrise.getRp_results() == 1) {
									recommends.get(position).setSr_is_prais(1);
									recommends.get(position).setSr_prais(recommends.get(position).getSr_prais() + 1);
									holder.praiseCountView.setText(recommends.get(position).getSr_prais() + "");
									notifyDataSetChanged();
								} else if (receivePrise.getRp_results() == -1) {
									recommends.get(position).setSr_is_prais(0);
									recommends.get(position).setSr_prais(recommends.get(position).getSr_prais() - 1);
									holder.praiseCountView.setText(recommends.get(position).getSr_prais() + "");
									notifyDataSetChanged();
								}
							} else if ("U-R-0001".equals(responseCode)) {
								// A U-R-0001 reply triggers a login with the saved credentials;
								// the praise request itself is not sent again.
								AutoLogin.loginWithSavedCredentials();
							}

						}
					});
				}
			}
		});

		// The nickname and avatar each get a new listener carrying this row's user id, which
		// replaces any listener left on a recycled row.
		holder.nicknameView.setOnClickListener(new ProfileClickListener(this, recommend.getU_id()));

		// 设置头像的点击监听
		holder.avatarView.setOnClickListener(new ProfileClickListener(this, recommend.getU_id()));

		return view;
	}

}
