package com.galmeto.game.room.bang.vert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galmeto.game.room.gift.GiftLayout2;
import com.galmeto.game.room.infocard.SharePopup;
import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.kkcommon.struct.SimpleRecord;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.ApiState;
import server.StandInServers;

/**
 * In a Bang room (opened upright) the viewer taps share; the panel offers WeChat, moments, QQ and QZone, and a QQ share fails as QQ is not installed, which the room tells.
 * There the loading view goes once the video plays, and the viewer, before following, opens the member list from the member strip (another viewer is in it) twice, sends two gifts and one from the package from the gift panel, which then shows the balance left and refuses a gift that costs more, follows the anchor, says a line (which shows in the chat list, as another's does) and leaves by Exit.
 * Native graphics, so that texts take their real widths in the room's top row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareRoomTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void theSharePanelOffersFourWaysThenTheViewerFollowsSaysALineAndLeavesByExit() throws Exception {
		ApiState state = StandInServers.start().state();
		state.room(10001).roomSource = 10;
		ApiState.User viewer = RoomRun.signedInUser("Viewer", 1010);
		// the viewer received the first recharge's package: 10 roses and a kiss
		viewer.packagesReceived.add(601);
		Activity room = RoomRun.openRoom(10001, 10, 1);
		BangVertRoomFragment fragment = (BangVertRoomFragment) RoomFragmentManager.getInstance().getCurrent();
		AppRun.runUntil(() -> fragment.getRoomInfo() != null, 10000);
		assertTrue(AppRun.runUntil(() -> state.room(10001).members.contains(viewer.id), 15000));
		AppRun.tap(fragment.findView(R.id.share_btn));
		assertTrue("the share panel never opened", AppRun.runUntil(() -> fragment.player.isShowing()
				&& fragment.player.content instanceof SharePopup, 5000));

		// the panel's cells as the grid lays them out
		GridView grid = fragment.player.content.getView().findViewById(R.id.pop_share_gridview);
		AppRun.run(300);
		List<String> items = new ArrayList<>();
		View qq = null;
		for (int i = 0; i < grid.getChildCount(); i++) {
			View item = grid.getChildAt(i);
			items.add(((TextView) item.findViewById(R.id.kk_share_item_description)).getText().toString());
			if (items.get(i).equals(fragment.getString(R.string.kk_room_share_qq))) {
				qq = item;
			}
		}
		assertEquals(Arrays.asList(fragment.getString(R.string.kk_room_share_weixin_friend),
				fragment.getString(R.string.kk_room_share_weixin_circle), fragment.getString(R.string.kk_room_share_qq),
				fragment.getString(R.string.kk_room_share_qqkj)), items);
		// each cell has its own place: none lies over another
		for (int i = 0; i < grid.getChildCount(); i++) {
			for (int j = i + 1; j < grid.getChildCount(); j++) {
				assertFalse(items.get(i) + " lies over " + items.get(j), Rect.intersects(place(grid.getChildAt(i)), place(grid.getChildAt(j))));
			}
		}

		// QQ is not installed: its SDK answers the share with an error, and the room says the QQ share failed
		AppRun.tap(qq);
		String failed = fragment.getString(R.string.kk_room_share_qq) + fragment.getString(R.string.kk_room_share_failed);
		assertTrue("the share's failure was never told", AppRun.runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(fragment.player.isShowing());

		// the system makes the video's surface: the video plays and the loading view goes
		SurfaceView surface = room.findViewById(R.id.main_surface);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
			callback.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
		}
		assertTrue("the loading view still shows", AppRun.runUntil(() -> !fragment.findView(R.id.loading_thumb).isShown(), 5000));

		// another viewer comes in: the member strip at the top shows the room's members whole and, last, its more cell (the viewer has
		// not followed, so Follow still takes its room in the top row), which opens the member panel with the other viewer, each time
		RoomRun.OtherClient other = new RoomRun.OtherClient(10001, state.createUser("Listener", false));
		RoomMemberHlist strip = (RoomMemberHlist) fragment.findView(R.id.kk_game_this_rank);
		assertTrue("the member strip shows no more cell", AppRun.runUntil(() -> strip.getChildCount() == strip.getAdapter().getCount()
				&& strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.more).isShown()
				&& strip.getChildAt(strip.getChildCount() - 1).getRight() <= strip.getWidth(), 10000));
		for (int i = 0; i < 2; i++) {
			AppRun.tapItem(strip, strip.getAdapter().getCount() - 1);
			assertTrue("the member panel never opened", AppRun.runUntil(() -> fragment.player.isShowing() && fragment.player.content instanceof UserListPanel, 5000));
			View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			assertTrue("the other viewer is not in the member panel", AppRun.runUntil(() -> panel.isAttachedToWindow() && AppRun.shows(panel, "Listener"), 5000));
			// the list is whole, so its last row counts the guests instead of loading more
			String guests = panel.getContext().getString(R.string.kk_guest, "");
			assertTrue("the member panel's last row loads more of a whole list", AppRun.runUntil(() -> AppRun.shows(panel, guests), 5000));
			assertTrue("the room shows through the member panel", AppRun.opaque(panel.getBackground()));
			AppRun.tap(panel.findViewById(R.id.left_bt));
			assertFalse(fragment.player.isShowing());
		}

		// the Gift button at the foot opens the gift panel: a rose and a kiss are paid from the balance, a rose of the package tab
		// (its count shows) is taken from the package; each goes to the anchor
		sendGift(fragment, R.id.tv_gift_cash, "Rose");
		assertTrue("the stand-in was never paid for the rose", AppRun.runUntil(() -> viewer.money == 1009 && anchorGot(40001) == 1, 10000));
		sendGift(fragment, R.id.tv_gift_cash, "Kiss");
		assertTrue("the stand-in was never paid for the kiss", AppRun.runUntil(() -> viewer.money == 999 && anchorGot(40002) == 1, 10000));
		sendGift(fragment, R.id.tv_gift_stock, "Rose");
		assertTrue("the package's rose did not go", AppRun.runUntil(() -> anchorGot(40001) == 2, 10000));
		assertEquals(9, (int) state.packageGifts(viewer).get(40001));
		assertEquals(999, viewer.money);
		// the room's top counts its viewers in words: the viewer and the listener
		TextView count = (TextView) fragment.findView(R.id.usercount);
		assertTrue("the room's top reads " + count.getText(), AppRun.runUntil(() -> "Viewers: 2".equals(count.getText().toString()), 5000));

		// the gift panel shows the balance the stand-in holds after the gifts, and a car (1,000) costs more: the panel says there is
		// not enough money and stays, and sends nothing
		View panel = sendGift(fragment, R.id.tv_gift_cash, "Car");
		assertEquals("the gift panel does not show the balance", viewer.money + " " + fragment.getString(R.string.kk_money),
				((TextView) panel.findViewById(R.id.cur_mon)).getText().toString());
		assertTrue("the gift panel sent the car", fragment.player.isShowing() && fragment.player.content instanceof GiftLayout2);
		Dialog refused = ShadowDialog.getLatestDialog();
		assertTrue("the gift panel did not say there is not enough money and offer Recharge", refused != null && refused.isShowing()
				&& AppRun.shows(refused.getWindow().getDecorView(), fragment.getString(R.string.kk_not_enough_money))
				&& AppRun.shows(refused.getWindow().getDecorView(), "Recharge"));
		AppRun.run(500);
		assertEquals(0, anchorGot(40003));
		assertEquals(999, viewer.money);
		// the viewer presses back twice: the message goes, then the panel
		back(refused.getWindow().getDecorView());
		assertFalse(refused.isShowing());
		back(panel.getRootView());
		assertFalse(fragment.player.isShowing());

		// the anchor's info at the top: its follow button
		AppRun.tap(fragment.findView(R.id.attention_btn));
		assertTrue("the API stand-in stored no follow", AppRun.runUntil(() -> viewer.follows.contains(10001L), 10000));
		assertTrue("the follow button still shows", AppRun.runUntil(() -> !fragment.findView(R.id.attention_btn).isShown(), 5000));

		// the chat bar at the foot (back once the last gift's quick-send buttons have gone): its chat button brings up the keyboard and,
		// above it, the chat box
		assertTrue("the chat bar did not come back", AppRun.runUntil(() -> fragment.findView(R.id.send_edit).isShown(), 10000));
		AppRun.tap(fragment.findView(R.id.send_edit));
		keyboard(true);
		EditText box = (EditText) fragment.findView(R.id.chat_edit);
		assertTrue("the chat box never showed", AppRun.runUntil(box::isShown, 3000));
		box.setText("hello bang");
		AppRun.tap(fragment.findView(R.id.send_btn));
		assertTrue("the room heard no line", AppRun.runUntil(() -> other.received.stream().anyMatch(m -> m.contains("hello bang")), 10000));
		keyboard(false);
		assertTrue("the chat bar did not come back", AppRun.runUntil(() -> !box.isShown() && fragment.findView(R.id.send_edit).isShown(), 3000));
		// the line shows in the room's chat list, and so does another viewer's
		View chat = fragment.findView(R.id.chat_list);
		assertTrue("the sent line is not in the chat list", AppRun.runUntil(() -> AppRun.shows(chat, "hello bang"), 5000));
		other.send("{\"MsgTag\":10010209,\"chatType\":0,\"content\":\"hello viewer\"}");
		assertTrue("the other's line is not in the chat list", AppRun.runUntil(() -> AppRun.shows(chat, "Listener") && AppRun.shows(chat, "hello viewer"), 5000));
		other.close();

		// Exit, at the top, leaves the room
		AppRun.tap(fragment.findView(R.id.exit_btn));
		assertTrue("the room did not close", AppRun.runUntil(room::isFinishing, 5000));
	}

	/** A horn line queued after the display thread found both queues empty, but before it waits: it does not wait for another line. */
	@Test
	public void aHornLineQueuedAsTheDisplayThreadGoesToWaitIsNotMissed() throws Exception {
		HornMarquee horn = new HornMarquee(RuntimeEnvironment.getApplication(), new TextView(RuntimeEnvironment.getApplication()));
		SimpleRecord line = new SimpleRecord();
		line.content = "a horn line";
		horn.enqueue(line);
		Thread display = new Thread(horn::waitForMessage);
		display.setDaemon(true);
		display.start();
		display.join(2000);
		assertFalse("the display thread waits with a line queued", display.isAlive());
	}

	/**
	 * The viewer taps Gift at the foot (back once the last gift's quick-send buttons have gone), on the gift panel the tab,
	 * the gift's cell that shows the text, and Send; returns the panel.
	 */
	private static View sendGift(BangVertRoomFragment fragment, int tab, String text) throws InterruptedException {
		View gift = fragment.findView(R.id.gift_btn);
		assertTrue("the Gift button does not show", AppRun.runUntil(gift::isShown, 10000));
		AppRun.tap(gift);
		View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue("the gift panel never opened", AppRun.runUntil(() -> fragment.player.content instanceof GiftLayout2 && panel.isAttachedToWindow(), 5000));
		AppRun.tap(panel.findViewById(tab));
		TextView[] shown = new TextView[1];
		assertTrue("the gift panel shows no " + text, AppRun.runUntil(() -> (shown[0] = RoomRun.findText(panel, text)) != null && shown[0].isShown(), 5000));
		AppRun.tap((View) shown[0].getParent());
		// where a screen puts the panel's window (Robolectric puts it at its y whatever its gravity): at the screen's foot, so that
		// Send, which AppRun.tap finds within the window, is on the screen
		Display display = ShadowDisplay.getDefaultDisplay();
		View window = panel.getRootView();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		Rect placed = new Rect();
		Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, display.getWidth(), display.getHeight()), params.x, params.y, placed);
		assertEquals("the gift panel is not at the screen's foot: " + placed, display.getHeight(), placed.bottom);
		AppRun.tap(panel.findViewById(R.id.send_gift_btn));
		return panel;
	}

	/** The back key, pressed and let go while the window of the view has the focus. */
	private static void back(View window) throws InterruptedException {
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppRun.run(300);
	}

	/** Where the view is in its parent. */
	private static Rect place(View view) {
		Rect place = new Rect();
		view.getHitRect(place);
		return place;
	}

	/** How many of the gift the anchor of room 10001 got. */
	private static long anchorGot(int giftId) {
		return StandInServers.start().state().giftCounts.getOrDefault(giftId, Collections.emptyMap()).getOrDefault(10001L, 0L);
	}

	/**
	 * The soft keyboard comes up (or goes down): the window's visible frame, which Robolectric takes
	 * from the display, loses (or gets back) the keyboard's 200 px at the foot, and the popup window
	 * on the screen lays out again.
	 */
	private static void keyboard(boolean up) throws InterruptedException {
		Display display = ShadowDisplay.getDefaultDisplay();
		shadowOf(display).setHeight(display.getHeight() + (up ? -200 : 200));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().requestLayout();
		AppRun.run(500);
	}
}
