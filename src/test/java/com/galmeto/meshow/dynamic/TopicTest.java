package com.galmeto.meshow.dynamic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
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

/** Job 39: a topic of the feed's topic strip opens the topic's page with its posts. */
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
		state.addPost(10001, "#Music# songs at nine", 0, "");
		Activity main = AppRun.startApp();
		ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.tablayout);
		synchronized (state) {
			tabBar.getChildAt(1).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		View list = main.findViewById(R.id.hot_dyna_listview);
		assertTrue("no topic strip", AppRun.runUntil(() -> {
			ViewGroup strip = (ViewGroup) list.findViewById(R.id.horizontal_list);
			return strip != null && strip.getChildCount() > 0;
		}, 10000));
		// a tap on the first topic of the strip
		View strip = list.findViewById(R.id.horizontal_list);
		int[] at = new int[2];
		((ViewGroup) strip).getChildAt(0).getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
		AppRun.run(500);

		Activity page = AppRun.follow(main, 5000);
		assertTrue(page instanceof TopicActivity);
		assertTrue("the topic page does not show the post", AppRun.runUntil(
				() -> AppRun.shows(page.getWindow().getDecorView(), "songs at nine"), 10000));

		// the strip's "more" lists the hot topics
		list.findViewById(R.id.hot_topic_more).performClick();
		Activity topics = AppRun.follow(main, 5000);
		assertTrue("reached " + topics.getClass().getName(), topics instanceof HotTopicListActivity);
		assertTrue("the topic list does not show the topic", AppRun.runUntil(
				() -> AppRun.shows(topics.getWindow().getDecorView(), "Music"), 10000));
	}
}
