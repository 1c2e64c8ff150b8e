package com.galmeto.meshow.room.UI.listeners;

import static com.galmeto.meshow.AppRun.shows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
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

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServers;

/** Job 17: a chat line sent in a room reaches another viewer of that room and shows in the room's chat, with an emoticon picked from the chat bar's panel; a line said to a viewer (his name's menu, "Namecard chat") names him. */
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
		// a signed-in viewer: a guest's name menu asks for a login instead
		long viewerId = RoomRun.signedInUser("Chatter", 0).id;
		Activity room = RoomRun.openRoom(10001, 1, 1);
		assertTrue(AppRun.runUntil(() -> StandInServers.start().state().room(10001).members.contains(viewerId), 15000));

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

		// a line with an emoticon picked from the chat bar's emoticon panel
		((EditText) room.findViewById(R.id.chat_edit)).setText("hello room");
		room.findViewById(R.id.emo_btn).performClick();
		AppRun.run(500);
		GridView emoticons = RoomRun.find(room.findViewById(R.id.viewpager), GridView.class);
		emoticons.performItemClick(emoticons.getChildAt(0), 0, 0);
		room.findViewById(R.id.send_btn).performClick();
		assertTrue("the other viewer heard no line " + heard, AppRun.runUntil(() -> heard.stream()
				.anyMatch(m -> m.contains("\"MsgTag\":10010209") && m.contains("hello room[x_") && m.contains("\"userId\":" + viewerId)), 10000));
		assertTrue("the room's chat does not show the line",
				AppRun.runUntil(() -> shows(room.getWindow().getDecorView(), "hello room"), 10000));

		// the other viewer speaks; a tap on his name and "Namecard chat" says the next line to him
		other.send("{\"MsgTag\":10010209,\"content\":\"who is here\"}");
		assertTrue(AppRun.runUntil(() -> shows(room.getWindow().getDecorView(), "who is here"), 10000));
		TextView line = find(room.getWindow().getDecorView(), "who is here");
		((Spanned) line.getText()).getSpans(0, line.getText().length(), ClickableSpan.class)[0].onClick(line);
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		find(menu.getContentView(), room.getString(R.string.kk_namecard_chat)).performClick();
		EditText box = room.findViewById(R.id.chat_edit);
		box.append("me");
		room.findViewById(R.id.send_btn).performClick();
		assertTrue("the line did not name the viewer " + heard, AppRun.runUntil(() -> heard.stream()
				.anyMatch(m -> m.contains("@guest77 me") && m.contains("\"dUserId\":77")), 10000));
		other.closeBlocking();
	}

	private static TextView find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
