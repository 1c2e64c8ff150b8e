package com.galmeto.meshow.room.UI.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.room.RoomFragmentManager;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ApiState;
import server.StandInServers;

/** Job 19: a signed-in viewer sends a station horn line from a room; it is paid and shown in every room; one the balance cannot pay is refused and the room says the money is not enough. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class StationHornTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void aHornLineIsPaidAndReachesOtherRooms() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User viewer = state.createUser("Viewer One", false);
		viewer.money = 5000;
		Activity main = MeRun.startAppAs(viewer);

		CommonUtils.enterRoom(main, 10001, 1, 1, "test");
		Activity room = AppRun.follow(main, 5000);
		assertTrue(AppRun.runUntil(() -> state.room(10001).members.contains(viewer.id), 15000));
		List<String> heard = new CopyOnWriteArrayList<>();
		WebSocketClient elsewhere = new WebSocketClient(new URI("ws://localhost:" + StandInServers.CHAT_PORT + "/10002"), new Draft_17()) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				send("{\"MsgTag\":10010201,\"roomId\":10002,\"guestId\":77}");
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
		assertTrue(elsewhere.connectBlocking());
		assertTrue(AppRun.runUntil(() -> state.room(10002).members.contains(77L), 5000));

		View chatBar = RoomFragmentManager.getInstance().getFragment(4).getView().findViewById(R.id.second_layout);
		chatBar.findViewById(R.id.horn).performClick();
		((EditText) room.findViewById(R.id.chat_edit)).setText("hello station");
		room.findViewById(R.id.send_btn).performClick();
		assertTrue("a viewer in another room heard no horn " + heard, AppRun.runUntil(() -> heard.stream()
				.anyMatch(m -> m.contains("\"MsgTag\":50010201") && m.contains("hello station")), 10000));
		assertEquals(4000, viewer.money);
		assertTrue("the room's chat does not show the horn line",
				AppRun.runUntil(() -> shows(room.getWindow().getDecorView(), "hello station"), 5000));

		// too little left for another horn line: the stand-in refuses it and the room says so
		viewer.money = 500;
		((EditText) room.findViewById(R.id.chat_edit)).setText("one more");
		room.findViewById(R.id.send_btn).performClick();
		String refused = room.getString(R.string.kk_not_enough_money);
		assertTrue("no refusal shown", AppRun.runUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(500, viewer.money);
		assertTrue(heard.stream().noneMatch(m -> m.contains("one more")));
		elsewhere.closeBlocking();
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
