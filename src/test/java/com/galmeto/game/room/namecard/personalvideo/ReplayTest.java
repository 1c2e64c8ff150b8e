package com.galmeto.game.room.namecard.personalvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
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

/** In a Bang room the viewer taps the room's banner; its H5 page gets the viewer through the bridges (a page of another site does not), and a replay link on it opens the replay player, which shows the anchor's recorded show. */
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
		RoomRun.signedInUser("O'Brien", 0);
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
		// the page asks for the user, and the game bridge for the user's name, which comes whole
		WebView web = RoomRun.find(page, WebView.class);
		Object app = shadowOf(web).getJavascriptInterface("Application");
		Method getUserInfo = app.getClass().getMethod("getUserInfo");
		getUserInfo.setAccessible(true);
		assertNotNull(getUserInfo.invoke(app));
		Object game = shadowOf(web).getJavascriptInterface("gameAPIJava");
		Method getProperty = game.getClass().getMethod("getProperty", String.class);
		getProperty.setAccessible(true);
		getProperty.invoke(game, "nickName");
		String name = passed(shadowOf(web).getLastLoadedUrl(), "javascript:gameAPIJS.dataProperty(");
		assertEquals("O'Brien", new JSONObject(name).getString("data"));

		// The page's link to the replay, as the web stand-in serves the page that the banner opened:
		// a tap on it is handed by the web view to the app, which starts a view intent.
		String address = page.getIntent().getStringExtra("ActionWebview.url");
		assertEquals(stage.activityLink, address);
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

		// a link on the page leads to a page of another site, which gets neither the user nor a screen of the app
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/news.html");
		assertNull(getUserInfo.invoke(app));
		Method start = app.getClass().getMethod("startCustomActivity", String.class, String[].class, String[].class);
		start.setAccessible(true);
		start.invoke(app, PersonalVideo.class.getName(), new String[0], new String[0]);
		AppRun.run(500);
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	/** The string that a javascript: call hands the page: its one quoted argument, as JS reads it. */
	private static String passed(String address, String call) {
		assertTrue(address, address.startsWith(call + "'"));
		StringBuilder text = new StringBuilder();
		int i = call.length() + 1;
		for (char c; (c = address.charAt(i)) != '\''; i++) {
			// an escaped quote or backslash stands for itself
			text.append(c == '\\' ? address.charAt(++i) : c);
		}
		assertEquals(address, ")", address.substring(i + 1));
		return text.toString();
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
