package com.galmeto.meshow.fillmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MeRun;
import com.tencent.tmgp.meshow.R;
import com.tencent.tmgp.meshow.wxapi.WXPayEntryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
		Button wechat = (Button) pay.findViewById(R.id.paymethod_1);
		assertTrue("no pay modes from the config", AppRun.runUntil(() -> wechat.getTag() != null, 10000));
		assertEquals(pay.getString(R.string.fill_money_wechat), wechat.getText().toString());

		// the WeChat stand-in is not installed: the app asks to install it and starts no payment
		wechat.performClick();
		pay.findViewById(R.id.charge_btn).performClick();
		Dialog install = ShadowDialog.getLatestDialog();
		assertTrue(install.isShowing());
		assertNull(shadowOf(pay).getNextStartedActivity());

		// the pay screen payByWechat opens when WeChat is there: YSDK has no signed-in user, so no order, and a failed payment
		Intent payIntent = new Intent(pay, WXPayEntryActivity.class).putExtra("PaymentMethods.roomid", 0L)
				.putExtra("money", 100).putExtra("platform", 2);
		pay.startActivityForResult(payIntent, 12);
		Activity charging = AppRun.follow(pay, 5000);
		AppRun.run(1000);
		assertTrue(charging.isFinishing());
		assertEquals(pay.getString(R.string.payment_req_login_info_error), ShadowToast.getTextOfLatestToast());
		shadowOf(pay).receiveResult(payIntent, shadowOf(charging).getResultCode(), null);
		assertTrue(AppRun.follow(pay, 5000) instanceof PayFailActivity);
		assertEquals(500, user.money);
	}
}
