package com.galmeto.meshow.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.more.SetPassword;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** Job 5: register with a phone number, its SMS code and a password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class PhoneRegisterTest {
	private static final String PHONE = "13800000005";

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void phoneCodeAndPasswordMakeAnAccount() throws Exception {
		Activity main = AppRun.startApp();
		ApiState state = StandInServers.start().state();
		// As StartKKLogin's register link opens it.
		Activity register = AppRun.launch(PhoneRegisterActivity.class,
				new Intent(main, PhoneRegisterActivity.class).putExtra("backClass", "StartKKLogin"));
		((EditText) register.findViewById(R.id.edt_input)).setText(PHONE);
		register.findViewById(R.id.nextButton).performClick();
		Activity verify = AppRun.follow(register, 10000);
		assertTrue(verify instanceof PhoneRegisterVerify);

		((EditText) verify.findViewById(R.id.edt_input)).setText(state.smsCode(PHONE));
		verify.findViewById(R.id.nextButton).performClick();
		Activity password = AppRun.follow(verify, 10000);
		assertTrue(password instanceof SetPassword);
		((EditText) password.findViewById(R.id.edit_input_pwd)).setText("Abc12345x");
		password.findViewById(R.id.commit_button).performClick();
		Activity success = AppRun.follow(password, 10000);
		assertTrue("reached " + success.getClass().getName(), success instanceof RegisterSuccess);

		ApiState.User user = state.byCredential("phone:" + PHONE);
		assertNotNull(user);
		assertEquals("Abc12345x", user.password);
		assertFalse(AppSettings.getInstance().isGuest());
		assertEquals(user.id, AppSettings.getInstance().getUserId());
		assertEquals(String.valueOf(user.id), ((TextView) success.findViewById(R.id.user_id)).getText().toString());
	}
}
