/*
 * Starts the app as a guest, sets a wifi network, and opens in turn the two rooms of the first
 * full row of the hot list, leaving each with Back. For each room it waits until the server counts
 * the guest as a member and AppSettings lists the room among its history ids, then records the
 * anchor's nickname from the API state. The history screen opened from the live tab must then show
 * every recorded nickname among its visible texts. The qualifiers fix a 360x640 dp screen.
 */
package com.galmeto.meshow.viewed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.KKRoomActivity;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import server.ApiState;
import server.StandInServers;

/** Rooms watched one after the other from the hot list show in the history that the live tab's history button opens. */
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
	public void roomsWatchedFromTheHotListShowInHistory() throws Exception {
		Activity main = AppRun.startApp();
		// the phone is on wifi, so rooms open without the mobile-data question
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ListView hot = (ListView) main.findViewById(R.id.hot_list_view);
		assertTrue("no room row", AppRun.runUntil(() -> firstRow(hot) != null, 20000));
		ApiState state = StandInServers.start().state();
		// This guest id is the one the server puts in a room's members while the guest watches.
		long viewer = AppSettings.getInstance().getGuestUserId();
		// the first room of the row, back to the list, then the second one
		List<String> watched = new ArrayList<>();
		for (int cell : new int[] {R.id.roomitem2_1, R.id.roomitem2_2}) {
			// firstRow is looked up again on each turn, since the list's children can be laid out
			// anew after the return from a room.
			AppRun.tap(firstRow(hot).findViewById(cell));
			KKRoomActivity room = (KKRoomActivity) AppRun.follow(main, 5000);
			// The room id is also the anchor's user id, so state.user(id) gives the nickname that
			// the history must show.
			long id = room.getRoomId();
			// getHistoryIds is turned into a string and searched for the id, so the check works
			// whatever type it returns.
			assertTrue("never entered room " + id, AppRun.runUntil(() -> state.room(id).members.contains(viewer)
					&& String.valueOf(AppSettings.getInstance().getHistoryIds()).contains(String.valueOf(id)), 20000));
			watched.add(state.user(id).nickname);
			AppRun.back(room);
			// The guest must have left this room's members before the next room is tapped, so the
			// two visits don't overlap.
			assertTrue("still in room " + id, AppRun.runUntil(() -> !state.room(id).members.contains(viewer), 5000));
		}

		AppRun.tap(main.findViewById(R.id.history));
		Activity history = AppRun.follow(main, 5000);
		assertTrue(history instanceof ViewedActivity);
		List<String> shown = new ArrayList<>();
		// The text list is rebuilt on each poll, so the failure message shows what the last poll
		// found.
		assertTrue("history shows " + shown + ", not " + watched, AppRun.runUntil(() -> {
			shown.clear();
			texts(history.getWindow().getDecorView(), shown);
			return shown.containsAll(watched);
		}, 15000));
	}

	/**
	 * A row that holds a roomitem2_2 cell has two rooms; the first such row among the laid-out
	 * children is returned, or null while none is laid out yet.
	 */
	static View firstRow(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.roomitem2_2) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static void texts(View v, List<String> out) {
		// Hidden or gone views are skipped with all their children, so the names must show on
		// screen and not just be present in the views.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
