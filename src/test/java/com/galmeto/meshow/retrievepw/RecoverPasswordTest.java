/*
 * Seeds a user whose phone is bound as a login credential, opens the login screen's more-login
 * dialog into the account login, and runs the forgot-password flow twice. The first run uses a
 * phone that no account has: the registration offer must open, and the server must hold neither an
 * SMS code nor a credential for that phone. The second run uses the bound phone, reads the code
 * from the server state, sets a new password and must land on the main screen. Finally, the main
 * screen is closed with back and the app is relaunched, which must sign in with a fresh token
 * saved in AppSettings and leave no dialog showing.
 */
package com.galmeto.meshow.retrievepw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.account.PhoneRegisterActivity;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.MeRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ApiState;
import server.StandInServers;

/** Recover a forgotten password with an SMS code to the account's phone (a phone without an account is offered registration); the next launch signs him in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class RecoverPasswordTest {
	/**
	 * The phone bound to the seeded account.
	 */
	private static final String PHONE = "13800000006";
	/**
	 * A phone that no user or credential holds.
	 */
	private static final String UNKNOWN_PHONE = "13800000016";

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
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("owner", false);
		user.phone = PHONE;
		user.password = "Old12345x";
		// Binds the phone under the "phone:" prefix, the same key byCredential is queried with
		// later.
		state.bindCredential("phone:" + PHONE, user);

		Activity login = MeRun.openStartLogin();
		AppRun.tap(login.findViewById(R.id.more_login));
		AppRun.run(500);
		// The more-login tap opens a dialog, and its login_kk entry leads to the account login.
		AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.login_kk));
		Activity kk = AppRun.follow(login, 5000);

		// a phone no account has gets no code: the app offers to register it instead
		AppRun.tap(kk.findViewById(R.id.login_forget_layout));
		Activity unknown = AppRun.follow(kk, 5000);
		((EditText) unknown.findViewById(R.id.edt_input)).setText(UNKNOWN_PHONE);
		AppRun.tap(unknown.findViewById(R.id.nextButton));
		// Waits for the server's answer and the dialog it brings, then taps the button whose text
		// is kk_thunder_regist.
		AppRun.run(2000);
		AppRun.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				unknown.getString(R.string.kk_thunder_regist)));
		assertTrue(AppRun.follow(unknown, 5000) instanceof PhoneRegisterActivity);
		// The server stored no code for the unknown phone and created no credential for it.
		assertNull(state.smsCode(UNKNOWN_PHONE));
		assertNull(state.byCredential("phone:" + UNKNOWN_PHONE));

		AppRun.tap(kk.findViewById(R.id.login_forget_layout));
		Activity forgot = AppRun.follow(kk, 5000);
		((EditText) forgot.findViewById(R.id.edt_input)).setText(PHONE);
		AppRun.tap(forgot.findViewById(R.id.nextButton));
		Activity verify = AppRun.follow(forgot, 10000);
		assertTrue(verify instanceof VerifyCodeActivity);
		((EditText) verify.findViewById(R.id.edt_input)).setText(state.smsCode(PHONE));
		AppRun.tap(verify.findViewById(R.id.nextButton));
		Activity reset = AppRun.follow(verify, 10000);
		assertTrue(reset instanceof ResetPassWordActivity);
		((EditText) reset.findViewById(R.id.edit_input_pwd)).setText("New12345x");
		AppRun.tap(reset.findViewById(R.id.submit_button));

		Activity next = AppRun.follow(reset, 10000);
		assertTrue("reached " + next.getClass().getName(), next instanceof MainActivity);
		assertEquals("New12345x", user.password);
		assertEquals(user.id, AppSettings.getInstance().getUserId());

		// he leaves the main screen with back (the first press only warns); his next launch
		// signs him in with the login the recovery saved
		for (int i = 0; i < 4 && !next.isDestroyed(); i++) {
			AppRun.back(next);
		}
		// The token before relaunch; the next launch must replace it and save the new one.
		String token = user.token;
		Activity again = AppRun.startApp();
		assertTrue("reached " + again.getClass().getName(), again instanceof MainActivity);
		assertNotEquals(token, user.token);
		assertEquals(user.token, AppSettings.getInstance().getToken());
		assertEquals(user.id, AppSettings.getInstance().getUserId());
		// getLatestDialog may be null if no dialog ever opened, which counts as no dialog showing.
		assertFalse("a dialog shows", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * A depth-first search that returns the first TextView whose text equals the given text
	 * exactly, checking a parent before its children, or null when no view matches.
	 */
	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The instanceof test in the loop condition ends the loop at once for a leaf view.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
