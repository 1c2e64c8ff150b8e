package com.galmeto.meshow.retrievepw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MainActivity;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** Job 6: recover a forgotten password with an SMS code to the account's phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class RecoverPasswordTest {
	private static final String PHONE = "13800000006";

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void smsCodeLetsTheUserSetANewPassword() throws Exception {
		Activity main = AppRun.startApp();
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("owner", false);
		user.phone = PHONE;
		user.password = "Old12345x";
		state.bindCredential("phone:" + PHONE, user);

		// As StartKKLogin's forgot-password link opens it.
		Activity forgot = AppRun.launch(ForgotPassWordActivity.class,
				new Intent(main, ForgotPassWordActivity.class).putExtra("phoneSmsType", 40000010));
		((EditText) forgot.findViewById(R.id.edt_input)).setText(PHONE);
		forgot.findViewById(R.id.nextButton).performClick();
		Activity verify = AppRun.follow(forgot, 10000);
		assertTrue(verify instanceof VerifyCodeActivity);
		((EditText) verify.findViewById(R.id.edt_input)).setText(state.smsCode(PHONE));
		verify.findViewById(R.id.nextButton).performClick();
		Activity reset = AppRun.follow(verify, 10000);
		assertTrue(reset instanceof ResetPassWordActivity);
		((EditText) reset.findViewById(R.id.edit_input_pwd)).setText("New12345x");
		reset.findViewById(R.id.submit_button).performClick();

		Activity next = AppRun.follow(reset, 10000);
		assertTrue("reached " + next.getClass().getName(), next instanceof MainActivity);
		assertEquals("New12345x", user.password);
		assertEquals(user.id, AppSettings.getInstance().getUserId());
	}
}
