package com.galmeto.meshow.main.rank;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import server.ApiState;
import server.StandInServers;

/** Job 13: the rank screen, opened as the home page's rank block opens it, lists the week's gifts, and a gift shows its star anchor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class, qualifiers = "w360dp-h640dp")
public class RankListTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void weekGiftRankShowsTheStar() throws Exception {
		ApiState state = StandInServers.start().state();
		state.countGift(40002, 10003, 3);
		Activity main = AppRun.startApp();
		Activity rank = AppRun.launch(RankActivity.class, new Intent(main, RankActivity.class));
		List<String> shown = new ArrayList<>();
		assertTrue("rank shows " + shown, AppRun.runUntil(() -> {
			shown.clear();
			texts(rank.getWindow().getDecorView(), shown);
			return shown.contains(state.gift(40001).name) && shown.contains(state.gift(40002).name);
		}, 15000));

		rowBackground(rank.getWindow().getDecorView(), state.gift(40002).name).performClick();
		Activity detail = AppRun.follow(rank, 5000);
		assertTrue(detail instanceof RankGiftDetailActivity);
		AppRun.run(500);
		shown.clear();
		texts(detail.getWindow().getDecorView(), shown);
		assertTrue("detail shows " + shown, shown.contains(state.user(10003).nickname));
	}

	/** The clickable background of the gift row whose name is given. */
	static View rowBackground(View v, String name) {
		if (v instanceof ListView) {
			ListView l = (ListView) v;
			for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
				View row = l.getAdapter().getView(i, null, l);
				List<String> texts = new ArrayList<>();
				texts(row, texts);
				if (texts.contains(name)) {
					return row.findViewById(R.id.item_bg);
				}
			}
		} else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = rowBackground(((ViewGroup) v).getChildAt(i), name);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString().trim());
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
