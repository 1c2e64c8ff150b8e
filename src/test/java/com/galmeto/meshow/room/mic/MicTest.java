/*
 * Follows a viewer's mic turns in room 10001, with micMode set in server state before the room
 * opens. The viewer's taps on mic_icon are checked against the room's micQueue and the fragment's
 * micManager.isMicLive(). The anchor's side is a RoomRun.OtherClient for user 10001, whose message
 * opens the viewer's video panel. The flow runs twice, to show that a second turn works after the
 * first has ended.
 */
package com.galmeto.meshow.room.mic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import server.ApiState;
import server.StandInServers;

/** In a room that takes viewers on the mic, the viewer's mic button queues them; the anchor takes them on to video chat, and the mic button ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class MicTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void theMicButtonQueuesTheViewer() throws Exception {
		ApiState.User viewer = RoomRun.signedInUser("Singer", 0);
		// the anchor takes viewers on the mic: the room tells the viewer on entering
		ApiState.Room room = StandInServers.start().state().room(10001);
		// Must be set before openRoom, since the room learns it on entering; the mic button only
		// shows with it on.
		room.micMode = true;
		Activity activity = RoomRun.openRoom(10001, 1, 1);
		View mic = activity.findViewById(R.id.mic_icon);
		assertTrue("the mic button never showed", AppRun.runUntil(() -> mic.getVisibility() == View.VISIBLE, 10000));
		AppRun.tap(mic);

		assertTrue("the viewer was never queued", AppRun.runUntil(() -> room.micQueue.contains(viewer.id), 10000));
		// Exactly one entry, the viewer's id, so the tap queued them once.
		assertEquals(Collections.singletonList(viewer.id), room.micQueue);
		AbstractRoomFragment fragment = (AbstractRoomFragment) RoomFragmentManager.getInstance().getCurrent();
		assertTrue("the room never heard it was the viewer's turn", AppRun.runUntil(() -> fragment.micManager.isMicLive(), 5000));

		// the anchor takes the viewer on to video chat: the viewer gets the address to push to and its video panel
		ApiState state = StandInServers.start().state();
		// The anchor gets a token before its client is made, in the same order as the owner client
		// in RoomKickTest.
		state.issueToken(state.user(10001));
		RoomRun.OtherClient anchor = new RoomRun.OtherClient(10001, state.user(10001));
		anchor.send("{\"MsgTag\":10010259,\"sortIndex\":1}");
		assertTrue("the video chat panel never opened", AppRun.runUntil(() -> activity.findViewById(R.id.onmic_surface) != null, 10000));
		// The panel first shows the onlive_wait_tip text.
		assertEquals(activity.getString(R.string.onlive_wait_tip), ((TextView) activity.findViewById(R.id.onmic_tip)).getText().toString());

		// the viewer ends it from the mic button: out of the anchor's queue, and the panel closes
		AppRun.tap(mic);
		// Lets the end dialog appear before the latest dialog is read.
		AppRun.run(500);
		Dialog end = ShadowDialog.getLatestDialog();
		AppRun.tap(RoomRun.findText(end.getWindow().getDecorView(), activity.getString(R.string.onlive_end_connect)));
		// All three must hold: the queue is empty, micManager is not live, and the surface is gone
		// from the hierarchy, not just hidden.
		assertTrue("the viewer stayed on the mic", AppRun.runUntil(() -> room.micQueue.isEmpty()
				&& !fragment.micManager.isMicLive() && activity.findViewById(R.id.onmic_surface) == null, 10000));

		// a second turn: the viewer queues again and the anchor takes him on again; the video panel opens again
		AppRun.tap(mic);
		// On the second turn the wait is on isMicLive alone, not on the queue.
		assertTrue("the viewer was never queued again", AppRun.runUntil(() -> fragment.micManager.isMicLive(), 10000));
		anchor.send("{\"MsgTag\":10010259,\"sortIndex\":1}");
		assertTrue("the video chat panel did not open again", AppRun.runUntil(() -> activity.findViewById(R.id.onmic_surface) != null, 10000));
		anchor.close();
	}
}
