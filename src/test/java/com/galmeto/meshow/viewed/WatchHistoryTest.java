package com.galmeto.meshow.viewed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.StandInServers;

/** Job 14: a room watched shows in the history that the live tab's history button opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class, qualifiers = "w360dp-h640dp")
public class WatchHistoryTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void watchedRoomShowsInHistory() throws Exception {
		Activity main = AppRun.startApp();
		CommonUtils.enterRoom(main, 10003, 1, 1, "test");
		Activity room = AppRun.follow(main, 5000);
		assertTrue("the room never came up", AppRun.runUntil(() -> String.valueOf(AppSettings.getInstance().getHistoryIds()).contains("10003"), 20000));
		room.finish();
		AppRun.run(500);

		main.findViewById(R.id.history).performClick();
		Activity history = AppRun.follow(main, 5000);
		assertTrue(history instanceof ViewedActivity);
		String name = StandInServers.start().state().user(10003).nickname;
		List<String> shown = new ArrayList<>();
		assertTrue("history shows " + shown, AppRun.runUntil(() -> {
			shown.clear();
			texts(history.getWindow().getDecorView(), shown);
			return shown.contains(name);
		}, 15000));
	}

	static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
				View row = l.getAdapter().getView(i, null, l);
				if (row != null) {
					texts(row, out);
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
