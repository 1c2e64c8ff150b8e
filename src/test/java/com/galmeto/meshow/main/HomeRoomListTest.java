package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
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

import server.ApiState;
import server.StandInServers;

/** Job 9: the live tab's hot list shows the live rooms that the API holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class HomeRoomListTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void liveTabShowsTheLiveRooms() throws Exception {
		Activity main = AppRun.startApp();
		List<String> expected = new ArrayList<>();
		for (ApiState.Room r : StandInServers.start().state().liveRooms(0)) {
			expected.add(r.theme);
		}
		// rooms go two to a row, an odd last one in a row of its own
		ListView list = (ListView) main.findViewById(R.id.hot_list_view);
		List<String> shown = new ArrayList<>();
		// each row as the list draws it when scrolled to
		assertTrue("hot list shows " + shown, AppRun.runUntil(() -> {
			shown.clear();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (row != null) {
					texts(row, R.id.room_signature, shown);
				}
			}
			return shown.size() >= expected.size();
		}, 20000));
		assertEquals(expected, shown);
	}

	public static void texts(View v, int id, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.getId() == id && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}
}
