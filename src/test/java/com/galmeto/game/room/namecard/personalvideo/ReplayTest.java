package com.galmeto.game.room.namecard.personalvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmeto.game.main.ActionWebview;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.ApiState;
import server.StandInServers;

/** Job 33: a replay link on an H5 page opens the replay player, which shows the anchor's recorded show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class ReplayTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void aReplayLinkPlaysTheRecordedShow() throws Exception {
		ApiState.Replay replay = StandInServers.start().state().addReplay(10001, "Last night");
		// The replay file, as the device's player finds it (still buffering).
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(replay.fileUrl + replay.fileName),
				new ShadowMediaPlayer.MediaInfo(60000, -1));
		Activity main = AppRun.startApp();
		Activity page = AppRun.launch(ActionWebview.class,
				new Intent(main, ActionWebview.class).putExtra("ActionWebview.url", "http://m.stream-one.example/replays"));

		// The page's link to the replay: the web view hands it to the app, which starts a view intent.
		WebView web = RoomRun.find(page, WebView.class);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kk.bang://videoView?videoId=" + replay.id));
		Intent view = shadowOf(page).getNextStartedActivity();
		ResolveInfo target = page.getPackageManager().resolveActivity(view, 0);
		assertEquals(PersonalVideo.class.getName(), target.activityInfo.name);
		Activity player = AppRun.launch(PersonalVideo.class, view);

		TextView count = player.findViewById(R.id.usercount);
		assertTrue("the replay's detail never came", AppRun.runUntil(() -> replay.viewCount == 1
				&& count.getText().toString().endsWith(": 1"), 15000));
		assertEquals("Ancho...", ((TextView) player.findViewById(R.id.nick)).getText().toString());
		VideoSurface video = RoomRun.find(player, VideoSurface.class);
		assertEquals("the player never got the replay file", VideoSurface.PlaybackState.Preparing, video.getState());
	}
}
