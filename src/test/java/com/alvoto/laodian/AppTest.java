/*
 * Shared base for the app's Robolectric tests. Before each test it starts and resets the test
 * backend and clears the static state the app keeps between tests. After each test it drains
 * in-flight HTTP work and the image loader. Its helpers drive the main looper until a condition
 * holds, start activities from intents as Android would, and fill in and tap views, so subclasses
 * script screens the way a user would.
 */
package com.alvoto.laodian;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvoto.laodian.activity.LoginActivity;
import com.alvoto.laodian.util.HttpManager;
import com.alvoto.laodian.util.PreferenceUtil;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import backend.Backend;

/**
 * Base of the app's tests: the backend stand-in answers every request (the proxy setting in the pom points the app
 * at it), and each test starts from the seed data with empty preferences and no session.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Credentials of the seeded user; login() uses them and other tests compare against this
	 * user's stored password.
	 */
	protected static final String PHONE = "13800000000";
	protected static final String PASSWORD = "123456";

	protected Backend backend;
	protected Application app;

	@Before
	public void resetApp() throws Exception {
		backend = Backend.start();
		backend.reset();
		app = RuntimeEnvironment.getApplication();
		// The app keeps these in static fields, which outlive one test's application.
		setStatic(PreferenceUtil.class, "prefs", null);
		// Clearing the cookie store means no server session carries over from an earlier test.
		HttpManager.cookieStore.clear();
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
	}

	/**
	 * Lets the requests a test leaves in flight answer within it, and stops the image loader's tasks: a late
	 * callback on the main looper would otherwise run in the next test's set-up, before its application exists.
	 */
	@After
	public void settle() throws Exception {
		answerAll();
		ImageLoader.getInstance().destroy();
	}

	/** Runs the main looper until no request is in flight and every answer has been handled. */
	protected static void answerAll() throws Exception {
		// Reaches the HTTP client's private static worker pool by reflection so the test can see
		// whether any request is still running or queued.
		Field field = HttpUtils.class.getDeclaredField("WORKERS");
		field.setAccessible(true);
		ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(null);
		// All three must hold together: a worker can finish and post its answer to the looper
		// after the looper last looked idle.
		waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty()
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Sets the location stand-in's fix. */
	protected static void locate(double lat, double lng, String city, String address) {
		System.setProperty("baidu.location.lat", String.valueOf(lat));
		System.setProperty("baidu.location.lng", String.valueOf(lng));
		System.setProperty("baidu.location.city", city);
		System.setProperty("baidu.location.addr", address);
	}

	/** Runs the main looper until the condition holds; answers arrive from the HTTP client's worker threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 1000 rounds with a 10 ms sleep each, so roughly ten seconds, before the test
		// fails. idle() runs only tasks that are already due; delayed posts need advance.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** Lets the main looper's clock run on, for delayed posts and animations. */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app, type));
	}

	/** The activity the app started last, created as Android would from its intent. */
	protected Activity startNext() throws Exception {
		// Takes the most recent intent started from the application and removes it, so calling
		// startNext twice gives two different activities.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Logs in through the login screen, as the user does. */
	protected void login(String phone, String password) throws Exception {
		// The LOGIN_FINISH extra is passed the same way as when another screen asks the user to
		// log in. The wait ends on either outcome: the screen finishing, or any toast such as the
		// error message.
		LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("LOGIN_FINISH", true));
		type(login, R.id.et_loginPhone, phone);
		type(login, R.id.et_loginPassWord, password);
		click(login, R.id.img_login_loginButton);
		waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
	}

	protected void login() throws Exception {
		login(PHONE, PASSWORD);
		// A successful login is only certain once the app has saved its login flag; login(phone,
		// password) alone also returns after a failure.
		waitFor(() -> PreferenceUtil.readBoolean(app, "isLogin"));
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * performClick runs the view's listener straight away, so checks done before any request is
	 * sent can be asserted right after this call.
	 */
	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		view.performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
