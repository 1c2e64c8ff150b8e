package com.galmeto.meshow.room.precious;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServers;

/** Job 31: the room's function panel lists the H5 games; tapping one opens its page for the room. */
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
	public void thePanelListsTheRoomGamesAndATapOpensOne() throws Exception {
		RoomRun.signedInUser("Player", 0);
		Activity room = RoomRun.openRoom(10001, 1, 1);
		ListView games = RoomRun.find(room, MeShowPreciousBox.class).findViewById(R.id.game_list);

		// one header row, then the games
		assertTrue("the game list never came", AppRun.runUntil(() -> games.getAdapter().getCount() == 3, 15000));
		android.view.View row = games.getAdapter().getView(1, null, games);
		TextView name = row.findViewById(R.id.game_name);
		assertEquals("Lucky Wheel", name.getText().toString());

		// the stand-in's game is ready to start: the button starts it in the room's web page
		Button enter = row.findViewById(R.id.enter_game_btn);
		assertEquals(room.getString(R.string.kk_start_game), enter.getText().toString());
		enter.performClick();
		Activity page = AppRun.follow(room, 5000);
		assertEquals(ActionWebview.class, page.getClass());
		WebView web = page.findViewById(R.id.webview);
		assertEquals("http://m.stream-one.example/game/wheel.html?roomId=10001", shadowOf(web).getLastLoadedUrl());
	}
}
