/*
 * Logs a newly created user into the app, opens settings from the fourth tab and scrolls to the
 * logout row. It then checks the logout on both sides. On the app side, the screen returns to
 * MainActivity and AppSettings reports a guest. On the server side, the user's token is cleared
 * and the server state no longer authenticates the user.
 */
package com.galmeto.meshow.main.more;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.Swipe;
import com.galmeto.meshow.main.MainActivity;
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

/** Log out from the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class LogoutTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void logoutEndsTheSessionAndReturnsAsGuest() throws Exception {
		ApiState.User user = StandInServers.start().state().createUser("leaver", false);
		Activity main = MeRun.startAppAs(user);

		// Child 3 of the tab layout is the fourth tab; the 1000 ms run lets its page settle before
		// the settings icon is looked up.
		AppRun.tap(((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(3));
		AppRun.run(1000);
		AppRun.tap(main.findViewById(R.id.me_set_iv));
		Activity settings = AppRun.follow(main, 5000);
		assertTrue(settings instanceof SettingActivity);
		// the rows are longer than the screen: the user scrolls to the button
		ViewGroup rows = (ViewGroup) settings.findViewById(R.id.count_bind).getParent().getParent();
		AppRun.tap(Swipe.to(rows, () -> settings.findViewById(R.id.logout_view)));

		// A 10000 ms wait, twice the one used to open settings, for the screen that follows the
		// logout.
		Activity next = AppRun.follow(settings, 10000);
		assertTrue("reached " + next.getClass().getName(), next instanceof MainActivity);
		// The token lives on the shared user object; it is polled because it may be cleared after
		// the screen switch.
		assertTrue(AppRun.runUntil(() -> user.token == null, 5000));
		// With the user's id and a null token, the server state must find no session for the user.
		assertNull(StandInServers.start().state().authed(user.id, null));
		assertTrue(AppSettings.getInstance().isGuest());
	}
}
