/*
 * Puts a signed-in viewer with 5000 money in room 10001, has a second client send a chat line as
 * another user, and follows the report from that line's name menu to the API. The photo comes in
 * through the picker's activity result, then the red report type and the send button finish the
 * form; state.reports, the viewer's money and AppSettings are checked. The same name menu then
 * opens the user's name card, whose report button must lead to a UserReport for the same user id.
 * NATIVE graphics mode draws and compresses real bitmaps.
 */
package com.galmeto.meshow.userreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiState;
import server.StandInServers;

/** From the user menu of a name in the room's chat a viewer reports that user with a photo; the report is paid and reaches the API; the user's name card offers the report too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserReportTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void aReportFromTheNameMenuIsPaidAndReachesTheApi() throws Exception {
		ApiState state = StandInServers.start().state();
		ApiState.User viewer = RoomRun.signedInUser("Reporter", 5000);
		ApiState.User rude = state.createUser("Rude One", false);
		Activity room = RoomRun.openRoom(10001, 1, 1);
		// The viewer must be among the room's members before the other client speaks, so the line
		// reaches its screen.
		assertTrue(AppRun.runUntil(() -> state.room(10001).members.contains(viewer.id), 15000));
		RoomRun.OtherClient other = new RoomRun.OtherClient(10001, rude);
		other.send("{\"MsgTag\":10010209,\"content\":\"rude line\"}");
		// The one-element array lets the lambda store the found TextView, since a lambda can only
		// capture effectively final locals.
		TextView[] line = new TextView[1];
		assertTrue(AppRun.runUntil(() -> (line[0] = RoomRun.findText(room.getWindow().getDecorView(), "rude line")) != null, 10000));

		// the sender's name in the chat line opens the user menu; its report item opens the report
		RoomRun.tapLink(line[0], rude.nickname);
		AppRun.run(500);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppRun.tap(RoomRun.findText(menu.getContentView(), room.getString(R.string.kk_report_str)));
		Activity report = AppRun.follow(room, 5000);
		assertTrue(report instanceof UserReport);

		File photo = new File(report.getCacheDir(), "evidence.jpg");
		// The picker result below points to this 8x8 JPEG in the report's cache dir.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		AppRun.tap(report.findViewById(R.id.report_pic_1));
		// The picker never runs: its intent is taken from the activity and answered with RESULT_OK
		// and the file's Uri.
		Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
		shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The second slot becomes visible only after the first photo is uploaded, so its
		// visibility marks the end of the upload.
		View secondSlot = report.findViewById(R.id.report_pic_2);
		assertTrue("the photo was never uploaded",
				AppRun.runUntil(() -> secondSlot.getVisibility() == View.VISIBLE, 15000));

		AppRun.tap(report.findViewById(R.id.report_type_red_iv));
		AppRun.shoot(report, "user_report");
		// the send button is at the foot of the form: the user scrolls down to it
		Button send = RoomRun.find(report, Button.class);
		ScrollView form = RoomRun.find(report, ScrollView.class);
		// Scrolling by the child's full height brings the foot of the form into view;
		// getGlobalVisibleRect then proves that the button shows before the tap.
		form.scrollTo(0, form.getChildAt(0).getHeight());
		assertTrue("the send button is not on screen", send.getGlobalVisibleRect(new Rect()));
		AppRun.tap(send);
		// isFinishing turns true once the report screen closes after sending.
		assertTrue("the report never reached the API", AppRun.runUntil(report::isFinishing, 15000));
		other.close();
		assertEquals(1, state.reports.size());
		// The report must start with the viewer's id, ">", the reported id and ":1:"; money falls
		// from 5000 to 4000 both on the server and in AppSettings, so the report costs 1000.
		assertTrue(state.reports.get(0), state.reports.get(0).startsWith(viewer.id + ">" + rude.id + ":1:"));
		assertEquals(4000, viewer.money);
		assertEquals(4000, AppSettings.getInstance().getMoney());

		// the name card of the user (the menu's name card item) has its report button on screen; it leads to the report of that user
		AppRun.run(500);
		RoomRun.tapLink(line[0], rude.nickname);
		AppRun.run(500);
		menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppRun.tap(RoomRun.findText(menu.getContentView(), room.getString(R.string.kk_name_card)));
		Activity card = AppRun.follow(room, 5000);
		View reportButton = card.findViewById(R.id.right_bt);
		assertTrue("the name card's report button is not on screen", reportButton.getGlobalVisibleRect(new Rect()));
		AppRun.tap(reportButton);
		AppRun.run(500);
		// The report item is found in the window of the latest dialog, the one the name card's
		// right button opened.
		View reportItem = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.report);
		AppRun.tap(reportItem);
		Activity second = AppRun.follow(card, 5000);
		assertTrue(second instanceof UserReport);
		// The extra's key names com.galmeto.meshow.room, not this package, and the default of 0
		// cannot equal the reported id.
		assertEquals(rude.id, second.getIntent().getLongExtra("com.galmeto.meshow.room.UserReport.toUserId", 0));
	}
}
