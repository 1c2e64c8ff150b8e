/*
 * Checks room chat between two parties: the signed-in app and a raw socket client that enters room
 * 10001 as guest 77. The test waits for both to appear among the room's members on the server. It
 * then sends a line with an emoticon and checks what the other client heard as well as what the
 * app shows. After that it replies from the socket and uses the guest's name link and the Talk to
 * menu to address a line to him. Finally it checks that the next line is not addressed. Native
 * graphics mode gives real text layout, which the line-count check and tapLink's offset scan rely
 * on.
 */
package com.galmeto.meshow.room.UI.listeners;

import static com.galmeto.meshow.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import org.robolectric.annotation.GraphicsMode;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StandInServers;

/** A chat line sent in a room reaches another viewer of that room and shows in the room's chat, with an emoticon picked from the chat bar's panel; a line said to a viewer (his name's menu, "Talk to") names him, and the next line goes to everyone; the chat box shows its hint on one line. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
		// The viewer must be a member of the room on the server before the other client joins, so
		// both are in the room when the lines are sent.
		assertTrue(AppRun.runUntil(() -> StandInServers.start().state().room(10001).members.contains(viewerId), 15000));

		List<String> heard = new CopyOnWriteArrayList<>();
		WebSocketClient other = new WebSocketClient(new URI("ws://localhost:" + StandInServers.CHAT_PORT + "/10001"), new Draft_17()) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				// The guest enters with an id and no token; the wait below checks that the server
				// counted guest 77 as a member.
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
		other.connect();
		assertTrue(AppRun.runUntil(() -> StandInServers.start().state().room(10001).members.contains(77L), 5000));

		// the chat box beside the chat bar's buttons is wide enough for its hint on one line
		EditText box = room.findViewById(R.id.chat_edit);
		// The box is empty here, so the count is the hint's line count.
		assertEquals("the chat box wraps its hint", 1, box.getLineCount());

		// a line with an emoticon picked from the chat bar's emoticon panel
		box.setText("hello room");
		AppRun.tap(room.findViewById(R.id.emo_btn));
		AppRun.run(500);
		GridView emoticons = RoomRun.find(room.findViewById(R.id.viewpager), GridView.class);
		// The first emoticon of the panel's first grid is appended to the typed text.
		AppRun.tapItem(emoticons, 0);
		AppRun.tap(room.findViewById(R.id.send_btn));
		assertTrue("the other viewer heard no line " + heard, AppRun.runUntil(() -> heard.stream()
				.anyMatch(m -> m.contains("\"MsgTag\":10010209") && m.contains("hello room[x_") && m.contains("\"userId\":" + viewerId)), 10000));
		assertTrue("the room's chat does not show the line",
				AppRun.runUntil(() -> shows(room.getWindow().getDecorView(), "hello room"), 10000));

		// the other viewer speaks; a tap on his name and "Talk to" says the next line to him
		other.send("{\"MsgTag\":10010209,\"content\":\"who is here\"}");
		assertTrue(AppRun.runUntil(() -> shows(room.getWindow().getDecorView(), "who is here"), 10000));
		AppRun.run(300);
		// The line's name link reads guest77, from the guest id used when the socket entered;
		// tapLink taps it as a finger would and opens the name menu.
		RoomRun.tapLink(find(room.getWindow().getDecorView(), "who is here"), "guest77");
		AppRun.run(300);
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppRun.tap(find(menu.getContentView(), room.getString(R.string.kk_namecard_chat)));
		// After Talk to, the text is appended, not set, so the "@guest77 " that the box already
		// holds stays in front of it.
		box.append("me");
		AppRun.tap(room.findViewById(R.id.send_btn));
		assertTrue("the line did not name the viewer " + heard, AppRun.runUntil(() -> heard.stream()
				.anyMatch(m -> m.contains("@guest77 me") && m.contains("\"dUserId\":77")), 10000));

		// the next line, not said to him, goes to everyone
		box.setText("back to everyone");
		AppRun.tap(room.findViewById(R.id.send_btn));
		assertTrue("the line to everyone went to the viewer " + heard, AppRun.runUntil(() -> heard.stream()
				.anyMatch(m -> m.contains("back to everyone") && !m.contains("dUserId")), 10000));
		other.close();
	}

	private static TextView find(View view, String text) {
		// The search is depth-first, and a view is checked before its children; the first TextView
		// whose text contains the string is returned, and null if there is none.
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
