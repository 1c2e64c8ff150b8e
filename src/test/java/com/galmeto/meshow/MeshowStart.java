/*
 * Walks through the app's first screens in one test for a user with no saved login: the launcher
 * Activity, the login screen it leads to, and MainActivity after the skip. It writes a PNG after
 * each screen settles and after each tab is tapped. AppRun supplies the launching, following,
 * waiting and drawing, and native graphics at a 360 by 640 dp configuration make the drawn pixels
 * real.
 */
package com.galmeto.meshow;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.galmeto.meshow.main.Loading;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServers;

/**
 * The start: runs the stand-in servers, then the app as its users start it (MeshowApp, the
 * launcher Loading, MainActivity and its four tabs), printing each Activity it reaches and writing
 * a PNG of each screen to target/screens/. Run with
 * {@code mvn -B test -Dtest=MeshowStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeshowStart {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), Loading.class.getName());
		// launch is called directly instead of AppRun.launchApp so that the Loading screen can be
		// drawn before it moves on.
		Activity loading = AppRun.launch(Loading.class, launcher);
		AppRun.run(300);
		AppRun.shoot(loading, "1-loading");

		// a new user's first launch shows the login screen, which he skips
		Activity login = AppRun.follow(loading, 10000);
		AppRun.run(1000);
		AppRun.shoot(login, "1-login");
		AppRun.tap(login.findViewById(R.id.btn_skip));
		Activity main = AppRun.follow(login, 5000);
		AppRun.run(5000);
		// the tab bar's items in order: live, dis, news, me; each is tapped as a user does
		ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.tablayout);
		String[] tabs = {"live", "dis", "news", "me"};
		for (int i = 0; i < tabs.length; i++) {
			AppRun.tap(tabBar.getChildAt(i));
			AppRun.run(3000);
			// File names number the screens in order: tab i gets i + 2, so the live tab writes
			// 2-main-live and the me tab 5-main-me.
			AppRun.shoot(main, (i + 2) + "-main-" + tabs[i]);
		}
	}
}
