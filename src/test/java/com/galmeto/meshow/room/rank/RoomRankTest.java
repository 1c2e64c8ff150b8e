/*
 * Seeds the server state before the room opens: two fans' gifts with values 500 and 300, a count
 * of 5 for gift 40001, and two medals on the anchor, user 10001. The test then opens the rank,
 * week star and honor panels in turn with RoomRun.tapTable. For each it waits with shownRow until
 * the first row is fully on screen, and checks the rows against the seeded values. Closing a panel
 * with right_bt must leave the chat layout GONE.
 */
package com.galmeto.meshow.room.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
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

import server.ApiState;
import server.StandInServers;

/**
 * The room's rank button lists the room's fans by their gifts (closing it shows the chat
 * again), the week star button the anchor's gift ranks, the honor button the anchor's medals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class RoomRankTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void theRankButtonsListFansAndGiftStars() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User fan = state.createUser("Big Fan", false);
		// The 500 and 300 seeded here come back as the fan rows' gift values below.
		state.recordGift(state.room(10001), fan, 10001, 500);
		state.recordGift(state.room(10001), state.createUser("Second Fan", false), 10001, 300);
		state.countGift(40001, 10001, 5);
		// One medal is stored true and one false; both must still be listed, since the grid counts
		// 2.
		state.user(10001).medals.put(302, true);
		state.user(10001).medals.put(303, false);
		RoomRun.signedInUser("Viewer", 0);
		Activity room = RoomRun.openRoom(10001, 1, 1);
		assertTrue("the room never got its anchor's info", AppRun.runUntil(() ->
				((AbstractRoomFragment) RoomFragmentManager.getInstance().getCurrent()).roomOwnerInfo != null, 10000));
		AbstractRoomFragment fragment = (AbstractRoomFragment) RoomFragmentManager.getInstance().getCurrent();

		// The rank button opens the fan rank; its week tab asks the server.
		RoomRun.tapTable(room, 4);
		assertEquals(View.VISIBLE, fragment.rankLayout.getVisibility());
		AppRun.tap(fragment.rankLayout.findViewById(R.id.rank_tab_week));
		ListView fans = fragment.rankLayout.findViewById(R.id.rank_list);
		assertTrue("the fan rank never showed", AppRun.runUntil(() -> shownRow(fans) != null, 15000));
		// Two rows, with Big Fan first, ahead of Second Fan's 300.
		assertEquals(2, fans.getAdapter().getCount());
		TextView name = shownRow(fans).findViewById(R.id.name);
		assertEquals("Big Fan", name.getText().toString().trim());
		// a fan a line: both rows show whole in the list, each with the fan's name and gifts
		for (int i = 0; i < 2; i++) {
			Rect seen = new Rect();
			// A row is uncut when its visible rect is as tall as the row.
			assertTrue("fan row " + i + " is cut", fans.getChildAt(i).getGlobalVisibleRect(seen) && seen.height() == fans.getChildAt(i).getHeight());
		}
		assertTrue(AppRun.shows(fans.getChildAt(0), "Big Fan") && AppRun.shows(fans.getChildAt(0), "500"));
		assertTrue(AppRun.shows(fans.getChildAt(1), "Second Fan") && AppRun.shows(fans.getChildAt(1), "300"));
		// Closing it gives back the more tab it opened from (its table, not the chat).
		AppRun.tap(fragment.rankLayout.findViewById(R.id.right_bt));
		assertEquals(View.GONE, fragment.chatContentLayout.getVisibility());

		// The week star button lists the gifts the anchor ranks in.
		RoomRun.tapTable(room, 5);
		ListView stars = fragment.starRankLayout.findViewById(R.id.room_star_list);
		assertTrue("the gift star rank never showed", AppRun.runUntil(() -> shownRow(stars) != null, 15000));
		// One row, for the one counted gift; its name starts with "Rose" and its need text holds
		// the count 5.
		assertEquals(1, stars.getAdapter().getCount());
		View row = shownRow(stars);
		assertTrue(((TextView) row.findViewById(R.id.gift_name_rank)).getText().toString().startsWith("Rose"));
		assertTrue(((TextView) row.findViewById(R.id.gift_count_need)).getText().toString().contains("5"));

		// The honor button lists the anchor's medals (10005065) under the anchor's name.
		AppRun.tap(fragment.starRankLayout.findViewById(R.id.right_bt));
		RoomRun.tapTable(room, 6);
		assertEquals(View.VISIBLE, fragment.honorLayout.getVisibility());
		GridView honors = fragment.honorLayout.findViewById(R.id.room_honor_grid);
		assertTrue("the room's honors never showed", AppRun.runUntil(() -> shownRow(honors) != null, 15000));
		assertEquals(2, honors.getAdapter().getCount());
		// the second medal is further down the grid: the user scrolls to it
		for (int i = 0; i < 10 && RoomRun.findText(honors, "Night Owl") == null; i++) {
			honors.scrollListBy(honors.getHeight() / 2);
			AppRun.run(100);
		}
		assertTrue("the second medal is not listed", RoomRun.findText(honors, "Night Owl") != null);
		// The title is kk_room_honor_name formatted with the anchor's nickname.
		assertEquals(room.getString(R.string.kk_room_honor_name, state.user(10001).nickname),
				((TextView) fragment.honorLayout.findViewById(R.id.title_text)).getText().toString());
		AppRun.tap(fragment.honorLayout.findViewById(R.id.right_bt));
		assertEquals(View.GONE, fragment.chatContentLayout.getVisibility());
	}

	/** The first row the list (or grid) draws, when the user sees it: on the screen, across the whole row; else null. */
	public static View shownRow(AbsListView list) {
		View row = list.getChildAt(0);
		Rect seen = new Rect();
		// Null unless a first child exists, is shown, has a visible rect and is visible across its
		// full width; its height is not checked.
		return row != null && row.isShown() && row.getGlobalVisibleRect(seen) && seen.width() == row.getWidth() ? row : null;
	}
}
