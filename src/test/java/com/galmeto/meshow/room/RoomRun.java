package com.galmeto.meshow.room;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.main.MeRun;
import com.galmeto.meshow.room.precious.GamePreciousBox;
import com.galmeto.meshow.room.precious.MeShowPreciousBox;
import com.tencent.tmgp.meshow.R;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ApiState;
import server.StandInServers;

/** Opens rooms as a signed-in viewer does: saved login at launch, then the room intent the app builds. */
public final class RoomRun {
	private RoomRun() {
	}

	/** A user the API knows who logged in once on this device, so the launch signs them in with the saved login. */
	public static ApiState.User signedInUser(String nickname, long money) throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User u = state.createUser(nickname, false);
		u.money = money;
		MeRun.logInOnce(u);
		return u;
	}

	/** Launches the app, then opens the room as the room lists do; returns the room Activity. */
	public static Activity openRoom(long roomId, int roomSource, int screenType) throws Exception {
		Activity main = AppRun.startApp();
		CommonUtils.enterRoom(main, roomId, roomSource, screenType, null);
		Activity room = AppRun.follow(main, 5000);
		AppRun.run(2000);
		return room;
	}

	/** The first view of the given type in the Activity's window. */
	public static <T> T find(Activity activity, Class<T> type) {
		return find(activity.getWindow().getDecorView(), type);
	}

	/** The first view of the given type in the view or under it. */
	public static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The first text view in the view or under it whose text contains the given text. */
	public static TextView findText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = findText(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/**
	 * A second client in the room, signed in as the given user; the frames it gets are kept in
	 * received. It is in the room once made: it waits for the room's answer to its enter, as a
	 * client does before it says anything (connectBlocking returns before onOpen has sent the
	 * enter, so a line sent at once could reach the room first, where it is dropped).
	 */
	public static class OtherClient extends WebSocketClient {
		public final List<String> received = new CopyOnWriteArrayList<>();
		private final String enter;

		public OtherClient(long roomId, ApiState.User user) throws Exception {
			super(new URI("ws://localhost:" + StandInServers.CHAT_PORT + "/" + roomId), new Draft_17());
			enter = "{\"MsgTag\":10010201,\"roomId\":" + roomId + ",\"userId\":" + user.id + ",\"token\":\"" + user.token + "\"}";
			connectBlocking();
			for (int t = 0; received.stream().noneMatch(m -> m.contains("\"MsgTag\":10010201")); t += 50) {
				if (t > 10000) {
					throw new AssertionError("the room never answered the enter of user " + user.id);
				}
				Thread.sleep(50);
			}
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
			send(enter);
		}

		@Override
		public void onMessage(String message) {
			received.add(message);
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onError(Exception ex) {
		}
	}

	/**
	 * A passed anchor goes live as on the me tab: apply status, start live, the poster's start (on
	 * Wi-Fi), the room's start button; returns the anchor's room once the stand-in has it live.
	 */
	public static Activity goLive(ApiState.User anchor) throws Exception {
		ApiState state = StandInServers.start().state();
		anchor.familyId = 101;
		state.fileApplication(anchor, 1);
		Activity main = MeRun.startAppAs(anchor);
		MeRun.openMeTab(main);
		MeRun.meView(main, R.id.me_apply_status).performClick();
		Activity pass = AppRun.follow(main, 5000);
		pass.findViewById(com.galmeto.kkplugin.R.id.start_live).performClick();
		Activity poster = AppRun.follow(main, 10000);
		shadowOf((ConnectivityManager) poster.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		poster.findViewById(com.galmeto.kkplugin.R.id.start_live_btn).performClick();
		Activity room = AppRun.follow(poster, 5000);
		room.findViewById(com.galmeto.kkplugin.R.id.kk_plugin_start_live_btn).performClick();
		if (!AppRun.runUntil(() -> state.room(anchor.id) != null && state.room(anchor.id).live, 10000)) {
			throw new AssertionError("the room did not go live");
		}
		return room;
	}

	/**
	 * Taps the icon of the room's function table that the room set up for the given slot (the show
	 * room's table is on its more tab), dragging the table row to the left until that cell shows.
	 */
	public static void tapTable(Activity room, int slot) throws InterruptedException {
		// the show room keeps its table on the more tab
		View more = room.findViewById(R.id.room_tab_more);
		if (more != null) {
			AppRun.tap(more);
			AppRun.run(300);
		}
		// the show room's table, or the portrait (game) room's
		MeShowPreciousBox showBox = find(room, MeShowPreciousBox.class);
		GamePreciousBox gameBox = showBox == null ? find(room, GamePreciousBox.class) : null;
		View box = showBox != null ? showBox : gameBox;
		View.OnClickListener listener = showBox != null ? showBox.findTableItem(slot).clickListener
				: gameBox.getTableItem(slot).clickListener;
		ViewGroup row = (ViewGroup) box.findViewById(R.id.more_list);
		for (int drags = 0; drags < 20; drags++) {
			for (int i = 0; i < row.getChildCount(); i++) {
				View cell = row.getChildAt(i);
				View icon = cell.findViewById(R.id.icon);
				if (shadowOf(icon).getOnClickListener() == listener && cell.getLeft() >= 0 && cell.getRight() <= row.getWidth()) {
					AppRun.tap(icon);
					AppRun.run(300);
					return;
				}
			}
			long down = SystemClock.uptimeMillis();
			float y = row.getHeight() / 2f;
			row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getWidth() * 0.8f, y, 0));
			row.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, row.getWidth() * 0.5f, y, 0));
			row.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_MOVE, row.getWidth() * 0.3f, y, 0));
			row.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, row.getWidth() * 0.3f, y, 0));
			AppRun.run(300);
		}
		throw new AssertionError("no cell of the function table shows slot " + slot);
	}
}
