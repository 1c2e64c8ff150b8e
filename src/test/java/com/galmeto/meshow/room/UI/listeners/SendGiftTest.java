/*
 * Checks gift sending in room 10001 for a signed-in giver with 100 money and package 601. The test
 * waits for the anchor's info and the gift list, then sends gifts from the panel and asserts both
 * server state (money, package counts, and giftCounts per gift and receiver) and the room's views.
 * panel() fetches the content of the showing popup afresh on each call, because the panel reopens.
 * tap() acts only on laid-out text and otherwise returns false, so it works as a runUntil
 * condition that taps once. count and texts walk view trees.
 */
package com.galmeto.meshow.room.UI.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ApiState;
import server.StandInServers;

/** In a room the viewer gets the gift list, and a gift tapped in the gift panel is paid for on the stand-in, goes to the anchor and shows on the room's gift combo bar; one from the package tab and its combo are taken from the package; the Hot tab lists each gift once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class SendGiftTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void aGiftTappedInThePanelIsPaidForInTheRoom() throws Exception {
		ApiState.User giver = RoomRun.signedInUser("giver", 100);
		// the giver received the first recharge's package: 10 roses and a kiss
		giver.packagesReceived.add(601);
		RoomRun.openRoom(10001, 1, 1);
		String anchor = StandInServers.start().state().user(10001).nickname;
		assertTrue("the room never got its anchor's info", AppRun.runUntil(() -> {
			Object room = RoomFragmentManager.getInstance().getCurrent();
			// Waits until the current fragment is an AbstractRoomFragment whose roomOwnerInfo is
			// filled and matches the anchor user's nickname.
			return room instanceof AbstractRoomFragment && ((AbstractRoomFragment) room).roomOwnerInfo != null
					&& anchor.equals(((AbstractRoomFragment) room).roomOwnerInfo.getThumbnail());
		}, 10000));
		assertTrue("the gift list never came", AppRun.runUntil(
				() -> "Rose".equals(GiftManager.getInstance().getGiftName(40001)), 10000));

		// The room's gift button opens the panel; a tap on a gift sends one.
		AbstractRoomFragment room = (AbstractRoomFragment) RoomFragmentManager.getInstance().getCurrent();
		AppRun.tap(room.getView().findViewById(R.id.gift_icon_click));
		// tap returns true only after it has tapped, so runUntil ends after exactly one tap. The
		// double space is part of the label the panel shows.
		assertTrue("the panel never listed the gift", AppRun.runUntil(() -> tap(panel(), "Rose  1"), 10000));
		// Money goes from 100 to 99, so this rose costs 1 from the giver's balance.
		assertTrue("the stand-in was never paid", AppRun.runUntil(() -> giver.money == 99, 20000));
		// anchorGot(1) reads giftCounts for gift 40001 sent to receiver 10001.
		assertTrue("the anchor did not get the gift", AppRun.runUntil(() -> anchorGot(1), 5000));
		View bar = room.chatProcesser.getView().findViewById(R.id.gift_combo_1);
		assertTrue("the room never showed the gift", AppRun.runUntil(() -> bar.getVisibility() == View.VISIBLE
				&& texts(bar).contains("giver") && texts(bar).contains("Rose"), 5000));

		// The package tab lists the roses the giver holds; one sent from there is not paid for.
		AppRun.tap(room.getView().findViewById(R.id.gift_icon_click));
		assertTrue("the panel has no package tab", AppRun.runUntil(() -> tap(panel(), "Package"), 5000));
		assertTrue("the package does not hold the roses", AppRun.runUntil(() -> tap(panel(), "Rose  x10"), 5000));

		// The combo button, shown for a while after a gift, sends it again at each tap, from the
		// package too: the giver taps it twice while it shows.
		View combo = room.getView().findViewById(R.id.continue_gift_layout);
		AppRun.run(300);
		assertEquals(View.VISIBLE, combo.getVisibility());
		AppRun.tap(combo);
		AppRun.tap(combo.findViewById(R.id.gift_combo_btn));
		// The earlier paid rose, plus one package rose and two combo taps, makes 4. The package
		// goes from 10 to 7, and the balance stays 99 because package gifts are not paid for.
		assertTrue("the anchor did not get the package rose and its two combos", AppRun.runUntil(() -> anchorGot(4), 5000));
		assertEquals(7, (int) StandInServers.start().state().packageGifts(giver).get(40001));
		assertEquals(99, giver.money);
		AppRun.tap(room.getView().findViewById(R.id.gift_icon_click));
		assertTrue("the package tab does not show what is left", AppRun.runUntil(
				() -> tap(panel(), "Package") && RoomRun.findText(panel(), "Rose  x7") != null, 5000));

		// A gift the balance cannot pay: the stand-in refuses it and the room says so.
		giver.money = 5;
		// The panel opened just above is still showing, so its Hot tab can be tapped directly.
		assertTrue(tap(panel(), "Hot"));
		AppRun.run(300);
		// count only counts shown text views, so a hidden duplicate does not fail this check.
		assertEquals("the Hot tab does not list each gift once", 1, count(panel(), "Kiss  10"));
		assertTrue(AppRun.runUntil(() -> tap(panel(), "Kiss  10"), 5000));
		String refused = room.getString(R.string.kk_not_enough_money);
		assertTrue("no refusal shown", AppRun.runUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The refused gift leaves the balance at 5.
		assertEquals(5, giver.money);
	}

	private static View panel() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Null when no popup exists or the latest one is closed; tap() then returns false and
		// polling continues.
		return window != null && window.isShowing() ? window.getContentView() : null;
	}

	/** Taps the panel's text as a user does, once it is laid out; false while the panel shows no such text. */
	private static boolean tap(View panel, String text) {
		TextView view = panel == null ? null : RoomRun.findText(panel, text);
		// A width of 0 means the text is not laid out yet; it is treated as absent so the caller
		// keeps polling.
		if (view == null || view.getWidth() == 0) {
			return false;
		}
		AppRun.tap(view);
		return true;
	}

	/** How many shown texts under the view hold the text. */
	private static int count(View view, String text) {
		if (view instanceof TextView) {
			// A leaf counts only when it is shown and its text contains the text; a view that is
			// neither TextView nor ViewGroup counts 0.
			return view.isShown() && ((TextView) view).getText().toString().contains(text) ? 1 : 0;
		}
		int n = 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			n += count(((ViewGroup) view).getChildAt(i), text);
		}
		return n;
	}

	private static boolean anchorGot(long count) {
		// Both lookups default to an empty map or 0, so a gift or receiver with no entry reads as
		// 0 rather than null.
		return StandInServers.start().state().giftCounts.getOrDefault(40001, Collections.emptyMap())
				.getOrDefault(10001L, 0L) == count;
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			// Each text ends with a space, so the contains checks on the bar see the name and the
			// gift as separate words.
			return ((TextView) view).getText() + " ";
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}
}
