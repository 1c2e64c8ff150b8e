package com.galmeto.meshow.fillmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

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

import server.ApiState;
import server.StandInServers;

/** Job 50: recharge from the me tab; the billing stand-in takes no payment, so the balance stays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class RechargeTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void rechargeTakesNoPayment() throws Exception {
		ApiState.User user = StandInServers.start().state().createUser("Payer", false);
		user.money = 500;
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		MeRun.meView(main, R.id.me_fill_money_layout).performClick();
		Activity pay = AppRun.follow(main, 5000);
		assertTrue(pay instanceof PaymentMethods);
		AppRun.run(3000);
		for (int id : new int[] {R.id.paymethod_1, R.id.paymethod_2, R.id.paymethod_3}) {
			Button b = (Button) pay.findViewById(id);
			System.out.println("method " + b.getText() + " " + b.getVisibility() + " " + b.getTag());
		}
		pay.findViewById(R.id.paymethod_1).performClick();
		pay.findViewById(R.id.charge_btn).performClick();
		AppRun.run(3000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals(500, user.money);
	}
}
