/*
 * Gives a fan six followed anchors, one more than the me tab's five followed rows. The test checks
 * that the sixth anchor is missing from the me tab. It then opens the followed rooms page through
 * the tab's more view and checks that the page lists all six, with the last one readable at the
 * end of the list.
 */
package com.galmeto.meshow.main.myfollow;

import static com.galmeto.meshow.AppRun.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.Swipe;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MeRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** The followed rooms page, opened from the me tab, lists the rooms of the anchors the user follows. */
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

	@Test
	public void followedRoomShowsInMyLove() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User fan = state.createUser("Fan Forty Four", false);
		// Ids 10001 to 10004 go straight into the fan's follow set, without any follow call.
		for (long id = 10001; id <= 10004; id++) {
			fan.follows.add(id);
		}
		// two new anchors, the last one beyond the me tab's five rows
		state.fileApplication(state.createUser("Fifth Anchor", false), 1);
		ApiState.User sixth = state.createUser("Sixth Anchor", false);
		state.fileApplication(sixth, 1);
		// sixth.id - 1 is taken as the Fifth Anchor's id, created just before the sixth.
		fan.follows.add(sixth.id - 1);
		fan.follows.add(sixth.id);
		Activity main = MeRun.startAppAs(fan);
		MeRun.openMeTab(main);

		// the me tab's "more" below its five followed rows opens the followed rooms page
		LinearLayout rows = (LinearLayout) main.findViewById(R.id.body_list);
		// Six follows against five rows on the me tab, so the sixth anchor must not be shown
		// there.
		assertFalse(shows(rows, sixth.nickname));
		// the user scrolls the me page down to it
		View more = rows.findViewById(R.id.more_tv);
		// The me page's scroll view is the grandparent of the rows; it is scrolled until the more
		// view can be tapped.
		AppRun.tap(Swipe.to((ScrollView) rows.getParent().getParent(), () -> more));
		Activity love = AppRun.follow(main, 5000);
		ListView list = ((MyLoveActivity) love).followList;
		// scrolled to its end
		assertTrue(AppRun.runUntil(() -> list.getCount() == 6, 10000));
		// Position 5 is the last of six, 0-based, so the list brings the sixth anchor's row into
		// view.
		list.setSelection(5);
		assertTrue("the followed room is not listed", AppRun.runUntil(() -> shows(list, sixth.nickname), 10000));
	}
}
