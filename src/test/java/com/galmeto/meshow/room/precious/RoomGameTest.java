/*
 * Drives room 10001's more tab and its activity icon. Before the room opens, an activity picture
 * and link are written into the room's server state, which is what makes the icon show later. The
 * game row is found in the list inside MeShowPreciousBox, scrolled into view and tapped, which
 * loads the game page in RoomH5GameLayout's web view in place of the chat. Pages are fetched with
 * AppRun.read, and callLink runs a page's link by calling the web view's registered bridge methods
 * through reflection. The ticket page opens as a RoomActivities activity and finishes with
 * RESULT_OK after Buy.
 */
package com.galmeto.meshow.room.precious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.game.room.RoomActivities;
import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomH5GameLayout;
import com.galmeto.meshow.room.RoomRun;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.tencent.tmgp.meshow.R;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** The room's function panel lists the H5 games and one opens in the room; the room's activity links to the ticket page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class RoomGameTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void aGameOpensInTheRoomAndTheActivityLinkOpensTheTicketPage() throws Exception {
		ApiState.Room stage = StandInServers.start().state().room(10001);
		// The picture path sits under ApiState.PATH_PREFIX.
		stage.activityPicture = ApiState.PATH_PREFIX + "/activity/10001.png";
		stage.activityLink = "http://www.stream-one.example/extra/ticket";
		ApiState.User player = RoomRun.signedInUser("Player", 0);
		Activity room = RoomRun.openRoom(10001, 1, 1);
		// the games are listed under the function table, on the room's more tab
		AppRun.tap(room.findViewById(R.id.room_tab_more));
		ListView games = RoomRun.find(room, MeShowPreciousBox.class).findViewById(R.id.game_list);

		// the header, a plain gap, then the games
		assertTrue("the game list never came", AppRun.runUntil(() -> games.getChildCount() == 3, 15000));
		assertFalse("the header shows a game row of its own", AppRun.shows(games.getChildAt(0), ""));
		View row = games.getChildAt(1);
		TextView name = row.findViewById(R.id.game_name);
		assertEquals("Lucky Wheel", name.getText().toString());

		// the stand-in's game is ready to start: the button starts it in the room's H5 game layer;
		// the user scrolls the panel down to it
		Button enter = row.findViewById(R.id.enter_game_btn);
		assertEquals(room.getString(R.string.kk_start_game), enter.getText().toString());
		// The list's grandparent is the scroll view that holds the panel.
		ScrollView panel = (ScrollView) games.getParent().getParent();
		// Up to 10 scrolls of half the panel's height, each followed by 100 ms of run time, until
		// the button has a visible rect.
		for (int i = 0; i < 10 && !enter.getGlobalVisibleRect(new Rect()); i++) {
			panel.scrollBy(0, panel.getHeight() / 2);
			AppRun.run(100);
		}
		AppRun.tap(enter);
		RoomH5GameLayout game = room.findViewById(R.id.room_h5_game_layout);
		assertEquals(View.VISIBLE, game.getVisibility());
		WebView gameWeb = game.findViewById(R.id.game_web_view);
		assertEquals("http://m.stream-one.example/game/wheel.html", shadowOf(gameWeb).getLastLoadedUrl());
		// the game takes the chat's place under the video, where the viewer sees it
		AppRun.run(500);
		assertTrue("the game is not on screen", game.getGlobalVisibleRect(new Rect()));
		// While the game shows, the chat content layout is GONE.
		assertEquals(View.GONE, ((AbstractRoomFragment) RoomFragmentManager.getInstance().getCurrent()).chatContentLayout.getVisibility());
		// the game's page, as the web stand-in serves it: its Close calls the room's bridge, which closes the game
		String served = AppRun.read(shadowOf(gameWeb).getLastLoadedUrl());
		assertTrue(served, served.contains("Lucky Wheel"));
		// Running Close must hide the game layer and leave the more tab's game list shown.
		callLink(gameWeb, served, "Close");
		assertTrue("the game's Close left it open", AppRun.runUntil(() -> game.getVisibility() == View.GONE, 5000));
		assertTrue("the more tab's games did not come back", games.isShown());

		// the room's activity shows its icon; with no page, a tap opens its link, the ticket page, for this room
		View activity = room.findViewById(R.id.room_activity_view);
		View icon = activity.findViewById(R.id.icon);
		assertTrue("the room's activity never showed", AppRun.runUntil(() -> icon.getVisibility() == View.VISIBLE, 10000));
		AppRun.tap(icon);
		Activity page = AppRun.follow(room, 5000);
		assertEquals(RoomActivities.class, page.getClass());
		WebView web = page.findViewById(R.id.webview);
		// The loaded address must be the room's activity link followed by the player's userId,
		// nickname and token, and must end with referrerId set to this room's id.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(
				"http://www.stream-one.example/extra/ticket?userId=" + player.id + "&nickname=Player&token=" + player.token));
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&referrerId=10001"));
		// the page's title is at its top, beside Back (the web view, which Robolectric does not lay out, is under them)
		View title = page.findViewById(R.id.kk_title_text), back = page.findViewById(R.id.left_bt);
		// Index 1 of each array holds the on-screen y.
		int[] titleAt = new int[2], backAt = new int[2];
		AppRun.run(300);
		title.getLocationOnScreen(titleAt);
		back.getLocationOnScreen(backAt);
		// The title must lie vertically within Back's span. For example, Back at y 0 with height
		// 48 and the title at y 12 with height 24 give 36 ≤ 48, which passes.
		assertTrue("the title is not beside Back", AppRun.shows(title, page.getString(R.string.kk_room_activies_buy_ticket))
				&& titleAt[1] >= backAt[1] && titleAt[1] + title.getHeight() <= backAt[1] + back.getHeight());
		// the ticket page, as the web stand-in serves it for this room and viewer: its Buy reports the purchase and closes the page
		served = AppRun.read(shadowOf(web).getLastLoadedUrl());
		assertTrue(served, served.contains("Anchor One live") && served.contains("Player"));
		callLink(web, served, "Buy");
		// Buy sets RESULT_OK and finishes the page.
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue("the ticket page stayed open", page.isFinishing());
	}

	/** The page's link with the text, as the page's JavaScript runs it: each call it names ("bridge.method(n)") on the web view's bridge. */
	private static void callLink(WebView web, String served, String text) throws Exception {
		// Captures the body of the javascript: href whose link text is exactly the given text
		// followed by "<". The text goes into the pattern unquoted, and "Close" and "Buy" hold no
		// regex characters.
		Matcher link = Pattern.compile("href=\"javascript:([^\"]*)\">" + text + "<").matcher(served);
		assertTrue("the page has no link " + text + ": " + served, link.find());
		// The body splits on ";", and each call must match whole.
		for (String call : link.group(1).split(";")) {
			// For "bridge.method(2)", group 1 is "bridge", group 2 is "method" and group 3 is "2";
			// with empty parentheses, group 3 is empty.
			Matcher m = Pattern.compile("(\\w+)\\.(\\w+)\\((\\d*)\\)").matcher(call);
			assertTrue(call, m.matches());
			Object bridge = shadowOf(web).getJavascriptInterface(m.group(1));
			Method method = null;
			// Only methods declared on the bridge's own class are searched; if several match, the
			// last match wins.
			for (Method each : bridge.getClass().getDeclaredMethods()) {
				if (each.getName().equals(m.group(2)) && each.isAnnotationPresent(JavascriptInterface.class)) {
					method = each;
				}
			}
			assertTrue("the bridge " + m.group(1) + " has no " + m.group(2), method != null);
			// Lets the reflective call reach a method that is not public.
			method.setAccessible(true);
			// Empty digits call the method with no arguments; otherwise it gets one Integer.
			method.invoke(bridge, m.group(3).isEmpty() ? new Object[0] : new Object[] {Integer.valueOf(m.group(3))});
		}
	}
}
