/*
 * Drives one kick scenario in room 10001 under Robolectric, against the servers StandInServers
 * starts once for the class. A second raw WebSocket client joins as guest 77 and posts a chat
 * line. The signed-in viewer first tries to kick that guest from the name menu on the line and is
 * refused; once an owner client makes the viewer an admin, the viewer mutes and then kicks the
 * guest. tapMenu taps the name link and hands over to chooseItem, which picks an item from the
 * latest popup. shownDialog returns the latest dialog, and find walks the view tree. Every step
 * polls with AppRun.runUntil for the previous step's effect before acting.
 */
package com.galmeto.meshow.room.UI.listeners;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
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

import java.net.URI;

import server.ApiState;
import server.StandInServers;

/** A signed-in viewer taps a member's name in the room chat to put the member out: refused, until the room's anchor makes the viewer an admin; then the viewer mutes the member from the room's member list and puts it out, and the member list, opened again, no longer lists it and counts the rows it shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomKickTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void kickingFromTheNameMenuPutsTheMemberOut() throws Exception {
		// The ApiState read here is what the later polls use for the room's members and admins.
		ApiState state = StandInServers.start().state();
		ApiState.User viewer = RoomRun.signedInUser("Viewer One", 0);
		Activity room = RoomRun.openRoom(10001, 1, 1);
		// The viewer must be a server-side member before the other client joins; room entry gets
		// up to 15 seconds.
		assertTrue(AppRun.runUntil(() -> state.room(10001).members.contains(viewer.id), 15000));

		// A one-element array, because the anonymous client's onClose must set a flag that the
		// lambda at the kick check reads, and captured locals must be effectively final.
		boolean[] closed = new boolean[1];
		WebSocketClient other = new WebSocketClient(new URI("ws://localhost:" + StandInServers.CHAT_PORT + "/10001"), new Draft_17()) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				// Joins as guest id 77 and then posts "noisy line". Later steps find that text to
				// reach the "guest77" name link, and the room's membership is checked for 77L.
				send("{\"MsgTag\":10010201,\"roomId\":10001,\"guestId\":77}");
				send("{\"MsgTag\":10010209,\"content\":\"noisy line\"}");
			}

			@Override
			public void onMessage(String message) {
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				// Closing is half of the kick check: the guest must both leave the member set and
				// lose this connection.
				closed[0] = true;
			}

			@Override
			public void onError(Exception ex) {
			}
		};
		other.connect();
		// tapMenu needs the chat line to be rendered before it can tap the name link inside it.
		assertTrue(AppRun.runUntil(() -> find(room.getWindow().getDecorView(), "noisy line") != null, 10000));

		// a viewer who is no admin of the room is refused
		tapMenu(room, R.string.kk_chat_kick);
		AppRun.tap(find(shownDialog().getWindow().getDecorView(), room.getString(R.string.kk_ok)));
		assertTrue("no refusal", AppRun.runUntil(() -> find(room.getWindow().getDecorView(), "may not put 77 out") != null, 10000));
		// The refusal is checked on the server as well as in the chat: guest 77 is still a member.
		assertTrue(state.room(10001).members.contains(77L));

		// the room's anchor makes the viewer an admin: then the viewer mutes and puts out the member
		ApiState.User anchor = state.user(10001);
		// The token belongs to user 10001, the anchor, and is embedded in the owner client's join
		// message below.
		String token = state.issueToken(anchor);
		WebSocketClient owner = new WebSocketClient(new URI("ws://localhost:" + StandInServers.CHAT_PORT + "/10001"), new Draft_17()) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				send("{\"MsgTag\":10010201,\"roomId\":10001,\"userId\":10001,\"token\":\"" + token + "\"}");
				// The second message names the viewer's id; the wait below ends only when that id
				// appears in the room's admins.
				send("{\"MsgTag\":10010234,\"userId\":" + viewer.id + "}");
			}

			@Override
			public void onMessage(String message) {
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
			}

			@Override
			public void onError(Exception ex) {
			}
		};
		owner.connect();
		// The kick is retried only after admin status has reached the server state; tapping sooner
		// would get the refusal again.
		assertTrue(AppRun.runUntil(() -> state.room(10001).admins.contains(viewer.id), 10000));
		// the room's member list opens from its tab; the viewer mutes the member from its row there
		AppRun.tap(room.findViewById(R.id.room_tab_viewer));
		View members = room.findViewById(R.id.mem_layout);
		assertTrue("no member list", AppRun.runUntil(() -> members.isShown() && find(members, "guest77") != null
				&& find(members, "Viewer One") != null, 10000));
		// Taps the row holding the name text, not the text itself; that opens the menu chooseItem
		// reads.
		AppRun.tap((View) find(members, "guest77").getParent());
		chooseItem(room, R.string.kk_chat_shut);
		// The mute line shows in the public chat tab, as the shut string directly followed by
		// "guest77".
		AppRun.tap(room.findViewById(R.id.room_tab_pub));
		assertTrue("no mute line", AppRun.runUntil(() -> find(room.getWindow().getDecorView(),
				room.getString(R.string.kk_chat_shut) + "guest77") != null, 10000));
		tapMenu(room, R.string.kk_chat_kick);
		// Held before confirming, so the test can check afterwards that the dialog closed.
		Dialog confirm = shownDialog();
		AppRun.tap(find(confirm.getWindow().getDecorView(), room.getString(R.string.kk_ok)));
		assertTrue("the member is still in the room",
				AppRun.runUntil(() -> !state.room(10001).members.contains(77L) && closed[0], 10000));
		assertFalse(confirm.isShowing());
		assertTrue("no kick line", AppRun.runUntil(() -> find(room.getWindow().getDecorView(),
				room.getString(R.string.kk_chat_kick) + "guest77") != null, 10000));

		// the member list, opened again, no longer lists the member put out, and counts the rows it shows
		AppRun.tap(room.findViewById(R.id.room_tab_viewer));
		assertTrue("the member list still lists the member put out", AppRun.runUntil(() -> members.isShown()
				&& find(members, "Viewer One") != null && find(members, "guest77") == null, 10000));
		// Counts which of the two expected names have rows. With both shown, rows is 2, and the
		// tab must read kk_room_tab_viewer formatted with 2; if "Anchor One" has no row, rows is
		// 1.
		int rows = 0;
		for (String name : new String[] {"Viewer One", "Anchor One"}) {
			rows += find(members, name) != null ? 1 : 0;
		}
		assertTrue("the member list's count is not its rows", AppRun.shows(members, room.getString(R.string.kk_room_tab_viewer, rows)));
	}

	/** Taps the member's name in its chat line, then the item of the menu that opens. */
	private static void tapMenu(Activity room, int item) throws InterruptedException {
		// RoomRun.tapLink taps the "guest77" part of the text view that holds "noisy line".
		RoomRun.tapLink(find(room.getWindow().getDecorView(), "noisy line"), "guest77");
		chooseItem(room, item);
	}

	/** Taps the item of the name menu that the tap opened, once it shows. */
	private static void chooseItem(Activity room, int item) throws InterruptedException {
		// Lets 300 ms of app time pass so the popup exists before the latest popup window is read.
		AppRun.run(300);
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no menu for the tapped name", menu);
		AppRun.tap(find(menu.getContentView(), room.getString(item)));
	}

	/** The dialog that shows last, once it has its layout pass. */
	private static Dialog shownDialog() throws InterruptedException {
		AppRun.run(300);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Searches depth first, in child order, and returns the first TextView whose text contains the
	 * given text, or null. A match on a substring counts, so "guest77" also matches a longer line
	 * that holds it.
	 */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
