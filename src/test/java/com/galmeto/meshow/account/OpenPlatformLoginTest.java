/*
 * Opens the login screen from the me tab of a guest's MainActivity and tries both open-platform
 * logins, each of which must answer with a dialog saying its app is not installed. After both, the
 * login screen is still open and the app is still the same guest with an unchanged guest id.
 * assertShows and withText look the texts up with findViewsWithText.
 */
package com.galmeto.meshow.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.StandInServers;

/** QQ and WeChat login through YSDK, which here has neither app and nobody signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class OpenPlatformLoginTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void qqAndWeChatOfferTheAppAndLeaveTheGuest() throws Exception {
		Activity main = AppRun.startApp();
		long guestId = AppSettings.getInstance().getGuestUserId();
		// Index 3 of the tab bar is the me tab, the last in the order live, dis, news, me.
		AppRun.tap(((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(3));
		AppRun.run(1000);
		AppRun.tap(main.findViewById(R.id.me_tv_login_register));
		Activity login = AppRun.follow(main, 5000);
		assertTrue("reached " + login.getClass().getName(), login instanceof UserLogin);

		AppRun.tap(withText(login.getWindow().getDecorView(), "WeChat"));
		AppRun.run(500);
		assertShows(login.getString(com.galmeto.kkplugin.R.string.wechat_not_install));
		AppRun.tap(login.findViewById(R.id.qq_login));
		AppRun.run(500);
		assertShows(login.getString(R.string.qq_not_install));

		assertFalse(login.isFinishing());
		assertTrue(AppSettings.getInstance().isGuest());
		assertEquals(guestId, AppSettings.getInstance().getGuestUserId());
	}

	private static void assertShows(String message) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// withText fails the test when the dialog holds no view with the message, so its result is
		// not needed here.
		withText(dialog.getWindow().getDecorView(), message);
	}

	private static View withText(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the sought text, ignoring
		// case, so the first of possibly several matches is returned.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertFalse("no view shows " + text, found.isEmpty());
		return found.get(0);
	}
}
