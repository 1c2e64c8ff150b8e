package com.galmeto.meshow.fillmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.Swipe;
import com.galmeto.meshow.main.MeRun;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.ApiState;
import server.StandInServers;

/** Recharge from the me tab; the billing stand-in takes no payment, so the balance stays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
		// 500 is the balance the final assertion expects to find unchanged.
		user.money = 500;
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		// the recharge entry is down the me page: the user scrolls to it
		View entry = MeRun.meView(main, R.id.me_fill_money_layout);
		ScrollView me = (ScrollView) entry.getParent().getParent();
		// Scrolls down half a page at a time, at most ten times, until some part of the entry is
		// on screen; getGlobalVisibleRect returns false while the entry is off screen. The app
		// runs between scrolls so each check sees the new position.
		for (int i = 0; i < 10 && !entry.getGlobalVisibleRect(new Rect()); i++) {
			me.scrollBy(0, me.getHeight() / 2);
			AppRun.run(200);
		}
		AppRun.tap(entry);
		Activity pay = AppRun.follow(main, 5000);
		assertTrue(pay instanceof PaymentMethods);
		Button wechat = (Button) pay.findViewById(R.id.paymethod_1);
		// The tag on the WeChat button is read as the sign that the pay modes came from the
		// config, and its label is checked only after that.
		assertTrue("no pay modes from the config", AppRun.runUntil(() -> wechat.getTag() != null, 10000));
		assertEquals(pay.getString(R.string.fill_money_wechat), wechat.getText().toString());

		// the WeChat stand-in is not installed: the app asks to install it and starts no payment
		AppRun.tap(wechat);
		// With WeChat chosen, the charge button must keep the user on this page: the latest dialog
		// is the install prompt, and no activity has been started.
		AppRun.tap(pay.findViewById(R.id.charge_btn));
		Dialog install = ShadowDialog.getLatestDialog();
		assertTrue(install.isShowing());
		assertNull(shadowOf(pay).getNextStartedActivity());
		AppRun.run(500);
		// The confirm label comes from the kkplugin module's strings, not from the app's own.
		click(install, pay.getString(com.galmeto.kkplugin.R.string.wechat_donfirm));
		assertFalse(install.isShowing());

		// the mobile card entry after the configured modes: a card the billing stand-in does not
		// take fails the payment
		// the choice of WeChat scrolled the page to its foot (the screen drawn runs that scroll): the
		// user scrolls back up to the card entry
		AppRun.shoot(pay, "payment_methods");
		View cardEntry = RoomRun.findText(pay.getWindow().getDecorView(), pay.getString(R.string.select_payment_shenzhoufu));
		ScrollView page = pay.findViewById(R.id.scroll_view);
		for (int i = 0; i < 10 && !cardEntry.getGlobalVisibleRect(new Rect()); i++) {
			page.scrollBy(0, -page.getHeight() / 2);
			AppRun.run(200);
		}
		AppRun.tap(cardEntry);
		Activity card = AppRun.follow(pay, 5000);
		assertTrue(card instanceof MobileCardPayActivity);
		GridView amounts = (GridView) card.findViewById(R.id.grid_money_choise);
		// The amounts grid fills in later, so the first amount is tapped only once the grid has
		// children.
		assertTrue("no amounts", AppRun.runUntil(() -> amounts.getChildCount() > 0, 5000));
		AppRun.tapItem(amounts, 0);
		AppRun.shoot(card, "mobile_card");
		// the card's number and password below the amounts, the charge button after them: the user scrolls down to each, taps it and types
		ScrollView form = (ScrollView) card.findViewById(R.id.mobile_card_root).getParent();
		// Swipe.to gets a supplier, so it looks the field up again as it scrolls the form.
		type(Swipe.to(form, () -> card.findViewById(R.id.card_account_edit)), "1234567890123456");
		type(Swipe.to(form, () -> card.findViewById(R.id.card_account_pwd)), "9876543210");
		View charge = Swipe.to(form, () -> card.findViewById(R.id.charge_btn));
		// Both tops are measured inside the same scrolling form, so this compares their order: the
		// charge button must come after the password field.
		assertTrue("charge above the fields", charge.getTop() > card.findViewById(R.id.card_account_pwd).getTop());
		AppRun.tap(charge);
		AppRun.run(500);
		click(ShadowDialog.getLatestDialog(), card.getString(R.string.kk_continue_pay));
		assertTrue(AppRun.follow(card, 10000) instanceof PayFailActivity);
		assertEquals(500, user.money);
	}

	/** Taps the field on the screen and types the text into it. */
	private static void type(EditText field, String text) {
		AppRun.tap(field);
		field.setText(text);
	}

	/**
	 * Collects every view in the dialog's window whose text matches the label and taps the first
	 * one. An empty result fails the test and names the missing label.
	 */
	private static void click(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertFalse("no button " + text, found.isEmpty());
		AppRun.tap(found.get(0));
	}
}
