package com.galmeto.meshow.main.mainfrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galmeto.kkcommon.struct.BannerInfo;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.liveroom.StarLevelActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

import server.ApiState;
import server.StandInServers;

/** A banner of the hot list opens its H5 page in ActionWebview, whose JS bridge gives the page the user (and a page of another site nothing). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class, qualifiers = "w360dp-h640dp")
public class BannerPageTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void bannerOpensItsPage() throws Exception {
		Activity main = AppRun.startApp();
		View[] banner = new View[1];
		assertTrue("no banner shown", AppRun.runUntil(() -> (banner[0] = find(main)) != null, 20000));
		String link = ((BannerInfo) banner[0].getTag()).linkPath;
		assertTrue(link, link.startsWith("http://m.stream-one.example/"));
		AppRun.tap(banner[0]);

		Activity web = AppRun.follow(main, 5000);
		assertTrue(web instanceof ActionWebview);
		WebView webView = (WebView) find(web.getWindow().getDecorView(), WebView.class);
		assertEquals(link, shadowOf(webView).getLastLoadedUrl());
		// the page at that address, as the web stand-in serves it, is the banner's room
		ApiState.Room room = StandInServers.start().state().room(((BannerInfo) banner[0].getTag()).roomId);
		String page = AppRun.read(link);
		assertTrue(page, page.contains("<h1>" + room.theme + "</h1>"));
		// the page asks the app for the user through the "Application" bridge
		Object bridge = shadowOf(webView).getJavascriptInterface("Application");
		Method getUserInfo = bridge.getClass().getMethod("getUserInfo");
		getUserInfo.setAccessible(true);
		JSONObject user = new JSONObject((String) getUserInfo.invoke(bridge));
		assertEquals(AppSettings.getInstance().getUserId(), user.getLong("userId"));

		// a link on the page leads to a page of another site, which gets neither the user nor a screen of the app
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.example.com/news.html");
		assertNull(getUserInfo.invoke(bridge));
		Method start = bridge.getClass().getMethod("startCustomActivity", String.class, String[].class, String[].class);
		start.setAccessible(true);
		start.invoke(bridge, StarLevelActivity.class.getName(), new String[0], new String[0]);
		AppRun.run(500);
		assertNull(shadowOf(web).getNextStartedActivity());
	}

	/**
	 * The banner on the screen once it is drawn, as the device draws each frame: a draw lets the
	 * banner pager's page switch, a scroll, come to its page.
	 */
	public static View find(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		return banner(root);
	}

	private static View banner(View v) {
		if (v.getTag() instanceof BannerInfo && v.isShown() && v.getGlobalVisibleRect(new Rect()) && v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = banner(((ViewGroup) v).getChildAt(i));
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), type);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
