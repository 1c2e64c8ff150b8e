package com.galmeto.meshow.main.myfollow;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.sns.HttpManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** Job 44: the followed rooms page lists the rooms of the anchors the user follows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class FollowedRoomsTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	/** True when a shown TextView under the view holds the text. */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void followedRoomShowsInMyLove() throws Exception {
		AppRun.startApp();
		long guest = AppSettings.getInstance().getUserId();
		HttpManager.getInstance().createLoginRequest("fan44", "secret44", 0);
		// the account is kept before the signed-in user's id
		assertTrue("no login", AppRun.runUntil(() -> !AppSettings.getInstance().isGuest()
				&& AppSettings.getInstance().getUserId() != guest, 20000));
		ApiState state = StandInServers.start().state();
		ApiState.User anchor = state.user(10001);
		state.follow(state.user(AppSettings.getInstance().getUserId()), anchor.id);

		// as the me tab's follow entry (MyLoveTabClickListener) opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLoveActivity.class);
		intent.putExtra("goTab", 1);
		Activity love = AppRun.launch(MyLoveActivity.class, intent);
		View list = ((MyLoveActivity) love).followList;
		assertTrue("the followed room is not listed", AppRun.runUntil(() -> shows(list, anchor.nickname), 10000));
	}
}
