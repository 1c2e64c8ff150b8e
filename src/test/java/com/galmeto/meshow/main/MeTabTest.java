package com.galmeto.meshow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/** Job 46: the me tab shows the logged-in user's name, level and followed rooms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class MeTabTest {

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
		ApiState.User user = StandInServers.start().state().createUser("Me Tester", false);
		user.richLevel = 3;
		user.follows.add(10001L);
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);

		assertEquals("Me Tester", ((TextView) main.findViewById(R.id.name_tv)).getText().toString());
		ImageView rich = (ImageView) MeRun.meView(main, R.id.rich_image_start);
		assertEquals(View.VISIBLE, rich.getVisibility());
		assertEquals(R.drawable.kk_v3, shadowOf(rich.getDrawable()).getCreatedFromResId());
		LinearLayout list = (LinearLayout) main.findViewById(R.id.body_list);
		assertTrue("no followed room listed", list.getChildCount() > 0);
	}
}
