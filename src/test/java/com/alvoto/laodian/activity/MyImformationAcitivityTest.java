/*
 * Checks the account screen of a logged-in user. It must show the backend's nickname and the login
 * phone, and its two rows must open the name and password editors. Logging out must finish the
 * screen, end the server session, clear the stored login flag and open the personal centre.
 */
package com.alvoto.laodian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import com.alvoto.laodian.AppTest;
import com.alvoto.laodian.R;
import com.alvoto.laodian.util.PreferenceUtil;

public class MyImformationAcitivityTest extends AppTest {

	@Test
	public void showsNameAndPhoneOpensTheEditorsAndLogsOut() throws Exception {
		login();
		MyImformationAcitivity info = start(MyImformationAcitivity.class);
		assertEquals(backend.user(PHONE).nickname, text(info, R.id.myimformation_myName));
		assertEquals(PHONE, text(info, R.id.myimformation_myPhone));
		click(info, R.id.myimformation_userName);
		assertEquals(FixUserNameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		click(info, R.id.myimformation_userPassword);
		assertEquals(FixPassWordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Logging out is checked on both sides, the backend's sessions and the isLogin preference,
		// and it must also start MyCenterActivity.
		click(info, R.id.myimformation_exitlogin);
		waitFor(info::isFinishing);
		assertTrue(backend.sessions.isEmpty());
		assertFalse(PreferenceUtil.readBoolean(app, "isLogin"));
		assertEquals(MyCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
