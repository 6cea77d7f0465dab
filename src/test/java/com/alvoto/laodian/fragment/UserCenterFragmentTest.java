/*
 * Robolectric tests of the user panel beside HomeActivity: logging in from it, its user summary
 * and version line, and the update check. home() starts Home with the city extra, and every test
 * reads the panel's views through that activity. The backend's user, version code and apk decide
 * what the panel shows and what the update flow does.
 */
package com.alvoto.laodian.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.activity.HomeActivity;
import com.alvoto.laodian.activity.LoginActivity;
import com.alvoto.laodian.util.PreferenceUtil;
import com.alvoto.laodian.view.DownloadDialog;

public class UserCenterFragmentTest extends AppTest {

	/** Home as the splash opens it, with the side menu beside it. */
	public static Activity home() {
		return start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("current_cityName", "深圳市"));
	}

	@Test
	public void loggingInFromTheMenuShowsTheUserThere() throws Exception {
		Activity home = home();
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_login).getVisibility());
		// Logging in from the menu must flip the panel: the nickname shows, the login link goes
		// INVISIBLE, one session exists and the isLogin preference is true.
		click(home, R.id.tv_login);
		LoginActivity login = (LoginActivity) startNext();
		type(login, R.id.et_loginPhone, PHONE);
		type(login, R.id.et_loginPassWord, PASSWORD);
		click(login, R.id.img_login_loginButton);
		waitFor(() -> login.isFinishing());
		waitFor(() -> "老店迷".equals(text(home, R.id.tv_nickname)));
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_user_info).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_login).getVisibility());
		assertEquals(1, backend.sessions.size());
		assertTrue(PreferenceUtil.readBoolean(app, "isLogin"));
	}

	@Test
	public void menuSummaryShowsTheUserAndTheVersion() throws Exception {
		// The age is set on the backend user before login, so the summary loaded afterwards shows
		// 30.
		backend.user(PHONE).age = 30;
		login();
		Activity home = home();
		waitFor(() -> "30".equals(text(home, R.id.tv_age)));
		assertEquals("老店迷", text(home, R.id.tv_nickname));
		assertEquals(R.drawable.icon_man, shadowOf(((ImageView) home.findViewById(R.id.iv_gender)).getDrawable()).getCreatedFromResId());
		ImageView avatar = (ImageView) home.findViewById(R.id.iv_head);
		// The avatar arrives asynchronously, so the test polls until its drawable is a bitmap 48
		// pixels wide.
		waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 48);
		// With the backend's version not newer, the panel shows the version name and the check
		// only toasts that it is current.
		assertEquals("V1.4.1", text(home, R.id.tv_version));
		click(home, R.id.ll_check_update);
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndRefusedForItsSignature() throws Exception {
		// A version code the backend reports as newer makes the panel show NEW in place of the
		// version name.
		backend.version.code = 142;
		Activity home = home();
		waitFor(() -> "NEW".equals(text(home, R.id.tv_version)));
		click(home, R.id.ll_check_update);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("laodian.apk", ((TextView) prompt.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals("修复已知问题", ((TextView) prompt.findViewById(R.id.contentsTextView)).getText().toString());
		prompt.findViewById(R.id.positiveButton).performClick();
		DownloadDialog download = (DownloadDialog) ShadowDialog.getLatestDialog();
		assertTrue(download.isShowing());
		// The download dialog closes when the transfer ends. Max and progress both equal the apk's
		// length, so the whole file was read.
		waitFor(() -> !download.isShowing());
		assertEquals(backend.apk.length, download.getMax());
		assertEquals(backend.apk.length, download.getProgress());
		// Every started intent is drained, and none may be an ACTION_VIEW install prompt. Per the
		// test's name, the downloaded file is refused for its signature.
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
			assertFalse(Intent.ACTION_VIEW.equals(started.getAction()));
		}
		// After the refusal, no LaoDian.apk file may remain in external storage.
		for (File file : Environment.getExternalStorageDirectory().listFiles()) {
			assertFalse(file.getName().endsWith("LaoDian.apk"));
		}
	}
}
