/*
 * Drives the app as a real user would, so that room tests can share the same setup steps. It signs
 * a user in, opens a room from the hot list and taps function-table cells and text links with
 * synthetic touches. It can also take an anchor through to going live. All of these read or change
 * the shared ApiState of the running servers, and most wait on the app through AppRun. OtherClient
 * adds a second socket client to a room, and it blocks until the room has answered its enter. The
 * tests therefore call signedInUser before openRoom or goLive, and they open the room before they
 * tap anything in it.
 */
package com.galmeto.meshow.room;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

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
		// StandInServers.start() is called here for its state; the tests call it in their setup
		// too, so this call serves to reach the shared ApiState.
		ApiState state = StandInServers.start().state();
		ApiState.User u = state.createUser(nickname, false);
		u.money = money;
		// The login is saved before the app launches, because the launch in openRoom signs in only
		// from that saved login.
		MeRun.logInOnce(u);
		return u;
	}

	/**
	 * Launches the app, then opens the room as a user does: taps its card on the live tab's hot
	 * list; returns the room Activity, which the card opened with the room's source and screen type.
	 */
	public static Activity openRoom(long roomId, int roomSource, int screenType) throws Exception {
		Activity room = openFromHotList(AppRun.startApp(), roomId);
		// The intent's extras default to 0 when absent, so a room opened without them fails this
		// check for any nonzero source or screen type.
		if (room.getIntent().getIntExtra("roomSource", 0) != roomSource || room.getIntent().getIntExtra("screenType", 0) != screenType) {
			throw new AssertionError("the hot list's card opened room " + roomId + " as " + room.getIntent().getExtras());
		}
		return room;
	}

	/**
	 * On the main screen (on Wi-Fi), the user taps the live tab, drags its hot list up a little at
	 * a time until the picture of the room's card (the card with its theme) is whole on the screen
	 * and taps the card; returns the room Activity.
	 */
	public static Activity openFromHotList(Activity main, long roomId) throws Exception {
		// The card is found by the room's theme, because that is the text the card's signature
		// shows.
		String theme = StandInServers.start().state().room(roomId).theme;
		// The connection is reported as Wi-Fi before the card is tapped, so the room opens in the
		// Wi-Fi case.
		shadowOf((ConnectivityManager) main.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
		// The live tab is tab 0 of the tab layout; it is tapped only when the hot list is missing
		// or hidden.
		if (main.findViewById(R.id.hot_list_view) == null || !main.findViewById(R.id.hot_list_view).isShown()) {
			AppRun.tap(((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(0));
			AppRun.run(1000);
		}
		ListView list = (ListView) main.findViewById(R.id.hot_list_view);
		View[] card = new View[1];
		// The first wait is up to 20 s for the list to load, and each later wait is 1 s after a
		// quarter-screen drag. With drags counting from 0, the loop throws after the 21st wait, so
		// at most 20 drags are made.
		for (int drags = 0; card[0] == null; drags++) {
			AppRun.runUntil(() -> (card[0] = hotCard(list, theme)) != null, drags == 0 ? 20000 : 1000);
			if (card[0] == null && drags == 20) {
				throw new AssertionError("the hot list shows no card of room " + roomId);
			} else if (card[0] == null) {
				AppRun.drag(list, 0.25f);
			}
		}
		AppRun.tap(card[0]);
		Activity room = AppRun.follow(main, 5000);
		AppRun.run(2000);
		return room;
	}

	/** The hot list's card that shows the theme, when its picture is whole on the screen. */
	private static View hotCard(ListView list, String theme) {
		Rect shown = new Rect();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each list row holds two cards side by side, and both are checked.
			for (int id : new int[] {R.id.roomitem2_1, R.id.roomitem2_2}) {
				View card = list.getChildAt(i).findViewById(id);
				TextView signature = card == null ? null : (TextView) card.findViewById(R.id.room_signature);
				View picture = card == null ? null : card.findViewById(R.id.room_thumb);
				// The card counts only if its thumbnail's visible rect is as tall as the thumbnail
				// itself. A card cut off by the list edge is skipped, so the tap lands on the
				// whole picture.
				if (signature != null && card.isShown() && theme.equals(signature.getText().toString())
						&& picture.getGlobalVisibleRect(shown) && shown.height() == picture.getHeight()) {
					return card;
				}
			}
		}
		return null;
	}

	/**
	 * Taps the link (a clickable span) on the text in the text view, as a finger does: a touch,
	 * given to the window, where the line's layout puts the text, which the line must show there.
	 */
	public static void tapLink(TextView line, String text) {
		// The first occurrence of the text is used; at is -1 when the line does not contain the
		// text, and the check below then throws.
		int at = line.getText().toString().indexOf(text);
		Layout layout = line.getLayout();
		int row = layout == null || at < 0 ? 0 : layout.getLineForOffset(at);
		int across = 0;
		// Pixels are scanned left to right on the text's row until the character under x falls
		// inside [at, at + length). For example, with "guest77" at offset 10, the scan stops at
		// the first x whose offset is between 10 and 16. If it reaches the view's width, no such x
		// was found.
		while (layout != null && at >= 0 && across < line.getWidth() && (layout.getOffsetForHorizontal(row, across) < at
				|| layout.getOffsetForHorizontal(row, across) >= at + text.length())) {
			across++;
		}
		int[] window = new int[2];
		line.getLocationInWindow(window);
		// The point is turned into window coordinates: the view's position in the window, plus the
		// padding, minus any scroll, plus the scanned x. The y is the middle of the row.
		float x = window[0] + line.getTotalPaddingLeft() - line.getScrollX() + across;
		float y = window[1] + line.getTotalPaddingTop() - line.getScrollY()
				+ (layout == null ? 0 : (layout.getLineTop(row) + layout.getLineBottom(row)) / 2f);
		Rect shown = new Rect();
		// The method refuses a point that a finger could not reach: no layout, no text, no
		// matching x, a hidden line, or a point outside the line's visible rect.
		if (layout == null || at < 0 || across == line.getWidth() || !line.isShown() || !line.getGlobalVisibleRect(shown)
				|| !shown.contains((int) x, (int) y)) {
			throw new AssertionError("the link " + text + " is not on the screen, a user can't tap it: " + line);
		}
		View root = line.getRootView();
		long t = SystemClock.uptimeMillis();
		// The touch goes to the root view, so it passes through the window's normal dispatch and
		// reaches whatever view really sits at that point.
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The first view of the given type in the Activity's window. */
	public static <T> T find(Activity activity, Class<T> type) {
		return find(activity.getWindow().getDecorView(), type);
	}

	/** The first view of the given type in the view or under it. */
	public static <T> T find(View v, Class<T> type) {
		// The search is depth-first, and a view is checked before its children. The first match in
		// that order is returned, and null if there is none.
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
		// The order is the same as in find: a view comes before its children, and the first
		// TextView whose text contains the given text wins.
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
	 * client does before it says anything (the socket opens on its own thread, and a line sent
	 * before onOpen has sent the enter could reach the room first, where it is dropped).
	 */
	public static class OtherClient extends WebSocketClient {
		/**
		 * The list is a copy-on-write list, because the socket thread adds frames while the
		 * constructor and the tests read it from other threads.
		 */
		public final List<String> received = new CopyOnWriteArrayList<>();
		private final String enter;

		public OtherClient(long roomId, ApiState.User user) throws Exception {
			super(new URI("ws://localhost:" + StandInServers.CHAT_PORT + "/" + roomId), new Draft_17());
			// The enter frame is built before connect, because onOpen sends it from the socket
			// thread as soon as the socket opens.
			enter = "{\"MsgTag\":10010201,\"roomId\":" + roomId + ",\"userId\":" + user.id + ",\"token\":\"" + user.token + "\"}";
			connect();
			// The loop polls every 50 ms and gives up once more than 10 s have passed without a
			// frame carrying the enter's tag.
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
		// The family id and the application are set on the server before the app starts, so the me
		// tab shows the apply status for a passed anchor.
		anchor.familyId = 101;
		state.fileApplication(anchor, 1);
		Activity main = MeRun.startAppAs(anchor);
		MeRun.openMeTab(main);
		AppRun.tap(MeRun.meView(main, R.id.me_apply_status_layout).findViewById(R.id.me_apply_status));
		Activity pass = AppRun.follow(main, 5000);
		AppRun.tap(pass.findViewById(com.galmeto.kkplugin.R.id.start_live));
		Activity poster = AppRun.follow(main, 10000);
		// Wi-Fi is set on the poster's connectivity before its start button is tapped.
		shadowOf((ConnectivityManager) poster.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// the start button is at the foot of the poster: the user scrolls down to it
		ScrollView form = find(poster, ScrollView.class);
		// The scroll goes to the content's full height; scrollTo keeps it within range, which puts
		// the bottom of the form in view.
		form.scrollTo(0, form.getChildAt(0).getHeight());
		AppRun.run(500);
		AppRun.tap(poster.findViewById(com.galmeto.kkplugin.R.id.start_live_btn));
		Activity room = AppRun.follow(poster, 5000);
		AppRun.tap(room.findViewById(com.galmeto.kkplugin.R.id.kk_plugin_start_live_btn));
		// The room is returned only once the server's room for this anchor exists and is marked
		// live; otherwise the method throws after 10 s.
		if (!AppRun.runUntil(() -> state.room(anchor.id) != null && state.room(anchor.id).live, 10000)) {
			throw new AssertionError("the room did not go live");
		}
		return room;
	}

	/**
	 * Taps the icon of the room's function table that the room set up for the given slot (the show
	 * room's table is on its more tab, which the user taps unless it shows), dragging the table row to
	 * the left until that cell shows.
	 */
	public static void tapTable(Activity room, int slot) throws InterruptedException {
		// the show room keeps its table on the more tab
		View more = room.findViewById(R.id.room_tab_more);
		if (more != null && !more.isSelected()) {
			AppRun.tap(more);
			AppRun.run(300);
		}
		// the show room's table, or the portrait (game) room's
		MeShowPreciousBox showBox = find(room, MeShowPreciousBox.class);
		GamePreciousBox gameBox = showBox == null ? find(room, GamePreciousBox.class) : null;
		View box = showBox != null ? showBox : gameBox;
		// The target cell is found by the click listener the box set up for the slot. The same
		// listener is then looked for on the row's icons, so this works wherever the cell sits in
		// the row. If no show box is found, a game box must be there.
		View.OnClickListener listener = showBox != null ? showBox.findTableItem(slot).clickListener
				: gameBox.getTableItem(slot).clickListener;
		ViewGroup row = (ViewGroup) box.findViewById(R.id.more_list);
		for (int drags = 0; drags < 20; drags++) {
			for (int i = 0; i < row.getChildCount(); i++) {
				View cell = row.getChildAt(i);
				View icon = cell.findViewById(R.id.icon);
				// A cell matches only when it lies wholly inside the row's bounds, so the tap
				// lands on a fully shown icon.
				if (shadowOf(icon).getOnClickListener() == listener && cell.getLeft() >= 0 && cell.getRight() <= row.getWidth()) {
					AppRun.tap(icon);
					AppRun.run(300);
					return;
				}
			}
			long down = SystemClock.uptimeMillis();
			float y = row.getHeight() / 2f;
			// One drag moves the finger from 80% to 30% of the row's width over 300 ms, which
			// moves the row's content to the left; the method gives up after 20 drags.
			row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getWidth() * 0.8f, y, 0));
			row.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, row.getWidth() * 0.5f, y, 0));
			row.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_MOVE, row.getWidth() * 0.3f, y, 0));
			row.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, row.getWidth() * 0.3f, y, 0));
			AppRun.run(300);
		}
		throw new AssertionError("no cell of the function table shows slot " + slot);
	}
}
