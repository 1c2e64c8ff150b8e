/*
 * Checks a portrait (game) room from a viewer's side: the week-star rank and the anchor's info.
 * Before the room opens, the test counts gifts for the anchor and sets the server's room source to
 * 2; the hot-list card must then open the room with source 2. The test waits for the fragment's
 * roomOwnerInfo before it does anything else. Tapping the table slot must show exactly one ranked
 * gift. The info icon opens a popup with the anchor's name, and tapping that popup opens the
 * anchor's card, which must show the anchor's id.
 */
package com.galmeto.meshow.room.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.NameUserCard;
import com.galmeto.meshow.room.RoomRun;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.galmeto.meshow.room.rank.RoomRankTest;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/**
 * In a portrait (game) room the week star button lists the gifts the anchor ranks in; the
 * room info icon shows the anchor's name and opens the anchor's card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class RoomRankPortraitTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void thePortraitRoomsWeekStarButtonAsksForTheAnchor() throws Exception {
		ApiState state = StandInServers.start().state();
		// A single gift count is recorded for the anchor, and the rank below must list exactly one
		// row.
		state.countGift(40001, 10001, 2);
		// The source is set on the server's room before the app loads the hot list, so the card
		// opens the room with source 2, as the next call requires.
		state.room(10001).roomSource = 2;
		RoomRun.signedInUser("Viewer", 0);
		Activity room = RoomRun.openRoom(10001, 2, 1);
		AbstractRoomFragment fragment = (AbstractRoomFragment) RoomFragmentManager.getInstance().getCurrent();
		// The anchor's info must have arrived before the table is tapped or the info icon is used.
		assertTrue(AppRun.runUntil(() -> fragment.roomOwnerInfo != null, 10000));

		RoomRun.tapTable(room, 5);
		ListView stars = fragment.starRankLayout.findViewById(R.id.room_star_list);
		assertTrue("the gift star rank never showed", AppRun.runUntil(() -> RoomRankTest.shownRow(stars) != null, 15000));
		assertEquals(1, stars.getAdapter().getCount());

		// the room info icon: the anchor's name, and a tap on it opens the anchor's card
		AppRun.tap(room.findViewById(R.id.room_info_icon));
		AppRun.run(1000);
		// The latest popup window the application has shown is taken as the room info.
		PopupWindow info = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("the room info did not open", info != null && info.isShowing());
		TextView name = info.getContentView().findViewById(R.id.anchorinfo_name);
		assertEquals("Anchor One", name.getText().toString());
		AppRun.tap(info.getContentView());
		Activity card = AppRun.follow(room, 5000);
		assertTrue(card instanceof NameUserCard);
		TextView id = card.findViewById(R.id.id);
		// The id text must equal the prefix string with the anchor's id 10001 appended, and the
		// test waits up to 15 s for it.
		assertTrue("the card never showed the anchor's id", AppRun.runUntil(() -> id.getText().toString()
				.equals(card.getString(R.string.kk_meshow_id_) + 10001), 15000));
	}
}
