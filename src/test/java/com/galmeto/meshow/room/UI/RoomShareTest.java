/*
 * Checks the show room's share panel and three of its actions. Each time, the test opens the
 * panel, waits for it to show and gives it 500 ms before tapping a button. The panel's shown words
 * must appear in the expected order. One share way is not installed and must report that; another
 * must report that the share failed; the copy button must put the room's address on the clipboard.
 * The private texts helper gathers the labels in the panel's own tree order.
 */
package com.galmeto.meshow.room.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServers;

/** In the show room: the top bar's share button opens the share panel; WeChat is not installed, so a WeChat share says so; nor is QQ, so a QQ share says it failed; Copy link copies the room's address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class RoomShareTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void theShareButtonOpensTheSharePanel() throws Exception {
		RoomRun.signedInUser("Sharer", 0);
		Activity room = RoomRun.openRoom(10001, 1, 1);
		AppRun.tap(room.findViewById(R.id.share_btn));
		PopupWindow[] panel = new PopupWindow[1];
		// The first wait also requires the share button inside the popup, so the check cannot pass
		// on some other popup window.
		assertTrue("the share panel never opened", AppRun.runUntil(() -> (panel[0] = Shadows.shadowOf(
				RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && panel[0].isShowing()
				&& panel[0].getContentView().findViewById(R.id.qq_share) != null, 5000));
		AppRun.run(500);
		// the panel's words are its ways to share, the link copy, Cancel and the air ticket share; the gap after it is no button
		List<String> words = new ArrayList<>();
		texts(panel[0].getContentView(), words);
		// The order of this list is the depth-first tree order that texts walks, so reordering the
		// panel's views changes it.
		assertEquals(Arrays.asList("WeChat", "Moments", "QQ", "QZone", "Copy link", "Cancel", "Air ticket share"), words);

		AppRun.tap(panel[0].getContentView().findViewById(R.id.weixin_share_friend));
		// The toast is read as soon as the tap returns, so this message must come synchronously.
		assertEquals(room.getString(R.string.kk_room_share_weixin_none), ShadowToast.getTextOfLatestToast());

		// QQ is not installed: its SDK answers the share with an error, and the room tells the share failed
		AppRun.tap(room.findViewById(R.id.share_btn));
		// The panel is opened again before each of the next two actions; these waits check only
		// that the latest popup window is showing.
		assertTrue("the share panel never opened again", AppRun.runUntil(() -> (panel[0] = Shadows.shadowOf(
				RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && panel[0].isShowing(), 5000));
		AppRun.run(500);
		AppRun.tap(panel[0].getContentView().findViewById(R.id.qq_share));
		// The failure arrives asynchronously, so the test waits for a toast that joins the two
		// strings.
		assertTrue("the QQ share's failure was never told", AppRun.runUntil(() -> (room.getString(R.string.kk_room_share_qq)
				+ room.getString(R.string.kk_room_share_failed)).equals(ShadowToast.getTextOfLatestToast()), 5000));

		// Copy link puts the address of this room on the clipboard
		AppRun.tap(room.findViewById(R.id.share_btn));
		assertTrue("the share panel never opened a third time", AppRun.runUntil(() -> (panel[0] = Shadows.shadowOf(
				RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && panel[0].isShowing(), 5000));
		AppRun.run(500);
		AppRun.tap(panel[0].getContentView().findViewById(com.galmeto.kkcommon.R.id.url_copy));
		ClipboardManager clipboard = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
		String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		// The test uses contains, so the copied text may carry more than the address and its
		// query.
		assertTrue("copied " + copied, copied.contains("http://m.party.example/10001?enterFrom=app.share"));
	}

	/** The texts of the TextViews that show under the view. */
	private static void texts(View v, List<String> out) {
		// Only text views that are shown and have a visible rect are collected, so hidden or
		// empty-space views add nothing; the walk is depth-first, with a view before its children.
		if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
