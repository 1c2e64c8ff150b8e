/*
 * Gives an existing user a phone and a password, binds that phone as a credential, and then walks
 * from the login screen through the account login to phone registration and submits the same
 * phone. The app must answer with the register_phone_used dialog, start no further screen, and
 * leave the owner's password in ApiState as it was.
 */
package com.galmeto.meshow.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.ApiState;
import server.StandInServers;

/** The phone registration's error path: a phone that already has an account is not registered again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class PhoneRegisterErrorsTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void aPhoneWithAnAccountIsOfferedLoginInstead() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User owner = state.createUser("owner", false);
		owner.phone = "13800000015";
		owner.password = "Old12345x";
		state.bindCredential("phone:" + owner.phone, owner);
		Activity login = MeRun.openStartLogin();
		AppRun.tap(login.findViewById(R.id.more_login));
		AppRun.run(500);
		AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.login_kk));
		Activity kk = AppRun.follow(login, 5000);
		AppRun.tap(kk.findViewById(R.id.register_btn));
		Activity register = AppRun.follow(kk, 5000);
		assertTrue(register instanceof PhoneRegisterActivity);
		((EditText) register.findViewById(R.id.edt_input)).setText(owner.phone);
		AppRun.tap(register.findViewById(R.id.nextButton));
		// Three seconds let the request reach the server and its dialog appear.
		AppRun.run(3000);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		ArrayList<View> found = new ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(found,
				register.getString(R.string.register_phone_used), View.FIND_VIEWS_WITH_TEXT);
		assertFalse(found.isEmpty());
		// A null here means registration did not go on to any other screen.
		assertNull(shadowOf(register).getNextStartedActivity());
		// The password set above is still the owner's, so the refused attempt left the account
		// unchanged.
		assertEquals("Old12345x", owner.password);
	}
}
