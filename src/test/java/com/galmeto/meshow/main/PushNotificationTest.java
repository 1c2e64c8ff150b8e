/*
 * One test of push handling: the app is started, then an intent carrying an action extra and a
 * UTF-8 JSON payload is broadcast to the app's own package. Exactly one notification must appear,
 * with the payload's title and content. The notification's saved content intent is then launched
 * into TransActivity, which must start MainActivity, which in turn must start ActionWebview with
 * the payload's URL.
 */
package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServers;

/** A pushed event becomes a notification whose tap opens the event page in the running app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class PushNotificationTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void pushShowsNotificationAndOpensEvent() throws Exception {
		AppRun.startApp();
		Context app = RuntimeEnvironment.getApplication();
		// what the Getui service broadcasts when a message arrives
		Intent push = new Intent("com.igexin.sdk.action.YOUR_GETUI_APPID").setPackage(app.getPackageName())
				.putExtra("action", 10001)
				.putExtra("payload", ("{\"type\":\"activity\",\"title\":\"Star night\",\"content\":\"Starts at eight\","
						+ "\"url\":\"http://www.stream-one.example/event\"}").getBytes("UTF-8"));
		// The broadcast is addressed to the app's own package.
		app.sendBroadcast(push);
		// Half a second lets the receiver build the notification.
		AppRun.run(500);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Star night", shadowOf(n).getContentTitle().toString());
		assertEquals("Starts at eight", shadowOf(n).getContentText().toString());

		// The PendingIntent's saved intent is launched directly, in place of a tap on the
		// notification.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		Activity trans = AppRun.launch(TransActivity.class, tap);
		Activity main = AppRun.follow(trans, 5000);
		assertTrue(main instanceof MainActivity);
		// The main screen in turn starts the event page.
		Activity event = AppRun.follow(main, 5000);
		assertTrue(event instanceof ActionWebview);
		assertEquals("http://www.stream-one.example/event", event.getIntent().getStringExtra("ActionWebview.url"));
	}
}
