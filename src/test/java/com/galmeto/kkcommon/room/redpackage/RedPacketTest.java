/*
 * Signs in a user with 50000, opens room 10001 and taps a room table entry to reach
 * RedPacketActivity. Once its limits load, the test sends 2000 in 4 shares through the form. It
 * then checks the server's packet record and both copies of the balance, waits for the packet to
 * float over the current room fragment with the sender's name, and grabs a share. The grabbed
 * amount must show in the balance and in the result popup.
 */
package com.galmeto.kkcommon.room.redpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** A viewer sends a red packet into the room from the room's red packet button; it floats over the room and the viewer grabs a share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class RedPacketTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void sendingARedPacketTakesItsAmountAndPutsItInTheRoom() throws Exception {
		ApiState.User viewer = RoomRun.signedInUser("Giver", 50000);
		Activity room = RoomRun.openRoom(10001, 1, 1);
		RoomRun.tapTable(room, 15);
		RedPacketActivity send = (RedPacketActivity) AppRun.follow(room, 5000);
		// maxCount reaching 100 is the sign the limits came; the count hint then reads 1~100.
		assertTrue("the red packet limits never came",
				AppRun.runUntil(() -> send.config.maxCount == 100, 10000));
		assertEquals("1~100", send.numInput.getHint().toString());

		send.moneyInput.setText("2000");
		send.numInput.setText("4");
		// the user scrolls the form down to its send button
		ScrollView form = (ScrollView) send.sendButton.getParent().getParent();
		// Scrolls half a view height at a time, at most 10 times, and stops as soon as the button
		// has a visible area.
		for (int i = 0; i < 10 && !send.sendButton.getGlobalVisibleRect(new Rect()); i++) {
			form.scrollBy(0, form.getHeight() / 2);
			AppRun.run(100);
		}
		AppRun.tap(send.sendButton);
		// The activity finishing is the sign that the send went through.
		assertTrue("the send page stayed open", AppRun.runUntil(send::isFinishing, 10000));

		ApiState.RedPacket sent = StandInServers.start().state().redPackets(10001).get(0);
		assertEquals(viewer.id, sent.senderId);
		assertEquals(2000, sent.amount);
		assertEquals(4, sent.count);
		// 50000 minus the 2000 sent leaves 48000, both on the server and in the app's stored
		// profile value.
		assertEquals(48000, viewer.money);
		assertEquals(48000, UserSettings.getInstance().getProfileLong());

		// the packet floats over the room, and a tap on it grabs a share
		AbstractRoomFragment fragment = (AbstractRoomFragment) RoomFragmentManager.getInstance().getCurrent();
		assertTrue("the packet does not float", AppRun.runUntil(() -> fragment.redPacketManager != null
				&& fragment.redPacketManager.getContentView().getVisibility() == View.VISIBLE, 10000));
		View floating = fragment.redPacketManager.getContentView();
		assertEquals("Giver", ((TextView) floating.findViewById(R.id.name)).getText().toString());
		AppRun.tap(floating.findViewById(R.id.grab_btn));
		// grabs maps a user id to the amount that user grabbed.
		assertTrue("no share grabbed", AppRun.runUntil(() -> sent.grabs.containsKey(viewer.id), 10000));
		long got = sent.grabs.get(viewer.id);
		// The balance after the grab is 48000 plus the grabbed share.
		assertEquals(48000 + got, viewer.money);
		assertTrue("no result shown", AppRun.runUntil(() -> fragment.popManager.isShowing(), 10000));
		// The popup shows the grabbed amount followed by the kk_money string.
		assertEquals(got + room.getString(com.tencent.tmgp.meshow.R.string.kk_money),
				((TextView) fragment.popManager.getContent().getView().findViewById(R.id.result_money)).getText().toString());
	}
}
