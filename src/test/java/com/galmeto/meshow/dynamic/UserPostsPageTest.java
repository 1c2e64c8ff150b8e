/*
 * Opens a banner's H5 page and calls the page's JavaScript bridge by reflection, as the page
 * itself would, to open one user's posts. It then checks that only that user's post is listed.
 * Another user's post is added first so that a list without filtering would fail.
 */
package com.galmeto.meshow.dynamic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.mainfrag.BannerPageTest;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import server.StandInServers;

/** An H5 page, opened from a banner, opens a user's posts (MyDynamicActivity) through the "Application" bridge's startCustomActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class UserPostsPageTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void pageOpensAUsersPosts() throws Exception {
		StandInServers.start().state().addPost(10002, "Other news", 0, "");
		Activity main = AppRun.startApp();
		// a banner of the hot list opens its H5 page
		View[] banner = new View[1];
		assertTrue("no banner shown", AppRun.runUntil(() -> (banner[0] = BannerPageTest.find(main)) != null, 20000));
		AppRun.tap(banner[0]);
		Activity web = AppRun.follow(main, 5000);
		assertTrue("reached " + web.getClass().getName(), web instanceof ActionWebview);
		// The bridge is the object registered on the WebView under the name Application. Its class
		// is not known here, so the method is looked up by name and parameter types.
		Object bridge = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("Application");
		Method start = bridge.getClass().getMethod("startCustomActivity", String.class, String[].class, String[].class);
		// setAccessible allows the call even when the bridge's class is not public.
		start.setAccessible(true);
		// the page's call: Application.startCustomActivity(className, ["user_id"], ["10001"])
		start.invoke(bridge, MyDynamicActivity.class.getName(), new String[] {"user_id"}, new String[] {"10001"});
		Activity posts = AppRun.follow(web, 5000);
		assertTrue(posts instanceof MyDynamicActivity);
		ListView list = (ListView) posts.findViewById(R.id.hot_dyna_listview);
		// The list must show user 10001's post and must not show user 10002's post.
		assertTrue("the user's post is not listed", AppRun.runUntil(() -> AppRun.shows(list, "Live tonight"), 10000));
		assertFalse(AppRun.shows(list, "Other news"));
	}
}
