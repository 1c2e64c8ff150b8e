/*
 * Opens a room through RoomRun against the servers that StandInServers starts, with the first
 * sunshine stage cut to 2 seconds so that the room's timer yields sunshine within the wait. The
 * test watches two TextViews, the viewer's total and the produced count, and taps the sun button.
 * It then checks the API state: the viewer's sunshine and the anchor's sunshineReceived.
 */
package com.galmeto.meshow.room.sunshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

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

import server.ApiState;
import server.StandInServers;

/** The room's sunshine view shows the viewer's sunshine; what the room's timer produces, the sun button takes for the anchor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class SunshineTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void sunshineProducedInTheRoomIsTakenForTheAnchor() throws Exception {
		ApiState state = StandInServers.start().state();
		// The stage length and the balance of 12 are set before openRoom, so the room's first
		// readings already see them.
		state.sunStages.get(0).seconds = 2;
		ApiState.User viewer = RoomRun.signedInUser("Sunny", 0);
		viewer.sunshine = 12;
		Activity room = RoomRun.openRoom(10001, 1, 1);
		TextView total = room.findViewById(R.id.sunshine_total);
		TextView produced = room.findViewById(R.id.produce_sunshine_num);
		// runUntil gives a boolean that assertTrue checks, so a timeout fails the test with its
		// message.
		assertTrue("the sunshine count never came", AppRun.runUntil(() -> "12".equals(total.getText().toString()), 15000));

		// the first stage is counted to its end and produces its sunshine, which the sun button takes
		assertTrue("no sunshine was produced", AppRun.runUntil(() -> "1".equals(produced.getText().toString()), 15000));
		AppRun.tap(room.findViewById(R.id.shine_img));
		// Both views must settle together: the total goes from 12 to 12 + 1 = 13, while the
		// produced count falls back to 0.
		assertTrue("the sunshine was never taken", AppRun.runUntil(() -> "13".equals(total.getText().toString())
				&& "0".equals(produced.getText().toString()), 10000));
		assertEquals(13, viewer.sunshine);
		// 10001 is both the room opened above and the user whose sunshineReceived counts what the
		// viewer took.
		assertEquals(1, state.user(10001).sunshineReceived);
	}
}
