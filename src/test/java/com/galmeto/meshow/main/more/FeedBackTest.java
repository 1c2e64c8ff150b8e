package com.galmeto.meshow.main.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MeRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StandInServers;

/** Job 54: from settings the user checks for an update, opens About and sends feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class FeedBackTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void updateCheckAboutAndFeedback() throws Exception {
		Activity main = MeRun.startAppAs(StandInServers.start().state().createUser("Reporter", false));
		MeRun.openMeTab(main);
		main.findViewById(R.id.me_set_iv).performClick();
		Activity settings = AppRun.follow(main, 5000);

		settings.findViewById(R.id.check_version).performClick();
		assertTrue("no answer to the update check", AppRun.runUntil(() -> settings.getString(R.string.soft_check_newest)
				.equals(ShadowToast.getTextOfLatestToast()), 10000));

		settings.findViewById(R.id.about_view).performClick();
		assertTrue(AppRun.follow(settings, 5000) instanceof About);

		settings.findViewById(R.id.feedback).performClick();
		Activity feedback = AppRun.follow(settings, 5000);
		EditText content = (EditText) feedback.findViewById(R.id.edit_content);
		content.setText("The page is slow");
		feedback.findViewById(R.id.right_bt_text).performClick();
		assertTrue("feedback not sent", AppRun.runUntil(() -> feedback.getString(R.string.more_setting_feedback_commit_success)
				.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("", content.getText().toString());

		feedback.findViewById(R.id.left_bt).performClick();
		assertTrue(feedback.isFinishing());
	}
}
