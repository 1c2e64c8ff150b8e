package com.galmeto.meshow.main.myfollow;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MeRun;
import com.galmeto.meshow.main.NameUserCard;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** Job 44: the counts on my name card open the lists of my fans and of the users I follow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class FansAndFollowsTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void cardCountsOpenFansAndFollows() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("Card Owner", false);
		state.follow(state.createUser("First Fan", false), user.id);
		state.follow(user, 10002);
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		MeRun.meView(main, R.id.me_img_head).performClick();
		Activity card = AppRun.follow(main, 5000);
		assertTrue("reached " + card.getClass().getName(), card instanceof NameUserCard);

		TextView fans = card.findViewById(R.id.fans_count);
		assertTrue("no fans count", AppRun.runUntil(() -> "1".equals(fans.getText().toString()), 10000));
		fans.performClick();
		Activity fansList = AppRun.follow(card, 5000);
		assertTrue("reached " + fansList.getClass().getName(), fansList instanceof FansOrFollows);
		assertTrue("the fan is not listed", AppRun.runUntil(
				() -> AppRun.shows(fansList.getWindow().getDecorView(), "First Fan"), 10000));

		AppRun.back(fansList);
		card.findViewById(R.id.follows_count).performClick();
		Activity followsList = AppRun.follow(card, 5000);
		assertTrue("reached " + followsList.getClass().getName(), followsList instanceof FansOrFollows);
		assertTrue("the followed user is not listed", AppRun.runUntil(
				() -> AppRun.shows(followsList.getWindow().getDecorView(), "Anchor Two"), 10000));
	}
}
