package com.galmeto.meshow.room.UI.listeners;

import static org.junit.Assert.assertTrue;

import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServers;

/** Job 18: in a room the viewer gets the anchor's info from the room socket and the gift list the gift panel offers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class SendGiftTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void theRoomGetsItsAnchorAndTheGiftList() throws Exception {
		RoomRun.openRoom(10001, 1, 1);
		String anchor = StandInServers.start().state().user(10001).nickname;
		assertTrue("the room never got its anchor's info", AppRun.runUntil(() -> {
			Object room = RoomFragmentManager.getInstance().getCurrent();
			return room instanceof AbstractRoomFragment && ((AbstractRoomFragment) room).roomOwnerInfo != null
					&& anchor.equals(((AbstractRoomFragment) room).roomOwnerInfo.getThumbnail());
		}, 10000));
		assertTrue("the gift list never came", AppRun.runUntil(
				() -> "Rose".equals(GiftManager.getInstance().getGiftName(40001)), 10000));
	}
}
