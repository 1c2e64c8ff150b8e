package com.galmeto.meshow.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.account.StartKKLogin;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** Job 20: in a room, a signed-in viewer opens the anchor's user card and follows the anchor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class FollowAnchorTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void followingFromTheUserCardIsStoredAndShown() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User viewer = state.createUser("Viewer One", false);
		state.bindCredential("up:" + RoomUtils.encodeUserPassword("viewer1", "secret1"), viewer);
		Activity main = AppRun.startApp();
		Activity login = AppRun.launch(StartKKLogin.class, new Intent(main, StartKKLogin.class));
		((EditText) login.findViewById(R.id.edit_phone)).setText("viewer1");
		((EditText) login.findViewById(R.id.edit_verify_code)).setText("secret1");
		login.findViewById(R.id.login_btn).performClick();
		assertTrue(AppRun.runUntil(() -> AppSettings.getInstance().getUserId() == viewer.id, 10000));

		CommonUtils.enterRoom(main, 10001, 1, 1, "test");
		Activity room = AppRun.follow(main, 5000);
		CommonUtils.openNameCard(room, 10001, false, true);
		Activity card = AppRun.follow(room, 5000);
		assertTrue(card instanceof NameUserCard);
		TextView attention = (TextView) card.findViewById(com.galmeto.kkplugin.R.id.attention);
		AppRun.run(2000);
		attention.performClick();
		assertTrue("the API stand-in stored no follow",
				AppRun.runUntil(() -> viewer.follows.contains(10001L), 10000));
		String unfollow = card.getString(com.galmeto.kkplugin.R.string.kk_no_attention);
		assertTrue("the card still offers to follow",
				AppRun.runUntil(() -> unfollow.equals(attention.getText().toString()), 5000));
		assertTrue(AppSettings.getInstance().isFollowing(10001));
	}
}
