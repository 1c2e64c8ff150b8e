package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.KKRoomActivity;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.galmeto.meshow.room.util.RoomUtils;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import server.ApiState;
import server.StandInServers;

/** The live tab's hot list shows the live rooms that the API holds; the home page's row of the user's anchors shows a room watched from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("Home Viewer", false);
		Activity main = MeRun.startAppAs(user);
		List<String> expected = new ArrayList<>();
		// liveRooms(0) gives the expected order, and each room's theme is what a room_signature
		// view should show.
		for (ApiState.Room r : state.liveRooms(0)) {
			expected.add(r.theme);
		}
		// rooms go two to a row, an odd last one in a row of its own
		ListView list = (ListView) main.findViewById(R.id.hot_list_view);
		List<String> shown = new ArrayList<>();
		// the rows on the screen, the list dragged up until the last room shows
		assertTrue("hot list shows " + shown, AppRun.runUntil(() -> {
			List<String> rows = new ArrayList<>();
			for (int i = 0; i < list.getChildCount(); i++) {
				texts(list.getChildAt(i), R.id.room_signature, rows);
			}
			for (String theme : rows) {
				if (!shown.contains(theme)) {
					shown.add(theme);
				}
			}
			if (shown.size() < expected.size() && list.getChildCount() > 0) {
				AppRun.drag(list, 0.33f);
			}
			return shown.size() >= expected.size();
		}, 20000));
		// Order counts here: shown must list the themes in liveRooms(0)'s order.
		assertEquals(expected, shown);

		// a room watched from the hot list comes first in the home page's row of the user's anchors,
		// with its anchor's name and viewers (one other viewer stays in it)
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// A one-element array is used because the lambda can only change the contents of a
		// captured variable. The search stops at the first row holding roomitem2_1.
		View[] cell = new View[1];
		assertTrue("no room row", AppRun.runUntil(() -> {
			for (int i = 0; cell[0] == null && i < list.getChildCount(); i++) {
				cell[0] = list.getChildAt(i).findViewById(R.id.roomitem2_1);
			}
			return cell[0] != null;
		}, 10000));
		AppRun.tap(cell[0]);
		KKRoomActivity room = (KKRoomActivity) AppRun.follow(main, 5000);
		long id = room.getRoomId();
		// The server's room must list the user among its members before the user leaves, so the
		// home row has a room to show later.
		assertTrue("never entered room " + id, AppRun.runUntil(() -> state.room(id).members.contains(user.id), 20000));
		// This client stays after the user backs out, so the viewer count checked below is 1.
		RoomRun.OtherClient other = new RoomRun.OtherClient(id, state.createUser("Other viewer", false));
		AppRun.back(room);
		assertTrue("others in room " + id, AppRun.runUntil(() -> state.room(id).members.size() == 1, 5000));
		AppRun.tap(main.findViewById(R.id.txt_home));
		ListView home = (ListView) main.findViewById(R.id.home_list_view);
		// the screen as drawn, which also runs the pager's scroll to the home page
		AppRun.run(1000);
		AppRun.shoot(main, "home_tab");
		List<String> names = new ArrayList<>();
		List<String> viewers = new ArrayList<>();
		// the anchors row, the list's first on the screen
		assertTrue("the anchors row shows " + names + " " + viewers, AppRun.runUntil(() -> {
			names.clear();
			viewers.clear();
			// The row is read only when the list's first child is position 0 with view type 0,
			// which is the anchors row.
			if (home.getChildCount() > 0 && home.getFirstVisiblePosition() == 0 && home.getAdapter().getItemViewType(0) == 0) {
				texts(home.getChildAt(0), R.id.anchor_name, names);
				texts(home.getChildAt(0), R.id.anchor_viewnum, viewers);
			}
			// The expected name is the nickname of the user whose id is the room's id, cut to 6
			// characters with an ellipsis by RoomUtils.
			return !names.isEmpty() && names.get(0).equals(RoomUtils.truncateWithEllipsis(state.user(id).nickname, 6))
					&& viewers.get(0).equals(main.getString(R.string.online_count, "1"));
		}, 20000));
		other.close();
	}

	/** The texts of the views of that id that show under the view (shown and with a size on the screen). */
	public static void texts(View v, int id, List<String> out) {
		// An invisible view is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Texts are added depth-first, so they come in child order. getGlobalVisibleRect is false
		// for a view with no area on screen.
		if (v.getId() == id && v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}
}
