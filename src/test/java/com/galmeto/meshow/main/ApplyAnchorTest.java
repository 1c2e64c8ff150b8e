package com.galmeto.meshow.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkplugin.apply.ApplyLiveActivity;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.ApiState;
import server.StandInServers;

/** Job 34: a user with a bound phone and no application opens the anchor application form from the me tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class ApplyAnchorTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void meTabApplyOpensTheApplicationForm() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("viewer", false);
		user.phone = "13800000000";
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);

		MeRun.meView(main, R.id.me_apply_status).performClick();
		Dialog note = ShadowDialog.getLatestDialog();
		assertTrue("no apply note", note != null && note.isShowing());
		ArrayList<View> found = new ArrayList<>();
		note.getWindow().getDecorView().findViewsWithText(found,
				ResourceUtils.getString2(com.galmeto.kkplugin.R.string.main_apply_live_apply_positive), View.FIND_VIEWS_WITH_TEXT);
		assertFalse(found.isEmpty());
		found.get(0).performClick();
		Activity form = AppRun.follow(main, 5000);
		assertTrue("reached " + form.getClass().getName(), form instanceof ApplyLiveActivity);
		assertNull(state.application(user.id));
	}
}
