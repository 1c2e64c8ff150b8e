package com.galmeto.meshow.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.net.URI;

import server.ApiState;
import server.StandInServers;

/** Job 20: in a room, a signed-in viewer opens the anchor's user card from the anchor's chat line, follows the anchor and unfollows again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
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
	public void followingFromTheUserCardIsStoredAndShown() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User viewer = state.createUser("Viewer One", false);
		Activity main = MeRun.startAppAs(viewer);

		CommonUtils.enterRoom(main, 10001, 1, 1, "test");
		Activity room = AppRun.follow(main, 5000);
		assertTrue(AppRun.runUntil(() -> state.room(10001).members.contains(viewer.id), 15000));
		// the anchor says a line in the room; the viewer taps the anchor's name and "Name card"
		String token = state.issueToken(state.user(10001));
		WebSocketClient anchor = new WebSocketClient(new URI("ws://localhost:" + StandInServers.CHAT_PORT + "/10001"), new Draft_17()) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				send("{\"MsgTag\":10010201,\"roomId\":10001,\"userId\":10001,\"token\":\"" + token + "\"}");
				send("{\"MsgTag\":10010209,\"content\":\"welcome all\"}");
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
		assertTrue(anchor.connectBlocking());
		assertTrue(AppRun.runUntil(() -> find(room.getWindow().getDecorView(), "welcome all") != null, 10000));
		TextView line = find(room.getWindow().getDecorView(), "welcome all");
		((Spanned) line.getText()).getSpans(0, line.getText().length(), ClickableSpan.class)[0].onClick(line);
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		find(menu.getContentView(), room.getString(R.string.kk_name_card)).performClick();
		Activity card = AppRun.follow(room, 5000);
		assertTrue(card instanceof NameUserCard);

		TextView attention = (TextView) card.findViewById(com.galmeto.kkplugin.R.id.attention);
		AppRun.run(2000);
		attention.performClick();
		assertTrue("the API stand-in stored no follow",
				AppRun.runUntil(() -> viewer.follows.contains(10001L), 10000));
		String unfollow = card.getString(com.galmeto.kkplugin.R.string.kk_no_attention);
		assertTrue("the card still offers to follow",
				AppRun.runUntil(() -> unfollow.equals(attention.getText().toString()), 5000));
		assertTrue(AppSettings.getInstance().isFollowing(10001));

		// a second tap unfollows
		attention.performClick();
		assertTrue("the API stand-in still keeps the follow",
				AppRun.runUntil(() -> !viewer.follows.contains(10001L), 10000));
		assertTrue("the card still offers to unfollow",
				AppRun.runUntil(() -> !unfollow.equals(attention.getText().toString()), 5000));
		assertFalse(AppSettings.getInstance().isFollowing(10001));
		anchor.closeBlocking();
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
