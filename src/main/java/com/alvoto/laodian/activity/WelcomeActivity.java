/*
 * Shows a splash image with an animation. Once it ends, it waits one more second on the
 * main-thread Handler before opening HomeActivity with the last known city name. Meanwhile it
 * starts Baidu location updates through a CityLocationListener bound to this activity. If
 * LoginActivity has saved a phone and password hash, it also posts them to the login endpoint, and
 * a successful reply marks the user as logged in. The location client is stopped in onDestroy,
 * which follows the finish called once HomeActivity is launched.
 */
package com.alvoto.laodian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.alvoto.laodian.bean.LoginBean;
import com.alvoto.laodian.bean.UserBean;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.util.StringUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

// 欢迎界面
public class WelcomeActivity extends BaseActivity {

	private ImageView splashImage;
	private Animation splashAnimation;
	/**
	 * Static, so StartHomeTask reads whatever value was last stored here; a blank value is still
	 * passed as the extra but not saved to preferences.
	 */
	static String currentCity;
	private LocationClient locationClient;
	/**
	 * Built with this instance at construction, so the same object is registered with the location
	 * client and later unregistered from it.
	 */
	public final CityLocationListener locationListener = new CityLocationListener(
			this);
	/**
	 * Main-thread Handler from BaseApplication; SplashAnimationListener posts StartHomeTask on it,
	 * so it must be assigned before the animation ends.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 初始化分享应用
		 */
		ShareSDK.initSDK(this);
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");

		splashAnimation = AnimationUtils.loadAnimation(this, R.anim.splash);
		// Listener is set before the image starts the animation, so onAnimationEnd always reaches
		// it.
		splashAnimation.setAnimationListener(new SplashAnimationListener(this));
		setContentView(R.layout.activity_welcome);

		splashImage = (ImageView) findViewById(R.id.iv_splash);
		String url = "drawable://" + R.drawable.jiazai;
		ImageLoader.getInstance().displayImage(url, splashImage);
		splashImage.startAnimation(splashAnimation);

		locationClient = new LocationClient(getApplicationContext());
		// 注册监听函数
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		// 打开gps
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// Requests a location fix every 1000 ms until onDestroy stops the client.
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
		// 开始定位
		locationClient.start();

		handler = BaseApplication.getHandler();		
		try {
			String phone = PreferenceUtil.getString2(BaseApplication
					.getContext(), "userPhone");
			String password = PreferenceUtil.getString2(BaseApplication
					.getContext(), "passWord");
			// Auto-login runs only when both values are non-blank; LoginActivity writes both on a
			// successful login.
			if (!StringUtil.isBlank(phone) && !StringUtil.isBlank(password)) {
				
				UserBean bean = new UserBean();
				bean.phoneNumber = phone;
				// Already the MD5 hash stored by LoginActivity, so it is sent as is, not hashed
				// again.
				bean.passWord = password;
				RequestParams params = new RequestParams();
				Gson gson = new Gson();
				try {
					StringEntity entity = new StringEntity(gson.toJson(bean),
							"UTF-8");
					params.setBodyEntity(entity);
					params.setContentType("application/json");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HttpUtils httpUtils = HttpManager.getHttpUtils();
				httpUtils.send(HttpMethod.POST,
						"http://api.example:8888/os-manager//restful/account/login",
						params, new AutoLoginCallback(this));
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check plus the reset to null make a second call a no-op.
		if (locationClient != null) {
			// 停止定位
			locationClient.stop();
			locationClient.unRegisterLocationListener(locationListener);
			locationClient = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	static final class StartHomeTask implements Runnable {
		final WelcomeActivity activity;

		StartHomeTask(WelcomeActivity activity) {
			this.activity = activity;
		}


		/*
		 * 这里run方法中的代码将在postDelayed中指定的时间后执行
		 */
		@Override
		public final void run() {
			Intent intent = new Intent(activity,
					HomeActivity.class);
			// A blank city keeps the previously saved current_cityName preference instead of
			// overwriting it.
			if (!StringUtil.isBlank(WelcomeActivity.currentCity)) {
				PreferenceUtil.putString(BaseApplication.getContext(), "current_cityName", WelcomeActivity.currentCity);
			}
			intent.putExtra("current_cityName", WelcomeActivity.currentCity);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	static final class SplashAnimationListener implements Animation.AnimationListener {

		final WelcomeActivity activity;

		SplashAnimationListener(WelcomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onAnimationStart(Animation animation) {// 动画开始时触发

		}

		@Override
		public final void onAnimationRepeat(Animation animation) {// 动画重复时触发
		}

		@Override
		public final void onAnimationEnd(Animation animation) {// 动画结束时触发
			// 当我们的动画结束后跳转至后道页面
			activity.handler.postDelayed(new StartHomeTask(activity), 1000);
		}
	}

	static final class AutoLoginCallback extends RequestCallBack<String> {
		final WelcomeActivity activity;

		AutoLoginCallback(WelcomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onFailure(HttpException error, String msg) {
		}

		@Override
		public final void onSuccess(ResponseInfo<String> info) {
			String result = info.result;
			Gson gson = new Gson();
			LoginBean bean = gson.fromJson(result, LoginBean.class);
			String status = bean.status;
			// Only sets isLogin; profile fields are not refreshed, and a failed status clears
			// neither the stored credentials nor the flag.
			if ("SUCCESS".equals(status)) {
				PreferenceUtil.putBoolean(BaseApplication.getContext(), "isLogin",
						true);
			}
		}
	}
}
