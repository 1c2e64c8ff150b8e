package com.galmeto.game.room.namecard.personalvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.game.main.ActionWebview;
import com.galmeto.game.room.bang.vert.BangVertRoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/** In a Bang room the viewer taps the room's banner; a replay link on its H5 page opens the replay player, which shows the anchor's recorded show. */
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
		ApiState state = StandInServers.start().state();
		ApiState.Replay replay = state.addReplay(10001, "Last night");
		// The replay file, as the device's player finds it (still buffering).
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(replay.fileUrl + replay.fileName),
				new ShadowMediaPlayer.MediaInfo(60000, -1));
		// the Bang room's activity: its banner opens the web page of the anchor's replays
		ApiState.Room stage = state.room(10001);
		stage.roomSource = 10;
		stage.activityPicture = ApiState.PATH_PREFIX + "/upload/activity10001.png";
		state.objects.put("/upload/activity10001.png", picture(Color.rgb(230, 120, 30)));
		stage.activityLink = "http://m.stream-one.example/replays?actorId=10001";
		Activity room = RoomRun.openRoom(10001, 10, 1);
		BangVertRoomFragment fragment = (BangVertRoomFragment) RoomFragmentManager.getInstance().getCurrent();
		ImageView banner = (ImageView) fragment.findView(R.id.img_involved_activity);
		assertTrue("the room's banner never showed", AppRun.runUntil(() -> banner.isShown() && banner.getDrawable() != null, 15000));
		AppRun.tap(banner);
		Activity page = AppRun.follow(room, 5000);
		assertEquals(ActionWebview.class, page.getClass());

		// The page's link to the replay, as the web stand-in serves the page that the banner opened:
		// a tap on it is handed by the web view to the app, which starts a view intent.
		String address = page.getIntent().getStringExtra("ActionWebview.url");
		assertEquals(stage.activityLink, address);
		WebView web = RoomRun.find(page, WebView.class);
		String served = AppRun.read(address);
		Matcher link = Pattern.compile("href=\"(kk\\.bang://videoView[^\"]*)\"").matcher(served);
		assertTrue("the page holds no replay link: " + served, link.find());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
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

	/** A banner's picture (PNG) of one colour, as the operator uploads it. */
	private static byte[] picture(int color) {
		Bitmap bitmap = Bitmap.createBitmap(178, 82, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
