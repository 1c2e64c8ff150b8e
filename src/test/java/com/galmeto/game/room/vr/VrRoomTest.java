package com.galmeto.game.room.vr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galmeto.kkcommon.activity.KKRoomActivity;
import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.FragmentFactory;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** Job 32: a VR room opens in the VR fragment, with both eyes' danmaku, and the viewer is in its chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class VrRoomTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void aVrRoomOpensInTheVrFragment() throws Exception {
		ApiState.Room vr = StandInServers.start().state().room(10003);
		vr.roomSource = 12;
		ApiState.User viewer = RoomRun.signedInUser("Viewer", 0);
		Activity room = RoomRun.openRoom(10003, 12, 1);
		assertTrue(room instanceof KKRoomActivity);

		assertTrue("the viewer never entered the VR room's chat",
				AppRun.runUntil(() -> vr.members.contains(viewer.id), 15000));
		VRHoriFragment fragment = (VRHoriFragment) RoomFragmentManager.getInstance().getFragment(130);
		assertTrue(fragment instanceof FragmentFactory.VrHoriFragment);
		assertNotNull("no danmaku over the two eyes", fragment.danmaku);
		assertNotNull(fragment.findView(R.id.leftVRLayout).findViewById(R.id.sv_danmaku));
		assertNotNull(fragment.findView(R.id.rightVRLayout).findViewById(R.id.sv_danmaku));
	}
}
