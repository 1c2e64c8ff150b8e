/*
 * Runs one logged-in session through update offers, About, feedback and the help center. The
 * server's latest version is made a must-update before launch, so the launch dialog offers exit
 * but no skip. In settings, it is swapped for an optional version and then restored, to compare
 * the two dialogs the update check opens. Feedback is sent from a form that must be scrolled, and
 * the help screen's two tabs are switched. shows() and click() find dialog content by text, which
 * is how the tests tell the dialogs apart.
 */
package com.galmeto.meshow.main.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.Swipe;
import com.galmeto.meshow.main.MeRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.ApiState;
import server.StandInServers;

/**
 * A version the server makes a must-update is offered at launch and by the settings'
 * update check, without a way to skip it; from settings the user opens About and sends feedback;
 * the me tab's help opens the service center's guide and customer service tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class FeedBackTest {

	@BeforeClass
	public static void startServers() {
		// published before the app starts and fetches its config
		StandInServers.start().state().latestVersion = new ApiState.AppVersion(99999, "9.9.9", "Faster rooms",
				"http://apk.stream-eight.example/meshow-9.9.9.apk", true);
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void forcedUpdateAboutAndFeedback() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User user = state.createUser("Reporter", false);
		Activity main = MeRun.startAppAs(user);
		// shows() returns false for a missing dialog, so the poll can start before any dialog
		// exists; a forced update offers exit and no ignore button.
		assertTrue("no forced update at launch", AppRun.runUntil(() -> shows(ShadowDialog.getLatestDialog(), "9.9.9"), 10000));
		Dialog forced = ShadowDialog.getLatestDialog();
		assertTrue(shows(forced, main.getString(com.galmeto.bangim.R.string.kk_exit)));
		assertFalse(shows(forced, main.getString(R.string.soft_update_ignore)));

		MeRun.openMeTab(main);
		ViewGroup mePage = (ViewGroup) main.findViewById(R.id.name_tv).getParent().getParent();
		// Swipe.to scrolls the me page until the settings icon is reachable and passes it to tap.
		AppRun.tap(Swipe.to(mePage, () -> main.findViewById(R.id.me_set_iv)));
		Activity settings = AppRun.follow(main, 5000);
		// a version that is not a must-update is offered with a way to skip it
		ApiState.AppVersion mustVersion = state.latestVersion;
		state.latestVersion = new ApiState.AppVersion(99998, "9.9.8", "Smaller rooms",
				"http://apk.stream-eight.example/meshow-9.9.8.apk", false);
		AppRun.tap(settings.findViewById(R.id.check_version));
		assertTrue("no optional update offered", AppRun.runUntil(() -> shows(ShadowDialog.getLatestDialog(), "9.9.8"), 10000));
		Dialog optional = ShadowDialog.getLatestDialog();
		assertFalse(shows(optional, settings.getString(com.galmeto.bangim.R.string.kk_exit)));
		// Ignore closes the optional dialog, which the next assertion checks.
		click(optional, settings.getString(R.string.soft_update_ignore));
		assertFalse(optional.isShowing());
		state.latestVersion = mustVersion;
		AppRun.tap(settings.findViewById(R.id.check_version));
		// The launch dialog also shows 9.9.9, so the wait needs the latest dialog to be a
		// different one; otherwise it would pass at once.
		assertTrue("no update offered by the check", AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != forced
				&& shows(ShadowDialog.getLatestDialog(), "9.9.9"), 10000));
		click(ShadowDialog.getLatestDialog(), settings.getString(R.string.soft_update_update));
		// the download of the new version
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		AppRun.tap(settings.findViewById(R.id.about_view));
		assertTrue(AppRun.follow(settings, 5000) instanceof About);

		AppRun.tap(settings.findViewById(R.id.feedback));
		Activity feedback = AppRun.follow(settings, 5000);
		EditText content = (EditText) feedback.findViewById(R.id.edit_content);
		content.setText("The page is slow");
		// the form is longer than the screen: the user scrolls to its buttons
		ViewGroup form = (ViewGroup) content.getParent().getParent();
		AppRun.tap(Swipe.to(form, () -> feedback.findViewById(R.id.right_bt_text)));
		// A successful send shows the success toast, empties the field and records the feedback on
		// the server as the user's id, a colon and the text.
		assertTrue("feedback not sent", AppRun.runUntil(() -> feedback.getString(R.string.more_setting_feedback_commit_success)
				.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("", content.getText().toString());
		assertTrue(state.feedbacks.contains(user.id + ": The page is slow"));

		// The form is scrolled back to left_bt, whose tap finishes the feedback screen.
		AppRun.tap(Swipe.to(form, () -> feedback.findViewById(R.id.left_bt)));
		assertTrue(feedback.isFinishing());
		AppRun.back(settings);

		// help: the service center opens on its novice guide; its customer service tab and back
		AppRun.tap(Swipe.to(mePage, () -> main.findViewById(R.id.me_help_iv)));
		// The help screen is a TabActivity whose tabs carry the tags user and service; it opens on
		// user.
		TabActivity help = (TabActivity) AppRun.follow(main, 5000);
		TextView guide = (TextView) help.findViewById(R.id.tab_user);
		TextView service = (TextView) help.findViewById(R.id.tab_service);
		assertEquals("user", help.getTabHost().getCurrentTabTag());
		AppRun.tap(service);
		assertEquals("service", help.getTabHost().getCurrentTabTag());
		// The selected tab's text takes the first colour and the other tab the second; switching
		// back swaps them.
		assertEquals(Color.parseColor("#f4645e"), service.getCurrentTextColor());
		assertEquals(Color.parseColor("#626262"), guide.getCurrentTextColor());
		AppRun.tap(guide);
		assertEquals("user", help.getTabHost().getCurrentTabTag());
		assertEquals(Color.parseColor("#f4645e"), guide.getCurrentTextColor());
	}

	/**
	 * Any view in the dialog's window whose text contains the string, ignoring case, counts; for
	 * example, a version name found inside a longer message.
	 */
	private static boolean shows(Dialog dialog, String text) {
		if (dialog == null) {
			return false;
		}
		ArrayList<View> found = new ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	private static void click(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// The assertion fails when no view holds the text; otherwise the first match is tapped.
		assertFalse("no button " + text, found.isEmpty());
		AppRun.tap(found.get(0));
	}
}
