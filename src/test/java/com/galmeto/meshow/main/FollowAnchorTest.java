package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.KKRoomActivity;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.galmeto.meshow.room.UserCars;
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
import org.robolectric.shadows.ShadowDialog;

import server.ApiState;
import server.StandInServers;

/**
 * In the show room's room info (its info icon): a signed-in viewer sees the anchor
 * and follows him there, buys a guard from a guard seat (charged on the stand-in, the seat shows
 * him), and the park, with no car, offers the car shop, and with one lists it and its days left;
 * he unfollows on the anchor's user card, opened from the anchor's chat line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowAnchorTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void theRoomInfoFollowsTheAnchorAndBuysAGuard() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User viewer = RoomRun.signedInUser("Viewer One", 25000);
		Activity room = RoomRun.openRoom(10001, 1, 1);
		assertTrue(AppRun.runUntil(() -> state.room(10001).members.contains(viewer.id), 15000));

		// the room info shows the anchor and follows him
		View info = openRoomInfo(room);
		assertTrue("the room info does not show the anchor", AppRun.shows(info, "Anchor One"));
		TextView follow = info.findViewById(R.id.follow_btn);
		assertEquals(room.getString(R.string.kk_attention), follow.getText().toString());
		AppRun.tap(follow);
		// follows holds long values, so the id is written 10001L; a plain 10001 would box to an
		// Integer and never match.
		assertTrue("the API stand-in stored no follow", AppRun.runUntil(() -> viewer.follows.contains(10001L), 10000));
		assertTrue("the room info still offers to follow", AppRun.runUntil(
				() -> room.getString(R.string.kk_followed).equals(follow.getText().toString()), 5000));

		// a seat for each kind of guard; the silver seat's dialog buys a month of it
		assertTrue("no guard seats", AppRun.runUntil(() -> RoomRun.findText(info, "Silver guard") != null, 10000));
		AppRun.tap(RoomRun.findText(info, "Silver guard"));
		Dialog buy = shownDialog();
		assertTrue("the dialog does not name the guard and its price",
				AppRun.shows(buy.getWindow().getDecorView(), room.getString(R.string.kk_room_info_guard_dialog, "Silver guard", 10000)));
		AppRun.tap(RoomRun.findText(buy.getWindow().getDecorView(), room.getString(R.string.kk_ok)));
		assertTrue("the stand-in never charged the guard", AppRun.runUntil(() -> viewer.money == 15000, 10000));
		assertEquals(Integer.valueOf(1), viewer.guards.get(10001L));
		assertTrue("the app kept the old balance", AppRun.runUntil(() -> AppSettings.getInstance().getMoney() == 15000, 5000));
		assertTrue("the seat does not show the new guard",
				AppRun.runUntil(() -> RoomRun.findText(info, "Silver guard: Viewer One") != null, 10000));

		// back closes the room info
		AppRun.tap(info.findViewById(R.id.left_bt));
		// The latest popup is still the room info here, so its isShowing must turn false after
		// back.
		assertFalse("the room info's back left it open", latestPopup().isShowing());

		// the park: the viewer has no car, so a dialog offers one, whose OK opens the car shop
		View again = openRoomInfo(room);
		AppRun.tap(again.findViewById(R.id.room_grab_park_car_view));
		// The guard dialog stays the latest dialog until the park answers, so the wait skips it by
		// identity.
		assertTrue("no dialog for a car", AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != buy
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		Dialog noCar = shownDialog();
		assertTrue("the dialog does not say OK buys a car",
				AppRun.shows(noCar.getWindow().getDecorView(), room.getString(R.string.kk_room_no_car_and_buy)));
		// and the message shows whole: the dialog is wide enough for its lines, all on the screen
		TextView message = RoomRun.findText(noCar.getWindow().getDecorView(), room.getString(R.string.kk_room_no_car_and_buy));
		Rect shown = new Rect();
		// The message's visible part must be its full height, and its text layout plus top and
		// bottom padding must fit in that height, so no line is clipped or pushed off screen.
		assertTrue("the message is cut: " + message.getWidth() + "x" + message.getHeight() + " for " + message.getLineCount() + " lines",
				message.getGlobalVisibleRect(shown) && shown.height() == message.getHeight()
				&& message.getLayout().getHeight() + message.getTotalPaddingTop() + message.getTotalPaddingBottom() <= message.getHeight());
		// on a plain ground of its own, not over the room info
		View box = (View) message.getParent();
		// AppRun.opaque judges whether the background of the message's parent hides what lies
		// under the dialog.
		assertTrue("the room info shows through the dialog", AppRun.opaque(box.getBackground()));
		AppRun.tap(noCar.findViewById(R.id.ok_btn));
		Activity shop = AppRun.follow(room, 5000);
		// The car shop opens as a web page, and its URL must carry the room id as fromRoom.
		assertEquals(ServerUrl.KK_SHOP_CAR_URL.getUrl() + "?fromRoom=10001",
				Shadows.shadowOf(RoomRun.find(shop, WebView.class)).getLastLoadedUrl());
		AppRun.back(shop);
		// back from the shop brings the room to the front by the room's action (AppSettings.packageName)
		Intent toRoom = Shadows.shadowOf(shop).getNextStartedActivity();
		assertEquals(KKRoomActivity.class.getName(), room.getPackageManager().resolveActivity(toRoom, 0).activityInfo.name);

		// with a car that has 9 days left, the park opens the user's cars page, which shows the 9 days
		viewer.items.put(200001, System.currentTimeMillis() + 9 * 86400000L + 3600000L);
		AppRun.tap(openRoomInfo(room).findViewById(R.id.room_grab_park_car_view));
		Activity cars = AppRun.follow(room, 10000);
		assertTrue(cars instanceof UserCars);
		assertTrue("the cars page does not show the car's 9 days", AppRun.runUntil(() -> AppRun.shows(cars.getWindow().getDecorView(), "Sports car")
				&& AppRun.shows(cars.getWindow().getDecorView(), cars.getString(R.string.kk_prop_lefttime_day, 9)), 10000));
		AppRun.back(cars);

		// the anchor says a line in the room; his name's "Name card" opens his card, where he is unfollowed
		state.issueToken(state.user(10001));
		RoomRun.OtherClient anchor = new RoomRun.OtherClient(10001, state.user(10001));
		// The anchor's client sends one raw room message, and its content is then looked for on
		// screen.
		anchor.send("{\"MsgTag\":10010209,\"content\":\"welcome all\"}");
		assertTrue(AppRun.runUntil(() -> RoomRun.findText(room.getWindow().getDecorView(), "welcome all") != null, 10000));
		AppRun.run(300);
		// tapLink taps the anchor's name inside the chat line. The popup that opens holds the name
		// card item tapped next.
		RoomRun.tapLink(RoomRun.findText(room.getWindow().getDecorView(), "welcome all"), "Anchor One");
		AppRun.run(300);
		AppRun.tap(RoomRun.findText(latestPopup().getContentView(), room.getString(R.string.kk_name_card)));
		Activity card = AppRun.follow(room, 5000);
		assertTrue(card instanceof NameUserCard);
		TextView attention = (TextView) card.findViewById(com.galmeto.kkplugin.R.id.attention);
		String unfollow = card.getString(com.galmeto.kkplugin.R.string.kk_no_attention);
		assertTrue("the card does not offer to unfollow", AppRun.runUntil(() -> unfollow.equals(attention.getText().toString()), 5000));
		// The app's settings must still hold the follow made earlier in the room info.
		assertTrue(AppSettings.getInstance().isFollowing(10001));
		// the button shows whole, with the card's list above it
		assertTrue("the card shows " + shown + " of its button, " + attention.getHeight() + " px high",
				attention.getGlobalVisibleRect(shown) && shown.height() == attention.getHeight());
		// the card's title bar (Back, the title, More) is one row above its list, and Follow stands apart from Chat
		Rect back = new Rect(), more = new Rect(), list = new Rect(), chat = new Rect();
		// Back and More must share a top edge, and More must end at or above the top of the list.
		assertTrue("the card's title bar is not one row above its list", card.findViewById(R.id.left_bt).getGlobalVisibleRect(back)
				&& card.findViewById(R.id.right_bt).getGlobalVisibleRect(more) && card.findViewById(R.id.body_list).getGlobalVisibleRect(list)
				&& back.top == more.top && more.bottom <= list.top);
		// shown still holds the follow button's visible rect from the check above, so its right
		// edge is compared with Chat's left edge.
		assertTrue("Follow and Chat run together", card.findViewById(R.id.chat).getGlobalVisibleRect(chat) && shown.right < chat.left);
		AppRun.tap(attention);
		assertTrue("the API stand-in still keeps the follow",
				AppRun.runUntil(() -> !viewer.follows.contains(10001L), 10000));
		assertTrue("the card still offers to unfollow",
				AppRun.runUntil(() -> !unfollow.equals(attention.getText().toString()), 5000));
		assertFalse(AppSettings.getInstance().isFollowing(10001));
		// Closes the anchor's second client once the unfollow is confirmed.
		anchor.close();
	}

	/** Taps the room's info icon; the room info's view once it shows. */
	private static View openRoomInfo(Activity room) throws InterruptedException {
		AppRun.tap(room.findViewById(R.id.room_info_icon));
		assertTrue("the room info did not open", AppRun.runUntil(() -> latestPopup() != null && latestPopup().isShowing()
				&& latestPopup().getContentView().findViewById(R.id.follow_btn) != null, 5000));
		AppRun.run(300);
		return latestPopup().getContentView();
	}

	private static PopupWindow latestPopup() {
		// Robolectric tracks popups per application, so this reads the most recent one and can
		// return an older popup that is already closed.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The dialog that shows last, once it has its layout pass. */
	private static Dialog shownDialog() throws InterruptedException {
		// Waiting for a shown dialog and then running briefly lets the later size and position
		// checks see laid-out views.
		assertTrue("no dialog", AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		AppRun.run(300);
		return ShadowDialog.getLatestDialog();
	}
}
