/*
 * Lets a logged-in user edit an existing shop's name, description and photos. onCreate loads the
 * shop's details for the id passed in the intent and fills the two inputs and a photo grid. The
 * grid's adapter posts messages to the handler to open the picture picker or delete a photo. The
 * title bar's left button checks the inputs, then submit posts a multipart form. picturePaths is
 * the state all these paths share: it holds server image URLs, local file paths and a trailing
 * "CAMERA_PLACE" entry that stands for the add slot.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvoto.laodian.R;
import com.alvoto.laodian.adapter.PhotoAdapter;
import com.alvoto.laodian.bean.PriseBean;
import com.alvoto.laodian.bean.RAttachments;
import com.alvoto.laodian.bean.RecommendDetailBean;
import com.alvoto.laodian.bean.RecommendDetailData;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.ImageUtil;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.StringUtil;
import com.alvoto.laodian.view.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ModifyShopActivity extends BaseActivity {
	Context context;

	EditText nameInput, abstractInput;
	LinearLayout addPhotoLayout;

	/**
	 * Rule kept by every path that fills the grid: after loading or picking, at most six real
	 * photos, with "CAMERA_PLACE" added last only when there are fewer than six.
	 */
	ArrayList<String> picturePaths = new ArrayList<String>();
	/**
	 * Server attachments the user deleted from the grid; submit sends them as rAttachments in the
	 * form's JSON.
	 */
	List<RAttachments> removedAttachments = new ArrayList<RAttachments>();

	private NoScrollGridView pictureGrid;
	PhotoAdapter pictureAdapter;

	private Handler handler;
	private long lastClickTime;

	ProgressDialog progressDialog;
	private int shopId = -1;
	RecommendDetailBean shopDetail;
	List<RAttachments> originalAttachments;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_shop);
		context = this;

		// A missing extra gives 0, and that 0 is then sent as sr_id in both requests.
		shopId = getIntent().getIntExtra("MODIFY_ID", 0);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 32 opens the picker with the current list, placeholder included; its result
				// arrives in onActivityResult under request code 0.
				if (msg.what == 32) {
					Intent intent = new Intent();
					intent.setClass(context, SelectPictureActivity.class);
					intent.putStringArrayListExtra("HAS_SELECT_PICTURE",
							picturePaths);
					startActivityForResult(intent, 0);
				} else if (msg.what == 33) {
					// 33 carries the tapped position in msg.obj. The path is matched before it is
					// removed, and only the first attachment whose s_logo it contains is recorded,
					// because loaded URLs were built as base plus s_logo.
					int position = ((Integer) msg.obj).intValue();
					// 删除的是服务器上的图片时，记录下对应的附件
					for (int i = 0; originalAttachments != null && i < originalAttachments.size(); i++) {
						String s_logo = originalAttachments.get(i).getS_logo();
						if (picturePaths.get(position).contains(s_logo)) {
							removedAttachments.add(originalAttachments.get(i));
							break;
						}
					}
					picturePaths.remove(position);
					// The placeholder is removed and then added again, so exactly one ends up
					// last; for example, deleting one of six server photos leaves five photos plus
					// the placeholder.
					removePlaceholder();
					picturePaths.add("CAMERA_PLACE");
					pictureAdapter.setPaths(picturePaths);
					// A size above 1 means at least one real photo, so the "add photo" layout
					// hides; with only the placeholder left, it shows.
					if (picturePaths.size() > 1) {
						addPhotoLayout.setVisibility(View.GONE);
					} else {
						addPhotoLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		};

		// The grid starts with only the add slot until the details load.
		picturePaths.add("CAMERA_PLACE");

		initViews();
		setTitleText(this.getString(R.string.shop_name_title));
		showLeftButton();

		nameInput = (EditText) findViewById(R.id.edit_shop_name);
		abstractInput = (EditText) findViewById(R.id.edit_shop_abstract);

		addPhotoLayout = (LinearLayout) findViewById(R.id.layout_add_photo);

		pictureGrid = (NoScrollGridView) findViewById(R.id.grid_picture);
		pictureAdapter = new PhotoAdapter(context, picturePaths, handler);
		pictureGrid.setAdapter(pictureAdapter);

		// nanoTime is sent as v, so every request URL differs.
		String url = ("http://shop-api.example:8888/os-manager/restful/getData/shopReferrerDetails?sr_id="
				+ shopId + "&v=" + System.nanoTime());
		HttpUtils httpUtils = HttpManager.getHttpUtils();
		RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("Error===", error.getExceptionCode() + "");
				Toast.makeText(context, getString(R.string.server_error),
						Toast.LENGTH_SHORT).show();
				// Any network failure closes the screen, so it never stays open without loaded
				// details.
				ModifyShopActivity.this.finish();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String responseContext = responseInfo.result;
				Gson gson = new Gson();
				// An empty body, or a code other than S_001, leaves the inputs blank and the
				// screen open.
				if (!responseContext.isEmpty()) {
					RecommendDetailData dataBean = gson.fromJson(
							responseContext, RecommendDetailData.class);
					if ("S_001".equals(dataBean.getRp_code())) {
						shopDetail = dataBean.getRp_results();
						originalAttachments = shopDetail.getrAttachments();
						// 加载网络图片
						ArrayList<String> attachmentPaths = new ArrayList<String>();
						for (int i = 0; i < originalAttachments.size(); i++) {
							attachmentPaths
									.add(("http://shop-api.example:8888/os-manager" + originalAttachments
											.get(i).getS_logo()));
						}
						if (attachmentPaths.size() > 0) {
							removePlaceholder();
							picturePaths.addAll(attachmentPaths);
							// 最多保留6张图片
							if (picturePaths.size() >= 6) {
								ArrayList<String> tempList = new ArrayList<String>();
								for (int i = 0; i < 6; i++) {
									tempList.add(picturePaths.get(i));
								}
								picturePaths = tempList;
								pictureAdapter.setPaths(picturePaths);
							} else {
								picturePaths.add("CAMERA_PLACE");
								pictureAdapter.setPaths(picturePaths);
							}
							if (picturePaths.size() > 1) {
								addPhotoLayout.setVisibility(View.GONE);
							} else {
								addPhotoLayout.setVisibility(View.VISIBLE);
							}
						}
						// The inputs are filled even when the shop has no attachments.
						nameInput.setText(shopDetail.getS_name());
						abstractInput.setText(shopDetail.getS_abstract());
					}
				}
			}
		};
		httpUtils.send(HttpMethod.GET, url, requestCallBack);
	}

	/**
	 * 提交老店修改信息
	 */
	final void submit() {
		// onLeftClick calls this after checking the inputs, and the success callback calls it
		// again after a re-login.
		if (!PreferenceUtil.getBoolean2(context, "isLogin")) {
			DialogHelper.showTipDialog(context, "请先登录");
		} else {
			// The dialog cannot be cancelled; it is closed only in the callbacks or when no photo
			// is present.
			progressDialog = ProgressDialog.show(ModifyShopActivity.this, "",
					"正在提交...", true, false);
			final String nameValue = nameInput.getText().toString();
			final String abstractValue = abstractInput.getText().toString();

			if (PreferenceUtil.getBoolean2(context, "isLogin")) {
				Gson gson = new Gson();
				RecommendDetailBean modifiedShop = new RecommendDetailBean();
				modifiedShop.setSr_id(shopId);
				modifiedShop.setS_name(nameValue);
				modifiedShop.setS_abstract(abstractValue);
				// Only the deleted server attachments are sent, not the ones kept.
				modifiedShop.setrAttachments(removedAttachments);

				RequestParams params = new RequestParams();
				params.addHeader("ContentType", "multipart/form-data");
				if (picturePaths != null && picturePaths.size() > 0) {
					// Server photos count here, so a grid holding only kept server photos still
					// posts, with no img_ parts.
					if (pictureAdapter.getPaths().size() > 1) {
						// 只从副本中去掉占位和服务器上的图片，失败或重试时网格保持原样
						final List<String> uploadPaths = new ArrayList<String>(picturePaths);
						uploadPaths.remove("CAMERA_PLACE");
						// 服务器上已有的图片不再上传
						final ListIterator<String> stringListIterator = uploadPaths.listIterator();
						while (stringListIterator.hasNext()) {
							String path = stringListIterator.next();
							if (path.contains("http://shop-api.example:8888/os-manager/")) {
								stringListIterator.remove();
							}
						}
						// Each local path is compressed, then the file of the same name under
						// laodian_pic on external storage is attached. Field names img_0, img_1
						// and so on follow the index in the filtered copy.
						for (int i = 0; i < uploadPaths.size(); i++) {
							String filePath = uploadPaths.get(i);
							if (filePath != null) {
								ImageUtil.compressImage(filePath);
								String fileName = filePath.substring(filePath
								        .lastIndexOf("/") + 1);
								String path = Environment
								        .getExternalStorageDirectory()
								        .getAbsolutePath().toString()
								        + "/laodian_pic/" + fileName;
								params.addBodyParameter("img_" + i, new File(
								        path));
							}
						}
						String jsonStr = gson.toJson(modifiedShop);
						params.addBodyParameter("parameter", jsonStr);
						params.setMultipartEntity(true);
						HttpUtils httpUtils = HttpManager
								.getHttpUtils();
						httpUtils
								.send(HttpMethod.POST,
										"http://shop-api.example:8888/os-manager/restful/getData/modifyShopReferrer",
										params,
										new RequestCallBack<String>() {
											@Override
											public void onFailure(
													HttpException error,
													String msg) {
												Toast.makeText(
														context,
														getString(R.string.server_error),
														Toast.LENGTH_SHORT)
														.show();
												// The dialog is dismissed only while the activity is
												// not finishing.
												if (!isFinishing()) {
													progressDialog.dismiss();
												}
											}
											@Override
											public void onSuccess(
													ResponseInfo<String> responseInfo) {
												if (!isFinishing()) {
													progressDialog.dismiss();
												}
												String responseStr = responseInfo.result;
												final Gson gson = new Gson();
												PriseBean data = gson.fromJson(
														responseStr,
														PriseBean.class);
												String retCode = data
														.getRp_code();
												// S_001 with a result of 1 means saved: the local
												// laodian_pic directory is deleted and the screen
												// closes. Any other result shows a failure toast and
												// also closes the screen.
												if ("S_001".equals(retCode)) {
													int result = data.getRp_results();
													if (result == 1) {
														ImageUtil.deleteFile(Environment.getExternalStorageDirectory()
																.getAbsolutePath()
															+ File.separator + "laodian_pic");
														Toast.makeText(context,
																"修改成功！",
																Toast.LENGTH_SHORT)
																.show();
														ModifyShopActivity.this
																.finish();
													} else {
														Toast.makeText(context,
																"修改失败！",
																Toast.LENGTH_SHORT)
																.show();
														ModifyShopActivity.this
																.finish();
													}
												} else {
													// U-R-0001 triggers a login with saved credentials
													// and, if that succeeds, a full resubmit with a new
													// dialog. Any other code leaves the screen open with
													// the dialog already dismissed.
													if ("U-R-0001"
															.equals(retCode)) {
														if (AutoLogin
																.loginWithSavedCredentials()) {
															submit();
														}
													}
												}
											}
										});
					} else {
						// Only the placeholder is in the grid, so nothing would be posted.
						Toast.makeText(context, "请先选择上传图片",
								Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
					}
				}
			} else {
				DialogHelper.showTipDialog(context, "亲,请登录后再提交");
			}
		}
	}

	/**
	 * Removes every "CAMERA_PLACE" entry, not only the first, through the iterator so that
	 * removing while walking the list is allowed.
	 */
	final void removePlaceholder() {
		final ListIterator<String> stringListIterator = picturePaths.listIterator();
		while (stringListIterator.hasNext()) {
			String path = stringListIterator.next();
			if (path.equals("CAMERA_PLACE")) {
				stringListIterator.remove();
			}
		}
	}

	@Override
	protected void onLeftClick() {
		super.onLeftClick();
		// Clicks within 1000 ms of the last handled click are ignored. lastClickTime is updated
		// even when validation fails, so a rejected attempt also starts the window.
		if ((System.currentTimeMillis() - lastClickTime) > 1000) {
			String name = nameInput.getText().toString();
			String shopAbstract = abstractInput.getText().toString();

			if (StringUtil.isBlank(name)) {
				Toast.makeText(context, "老店名称不能为空", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isBlank(shopAbstract)) {
				Toast.makeText(context, "老店详情不能为空", Toast.LENGTH_SHORT).show();
			} else if (!StringUtil.isBlank(shopAbstract) && shopAbstract.length() < 20) {
				Toast.makeText(context, "老店详情不能少于20个字符", Toast.LENGTH_SHORT).show();
			}else {
				submit();
			}
			lastClickTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			@SuppressWarnings("unchecked")
			ArrayList<String> selectPaths = (ArrayList<String>) data
					.getSerializableExtra("intent_selected_picture");
			if (selectPaths != null && selectPaths.size() > 0) {
				// The grid becomes exactly the returned list, so server photos stay only if the
				// picker returns them; removedAttachments is not changed here.
				picturePaths.clear();
				picturePaths.addAll(selectPaths);
				// The same six-photo cap and placeholder rule as on load.
				if (picturePaths.size() >= 6) {
					ArrayList<String> tempList = new ArrayList<String>();
					for (int i = 0; i < 6; i++) {
						tempList.add(picturePaths.get(i));
					}
					picturePaths = tempList;
					pictureAdapter.setPaths(picturePaths);
				} else {
					picturePaths.add("CAMERA_PLACE");
					pictureAdapter.setPaths(picturePaths);
				}
				if (picturePaths.size() > 1) {
					addPhotoLayout.setVisibility(View.GONE);
				} else {
					addPhotoLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
