package com.galmeto.game.room.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.View;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import master.flame.danmaku.ui.widget.DanmakuView;
import server.ApiState;
import server.StandInServers;

/** A VR room opens in its two-eye VR view; another member's chat line and gift scroll over both eyes; the danmaku button stops and starts them; the mic permission guide, granted, runs the speaking guide once. */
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
	public void chatAndGiftsScrollOverBothEyes() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.Room vr = state.room(10003);
		vr.roomSource = 12;
		ApiState.User viewer = RoomRun.signedInUser("Viewer", 0);
		ApiState.User fan = state.createUser("Fan Two", false);
		fan.money = 10;
		RoomRun.openRoom(10003, 12, 1);
		assertTrue("the viewer never entered the VR room's chat",
				AppRun.runUntil(() -> vr.members.contains(viewer.id), 15000));
		assertTrue("the VR view is not the room's current view",
				RoomFragmentManager.getInstance().getCurrent() instanceof VRHoriFragment);
		VRHoriFragment fragment = (VRHoriFragment) RoomFragmentManager.getInstance().getCurrent();
		DanmakuView left = (DanmakuView) fragment.findView(R.id.leftVRLayout).findViewById(R.id.sv_danmaku);
		DanmakuView right = (DanmakuView) fragment.findView(R.id.rightVRLayout).findViewById(R.id.sv_danmaku);

		RoomRun.OtherClient other = new RoomRun.OtherClient(10003, fan);
		other.send("{\"MsgTag\":10010209,\"content\":\"hello from the stands\"}");
		assertTrue("the chat line never scrolled over both eyes", AppRun.runUntil(
				() -> shows(left, "hello from the stands") && shows(right, "hello from the stands"), 10000));
		other.send("{\"MsgTag\":10010208,\"giftId\":40002,\"giftCount\":1,\"dUserId\":10003}");
		assertTrue("the gift never scrolled over both eyes", AppRun.runUntil(
				() -> shows(left, "Kiss") && shows(right, "Kiss"), 10000));

		// the close, voice and danmaku buttons sit side by side on screen; the danmaku button stops the scrolling over both eyes and starts it again
		Rect close = new Rect();
		Rect voice = new Rect();
		Rect danma = new Rect();
		assertTrue(fragment.findView(R.id.close_vr_btn).getGlobalVisibleRect(close)
				&& fragment.findView(R.id.mic_btn).getGlobalVisibleRect(voice)
				&& fragment.findView(R.id.message_btn).getGlobalVisibleRect(danma));
		assertFalse("the VR buttons cover each other", Rect.intersects(close, voice) || Rect.intersects(voice, danma));
		AppRun.tap(fragment.findView(R.id.message_btn));
		assertTrue("the danmaku did not stop", left.j() && right.j());
		AppRun.tap(fragment.findView(R.id.message_btn));
		assertFalse("the danmaku did not start again", left.j() || right.j());
		other.close();

		// with a headset on and no mic permission, the mic button shows the permission guide; the user
		// grants the permission and taps the guide's button: the guide runs now, so none is left for the room's resume
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
		AppRun.tap(fragment.findView(R.id.mic_btn));
		AppRun.run(500);
		View guide = fragment.player.getPopupWindow().getContentView();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		AppRun.tap(guide.findViewById(R.id.btn_open_mic_positive));
		assertEquals("the guide is left to run again on resume", VRHoriFragment.MicState.NONE, fragment.micState);
	}

	private static boolean shows(DanmakuView view, String text) {
		for (master.flame.danmaku.b.b.c item : view.getCurrentVisibleDanmakus()) {
			if (String.valueOf(item.c).contains(text)) {
				return true;
			}
		}
		return false;
	}
}
