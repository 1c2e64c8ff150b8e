package com.galmeto.game.room.bang.vert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galmeto.game.room.infocard.SharePopup;
import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServers;

/** Job 28: in a Bang room (opened upright) the viewer taps share; the panel offers WeChat, moments, QQ and QZone, and a QQ share fails as QQ is not installed, which the room tells. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class ShareRoomTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void theSharePanelOffersFourWaysAndAQqShareFailsWithoutQq() throws Exception {
		StandInServers.start().state().room(10001).roomSource = 10;
		RoomRun.signedInUser("Viewer", 0);
		RoomRun.openRoom(10001, 10, 1);
		BangVertRoomFragment fragment = (BangVertRoomFragment) RoomFragmentManager.getInstance().getCurrent();
		AppRun.runUntil(() -> fragment.getRoomInfo() != null, 10000);
		AppRun.tap(fragment.findView(R.id.share_btn));
		assertTrue("the share panel never opened", AppRun.runUntil(() -> fragment.player.isShowing()
				&& fragment.player.content instanceof SharePopup, 5000));

		// the panel's cells as the grid lays them out
		GridView grid = fragment.player.content.getView().findViewById(R.id.pop_share_gridview);
		AppRun.run(300);
		List<String> items = new ArrayList<>();
		View qq = null;
		for (int i = 0; i < grid.getChildCount(); i++) {
			View item = grid.getChildAt(i);
			items.add(((TextView) item.findViewById(R.id.kk_share_item_description)).getText().toString());
			if (items.get(i).equals(fragment.getString(R.string.kk_room_share_qq))) {
				qq = item;
			}
		}
		assertEquals(Arrays.asList(fragment.getString(R.string.kk_room_share_weixin_friend),
				fragment.getString(R.string.kk_room_share_weixin_circle), fragment.getString(R.string.kk_room_share_qq),
				fragment.getString(R.string.kk_room_share_qqkj)), items);

		// QQ is not installed: its SDK answers the share with an error, and the room says the QQ share failed
		AppRun.tap(qq);
		String failed = fragment.getString(R.string.kk_room_share_qq) + fragment.getString(R.string.kk_room_share_failed);
		assertTrue("the share's failure was never told", AppRun.runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(fragment.player.isShowing());
	}
}
