package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiState;
import server.StandInServers;

/** Job 48: the props row of one's name card opens my props, listing the props the user owns. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class PropsTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void ownedPropListed() throws Exception {
		ApiState.User user = StandInServers.start().state().createUser("Prop Owner", false);
		user.items.put(100001, System.currentTimeMillis() + 10 * 86400000L - 60000L);
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		MeRun.meView(main, R.id.me_img_head).performClick();
		Activity card = AppRun.follow(main, 5000);
		AppRun.run(2000);
		card.findViewById(R.id.prop_rl).performClick();
		Activity props = AppRun.follow(card, 5000);
		assertTrue(props instanceof PropsListActivity);
		GridView grid = (GridView) props.findViewById(R.id.props_list);
		assertTrue("no props listed", AppRun.runUntil(() -> grid.getAdapter().getCount() > 0, 10000));
		AppRun.run(1000);
		assertEquals(1, grid.getAdapter().getCount());
		TextView left = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.pro_text);
		assertTrue(left.getText().toString(), left.getText().toString().contains(props.getString(R.string.kk_prop_lefttime_day, 10)));
	}
}
