package com.galmeto.meshow.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServers;

/** Job 52: on a carrier's mobile network the app asks the plan server and, with no plan ordered, gives no free data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class FreeDataPlanTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void noPlanNoFreeData() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		AppRun.startApp();
		WirelessPlanManager plan = WirelessPlanManager.getInstance(app);
		assertTrue("no plan state from the server", AppRun.runUntil(() -> plan.getPlanStatus() == 0, 10000));
		assertFalse(plan.canUseDataPlan());
	}
}
