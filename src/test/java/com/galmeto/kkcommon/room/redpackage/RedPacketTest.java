package com.galmeto.kkcommon.room.redpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galmeto.kkcommon.UserSettings;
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

/** Job 23: a viewer sends a red packet into the room from the room's red packet button. */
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
		assertTrue("the red packet limits never came",
				AppRun.runUntil(() -> send.config.maxCount == 100, 10000));
		assertEquals("1~100", send.numInput.getHint().toString());

		send.moneyInput.setText("2000");
		send.numInput.setText("4");
		send.sendButton.performClick();
		assertTrue("the send page stayed open", AppRun.runUntil(send::isFinishing, 10000));

		ApiState.RedPacket sent = StandInServers.start().state().redPackets(10001).get(0);
		assertEquals(viewer.id, sent.senderId);
		assertEquals(2000, sent.amount);
		assertEquals(4, sent.count);
		assertEquals(48000, viewer.money);
		assertEquals(48000, UserSettings.getInstance().getProfileLong());
	}
}
