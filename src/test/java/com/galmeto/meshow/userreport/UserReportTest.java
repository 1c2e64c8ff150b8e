package com.galmeto.meshow.userreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.room.RoomRun;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiState;
import server.StandInServers;

/** Job 29: from the room's user menu a viewer reports the anchor with a photo; the report reaches the API. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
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
	public void aReportWithAPhotoReachesTheApi() throws Exception {
		ApiState.User viewer = RoomRun.signedInUser("Reporter", 5000);
		Activity room = RoomRun.openRoom(10001, 1, 1);
		AbstractRoomFragment fragment = (AbstractRoomFragment) RoomFragmentManager.getInstance().getFragment(4);
		fragment.popCallbackHolder.onMenuClick(4, 10001, "Anchor One", false);
		Activity report = AppRun.follow(room, 5000);
		assertTrue(report instanceof UserReport);

		File photo = new File(report.getCacheDir(), "evidence.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		((ImageView) report.findViewById(R.id.report_pic_1)).performClick();
		Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
		shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		View secondSlot = report.findViewById(R.id.report_pic_2);
		assertTrue("the photo was never uploaded",
				AppRun.runUntil(() -> secondSlot.getVisibility() == View.VISIBLE, 15000));

		report.findViewById(R.id.report_type_red_iv).performClick();
		((UserReport) report).commitReport(null);
		assertTrue("the report never reached the API", AppRun.runUntil(report::isFinishing, 15000));
		ApiState state = StandInServers.start().state();
		assertEquals(1, state.reports.size());
		assertTrue(state.reports.get(0), state.reports.get(0).startsWith(viewer.id + ">10001:1:"));
	}
}
