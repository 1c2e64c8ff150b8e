package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.account.StartUserLogin;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ApiState;
import server.StandInServers;

/** A first launch logs in as a guest with the id that the API gives the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class GuestLoginTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void launchLogsInAsGuestAndReachesMain() throws Exception {
		// MAIN with the LAUNCHER category and Loading's class name, as the system launcher would
		// send it.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), Loading.class.getName());
		Activity loading = AppRun.launch(Loading.class, launcher);
		// the first launch opens the login screen, where the new user taps skip
		Activity login = AppRun.follow(loading, 10000);
		assertTrue("reached " + login.getClass().getName(), login instanceof StartUserLogin);
		AppRun.tap(login.findViewById(R.id.btn_skip));
		Activity main = AppRun.follow(login, 5000);
		assertTrue("reached " + main.getClass().getName(), main instanceof MainActivity);
		// The wait is up to 30000 ms because the guest id comes after MainActivity shows; 0 counts
		// as no id.
		assertTrue("no guest id after launch", AppRun.runUntil(() -> AppSettings.getInstance().getGuestUserId() > 0, 30000));

		// The API files the guest under a credential built from the device's UId, so this finds
		// the user made for this launch.
		ApiState.User guest = StandInServers.start().state()
				.byCredential("device:" + AppSettings.getInstance().getDeviceUId());
		assertNotNull("the API gave this device no guest id", guest);
		assertTrue(guest.guest);
		assertEquals(guest.id, AppSettings.getInstance().getGuestUserId());
		assertTrue(AppSettings.getInstance().isGuest());
		// the launch's requests (the anchor apply state among them) are answered for a guest: no relogin dialog
		AppRun.run(3000);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
