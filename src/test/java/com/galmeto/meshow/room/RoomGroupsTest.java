/*
 * Checks that a room viewer can reach two screens from the room and that each gets its data from
 * the servers. One is the anchor's fan groups, opened from a function-table cell. The other is the
 * room's message history, opened from the tip that a fast downward swipe on the chat brings up.
 * The servers are shared by the whole class: they are started once before the test and stopped
 * after it. The test seeds one group, and later types two chat lines, so that each list has a
 * known number of rows to wait for.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServers;

/** From the room's group button a viewer sees the fan groups the anchor is in; from its history tip, the lines said in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class RoomGroupsTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void theGroupButtonAndTheHistoryTipListTheRoomsGroupsAndLines() throws Exception {
		// The group is created before the room opens, so the anchor's list already holds it when
		// the groups screen asks; the list check below expects exactly this one row.
		StandInServers.start().state().createGroup(10001, "Anchor One fans", "", "");
		RoomRun.signedInUser("Fan", 0);
		Activity room = RoomRun.openRoom(10001, 1, 1);
		// Tapping this table slot is what leads to the groups screen; the next line takes the
		// newly started Activity, waiting up to 5 s, and the check after it proves it is
		// RoomGroups.
		RoomRun.tapTable(room, 12);
		Activity groups = AppRun.follow(room, 5000);
		assertTrue(groups instanceof RoomGroups);

		ListView list = groups.findViewById(R.id.list);
		assertTrue("the anchor's groups never came", AppRun.runUntil(() -> list.getChildCount() == 1, 15000));
		TextView name = list.getChildAt(0).findViewById(R.id.group_name);
		assertEquals("Anchor One fans", name.getText().toString());

		// back in the room, the public tab brings the chat back
		AppRun.back(groups);
		AppRun.tap(room.findViewById(R.id.room_tab_pub));
		// Each line gets 300 ms after its send before the next one is typed, so the room has
		// received both, in order, before the history is opened.
		for (String line : new String[] {"first line", "second line"}) {
			((EditText) room.findViewById(R.id.chat_edit)).setText(line);
			AppRun.tap(room.findViewById(R.id.send_btn));
			AppRun.run(300);
		}
		// a quick swipe down the chat shows its history tip, which opens the room's history
		ListView chat = room.findViewById(R.id.chatlist);
		long t = SystemClock.uptimeMillis();
		float x = chat.getWidth() / 2f;
		// The swipe starts 10 px below the chat's top edge and moves 25 px per step: to 35, 60, 85
		// and 110. It ends with the finger up at 110, 50 ms after the down, so 100 px is covered
		// in 50 ms of event time.
		chat.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int step = 1; step <= 4; step++) {
			chat.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * step, MotionEvent.ACTION_MOVE, x, 10 + 25 * step, 0));
			AppRun.run(100);
		}
		chat.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 110, 0));
		AppRun.run(300);
		AppRun.tap(room.findViewById(R.id.history_item));
		Activity history = AppRun.follow(room, 5000);
		assertTrue(history instanceof RoomMessageHistory);

		ListView lines = history.findViewById(R.id.chatlist);
		// Exactly two rows are expected, because the history holds only the two lines sent above;
		// row 0 must be the first line and row 1 the second.
		assertTrue("the room's history never came", AppRun.runUntil(() -> lines.getChildCount() == 2, 15000));
		assertTrue(((TextView) lines.getChildAt(0).findViewById(R.id.txt)).getText().toString().contains("first line"));
		assertTrue(((TextView) lines.getChildAt(1).findViewById(R.id.txt)).getText().toString().contains("second line"));
	}
}
