package com.galmeto.meshow.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ApiState;
import server.StandInServers;

/** Log in with account and password from the login screen, and his return after leaving with back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class AccountLoginTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void accountAndPasswordLogInAndOpenMain() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("tester", false);
		String account = String.valueOf(user.id);
		user.password = "secret1";

		Activity login = MeRun.openStartLogin();
		AppRun.tap(login.findViewById(R.id.more_login));
		AppRun.run(500);
		AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.login_kk));
		// the login screen stays under the account login, which it opens
		Intent opened = Shadows.shadowOf(login).getNextStartedActivity();
		assertEquals(StartKKLogin.class.getName(), opened.getComponent().getClassName());
		Activity kk = AppRun.launch(StartKKLogin.class, opened);
		((EditText) kk.findViewById(R.id.edit_phone)).setText(account);
		((EditText) kk.findViewById(R.id.edit_verify_code)).setText("secret1");
		AppRun.tap(kk.findViewById(R.id.login_btn));

		Activity next = AppRun.follow(kk, 10000);
		assertTrue("reached " + next.getClass().getName(), next instanceof MainActivity);
		assertTrue(kk.isFinishing() && login.isFinishing());
		assertFalse(AppSettings.getInstance().isGuest());
		assertEquals(user.id, AppSettings.getInstance().getUserId());
		assertEquals(user.token, AppSettings.getInstance().getToken());
		// the login screen closed with the login: the system destroys it
		AppRun.back(login);

		// The return: he leaves the main screen with back (the process lives on) and
		// launches again; the launch signs him in with the saved login, no relogin asked
		// the first back only warns (quit_again_toast); a second within two seconds leaves
		for (int i = 0; i < 4 && !next.isDestroyed(); i++) {
			AppRun.back(next);
		}
		assertTrue(next.isDestroyed());
		// the app's HTTP workers end when he leaves
		AppRun.run(1000);
		assertFalse("an HTTP worker lives on", Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().endsWith("HttpManager$HttpThread")
				|| t.getClass().getName().endsWith("HttpManager$RequestThread")));
		String firstToken = user.token;
		Activity again = AppRun.startApp();
		assertTrue("reached " + again.getClass().getName(), again instanceof MainActivity);
		assertTrue(AppRun.runUntil(() -> !firstToken.equals(user.token) && user.token.equals(AppSettings.getInstance().getToken()), 10000));
		assertEquals(user.id, AppSettings.getInstance().getUserId());
		AppRun.run(3000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse("a dialog shows", dialog != null && dialog.isShowing());
	}
}
