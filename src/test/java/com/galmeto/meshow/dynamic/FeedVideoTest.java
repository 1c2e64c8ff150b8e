/*
 * Opens a video post from the feed and checks the player screen's URL and length, then its play
 * and pause controls. The post is added to ApiState with a 75000 ms length, and Robolectric's
 * ShadowMediaPlayer is told about the same URL so that the screen's player can prepare it. The
 * fake surface's callbacks are fired by hand to start playback. The playing helper then reads the
 * activity's player state after each tap.
 */
package com.galmeto.meshow.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.Swipe;
import com.galmeto.meshow.util.PlayerContract;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import server.ApiState;
import server.StandInServers;

/** A video post of the feed opens the video screen with the post's video and its length; its buttons and a double tap pause and play it. */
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

	@Test
	public void videoPostPlays() throws Exception {
		ApiState state = StandInServers.start().state();
		// The post is by user 10001 and carries the arguments 3 and a video path. Its 75000 ms
		// length is what the player's time label shows.
		state.addPost(10001, "my clip", 3, "/video/clip.mp4").mediaDur = 75000;
		Activity main = AppRun.startApp();
		ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.tablayout);
		// The state's monitor is held across the tap and 100 ms of looper time, the same way the
		// other feed tests do it.
		synchronized (state) {
			AppRun.tap(tabBar.getChildAt(1));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		ListView list = main.findViewById(R.id.hot_dyna_listview);
		// Finding the row is not enough: the image must be shown on screen before it is tapped.
		assertTrue("the feed shows no video", AppRun.runUntil(() -> {
			View video = list.findViewById(R.id.one_image);
			return video != null && video.isShown();
		}, 10000));
		AppRun.tap(Swipe.to(list, () -> list.findViewById(R.id.one_image)));

		Activity player = AppRun.follow(main, 5000);
		assertTrue(player instanceof NewsVideoPlayerActivity);
		// The screen's mediaUrl is the path with ApiState.PATH_PREFIX in front, the same string
		// the media player is registered with below.
		assertEquals(ApiState.PATH_PREFIX + "/video/clip.mp4", ((NewsVideoPlayerActivity) player).mediaUrl);
		// The length counts down from the end: 75000 ms is 75 s, which is 1 min 15 s, so the label
		// reads -01:15.
		assertEquals("-01:15", ((TextView) player.findViewById(R.id.video_player_time)).getText().toString());

		// the device's player knows the clip; once the screen's surface is up it plays on its own
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiState.PATH_PREFIX + "/video/clip.mp4"),
				new ShadowMediaPlayer.MediaInfo(75000, 0));
		// The MediaInfo registered just above gives a 75000 ms duration and no preparation delay.
		// Each SurfaceHolder callback is then told surfaceCreated by hand, because the fake holder
		// never creates a surface itself.
		SurfaceView surface = player.findViewById(R.id.video_area);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		View big = player.findViewById(R.id.big_videoplay);
		assertTrue("the clip does not play", AppRun.runUntil(() -> playing(player), 5000));
		// the small button pauses, the big one plays on, a double tap on the video pauses
		AppRun.tap(player.findViewById(R.id.small_videoplay));
		// After a pause the big play button must be visible. After the big button is tapped it
		// must be GONE and the clip playing.
		assertTrue("the clip plays on", !playing(player) && big.getVisibility() == View.VISIBLE);
		AppRun.tap(big);
		assertTrue("the clip does not play again", playing(player) && big.getVisibility() == View.GONE);
		// Two down/up pairs, each press lasting 50 ms from the same start time, make one double
		// tap on the surface.
		for (int tap = 0; tap < 2; tap++) {
			long now = SystemClock.uptimeMillis();
			surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
			surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		}
		assertTrue("a double tap does not pause", !playing(player) && big.getVisibility() == View.VISIBLE);
	}

	/**
	 * Reads the activity's player field rather than a view, and compares its state with
	 * PlayerContract.PlayerState.Playing.
	 */
	private static boolean playing(Activity player) {
		return ((NewsVideoPlayerActivity) player).player.getState() == PlayerContract.PlayerState.Playing;
	}
}
