package com.galmeto.meshow.fillmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** From the recharge page the user opens the recharge packages, which show those received, and the noble page, which lists the server's noble levels, highest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class NobleTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void nobleLevelsListed() throws Exception {
		// Marking package 602 as received before launch leaves one package received and one still
		// open, so the package list must hold exactly two rows.
		ApiState.User user = StandInServers.start().state().createUser("Noble", false);
		user.packagesReceived.add(602);
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		// the entry is down the me page: the user scrolls to it
		ViewGroup mePage = (ViewGroup) main.findViewById(R.id.name_tv).getParent().getParent();
		AppRun.tap(Swipe.to(mePage, () -> MeRun.meView(main, R.id.me_fill_money_layout)));
		Activity pay = AppRun.follow(main, 5000);
		// The pay page fills in its methods from a fetched config. A tag on the first method
		// button is taken as the sign that the config arrived, and the package and noble rows are
		// checked only after that.
		assertTrue("no pay config", AppRun.runUntil(() -> pay.findViewById(R.id.paymethod_1).getTag() != null, 10000));

		// one package not yet received: its row opens the packages, the received one given
		assertEquals(pay.getString(R.string.kk_package_charge, 1), ((TextView) pay.findViewById(R.id.packageInfo)).getText().toString());
		AppRun.tap(pay.findViewById(R.id.userinfo));
		Activity packages = AppRun.follow(pay, 5000);
		assertTrue(packages instanceof ChargePackageGiftActivity);
		ListView packageList = (ListView) packages.findViewById(R.id.packageList);
		// Robolectric does not build list rows by itself; populateItems creates them, so
		// getChildCount and getChildAt can see them.
		shadowOf(packageList).populateItems();
		assertEquals(2, packageList.getChildCount());
		TextView received = (TextView) packageList.getChildAt(0).findViewById(R.id.charge_btn);
		assertEquals(packages.getString(R.string.kk_given_money), received.getText().toString());
		assertFalse(received.isEnabled());
		assertTrue(packageList.getChildAt(1).findViewById(R.id.charge_btn).isEnabled());

		// The noble row is tapped on the pay page, which is still the activity that starts the
		// next page after the packages page was opened.
		AppRun.tap(pay.findViewById(R.id.noble_group));
		Activity noble = AppRun.follow(pay, 5000);
		assertTrue(noble instanceof ChargeNobleActivity);

		ListView list = (ListView) noble.findViewById(R.id.nobleList);
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		View top = list.getChildAt(0);
		// The first row must name the Duke level and offer a charge button that can be tapped.
		assertTrue(((TextView) top.findViewById(R.id.noble_tip)).getText().toString().contains("Duke"));
		assertTrue(top.findViewById(R.id.charge_btn).isEnabled());
	}
}
