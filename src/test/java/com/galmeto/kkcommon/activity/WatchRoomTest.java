/*
 * Opens live room 10001 without a signed-in user and follows the guest through it. The activity
 * must be a KKRoomActivity, the server must list the guest id among the room's members, and the
 * room needs a landscape fragment and a chat list. Then the login link in the guest welcome line,
 * and the grab button of a red packet sent by another user through the HTTP API, must each start
 * UserLogin. The last checks confirm that the grab showed no dialog and left no grab on the
 * server.
 */
package com.galmeto.kkcommon.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.FragmentFactory;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.room.RoomRun;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import server.ApiState;
import server.StandInServers;

/**
 * A viewer opens a live room from the app and is in it; as a guest, the room's welcome
 * line links to the login, and so does a grab of a floating red packet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchRoomTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void openingALiveRoomShowsItsFragmentAndEntersItsChat() throws Exception {
		Activity room = RoomRun.openRoom(10001, 1, 1);
		assertTrue(room instanceof KKRoomActivity);

		ApiState.Room standIn = StandInServers.start().state().room(10001);
		// No one signs in here, so the id the server must list is the guest id from AppSettings.
		long guestId = AppSettings.getInstance().getGuestUserId();
		assertTrue("the viewer never entered the room's chat",
				AppRun.runUntil(() -> standIn.members.contains(guestId), 15000));
		assertTrue(RoomFragmentManager.getInstance().getFragment(4) instanceof FragmentFactory.LandscapeOrientationFragment);
		assertNotNull("no chat list in the room", room.findViewById(R.id.chatlist));
		AppRun.shoot(room, "room");

		// the room's welcome line asks the guest to log in: its link opens the login
		TextView welcome = RoomRun.findText(room.getWindow().getDecorView(), room.getString(R.string.kk_room_guest_in_msg));
		assertNotNull("no welcome line", welcome);
		RoomRun.tapLink(welcome, room.getString(R.string.kk_room_guest_in_msg_login));
		Activity next = AppRun.follow(room, 5000);
		assertTrue("reached " + next.getClass().getName(), next instanceof UserLogin);
		// Going back returns to the room, so the red packet part runs on the same room activity.
		AppRun.back(next);

		// another viewer's red packet, sent from that viewer's app, floats; the guest's grab opens the login
		ApiState.User giver = StandInServers.start().state().createUser("Other Giver", false);
		giver.money = 9000;
		// The request is JSON with a FuncTag, the giver's id and a token issued for the giver:
		// 3000 split into 3 shares in room 10001, out of the giver's 9000.
		String send = "{\"FuncTag\":31060001,\"userId\":" + giver.id + ",\"token\":\""
				+ StandInServers.start().state().issueToken(giver) + "\",\"roomId\":10001,\"amount\":3000,\"count\":3}";
		// URLEncoder with UTF-8 makes the braces and quotes safe in the parameter query sent to
		// the API port.
		AppRun.read("http://localhost:" + StandInServers.API_PORT + "/?parameter=" + URLEncoder.encode(send, "UTF-8"));
		AbstractRoomFragment fragment = (AbstractRoomFragment) RoomFragmentManager.getInstance().getCurrent();
		// redPacketManager is null until a packet arrives, so the null check must come before
		// getContentView.
		assertTrue("the packet does not float", AppRun.runUntil(() -> fragment.redPacketManager != null
				&& fragment.redPacketManager.getContentView().getVisibility() == View.VISIBLE, 10000));
		AppRun.tap(fragment.redPacketManager.getContentView().findViewById(com.galmeto.kkcommon.R.id.grab_btn));
		Activity grabLogin = AppRun.follow(room, 5000);
		assertTrue("reached " + grabLogin.getClass().getName(), grabLogin instanceof UserLogin);
		// Reaching UserLogin with no dialog shows that the guest's grab goes straight to the
		// login.
		assertNull("the grab showed a dialog", ShadowDialog.getLatestDialog());
		// The packet at index 0 of room 10001 is the one sent above, and the guest's tap leaves
		// its grab map empty.
		assertTrue(StandInServers.start().state().redPackets(10001).get(0).grabs.isEmpty());
	}
}
