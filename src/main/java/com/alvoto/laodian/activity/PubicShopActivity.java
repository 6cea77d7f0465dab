/*
 * A form for recommending a shop: a name, a description of at least 20 characters and at least one
 * picture, sent as a multipart POST. selectedPictures is shared by the grid adapter, the handler
 * and the submit path. While editing it normally ends with the "CAMERA_PLACE" marker entry. The
 * adapter posts message 32 to open SelectPictureActivity, and message 33 with a position to delete
 * a picture. onActivityResult replaces the list with the chosen paths. Submission runs from the
 * title bar's left button, is limited to one accepted tap per second, and on success leads to
 * RecommendActivity.
 */
package com.alvoto.laodian.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.PhotoAdapter;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.bean.RecommendBean;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.ImageUtil;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.StringUtil;
import com.alvoto.laodian.view.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * 发布推荐老店页面
 * 
 *
 */
public class PubicShopActivity extends BaseActivity {
	/**
	 * Set to this activity in onCreate; used for toasts, dialogs and intents.
	 */
	Context context;
	
	private EditText nameInput;
	private EditText detailInput;

	private NoScrollGridView pictureGrid;
	PhotoAdapter pictureAdapter;
	LinearLayout pictureHint;
	
	private Handler handler;

	/**
	 * Holds picture paths plus the marker. The same list object is handed to the adapter in
	 * onCreate.
	 */
	ArrayList<String> selectedPictures = new ArrayList<String>();
	
	ProgressDialog progressDialog;
	
	@Override
	protected final void onLeftClick() {
		super.onLeftClick();
		
		// Taps within 1000 ms of the previous accepted tap are ignored. Example: a tap at t=5000
		// is accepted, one at 5600 is dropped, one at 6100 passes. lastSubmitTime is updated after
		// every accepted tap, whether or not validation passed.
		if(System.currentTimeMillis() - lastSubmitTime > 1000) {
			
			String shopName = nameInput.getText().toString();
			String detail = detailInput.getText().toString();

			if (StringUtil.isBlank(shopName)) {
				Toast.makeText(context, "老店名称不能为空", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isBlank(detail)) {
				Toast.makeText(context, "老店详情不能为空", Toast.LENGTH_SHORT).show();
			} else if (!StringUtil.isBlank(detail) && detail.length() < 20) {
				Toast.makeText(context, "老店详情不能少于20个字符", Toast.LENGTH_SHORT)
						.show();
			} else {
				if(PreferenceUtil.getBoolean2(context, "isLogin")) {
					// The dialog cannot be cancelled by the user, so it stays up until a callback
					// or the no-picture branch dismisses it.
					progressDialog = ProgressDialog.show(this, "", "正在提交...", true, false);
					
					// 组织数据
					String name = nameInput.getText().toString();
					String abstractDetail = detailInput.getText().toString();

					boolean isLogin = PreferenceUtil.getBoolean2(context, "isLogin");
					if(isLogin) {
						Gson gson = new Gson();
						RecommendBean bean = new RecommendBean();
						bean.setS_name(name);
						bean.setS_abstract(abstractDetail);

						RequestParams params = new RequestParams();

						if(selectedPictures != null && selectedPictures.size() > 0) {
							// Counting the marker, more than one path means at least one real
							// picture was chosen.
							if(pictureAdapter.getPaths().size() > 1) { // 选择了上传图片
								// The marker is removed so only real files are uploaded. Both
								// callbacks add it back.
								removeCameraPlaceholder();
								for(int i = 0; i < selectedPictures.size(); i++) {
									String path = selectedPictures.get(i);
									// Each picture is compressed first. The uploaded part is the
									// file of the same name under laodian_pic in external storage,
									// not the original path. Parts are named img_0, img_1 and so
									// on, in list order.
									ImageUtil.compressImage(path); // 压缩图片
									String fileName = path.substring(path.lastIndexOf("/") + 1);
									String filePath = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/laodian_pic/" + fileName;
									
									params.addBodyParameter("img_"+i, new File(filePath));
								}
								
								// The shop name and description travel as JSON in the "parameter"
								// field beside the image parts.
								params.addBodyParameter("parameter", gson.toJson(bean));

								HttpManager.getHttpUtils().send(HttpMethod.POST, "http://server01.app.example:8888/os-manager/restful/getData/addShopReferrer", params, new RequestCallBack<String>() {

											@Override
											public void onFailure(HttpException error, String msg) {
												Toast.makeText(context, getString(
														R.string.operate_failed), Toast.LENGTH_SHORT).show();
												if(!isFinishing()) {
													progressDialog.dismiss();
												}
												// Restoring the marker puts the list back into its
												// editing shape, so a retry works the same way.
												selectedPictures.add("CAMERA_PLACE");
											}

											@Override
											public void onSuccess(ResponseInfo<String> responseInfo) {
												if(!isFinishing()) {
													progressDialog.dismiss();
												}
												String jsonStr = responseInfo.result;
												selectedPictures.add("CAMERA_PLACE");
												// 空的或不是JSON的回复（错误页）当作没有结果
												LaodianResponseModel model;
												try {
													model = new Gson().fromJson(jsonStr, LaodianResponseModel.class);
												} catch (JsonSyntaxException e) {
													model = null;
												}
												// An empty or non-JSON body yields a null model and
												// code, so neither branch runs and only the dialog
												// closes.
												String rpCode = model == null ? null : model.rp_code;
												if("S_001".equals(rpCode)) {
													// On success, the folder of compressed copies is
													// deleted before moving to RecommendActivity.
													ImageUtil.deleteFile(Environment.getExternalStorageDirectory().getAbsolutePath() 
															+ File.separator + "laodian_pic");
													Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
													Intent intent = new Intent();
													intent.setClass(context, RecommendActivity.class);
													PubicShopActivity.this.startActivity(intent);
													PubicShopActivity.this.finish();
												} else if("U-R-0001".equals(rpCode)) {
													// This only logs in again; the post is not resent,
													// so the user must submit again.
													AutoLogin.loginWithSavedCredentials();
												}
											}
										});
							} else {
								// Only the marker is present, so nothing has been chosen yet.
								Toast.makeText(context, "请先选择上传图片", Toast.LENGTH_SHORT).show();
								progressDialog.dismiss();
							}
						}
					} else {
						DialogHelper.showTipDialog(context, "亲,请登录后再提交");
					}
				} else {
					DialogHelper.showTipDialog(context, "请先登录");
				}
			}
			
			lastSubmitTime = System.currentTimeMillis();
		}
	}

	/**
	 * Removes every marker, not just the last. iterator.remove avoids a
	 * ConcurrentModificationException during the loop.
	 */
	final void removeCameraPlaceholder() {
		ListIterator<String> iterator;
		iterator = selectedPictures.listIterator();
		while (iterator.hasNext()) {
			String item = iterator.next();
			if (item.equals("CAMERA_PLACE")) {
				iterator.remove();
			}
		}
	}

	private long lastSubmitTime = 0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) { // 选择照片后回调
			ArrayList<String> pictures = (ArrayList<String>) data
					.getSerializableExtra("intent_selected_picture");
			// A null or empty pick leaves the current selection and grid unchanged.
			if (pictures == null || pictures.size() <= 0) {
				return;
			}
			
			selectedPictures.clear();
			selectedPictures.addAll(pictures);

			// The list is capped at six. With 8 chosen, the first 6 are kept in a new list and no
			// marker is added. With 3 chosen, the marker is appended, giving 4 entries.
			if (selectedPictures.size() >= 6) {
				ArrayList<String> paths = new ArrayList<String>();
				for (int i = 0; i < 6; i++) {
					paths.add(selectedPictures.get(i));
				}
				selectedPictures = paths;
				pictureAdapter.setPaths(selectedPictures);
			} else {
				selectedPictures.add("CAMERA_PLACE");
				pictureAdapter.setPaths(selectedPictures);
			}
			// The hint shows only when the list holds nothing but the marker.
			if(selectedPictures.size() > 1) {
				pictureHint.setVisibility(View.GONE);
			} else {
				pictureHint.setVisibility(View.VISIBLE);
			}

		}
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pubic_recommend_shop);
		
		context = this;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// 32 passes the current list, marker included, to the picker; the result arrives
				// in onActivityResult.
				if(msg.what == 32) { // 选择图片
					Intent intent = new Intent();
					intent.setClass(context, SelectPictureActivity.class);
					intent.putStringArrayListExtra("HAS_SELECT_PICTURE", selectedPictures);
					startActivityForResult(intent, 0);
				} else if(msg.what == 33) { // 删除图片
					// msg.obj is unboxed to int, so remove(int) deletes by index rather than by
					// object.
					int position = (Integer) msg.obj;
					selectedPictures.remove(position);
					
					// Removing and then re-adding leaves exactly one marker at the end. Example:
					// six pictures and no marker, minus one deletion, give five pictures plus the
					// marker.
					removeCameraPlaceholder();
					selectedPictures.add("CAMERA_PLACE");
					pictureAdapter.setPaths(selectedPictures);
					if(selectedPictures.size() > 1) {
						pictureHint.setVisibility(View.GONE);
					} else {
						pictureHint.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		// The marker is added before the adapter is built, so the grid starts with only that
		// entry.
		selectedPictures.add("CAMERA_PLACE");
		
		initViews();
		
		setTitleText(getString(R.string.recommend_shop));
		showLeftButton();
		setLeftText(getString(R.string.recommend));
		
		nameInput = (EditText) findViewById(R.id.name_pubic_shop);
		detailInput = (EditText) findViewById(R.id.detail_pubic_shop);
		pictureHint = (LinearLayout) findViewById(R.id.picture_hint_pubic_shop);
		
		pictureGrid = (NoScrollGridView) findViewById(R.id.picture_grid_shop_pubic);
		// The adapter gets the same list and the handler, which is how its cells send messages 32
		// and 33 back here.
		pictureAdapter = new PhotoAdapter(context, selectedPictures, handler);
		pictureGrid.setAdapter(pictureAdapter);
	}
}
