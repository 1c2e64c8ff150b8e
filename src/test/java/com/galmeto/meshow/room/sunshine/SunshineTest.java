package com.galmeto.meshow.room.sunshine;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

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

import server.StandInServers;

/** Job 27: the room's sunshine view shows the sunshine the viewer holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class SunshineTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void theRoomShowsTheViewersSunshine() throws Exception {
		RoomRun.signedInUser("Sunny", 0).sunshine = 12;
		Activity room = RoomRun.openRoom(10001, 1, 1);
		TextView total = room.findViewById(R.id.sunshine_total);

		assertTrue("the sunshine count never came", AppRun.runUntil(() -> "12".equals(total.getText().toString()), 15000));
	}
}
