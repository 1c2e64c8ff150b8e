package com.galmeto.meshow.main.mainfrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.area.AreaDetailActivity;
import com.galmeto.meshow.area.AreaSelectActivity;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiState;
import server.StandInServers;

/** Job 10: a channel tapped on the live tab's channel page opens its section with the category's rooms; the city catalog leads to the areas and an area's rooms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class, qualifiers = "w360dp-h640dp")
public class SectionRoomsTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void channelOpensItsSectionRooms() throws Exception {
		Activity main = AppRun.startApp();
		main.findViewById(R.id.txt_channel).performClick();
		View[] cell = new View[1];
		assertTrue("no channel shown", AppRun.runUntil(() -> (cell[0] = find(main.findViewById(R.id.main_view_page), R.id.root)) != null, 20000));
		String title = ((TextView) cell[0].findViewById(R.id.tv)).getText().toString();
		int cataId = (Integer) cell[0].getTag(R.string.kk_channel_id_tag);
		List<String> expected = new ArrayList<>();
		for (ApiState.Room r : StandInServers.start().state().liveRooms(cataId)) {
			expected.add(r.theme);
		}
		cell[0].performClick();
		Activity section = AppRun.follow(main, 5000);
		assertTrue(section instanceof NewSectionActivity);
		assertEquals(title, ((TextView) section.findViewById(R.id.kk_title_text)).getText().toString());
		ListView list = (ListView) section.findViewById(com.galmeto.bangim.R.id.listview);
		List<String> shown = new ArrayList<>();
		assertTrue("section shows " + shown, AppRun.runUntil(() -> {
			shown.clear();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				if (row != null) {
					texts(row, R.id.room_signature, shown);
				}
			}
			return !shown.isEmpty();
		}, 20000));
		// rooms go two to a row, an odd last one in a row of its own
		assertEquals(expected, shown);

		// the city catalog's area button lists the areas anchors live in; an area lists its anchors' rooms
		ApiState state = StandInServers.start().state();
		state.user(10003).city = 301;
		AppRun.back(section);
		View[] city = new View[1];
		assertTrue("no city catalog", AppRun.runUntil(() -> (city[0] = channelCell(main.findViewById(R.id.main_view_page), 42)) != null, 10000));
		city[0].performClick();
		Activity citySection = AppRun.follow(main, 5000);
		citySection.findViewById(R.id.right_bt).performClick();
		Activity areas = AppRun.follow(citySection, 5000);
		assertTrue(areas instanceof AreaSelectActivity);
		ListView areaList = (ListView) areas.findViewById(R.id.citylist);
		assertTrue("no area " + shown, AppRun.runUntil(() -> {
			shown.clear();
			texts(areaList, com.galmeto.kkplugin.R.id.city, shown);
			return shown.size() == 2;
		}, 10000));
		areaList.getChildAt(shown.indexOf("广东")).performClick();
		Activity area = AppRun.follow(areas, 5000);
		assertTrue(area instanceof AreaDetailActivity);
		ListView rooms = (ListView) area.findViewById(R.id.popularity);
		assertTrue("area shows " + shown, AppRun.runUntil(() -> {
			shown.clear();
			for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
				View row = rooms.getAdapter().getView(i, null, rooms);
				if (row != null) {
					texts(row, R.id.room_signature, shown);
				}
			}
			return !shown.isEmpty();
		}, 10000));
		assertEquals(Arrays.asList(state.room(10003).theme), shown);
	}

	/** The channel grid's cell of that channel, as the grid draws it when scrolled to. */
	static View channelCell(View v, int channel) {
		if (v instanceof GridView && v.isShown()) {
			GridView grid = (GridView) v;
			for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
				View cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.root);
				if (Integer.valueOf(channel).equals(cell.getTag(R.string.kk_channel_id_tag))) {
					return cell;
				}
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = channelCell(((ViewGroup) v).getChildAt(i), channel);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	static View find(View v, int id) {
		if (v.getId() == id && v.isShown() && v.getTag(R.string.kk_channel_id_tag) != null) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static void texts(View v, int id, List<String> out) {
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
