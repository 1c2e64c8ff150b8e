/*
 * Logs in by phone through MeRun, looks up the user the server holds under that phone's
 * credential, and checks that the app holds that user. The user then leaves with back and launches
 * again, and the saved login must bring back the same id and the server's current token. Last, the
 * me tab's settings lead to the account binding screen, which must show the phone masked by
 * CommonUtils.maskMiddleDigits.
 */
package com.galmeto.meshow.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.MeRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** Log in with a phone number and the SMS code sent to it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class PhoneLoginTest {
	private static final String PHONE = "13800000004";

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void smsCodeLogsThePhoneInAndOpensMain() throws Exception {
		ApiState state = StandInServers.start().state();
		Activity main = MeRun.logInByPhone(state, PHONE);
		assertTrue("reached " + main.getClass().getName(), main instanceof MainActivity);
		// The user is looked up by the credential "phone:" followed by the number.
		ApiState.User user = state.byCredential("phone:" + PHONE);
		assertNotNull(user);
		assertFalse(AppSettings.getInstance().isGuest());
		assertEquals(user.id, AppSettings.getInstance().getUserId());

		// he leaves the main screen with back (the first press only warns); his next launch
		// signs him in with the login it saved
		for (int i = 0; i < 4 && !main.isDestroyed(); i++) {
			AppRun.back(main);
		}
		// startApp waits until the token differs from the one saved before, so the token checked
		// below is the one issued by this launch.
		Activity next = AppRun.startApp();
		assertTrue("reached " + next.getClass().getName(), next instanceof MainActivity);
		assertEquals(user.id, AppSettings.getInstance().getUserId());
		assertEquals(user.token, AppSettings.getInstance().getToken());

		// the account binding screen shows the phone the user logged in with
		AppRun.tap(((ViewGroup) next.findViewById(R.id.tablayout)).getChildAt(3));
		AppRun.run(3000);
		AppRun.tap(next.findViewById(R.id.me_set_iv));
		Activity settings = AppRun.follow(next, 5000);
		AppRun.tap(settings.findViewById(R.id.count_bind));
		Activity bind = AppRun.follow(settings, 5000);
		// The expected text comes from the app's own masking helper, so this checks that the phone
		// shows there, not how it is masked.
		assertEquals(CommonUtils.maskMiddleDigits(PHONE), ((TextView) bind.findViewById(R.id.phone_name)).getText().toString());
	}
}
