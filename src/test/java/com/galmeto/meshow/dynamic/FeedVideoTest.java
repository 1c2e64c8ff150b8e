package com.galmeto.meshow.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

/** Job 40: a video post in the feed opens the player screen with the post's video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class FeedVideoTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	/** The first shown view with the id under the view, or null. */
	static View shown(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = shown(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void videoPostOpensThePlayer() throws Exception {
		ApiState state = StandInServers.start().state();
		state.addPost(10001, "My clip", 3, "video/10001/7.mp4");
		Activity main = AppRun.startApp();
		synchronized (state) {
			((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(1).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		ListView list = (ListView) main.findViewById(R.id.hot_dyna_listview);
		AppRun.runUntil(() -> shown(list, R.id.play_view) != null, 10000);
		View play = shown(list, R.id.play_view);
		assertNotNull("the feed shows no video post", play);
		((ViewGroup) play.getParent()).findViewById(R.id.one_image).performClick();

		NewsVideoPlayerActivity player = (NewsVideoPlayerActivity) AppRun.follow(main, 5000);
		assertEquals(ApiState.PATH_PREFIX + "/video/10001/7.mp4", player.mediaUrl);
	}
}
