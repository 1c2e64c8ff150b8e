/*
 * Fills the server state with gifts and sunshine logs at chosen times. The test opens the rank
 * screen from the home page and checks each rank's list and period against those logs. The gift
 * list must show whole rows on a fixed 360 by 640 dp screen. Each rank is picked from a popup:
 * stars, rich, popularity, then back to gifts. Live star rows must open the same room each time.
 * names, wholeRows, texts, inRows and rowBackground read or tap only what the screen shows, so the
 * lists are read as the user sees them.
 */
package com.galmeto.meshow.main.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.KKRoomActivity;
import com.galmeto.kkcommon.util.CommonUtils;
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
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.ApiState;
import server.StandInServers;

/** The rank screen, opened from the home page's rank block, lists the week's gifts (a gift shows its star anchor), the star and rich ranks of each period from the gifts given, and the popularity ranks of this and last week from the sunshine given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankListTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void ranksListTheirOwnUsersAndPeriods() throws Exception {
		ApiState state = StandInServers.start().state();
		// Gift 40002 counted for anchor 10003; the gift detail at the end must list that anchor.
		state.countGift(40002, 10003, 3);
		// gifts viewers gave before: a big one today, a small one six weeks ago
		ApiState.User big = state.createUser("Big Giver", false);
		ApiState.User small = state.createUser("Small Giver", false);
		state.recordGift(state.room(10003), big, 10003, 500);
		// A giftLog entry holds the time, the giver, the anchor and the amount. 42L * 24 * 3600 *
		// 1000 = 3628800000 ms, more than an int holds, hence the long literal.
		state.giftLog.add(new long[] {System.currentTimeMillis() - 42L * 24 * 3600 * 1000, small.id, 10002, 100});
		// and sunshine they gave anchors: this week and a week ago
		state.sunLog.add(new long[] {System.currentTimeMillis(), big.id, 10002, 30});
		state.sunLog.add(new long[] {System.currentTimeMillis(), big.id, 10001, 20});
		state.sunLog.add(new long[] {System.currentTimeMillis(), big.id, 10003, 10});
		state.sunLog.add(new long[] {System.currentTimeMillis() - 7L * 24 * 3600 * 1000, small.id, 10001, 5});
		Activity main = AppRun.startApp();
		AppRun.tap(main.findViewById(R.id.txt_home));
		// the screen as drawn, which also runs the pager's scroll to the home page
		AppRun.run(1000);
		AppRun.shoot(main, "home_tab");
		View[] more = new View[1];
		// A one-element array carries the found view out of the lambda; each failed poll drags the
		// home list 0.3 further.
		assertTrue("no rank block on the home page", AppRun.runUntil(() -> (more[0] = inRows(main.findViewById(R.id.home_list_view), R.id.more_rank)) != null, 15000));
		AppRun.tap(more[0]);
		RankActivity rank = (RankActivity) AppRun.follow(main, 5000);
		List<String> shown = new ArrayList<>();
		// shown is refilled on each poll, so the failure message holds the last screen read.
		assertTrue("rank shows " + shown, AppRun.runUntil(() -> {
			shown.clear();
			texts(rank.getWindow().getDecorView(), shown);
			return shown.contains(state.gift(40001).name) && shown.contains(state.gift(40002).name);
		}, 15000));
		// the gift rows sit one a line: the four gifts whole on the screen at once, each with its name and price
		List<String> gifts = new ArrayList<>();
		for (int id = 40001; id <= 40004; id++) {
			gifts.add(state.gift(id).name + "|" + rank.getString(R.string.kk_rank_pricr, CommonUtils.formatNumber(state.gift(id).price)));
		}
		List<String> giftRows = wholeRows(rank.firstListView, R.id.price);
		// Equal sizes plus containsAll mean every gift row is whole on screen, with its name and
		// formatted price.
		assertTrue("whole rows " + giftRows, giftRows.size() == gifts.size() && gifts.containsAll(giftRows));

		// the rank type popup names the ranks its rows switch to: stars by gifts received
		AppRun.tap(rank.findViewById(R.id.kk_click_text));
		AppRun.run(500);
		assertEquals(rank.getString(R.string.tab_title_startop), popupRow(1).getText().toString());
		AppRun.tap(popupRow(1));
		// today's page shows first; the tab of all time shows the last page
		assertTrue(AppRun.runUntil(() -> names(rank.firstListView).equals(Arrays.asList(state.user(10003).nickname)), 10000));
		// a live star's row opens his room; back moves the room behind the rank
		Shadows.shadowOf((ConnectivityManager) rank.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Activity room = AppRun.follow(tapRow(rank.firstListView, state.user(10003).nickname), 5000);
		assertTrue("reached " + room, room instanceof KKRoomActivity);
		assertTrue("the room shows no chat", AppRun.runUntil(() -> room.findViewById(R.id.chatlist) != null && room.findViewById(R.id.chatlist).isShown(), 5000));
		AppRun.back(room);
		AppRun.tap(rank.findViewById(R.id.all_text));
		// All time adds the six-week-old gift of 100 to 10002, ranked after 10003's 500.
		assertTrue(AppRun.runUntil(() -> names(rank.fourthListView).equals(Arrays.asList(state.user(10003).nickname, state.user(10002).nickname)), 10000));
		// a star's row shows no heading (its title hides with the title bar)
		List<String> starRow = new ArrayList<>();
		texts(rank.fourthListView, starRow);
		assertFalse("the rows show " + starRow, starRow.contains("Title"));
		// the rich, by gifts given
		AppRun.tap(rank.findViewById(R.id.kk_click_text));
		AppRun.run(500);
		assertEquals(rank.getString(R.string.tab_title_richtop), popupRow(2).getText().toString());
		AppRun.tap(popupRow(2));
		assertTrue(AppRun.runUntil(() -> names(rank.firstListView).equals(Arrays.asList("Big Giver")), 10000));
		AppRun.tap(rank.findViewById(R.id.all_text));
		// Big Giver gave 500 and Small Giver 100, in that order.
		assertTrue(AppRun.runUntil(() -> names(rank.fourthListView).equals(Arrays.asList("Big Giver", "Small Giver")), 10000));
		// popularity, by sunshine: the stars and the rich of this week, then of last week
		AppRun.tap(rank.findViewById(R.id.kk_click_text));
		AppRun.run(500);
		assertEquals(rank.getString(R.string.tab_title_pop), popupRow(3).getText().toString());
		AppRun.tap(popupRow(3));
		// This week's sunshine orders the stars 30, 20 then 10: 10002, 10001, 10003.
		assertTrue(AppRun.runUntil(() -> names(rank.firstListView).equals(Arrays.asList(state.user(10002).nickname, state.user(10001).nickname, state.user(10003).nickname)), 10000));
		// the three stars' rows are whole on the screen at once, each with the sunshine it got
		assertEquals(Arrays.asList(state.user(10002).nickname + "|" + rank.getString(R.string.rank_sun_num, "30"),
				state.user(10001).nickname + "|" + rank.getString(R.string.rank_sun_num, "20"),
				state.user(10003).nickname + "|" + rank.getString(R.string.rank_sun_num, "10")), wholeRows(rank.firstListView, R.id.sun_num));
		// the same star's row here opens his room again, from where it waited behind
		assertEquals(room, AppRun.follow(tapRow(rank.firstListView, state.user(10003).nickname), 5000));
		assertTrue("the room shows no chat again", AppRun.runUntil(() -> room.findViewById(R.id.chatlist) != null && room.findViewById(R.id.chatlist).isShown(), 5000));
		AppRun.back(room);
		AppRun.tap(rank.findViewById(R.id.rich_text));
		// The rich of this week by sunshine: only Big Giver gave sunshine this week.
		assertTrue(AppRun.runUntil(() -> names(rank.secondListView).equals(Arrays.asList("Big Giver")), 10000));
		AppRun.tap(rank.findViewById(R.id.pre_star_text));
		// Last week's tab holds only the 5 sunshine, from Small Giver to 10001.
		assertTrue(AppRun.runUntil(() -> names(rank.thirdListView).equals(Arrays.asList(state.user(10001).nickname)), 10000));
		AppRun.tap(rank.findViewById(R.id.pre_rich_text));
		assertTrue(AppRun.runUntil(() -> names(rank.fourthListView).equals(Arrays.asList("Small Giver")), 10000));

		AppRun.tap(rank.findViewById(R.id.kk_click_text));
		AppRun.run(500);
		// Row 0 switches back to the gift rank, and 2000 ms let its list load before the gift row
		// is found.
		AppRun.tap(popupRow(0));
		AppRun.run(2000);
		AppRun.tap(rowBackground(rank.getWindow().getDecorView(), state.gift(40002).name));
		Activity detail = AppRun.follow(rank, 5000);
		assertTrue(detail instanceof RankGiftDetailActivity);
		AppRun.run(500);
		shown.clear();
		texts(detail.getWindow().getDecorView(), shown);
		assertTrue("detail shows " + shown, shown.contains(state.user(10003).nickname));
	}

	/** The row of the rank type popup at that position, as the popup lays it out. */
	static TextView popupRow(int position) {
		ListView rows = RoomRun.find(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
		// getChildAt counts only laid-out rows, so the position is offset by the first visible
		// one: position 3 with first visible 1 is child 2.
		return (TextView) rows.getChildAt(position - rows.getFirstVisiblePosition());
	}

	/**
	 * The names that the rank page lists, in order, as the user reads them on the screen (none
	 * while another page shows): the page dragged back to its top, then up a little at a time to
	 * its end, each position's row once. The window is drawn first, as the device draws each
	 * frame: a draw lets the pager's page switch, a scroll, come to its page.
	 */
	static List<String> names(ListView page) {
		// Keyed by adapter position: the TreeMap keeps the rows in list order and reads each
		// position once across drags.
		Map<Integer, String> rows = new TreeMap<>();
		View window = page.getRootView();
		// Skipped while the window has no size, since createBitmap rejects a zero width or height.
		if (window.getWidth() > 0 && window.getHeight() > 0) {
			window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
		}
		try {
			// At most 20 drags back to the top, and none while the page is hidden or already at
			// position 0.
			for (int drags = 0; drags < 20 && page.isShown() && page.getFirstVisiblePosition() > 0; drags++) {
				AppRun.drag(page, -0.8f);
				AppRun.run(300);
			}
			for (int drags = 0; drags < 10; drags++) {
				for (int i = 0; i < page.getChildCount(); i++) {
					View name = page.getChildAt(i).findViewById(R.id.name);
					if (name instanceof TextView && name.isShown() && name.getGlobalVisibleRect(new Rect())) {
						// The key is the first visible position plus the child index, so a row
						// read twice keeps one entry.
						rows.put(page.getFirstVisiblePosition() + i, ((TextView) name).getText().toString().trim());
					}
				}
				View last = page.getChildAt(page.getChildCount() - 1);
				// Stops at once on an empty read, before last, null when no rows are laid out, is
				// used. Otherwise it stops when the last row is on screen and its bottom is inside
				// the list.
				if (rows.isEmpty() || page.getLastVisiblePosition() == page.getCount() - 1 && last.getBottom() <= page.getHeight()) {
					break;
				}
				AppRun.drag(page, 0.5f);
				AppRun.run(300);
			}
		} catch (InterruptedException e) {
			// names runs inside runUntil lambdas, so the interrupt is rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return new ArrayList<>(rows.values());
	}

	/** The name and the text of that id of each row of the list that shows whole on the screen, as "name|text". */
	static List<String> wholeRows(ListView page, int amountId) {
		List<String> rows = new ArrayList<>();
		Rect list = new Rect();
		page.getGlobalVisibleRect(list);
		for (int i = 0; i < page.getChildCount(); i++) {
			View row = page.getChildAt(i);
			Rect shown = new Rect();
			TextView name = row.findViewById(R.id.name);
			TextView amount = row.findViewById(amountId);
			// A row counts as whole when its visible height equals its height, it lies inside the
			// list's visible rectangle, and both texts are shown.
			if (row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight() && list.contains(shown) && name != null && amount != null && name.isShown() && amount.isShown()) {
				rows.add(name.getText().toString().trim() + "|" + amount.getText());
			}
		}
		return rows;
	}

	/** The view of that id in the list's rows on the screen; the list is dragged up a little when none shows. */
	static View inRows(View list, int id) {
		ListView l = (ListView) list;
		for (int i = 0; i < l.getChildCount(); i++) {
			View found = l.getChildAt(i).findViewById(id);
			if (found != null && found.isShown() && found.getGlobalVisibleRect(new Rect())) {
				return found;
			}
		}
		// Each call that finds nothing drags a non-empty list 0.3, so repeated polls walk it down;
		// an empty list is left as it is.
		if (l.getChildCount() > 0) {
			AppRun.drag(l, 0.3f);
		}
		return null;
	}

	/** Taps the clickable background of the row on the screen whose name is given; returns the Activity of the list. */
	static Activity tapRow(ListView page, String name) {
		AppRun.tap(rowBackground(page, name));
		// The list's context is its activity, which the caller hands to AppRun.follow to wait for
		// the next screen.
		return (Activity) page.getContext();
	}

	/** The clickable background of the gift row on the screen whose name is given. */
	static View rowBackground(View v, String name) {
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			for (int i = 0; i < l.getChildCount(); i++) {
				View row = l.getChildAt(i);
				List<String> texts = new ArrayList<>();
				texts(row, texts);
				// A row matches on an exact trimmed text; its item_bg is returned, which is null
				// in a row that has no such view.
				if (texts.contains(name)) {
					return row.findViewById(R.id.item_bg);
				}
			}
		} else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = rowBackground(((ViewGroup) v).getChildAt(i), name);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The texts shown under the view on the screen (the laid-out rows of its lists, a pager's page in view). */
	static void texts(View v, List<String> out) {
		// A hidden view hides its whole subtree, so the walk stops here.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// A text is added only when it is drawn on screen, not merely present in the tree.
		if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
			out.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
