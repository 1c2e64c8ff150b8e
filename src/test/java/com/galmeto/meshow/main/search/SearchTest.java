package com.galmeto.meshow.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.Swipe;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.ApiState;
import server.StandInServers;

/**
 * The search button of the live tab opens the search; a name typed there finds that anchor
 * and suggests the others, a name nobody has finds nothing, and a name many have shows two and
 * "More", whose full list comes by pages as the user drags it to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void typedNameFindsTheAnchor() throws Exception {
		ApiState state = StandInServers.start().state();
		// Keeps Singer 1's id for the card and room checks later; the conditional in the loop
		// assigns it only on the first pass and carries it through the rest.
		long singerOne = 0;
		for (int i = 1; i <= 22; i++) {
			// fileApplication takes the new user and the argument 1 as given, and the userId of
			// what it returns is taken as the singer's id.
			long id = state.fileApplication(state.createUser("Singer " + i, false), 1).userId;
			singerOne = i == 1 ? id : singerOne;
		}
		Activity main = AppRun.startApp();
		AppRun.tap(main.findViewById(R.id.search));
		Activity search = AppRun.follow(main, 5000);
		assertTrue(search instanceof SearchActivity);
		((EditText) search.findViewById(R.id.search_edit)).setText("two");
		AppRun.tap(search.findViewById(R.id.search_btn));
		View results = search.findViewById(R.id.search_result_view);
		List<String> shown = new ArrayList<>();
		// runUntil polls the lambda for up to 15 s; shown is cleared on every pass, so a failure
		// message reports only the last screen read.
		assertTrue("search shows " + shown, AppRun.runUntil(() -> {
			shown.clear();
			texts(results, shown);
			return shown.contains("Anchor Two") && shown.contains("Anchor One");
		}, 15000));
		// indexOf equal to lastIndexOf means the name occurs at most once, and the poll above
		// proved at least once, so the match is not repeated among the other results.
		assertEquals("found once", shown.indexOf("Anchor Two"), shown.lastIndexOf("Anchor Two"));

		((EditText) search.findViewById(R.id.search_edit)).setText("nobody at all");
		AppRun.tap(search.findViewById(R.id.search_btn));
		TextView none = search.findViewById(R.id.search_relevant_empty_text);
		// Waits for the empty text to become visible, then checks that it holds kk_no_data and not
		// some other message.
		assertTrue("no empty result shown", AppRun.runUntil(none::isShown, 15000));
		assertEquals(search.getString(R.string.kk_no_data), none.getText().toString());

		((EditText) search.findViewById(R.id.search_edit)).setText("singer");
		AppRun.tap(search.findViewById(R.id.search_btn));
		TextView more = search.findViewById(R.id.search_btn_check_all);
		assertTrue("no link to all found", AppRun.runUntil(more::isShown, 15000));
		assertEquals(search.getString(R.string.kk_more), more.getText().toString());
		AppRun.tap(more);
		Activity all = AppRun.follow(search, 5000);
		ListView list = all.findViewById(R.id.search_result_list);
		// the first page of 20, with the loading row under it
		assertTrue("no first page", AppRun.runUntil(() -> list.getAdapter().getCount() == 21, 15000));
		// At most six drags of 80% of the list height toward its end, with a pause after each; the
		// loop ends once the count reaches 22, which means all 22 singers are loaded and the
		// loading row is gone (20 rows plus 1 loading row was 21).
		for (int i = 0; i < 6 && list.getAdapter().getCount() != 22; i++) {
			AppRun.drag(list, 0.8f);
			AppRun.run(1000);
		}
		shown.clear();
		shown.addAll(rowTexts(list));
		assertEquals(22, list.getAdapter().getCount());
		// rowTexts returns rows in adapter order, so index 0 is the top row, and it must be Singer
		// 1.
		assertEquals("Singer 1", shown.get(0));
		assertTrue(shown.contains("Singer 22"));
		assertEquals("found once", shown.indexOf("Singer 1"), shown.lastIndexOf("Singer 1"));

		// A singer not on air: the row opens the singer's card, with the singer's id, whose room line enters the room.
		for (int drags = 0; drags < 20 && list.getFirstVisiblePosition() > 0; drags++) {
			// A negative fraction drags toward the top; the loop stops when position 0 is the
			// first visible row, after at most 20 drags.
			AppRun.drag(list, -0.8f);
			AppRun.run(500);
		}
		AppRun.tapItem(list, 0);
		Activity card = AppRun.follow(all, 5000);
		TextView id = card.findViewById(R.id.id);
		// An effectively final copy, because the lambdas below cannot read singerOne, which the
		// loop reassigns.
		long singer = singerOne;
		// The id text is the kk_meshow_id_ string followed directly by the number, so the card
		// must belong to Singer 1.
		assertTrue("the card never showed the id", AppRun.runUntil(() -> id.getText().toString()
				.equals(card.getString(R.string.kk_meshow_id_) + singer), 15000));
		// The room entry lies further down the card's body list, so it is reached through Swipe.to
		// before it is tapped.
		AppRun.tap(Swipe.to(card.findViewById(R.id.body_list), () -> card.findViewById(R.id.room_play_start)));
		// on the phone's data network the app asks first
		AppRun.run(500);
		// Confirms the prompt by tapping the view in the newest dialog whose text is
		// kk_network_tips_ok.
		AppRun.tap(RoomRun.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), card.getString(R.string.kk_network_tips_ok)));
		AppRun.follow(card, 5000);
		assertTrue("the singer's room was not entered", AppRun.runUntil(() -> !state.room(singer).members.isEmpty(), 15000));
	}

	/** The texts shown under the view on the screen (the laid-out rows of its lists). */
	static void texts(View v, List<String> out) {
		// A view that is not VISIBLE cuts off its whole subtree, because none of its children can
		// show.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// isShown also checks every ancestor, and getGlobalVisibleRect is false for a view
		// entirely off screen, so rows scrolled out of a list's bounds add nothing.
		if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/**
	 * The texts of the list's rows as the user reads them: the list dragged back to its top, then
	 * up a little at a time to its end; each position's row once (as much of it as showed), in order.
	 */
	static List<String> rowTexts(ListView list) throws InterruptedException {
		// Returns to the top first, so collection starts at position 0.
		for (int drags = 0; drags < 20 && list.getFirstVisiblePosition() > 0; drags++) {
			AppRun.drag(list, -0.8f);
			AppRun.run(500);
		}
		// A TreeMap keyed by adapter position gives the rows back in list order, however many
		// times a position is read.
		Map<Integer, List<String>> rows = new TreeMap<>();
		for (int drags = 0; drags < 30; drags++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				List<String> row = new ArrayList<>();
				texts(list.getChildAt(i), row);
				// A row that is partly clipped yields fewer texts; merge keeps the longer of the
				// old and new readings, so each position ends with its fullest one.
				rows.merge(list.getFirstVisiblePosition() + i, row, (a, b) -> b.size() > a.size() ? b : a);
			}
			View last = list.getChildAt(list.getChildCount() - 1);
			// Stops once the last adapter position is laid out and its bottom lies within the
			// list's height, so the end is fully on screen; otherwise the list is dragged again,
			// for at most 30 rounds.
			if (list.getLastVisiblePosition() == list.getCount() - 1 && last != null && last.getBottom() <= list.getHeight()) {
				break;
			}
			// A 30% drag overlaps the previous reading, so no row passes between two readings
			// unseen.
			AppRun.drag(list, 0.3f);
			AppRun.run(500);
		}
		List<String> out = new ArrayList<>();
		rows.values().forEach(out::addAll);
		return out;
	}
}
