/*
 * Shows the user's profile (signature, nickname, age, hometown, email, sex and avatar) and lets
 * each be edited, plus logout, password change and avatar replacement. onResume first fills the
 * views from PreferenceUtil, then loadUserInfo replaces them with the server's copy. Each text
 * edit or sex change posts a JSON bean carrying just that field. An avatar change goes through
 * camera or gallery, then MediaUtils.cropImage, then an upload whose returned path is stored
 * before the profile is reloaded. onDestroy writes the displayed values back to preferences unless
 * logout has already set isLogin to false.
 */
package com.alvoto.laodian.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.application.BaseApplication;
import com.alvoto.laodian.bean.LaodianResponseModel;
import com.alvoto.laodian.bean.ShangChuanBean;
import com.alvoto.laodian.bean.UserImformationBean;
import com.alvoto.laodian.bean.UserImformationBean.UserBean;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.ImageUtil;
import com.alvoto.laodian.util.MediaUtils;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.ScreenUtil;
import com.alvoto.laodian.util.StringUtil;
import com.alvoto.laodian.util.ToastUtil;
import com.alvoto.laodian.view.ActionCallback;
import com.alvoto.laodian.view.PhotoPickPopup;
import com.alvoto.laodian.view.RoundImageView;
import com.alvoto.laodian.view.SelectSexView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;

public class UserInfoSettingAcitivity extends BaseActivity implements
		OnClickListener{
	/**
	 * Request codes that let onActivityResult tell the returning activities apart: 2000 is the
	 * gallery pick, 2001 the camera capture, and 2002 the result that starts the avatar upload.
	 */
	private static final int REQUEST_CODE_ASK_PICTURE = 2000;
	private static final int REQUEST_CODE_ASK_CAMERA = 2001;
	private static final int REQUEST_CODE_ALBUM_SOURCE = 2002;
	
	private RelativeLayout logoutLayout, passwordLayout, nicknameLayout, ageLayout, 
	hometownLayout, signatureLayout, emailLayout;
	
	/**
	 * Display views for each profile field. The update requests read their values back from these
	 * views, so what is on screen is what gets sent.
	 */
	TextView signatureText, nicknameText, ageText, hometownText, emailText;
	SelectSexView sexView;
	RoundImageView avatarView;
	PhotoPickPopup photoPopup;
	/**
	 * Full avatar address, built only by loadUserInfo after a successful response. onDestroy
	 * stores it under u_icon_path, so it is still null there if no profile load succeeded.
	 */
	String iconPath;
	String tag = UserInfoSettingAcitivity.class.getSimpleName();
	/**
	 * Created as a field, so it is bound to the main thread that builds the activity. Message
	 * 0x078 comes from the logout callback.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x078:
				// Clears the stored login state and profile, then finishes. isLogin must be false
				// before finish() because onDestroy checks it and would otherwise write the
				// on-screen values back over these cleared keys.
				Context context = getApplicationContext();
				// 把登陆状态改为false，退出登录
				PreferenceUtil.putBoolean(context, "isLogin", false);
				// 移除密码
				PreferenceUtil.putString(context, "passWord", null);
				// 移除签名 以及 昵称 ,以及年纪 和 家乡
				PreferenceUtil.putString(context, "userSignature", "");
				PreferenceUtil.putString(context, "userName", "");
				PreferenceUtil.putString(context, "userAge", "");
				PreferenceUtil.putString(context, "userHome", "");
				// Resets the sex flag to male, the same default loadUserInfo uses when the server
				// gives no sex.
				PreferenceUtil.putBoolean(context, "isNan", true);
				PreferenceUtil
						.putString(context, "u_icon_path", "");
				PreferenceUtil.putString(context, "userEmail", "");
				sendExitBroadcast();
				finish();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Also registers the sex-change listener, which posts its own update request directly instead
	 * of going through showEditDialog.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    //设置activity背景为透明
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The layout is set first so that initViews, the title and every findViewById below can
		// find their views.
		setContentView(R.layout.fragment_usertab);
			
		initViews();
		
		setTitleText(getString(R.string.userinfo_rightTile));
		
		logoutLayout = (RelativeLayout) findViewById(R.id.usertab_logoutLy);
		passwordLayout = (RelativeLayout) findViewById(R.id.usertab_fixPassWordRy);
		nicknameLayout = (RelativeLayout) findViewById(R.id.aboutus_nickNameRy);
		ageLayout = (RelativeLayout) findViewById(R.id.aboutus_ageRy);
		hometownLayout = (RelativeLayout) findViewById(R.id.aboutus_hometownRy);
		signatureLayout = (RelativeLayout) findViewById(R.id.usertab_signatureRy);
		emailLayout = (RelativeLayout) findViewById(R.id.aboutus_emailRy);
		signatureText = (TextView) findViewById(R.id.usertab_signatureTv);
		nicknameText = (TextView) findViewById(R.id.aboutus_nickNameTv);
		ageText = (TextView) findViewById(R.id.aboutus_ageTv);
		hometownText = (TextView) findViewById(R.id.aboutus_hometownTv);
		avatarView = (RoundImageView) findViewById(R.id.header_install_ryl);
		sexView = (SelectSexView) findViewById(R.id.aboutus_sexSSV);
		emailText = (TextView) findViewById(R.id.aboutus_emailTv);
		logoutLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		signatureLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		hometownLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		// key is fixed to U_SEX, so only the u_sex branch below fills the bean. The five text
		// values read first do not reach the request.
		sexView.setChangeListner(new ActionCallback() {
			
			@Override
			public void onAction() {
				// 更新数据
				String key = "U_SEX";
				String signature = signatureText.getText().toString().trim();
				String nickname = nicknameText.getText().toString().trim();
				String userHome = hometownText.getText().toString().trim();
				String userAge = ageText.getText().toString().trim();
				String userEmail = emailText.getText().toString().trim();
				// 封装对象
				UserBean userInfo = new UserImformationBean().new UserBean();

				// 判断用户修改的是哪个资料
				if (key.equals("U_SIGNATURE")) {
					// 修改签名
					userInfo.u_signature = signature;
				} else if (key.equals("U_AGE")) {
					// 修改年纪
					userInfo.u_age = userAge;
				} else if (key.equals("U_HOMETOWN")) {
					// 修改家乡
					userInfo.u_hometown = userHome;
				} else if (key.equals("U_NIKENAME")) {
					// 修改昵称
					userInfo.u_nickname = nickname;
				} else if (key.equals("U_EMAIL")) {
					// 修改邮箱
					userInfo.u_mail = userEmail;
				} else if (key.equals("U_SEX")) {
					// 性别
					boolean isNan = sexView.isMale();
					// The localized male or female string is sent. loadUserInfo later compares the
					// server value with the male string to set the toggle again.
					if (isNan) {
						userInfo.u_sex = getString(R.string.userinfo_sex_male);
					} else {
						userInfo.u_sex = getString(R.string.userinfo_sex_female);
					}

				}
				// 封装请求参数
				RequestParams paramsRequests = new RequestParams();
				Gson gson = new Gson();
				// 将需要存储的对象转化成json字符串
				String user = gson.toJson(userInfo);
				try {
					// 设置请求body的内容
					StringEntity entity = new StringEntity(user, "UTF-8");
					// 设置请求参数
					paramsRequests.setBodyEntity(entity);
					paramsRequests.setContentType("application/json");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// 获取httpUtils对象
				HttpUtils httpUtils = HttpManager.getHttpUtils();
				// 路径
				String path = "http://srv-0001.app.example:8888/os-manager/restful/account/updateUser";
				// 发送post请求
				httpUtils.send(HttpMethod.POST, path, paramsRequests,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								String temp = info.result;

								// 使用gson将属性gson完成映射
								Gson gson = new Gson();
								LaodianResponseModel responseModel = gson
										.fromJson(temp,
												LaodianResponseModel.class);
								String state = responseModel.rp_code;
								// Only the response code is read. Nothing on screen changes on
								// success, because the new choice is already shown.
								if ("S_001".equals(state)) {
									// 说明修改成功
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// A failure is only logged with its exception code. The toggle
								// keeps the new choice, and onDestroy will still save it locally.
								Log.e(tag, error.getExceptionCode() + "");
							}
						});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Shows the locally saved profile straight away. loadUserInfo at the end of this method
		// then overwrites these views with the server's values when its request succeeds.
		String userSignature = PreferenceUtil.getString2(getApplicationContext(),
				"userSignature");
		String userName = PreferenceUtil.getString2(getApplicationContext(),
				"userName");
		String userAge = PreferenceUtil.getString2(getApplicationContext(),
				"userAge");
		String userHome = PreferenceUtil.getString2(getApplicationContext(),
				"userHome");
		boolean isNan = PreferenceUtil.getBoolean2(getApplicationContext(),
				"isNan");
		String userEmail = PreferenceUtil.getString2(getApplicationContext(),
				"userEmail");
		signatureText.setText(userSignature);
		nicknameText.setText(userName);
		ageText.setText(userAge);
		hometownText.setText(userHome);
		sexView.setSex(isNan);
		emailText.setText(userEmail);
		String  iconPath =  PreferenceUtil.getString2(getApplicationContext(),
				"u_icon_path");
		if (iconPath == null || "".equals(iconPath)) {
			iconPath = "drawable://" + R.drawable.avatar_default;
		}
		ImageLoader.getInstance().displayImage(iconPath, avatarView);
		// 初始化加载
		loadUserInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 已退出登录：资料已清除，不再写回
		if (!PreferenceUtil.readBoolean(getApplicationContext(), "isLogin")) {
			// The exit broadcast still goes out on this early-return path, matching the end of the
			// normal path.
			sendExitBroadcast();
			return;
		}
		// 获取EditText上的信息
		String signature = signatureText.getText().toString();
		String nickname = nicknameText.getText().toString();
		String userAge = ageText.getText().toString();
		String userHome = hometownText.getText().toString();
		String userEmail = emailText.getText().toString();
		// 获取性别的值
		boolean isNan = sexView.isMale();
		// 存储图标路径
		String u_icon_path = iconPath;
		// 保存信息
		Context context = getApplicationContext();
		PreferenceUtil.putString(context, "userSignature", signature);
		PreferenceUtil.putString(context, "userName", nickname);
		PreferenceUtil.putString(context, "userAge", userAge);
		PreferenceUtil.putString(context, "userHome", userHome);
		PreferenceUtil.putBoolean(context, "isNan", isNan);
		// Stores the full address built by loadUserInfo, so onResume can pass it straight to
		// ImageLoader next time.
		PreferenceUtil.putString(context, "u_icon_path", u_icon_path);
		PreferenceUtil.putString(context, "userEmail", userEmail);

		sendExitBroadcast();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Logout posts with no parameters. Both S_001 and U-R-0001 (not logged in) trigger the
		// same local clear-out through message 0x078. Any other code, or a failure, only logs and
		// leaves the stored login untouched.
		case R.id.usertab_logoutLy:
			// 退出登陆
			HttpUtils httpUtils = HttpManager.getHttpUtils();
			String path = "http://srv-0001.app.example:8888/os-manager//restful/account/logout";
			// 发送post请求
			httpUtils.send(HttpMethod.POST, path, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					String temp = info.result;
					// 使用gson将属性gson完成映射
					Gson gson = new Gson();
					LaodianResponseModel responseModel = gson.fromJson(
							temp, LaodianResponseModel.class);
					String state = responseModel.rp_code;
					// 判断当前登陆的状态
					if ("S_001".equals(state)) {
						// 退出后更新UI
						Message msg = Message.obtain();
						// The clear-out and finish go through the handler, so they run on the main
						// thread whichever thread delivers this callback.
						msg.what = 0x078;
						handler.sendMessage(msg);
					}else if ("U-R-0001".equals(state)) {
						//没登陆
						Message msg = Message.obtain();
						msg.what = 0x078;
						handler.sendMessage(msg);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Log.e(tag, error.getExceptionCode() + "");
				}
			});
			break;
		case R.id.header_install_ryl:
			// 设置头像
			photoPopup = new PhotoPickPopup(this, photoMenuListener);
			photoPopup.showAtLocation((View) findViewById(R.id.header_install_ryl),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			
			break;
		case R.id.usertab_fixPassWordRy:
			// 修改密码界面
			Intent intent = new Intent(this, FixPassWordActivity.class);
			startActivity(intent);
			break;
		case R.id.aboutus_nickNameRy:
			// 点击修改昵称
			showEditDialog("输入昵称",  nicknameText,"U_NIKENAME");
			break;
		case R.id.aboutus_ageRy:
			// 点击修改年纪
			showEditDialog("输入年龄", ageText,"U_AGE");
			break;
		case R.id.usertab_signatureRy:
			// 点击修改个性签名
			showEditDialog("输入个性签名", signatureText,"U_SIGNATURE");
			break;
		case R.id.aboutus_emailRy:
			//修改邮箱
			showEditDialog("输入邮箱",  emailText,"U_EMAIL");
			break;
		case R.id.aboutus_hometownRy:
			//修改家乡
			showEditDialog("输入家乡",  hometownText,"U_HOMETOWN");
			break;
		default:
			break;
		}
	}

	// 发送退出广播
	final void sendExitBroadcast() {
		// An implicit broadcast with action EXIT_BROADCAST and no extras. It is sent after logout
		// and on every onDestroy.
		Intent intent = new Intent();
		intent.setAction("EXIT_BROADCAST");
		sendBroadcast(intent);
	}

	private View.OnClickListener photoMenuListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed before the block check, so a blocked pick still closes the
			// menu.
			photoPopup.dismiss();
			if (MediaUtils.isPickBlocked()) {
				return;
			}
			switch (v.getId()) {
			case R.id.photograph:
				if (MediaUtils.canUseCamera(UserInfoSettingAcitivity.this)) {
					// 启动Camera Activity
					Intent cameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full picture to the raw photo file instead of
					// returning it in the result Intent. That is why the REQUEST_CODE_ASK_CAMERA
					// case reads it back from disk.
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(ImageUtil.getRawPhotoFile()));
					cameraIntent.putExtra("orientation", ExifInterface.ORIENTATION_UNDEFINED);
					startActivityForResult(cameraIntent, REQUEST_CODE_ASK_CAMERA);
				} else {
					// When MediaUtils.canUseCamera says no, the user sees the SD-card error string
					// and no capture starts.
					Toast.makeText(
							UserInfoSettingAcitivity.this,
							getResources()
									.getString(
											R.string.register_alert_error_sdcard),
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.picture:
				// 启动Gallery Activity
				Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
				// ACTION_PICK on external image content returns the chosen item's URI in the
				// result's data, which the REQUEST_CODE_ASK_PICTURE case reads.
				galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(galleryIntent, REQUEST_CODE_ASK_PICTURE);
				break;

			default:
				break;
			}

		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 拍照返回
		case REQUEST_CODE_ASK_CAMERA:
			// A cancelled capture (not RESULT_OK) does nothing, so the current avatar stays.
			if (resultCode == RESULT_OK) {
				// 读取拍摄的图片Bitmap
				Options options = new Options();
				// 缩小图片
				options.inSampleSize = 2;
				// The EXIF rotation is read from the file before decoding. inSampleSize 2 halves
				// width and height, so a 4000x3000 photo decodes as 2000x1500, a quarter of the
				// pixels, before it is rotated.
				int digree = ImageUtil.getExifRotation(ImageUtil
						.getAppImageDir() + "user_photo_raw.jpg");
				Bitmap photo = BitmapFactory.decodeFile(ImageUtil
						.getAppImageDir()
						+ "user_photo_raw.jpg", options);
				photo = ImageUtil.rotateBitmap(digree, photo);
				// The rotated bitmap is saved before cropping starts, and the crop is then given
				// the raw photo file's URI.
				ImageUtil.saveRawPhoto(photo);
				// 裁剪图片
				MediaUtils.cropImage(UserInfoSettingAcitivity.this, Uri
						.fromFile(ImageUtil.getRawPhotoFile()));
			}
			break;

		case REQUEST_CODE_ASK_PICTURE:
			if (resultCode == RESULT_OK) {
				Uri uri = null;
				// If the picker returns no URI, a toast is shown and break leaves the switch
				// without cropping.
				if (data.getData() == null) {
					ToastUtil.showToast(UserInfoSettingAcitivity.this, getString(R.string.msg_cannot_load_image));
					break;
				} else {
					uri = data.getData();
				}

				// 裁剪图片
				MediaUtils.cropImage(UserInfoSettingAcitivity.this, uri);
			}
			break;

		case REQUEST_CODE_ALBUM_SOURCE:
			if (resultCode == RESULT_OK) {
				// Uploads user_photo_temp.jpg from the app image directory. That local path is
				// saved under userIconPath before the request is sent, whatever the upload's
				// outcome.
				final String resultPath = ImageUtil.getAppImageDir()
						+ "user_photo_temp.jpg";
				PreferenceUtil.putString(BaseApplication.getContext(),
						"userIconPath", resultPath);
				// 获取httpUtils对象
				HttpUtils httpUtils = HttpManager.getHttpUtils();
				// 发送请求
				String path = "http://srv-0001.app.example:8888/os-manager/restful/account/uploadIcon";
				// 封装请求参数
				RequestParams params = new RequestParams();
				File file = new File(resultPath);
				// The image file is attached as a body parameter named u_icon_path.
				params.addBodyParameter("u_icon_path", file);
				// 确定发送的请求
				HttpMethod method = HttpMethod.POST;
				// 发送请求
				httpUtils.send(method, path, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// On a network failure only a toast is shown. The stored
								// u_icon_path and the displayed avatar are left as they were.
								Toast.makeText(
										BaseApplication.getContext(),
										getString(R.string.usertab_faceError),
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								String temp = info.result;
								Gson gson = new Gson();
								ShangChuanBean shangChuanBean = gson.fromJson(
										temp, ShangChuanBean.class);
								// Success is judged by the message text 成功, not by rp_code. The
								// returned rp_results path is stored, and loadUserInfo rebuilds
								// iconPath and shows the new avatar.
								if (shangChuanBean.rp_msg.equals("成功")) {
									Toast.makeText(
											BaseApplication.getContext(),
											getString(R.string.usertab_faceSucess),
											Toast.LENGTH_SHORT).show();
									String u_icon_path = shangChuanBean.rp_results;
									PreferenceUtil.putString(
											BaseApplication.getContext(),
											"u_icon_path", u_icon_path);
									
									loadUserInfo();
								}
							}
						});
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 	弹出修改资料的输入框
	 * @param etTitle  输入框提示文字
	 * @param valueView 显示输入内容的控件
	 * @param key 需要修改的字段
	 */
	private void showEditDialog(String etTitle, final TextView valueView, final String key) {
		Dialog dialog = new Dialog(this, R.style.SelectDialog);
		// 弹窗布局
		LayoutInflater minflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = minflater.inflate(R.layout.common_create_textedit, null);
		final EditText edittext = (EditText) view.findViewById(R.id.common_et_input);
		// Only the age dialog changes the keyboard input type. All other keys keep the layout's
		// default.
		if (key.equals("U_AGE")) {
			edittext.setInputType(60);
		}
		edittext.setHint(etTitle);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.common_create_linearlayout);
		// Makes the dialog content five-sixths of the screen width. For a 1080-pixel-wide screen,
		// 1080 * 5 / 6 = 900, and adding 0.3 before the int cast still gives 900.
		int width =(int) (ScreenUtil.getScreenWidth(
				this) * 5 / 6 + 0.3);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.WRAP_CONTENT));

		edittext.setFocusable(true);
		edittext.setFocusableInTouchMode(true);
		edittext.requestFocus();
		//弹出软键盘
		Timer timer = new Timer();
		// The keyboard toggle runs 200 ms later on the Timer's own thread. By then dialog.show()
		// at the end of this method has run.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager =
						(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200);
		// The entered text is applied only in the cancel listener below. It runs when the dialog
		// is cancelled by touching outside it or pressing back.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		dialog.setContentView(view);
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// 取得输入的内容 输入框
				String input = edittext.getText().toString().trim();
				// Blank input leaves the old text and sends nothing. Otherwise the new text is
				// shown first, so reading valueView again below picks it up for the request.
				if (!StringUtil.isBlank(input)) {
					// 显示输入的内容
					valueView.setText(input);
					// All five fields are read, but only the one matching key goes into the bean.
					// onClick never passes U_SEX, so that branch here is not reached from this
					// class's callers.
					String signature = signatureText.getText().toString().trim();
					String nickname = nicknameText.getText().toString().trim();
					String userHome = hometownText.getText().toString().trim();
					String userAge = ageText.getText().toString().trim();
					String userEmail = emailText.getText().toString().trim();
					// 封装对象
					UserBean userInfo = new UserImformationBean().new UserBean();

					// 判断用户修改的是哪个资料
					if (key.equals("U_SIGNATURE")) {
						// 修改签名
						userInfo.u_signature = signature;
					} else if (key.equals("U_AGE")) {
						// 修改年纪
						userInfo.u_age = userAge;
					} else if (key.equals("U_HOMETOWN")) {
						// 修改家乡
						userInfo.u_hometown = userHome;
					} else if (key.equals("U_NIKENAME")) {
						// 修改昵称
						userInfo.u_nickname = nickname;
					} else if (key.equals("U_EMAIL")) {
						// 修改邮箱
						userInfo.u_mail = userEmail;
					} else if (key.equals("U_SEX")) {
						// 性别
						boolean isNan = sexView.isMale();
						if (isNan) {
							userInfo.u_sex = getString(R.string.userinfo_sex_male);
						} else {
							userInfo.u_sex = getString(R.string.userinfo_sex_female);
						}

					}
					// 封装请求参数
					RequestParams paramsRequests = new RequestParams();
					Gson gson = new Gson();
					// 将需要存储的对象转化成json字符串
					String user = gson.toJson(userInfo);
					try {
						// 设置请求body的内容
						StringEntity entity = new StringEntity(user, "UTF-8");
						// 设置请求参数
						paramsRequests.setBodyEntity(entity);
						paramsRequests.setContentType("application/json");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// 获取httpUtils对象
					HttpUtils httpUtils = HttpManager.getHttpUtils();
					// 路径
					String path = "http://srv-0001.app.example:8888/os-manager/restful/account/updateUser";
					// 发送post请求
					httpUtils.send(HttpMethod.POST, path, paramsRequests,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> info) {
									String temp = info.result;

									// 使用gson将属性gson完成映射
									Gson gson = new Gson();
									LaodianResponseModel responseModel = gson
											.fromJson(temp,
													LaodianResponseModel.class);
									String state = responseModel.rp_code;
									// As with the sex listener, success changes nothing further,
									// since valueView already shows the new text.
									if ("S_001".equals(state)) {
										// 说明修改成功
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									// A failed update is only logged. The dialog's new text stays
									// on screen, and onDestroy will save it to preferences.
									Log.e(tag, error.getExceptionCode() + "");
								}
							});
				}
			}
		});
		dialog.show();
	}
	// 加载该用户的主要信息
	final void loadUserInfo() {
		// 获取httpUtils对象
		HttpUtils httpUtils = HttpManager.getHttpUtils();
		// 路径
		String path = "http://srv-0001.app.example:8888/os-manager/restful/account/singleUser?v=" + System.nanoTime();// 防止缓存
		// 发送get请求
		httpUtils.send(HttpMethod.GET, path, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String temp = info.result;
				// A null or empty body is ignored, which leaves the values that onResume loaded
				// from preferences on screen.
				if (temp == null || "".equals(temp)) {
					return;
				}
				// 使用gson将属性gson完成映射
				Gson gson = new Gson();
				UserImformationBean userImformationBean = gson.fromJson(temp,
						UserImformationBean.class);
				// rp_code decides the outcome. S_001 refreshes every field and the avatar,
				// U-R-0001 starts AutoLogin.loginWithSavedCredentials, and any other code changes
				// nothing.
				String state = userImformationBean.rp_code;
				// 判断当前登陆的状态
				if (state.equals("S_001")) {
					// 需要更新UI
					UserBean userBean = userImformationBean.rp_results;
					signatureText.setText(userBean.getU_signature());
					nicknameText.setText(userBean.getU_nickname());
					ageText.setText(userBean.getU_age());
					hometownText.setText(userBean.getU_hometown());
					emailText.setText(userBean.getU_mail());
					String u_icon_path = userBean.u_icon_path;
					// Prefixes the first 43 characters of the server base string to the relative
					// path from the response. This sets the iconPath field that onDestroy later
					// stores.
					iconPath = "http://srv-0001.app.example:8888/os-manager/".substring(0, 43)+ u_icon_path;
					if (iconPath == null) {
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.avatar_default, avatarView);
					} else {
						ImageLoader.getInstance().displayImage(iconPath, avatarView);
					}
					// A missing sex or the male string selects male, and any other value selects
					// female.
					if (userBean.getU_sex() == null || userBean.getU_sex().equals(getString(R.string.userinfo_sex_male))) {
						sexView.setSex(true);
					} else {
						sexView.setSex(false);
					}
				} else if (state.equals("U-R-0001")) {
					// 未登录，重新登录
					AutoLogin.loginWithSavedCredentials();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
