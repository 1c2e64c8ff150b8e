package com.galmeto.meshow.room.UI.listeners;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MeRun;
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
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

import server.ApiState;
import server.StandInServers;

/** Job 21: a signed-in viewer taps a member's name in the room chat to put the member out: refused, until the room's anchor makes the viewer an admin; then the viewer mutes the member from the room's member list and puts it out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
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
		ApiState state = StandInServers.start().state();
		ApiState.User viewer = state.createUser("Viewer One", false);
		Activity main = MeRun.startAppAs(viewer);
		CommonUtils.enterRoom(main, 10001, 1, 1, "test");
		Activity room = AppRun.follow(main, 5000);
		assertTrue(AppRun.runUntil(() -> state.room(10001).members.contains(viewer.id), 15000));

		boolean[] closed = new boolean[1];
		WebSocketClient other = new WebSocketClient(new URI("ws://localhost:" + StandInServers.CHAT_PORT + "/10001"), new Draft_17()) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				send("{\"MsgTag\":10010201,\"roomId\":10001,\"guestId\":77}");
				send("{\"MsgTag\":10010209,\"content\":\"noisy line\"}");
			}

			@Override
			public void onMessage(String message) {
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				closed[0] = true;
			}

			@Override
			public void onError(Exception ex) {
			}
		};
		assertTrue(other.connectBlocking());
		assertTrue(AppRun.runUntil(() -> find(room.getWindow().getDecorView(), "noisy line") != null, 10000));

		// a viewer who is no admin of the room is refused
		tapMenu(room, R.string.kk_chat_kick);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.kk_ok)).performClick();
		assertTrue("no refusal", AppRun.runUntil(() -> find(room.getWindow().getDecorView(), "may not put 77 out") != null, 10000));
		assertTrue(state.room(10001).members.contains(77L));

		// the room's anchor makes the viewer an admin: then the viewer mutes and puts out the member
		ApiState.User anchor = state.user(10001);
		String token = state.issueToken(anchor);
		WebSocketClient owner = new WebSocketClient(new URI("ws://localhost:" + StandInServers.CHAT_PORT + "/10001"), new Draft_17()) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				send("{\"MsgTag\":10010201,\"roomId\":10001,\"userId\":10001,\"token\":\"" + token + "\"}");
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
		assertTrue(owner.connectBlocking());
		assertTrue(AppRun.runUntil(() -> state.room(10001).admins.contains(viewer.id), 10000));
		// the room's member list opens from its tab; the viewer mutes the member from its row there
		room.findViewById(R.id.room_tab_viewer).performClick();
		View members = room.findViewById(R.id.mem_layout);
		assertTrue("no member list", AppRun.runUntil(() -> members.isShown() && find(members, "guest77") != null
				&& find(members, "Viewer One") != null, 10000));
		((View) find(members, "guest77").getParent()).performClick();
		chooseItem(room, R.string.kk_chat_shut);
		room.findViewById(R.id.room_tab_pub).performClick();
		assertTrue("no mute line", AppRun.runUntil(() -> find(room.getWindow().getDecorView(),
				room.getString(R.string.kk_chat_shut) + "guest77") != null, 10000));
		tapMenu(room, R.string.kk_chat_kick);
		Dialog confirm = ShadowDialog.getLatestDialog();
		find(confirm.getWindow().getDecorView(), room.getString(R.string.kk_ok)).performClick();
		assertTrue("the member is still in the room",
				AppRun.runUntil(() -> !state.room(10001).members.contains(77L) && closed[0], 10000));
		assertFalse(confirm.isShowing());
		assertTrue("no kick line", AppRun.runUntil(() -> find(room.getWindow().getDecorView(),
				room.getString(R.string.kk_chat_kick) + "guest77") != null, 10000));
	}

	/** Taps the member's name in its chat line, then the item of the menu that opens. */
	private static void tapMenu(Activity room, int item) {
		TextView line = find(room.getWindow().getDecorView(), "noisy line");
		ClickableSpan[] names = ((Spanned) line.getText()).getSpans(0, line.getText().length(), ClickableSpan.class);
		names[0].onClick(line);
		chooseItem(room, item);
	}

	/** Taps the item of the name menu that the tap opened. */
	private static void chooseItem(Activity room, int item) {
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull("no menu for the tapped name", menu);
		find(menu.getContentView(), room.getString(item)).performClick();
	}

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
