package com.galmeto.meshow.room.UI.listeners;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** Job 18: in a room the viewer gets the gift list, and a gift tapped in the gift panel is paid for on the stand-in, goes to the anchor and shows on the room's gift combo bar. */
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
		RoomRun.openRoom(10001, 1, 1);
		String anchor = StandInServers.start().state().user(10001).nickname;
		assertTrue("the room never got its anchor's info", AppRun.runUntil(() -> {
			Object room = RoomFragmentManager.getInstance().getCurrent();
			return room instanceof AbstractRoomFragment && ((AbstractRoomFragment) room).roomOwnerInfo != null
					&& anchor.equals(((AbstractRoomFragment) room).roomOwnerInfo.getThumbnail());
		}, 10000));
		assertTrue("the gift list never came", AppRun.runUntil(
				() -> "Rose".equals(GiftManager.getInstance().getGiftName(40001)), 10000));

		// The room's gift button opens the panel; a tap on a gift sends one.
		AbstractRoomFragment room = (AbstractRoomFragment) RoomFragmentManager.getInstance().getCurrent();
		room.getView().findViewById(R.id.gift_icon_click).performClick();
		assertTrue("the panel never listed the gift", AppRun.runUntil(() -> {
			ViewGroup panel = (ViewGroup) room.giftPop.getView();
			for (int i = 0; i < panel.getChildCount(); i++) {
				if (((TextView) panel.getChildAt(i)).getText().toString().startsWith("Rose")) {
					return panel.getChildAt(i).performClick();
				}
			}
			return false;
		}, 10000));
		assertTrue("the stand-in was never paid", AppRun.runUntil(() -> giver.money == 99, 20000));
		assertTrue("the anchor did not get the gift", AppRun.runUntil(() -> StandInServers.start().state().giftCounts
				.getOrDefault(40001, Collections.emptyMap()).getOrDefault(10001L, 0L) == 1, 5000));
		View bar = room.chatProcesser.getView().findViewById(R.id.gift_combo_1);
		assertTrue("the room never showed the gift", AppRun.runUntil(() -> bar.getVisibility() == View.VISIBLE
				&& texts(bar).contains("giver") && texts(bar).contains("Rose"), 5000));
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}
}
