package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** Job 30: from the room's group button a viewer sees the fan groups the anchor is in; from its history tip, the lines said in it. */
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
		StandInServers.start().state().createGroup(10001, "Anchor One fans", "", "");
		RoomRun.signedInUser("Fan", 0);
		Activity room = RoomRun.openRoom(10001, 1, 1);
		RoomRun.tapTable(room, 12);
		Activity groups = AppRun.follow(room, 5000);
		assertTrue(groups instanceof RoomGroups);

		ListView list = groups.findViewById(R.id.list);
		assertTrue("the anchor's groups never came", AppRun.runUntil(() -> list.getAdapter().getCount() == 1, 15000));
		TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.group_name);
		assertEquals("Anchor One fans", name.getText().toString());

		for (String line : new String[] {"first line", "second line"}) {
			((EditText) room.findViewById(R.id.chat_edit)).setText(line);
			room.findViewById(R.id.send_btn).performClick();
			AppRun.run(300);
		}
		room.findViewById(R.id.history_item).performClick();
		Activity history = AppRun.follow(room, 5000);
		assertTrue(history instanceof RoomMessageHistory);

		ListView lines = history.findViewById(R.id.chatlist);
		assertTrue("the room's history never came", AppRun.runUntil(() -> lines.getAdapter().getCount() == 2, 15000));
		assertTrue(((TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.txt)).getText().toString().contains("first line"));
		assertTrue(((TextView) lines.getAdapter().getView(1, null, lines).findViewById(R.id.txt)).getText().toString().contains("second line"));
	}
}
