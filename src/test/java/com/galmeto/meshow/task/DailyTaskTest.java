package com.galmeto.meshow.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MeRun;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServers;

/** Job 49: the task screen from the me tab lists the daily tasks and the sign-in shows the days signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MeshowApp.class)
public class DailyTaskTest {

	@BeforeClass
	public static void startServers() {
		StandInServers.start();
	}

	@AfterClass
	public static void stopServers() {
		StandInServers.stop();
	}

	@Test
	public void tasksListedAndSignInShown() throws Exception {
		Activity main = MeRun.startAppAs(StandInServers.start().state().createUser("Tasker", false));
		MeRun.openMeTab(main);
		MeRun.meView(main, R.id.me_task).performClick();
		Activity tasks = AppRun.follow(main, 5000);
		ListView list = (ListView) tasks.findViewById(R.id.task_list);
		assertTrue("no tasks listed", AppRun.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 10000));
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		int signIn = -1;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.task_context);
			if ("Sign in every day".equals(name.getText().toString())) {
				signIn = i;
			}
		}
		assertTrue("no sign-in task", signIn >= 0);
		list.getChildAt(signIn).findViewById(R.id.task_get_money).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no sign-in dialog", dialog);
		assertEquals(tasks.getString(R.string.kk_task_login_serie, 1),
				((TextView) dialog.findViewById(R.id.kk_title_text)).getText().toString());
	}
}
