package com.galmeto.meshow.family;

import static com.galmeto.meshow.AppRun.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;

import server.ApiState;
import server.StandInServers;

/** Job 45: the family entry of the me tab lists the families; a member sees a family's honor and members, quits it and applies again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class FamilyTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	/** The view with this id that answers a tap. */
	static View tappable(View view, int id) {
		if (view.getId() == id && view.hasOnClickListeners()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = tappable(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The view under the view that answers a tap and shows the text. */
	static View tappable(View view, String text) {
		if (view.hasOnClickListeners() && shows(view, text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = tappable(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The child of the list or grid that shows the text. */
	static View item(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void memberSeesHonorAndMembersThenQuitsAndAppliesAgain() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("Family Fan", false);
		ApiState.Family family = state.families.get(101);
		family.members.add(user.id);
		user.familyId = family.id;
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		// the family entry is down the me page: the user scrolls to it
		View entry = tappable(main.getWindow().getDecorView(), R.id.family_layout);
		AppRun.tap(Swipe.to((ScrollView) entry.getParent().getParent(), () -> entry));
		Activity families = AppRun.follow(main, 5000);
		assertTrue("reached " + families, families instanceof FamilyActivity);
		View grid = families.findViewById(R.id.family_grid);
		assertTrue("the family list does not show the API's family", AppRun.runUntil(() -> shows(grid, "First Family"), 10000));

		// a cell shows its family, no loading line; the user taps the cell itself
		assertFalse(shows(grid, "Loading more info"));
		// the family's page: its rooms, its honor and its members
		AppRun.tap(item((ViewGroup) grid, "First Family"));
		Activity page = AppRun.follow(families, 5000);
		assertTrue("reached " + page, page instanceof FamilyInfoActivity);
		ListView list = page.findViewById(com.galmeto.bangim.R.id.listview);
		assertTrue("no family detail", AppRun.runUntil(() -> list.getCount() > 1, 10000));
		assertTrue("no room of the family", Swipe.to(list, () -> tappable(list, R.id.click_area)) != null);
		AppRun.tap(Swipe.to(list, () -> tappable(list, R.id.family_honor)));
		Activity honor = AppRun.follow(page, 5000);
		assertTrue("reached " + honor, honor instanceof FamilyHonor);
		AppRun.back(honor);
		AppRun.tap(Swipe.to(list, () -> tappable(list, R.id.family_admin)));
		Activity members = AppRun.follow(page, 5000);
		assertTrue("reached " + members, members instanceof FamilyAdmin);
		assertTrue("the members do not show the leader", AppRun.runUntil(() -> shows(members.getWindow().getDecorView(), "Anchor One"), 10000));
		// the leader's and the deputies' headings head their rows
		View memberRows = members.findViewById(R.id.list);
		assertTrue(shows(memberRows, members.getString(R.string.title_family_leader)));
		assertTrue(shows(memberRows, members.getString(R.string.title_family_fleader)));
		assertFalse(shows(memberRows, "null"));
		AppRun.back(members);

		// the page's menu: quit the family, confirmed
		AppRun.tap(page.findViewById(R.id.right_more));
		AppRun.run(500);
		AppRun.tap(tappable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.kk_family_quit)));
		AppRun.run(500);
		AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.next_btn));
		assertTrue("the quit did not reach the family", AppRun.runUntil(
				() -> !family.members.contains(user.id) && user.familyId == 0, 10000));
		assertTrue("the family page stays open", AppRun.runUntil(page::isFinishing, 5000));

		// back on the list, the family's menu applies to join it again
		AppRun.back(page);
		AppRun.tap(item((ViewGroup) grid, "First Family"));
		Activity again = AppRun.follow(families, 5000);
		AppRun.run(2000);
		AppRun.tap(again.findViewById(R.id.right_more));
		AppRun.run(500);
		AppRun.tap(tappable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), again.getString(R.string.kk_family_join)));
		assertTrue("the application is not kept", AppRun.runUntil(
				() -> family.applicants.contains(user.id) && !family.members.contains(user.id) && user.familyId == family.id, 10000));
		// the page's back button
		AppRun.tap(again.findViewById(R.id.left_bt));
		assertTrue(again.isFinishing());
	}
}
