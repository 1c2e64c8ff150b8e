/*
 * A Robolectric test that drives one path through a Bang room. Servers are started once for the
 * class, and the test edits their ApiState before a signed-in viewer opens room 10001; nothing is
 * tapped until room info and IM login have both arrived. From there the chat goes from the
 * anchor's card to a popup panel, sends a text, copies it, closes, reopens from the room's IM
 * list, and finally resends a text that failed while IM was logged out. Later steps reuse views
 * found earlier (panel, list, reopened), so the steps must run in this order. Every wait is an
 * AppRun.runUntil poll whose boolean result is asserted.
 */
package com.galmeto.meshow.main;

import static com.galmeto.meshow.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galmeto.bangim.app.common.LoginBusiness;
import com.galmeto.bangim.message.Message2;
import com.galmeto.game.main.im.view.BangImPopup;
import com.galmeto.game.room.bang.vert.BangVertRoomFragment;
import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.TIMManager;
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
import org.robolectric.shadows.ShadowDialog;

import server.ApiState;
import server.StandInServers;

/**
 * In a Bang room: a signed-in viewer starts a private chat with the anchor from the
 * anchor's card, sends a text, opens the chat again from the room's IM button, and resends a
 * text whose send failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BangPrivateChatTest {

	@BeforeClass
	public static void startServers() {
		// Started once for the whole class; the test body calls start() again to reach the
		// ApiState it edits.
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void textSentFromTheAnchorCardShowsAndTheImButtonOpensTheChatAgain() throws Exception {
		ApiState state = StandInServers.start().state();
		// Set before the room opens, to the same 10 that openRoom receives below; the cast on the
		// next lines expects a BangVertRoomFragment.
		state.room(10001).roomSource = 10;
		RoomRun.signedInUser("Bang Chatter", 0);
		RoomRun.openRoom(10001, 10, 1);
		BangVertRoomFragment fragment = (BangVertRoomFragment) RoomFragmentManager.getInstance().getCurrent();
		// Both conditions must hold before any tap; a false result means the 10000 ms poll ran
		// out.
		assertTrue("no IM login", AppRun.runUntil(() -> fragment.getRoomInfo() != null && LoginBusiness.getInstance().isLoggedIn(), 10000));

		// the anchor's card, opened from the anchor's name at the top, starts the private chat in the room's panel
		AppRun.tap(fragment.findView(R.id.simple_info));
		// Kept as card so that the Copy check further down can tell a new dialog from this one.
		Dialog card = ShadowDialog.getLatestDialog();
		View chatButton = card.findViewById(R.id.btn_chat_outside);
		assertTrue("the card offers no private chat", AppRun.runUntil(() -> shows(card.findViewById(R.id.name), "Anchor One") && chatButton.isShown(), 5000));
		AppRun.tap(chatButton);
		// The chat is shown through the fragment's player, so the test waits for its content to be
		// a BangImPopup, not merely for some popup.
		assertTrue("the chat panel never opened", AppRun.runUntil(() -> fragment.player.isShowing() && fragment.player.content instanceof BangImPopup, 5000));
		// The latest popup window is now the chat panel; its topbar, input, send button and list
		// are all looked up from this view.
		View panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppRun.run(500);
		assertTrue("the chat does not name the anchor", AppRun.runUntil(() -> shows(panel.findViewById(R.id.topbar), "Anchor One"), 5000));
		EditText input = panel.findViewById(R.id.input);
		AppRun.tap(input);
		input.setText("Hello anchor");
		AppRun.tap(panel.findViewById(R.id.send_btn));
		ListView messages = panel.findViewById(R.id.listView);
		assertTrue("the chat does not list the text", AppRun.runUntil(() -> shows(messages, "Hello anchor"), 5000));
		// These words are layout sample texts; finding any of them means a row never received its
		// message's real text.
		for (String placeholder : new String[] {"TvProgress", "TvGiftName", "TvGiftMoney", "Content", "Time"}) {
			assertFalse("the sent row shows " + placeholder, shows(messages, placeholder));
		}
		// a long press on the sent text offers Copy, which puts the text on the clipboard
		AppRun.press(RoomRun.findText(messages, "Hello anchor"));
		AppRun.run(300);
		Dialog menu = ShadowDialog.getLatestDialog();
		// menu != card makes sure the long press opened its own dialog, rather than the card's
		// dialog still being the latest.
		assertTrue("no Copy on the long press", menu != card && menu.isShowing() && shows(menu.findViewById(R.id.llRoot), "Copy"));
		AppRun.tap(menu.findViewById(R.id.llRoot));
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Hello anchor", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertFalse("the Copy bubble stays", menu.isShowing());

		// Back closes the chat; the room's IM button lists the conversation, whose row opens it again
		AppRun.tap(panel.findViewById(R.id.left_bt));
		assertFalse("the panel stays open", fragment.player.isShowing());
		AppRun.tap(fragment.findView(R.id.im_layout));
		// The latest popup is now the IM list. The reopened chat is looked up inside this same
		// content view further down, so the conversation opens within this popup.
		View list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView conversations = RoomRun.find(list, ListView.class);
		assertTrue("the IM list has no row of the anchor", AppRun.runUntil(() -> shows(conversations, "Anchor One") && shows(conversations, "Hello anchor"), 5000));
		for (String placeholder : new String[] {"Nickname", "Title", "Count", "LastTime", "TvPrivateChat"}) {
			assertFalse("the row shows " + placeholder, shows(conversations, placeholder));
		}
		// Taps row 0, the anchor's conversation that was just checked.
		AppRun.tapItem(conversations, 0);
		ListView reopened = list.findViewById(R.id.listView);
		assertTrue("the reopened chat does not list the text", AppRun.runUntil(() -> shows(reopened, "Hello anchor"), 5000));

		// a text sent while the IM login is down fails; once it is back, OK on the row's resend prompt sends it
		String me = TIMManager.getInstance().getIdentification();
		TIMManager.getInstance().logout(null);
		EditText again = list.findViewById(R.id.input);
		again.setText("Hello again");
		AppRun.tap(list.findViewById(R.id.send_btn));
		assertTrue("the failed text is not listed", AppRun.runUntil(() -> shows(reopened, "Hello again"), 5000));
		// The row count with the failed text listed; the resend must keep this count, so the row
		// is reused rather than added, and its last row at rows - 1 must no longer be marked
		// failed.
		int rows = reopened.getCount();
		TIMManager.getInstance().login(me, "sig", null);
		AppRun.run(300);
		// getPositionForView turns the text view into its list position, which tapItem needs to
		// tap the failed row.
		AppRun.tapItem(reopened, reopened.getPositionForView(RoomRun.findText(reopened, "Hello again")));
		AppRun.run(300);
		Dialog resend = ShadowDialog.getLatestDialog();
		AppRun.tap(RoomRun.findText(resend.getWindow().getDecorView(), list.getContext().getString(R.string.kk_ok)));
		assertTrue("OK does not resend the text", AppRun.runUntil(() -> reopened.getCount() == rows
				&& !((Message2) reopened.getItemAtPosition(rows - 1)).isSendFailed() && shows(reopened, "Hello again"), 5000));
	}
}
