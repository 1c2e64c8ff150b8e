/*
 * Walks an anchor whose application the servers hold as filed from the me tab, through the pass
 * screen, room poster and live room, to the finish screen. Each step is checked both on screen and
 * in the servers' ApiState. A second client, RoomRun.OtherClient, joins as a viewer so messages
 * can be checked in both directions. Each follow waits for the next activity started from the one
 * named. The two helpers find views by content description or by text, assert that one exists, and
 * use the first match.
 */
package com.galmeto.meshow.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.kkplugin.apply.ApplyPassActivity;
import com.galmeto.kkplugin.room.ChatRoom;
import com.galmeto.kkplugin.room.LiveFinishActivity;
import com.galmeto.kkplugin.room.RoomPosterActivity;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import server.ApiState;
import server.StandInServers;

/** A passed anchor goes live from the me tab: poster, live room (chat, share), end stats. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoLiveTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void passedAnchorGoesLiveFromMeTabAndSeesEndStats() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("anchor", false);
		user.familyId = 101; // the family the passed application names
		// The application is filed with 1 as its second argument, and the me tab's apply status
		// then leads to ApplyPassActivity, as asserted below.
		state.fileApplication(user, 1);

		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		AppRun.tap(MeRun.meView(main, R.id.me_apply_status_layout).findViewById(R.id.me_apply_status));
		Activity pass = AppRun.follow(main, 5000);
		assertTrue("reached " + pass.getClass().getName(), pass instanceof ApplyPassActivity);

		AppRun.tap(pass.findViewById(com.galmeto.kkplugin.R.id.start_live));
		// This follows from main, not from pass, and allows a longer wait of 10000 ms.
		Activity poster = AppRun.follow(main, 10000);
		assertTrue("reached " + poster.getClass().getName(), poster instanceof RoomPosterActivity);

		// the theme typed on the poster reaches the room, its blanks dropped
		AppRun.tap(poster.findViewById(com.galmeto.kkplugin.R.id.room_theme_touch_area));
		// the theme's editor and the start button are at the foot of the poster: the user scrolls down to them
		ScrollView form = RoomRun.find(poster, ScrollView.class);
		// Scrolling by the form child's full height brings the editor and done button at the foot
		// on screen before they are used. AppRun.run then gives the scroll time.
		form.scrollTo(0, form.getChildAt(0).getHeight());
		AppRun.run(500);
		((TextView) poster.findViewById(com.galmeto.kkplugin.R.id.room_theme_edit)).setText("night songs");
		AppRun.tap(poster.findViewById(com.galmeto.kkplugin.R.id.done_btn));
		// The theme is checked on the server, where the room's theme must become the typed text.
		assertTrue("no theme", AppRun.runUntil(() -> "nightsongs".equals(state.room(user.id).theme), 10000));

		// on Wi-Fi the poster's start button opens the live room
		shadowOf((ConnectivityManager) poster.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AppRun.shoot(poster, "room_poster");
		AppRun.tap(poster.findViewById(com.galmeto.kkplugin.R.id.start_live_btn));
		Activity room = AppRun.follow(poster, 5000);
		assertTrue("reached " + room.getClass().getName(), room instanceof ChatRoom);
		AppRun.shoot(room, "anchor_room_poster");
		// The poster's button only reaches ChatRoom; the room goes live after this second start
		// button. The wait polls until the server's room for the anchor's id exists and is live.
		AppRun.tap(room.findViewById(com.galmeto.kkplugin.R.id.kk_plugin_start_live_btn));
		assertTrue("the room did not go live", AppRun.runUntil(() -> state.room(user.id) != null && state.room(user.id).live, 10000));

		// the live room's tool bar: the anchor chats to a viewer and opens the share panel
		ApiState.User owl = state.createUser("night owl", false);
		owl.money = 5;
		// The viewer joins the room whose id is the anchor's user id, with the 5 of money set just
		// above.
		RoomRun.OtherClient viewer = new RoomRun.OtherClient(user.id, owl);
		AppRun.run(500);
		AppRun.shoot(room, "anchor_room");
		AppRun.tap(tool(room, "Chat"));
		((EditText) room.findViewById(com.galmeto.kkplugin.R.id.chat_edit)).setText("thanks for coming");
		AppRun.tap(room.findViewById(com.galmeto.kkplugin.R.id.send_btn));
		// Every raw message the viewer received is searched for one that carries both that MsgTag
		// and the anchor's line.
		assertTrue("the viewer did not get the anchor's line", AppRun.runUntil(() -> viewer.received.stream()
				.anyMatch(m -> m.contains("\"MsgTag\":10010209") && m.contains("thanks for coming")), 5000));
		// the viewer's gift shows in the anchor's chat, with no socket error
		viewer.send("{\"MsgTag\":10010208,\"giftId\":40001,\"giftCount\":2}");
		// The count and the name run together as the text expected anywhere under the room's decor
		// view.
		assertTrue("the anchor did not see the gift", AppRun.runUntil(() -> RoomRun.findText(room.getWindow().getDecorView(), "2flowerRose") != null, 5000));
		// No dialog still showing may hold the socket error text, which catches a failure that
		// appears after the gift.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && RoomRun.findText(d.getWindow().getDecorView(),
				room.getString(com.galmeto.kkplugin.R.string.kk_plugin_error_socket)) != null));
		// The viewer is closed before the end, so the finish screen's audience count can read 0.
		viewer.close();
		// Dismisses the latest popup window, so that the popup read after tapping share is the
		// share panel and not this one.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		AppRun.tap(room.findViewById(R.id.room_btn_share));
		AppRun.run(500);
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		ArrayList<View> wechat = new ArrayList<>();
		share.getContentView().findViewsWithText(wechat, room.getString(R.string.kk_room_share_weixin_friend), View.FIND_VIEWS_WITH_TEXT);
		assertFalse("no share panel", wechat.isEmpty());
		share.dismiss();

		AppRun.tap(room.findViewById(com.galmeto.kkplugin.R.id.top_exit_btn));
		AppRun.run(500);
		// The exit button's dialog offers kk_live_end. Tapping it ends the broadcast, and the room
		// then follows to LiveFinishActivity.
		click(ShadowDialog.getLatestDialog(), room.getString(com.galmeto.kkplugin.R.string.kk_live_end));
		AppRun.run(1000);
		Activity finish = AppRun.follow(room, 5000);
		assertTrue("reached " + finish.getClass().getName(), finish instanceof LiveFinishActivity);
		assertTrue("the room is still live", AppRun.runUntil(() -> !state.room(user.id).live, 10000));
		TextView audience = finish.findViewById(com.galmeto.kkplugin.R.id.live_finish_audience_count);
		// The count is polled until it reads 0, since no viewer remains.
		assertTrue("no end stats", AppRun.runUntil(() -> "0".equals(audience.getText().toString()), 10000));
	}

	/** The button of the live room's tool bar that the description names. */
	private static View tool(Activity room, String description) {
		// Only the tool bar layout is searched, and by content description, so matching words
		// elsewhere in the room are ignored. A missing tool fails with its description in the
		// message.
		ArrayList<View> found = new ArrayList<>();
		room.findViewById(com.galmeto.kkplugin.R.id.room_chat_tool_ly).findViewsWithText(found, description,
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		assertFalse("no tool " + description, found.isEmpty());
		return found.get(0);
	}

	/** Taps the dialog's button that shows the text. */
	private static void click(Dialog dialog, String text) {
		// This is a text search over the dialog's whole view tree; the first match is tapped, and
		// none found fails with the text.
		ArrayList<View> found = new ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertFalse("no button " + text, found.isEmpty());
		AppRun.tap(found.get(0));
	}
}
