/*
 * Checks song requests from the viewer's side: the anchor's song list, paying for a song, and
 * closing the panel. One song with a price of 30 is seeded, and the viewer starts with 100, so a
 * paid request must leave 70 both on the server and in the app's settings. The test taps the
 * song's button and then confirms the dialog. After that it expects three things: exactly one
 * request recorded on the server, the new balance in the app, and a success toast. Closing the
 * panel must bring back the more tab with its function table whole and the chat hidden, and the
 * same table cell must reopen the songs.
 */
package com.galmeto.meshow.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.galmeto.meshow.room.precious.MeShowPreciousBox;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import server.ApiState;
import server.StandInServers;

/** From the room's song button a viewer picks a song of the anchor's list and pays for it from the balance the app shows, then closes the panel, which gives back the more tab it opened from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class SongRequestTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void aSongPickedFromTheListIsPaidFor() throws Exception {
		ApiState.Room stage = StandInServers.start().state().room(10001);
		// The song costs 30 out of the fan's 100, which is why the checks below wait for 70.
		stage.songs.add(new ApiState.Song("301", "Moon River", "Anchor One", 30));
		ApiState.User fan = RoomRun.signedInUser("Fan", 100);
		Activity room = RoomRun.openRoom(10001, 1, 1);
		RoomRun.tapTable(room, 7);

		ChoiceSongLayout songs = RoomRun.find(room, ChoiceSongLayout.class);
		assertEquals(View.VISIBLE, songs.getVisibility());
		ListView list = RoomRun.find(songs, ListView.class);
		// Exactly one row is expected, because this room's song list holds only the song added
		// above.
		assertTrue("the anchor's songs never came", AppRun.runUntil(() -> list.getChildCount() == 1, 10000));
		View row = list.getChildAt(0);
		assertEquals("Moon River", ((TextView) row.findViewById(R.id.song_name)).getText().toString());

		assertEquals(100, AppSettings.getInstance().getMoney());
		// the song's button asks to confirm; the confirmation sends the request
		AppRun.tap(row.findViewById(R.id.song_operate));
		// The dialog is taken as soon as the tap returns; the tap on it comes only after a 300 ms
		// wait.
		Dialog confirm = ShadowDialog.getLatestDialog();
		AppRun.run(300);
		// The first Button in the dialog's view tree is tapped as the confirmation.
		AppRun.tap(RoomRun.find(confirm.getWindow().getDecorView(), Button.class));

		assertTrue("the song was never paid for", AppRun.runUntil(() -> fan.money == 70, 10000));
		// The server records each request as the user id, then ">", then the song id; a singleton
		// list proves the request was made exactly once.
		assertEquals(Collections.singletonList(fan.id + ">301"), stage.songRequests);
		assertTrue("the app kept the old balance", AppRun.runUntil(() -> AppSettings.getInstance().getMoney() == 70, 5000));
		assertTrue(AppRun.runUntil(() -> room.getString(R.string.kk_song_choice_success).equals(ShadowToast.getTextOfLatestToast()), 5000));

		// the panel opened from the more tab; its close button gives back the more tab's table, whole (not the chat),
		// whose song cell opens the songs again
		AppRun.tap(RoomRun.findText(songs, room.getString(R.string.kk_close)));
		// The chat layout is taken from the room's current fragment so that the check below can
		// prove the chat stayed hidden when the panel closed.
		View chat = ((AbstractRoomFragment) RoomFragmentManager.getInstance().getCurrent()).chatContentLayout;
		AppRun.run(500);
		assertEquals(View.GONE, songs.getVisibility());
		assertTrue(room.findViewById(R.id.room_tab_more).isSelected());
		assertEquals(View.GONE, chat.getVisibility());
		View table = RoomRun.find(room, MeShowPreciousBox.class).findViewById(R.id.more_list);
		Rect shown = new Rect();
		// The table counts as whole only if its visible rect is as tall as the table itself.
		assertTrue("the more tab's table is not whole on the screen", table.getGlobalVisibleRect(shown) && shown.height() == table.getHeight());
		RoomRun.tapTable(room, 7);
		assertEquals(View.VISIBLE, songs.getVisibility());
	}
}
