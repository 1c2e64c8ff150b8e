package com.galmeto.meshow.fillmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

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

		// the mobile card entry after the configured modes: a card the billing stand-in does not
		// take fails the payment
		pay.findViewById(R.id.paymethod_3).performClick();
		Activity card = AppRun.follow(pay, 5000);
		assertTrue(card instanceof MobileCardPayActivity);
		GridView amounts = (GridView) card.findViewById(R.id.grid_money_choise);
		amounts.performItemClick(amounts.getAdapter().getView(0, null, amounts), 0, 0);
		((EditText) card.findViewById(R.id.card_account_edit)).setText("1234567890123456");
		((EditText) card.findViewById(R.id.card_account_pwd)).setText("9876543210");
		card.findViewById(R.id.charge_btn).performClick();
		click(ShadowDialog.getLatestDialog(), card.getString(R.string.kk_continue_pay));
		assertTrue(AppRun.follow(card, 10000) instanceof PayFailActivity);
		assertEquals(500, user.money);
	}

	private static void click(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertFalse("no button " + text, found.isEmpty());
		found.get(0).performClick();
	}
}
