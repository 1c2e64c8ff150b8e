/*
 * Drives the app from launch to the free-data plan screen. Class setup turns on the free-data
 * offer in the server state before any app code runs. The test then gives the device a SIM
 * operator, launches the app and waits for WirelessPlanManager to report free traffic. Only after
 * that does it walk from the me tab to settings and the plan row.
 */
package com.galmeto.meshow.main.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.wirelessplans.UniWirelessPlansActivity;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.Swipe;
import com.galmeto.meshow.main.MeRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServers;

/** When the plan server offers the free-data entry, the settings plan row opens the plan screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class FreeDataEntryTest {

	@BeforeClass
	public static void startServers() {
		// Set in class setup so the offer is already in the shared state when the app first asks
		// for it.
		StandInServers.start().state().freeDataOffered = true;
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void offeredEntryOpensPlansFromSettings() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Set before startApp so the app sees this operator from its first launch; the value is
		// used as given.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		Activity main = AppRun.startApp();
		// Polls up to 10000 ms; the settings row below is checked only after the manager holds the
		// flag, so its visibility reflects the offer.
		assertTrue(AppRun.runUntil(() -> WirelessPlanManager.getInstance(app).getFreeTrafficOn(), 10000));
		MeRun.openMeTab(main);
		// The me page is the grandparent of the name view; Swipe.to scrolls it until the settings
		// icon is on screen and returns that icon for the tap.
		ViewGroup mePage = (ViewGroup) main.findViewById(R.id.name_tv).getParent().getParent();
		AppRun.tap(Swipe.to(mePage, () -> main.findViewById(R.id.me_set_iv)));
		Activity settings = AppRun.follow(main, 5000);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.uni_3gnet).getVisibility());
		AppRun.tap(settings.findViewById(R.id.uni_3gnet));
		assertTrue(AppRun.follow(settings, 5000) instanceof UniWirelessPlansActivity);
	}
}
