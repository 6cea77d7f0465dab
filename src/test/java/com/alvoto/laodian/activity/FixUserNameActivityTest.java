/*
 * Tests the nickname editor. An empty name is refused with a toast and the server's name stays as
 * it was. A valid name is saved on the server and in preferences, and the already open information
 * page is finished and reopened so it shows the new name.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.util.PreferenceUtil;

public class FixUserNameActivityTest extends AppTest {

	@Test
	public void changesTheNicknameOnTheServerAndShowsItOnTheInformationPage() throws Exception {
		login();
		// The information page is opened first so the test can check that the editor finishes it
		// and starts a fresh one.
		MyImformationAcitivity info = start(MyImformationAcitivity.class);
		FixUserNameActivity fix = start(FixUserNameActivity.class);
		assertEquals(backend.user(PHONE).nickname, text(fix, R.id.fix_UserName));
		click(fix, R.id.fix_deleteUserName);
		click(fix, R.id.fix_finish);
		assertEquals("用户名不能为空，请重新输入", ShadowToast.getTextOfLatestToast());
		// Pending requests are drained to prove that the refused empty name sent nothing to the
		// server.
		answerAll();
		assertEquals("老店迷", backend.user(PHONE).nickname);
		type(fix, R.id.fix_UserName, "老饕");
		click(fix, R.id.fix_finish);
		waitFor(fix::isFinishing);
		assertEquals("老饕", backend.user(PHONE).nickname);
		assertEquals("老饕", PreferenceUtil.getString2(app, "userName"));
		assertEquals("用户名修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
		// The next started activity is the reopened information page, and it reads the new
		// nickname.
		assertEquals("老饕", text(startNext(), R.id.myimformation_myName));
	}
}
