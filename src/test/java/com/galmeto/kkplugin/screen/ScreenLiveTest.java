/*
 * Drives one screen-capture live from start to stop against the ApiState of StandInServers. It
 * makes an anchor user, opens the app as that user, and then starts ScreenCaptureService from
 * outside, as a host program would. Robolectric does not run the service on its own, so the test
 * builds it and runs its start by hand. It then follows the capture Activity and hands it a
 * granted projection. From there it only polls the shared ApiState and the service's shadows
 * (displays, windows, stopped services) through AppRun.runUntil.
 */
package com.galmeto.kkplugin.screen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MeRun;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

import server.ApiState;
import server.StandInServers;

/** A passed anchor goes live by capturing the screen: projection granted, floating controls, the room live, then stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class ScreenLiveTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void anchorCapturesTheScreenLive() throws Exception {
		// The account is shaped in ApiState before the app starts, so the app's first requests as
		// this user already see it.
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("anchor", false);
		user.familyId = 101;
		state.fileApplication(user, 1);
		Activity main = MeRun.startAppAs(user);

		// the host, another program, starts the capture service by its action and hands on the account
		Intent start = new Intent("com.galmeto.kkplugin.screen.ScreenCaptureService").setPackage(main.getPackageName());
		// Resolving by action within the package finds the manifest's service; exported must be
		// true for another program's startService to reach it.
		assertTrue("closed to other programs", main.getPackageManager().resolveService(start, 0).serviceInfo.exported);
		main.startService(start.putExtra("userId", user.id).putExtra("token", user.token).putExtra("nickname", user.nickname));
		// Robolectric only records startService, so the recorded intent, extras included, is taken
		// back here and fed to a service built by hand, with startCommand flags 0 and start id 1.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		ScreenCaptureService service = Robolectric.buildService(ScreenCaptureService.class, started).create()
				.startCommand(0, 1).get();
		assertNotNull("not in the foreground", shadowOf(service).getLastForegroundNotification());

		// The capture screen must be the next Activity the app starts, within 5 seconds.
		Activity capture = AppRun.follow(main, 5000);
		assertTrue("reached " + capture.getClass().getName(), capture instanceof ScreenCaptureActivity);
		// the system's capture dialog: the user allows it and the projection token comes back
		Bundle grant = new Bundle();
		// Any call the app makes on the granted projection's binder gets an empty reply with no
		// exception, and returning true marks every transaction code as handled.
		grant.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
				if (reply != null) {
					reply.writeNoException();
				}
				return true;
			}
		});
		// The request the capture screen sent for the system dialog is taken from its shadow and
		// answered with RESULT_OK and the projection extra, as an allowing user does.
		Intent ask = shadowOf(capture).getNextStartedActivityForResult().intent;
		shadowOf(capture).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtras(grant));
		assertTrue("the capture screen stays open", capture.isFinishing());

		// Each condition is polled against the server's room state for about 10 seconds of run
		// time.
		assertTrue("the room did not go live", AppRun.runUntil(() -> state.room(user.id).live, 10000));
		assertTrue("the anchor is not in its room", AppRun.runUntil(() -> state.room(user.id).members.contains(user.id), 10000));
		// the screen is mirrored into the push, under floating controls that count the audience
		DisplayManager displays = (DisplayManager) service.getSystemService(Context.DISPLAY_SERVICE);
		// Mirroring shows up as an extra display: any display whose id is not the default one
		// counts.
		assertTrue("the screen is not captured", AppRun.runUntil(() -> Arrays.stream(displays.getDisplays())
				.anyMatch(d -> d.getDisplayId() != Display.DEFAULT_DISPLAY), 10000));
		// The floating controls are added straight to the service's window manager, so they are
		// looked up among the views its shadow records rather than in an Activity.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
		View controls = windows.stream().filter(v -> v instanceof ScreenShotFloatView).findFirst().orElse(null);
		assertNotNull("no floating controls", controls);
		TextView audience = controls.findViewById(com.galmeto.kkplugin.R.id.number);
		assertTrue("no audience count", AppRun.runUntil(() -> "1".equals(audience.getText().toString()), 10000));

		// the controls' stop ends the live and the service
		AppRun.tap(controls.findViewById(com.galmeto.kkplugin.R.id.stop_live));
		assertTrue("the room is still live", AppRun.runUntil(() -> !state.room(user.id).live, 10000));
		// A stopped service is only seen through the application's shadow, so the poll waits until
		// any stop has been recorded.
		assertTrue("the service runs on", AppRun.runUntil(
				() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null, 5000));
	}
}
