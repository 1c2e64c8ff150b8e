/*
 * One Robolectric test of the me tab, run against StandInServers. Before the app starts, the test
 * sets up the ApiState: a user at rich level 3 who follows rooms 10002 and 10004, and a second
 * user placed in room 10002. MeRun.startAppAs then logs in, and MeRun.openMeTab opens the tab. The
 * test reads the page's name, level image and followed-room rows. It then taps recharge, the VIP
 * shop entry and the live row, checks which screen each one opens, and goes back each time so the
 * main screen is on top again.
 */
package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.KKRoomActivity;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.Swipe;
import com.galmeto.meshow.fillmoney.PaymentMethods;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.ApiState;
import server.StandInServers;

/** The me tab shows the logged-in user's name, level and followed rooms, and a followed live room opens from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class MeTabTest {

	/**
	 * The servers start once for the class; the test calls start() again only for its state
	 * handle.
	 */
	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void meTabShowsUserAndFollows() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("Me Tester", false);
		// Rich level 3 is what the kk_v3 drawable checked below stands for on the page.
		user.richLevel = 3;
		ApiState.User viewer = state.createUser("Row Viewer", false);
		// The viewer added to room 10002 is why that row's online count reads "1".
		state.room(10002).members.add(viewer.id);
		user.follows.add(10002L);
		user.follows.add(10004L);
		// Follows and level are set before the login, so the me tab's first requests already see
		// them.
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);

		assertEquals("Me Tester", ((TextView) main.findViewById(R.id.name_tv)).getText().toString());
		ImageView rich = (ImageView) MeRun.meView(main, R.id.rich_image_start);
		assertEquals(View.VISIBLE, rich.getVisibility());
		assertEquals(R.drawable.kk_v3, shadowOf(rich.getDrawable()).getCreatedFromResId());
		LinearLayout list = (LinearLayout) main.findViewById(R.id.body_list);
		// Exactly the two followed rooms, the live room 10002 first and the closed room 10004
		// second.
		assertEquals(2, list.getChildCount());
		// a live room shows its anchor and who is in it, a closed one that it rests
		View live = list.getChildAt(0);
		assertEquals("Anchor Two", ((TextView) live.findViewById(R.id.name)).getText().toString());
		assertEquals("1", ((TextView) live.findViewById(R.id.online_tv)).getText().toString());
		View closed = list.getChildAt(1);
		assertEquals("Anchor Four", ((TextView) closed.findViewById(R.id.name)).getText().toString());
		// The closed room shows the kk_rest string in place of a member count.
		assertEquals(main.getString(R.string.kk_rest), ((TextView) closed.findViewById(R.id.online_tv)).getText().toString());

		// the settings and help buttons carry their words; the VIP shop entry, down the page, opens the shop
		assertTrue(AppRun.shows((View) main.findViewById(R.id.me_set_iv).getParent(), "Settings"));
		assertTrue(AppRun.shows((View) main.findViewById(R.id.me_help_iv).getParent(), "Help"));
		// the go-live and recharge entries carry their words; recharge opens the payment methods
		assertTrue(AppRun.shows(MeRun.meView(main, R.id.me_apply_status_layout), "Go live"));
		View charge = MeRun.meView(main, R.id.me_chargeview);
		assertTrue(AppRun.shows(charge, "Recharge"));
		AppRun.tap(charge);
		// follow waits up to 5000 ms for the screen started from main.
		Activity pay = AppRun.follow(main, 5000);
		assertTrue("reached " + pay, pay instanceof PaymentMethods);
		// Going back puts main on top again, so the next follow reads a screen started from it.
		AppRun.back(pay);
		// The scrolling container is the name text's grandparent; Swipe.to scrolls it until the
		// supplier yields the view.
		ViewGroup mePage = (ViewGroup) main.findViewById(R.id.name_tv).getParent().getParent();
		View shop = Swipe.to(mePage, () -> MeRun.meView(main, R.id.me_shop));
		assertTrue(AppRun.shows(shop, "VIP shop"));
		AppRun.tap(shop);
		Activity web = AppRun.follow(main, 5000);
		assertTrue(web instanceof ActionWebview);
		// The shop opens in ActionWebview, with the URL from ServerUrl in its extra.
		assertEquals(ServerUrl.KK_SHOP_VIP_URL.getUrl(), web.getIntent().getStringExtra("ActionWebview.url"));
		AppRun.back(web);

		// on wifi a tap on the live row enters its room
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected wifi network is set before the tap; the row tapped is the live row read
		// earlier, scrolled back into view.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AppRun.tap(Swipe.to(mePage, () -> live));
		Activity room = AppRun.follow(main, 5000);
		// The room entered must be 10002, the followed room that is live.
		assertEquals(10002L, ((KKRoomActivity) room).getRoomId());
	}
}
