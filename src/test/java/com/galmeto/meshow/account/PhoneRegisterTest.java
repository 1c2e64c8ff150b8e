/*
 * Drives phone sign-up through the app's screens under Robolectric, against the servers
 * StandInServers runs, and then checks the API's state and the app's saved settings. The ApiState
 * taken from the running servers is what the test reads and compares: it supplies the SMS code,
 * finds the new user by credential, and later shows that same User object changing as the app
 * calls the API. Each screen is reached by a tap and then AppRun.follow on the screen that started
 * it, so the steps must run in this order.
 */
package com.galmeto.meshow.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.main.more.SetPassword;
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

/** Register with a phone number, its SMS code and a password; the next launch signs the new user in. */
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
		// The first live room's id is read before sign-up so that the final check can tell whether
		// the room picked on the success screen was followed.
		ApiState state = StandInServers.start().state();
		long firstLive = state.liveRooms(0).get(0).id;
		Activity login = MeRun.openStartLogin();
		AppRun.tap(login.findViewById(R.id.more_login));
		// The login choices open as a dialog, so the loop runs for 500 ms before
		// ShadowDialog.getLatestDialog() is read.
		AppRun.run(500);
		AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.login_kk));
		Activity kk = AppRun.follow(login, 5000);
		AppRun.tap(kk.findViewById(R.id.register_btn));
		Activity register = AppRun.follow(kk, 5000);
		assertTrue(register instanceof PhoneRegisterActivity);
		((EditText) register.findViewById(R.id.edt_input)).setText(PHONE);
		AppRun.tap(register.findViewById(R.id.nextButton));
		Activity verify = AppRun.follow(register, 10000);
		assertTrue(verify instanceof PhoneRegisterVerify);

		((EditText) verify.findViewById(R.id.edt_input)).setText(state.smsCode(PHONE));
		AppRun.tap(verify.findViewById(R.id.nextButton));
		Activity password = AppRun.follow(verify, 10000);
		assertTrue(password instanceof SetPassword);
		((EditText) password.findViewById(R.id.edit_input_pwd)).setText("Abc12345x");
		AppRun.tap(password.findViewById(R.id.commit_button));
		Activity success = AppRun.follow(password, 10000);
		assertTrue("reached " + success.getClass().getName(), success instanceof RegisterSuccess);

		// The user exists only after the password step reaches the API. Its stored password must
		// match what was typed, and the app must now hold that user's id and no longer be a guest.
		ApiState.User user = state.byCredential("phone:" + PHONE);
		assertNotNull(user);
		assertEquals("Abc12345x", user.password);
		assertFalse(AppSettings.getInstance().isGuest());
		assertEquals(user.id, AppSettings.getInstance().getUserId());
		assertEquals(String.valueOf(user.id), ((TextView) success.findViewById(R.id.user_id)).getText().toString());

		// the new user names himself, picks the first recommended room and completes
		GridView rooms = (GridView) success.findViewById(R.id.content);
		// The grid fills from an API answer, so the test polls for up to 5000 ms for a first child
		// before tapping it.
		assertTrue("no recommended rooms", AppRun.runUntil(() -> rooms.getChildCount() > 0, 5000));
		AppRun.tap(rooms.getChildAt(0).findViewById(R.id.item_layout));
		((EditText) success.findViewById(R.id.username_edit)).setText("Newcomer");
		AppRun.tap(success.findViewById(R.id.login));
		// Waiting until the success screen is finishing gives the nickname and the follow time to
		// reach the server before the server's User is read.
		assertTrue(AppRun.runUntil(success::isFinishing, 10000));
		assertEquals("Newcomer", user.nickname);
		assertTrue(user.follows.contains(firstLive));

		// the app closed with the registration; his next launch signs him in with the login it saved
		AppRun.back(success);
		// The token is copied before the relaunch. A fresh sign-in must replace it on the server,
		// and the app must store the new value.
		String token = user.token;
		Activity main = AppRun.startApp();
		assertTrue("reached " + main.getClass().getName(), main instanceof MainActivity);
		assertNotEquals(token, user.token);
		assertEquals(user.token, AppSettings.getInstance().getToken());
		assertEquals(user.id, AppSettings.getInstance().getUserId());
		// No dialog may be showing after the relaunch, so a launch that asked the user for
		// anything would fail here.
		assertFalse("a dialog shows", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}
}
