/*
 * Puts a new user live as anchor, connects a second user to the anchor's room through OtherClient,
 * and has it send a chat line. The test finds that line in the room's view tree and taps the
 * sender's name link to open a name card dialog. It opens the card's more menu as a PopupWindow
 * and taps the set-as-admin entry. Then it waits for both the server's admin list and the success
 * toast.
 */
package com.galmeto.kkplugin.room;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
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
import org.robolectric.shadows.ShadowToast;

import server.ApiState;
import server.StandInServers;

/** From the anchor's side: live, the anchor taps a viewer's name in the room chat and sets the viewer as admin from its name card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetAdminTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void anchorSetsAViewerAsAdminFromTheNameCard() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User anchor = state.createUser("Anchor Two", false);
		ApiState.User viewer = state.createUser("Viewer Two", false);
		Activity room = RoomRun.goLive(anchor);
		// The room id passed is the anchor's user id, the same id whose room record is checked for
		// admins below.
		RoomRun.OtherClient other = new RoomRun.OtherClient(anchor.id, viewer);
		other.send("{\"MsgTag\":10010209,\"content\":\"make me admin\"}");
		assertTrue("no chat line", AppRun.runUntil(() -> RoomRun.findText(room.getWindow().getDecorView(), "make me admin") != null, 10000));

		TextView line = RoomRun.findText(room.getWindow().getDecorView(), "make me admin");
		RoomRun.tapLink(line, viewer.nickname);
		// The card is taken as the latest dialog right after the tap; its name text is awaited
		// below rather than read at once.
		Dialog card = ShadowDialog.getLatestDialog();
		assertTrue("no name card", AppRun.runUntil(() -> "Viewer Two".equals(((TextView) card.findViewById(R.id.name)).getText().toString()), 10000));
		AppRun.tap(card.findViewById(R.id.more));
		// A short run lets the menu appear before the latest popup window is read.
		AppRun.run(500);
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppRun.tap(RoomRun.findText(menu.getContentView(), room.getString(R.string.kk_more_set_as_admin)));
		// The server's admin set for the anchor's room must come to hold the viewer's id.
		assertTrue("the viewer is no admin", AppRun.runUntil(() -> state.room(anchor.id).admins.contains(viewer.id), 10000));
		// The toast must match the kk_set_admin_success_tip string from the plugin's resources.
		assertTrue(AppRun.runUntil(() -> room.getString(com.galmeto.kkplugin.R.string.kk_set_admin_success_tip)
				.equals(ShadowToast.getTextOfLatestToast()), 10000));
		other.close();
	}
}
