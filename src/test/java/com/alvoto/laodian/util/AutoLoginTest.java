/*
 * Checks AutoLogin against the backend using the phone and the MD5 of the password saved in
 * preferences.
 */
package com.alvoto.laodian.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.alvoto.laodian.AppTest;

public class AutoLoginTest extends AppTest {

	@Test
	public void logsInWithSavedCredentialsOnlyWhenTheServerKnowsThem() {
		PreferenceUtil.putString(app, "userPhone", PHONE);
		PreferenceUtil.putString(app, "passWord", Md5Util.md5(PASSWORD));
		assertTrue(AutoLogin.loginWithSavedCredentials());
		assertEquals(1, backend.sessions.size());

		// The same phone with the MD5 of another password is refused, so success depends on the
		// server's answer and not on a stored value being present.
		PreferenceUtil.putString(app, "passWord", Md5Util.md5("654321"));
		assertFalse(AutoLogin.loginWithSavedCredentials());
	}
}
