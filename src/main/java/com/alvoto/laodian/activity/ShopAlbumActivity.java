/*
 * Shows a shop's photo album and lets a logged-in user add pictures to it. onCreate reads S_ID and
 * S_NAME and calls loadAlbums, which GETs the image URLs and fills the grid or shows the empty
 * view. The right button opens SelectPictureActivity. The paths picked there come back in
 * onActivityResult and go on, with the shop id and name, to ShopImageUploadActivity. onNewIntent
 * reloads the album.
 */
package com.alvoto.laodian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.ImageGridAdapter;
import com.alvoto.laodian.bean.ShopImageBean;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;

import java.util.ArrayList;

public class ShopAlbumActivity extends BaseActivity {
	private String shopName;
	/**
	 * Stays -1 when the S_ID extra is missing; sent as the s_id query parameter.
	 */
	private int shopId = -1;

	String tag = ShopAlbumActivity.class.getSimpleName();

	GridView albumGrid;
	ImageGridAdapter adapter;
	LinearLayout emptyView;

	final void loadAlbums() {
		// Adding System.nanoTime() as v makes each request URL differ from the previous one.
		final String url = "http://server.example:8888/os-manager/restful/getData/getPhotoAlbum?v="
				+ System.nanoTime() + "&s_id=" + shopId;

		HttpManager.getHttpUtils().send(HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e(tag, "net error");
						Toast.makeText(activity,
								(getString(R.string.firewall)),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String res = info.result;
						// A null or empty body is ignored, leaving the grid as it was.
						if (res != null && !"".equals(res)) {
							Gson gson = new Gson();
							ShopImageBean shopImageBean = gson.fromJson(res,
									ShopImageBean.class);
							final String stateCode = shopImageBean.getRp_code(); // 咨询状态码
							if (stateCode.equals("S_001")) {
								String urls[] = shopImageBean.getRp_results();
								if (urls != null && urls.length > 0) {
									emptyView.setVisibility(View.GONE);

									// The adapter is created on the first load; later loads pass
									// the new URLs through setUrls.
									if (adapter == null) {
										adapter = new ImageGridAdapter(activity, urls);
										albumGrid.setAdapter(adapter);
									} else {
										adapter.setUrls(urls);
									}

								} else {
									emptyView.setVisibility(View.VISIBLE);
								}
							} else if ("U-R-0001".equals(stateCode)) {
								if (AutoLogin.loginWithSavedCredentials()) {
									loadAlbums();
								}
							}
						}
					}
				});
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		// 跳转到选择图片界面
		if (!PreferenceUtil.getBoolean2(activity, "isLogin")) {
			Toast.makeText(activity, "请先登录！", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			// An empty list is passed so the picker starts with nothing preselected.
			intent.putStringArrayListExtra("HAS_SELECT_PICTURE",
					new ArrayList<String>());
			intent.setClass(activity, SelectPictureActivity.class);
			// Uses request code 0, which onActivityResult does not check.
			startActivityForResult(intent, 0);
		}
	}

	private ArrayList<String> selectedImages = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Paths arrive as the serializable list the picker put under intent_selected_picture;
			// a missing or empty list does nothing.
			ArrayList<String> pictures = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
			if(pictures != null && pictures.size() > 0) {
				// Cleared first so a second pick doesn't carry over paths from the first.
				selectedImages.clear();
				selectedImages.addAll(pictures);
				Intent intent = new Intent();
				intent.putExtra("S_ID", shopId);
				intent.putExtra("S_NAME", shopName);
				intent.setClass(activity, ShopImageUploadActivity.class);
				intent.putStringArrayListExtra("HAS_SELECT_PICTURE", selectedImages);
				startActivity(intent);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_shop_album);

		Intent i = getIntent();
		shopId = i.getIntExtra("S_ID", -1);
		shopName = i.getStringExtra("S_NAME");
		initViews();
		// The shop_album string is a format that takes the shop name.
		setTitleText(String.format(getString(R.string.shop_album), shopName));
		showRightButton();
		emptyView = (LinearLayout) findViewById(R.id.ll_shop_album_none);
		albumGrid = (GridView) findViewById(R.id.gv_shop_album);
		loadAlbums();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent's extras are not read, so the reload uses the shopId set in onCreate.
		loadAlbums();
	}

}
