package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.ApiState;
import server.StandInServers;

/** My props renews the user's lucky id for a month, paid in show-money, and sets the car the user drives; a room's emoji panel opens the VIP shop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LuckIdRenewTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void luckIdRenewed() throws Exception {
		ApiState.User user = StandInServers.start().state().createUser("Luck Owner", false);
		user.money = 20000;
		// The end is ten days less a minute from now; after one renewal the row is expected to
		// show 40 days left.
		long end = System.currentTimeMillis() + 10 * 86400000L - 60000L;
		// Both items share that end time.
		user.items.put(888888, end);
		user.items.put(200001, end);
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		AppRun.tap(MeRun.meView(main, R.id.me_img_head));
		Activity card = AppRun.follow(main, 5000);
		AppRun.run(2000);
		AppRun.shoot(card, "name_card");
		AppRun.tap(card.findViewById(R.id.prop_rl));
		Activity props = AppRun.follow(card, 5000);
		GridView grid = (GridView) props.findViewById(R.id.props_list);
		assertTrue("no lucky id listed", AppRun.runUntil(() -> luckIdRow(grid) != null, 10000));
		// The lucky id is expected to be drawn in the kk_fffcf0 color.
		assertEquals(props.getColor(R.color.kk_fffcf0), ((TextView) luckIdRow(grid).findViewById(R.id.lucky_id)).getCurrentTextColor());
		AppRun.tap(luckIdRow(grid).findViewById(R.id.pro_continue));
		AppRun.run(500);
		// The pay dialog is a popup window, so it is read as the application's latest popup rather
		// than from the activity's views.
		PopupWindow pay = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pay.isShowing());
		View dialog = pay.getContentView();
		assertEquals("888888", ((TextView) dialog.findViewById(R.id.lucky_id)).getText().toString());
		// The shown price must contain 5000, the amount the server takes below.
		assertTrue(((TextView) dialog.findViewById(R.id.xiubi_pay)).getText().toString().contains("5000"));
		assertEquals("the periods carry no words", "1 month", ((TextView) dialog.findViewById(R.id.one_mouth)).getText().toString());
		AppRun.tap(dialog.findViewById(R.id.sure_btn));
		assertTrue(AppRun.runUntil(() -> props.getString(R.string.coutinues_xiubi_success_tips)
				.equals(ShadowToast.getTextOfLatestToast()), 10000));
		// 20000 less 5000 must hold on the server and in AppSettings alike, and the item's end
		// must move by exactly PERIOD_MS.
		assertEquals(15000, user.money);
		assertEquals(end + ApiState.PERIOD_MS, (long) user.items.get(888888));
		assertEquals(15000, AppSettings.getInstance().getMoney());
		TextView left = (TextView) luckIdRow(grid).findViewById(R.id.pro_text);
		// The row is looked up again rather than reused, and its pro_text must contain the 40-day
		// text.
		assertTrue(left.getText().toString(), left.getText().toString().contains(props.getString(R.string.kk_prop_lefttime_day, 40)));

		// the user drives the car, then stops
		TextView drive = (TextView) carRow(grid).findViewById(R.id.wear);
		// Before the tap the button reads the use label. After it, the server's carId must become
		// the car item and the label must turn to kk_car_in.
		assertEquals(props.getString(R.string.kk_prop_item_dialog_use), drive.getText().toString());
		AppRun.tap(drive);
		assertTrue("the car is not driven", AppRun.runUntil(() -> user.carId == 200001, 10000));
		assertTrue(AppRun.runUntil(() -> props.getString(R.string.kk_car_in)
				.equals(((TextView) carRow(grid).findViewById(R.id.wear)).getText().toString()), 10000));
		// A second tap stops driving: carId must return to 0 and the cancel toast must show.
		AppRun.tap(carRow(grid).findViewById(R.id.wear));
		assertTrue("the car is still driven", AppRun.runUntil(() -> user.carId == 0, 10000));
		assertTrue(AppRun.runUntil(() -> props.getString(R.string.kk_car_cancel_success).equals(ShadowToast.getTextOfLatestToast()), 10000));

		// back on the main screen, in a room from the hot list, the chat bar's emoji panel shows the room's VIP emoticons under its VIP tab,
		// whose entry opens the VIP shop
		AppRun.back(props);
		AppRun.back(card);
		// Room 10001 is opened from the hot list, and the wait below makes sure the server lists
		// the user as a member before the panel is used.
		Activity room = RoomRun.openFromHotList(main, 10001);
		assertTrue(AppRun.runUntil(() -> StandInServers.start().state().room(10001).members.contains(user.id), 15000));
		AppRun.run(1000);
		AppRun.tap(room.findViewById(R.id.emo_btn));
		AppRun.run(500);
		AppRun.shoot(room, "room_emoji_panel");
		// Tag 1 picks the VIP tab in tab_layout.
		AppRun.tap(room.findViewById(R.id.tab_layout).findViewWithTag(1));
		AppRun.run(500);
		View panel = room.findViewById(R.id.muc_emo_layout);
		assertTrue("no VIP emoticons", AppRun.runUntil(() -> RoomRun.findText(panel, "Crown") != null, 5000));
		AppRun.tap(panel.findViewById(R.id.open));
		Activity shop = AppRun.follow(room, 5000);
		// The shop's WebView must have loaded the VIP shop URL with the room id appended as
		// fromRoom.
		assertEquals(ServerUrl.KK_SHOP_VIP_URL.getUrl() + "?fromRoom=10001",
				Shadows.shadowOf(RoomRun.find(shop, WebView.class)).getLastLoadedUrl());
	}

	/** The grid's row on the screen that shows the car, or null. */
	private static View carRow(GridView grid) {
		// Returns the first laid-out row whose pro_text contains 20000, or null if none does.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View row = grid.getChildAt(i);
			if (((TextView) row.findViewById(R.id.pro_text)).getText().toString().contains("20000")) {
				return row;
			}
		}
		return null;
	}

	/** The grid's row on the screen that shows the lucky id, or null. */
	private static View luckIdRow(GridView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View row = grid.getChildAt(i);
			TextView id = (TextView) row.findViewById(R.id.lucky_id);
			// Only a visible lucky_id counts, so a row whose lucky_id view is hidden is passed
			// over.
			if (id.getVisibility() == View.VISIBLE && "888888".equals(id.getText().toString())) {
				return row;
			}
		}
		return null;
	}
}
