/*
 * Checks that a topic opens its page, both from the strip inside the feed and from the hot topics
 * list. A post tagged #Music# is added to ApiState before launch. The test waits for the strip to
 * fill, taps its first item, and checks the topic page's posts and its short foot row. It then
 * opens the hot list and checks that a second page load does not list the topic twice.
 */
package com.galmeto.meshow.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.ApiState;
import server.StandInServers;

/** A topic of the feed's topic strip, or of the hot topics list, opens the topic's page with its posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class TopicTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void topicOpensItsPosts() throws Exception {
		ApiState state = StandInServers.start().state();
		// A post by user 10001 whose text starts with the #Music# tag, with the arguments 0 and an
		// empty path. The strip and the list should show Music, and the topic page should show the
		// post's words.
		state.addPost(10001, "#Music# songs at nine", 0, "");
		Activity main = AppRun.startApp();
		ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.tablayout);
		// The state's monitor is held across the tap and 100 ms of looper time, as in the other
		// feed tests.
		synchronized (state) {
			AppRun.tap(tabBar.getChildAt(1));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		View list = main.findViewById(R.id.hot_dyna_listview);
		// The strip sits inside the feed list and fills only after the topics load, so the test
		// waits for a first child.
		assertTrue("no topic strip", AppRun.runUntil(() -> {
			ViewGroup strip = (ViewGroup) list.findViewById(R.id.horizontal_list);
			return strip != null && strip.getChildCount() > 0;
		}, 10000));
		// a tap on the first topic of the strip
		AppRun.tapItem((AdapterView<?>) list.findViewById(R.id.horizontal_list), 0);

		Activity page = AppRun.follow(main, 5000);
		assertTrue(page instanceof TopicActivity);
		assertTrue("the topic page does not show the post", AppRun.runUntil(
				() -> AppRun.shows(page.getWindow().getDecorView(), "songs at nine"), 10000));
		// under the post, the list's foot (dragged to) is a row of one line, not the views of other rows
		ListView posts = RoomRun.find(page.getWindow().getDecorView(), ListView.class);
		View foot = (View) Swipe.to(posts, () -> page.findViewById(R.id.loading_more_info)).getParent();
		assertTrue("the foot row is " + foot.getHeight() + " px high", foot.getHeight() < page.getWindow().getDecorView().getHeight() / 8);

		// the strip's "more" lists the hot topics
		AppRun.tap(list.findViewById(R.id.hot_topic_more));
		Activity topics = AppRun.follow(main, 5000);
		assertTrue("reached " + topics.getClass().getName(), topics instanceof HotTopicListActivity);
		assertTrue("the topic list does not show the topic", AppRun.runUntil(
				() -> AppRun.shows(topics.getWindow().getDecorView(), "Music"), 10000));
		// once, after the list asked for its next page; a tap on its row opens the topic
		AppRun.run(2000);
		ListView rows = topics.findViewById(R.id.list_view);
		int listed = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			listed += AppRun.shows(rows.getChildAt(i), "Music") ? 1 : 0;
		}
		assertEquals(1, listed);
		// The first row is tapped, and the topic page must be started by the list screen.
		AppRun.tap(rows.getChildAt(0));
		Activity topic = AppRun.follow(topics, 5000);
		assertTrue("reached " + topic.getClass().getName(), topic instanceof TopicActivity);
		assertTrue("the topic page does not show the post", AppRun.runUntil(
				() -> AppRun.shows(topic.getWindow().getDecorView(), "songs at nine"), 10000));
	}
}
