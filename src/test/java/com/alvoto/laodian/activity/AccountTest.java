/*
 * Covers account flows end to end against the test backend: register, reset a forgotten password,
 * change the password, log out, and the input checks that refuse bad values. Each test drives real
 * screens through AppTest's helpers, then checks both the app's preferences and the backend's
 * users and sessions. The backend stores passwords as the MD5 of what was typed.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.util.Md5Util;
import com.alvoto.laodian.util.PreferenceUtil;

/** Jobs 4-7: register, recover and change the password, log out; and the rules they check. */
public class AccountTest extends AppTest {

	/** The login screen as the side menu opens it. */
	private LoginActivity loginScreen() {
		// Unlike AppTest.login, this passes no LOGIN_FINISH extra, so the screen behaves as when
		// opened from the menu.
		return start(LoginActivity.class, new Intent(app, LoginActivity.class));
	}

	private void register(Activity register, String phone, String password, String confirm) {
		type(register, R.id.et_phone_number, phone);
		type(register, R.id.et_passwrod, password);
		type(register, R.id.et_confirm_password, confirm);
		type(register, R.id.et_email, "new@example.com");
		click(register, R.id.iv_submit);
	}

	@Test
	public void registerLogsInAndOpensHome() throws Exception {
		click(loginScreen(), R.id.tv_loginRegister);
		Activity register = startNext();
		register(register, "13700000000", "abcdef", "abcdef");
		// Registering finishes the form and also logs in: one backend session and the login flag
		// set.
		waitFor(() -> register.isFinishing());
		assertEquals(Md5Util.md5("abcdef"), backend.user("13700000000").pwd);
		assertEquals("new@example.com", backend.user("13700000000").mail);
		assertEquals(1, backend.sessions.size());
		assertTrue(PreferenceUtil.readBoolean(app, "isLogin"));
		assertEquals(HomeActivity.class, startNext().getClass());
	}

	@Test
	public void forgottenPasswordIsResetInThreeSteps() throws Exception {
		click(loginScreen(), R.id.tv_loginForgetPW);
		Activity forget = startNext();
		// The reset screen is a three-page pager; the current item shows which step the flow has
		// reached (0 account and mail, 1 code, 2 new password).
		ViewPager steps = (ViewPager) forget.findViewById(R.id.find_password_viewpager);
		type(forget, R.id.et_account, PHONE);
		type(forget, R.id.et_email, "laodianmi@example.com");
		click(forget, R.id.iv_submit);
		waitFor(() -> steps.getCurrentItem() == 1);
		// The code is read from the backend, since it is only sent by mail.
		type(forget, R.id.et_verifycode, backend.verifyCode(PHONE));
		click(forget, R.id.btn_verify_next);
		waitFor(() -> steps.getCurrentItem() == 2);
		type(forget, R.id.et_password, "654321");
		type(forget, R.id.et_password2, "654321");
		click(forget, R.id.iv_submit2);
		waitFor(() -> forget.isFinishing());
		assertEquals(Md5Util.md5("654321"), backend.user(PHONE).pwd);
		// A used verification code is removed on the backend.
		assertNull(backend.verifyCode(PHONE));
	}

	@Test
	public void leavingTheForgottenPasswordScreenBeforeTheCodeIsSent() throws Exception {
		ActivityController<ForgetPassWordActivity> screen = Robolectric.buildActivity(ForgetPassWordActivity.class).setup();
		Activity forget = screen.get();
		type(forget, R.id.et_account, PHONE);
		type(forget, R.id.et_email, "laodianmi@example.com");
		click(forget, R.id.iv_submit);
		// Destroys the screen while the send-code request is still in flight. answerAll then lets
		// the late answer be handled; the toast shows that it still arrives without failing.
		screen.pause().stop().destroy();
		answerAll();
		assertEquals("验证码已经发送到您的邮箱！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changedPasswordIsTheOneToLogInWith() throws Exception {
		login();
		Activity settings = start(UserInfoSettingAcitivity.class);
		click(settings, R.id.usertab_fixPassWordRy);
		Activity fix = startNext();
		type(fix, R.id.fixpassword_old_password, PASSWORD);
		type(fix, R.id.fixpassword_new_password, "abcdef");
		type(fix, R.id.fixpassword_confirm_password, "abcdef");
		click(fix, R.id.fixpassword_submit);
		waitFor(() -> fix.isFinishing());
		assertEquals(Md5Util.md5("abcdef"), backend.user(PHONE).pwd);
		Activity login = startNext();
		assertEquals(LoginActivity.class, login.getClass());
		// Clearing the sessions means the single session counted afterwards comes only from
		// logging in with the new password.
		backend.sessions.clear();
		type(login, R.id.et_loginPhone, PHONE);
		type(login, R.id.et_loginPassWord, "abcdef");
		click(login, R.id.img_login_loginButton);
		waitFor(() -> login.isFinishing());
		assertEquals(1, backend.sessions.size());
	}

	@Test
	public void logoutEndsTheSessionAndClearsTheUser() throws Exception {
		login();
		ActivityController<UserInfoSettingAcitivity> screen = Robolectric.buildActivity(UserInfoSettingAcitivity.class).setup();
		UserInfoSettingAcitivity settings = screen.get();
		// Waits until the nickname has loaded from the server, so that request is answered before
		// logout starts.
		waitFor(() -> "老店迷".equals(settings.nicknameText.getText().toString()));
		click(settings, R.id.usertab_logoutLy);
		waitFor(() -> settings.isFinishing());
		screen.pause().stop().destroy();
		// After logout the stored user name is an empty string while the stored password is gone
		// (null).
		assertEquals("", PreferenceUtil.getString2(app, "userName"));
		assertTrue(backend.sessions.isEmpty());
		assertFalse(PreferenceUtil.readBoolean(app, "isLogin"));
		assertNull(PreferenceUtil.getString2(app, "passWord"));
	}

	@Test
	public void loginRefusesAWrongPassword() throws Exception {
		// login(phone, password) returns as soon as the error toast appears.
		login(PHONE, "000000");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceUtil.readBoolean(app, "isLogin"));
		assertTrue(backend.sessions.isEmpty());
	}

	@Test
	public void registerRefusesAShortPhoneAndDifferingPasswords() throws Exception {
		Activity register = start(RegisterActivity.class);
		// Ten digits: the phone number must have eleven. All four checks run before any request,
		// so each toast can be asserted at once.
		register(register, "1370000000", "abcdef", "abcdef");
		assertEquals("请输入11位数的手机号", ShadowToast.getTextOfLatestToast());
		register(register, "13700000000", "abcdef", "abcdeg");
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		register(register, "13700000000", "abc", "abc");
		assertEquals("密码至少6位字符，请重新输入", ShadowToast.getTextOfLatestToast());
		// Seventeen characters, one over the sixteen allowed.
		register(register, "13700000000", "abcdefghijklmnopq", "abcdefghijklmnopq");
		assertEquals("密码不能大于16位字符，请重新输入", ShadowToast.getTextOfLatestToast());
		// Lets any delayed work run, then confirms that none of the refused attempts created the
		// user.
		advance(1000);
		assertNull(backend.user("13700000000"));
	}

	@Test
	public void passwordResetRefusesAWrongMailAWrongCodeAndDifferingPasswords() throws Exception {
		Activity forget = start(ForgetPassWordActivity.class);
		ViewPager steps = (ViewPager) forget.findViewById(R.id.find_password_viewpager);
		type(forget, R.id.et_account, PHONE);
		type(forget, R.id.et_email, "other@example.com");
		click(forget, R.id.iv_submit);
		waitFor(() -> "用户绑定邮箱不一致！".equals(ShadowToast.getTextOfLatestToast()));
		type(forget, R.id.et_email, "laodianmi@example.com");
		click(forget, R.id.iv_submit);
		waitFor(() -> steps.getCurrentItem() == 1);
		String code = backend.verifyCode(PHONE);
		// Picks a code that is sure to differ from the real one, whatever the real one is.
		type(forget, R.id.et_verifycode, code.equals("000000") ? "111111" : "000000");
		click(forget, R.id.btn_verify_next);
		waitFor(() -> "验证码不一致！".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong code keeps the flow on step 1.
		assertEquals(1, steps.getCurrentItem());
		type(forget, R.id.et_verifycode, code);
		click(forget, R.id.btn_verify_next);
		waitFor(() -> steps.getCurrentItem() == 2);
		type(forget, R.id.et_password, "654321");
		type(forget, R.id.et_password2, "654322");
		click(forget, R.id.iv_submit2);
		// The mismatch is caught on the device, so the toast is there without waiting and the
		// stored password is unchanged.
		assertEquals("两次输入密码不一致！", ShadowToast.getTextOfLatestToast());
		assertEquals(Md5Util.md5(PASSWORD), backend.user(PHONE).pwd);
	}

	@Test
	public void passwordChangeChecksTheOldPasswordAndTheRepeat() throws Exception {
		login();
		Activity fix = start(FixPassWordActivity.class);
		type(fix, R.id.fixpassword_old_password, "000000");
		type(fix, R.id.fixpassword_new_password, "abcdef");
		type(fix, R.id.fixpassword_confirm_password, "abcdef");
		click(fix, R.id.fixpassword_submit);
		// The old password is checked before any request, so the toast is there at once.
		assertEquals(fix.getString(R.string.error_wrong_password), ShadowToast.getTextOfLatestToast());
		type(fix, R.id.fixpassword_old_password, PASSWORD);
		type(fix, R.id.fixpassword_new_password, "abcdef");
		type(fix, R.id.fixpassword_confirm_password, "abcdeg");
		click(fix, R.id.fixpassword_submit);
		assertEquals(fix.getString(R.string.error_confirm_password), ShadowToast.getTextOfLatestToast());
		advance(1000);
		assertFalse(fix.isFinishing());
		assertEquals(Md5Util.md5(PASSWORD), backend.user(PHONE).pwd);
	}
}
