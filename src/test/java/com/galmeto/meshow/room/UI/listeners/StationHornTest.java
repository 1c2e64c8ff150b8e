/*
 * Exercises the horn path from room 10001. A new user with 5000 money starts the app and opens the
 * room from the hot list, while a RoomRun.OtherClient in room 10002 records every message it
 * receives. One send is checked three ways: the other client's received list, the user's
 * server-side balance and the room's own chat. A refused second send follows, then a horn from the
 * other room that leads the viewer to room 10002; each step waits on the previous one.
 */
package com.galmeto.meshow.room.UI.listeners;

import static com.galmeto.meshow.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MeRun;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiState;
import server.StandInServers;

/** A signed-in viewer sends a station horn line from a room; it is paid and shown in every room, where tapping it goes to the room it came from; one the balance cannot pay is refused and the room says the money is not enough. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class StationHornTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void aHornLineIsPaidAndReachesOtherRooms() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User viewer = state.createUser("Viewer One", false);
		viewer.money = 5000;
		Activity main = MeRun.startAppAs(viewer);

		Activity room = RoomRun.openFromHotList(main, 10001);
		assertTrue(AppRun.runUntil(() -> state.room(10001).members.contains(viewer.id), 15000));
		// Made after the viewer has joined; the assertions below search only its received list.
		RoomRun.OtherClient elsewhere = new RoomRun.OtherClient(10002, state.createUser("Far Fan", false));
		// The client's own list, not a copy, so the polling lambdas see it grow.
		List<String> heard = elsewhere.received;

		// The horn button sits in the second_layout of the fragment at index 4 in
		// RoomFragmentManager.
		View chatBar = RoomFragmentManager.getInstance().getFragment(4).getView().findViewById(R.id.second_layout);
		AppRun.tap(chatBar.findViewById(R.id.horn));
		((EditText) room.findViewById(R.id.chat_edit)).setText("hello station");
		AppRun.tap(room.findViewById(R.id.send_btn));
		assertTrue("a viewer in another room heard no horn " + heard, AppRun.runUntil(() -> heard.stream()
				.anyMatch(m -> m.contains("\"MsgTag\":50010201") && m.contains("hello station") && m.contains("\"roomId\":10001")), 10000));
		// 5000 became 4000, so one horn line costs 1000; the 500 set below cannot pay another.
		assertEquals(4000, viewer.money);
		assertTrue("the room's chat does not show the horn line",
				AppRun.runUntil(() -> shows(room.getWindow().getDecorView(), "hello station"), 5000));

		// too little left for another horn line: the stand-in refuses it and the room says so
		viewer.money = 500;
		((EditText) room.findViewById(R.id.chat_edit)).setText("one more");
		AppRun.tap(room.findViewById(R.id.send_btn));
		String refused = room.getString(R.string.kk_not_enough_money);
		assertTrue("no refusal shown", AppRun.runUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(500, viewer.money);
		// The refused line must not have reached the other room.
		assertTrue(heard.stream().noneMatch(m -> m.contains("one more")));

		// a horn line from the other room: tapping it offers that room, and "in" goes there
		elsewhere.send("{\"MsgTag\":10010379,\"content\":\"come to my room\"}");
		assertTrue(AppRun.runUntil(() -> RoomRun.findText(room.getWindow().getDecorView(), "come to my room") != null, 5000));
		View line = RoomRun.findText(room.getWindow().getDecorView(), "come to my room");
		// Climbs from the text to the enclosing view with id root_view, the row that takes the
		// tap.
		while (line.getId() != R.id.root_view) {
			line = (View) line.getParent();
		}
		AppRun.tap(line);
		AppRun.run(500);
		AppRun.tap(RoomRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.kk_in)));
		AppRun.follow(room, 5000);
		// Arrival is proved on the server: the viewer is now a member of room 10002.
		assertTrue("the viewer never reached the horn's room", AppRun.runUntil(() -> state.room(10002).members.contains(viewer.id), 15000));
		elsewhere.close();
	}
}
