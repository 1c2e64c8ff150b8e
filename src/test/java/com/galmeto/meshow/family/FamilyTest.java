package com.galmeto.meshow.family;

import static com.galmeto.meshow.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.galmeto.kkcommon.activity.KKRoomActivity;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.Swipe;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MeRun;
import com.galmeto.meshow.main.rank.FamilyRankList;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ApiState;
import server.StandInServers;

/** The family entry of the me tab lists the families; a member enters the family's room, sees its honor, rank and members, quits it and applies again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class FamilyTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	/** The view with this id that answers a tap. */
	static View tappable(View view, int id) {
		if (view.getId() == id && view.hasOnClickListeners()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = tappable(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The view under the view that answers a tap and shows the text. */
	static View tappable(View view, String text) {
		if (view.hasOnClickListeners() && shows(view, text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = tappable(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The child of the list or grid that shows the text. */
	static View item(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** True when the two views share a line of the screen. */
	static boolean inRow(View a, View b) {
		int[] at = new int[2], bt = new int[2];
		a.getLocationInWindow(at);
		b.getLocationInWindow(bt);
		return at[1] < bt[1] + b.getHeight() && bt[1] < at[1] + a.getHeight();
	}

	@Test
	public void memberSeesHonorAndMembersThenQuitsAndAppliesAgain() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("Family Fan", false);
		ApiState.Family family = state.families.get(101);
		family.members.add(user.id);
		user.familyId = family.id;
		// gifts: today the fan to the leader and an outsider to an anchor of no family, weeks ago the fan to the deputy
		state.recordGift(state.room(10001), user, 10001, 500);
		state.recordGift(state.room(10003), state.createUser("Outside Fan", false), 10003, 800);
		state.giftLog.add(new long[] {System.currentTimeMillis() - 42L * 24 * 3600 * 1000, user.id, 10002, 100});
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		// the family entry is down the me page: the user scrolls to it
		View entry = tappable(main.getWindow().getDecorView(), R.id.family_layout);
		AppRun.tap(Swipe.to((ScrollView) entry.getParent().getParent(), () -> entry));
		Activity families = AppRun.follow(main, 5000);
		assertTrue("reached " + families, families instanceof FamilyActivity);
		View grid = families.findViewById(R.id.family_grid);
		assertTrue("the family list does not show the API's family", AppRun.runUntil(() -> shows(grid, "First Family"), 10000));
		// the list asked for in onCreate and again in onResume: each family is one cell
		AppRun.run(1000);
		assertEquals("cells of the family list", state.families.size(), ((GridView) grid).getCount());
		// the cell names the family's leader and counts in words
		assertTrue("the family's cell shows placeholder words", shows(grid, "Leader: Anchor One") && shows(grid, "Anchors: 2") && shows(grid, "Members: 3"));
		// its title bar is one row: Back, the title, My family
		assertTrue("the list's title bar is not one row", inRow(families.findViewById(R.id.left_bt), families.findViewById(R.id.kk_title_text))
				&& inRow(families.findViewById(R.id.left_bt), families.findViewById(R.id.right_bt)) && shows(families.findViewById(R.id.right_bt), "My family"));

		// a cell shows its family, no loading line; the user taps the cell itself
		assertFalse(shows(grid, "Loading more info"));
		// the family's page: its rooms, its honor and its members
		AppRun.tap(item((ViewGroup) grid, "First Family"));
		Activity page = AppRun.follow(families, 5000);
		assertTrue("reached " + page, page instanceof FamilyInfoActivity);
		ListView list = page.findViewById(com.galmeto.bangim.R.id.listview);
		assertTrue("no family detail", AppRun.runUntil(() -> list.getCount() > 1, 10000));
		assertTrue("no room of the family", Swipe.to(list, () -> tappable(list, R.id.click_area)) != null);
		// one title row: Back, the family's room and More, each with its word; the list has the rest of the screen
		View back = page.findViewById(R.id.left_bt), more = page.findViewById(R.id.right_more);
		assertTrue("the menu button has no word", shows((View) more.getParent(), "More"));
		assertTrue("the title bar is not one row", inRow(back, more) && inRow(back, page.findViewById(R.id.family_entrance)));
		assertTrue("the list is " + list.getHeight() + " px high", list.getHeight() > page.findViewById(android.R.id.content).getHeight() * 3 / 4);
		assertTrue("the page's counts and buttons have no words", shows(list, "Anchors: 2") && shows(list, "Members: 3") && shows(list, "Star rank")
				&& shows(list, "Family honor"));
		// the family's room opens from its word
		AppRun.tap(tappable(page.getWindow().getDecorView(), "Family room"));
		AppRun.run(500);
		AppRun.tap(tappable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.kk_network_tips_ok)));
		Activity room = AppRun.follow(page, 5000);
		assertEquals(10001L, ((KKRoomActivity) room).getRoomId());
		AppRun.back(room);
		AppRun.tap(Swipe.to(list, () -> tappable(list, R.id.family_honor)));
		Activity honor = AppRun.follow(page, 5000);
		assertTrue("reached " + honor, honor instanceof FamilyHonor);
		AppRun.back(honor);
		// the family's rank: a title row, the four periods in a row
		AppRun.tap(Swipe.to(list, () -> tappable(list, R.id.family_rank)));
		Activity rank = AppRun.follow(page, 5000);
		assertTrue("reached " + rank, rank instanceof FamilyRankList);
		assertTrue("the rank's bars are not rows", inRow(rank.findViewById(R.id.left_bt), rank.findViewById(R.id.kk_click_text))
				&& inRow(rank.findViewById(R.id.today_text), rank.findViewById(R.id.all_text)));
		// the star rank of today lists the family's anchor with a gift today, All its other anchor too; a live anchor's row enters the room
		ListView ranked = rank.findViewById(R.id.rank_list);
		assertTrue("no star of the family today", AppRun.runUntil(() -> shows(ranked, "Anchor One"), 10000));
		assertFalse(shows(ranked, "Anchor Two") || shows(ranked, "Anchor Three"));
		AppRun.tap(rank.findViewById(R.id.all_text));
		assertTrue("no star of the family of all time", AppRun.runUntil(() -> shows(ranked, "Anchor Two"), 10000));
		// a second family rank opened and closed meanwhile; without network, a period tapped on the first says so
		AppRun.back(AppRun.launch(FamilyRankList.class, rank.getIntent()));
		ConnectivityManager network = (ConnectivityManager) rank.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = network.getActiveNetworkInfo();
		Shadows.shadowOf(network).setActiveNetworkInfo(null);
		AppRun.tap(rank.findViewById(R.id.month_text));
		assertTrue("no word of the lost network", AppRun.runUntil(() -> shows(rank.findViewById(com.galmeto.bangim.R.id.error_info),
				rank.getString(com.galmeto.bangim.R.string.kk_connect_close)), 5000));
		Shadows.shadowOf(network).setActiveNetworkInfo(connected);
		AppRun.tap(rank.findViewById(R.id.all_text));
		assertTrue("no star of the family of all time", AppRun.runUntil(() -> shows(ranked, "Anchor Two"), 10000));
		AppRun.tap(tappable(item(ranked, "Anchor One"), R.id.item_bg));
		AppRun.run(500);
		AppRun.tap(tappable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.kk_network_tips_ok)));
		Activity star = AppRun.follow(rank, 5000);
		assertEquals(10001L, ((KKRoomActivity) star).getRoomId());
		AppRun.back(star);
		// its title's arrow offers the family's star and rich ranks
		AppRun.tap(rank.findViewById(R.id.title_click_item));
		PopupWindow types = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppRun.run(500);
		AppRun.tap(tappable(types.getContentView(), rank.getString(R.string.tab_title_family_richtop)));
		assertTrue(shows(rank.findViewById(R.id.kk_click_text), rank.getString(R.string.tab_title_family_richtop)));
		assertFalse(types.isShowing());
		// the rich rank lists the family's member who gave today, not the outsider; a row opens the giver's card
		assertTrue("no giver of the family", AppRun.runUntil(() -> ranked.isShown() && shows(ranked, "Family Fan"), 10000));
		assertFalse(shows(ranked, "Outside Fan") || shows(ranked, "Anchor One"));
		AppRun.tap(tappable(item(ranked, "Family Fan"), R.id.item_bg));
		Activity card = AppRun.follow(rank, 5000);
		assertEquals("com.galmeto.meshow.main.NameUserCard", card.getClass().getName());
		AppRun.back(card);
		AppRun.back(rank);
		AppRun.tap(Swipe.to(list, () -> tappable(list, R.id.family_admin)));
		Activity members = AppRun.follow(page, 5000);
		assertTrue("reached " + members, members instanceof FamilyAdmin);
		// a device parcels the intent that starts the screen, with the members in it
		Parcel parcel = Parcel.obtain();
		members.getIntent().writeToParcel(parcel, 0);
		parcel.recycle();
		assertTrue("the members do not show the leader", AppRun.runUntil(() -> shows(members.getWindow().getDecorView(), "Anchor One"), 10000));
		// the leader's and the deputies' headings head their rows
		View memberRows = members.findViewById(R.id.list);
		assertTrue(shows(memberRows, members.getString(R.string.title_family_leader)));
		assertTrue(shows(memberRows, members.getString(R.string.title_family_fleader)));
		assertFalse(shows(memberRows, "null"));
		assertTrue("the members' title bar is not one row", inRow(members.findViewById(R.id.left_bt), members.findViewById(R.id.kk_title_text)));
		AppRun.back(members);

		// the page's menu: quit the family, confirmed
		AppRun.tap(more);
		AppRun.run(500);
		AppRun.tap(tappable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.kk_family_quit)));
		AppRun.run(500);
		AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.next_btn));
		assertTrue("the quit did not reach the family", AppRun.runUntil(
				() -> !family.members.contains(user.id) && user.familyId == 0, 10000));
		assertTrue("the family page stays open", AppRun.runUntil(page::isFinishing, 5000));

		// back on the list, the family's menu applies to join it again
		AppRun.back(page);
		AppRun.tap(item((ViewGroup) grid, "First Family"));
		Activity again = AppRun.follow(families, 5000);
		AppRun.run(2000);
		AppRun.tap(again.findViewById(R.id.right_more));
		AppRun.run(500);
		AppRun.tap(tappable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), again.getString(R.string.kk_family_join)));
		assertTrue("the application is not kept", AppRun.runUntil(
				() -> family.applicants.contains(user.id) && !family.members.contains(user.id) && user.familyId == family.id, 10000));
		// the page's back button
		AppRun.tap(again.findViewById(R.id.left_bt));
		assertTrue(again.isFinishing());
	}
}
