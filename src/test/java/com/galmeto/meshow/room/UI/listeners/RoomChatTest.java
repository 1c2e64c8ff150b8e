package com.galmeto.meshow.room.UI.listeners;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.tencent.tmgp.meshow.R;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServers;

/** Job 17: a chat line sent in a room reaches another viewer of that room and shows in the room's chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class RoomChatTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void aLineTypedInTheRoomReachesAnotherViewerAndShows() throws Exception {
		Activity main = AppRun.startApp();
		CommonUtils.enterRoom(main, 10001, 1, 1, "test");
		Activity room = AppRun.follow(main, 5000);
		long guestId = AppSettings.getInstance().getGuestUserId();
		assertTrue(AppRun.runUntil(() -> StandInServers.start().state().room(10001).members.contains(guestId), 15000));

		List<String> heard = new CopyOnWriteArrayList<>();
		WebSocketClient other = new WebSocketClient(new URI("ws://localhost:" + StandInServers.CHAT_PORT + "/10001"), new Draft_17()) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				send("{\"MsgTag\":10010201,\"roomId\":10001,\"guestId\":77}");
			}

			@Override
			public void onMessage(String message) {
				heard.add(message);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
			}

			@Override
			public void onError(Exception ex) {
			}
		};
		assertTrue(other.connectBlocking());
		assertTrue(AppRun.runUntil(() -> StandInServers.start().state().room(10001).members.contains(77L), 5000));

		((EditText) room.findViewById(R.id.chat_edit)).setText("hello room");
		room.findViewById(R.id.send_btn).performClick();
		assertTrue("the other viewer heard no line " + heard, AppRun.runUntil(() -> heard.stream()
				.anyMatch(m -> m.contains("\"MsgTag\":10010209") && m.contains("hello room") && m.contains("\"userId\":" + guestId)), 10000));
		assertTrue("the room's chat does not show the line",
				AppRun.runUntil(() -> shows(room.getWindow().getDecorView(), "hello room"), 5000));
		other.closeBlocking();
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
