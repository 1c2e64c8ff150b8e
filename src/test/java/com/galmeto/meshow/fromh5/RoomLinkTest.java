package com.galmeto.meshow.fromh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.galmeto.kkcommon.activity.KKRoomActivity;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.annotation.Config;

import server.StandInServers;

/** A room link (meshow://...?roomid=N) opens that room; a link to a missing room says so and leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class RoomLinkTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void aRoomLinkOpensThatRoom() throws Exception {
		AppRun.startApp();
		// the phone is on wifi, so the room opens without the mobile-data question
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connectivity shadow reports a connected wifi network. The arguments are the detailed
		// state, network type, subtype, availability and connection state.
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// a link to a room that does not exist: the room says so, and its button leaves
		Intent missing = new Intent(Intent.ACTION_VIEW, Uri.parse("meshow://room?roomid=99998"))
				.addCategory(Intent.CATEGORY_BROWSABLE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity none = AppRun.follow(AppRun.launch(RoomLauncher.class, missing), 5000);
		String notExists = none.getString(R.string.kk_room_not_exists);
		// The latest dialog is read again on every poll, so the wait passes only once a dialog
		// carries the not-exists text.
		assertTrue("no word that the room does not exist", AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null
				&& RoomRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notExists) != null, 15000));
		// The acknowledge button is found by its label in the same latest dialog that carried the
		// not-exists text.
		AppRun.tap(RoomRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), none.getString(R.string.kk_s_i_know)));
		assertTrue("the missing room stayed open", none.isFinishing());

		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("meshow://room?roomid=10002"))
				.addCategory(Intent.CATEGORY_BROWSABLE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The package is set on the intent, so only this app's launcher can take the link.
		Activity launcher = AppRun.launch(RoomLauncher.class, link);
		Activity room = AppRun.follow(launcher, 5000);
		assertTrue(room instanceof KKRoomActivity);
		assertEquals(10002L, ((KKRoomActivity) room).getRoomId());
		// The app runs as a guest, so the member to look for in room 10002 is the guest id the app
		// keeps.
		long guestId = AppSettings.getInstance().getGuestUserId();
		assertTrue("the viewer never entered room 10002",
				AppRun.runUntil(() -> StandInServers.start().state().room(10002).members.contains(guestId), 15000));
	}
}
