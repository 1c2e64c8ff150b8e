package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.Swipe;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ApiState;
import server.StandInServers;

/**
 * On a carrier's mobile network the app looks up its number (the carrier's number
 * lookup) and asks the plan server for that number's plan: a trial in date, then, as the plans
 * screen's buy button asks again, an ordered plan and a trial that is over.
 */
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
	public void planStatesOfTheCarrierNumber() throws Exception {
		ApiState state = StandInServers.start().state();
		state.freeDataOffered = true;
		state.carrierNumber = "18600005252";
		// The end time is one day ahead of now (86400000 ms) with a first field of 1, and the test
		// expects status 2 for this plan.
		state.dataPlans.put("18600005252", new ApiState.DataPlan(1, System.currentTimeMillis() + 86400000L));
		Context app = RuntimeEnvironment.getApplication();
		// the phone is on its carrier's 3G network
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
						TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
		// Everything the first plan check needs is in place before launch, since that check is
		// expected to run during startup.
		Activity main = AppRun.startApp();
		WirelessPlanManager plan = WirelessPlanManager.getInstance(app);
		// runUntil polls for up to 10000 ms. The same launch is expected to have stored the
		// looked-up number in UserSettings.
		assertTrue("no trial of the number", AppRun.runUntil(() -> plan.getPlanStatus() == 2, 10000));
		assertEquals("18600005252", UserSettings.getInstance().getUni3GNetMob());

		MeRun.openMeTab(main);
		// The me page is taken as the grandparent of name_tv. Swipe scrolls it until me_set_iv can
		// be found and tapped.
		ViewGroup mePage = (ViewGroup) main.findViewById(R.id.name_tv).getParent().getParent();
		AppRun.tap(Swipe.to(mePage, () -> main.findViewById(R.id.me_set_iv)));
		Activity settings = AppRun.follow(main, 5000);
		AppRun.tap(settings.findViewById(R.id.uni_3gnet));
		Activity plans = AppRun.follow(settings, 5000);
		ViewGroup buttons = (ViewGroup) plans.findViewById(android.R.id.content);
		// the number's plan ordered on the carrier's page, then its trial over
		state.dataPlans.put("18600005252", new ApiState.DataPlan(0, 0));
		// The third child of the content's first child is tapped as the button that asks again.
		// The plan is replaced before the tap so the new request sees it.
		AppRun.tap(((ViewGroup) buttons.getChildAt(0)).getChildAt(2));
		assertTrue("no ordered plan", AppRun.runUntil(() -> plan.getPlanStatus() == 1, 10000));
		// The first field is again 1, but the end is one second in the past, and the status
		// expected is 0.
		state.dataPlans.put("18600005252", new ApiState.DataPlan(1, System.currentTimeMillis() - 1000));
		AppRun.tap(((ViewGroup) buttons.getChildAt(0)).getChildAt(2));
		assertTrue("the trial is not over", AppRun.runUntil(() -> plan.getPlanStatus() == 0, 10000));
	}
}
