package com.galmeto.game.room.bang.vert;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.galmeto.game.room.infocard.SharePopup;
import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServers;

/** Job 28: in a Bang room (opened upright) the viewer taps share, and the share panel opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class ShareRoomTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void tappingShareOpensTheSharePanel() throws Exception {
		StandInServers.start().state().room(10001).roomSource = 10;
		RoomRun.signedInUser("Viewer", 0);
		RoomRun.openRoom(10001, 10, 1);
		BangVertRoomFragment fragment = (BangVertRoomFragment) RoomFragmentManager.getInstance().getCurrent();
		AppRun.runUntil(() -> fragment.getRoomInfo() != null, 10000);
		fragment.findView(R.id.share_btn).performClick();
		assertTrue("the share panel never opened", AppRun.runUntil(() -> fragment.player.isShowing()
				&& fragment.player.content instanceof SharePopup, 5000));

		assertNotNull(fragment.player.content.getView().findViewById(R.id.pop_share_gridview));
	}
}
