/*
 * One test of the props and medals screens. It first sets up the ApiState: two owned items that
 * run out just under ten days from now, medal flags for the user, and medals for anchor 10004,
 * whom the user follows. After MeRun logs the user in and opens the me tab, the head image opens
 * his own card, whose props row opens PropsListActivity; renewedPage taps each cell's Renew and
 * reads the page it loads. Back on the me tab, the followed anchor's row opens his card and then
 * his info page, where the medal rows are checked.
 */
package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.Swipe;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** The props row of one's name card opens my props, listing the props the user owns, whose Renew opens the ware's page in the web shop; its user info page shows the user's medals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class PropsTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void ownedPropListed() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("Prop Owner", false);
		// Ends one minute short of ten days from now (864000000 − 60000 ms), and the grid below
		// expects the ten-day time-left text.
		user.items.put(100001, System.currentTimeMillis() + 10 * 86400000L - 60000L);
		user.items.put(200001, System.currentTimeMillis() + 10 * 86400000L - 60000L);
		// Each medal maps an id to a flag; the user gets one true and one false, which the grid
		// shows as wearing and as wear.
		user.medals.put(301, true);
		user.medals.put(303, false);
		// The anchor is user 10004 from the state; of his three medals two are true, which matches
		// the two views beside his name, while all three are expected in the honor row.
		ApiState.User anchor = state.user(10004);
		anchor.medals.put(302, true);
		anchor.medals.put(303, true);
		anchor.medals.put(301, false);
		// Following the anchor gives the me tab the single followed row tapped later.
		user.follows.add(anchor.id);
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		ViewGroup mePage = (ViewGroup) main.findViewById(R.id.name_tv).getParent().getParent();
		// The head image on the me page opens the user's own card.
		AppRun.tap(Swipe.to(mePage, () -> MeRun.meView(main, R.id.me_img_head)));
		Activity card = AppRun.follow(main, 5000);
		// Two seconds let the card load before its props row is looked for.
		AppRun.run(2000);
		ViewGroup cardList = card.findViewById(R.id.body_list);
		AppRun.tap(Swipe.to(cardList, () -> cardList.findViewById(R.id.prop_rl)));
		Activity props = AppRun.follow(card, 5000);
		assertTrue(props instanceof PropsListActivity);
		GridView grid = (GridView) props.findViewById(R.id.props_list);
		// the prop, then the two medals (10005065), the worn one shown worn, then the car
		assertTrue("no props listed", AppRun.runUntil(() -> grid.getAdapter().getCount() == 4, 10000));
		TextView left = (TextView) grid.getChildAt(0).findViewById(R.id.pro_text);
		// The first cell's text must contain the day string formatted with 10.
		assertTrue(left.getText().toString(), left.getText().toString().contains(props.getString(R.string.kk_prop_lefttime_day, 10)));
		// wearText reads the button text of the cells at positions 1 and 2.
		assertEquals(props.getString(R.string.kk_prop_wearing), wearText(grid, 1));
		assertEquals(props.getString(R.string.kk_prop_wear), wearText(grid, 2));
		// the cells' words: time left and Renew in words, and no empty-list text over the props
		assertTrue("the props show placeholder words", AppRun.shows(grid, "Time left: 10 days") && AppRun.shows(grid, "Renew")
				&& !AppRun.shows(props.getWindow().getDecorView(), "No data"));
		// Renew of the VIP and of the car opens that ware's page, as the web stand-in serves it
		assertTrue(renewedPage(props, grid, 0).contains("<h1>VIP</h1>"));
		assertTrue(renewedPage(props, grid, 3).contains("<h1>Sports car</h1>"));

		// the followed anchor's card (its room is closed) opens its user info page: the worn
		// medals beside the name, all of them (10005065) in the honor row
		AppRun.back(props);
		AppRun.back(card);
		LinearLayout rows = (LinearLayout) main.findViewById(R.id.body_list);
		// Child 0 of the followed list is the anchor's row.
		AppRun.tap(Swipe.to(mePage, () -> rows.getChildAt(0)));
		Activity anchorCard = AppRun.follow(main, 5000);
		AppRun.run(2000);
		// The title bar's right text opens the anchor's info page.
		AppRun.tap(anchorCard.findViewById(R.id.right_bt_text));
		Activity info = AppRun.follow(anchorCard, 5000);
		LinearLayout medals = (LinearLayout) info.findViewById(R.id.medal_ll);
		// Two medals beside the name, the first an ImageView.
		assertEquals(2, medals.getChildCount());
		assertTrue(medals.getChildAt(0) instanceof ImageView);
		LinearLayout honors = (LinearLayout) info.findViewById(R.id.honor_ll);
		// The honor row fills later, so its three children are polled for up to 10000 ms.
		assertTrue("no honor medals", AppRun.runUntil(() -> honors.getChildCount() == 3, 10000));
		assertEquals(View.VISIBLE, info.findViewById(R.id.honor).getVisibility());
	}

	/** Taps Renew on the grid's row at the position and reads the page that the web view it opens loads. */
	private static String renewedPage(Activity props, GridView grid, int position) throws Exception {
		// Grid children are only the laid-out cells, so position minus the first visible position
		// picks the child; null tells Swipe to keep scrolling. E.g. position 3 with first visible
		// 2 is child 1.
		AppRun.tap(Swipe.to(grid, () -> grid.getChildAt(position - grid.getFirstVisiblePosition()) == null ? null
				: grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.pro_continue)));
		Activity page = AppRun.follow(props, 5000);
		// its title bar is one row: Back beside the title, Shop
		Rect back = new Rect(), title = new Rect();
		page.findViewById(R.id.left_bt).getGlobalVisibleRect(back);
		page.findViewById(R.id.kk_title_text).getGlobalVisibleRect(title);
		// The two rects overlap vertically when each one's top lies above the other's bottom,
		// which means Back and the title share one row.
		assertTrue("the shop's title bar is not one row in words", title.top < back.bottom && back.top < title.bottom
				&& AppRun.shows(page.findViewById(R.id.kk_title_text), "Shop"));
		// RoomRun.find locates the page's WebView, and AppRun.read fetches the last URL it loaded.
		String served = AppRun.read(Shadows.shadowOf(RoomRun.find(page, WebView.class)).getLastLoadedUrl());
		// Going back before returning leaves the props screen on top for the next call.
		AppRun.back(page);
		return served;
	}

	private static String wearText(GridView grid, int position) {
		// Uses the same child offset as renewedPage; the cell must be laid out.
		return ((TextView) grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.wear)).getText().toString();
	}
}
