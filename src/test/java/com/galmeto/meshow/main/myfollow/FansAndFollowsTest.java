/*
 * Builds a follow graph in the server state, opens the user's name card from the me tab and
 * follows its two counts. The fans list must show both fans, with a one-row title bar and a live
 * or resting mark per row. On wifi, tapping the live fan's row enters his room with the room's
 * source. The follows list must show the followed anchor, and its row must enter that anchor's
 * room.
 */
package com.galmeto.meshow.main.myfollow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.KKRoomActivity;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.Swipe;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MeRun;
import com.galmeto.meshow.main.NameUserCard;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ApiState;
import server.StandInServers;

/** The counts on my name card open the lists of my fans and of the users I follow; a row of the list enters the user's room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class FansAndFollowsTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void cardCountsOpenFansAndFollows() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("Card Owner", false);
		// Two fans, First Fan and user 10001, follow the user; the user follows 10002, which makes
		// the follows list one row long.
		state.follow(state.createUser("First Fan", false), user.id);
		// a fan who is live in his room
		state.follow(state.user(10001), user.id);
		state.follow(user, 10002);
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		AppRun.tap(MeRun.meView(main, R.id.me_img_head));
		Activity card = AppRun.follow(main, 5000);
		assertTrue("reached " + card.getClass().getName(), card instanceof NameUserCard);

		TextView fans = card.findViewById(R.id.fans_count);
		// "2" counts the two follows of the user set up above; it is polled because the card loads
		// the counts after it shows.
		assertTrue("no fans count", AppRun.runUntil(() -> "2".equals(fans.getText().toString()), 10000));
		// the counts are below the card's head: the user scrolls the card to them
		ListView cardList = card.findViewById(R.id.body_list);
		AppRun.tap(Swipe.to(cardList, () -> fans));
		Activity fansList = AppRun.follow(card, 5000);
		assertTrue("reached " + fansList.getClass().getName(), fansList instanceof FansOrFollows);
		assertTrue("the fan is not listed", AppRun.runUntil(
				() -> AppRun.shows(fansList.getWindow().getDecorView(), "First Fan"), 10000));
		// on wifi a tap on the live fan's row enters his room, with the room's source, and the room shows
		ConnectivityManager cm = (ConnectivityManager) card.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi is set before any row is tapped, so the room is entered directly on a wifi
		// connection.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue("the live fan is not listed", AppRun.runUntil(
				() -> AppRun.shows(fansList.getWindow().getDecorView(), state.user(10001).nickname), 10000));
		// the title bar is one row, Back beside My fans; the live fan's row shows him on air, the other fan's row that he rests
		Rect back = new Rect(), title = new Rect();
		fansList.findViewById(R.id.left_bt).getGlobalVisibleRect(back);
		fansList.findViewById(R.id.kk_title_text).getGlobalVisibleRect(title);
		// The two rectangles overlap vertically, so they share a row: back spanning 0 to 48 and
		// title 10 to 40 pass, since 10 < 48 and 0 < 40.
		assertTrue("the title bar is not one row", title.top < back.bottom && back.top < title.bottom
				&& AppRun.shows(fansList.findViewById(R.id.kk_title_text), "My fans"));
		ListView fanRows = ((FansOrFollows) fansList).getListView();
		View liveRow = null, restRow = null;
		// Only the rows laid out on screen are searched; a later matching child replaces an
		// earlier one.
		for (int i = 0; i < fanRows.getChildCount(); i++) {
			liveRow = AppRun.shows(fanRows.getChildAt(i), state.user(10001).nickname) ? fanRows.getChildAt(i) : liveRow;
			restRow = AppRun.shows(fanRows.getChildAt(i), "First Fan") ? fanRows.getChildAt(i) : restRow;
		}
		String rest = fansList.getString(R.string.kk_rest);
		assertTrue("the live fan's row says he rests", !AppRun.shows(liveRow, rest) && AppRun.shows(restRow, rest));
		// Position 1 is the live fan's row; the room id check below confirms the tap reached
		// 10001.
		AppRun.tapItem(((FansOrFollows) fansList).getListView(), 1);
		Activity fanRoom = AppRun.follow(fansList, 5000);
		assertEquals(10001L, ((KKRoomActivity) fanRoom).getRoomId());
		// The room must carry the source stored for room 10001 in the server state, not a default.
		assertEquals(state.room(10001).roomSource, ((KKRoomActivity) fanRoom).getRoomSource());
		assertTrue("the fan's room shows no chat", AppRun.runUntil(
				() -> fanRoom.findViewById(R.id.chatlist) != null && fanRoom.findViewById(R.id.chatlist).isShown(), 5000));
		AppRun.back(fanRoom);

		// Back from the fans list returns to the card, which is scrolled again to the follows
		// count.
		AppRun.back(fansList);
		AppRun.tap(Swipe.to(cardList, () -> card.findViewById(R.id.follows_count)));
		Activity followsList = AppRun.follow(card, 5000);
		assertTrue("reached " + followsList.getClass().getName(), followsList instanceof FansOrFollows);
		assertTrue("the followed user is not listed", AppRun.runUntil(
				() -> AppRun.shows(followsList.getWindow().getDecorView(), "Anchor Two"), 10000));
		// a tap on the followed user's row enters his room
		AppRun.tapItem(((FansOrFollows) followsList).getListView(), 0);
		Activity room = AppRun.follow(followsList, 5000);
		assertEquals(10002L, ((KKRoomActivity) room).getRoomId());
	}
}
