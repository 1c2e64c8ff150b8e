/*
 * Drives the live tab's channel page into section screens and checks that each lists the expected
 * room themes, in order. A GPS fix is fed to the location service before launch, and two anchors
 * are moved to another city in the served state, so the City channel, the area screens and the
 * page's City plate must all show exactly those two rooms. rooms(), plate(), channelCell() and
 * texts() walk the live view tree. They poll through AppRun.runUntil, clearing and refilling their
 * lists each round, and return what was last seen, so the assertions after them decide the result.
 * The screens are followed one from another and closed with back in reverse order.
 */
package com.galmeto.meshow.main.mainfrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.area.AreaDetailActivity;
import com.galmeto.meshow.area.AreaSelectActivity;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.ApiState;
import server.StandInServers;

/** A channel tapped on the live tab's channel page opens its section with the category's rooms; the City channel and the page's City plate list the rooms of the device's city, and the channel leads to the areas and an area's rooms. */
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
		// the device is in Guangzhou (its location fix is the input), where Anchor Two and Anchor Three moved from Beijing, the city of the other anchors
		ApiState state = StandInServers.start().state();
		state.user(10002).city = 301;
		state.user(10003).city = 301;
		// The expected City list keeps the order that liveRooms(0) gives the two moved anchors'
		// rooms, so every screen must list them in that same order.
		List<String> guangzhou = new ArrayList<>();
		for (ApiState.Room r : state.liveRooms(0)) {
			if (r.id == 10002 || r.id == 10003) {
				guangzhou.add(r.theme);
			}
		}
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled before the fix is simulated, and the fix is stamped with the
		// current time instead of zero.
		Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.10);
		fix.setLongitude(113.30);
		fix.setTime(System.currentTimeMillis());
		Shadows.shadowOf(locations).simulateLocation(fix);

		Activity main = AppRun.startApp();
		// the top bar's three tabs lie side by side in one row
		assertTrue("the top bar's tabs are not one row", main.findViewById(R.id.txt_home).getTop() == main.findViewById(R.id.txt_channel).getTop()
				&& main.findViewById(R.id.txt_hot).getTop() == main.findViewById(R.id.txt_channel).getTop());
		AppRun.tap(main.findViewById(R.id.txt_channel));
		// the pager slides to the channel page as the screen draws its frames
		AppRun.run(500);
		AppRun.shoot(main, "channel_page");
		View[] cell = new View[1];
		// With null, any channel cell is accepted; the id in the found cell's tag then chooses
		// which category's rooms are expected.
		assertTrue("no channel shown", AppRun.runUntil(() -> (cell[0] = channelCell(main.findViewById(R.id.main_view_page), null)) != null, 20000));
		String title = ((TextView) cell[0].findViewById(R.id.tv)).getText().toString();
		int cataId = (Integer) cell[0].getTag(R.string.kk_channel_id_tag);
		List<String> expected = new ArrayList<>();
		for (ApiState.Room r : state.liveRooms(cataId)) {
			expected.add(r.theme);
		}
		AppRun.tap(cell[0]);
		Activity section = AppRun.follow(main, 5000);
		assertTrue(section instanceof NewSectionActivity);
		assertEquals(title, ((TextView) section.findViewById(R.id.kk_title_text)).getText().toString());
		// rooms go two to a row, an odd last one in a row of its own
		assertEquals(expected, rooms(section, com.galmeto.bangim.R.id.listview, expected.size()));

		// the City channel, the grid's last cell (its second row), lists the rooms of the user's city, which the map service found for the fix
		AppRun.back(section);
		View[] city = new View[1];
		// This time the cell's tag must equal the given id; Integer.equals matches only an Integer
		// tag with the same value.
		assertTrue("no city channel", AppRun.runUntil(() -> (city[0] = channelCell(main.findViewById(R.id.main_view_page), 42)) != null, 10000));
		AppRun.tap(city[0]);
		Activity citySection = AppRun.follow(main, 5000);
		assertEquals(guangzhou, rooms(citySection, com.galmeto.bangim.R.id.listview, guangzhou.size()));
		// its title bar is one row: Back beside the title, City
		Rect backAt = new Rect(), titleAt = new Rect();
		citySection.findViewById(R.id.left_bt).getGlobalVisibleRect(backAt);
		citySection.findViewById(R.id.kk_title_text).getGlobalVisibleRect(titleAt);
		// The two rectangles share a row when each one's top lies above the other's bottom, that
		// is, when they overlap vertically.
		assertTrue("the City section's title bar is not one row", titleAt.top < backAt.bottom && backAt.top < titleAt.bottom);
		assertEquals("广州", KKCommonApplication.getInstance().city);

		// the city catalog's area button lists the areas anchors live in; an area lists its anchors' rooms: Guangdong's are the city's
		AppRun.tap(citySection.findViewById(R.id.right_bt));
		Activity areas = AppRun.follow(citySection, 5000);
		assertTrue(areas instanceof AreaSelectActivity);
		ListView areaList = (ListView) areas.findViewById(R.id.citylist);
		List<String> shown = new ArrayList<>();
		// The wait wants exactly two areas; shown is cleared on every poll so texts from earlier
		// polls do not pile up.
		assertTrue("no area " + shown, AppRun.runUntil(() -> {
			shown.clear();
			texts(areaList, com.galmeto.kkplugin.R.id.city, shown);
			return shown.size() == 2;
		}, 10000));
		// The index in the collected texts is used as the list's child index, which holds because
		// each row yields one area name, in child order.
		AppRun.tap(areaList.getChildAt(shown.indexOf("广东")));
		Activity area = AppRun.follow(areas, 5000);
		assertTrue(area instanceof AreaDetailActivity);
		assertEquals(guangzhou, rooms(area, R.id.popularity, guangzhou.size()));

		// back on the channel page, pulled down to refresh, the City plate shows the rooms of the city as well
		AppRun.back(area);
		AppRun.back(areas);
		AppRun.back(citySection);
		ListView page = (ListView) main.findViewById(R.id.channel_list_view);
		AppRun.drag((View) page.getParent(), -0.8f);
		List<String> plate = new ArrayList<>();
		// plate() drags and reads the page again on every poll, until the City plate's themes
		// equal the expected list in order.
		assertTrue("the City plate shows " + plate, AppRun.runUntil(() -> {
			plate.clear();
			plate.addAll(plate(page, "City"));
			return plate.equals(guangzhou);
		}, 10000));
		// the plate's heading is one opaque row, its name at the left and More at the right, which opens the City channel's rooms
		View heading = null;
		// The loop keeps the last row whose section_name reads City; a row without that view
		// leaves heading unchanged.
		for (int i = 0; i < page.getChildCount(); i++) {
			TextView name = page.getChildAt(i).findViewById(R.id.section_name);
			heading = name != null && "City".equals(name.getText().toString()) ? page.getChildAt(i) : heading;
		}
		TextView more = RoomRun.findText(heading, main.getString(R.string.kk_more));
		Rect nameAt = new Rect(), moreAt = new Rect();
		heading.findViewById(R.id.section_name).getGlobalVisibleRect(nameAt);
		more.getGlobalVisibleRect(moreAt);
		// The heading must have an opaque background, and its name and More must overlap
		// vertically.
		assertTrue("the City plate's heading is not one opaque row", AppRun.opaque(heading.getBackground())
				&& nameAt.top < moreAt.bottom && moreAt.top < nameAt.bottom);
		AppRun.tap((View) more.getParent());
		Activity plateSection = AppRun.follow(main, 5000);
		assertEquals(guangzhou, rooms(plateSection, com.galmeto.bangim.R.id.listview, guangzhou.size()));
	}

	/** The room themes that the channel page shows under the heading of that plate, the page dragged to its end. */
	static List<String> plate(ListView page, String title) {
		try {
			// The loop makes at most ten drags, 300 ms apart, and stops once the last item is
			// visible, so the plate's rows are laid out when the page is read.
			for (int drags = 0; drags < 10 && page.getLastVisiblePosition() < page.getCount() - 1; drags++) {
				AppRun.drag(page, 0.8f);
				AppRun.run(300);
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		List<String> shown = new ArrayList<>();
		boolean under = false;
		// A heading row turns under on or off; other rows add their room_signature texts only
		// while under is on. For example, children heading Hot, row A, heading City, rows B and C
		// give the texts of B and C.
		for (int i = 0; i < page.getChildCount(); i++) {
			TextView heading = page.getChildAt(i).findViewById(R.id.section_name);
			if (heading != null) {
				under = title.equals(heading.getText().toString());
			} else if (under) {
				texts(page.getChildAt(i), R.id.room_signature, shown);
			}
		}
		return shown;
	}

	/** The room themes that the list's rows on the screen show, once it shows the given number. */
	static List<String> rooms(Activity screen, int listId, int count) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(listId);
		List<String> shown = new ArrayList<>();
		// The count is a minimum, and isShown also needs the list and all its ancestors to be
		// visible in an attached window; on a timeout the last texts seen are returned.
		AppRun.runUntil(() -> {
			shown.clear();
			texts(list, R.id.room_signature, shown);
			return shown.size() >= count && list.isShown();
		}, 20000);
		return shown;
	}

	/** The channel grid's cell of that channel (any channel for null) as the screen shows it. */
	static View channelCell(View v, Integer channel) {
		// A cell matches when it has id root, is shown, has a height above zero and carries a
		// channel-id tag, which must also equal channel when channel is not null; otherwise the
		// children are searched depth-first, in order.
		if (v.getId() == R.id.root && v.isShown() && v.getHeight() > 0 && v.getTag(R.string.kk_channel_id_tag) != null
				&& (channel == null || channel.equals(v.getTag(R.string.kk_channel_id_tag)))) {
			return v;
		}
		// The instanceof test sits in the loop condition, so for a plain view the loop ends at
		// once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = channelCell(((ViewGroup) v).getChildAt(i), channel);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	static void texts(View v, int id, List<String> out) {
		// A view that is not VISIBLE is skipped together with its whole subtree, so the texts of
		// hidden rows never count.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Texts are appended parent before children, in child order, to the caller's list, which
		// is not cleared here.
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
