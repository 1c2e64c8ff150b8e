package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import server.ApiState;
import server.StandInServers;

/** Job 9: the live tab's hot list shows the live rooms that the API holds; the home page's row of the user's anchors shows a room watched from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class, qualifiers = "w360dp-h640dp")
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
		for (ApiState.Room r : state.liveRooms(0)) {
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

		// a room watched from the hot list comes first in the home page's row of the user's anchors,
		// with its anchor's name and viewers (one other viewer stays in it)
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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
		assertTrue("never entered room " + id, AppRun.runUntil(() -> state.room(id).members.contains(user.id), 20000));
		RoomRun.OtherClient other = new RoomRun.OtherClient(id, state.createUser("Other viewer", false));
		AppRun.back(room);
		assertTrue("others in room " + id, AppRun.runUntil(() -> state.room(id).members.size() == 1, 5000));
		AppRun.tap(main.findViewById(R.id.txt_home));
		ListView home = (ListView) main.findViewById(R.id.home_list_view);
		List<String> names = new ArrayList<>();
		List<String> viewers = new ArrayList<>();
		// the anchors row as the list draws it, its horizontal list laid out in the list's width
		assertTrue("the anchors row shows " + names + " " + viewers, AppRun.runUntil(() -> {
			names.clear();
			viewers.clear();
			if (home.getAdapter().getCount() > 0 && home.getAdapter().getItemViewType(0) == 0) {
				View row = home.getAdapter().getView(0, null, home);
				row.measure(View.MeasureSpec.makeMeasureSpec(main.getWindow().getDecorView().getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
				texts(row, R.id.anchor_name, names);
				texts(row, R.id.anchor_viewnum, viewers);
			}
			return !names.isEmpty() && names.get(0).equals(RoomUtils.truncateWithEllipsis(state.user(id).nickname, 6))
					&& viewers.get(0).equals(main.getString(R.string.online_count, "1"));
		}, 20000));
		other.close();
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
