/*
 * Walks from the main screen to the star-level screen and checks which anchors each of its tabs
 * lists. The test sets one anchor's level in the served state, launches the app and waits for a
 * hot-list banner. It taps the banner into its web page, then calls the page bridge's
 * startCustomActivity by reflection, with the screen's class name and empty argument arrays. tab()
 * and names() then read each tab's list; they rely on the screen being in front and on its rows
 * being laid out, because names() sees only the list's current child views.
 */
package com.galmeto.meshow.main.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.galmeto.meshow.main.mainfrag.BannerPageTest;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.HomeRoomListTest;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiState;
import server.StandInServers;

/** The star-level screen (opened by an H5 page's startCustomActivity, its only opener; the hot list's banner opens the page) lists each star-level band's anchors on its own tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarLevelTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void eachTabListsItsStarLevels() throws Exception {
		// start() is used here for its result, the state the served API answers from; the level is
		// set before startApp, so the app's first fetch already sees it.
		ApiState state = StandInServers.start().state();
		state.user(10002).actorLevel = 7;
		Activity main = AppRun.startApp();
		// an H5 page: the hot list's banner opens one
		View[] banner = new View[1];
		assertTrue("no banner shown", AppRun.runUntil(() -> (banner[0] = BannerPageTest.find(main)) != null, 20000));
		AppRun.tap(banner[0]);
		Activity web = AppRun.follow(main, 5000);
		assertTrue(web instanceof ActionWebview);
		Object bridge = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("Application");
		Method start = bridge.getClass().getMethod("startCustomActivity", String.class, String[].class, String[].class);
		// setAccessible lets invoke reach the method even when the bridge's class is not public.
		start.setAccessible(true);
		start.invoke(bridge, StarLevelActivity.class.getName(), new String[0], new String[0]);
		StarLevelActivity levels = (StarLevelActivity) AppRun.follow(web, 5000);

		// the tabs go from purple crowns down to red hearts: a level-7 anchor is a diamond, levels 1-5 are hearts
		assertEquals(Arrays.asList(state.user(10002).nickname), tab(levels, R.id.starlevel_2, levels.thirdListView, 1));
		assertEquals(Arrays.asList(state.user(10001).nickname, state.user(10003).nickname),
				tab(levels, R.id.starlevel_3, levels.fourthListView, 2));
		assertTrue(tab(levels, R.id.starlevel_0, levels.firstListView, 0).isEmpty());
		assertTrue(tab(levels, R.id.starlevel_1, levels.secondListView, 0).isEmpty());
	}

	/** Taps the tab, lets its page scroll in (the screen drawn) and its rows come; the names that its list shows. */
	static List<String> tab(Activity levels, int tab, ListView list, int count) throws Exception {
		AppRun.tap(levels.findViewById(tab));
		AppRun.run(1000);
		AppRun.shoot(levels, "star_level");
		// The wait's outcome is not checked here: on a timeout the names shown so far are
		// returned, and the caller's assertEquals or isEmpty decides. A count of 0 is met at once,
		// so an empty tab is read after only the one-second settle.
		AppRun.runUntil(() -> names(list).size() >= count, 10000);
		return names(list);
	}

	static List<String> names(ListView list) {
		List<String> shown = new ArrayList<>();
		// Only rows that are currently laid out are children, so the names of rows scrolled off
		// the screen are not collected.
		for (int i = 0; i < list.getChildCount(); i++) {
			HomeRoomListTest.texts(list.getChildAt(i), R.id.room_name, shown);
		}
		return shown;
	}
}
