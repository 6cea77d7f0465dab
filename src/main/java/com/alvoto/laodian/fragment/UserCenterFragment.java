/*
 * Drives the user center screen: it shows or hides login-only entries by the isLogin preference.
 * It fills nickname, age, avatar and gender first from cached preferences and then from the server
 * profile. Each tapped entry opens its activity, with a login tip where login is needed. A
 * receiver for EXIT_BROADCAST re-runs refreshUserState; it is registered in onActivityCreated and
 * unregistered in onDestroy. Version checking fills latestVersionCode, apkName and
 * versionDescription, which showUpdateDialog reads, and all view fields are found in
 * onActivityCreated before any method touches them.
 */
package com.alvoto.laodian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvoto.laodian.R;
import com.alvoto.laodian.activity.AboutWeActivity;
import com.alvoto.laodian.activity.CommentRecommendActivity;
import com.alvoto.laodian.activity.IntegralActivity;
import com.alvoto.laodian.activity.LoginActivity;
import com.alvoto.laodian.activity.MyCollectionActivity;
import com.alvoto.laodian.activity.MySouvenierActivity;
import com.alvoto.laodian.activity.PersonInfoActivity;
import com.alvoto.laodian.activity.SuggestActivity;
import com.alvoto.laodian.activity.UserInfoSettingAcitivity;
import com.alvoto.laodian.bean.UpdateBean;
import com.alvoto.laodian.bean.UserImformationBean;
import com.alvoto.laodian.util.AppUtil;
import com.alvoto.laodian.util.AutoLogin;
import com.alvoto.laodian.util.DialogHelper;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.StringUtil;
import com.alvoto.laodian.view.ConfirmDialogHelper;
import com.alvoto.laodian.view.ConfirmListener;
import com.alvoto.laodian.view.RoundImageView;

/**
 * @Description:用户中心页
 * 
 */
@SuppressLint("ValidFragment")
public final class UserCenterFragment extends Fragment implements OnClickListener {
	
	
	private LinearLayout myCollectionItem;
	private LinearLayout commentItem;
	private LinearLayout souvenirItem;
	private LinearLayout suggestItem;
	TextView versionText;
	private TextView versionLabel;
	private LinearLayout aboutItem;
	private LinearLayout checkUpdateItem;
	private TextView loginButton;
	TextView nicknameText;
	TextView ageText;
	private LinearLayout integralItem;
	private LinearLayout userInfoLayout;
	RoundImageView avatarImage;
	ImageView genderIcon;
	private ImageView settingsButton;

	protected boolean initialized = false;
	/**
	 * Holds the server profile from the last successful loadUserInfo. It stays null until then, so
	 * taps on the avatar do nothing before that.
	 */
	public UserImformationBean.UserBean user;

	private View rootView;

	Activity activity;

	/**
	 * These three fields are filled together by the checkVersion callback. latestVersionCode must
	 * hold an integer string, because showUpdateDialog parses it.
	 */
	String latestVersionCode;
	String apkName;
	String versionDescription;

	/**
	 * Compares the server version code with the installed one. For example, server 12 against
	 * installed 11 opens a confirm dialog built from the apk name and description, and confirming
	 * it opens DialogHelper's update dialog. An equal or lower code shows the already-up-to-date
	 * toast.
	 */
	final void showUpdateDialog() {
		// 判断当前版本号
		if (Integer.parseInt(latestVersionCode) > AppUtil.getVersionCode(activity)) {
			ConfirmDialogHelper dialogHelper = new ConfirmDialogHelper();
			dialogHelper.showConfirmDialog(activity, apkName, versionDescription);
			dialogHelper.setListener(new ConfirmListener() {

				@Override
				public void onConfirm() {
					DialogHelper.showUpdateDialog(activity);
				}
			});

		} else {
			Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any exception from the refresh is printed instead of propagating out of onReceive.
			try {
				refreshUserState();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * When logged out, the login-only entries and the nickname become invisible but keep their
	 * space, the login button shows, and the user info block leaves the layout. When logged in,
	 * the reverse happens, using the cached name, age, avatar path and isNan flag. loadUserInfo
	 * then replaces those values with server data.
	 */
	public final void refreshUserState() {

		boolean login = PreferenceUtil.getBoolean2(getActivity(), "isLogin");
		if (!login) {
			myCollectionItem.setVisibility(View.INVISIBLE);
			commentItem.setVisibility(View.INVISIBLE);
			souvenirItem.setVisibility(View.INVISIBLE);
			integralItem.setVisibility(View.INVISIBLE);
			nicknameText.setVisibility(View.INVISIBLE);
			loginButton.setVisibility(View.VISIBLE);
			userInfoLayout.setVisibility(View.GONE);
		} else {
			myCollectionItem.setVisibility(View.VISIBLE);
			commentItem.setVisibility(View.VISIBLE);
			souvenirItem.setVisibility(View.VISIBLE);
			integralItem.setVisibility(View.VISIBLE);
			nicknameText.setVisibility(View.VISIBLE);
			userInfoLayout.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.INVISIBLE);
			String path = PreferenceUtil.getString2(activity, "u_icon_path");
			String nickname = PreferenceUtil.getString2(activity, "userName");
			String age = PreferenceUtil.getString2(activity, "userAge");
			boolean gender = PreferenceUtil.readBoolean(activity, "isNan");
			nicknameText.setText(nickname);
			ageText.setText(age);
			// server base address without its trailing slash
			String url = "http://api-server-1.example:8888/os-manager/".substring(0, 43)+path;
			// The icon path is appended as is; for example, path /img/a.png gives the base ending
			// in /os-manager followed by /img/a.png. ImageLoader loads that address into the round
			// avatar asynchronously.
			ImageLoader.getInstance().displayImage(url, avatarImage);

			if (gender) {
				genderIcon.setImageResource(R.drawable.icon_man);
			} else {
				genderIcon.setImageResource(R.drawable.icon_woman);
			}

			this.loadUserInfo();
		}
	}

	/**
	 * Fetches the profile, with a nanoTime parameter so that each URL differs. On S_001 it stores
	 * the bean in user and refreshes name, age and avatar. Only while the fragment is added does
	 * it set the gender icon: a null sex or one equal to the user_man string gives the male icon.
	 * On U-R-0001 it calls AutoLogin.loginWithSavedCredentials and requests again when that
	 * returns true.
	 */
	public final void loadUserInfo() {
		String url = "http://api-server-1.example:8888/os-manager/restful/account/singleUser?v="+System.nanoTime();
		HttpManager.getHttpUtils().send(HttpMethod.GET, url,new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException error,String msg) {
										;
									}

									@Override
									public void onSuccess(ResponseInfo<String> result) {
										String json = result.result;
										if (json == null || "".equals(json)) {
											return;
										}

										UserImformationBean resultBean = new Gson().fromJson(json,UserImformationBean.class);

										String rp_code = resultBean.rp_code;

										if (rp_code.equals("S_001")) {
											user = resultBean.rp_results;
											nicknameText.setText(user.u_nickname);
											ageText.setText(user.u_age);
											String url = "http://api-server-1.example:8888/os-manager/".substring(0, 43)+ user.u_icon_path;
											ImageLoader.getInstance().displayImage(url, avatarImage);
											
											if (isAdded()) {
												String man = activity.getResources().getString(R.string.user_man);
												if (user.u_sex==null||man.equals(user.u_sex)) {
													genderIcon.setImageResource(R.drawable.icon_man);
												}else{
													genderIcon.setImageResource(R.drawable.icon_woman);													
												}

											}
										} else if (rp_code.equals("U-R-0001")) {
											if (AutoLogin.loginWithSavedCredentials()) {
												loadUserInfo();
											}
										}
									}

								});

	}

	/**
	 * Fetches the latest version record and caches its code, apk name and description on the
	 * fragment. With forceUpdate true it goes straight to showUpdateDialog. Otherwise it only
	 * labels versionText: NEW when the server code is higher (for example 12 over an installed
	 * 11), else V plus the installed version name.
	 */
	private void checkVersion(final boolean forceUpdate) {
		String url = "http://api-server-1.example:8888/os-manager//restful/version/getVersion";

		HttpManager.getHttpUtils().send(HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String json = result.result;
						UpdateBean bean = new Gson().fromJson(json,
								UpdateBean.class);
						String newVersion = bean.versionCode;
						String apk = bean.apk_name;
						String descript = bean.descript;
						UserCenterFragment.this.apkName = apk;
						UserCenterFragment.this.versionDescription = descript;
						UserCenterFragment.this.latestVersionCode = newVersion;
						if (forceUpdate) {
							UserCenterFragment.this.showUpdateDialog();
						} else {
							// 判断当前版本号
							if (Integer.parseInt(newVersion) > AppUtil
									.getVersionCode(activity)) {
								versionText.setText("NEW");// 有新版本

							} else {
								String v = AppUtil.getVersionName(activity);
								versionText.setText("V" + v);
							}
						}
					}
				});
	}

	/**
	 * The order matters here. Views are found before refreshUserState and loadUserInfo write to
	 * them, and the label gets the installed version first so it shows something before
	 * checkVersion(false) answers.
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		rootView = getView();
		versionText = (TextView) rootView.findViewById(R.id.tv_version);
		versionLabel = (TextView) rootView.findViewById(R.id.tv_version_label);
		ageText = (TextView) rootView.findViewById(R.id.tv_age);
		userInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_info);
		avatarImage = (RoundImageView) rootView.findViewById(R.id.iv_head);
		genderIcon = (ImageView) rootView.findViewById(R.id.iv_gender);
		settingsButton = (ImageView) rootView.findViewById(R.id.iv_settings);
		myCollectionItem = (LinearLayout) rootView.findViewById(R.id.ll_starred);
		commentItem = (LinearLayout) rootView.findViewById(R.id.ll_comment_recommend);
		souvenirItem = (LinearLayout) rootView.findViewById(R.id.ll_memorial);
		suggestItem = (LinearLayout) rootView.findViewById(R.id.ll_recommend);
		aboutItem = (LinearLayout) rootView.findViewById(R.id.ll_about_us);
		loginButton = (TextView) rootView.findViewById(R.id.tv_login);
		nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);
		checkUpdateItem = (LinearLayout) rootView.findViewById(R.id.ll_check_update);
		integralItem = (LinearLayout)rootView.findViewById(R.id.ll_integral);

		String v = AppUtil.getVersionName(activity);
		versionText.setText("V" + v);

		refreshUserState();

		myCollectionItem.setOnClickListener(this);
		commentItem.setOnClickListener(this);
		souvenirItem.setOnClickListener(this);
		suggestItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
		checkUpdateItem.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		nicknameText.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		integralItem.setOnClickListener(this);
		

		// The receiver is registered on the activity, so onDestroy unregisters it from the
		// activity as well.
		IntentFilter filter = new IntentFilter();
		filter.addAction("EXIT_BROADCAST");
		activity.registerReceiver(loginReceiver, filter);

		// This runs even when logged out; when logged in, refreshUserState above has already sent
		// one profile request.
		loadUserInfo();
		checkVersion(false);
	}

	// 进入对应的activity ， 如果已经登录
	@Override
	public final void onClick(View v) {
		// Login-only entries read the isLogin flag at tap time and show the please-login tip when
		// it is false. About, suggestion and login open directly.
		switch (v.getId()) {
		case R.id.iv_head:
			boolean isLogin = PreferenceUtil.readBoolean(activity, "isLogin");
            if (isLogin) {
            	if (user != null) {
            		// PersonInfoActivity receives the id through a static field set just before
            		// launch, not through the intent.
            		PersonInfoActivity.userId = user.u_id;
                	Intent intent = new Intent(activity,PersonInfoActivity.class);
                    activity.startActivity(intent);
				} 
			}else {
				DialogHelper.showTipDialog(activity,"请先登录");
			}
            
			break;
		case R.id.ll_check_update:
			// Before any successful check the cached code is blank, so the tap fetches and then
			// forces the dialog. After that, the cached result is reused without a new request.
			if (StringUtil.isBlank(latestVersionCode)) {
				checkVersion(true);
			} else {
				this.showUpdateDialog();
			}
			break;
		case R.id.ll_about_us:
			Intent aboutIntent = new Intent(activity,AboutWeActivity.class);
			getActivity().startActivity(aboutIntent);

			break;
		case R.id.ll_recommend:
			Intent suggestIntent = new Intent(activity,SuggestActivity.class);
			getActivity().startActivity(suggestIntent);
			break;
			
		case R.id.iv_settings:
			boolean haslogin = PreferenceUtil.readBoolean(activity, "isLogin");
			if (haslogin) {
				Intent settingIntent = new Intent(getActivity(),UserInfoSettingAcitivity.class);
				getActivity().startActivity(settingIntent);
			}else {
				DialogHelper.showTipDialog(activity,"请先登录");
			}
			
			break;
		case R.id.ll_comment_recommend:
			boolean hasLogin = PreferenceUtil.readBoolean(activity, "isLogin");
			if (hasLogin) {
				Intent commentIntent = new Intent(getActivity(), CommentRecommendActivity.class);
				getActivity().startActivity(commentIntent);
			} else {
				
            	DialogHelper.showTipDialog(activity,"请先登录");
			}

			break;

		case R.id.tv_login:
			Intent loginIntent = new Intent(activity,LoginActivity.class);
			getActivity().startActivity(loginIntent);
			break;
		case R.id.ll_starred:
			boolean hasLogin1 = PreferenceUtil.readBoolean(activity, "isLogin");
			if (hasLogin1) {
				Intent collectionIntent = new Intent(activity,MyCollectionActivity.class);
				getActivity().startActivity(collectionIntent);
			} else {
				DialogHelper.showTipDialog(activity,"请先登录");
			}

			break;

		case R.id.ll_memorial:
			boolean hasLogin2 = PreferenceUtil.readBoolean(activity, "isLogin");
			if (hasLogin2) {
				Intent souvenirIntent = new Intent(getActivity(),MySouvenierActivity.class);
				getActivity().startActivity(souvenirIntent);
			} else {
				DialogHelper.showTipDialog(activity,"请先登录");
			}

			break;
			
		case R.id.ll_integral:
			// 判断是否已经登录
			boolean hasLogin3 = PreferenceUtil
					.readBoolean(activity, "isLogin");
			if (hasLogin3) {
				startActivity(new Intent(activity, IntegralActivity.class));
			} else {
				DialogHelper.showTipDialog(activity,"请先登录");
			}
			break;

		default:
			break;
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root element's layout attributes have no container to
		// apply to.
		return inflater.inflate(R.layout.fragment_user_center,
				null);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		try {
			// Unregistering a receiver that was never registered throws, for example when
			// onActivityCreated did not run; that exception is only printed here.
			getActivity().unregisterReceiver(loginReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

}
