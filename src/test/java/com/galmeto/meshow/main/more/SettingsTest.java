/*
 * Opens the settings screen of a logged-in user and runs through it. The test writes a file into
 * the cache and checks each row's label. It waits for the cache size, clears the cache through its
 * dialog, then opens the room animation screen. Last, it sets a notification time window through
 * two time pickers. pickTime is called once per picker and relies on the picker being the latest
 * dialog shown.
 */
package com.galmeto.meshow.main.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.StandInServers;

/** The settings screen opened from the me tab measures and clears the cache, offers the logged-in user's rows and sets the notification hours. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class SettingsTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void settingsShowCacheSizeAndUserRows() throws Exception {
		Activity main = MeRun.startAppAs(StandInServers.start().state().createUser("Setter", false));
		// what the app's use left in its cache
		File cached = new File(main.getCacheDir(), "face.jpg");
		// 3 * 1024 * 1024 = 3145728 zero bytes, enough for the size label to be in megabytes.
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[3 * 1024 * 1024]);
		}
		MeRun.openMeTab(main);
		ViewGroup mePage = (ViewGroup) main.findViewById(R.id.name_tv).getParent().getParent();
		AppRun.tap(Swipe.to(mePage, () -> main.findViewById(R.id.me_set_iv)));
		Activity settings = AppRun.follow(main, 5000);
		assertTrue(settings instanceof SettingActivity);
		// each row shows its word
		ViewGroup rows = (ViewGroup) settings.findViewById(R.id.count_bind).getParent().getParent();
		// Each pair is a row's view id and the string id of the label it must show.
		int[][] words = {{R.id.reset_pwd, R.string.more_setting_reset_pwd}, {R.id.count_bind, R.string.more_count_bind},
				{R.id.room_anim, R.string.more_room_anim}, {R.id.feedback, R.string.more_setting_feedback},
				{R.id.notify_setting, R.string.more_setting_notify}, {R.id.check_version, R.string.more_setting_soft_check},
				{R.id.about_view, R.string.more_setting_about}, {R.id.clear_cache, R.string.more_setting_clear_cach}};
		for (int[] row : words) {
			// Each row is scrolled into view before its label is checked; the label doubles as the
			// failure message.
			assertTrue(settings.getString(row[1]), AppRun.shows(Swipe.to(rows, () -> settings.findViewById(row[0])), settings.getString(row[1])));
		}
		// The progress bar disappearing marks the end of the size measurement, so the size text is
		// read only after it.
		assertTrue(AppRun.runUntil(() -> settings.findViewById(R.id.clear_cache_progress_bar).getVisibility() == View.GONE, 5000));
		TextView cacheSize = (TextView) settings.findViewById(R.id.clear_cache_size);
		// Ends with "M" because of the 3 MiB file written above.
		assertTrue(cacheSize.getText().toString(), cacheSize.getText().toString().endsWith("M"));
		AppRun.tap(Swipe.to(rows, () -> settings.findViewById(R.id.clear_cache)));
		AppRun.run(200);
		ArrayList<View> clear = new ArrayList<>();
		// findViewsWithText can return more than one view carrying the clear label in the dialog;
		// the last match in tree order is the one tapped.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(clear,
				settings.getString(com.galmeto.bangim.R.string.more_setting_clear_cach), View.FIND_VIEWS_WITH_TEXT);
		AppRun.tap(clear.get(clear.size() - 1));
		assertTrue("cache not cleared", AppRun.runUntil(() -> settings.getString(com.galmeto.bangim.R.string.clear_cache_success)
				.equals(ShadowToast.getTextOfLatestToast()), 5000));
		// After clearing, the label reads zero bytes, and the file written above is gone.
		assertEquals("0.00B", cacheSize.getText().toString());
		assertFalse(cached.exists());
		assertEquals(settings.getString(com.galmeto.bangim.R.string.more_setting_logout),
				((TextView) settings.findViewById(R.id.logout_view)).getText().toString());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.count_bind).getVisibility());

		// The room animation row must open RoomAnimationSet; the notification rows below are then
		// reached from the settings screen.
		AppRun.tap(Swipe.to(rows, () -> settings.findViewById(R.id.room_anim)));
		assertTrue(AppRun.follow(settings, 5000) instanceof RoomAnimationSet);

		// notifications only from 22:30 to 07:15
		AppRun.tap(Swipe.to(rows, () -> settings.findViewById(R.id.notify_setting)));
		Activity notify = AppRun.follow(settings, 5000);
		AppRun.tap(notify.findViewById(R.id.notify_time_btn));
		Activity time = AppRun.follow(notify, 5000);
		assertTrue(time instanceof NotifyTimeSetActivity);
		AppRun.tap(time.findViewById(R.id.start_text));
		// Each tap on a time text opens its own picker, so the picks are made in start then end
		// order.
		pickTime(22, 30);
		AppRun.tap(time.findViewById(R.id.end_text));
		pickTime(7, 15);
		// The start text shows the picked time as "22:30"; AppSettings must keep both ends,
		// checked through the start hour and the end minute.
		assertEquals("22:30", ((TextView) time.findViewById(R.id.start_text)).getText().toString());
		assertTrue(AppSettings.getInstance().hasNotifyTimeRange());
		assertEquals(22, AppSettings.getInstance().getNotifyStartHour());
		assertEquals(15, AppSettings.getInstance().getNotifyEndMinute());
	}

	/** Sets the time on the shown time picker and confirms it. */
	private static void pickTime(int hour, int minute) throws InterruptedException {
		// Gives the picker 200 ms to show, so that getLatestDialog returns it and not an earlier
		// dialog.
		AppRun.run(200);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime only sets the picker; the positive button hands the time to the app.
		picker.updateTime(hour, minute);
		AppRun.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}
}
