package com.galmeto.meshow.family;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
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

import server.StandInServers;

/** Job 45: the family entry of the me tab lists the families that the API holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class FamilyTest {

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

	/** The view with this id that answers a tap. */
	static View tappable(View view, int id) {
		if (view.getId() == id && view.hasOnClickListeners()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = tappable(((ViewGroup) view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void meTabFamilyEntryListsFamilies() throws Exception {
		Activity main = AppRun.startApp();
		((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(3).performClick();
		AppRun.run(1000);
		tappable(main.getWindow().getDecorView(), R.id.family_layout).performClick();
		Activity families = AppRun.follow(main, 5000);
		assertTrue("reached " + families, families instanceof FamilyActivity);
		View grid = families.findViewById(R.id.family_grid);
		assertTrue("the family list does not show the API's family", AppRun.runUntil(() -> shows(grid, "First Family"), 10000));
	}
}
