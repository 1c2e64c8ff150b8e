/*
 * Sets ApplyLiveManager's applyState from a status parsed by ApplyFamilyParser, then calls
 * canGoLive on a bare Activity and checks both its return and which activity it started. Status 1
 * leads to ApplyPassActivity, and status 5 is stored as 2 and leads to ApplingActivity. Status 14
 * returns true with no activity started.
 */
package com.galmeto.kkplugin.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galmeto.kkplugin.http.parse.ApplyFamilyParser;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The apply status rules that decide where an anchor's "go live" leads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class ApplyLiveRulesTest {

	@Test
	public void statusReplyDecidesWhereGoLiveLeads() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// init must come before getInstance, and AppRun.run(1000) gives the main looper time
		// before the manager is read.
		ApplyLiveManager.init(activity);
		AppRun.run(1000);
		ApplyLiveManager manager = ApplyLiveManager.getInstance();

		// passed but not yet opened for live: the passed screen
		manager.applyState = status("{\"TagCode\":\"0\",\"status\":1}");
		assertFalse(manager.canGoLive(activity));
		// getNextStartedActivity also removes that intent from the queue, so each later check sees
		// only the next start.
		assertEquals(ApplyPassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// review states 3 to 13 count as waiting for the family: the pending screen
		manager.applyState = status("{\"TagCode\":\"0\",\"status\":5}");
		// The parser turns reply status 5 into 2, so the manager works on the parsed value, not
		// the raw one.
		assertEquals(2, manager.applyState);
		assertFalse(manager.canGoLive(activity));
		assertEquals(ApplingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// status 14 opens live: the anchor goes live at once
		manager.applyState = status("{\"TagCode\":\"0\",\"status\":14}");
		assertTrue(manager.canGoLive(activity));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Parses the reply, requires TagCode 0, and returns the status field the parser set.
	 */
	private static int status(String reply) {
		ApplyFamilyParser parser = new ApplyFamilyParser();
		assertEquals(0, parser.parse(reply));
		return parser.status;
	}
}
