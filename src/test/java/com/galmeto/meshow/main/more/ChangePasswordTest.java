/*
 * Logs in by phone, quits with back and relaunches, so that the launch signs in with the saved
 * login. It then drives the me tab's settings through SetPassword and ResetPassword. The server's
 * user record, fetched once, is read after each step: set without an old password, a change
 * refused with a wrong old one, then a change accepted with the right one.
 */
package com.galmeto.meshow.main.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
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

/** After a phone login and a return to the app, set a password (no old one) from the settings of the me tab, then change it (the old one must be right). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class ChangePasswordTest {
	private static final String PHONE = "13800000026";

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void aPasswordIsSetWithoutAnOldOneThenChangedWithIt() throws Exception {
		ApiState state = StandInServers.start().state();
		Activity main = MeRun.logInByPhone(state, PHONE);
		ApiState.User user = state.byCredential("phone:" + PHONE);
		// he leaves the main screen with back (the first press only warns) and comes back: the
		// launch signs him in with the login it saved
		for (int i = 0; i < 4 && !main.isDestroyed(); i++) {
			AppRun.back(main);
		}
		main = AppRun.startApp();
		// Child 3 of the tab layout is the tab whose page holds the settings icon; three seconds
		// let it appear.
		AppRun.tap(((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(3));
		AppRun.run(3000);
		AppRun.tap(main.findViewById(R.id.me_set_iv));
		Activity settings = AppRun.follow(main, 5000);
		// after a phone login he has no password of his own (the API made one up): the settings
		// offer to set one, and no old one is asked
		assertTrue(settings.findViewById(R.id.set_pwd).isShown());
		assertFalse(settings.findViewById(R.id.reset_pwd).isShown());
		assertTrue(AppRun.shows(settings.findViewById(R.id.set_pwd), settings.getString(R.string.kk_title_set_password)));
		AppRun.tap(settings.findViewById(R.id.set_pwd));
		Activity set = AppRun.follow(settings, 5000);
		assertTrue(set instanceof SetPassword);
		((EditText) set.findViewById(R.id.edit_input_pwd)).setText("Before123x");
		AppRun.tap(set.findViewById(R.id.commit_button));
		// The screen finishing marks the save; the server then holds the typed password.
		assertTrue(AppRun.runUntil(set::isFinishing, 10000));
		assertEquals("Before123x", user.password);

		// the settings, opened again, offer the change, which asks for the old password and checks it
		AppRun.back(set);
		AppRun.back(settings);
		AppRun.tap(main.findViewById(R.id.me_set_iv));
		// A fresh settings screen is followed, and this one hides set_pwd and offers reset_pwd
		// instead.
		settings = AppRun.follow(main, 5000);
		assertFalse(settings.findViewById(R.id.set_pwd).isShown());
		assertTrue(AppRun.shows(settings.findViewById(R.id.reset_pwd), settings.getString(R.string.more_setting_reset_pwd)));
		AppRun.tap(settings.findViewById(R.id.reset_pwd));
		Activity reset = AppRun.follow(settings, 5000);
		assertTrue(reset instanceof ResetPassword);
		View old = reset.findViewById(R.id.reset_password_old);
		assertTrue(old.isShown());

		// Each row holds its own edt_input, so each field is found under its row's view.
		EditText oldEdit = (EditText) old.findViewById(R.id.edt_input);
		EditText newEdit = (EditText) reset.findViewById(R.id.reset_password_new).findViewById(R.id.edt_input);
		oldEdit.setText("Wrong123x");
		newEdit.setText("After456y");
		// With a wrong old password, the screen is still open after two seconds and the server
		// keeps the old password.
		AppRun.tap(reset.findViewById(R.id.right_bt_text));
		AppRun.run(2000);
		assertFalse(reset.isFinishing());
		assertEquals("Before123x", user.password);

		// Only the old field is corrected; the new field still holds After456y from the refused
		// try.
		oldEdit.setText("Before123x");
		AppRun.tap(reset.findViewById(R.id.right_bt_text));
		assertTrue(AppRun.runUntil(reset::isFinishing, 10000));
		assertEquals("After456y", user.password);
	}
}
