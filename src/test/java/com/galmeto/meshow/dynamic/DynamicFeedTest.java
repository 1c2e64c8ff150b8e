package com.galmeto.meshow.dynamic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

import java.time.Duration;

import server.ApiState;
import server.StandInServers;

/** Job 37: the "dis" tab shows the feed that the API holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class DynamicFeedTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	/** True when a TextView under the view shows the text. */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void disTabShowsTheFeed() throws Exception {
		Activity main = AppRun.startApp();
		ApiState state = StandInServers.start().state();
		ViewGroup tabBar = (ViewGroup) main.findViewById(R.id.tablayout);
		// as over a network, the feed's answer comes after the tab's first frame is drawn
		synchronized (state) {
			tabBar.getChildAt(1).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		ListView list = (ListView) main.findViewById(R.id.hot_dyna_listview);
		assertTrue("the feed does not show the post", AppRun.runUntil(() -> shows(list, "Live tonight"), 10000));
	}
}
