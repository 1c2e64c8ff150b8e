/*
 * A Robolectric test that seeds the server state with a user, a fan, and a post carrying the fan's
 * comment, then starts the app as that user and opens the third tab. It walks three sheets in
 * turn: the comment sheet leads to MessageNotification and then DynamicDetail; the system notices
 * sheet lists a notice; the activities sheet leads to ActionWebview. Each notice is added to state
 * only after the app is running and just before its sheet is opened, so the list must fetch it
 * when that screen opens. oneRowAbove checks the title bars' layout, and tapSheet finds a row by
 * scrolling.
 */
package com.galmeto.meshow.news;

import static com.galmeto.meshow.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.dynamic.DynamicDetail;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MeRun;
import com.galmeto.meshow.room.util.RoomUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import server.ApiState;
import server.StandInServers;

/** The news tab lists the message sheets the server holds for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class NewsBoxTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void newsTabListsNotices() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("News Tester", false);
		ApiState.User fan = state.createUser("Fan", false);
		ApiState.Comment c = new ApiState.Comment();
		c.id = 900001;
		c.userId = fan.id;
		c.content = "Nice show";
		// The current time is why the comments screen below must show Just now.
		c.time = System.currentTimeMillis();
		state.addPost(user.id, "My post", 1, null).comments.add(c);
		// The user's taps put the window in touch mode, where a list keeps no selected row.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Activity main = MeRun.startAppAs(user);
		// Child 2 of the tab layout is the third tab, the news tab.
		AppRun.tap(((ViewGroup) main.findViewById(com.tencent.tmgp.meshow.R.id.tablayout)).getChildAt(2));
		// The sheet row is expected to show the fan's name directly followed by the comment, with
		// no space; the comments screen below expects Fan Nice show, with one.
		assertTrue("the news tab lists no comment sheet", AppRun.runUntil(() -> main.findViewById(android.R.id.list) != null
				&& shows((ListView) main.findViewById(android.R.id.list), "FanNice show"), 10000));
		// the title bar is one row above the list, in words, and the list's foot (dragged up) shows no placeholder
		View sheets = main.findViewById(android.R.id.list);
		assertTrue("the title bar is not one row above the list", oneRowAbove(sheets, main.findViewById(com.tencent.tmgp.meshow.R.id.left_btn_txt),
				main.findViewById(com.tencent.tmgp.meshow.R.id.right_bt)) && shows(main.findViewById(com.tencent.tmgp.meshow.R.id.left_btn_txt), "News"));
		// Drags up to bring the list's foot into view for the placeholder check, then drags back
		// down so that tapSheet, which only scrolls forward, starts from the top.
		AppRun.drag(sheets, 1);
		AppRun.run(500);
		for (String placeholder : new String[] {"Title", "Left", "Right", "News message", "News msgtime"}) {
			assertFalse("the news tab shows " + placeholder, shows(main.getWindow().getDecorView(), placeholder));
		}
		AppRun.drag(sheets, -1);
		AppRun.run(500);

		// the comment row opens the post's comments
		tapSheet(main, "FanNice show");
		Activity comments = AppRun.follow(main, 5000);
		assertTrue("reached " + comments.getClass().getName(), comments instanceof MessageNotification);
		assertTrue("the comment is not listed", AppRun.runUntil(
				() -> shows((ViewGroup) comments.findViewById(com.tencent.tmgp.meshow.R.id.list), "Fan Nice show"), 10000));
		assertTrue("the comment's time is not in words", shows(comments.findViewById(com.tencent.tmgp.meshow.R.id.list), "Just now"));
		assertTrue("the comments' title bar is not one row above their list", oneRowAbove(comments.findViewById(com.tencent.tmgp.meshow.R.id.list),
				comments.findViewById(com.galmeto.bangim.R.id.left_bt), comments.findViewById(com.tencent.tmgp.meshow.R.id.kk_title_text),
				comments.findViewById(com.tencent.tmgp.meshow.R.id.right_bt)));
		// the comment opens the post it was left on
		AppRun.tap(comments.findViewById(com.tencent.tmgp.meshow.R.id.list).findViewById(com.galmeto.bangim.R.id.root));
		Activity post = AppRun.follow(comments, 5000);
		assertTrue("reached " + post.getClass().getName(), post instanceof DynamicDetail);
		assertTrue("the comment's post is not shown", AppRun.runUntil(
				() -> shows(post.findViewById(com.galmeto.kkplugin.R.id.list_view), "My post"), 10000));

		// the system notices row lists the operator's notice with its text and its time
		ApiState.Notice notice = new ApiState.Notice();
		notice.id = 900002;
		// The two notices differ in msgType, 4 here and 6 for the activity below, and each is
		// expected under a different sheet.
		notice.msgType = 4;
		notice.title = "Maintenance tonight";
		notice.text = "Rooms close at two";
		// Thirty minutes before now, so the list must show 30 min ago, as well as the text
		// RoomUtils.formatDynamicDate gives for this time.
		notice.time = System.currentTimeMillis() - 30 * 60 * 1000L;
		state.notices.add(notice);
		AppRun.back(comments);
		tapSheet(main, main.getString(com.tencent.tmgp.meshow.R.string.kk_news_sysmsg));
		Activity notices = AppRun.follow(main, 5000);
		ViewGroup list = (ViewGroup) notices.findViewById(com.tencent.tmgp.meshow.R.id.list);
		assertTrue("the notice is not listed with its text and time", AppRun.runUntil(() -> shows(list, "Maintenance tonight")
				&& shows(list, "Rooms close at two") && shows(list, RoomUtils.formatDynamicDate(notices, notice.time)), 10000));
		assertTrue("the notice's time is not in words", shows(list, "30 min ago"));

		// the activities row lists the operator's activity, whose "view more" opens the activity's page
		ApiState.Notice party = new ApiState.Notice();
		party.id = 900003;
		party.msgType = 6;
		party.title = "Summer party";
		party.text = "Gifts count double all week";
		party.url = "http://www.stream-one.example/summer-party";
		party.time = notice.time;
		state.notices.add(party);
		AppRun.back(notices);
		tapSheet(main, main.getString(com.tencent.tmgp.meshow.R.string.kk_news_dynamic));
		Activity events = AppRun.follow(main, 5000);
		ViewGroup eventList = (ViewGroup) events.findViewById(com.tencent.tmgp.meshow.R.id.list);
		assertTrue("the activity is not listed with its text and time", AppRun.runUntil(() -> shows(eventList, "Summer party")
				&& shows(eventList, "Gifts count double all week") && shows(eventList, RoomUtils.formatDynamicDate(events, party.time)), 10000));
		// Child 0 is the activity just added, the only notice with type 6 in the state.
		AppRun.tap(eventList.getChildAt(0).findViewById(com.tencent.tmgp.meshow.R.id.news_viewmore));
		Activity page = AppRun.follow(events, 5000);
		assertTrue("reached " + page.getClass().getName(), page instanceof ActionWebview);
		// The page must be opened with the activity's url in the ActionWebview.url extra.
		assertEquals(party.url, page.getIntent().getStringExtra("ActionWebview.url"));
	}

	/** True when each view shows on the screen above the list's top, the views side by side in one row. */
	private static boolean oneRowAbove(View list, View... views) {
		// listed is measured afresh for each view. With no views at all, the loop never runs and
		// the method returns true.
		Rect listed = new Rect();
		Rect first = null;
		for (View view : views) {
			Rect shown = new Rect();
			// A view fails when it is hidden, has no visible rect, or ends below the list's top.
			// It also fails when it shares no vertical span with the first view: with a first view
			// at 0 to 48, a view at 10 to 40 passes, while one at 48 to 90 fails because 48 >= 48.
			if (!view.isShown() || !view.getGlobalVisibleRect(shown) || !list.getGlobalVisibleRect(listed) || shown.bottom > listed.top
					|| first != null && (shown.top >= first.bottom || shown.bottom <= first.top)) {
				return false;
			}
			// Only the first view's rect is kept, so each later view is compared with it and never
			// with its neighbours.
			first = first == null ? shown : first;
		}
		return true;
	}

	/** Scrolls the news tab's list to the row that shows the text and taps it. */
	private static void tapSheet(Activity main, String text) {
		ListView sheets = (ListView) main.findViewById(android.R.id.list);
		// At most getCount() + 1 passes, each scrolling down by half the list's height. When no
		// visible row ever shows the text, the loop ends and an AssertionError is thrown.
		for (int scrolls = 0; scrolls <= sheets.getCount(); scrolls++) {
			for (int i = 0; i < sheets.getChildCount(); i++) {
				if (sheets.getChildAt(i) instanceof ViewGroup && shows((ViewGroup) sheets.getChildAt(i), text)) {
					// The tap goes to the row's news_item child, not to the row view itself.
					AppRun.tap(sheets.getChildAt(i).findViewById(com.tencent.tmgp.meshow.R.id.news_item));
					return;
				}
			}
			sheets.scrollListBy(sheets.getHeight() / 2);
		}
		throw new AssertionError("no row shows " + text);
	}
}
