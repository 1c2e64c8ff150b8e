package com.galmeto.meshow.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.List;

import server.StandInServers;

/** Job 12: the search button of the live tab opens the search; a name typed there finds that anchor and suggests the others. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class, qualifiers = "w360dp-h640dp")
public class SearchTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void typedNameFindsTheAnchor() throws Exception {
		Activity main = AppRun.startApp();
		main.findViewById(R.id.search).performClick();
		Activity search = AppRun.follow(main, 5000);
		assertTrue(search instanceof SearchActivity);
		((EditText) search.findViewById(R.id.search_edit)).setText("two");
		search.findViewById(R.id.search_btn).performClick();
		View results = search.findViewById(R.id.search_result_view);
		List<String> shown = new ArrayList<>();
		assertTrue("search shows " + shown, AppRun.runUntil(() -> {
			shown.clear();
			texts(results, shown);
			return shown.contains("Anchor Two") && shown.contains("Anchor One");
		}, 15000));
		assertEquals("found once", shown.indexOf("Anchor Two"), shown.lastIndexOf("Anchor Two"));
	}

	static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
				texts(l.getAdapter().getView(i, null, l), out);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
