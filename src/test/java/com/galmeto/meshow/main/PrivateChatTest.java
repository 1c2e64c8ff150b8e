/*
 * One test, in native graphics mode, so that view sizes, backgrounds and the screenshot are real.
 * Two users are made; the tester logs in through MeRun and waits for the IM login. He finds the
 * peer by search, opens the peer's card and sends a text in MeshowIMDetailActivity. The test then
 * checks the layout, the settings popup, the kept conversation and the news tab. Next it opens
 * room 10001 through RoomRun, where an OtherClient speaking as the peer posts a line whose name
 * link opens a popup private chat. That chat's Back shows the room's conversation list, from which
 * the chat is opened once more. Each step needs the one before it to have left the right screen or
 * popup on top.
 */
package com.galmeto.meshow.main;

import static com.galmeto.meshow.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galmeto.bangim.app.common.LoginBusiness;
import com.galmeto.bangim.app.common.conversation.ConversationListManager;
import com.galmeto.bangim.message.NormalConversation;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.im.MeshowIMDetailActivity;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.TIMMessageStatus;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import server.ApiState;
import server.StandInServers;

/** A signed-in user opens a private chat from a user card and sends a text message; in a show room he opens the chat with the peer from the peer's name in the room's chat, and again from the room's conversation list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivateChatTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void textSentFromTheUserCardIsShownAndKept() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("Chat Tester", false);
		ApiState.User peer = state.createUser("Chat Peer", false);
		Activity main = MeRun.startAppAs(user);
		// Waits up to 10000 ms for the IM login before any chat is opened.
		assertTrue("no IM login", AppRun.runUntil(() -> LoginBusiness.getInstance().isLoggedIn(), 10000));

		// the user finds the peer (an anchor not on air) by search; the row opens the peer's card
		state.fileApplication(peer, 1);
		AppRun.tap(main.findViewById(R.id.search));
		Activity search = AppRun.follow(main, 5000);
		((EditText) search.findViewById(R.id.search_edit)).setText("peer");
		AppRun.tap(search.findViewById(R.id.search_btn));
		ListView found = search.findViewById(R.id.search_relevant_user);
		// Waits up to 15000 ms until both the adapter and the laid-out list hold exactly one row,
		// so tapItem(0) hits the peer.
		assertTrue("the search never found the peer", AppRun.runUntil(() -> found.getAdapter().getCount() == 1 && found.getChildCount() == 1, 15000));
		AppRun.tapItem(found, 0);
		Activity card = AppRun.follow(search, 5000);
		// Two seconds let the card load before its chat button is tapped.
		AppRun.run(2000);
		AppRun.tap(card.findViewById(R.id.chat));
		Activity chat = AppRun.follow(card, 5000);
		assertTrue(chat instanceof MeshowIMDetailActivity);
		((EditText) chat.findViewById(R.id.input)).setText("Hello peer");
		AppRun.tap(chat.findViewById(R.id.send_btn));
		ListView list = (ListView) chat.findViewById(R.id.listView);
		// Polls the message list for up to 5000 ms until it shows the text.
		assertTrue("the chat does not list the message", AppRun.runUntil(() -> shows(list, "Hello peer"), 5000));
		// the title names the peer, the list has the screen below the title bar, and the sent row shows the text alone
		assertTrue("the title does not name the peer", AppRun.runUntil(() -> shows(chat.findViewById(R.id.kk_title_text), "Chat Peer"), 5000));
		// The list must be taller than two thirds of the content view; e.g. a 1200 px content view
		// needs a list above 800 px.
		assertTrue("the list is " + list.getHeight() + " px high", list.getHeight() > chat.findViewById(android.R.id.content).getHeight() * 2 / 3);
		// Each of these literal texts appearing would mean a row's placeholder text reached the
		// screen.
		for (String placeholder : new String[] {"TvProgress", "TvGiftName", "TvGiftMoney"}) {
			assertFalse("the sent row shows " + placeholder, shows(list, placeholder));
		}
		// Saves a picture of the chat under the name "privatechat".
		AppRun.shoot(chat, "privatechat");
		// More opens the chat's settings over the chat, each switch with its word, whose Back closes them
		AppRun.tap(chat.findViewById(R.id.right_bt));
		// The settings open as a popup window, read as the application's latest popup.
		PopupWindow settings = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppRun.run(500);
		// opaque is applied to the popup content's background drawable.
		assertTrue("the settings are see-through", AppRun.opaque(settings.getContentView().getBackground()));
		assertTrue("the pin switch has no word", shows((View) settings.getContentView().findViewById(com.galmeto.bangim.R.id.set_top_btn).getParent(), "Pin to top"));
		assertTrue("the block switch has no word", shows((View) settings.getContentView().findViewById(com.galmeto.bangim.R.id.shield_btn).getParent(), "Block messages"));
		AppRun.tap(settings.getContentView().findViewById(R.id.back_btn));
		// The popup must be closed right after the tap, before any looper time runs.
		assertFalse("the settings stay open", settings.isShowing());

		NormalConversation kept = null;
		// Keeps the last conversation whose peer is "bang_" plus the peer's id; when none matches,
		// kept stays null.
		for (NormalConversation c : ConversationListManager.getInstance().getConversations()) {
			kept = ("bang_" + peer.id).equals(c.getPeer()) ? c : kept;
		}
		assertEquals("the conversation list keeps no last message", "Hello peer", kept.getLastMessageSummary());
		// The last message must also have reached the SendSucc status.
		assertEquals(TIMMessageStatus.SendSucc, kept.getLastMessage().getTimMessage().status());

		// in a show room the peer says a line; his name's "Private chat" opens the room's chat with him over the conversation list
		AppRun.back(chat);
		AppRun.back(card);
		AppRun.back(search);
		// the news tab lists the conversation once, with the peer's name and the message
		AppRun.tap(((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(2));
		// Polls for up to 10000 ms, because the list view may not exist until the tab has built
		// it.
		assertTrue("the news tab does not list the message", AppRun.runUntil(() -> main.findViewById(android.R.id.list) != null
				&& shows(main.findViewById(android.R.id.list), "Hello peer"), 10000));
		// Two more seconds let late rows arrive, so a duplicate row of the peer would be counted
		// below.
		AppRun.run(2000);
		ListView news = (ListView) main.findViewById(android.R.id.list);
		int peerRows = 0;
		for (int i = 0; i < news.getChildCount(); i++) {
			peerRows += shows(news.getChildAt(i), "Chat Peer") ? 1 : 0;
			// Every row naming the peer must also show the message; rows that do not name the peer
			// pass.
			assertFalse("a row of the peer shows no message", shows(news.getChildAt(i), "Chat Peer") && !shows(news.getChildAt(i), "Hello peer"));
		}
		// Exactly one row may name the peer.
		assertEquals("rows of the peer's conversation", 1, peerRows);
		Activity room = RoomRun.openFromHotList(main, 10001);
		// The OtherClient joins room 10001 as the peer; send pushes the given JSON text as a room
		// message from him.
		RoomRun.OtherClient other = new RoomRun.OtherClient(10001, peer);
		other.send("{\"MsgTag\":10010209,\"content\":\"peer in the room\"}");
		assertTrue(AppRun.runUntil(() -> RoomRun.findText(room.getWindow().getDecorView(), "peer in the room") != null, 10000));
		AppRun.run(300);
		// tapLink taps the part of the room text that carries the peer's nickname.
		RoomRun.tapLink(RoomRun.findText(room.getWindow().getDecorView(), "peer in the room"), peer.nickname);
		AppRun.run(300);
		// the name menu covers the room, its rows tall enough to tap
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View privateChat = RoomRun.findText(menu.getContentView(), room.getString(R.string.kk_bang_im_private_chat));
		assertTrue("the name menu is see-through", AppRun.opaque(menu.getBackground()));
		// A menu row must be at least 32 dp high: at density 2.0 that means 64 px or more.
		assertTrue("a menu row is " + privateChat.getHeight() + " px high", privateChat.getHeight() >= 32 * room.getResources().getDisplayMetrics().density);
		AppRun.tap(privateChat);
		AppRun.run(500);
		// The private chat opens as another popup window over the room, read as the latest popup.
		View roomChat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue("the room's chat does not name the peer", AppRun.runUntil(() -> shows(roomChat.findViewById(R.id.kk_title_text), "Chat Peer"), 5000));
		assertTrue("the room's chat is see-through", AppRun.opaque(roomChat.findViewById(R.id.root_view).getBackground()));
		((EditText) roomChat.findViewById(R.id.input)).setText("Hello from the room");
		AppRun.tap(roomChat.findViewById(R.id.send_btn));
		assertTrue("the room's chat does not list the message", AppRun.runUntil(() -> shows(roomChat.findViewById(R.id.listView), "Hello from the room"), 5000));
		// its Back shows the conversation list, whose row of the peer opens the chat again
		AppRun.tap(roomChat.findViewById(R.id.back_btn));
		AppRun.run(500);
		// The list sits in a window of its own, so shown searches the app's windows from the
		// topmost down for a visible list.
		ListView conversations = (ListView) shown(room, R.id.list);
		assertTrue("the list does not show the peer's conversation", AppRun.runUntil(() -> shows(conversations, "Chat Peer") && shows(conversations, "Hello from the room"), 5000));
		assertFalse("a row shows its placeholder", shows(conversations, "TvPrivateChat"));
		assertTrue("the conversation list is see-through", AppRun.opaque(conversations.getBackground()) && AppRun.opaque(((View) conversations.getParent()).findViewById(R.id.title_bar).getBackground()));
		// row is a child index among the laid-out rows, so the first visible position is added to
		// get the adapter position; e.g. first visible 3 and child 1 tap item 4.
		int row = 0;
		while (!shows(conversations.getChildAt(row), "Chat Peer")) {
			row++;
		}
		AppRun.tapItem(conversations, conversations.getFirstVisiblePosition() + row);
		AppRun.run(500);
		// The reopened chat is again the latest popup window.
		View again = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue("the row does not open the peer's chat", AppRun.runUntil(() -> shows(again.findViewById(R.id.kk_title_text), "Chat Peer"), 5000));
		((EditText) again.findViewById(R.id.input)).setText("And again");
		AppRun.tap(again.findViewById(R.id.send_btn));
		assertTrue("the reopened chat does not list the message", AppRun.runUntil(() -> shows(again.findViewById(R.id.listView), "And again"), 5000));
		// The other client is closed so its connection ends with the test.
		other.close();
	}

	/** The view of the id that shows in the topmost window of the app that has it shown. */
	private static View shown(Activity activity, int id) {
		// Robolectric's window manager lists the root views added to it, latest last, so the loop
		// runs from the end to look at the top windows first.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View view = windows.get(i).findViewById(id);
			// A match must also be shown; a match in a hidden window is skipped, and null means no
			// window shows the id.
			if (view != null && view.isShown()) {
				return view;
			}
		}
		return null;
	}
}
