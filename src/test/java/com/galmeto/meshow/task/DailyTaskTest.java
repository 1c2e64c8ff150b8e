package com.galmeto.meshow.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.main.MeRun;
import com.galmeto.meshow.room.widget.FirstRechargeDialog;
import com.tencent.tmgp.meshow.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import server.ApiState;
import server.StandInServers;

/** Job 49: the task screen from the me tab lists the tasks, the sign-in shows the days signed in in a row, and claimed rewards are paid. */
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
	public void tasksListedAndRewardsPaid() throws Exception {
		ApiState.User user = StandInServers.start().state().createUser("Tasker", false);
		user.phone = "13700004949";
		user.money = 500;
		// signed in yesterday: today is the second day in a row
		user.signInDays.add(LocalDate.now().minusDays(1).toEpochDay());
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		AppRun.tap(MeRun.meView(main, R.id.me_task));
		Activity tasks = AppRun.follow(main, 5000);
		ListView list = (ListView) tasks.findViewById(R.id.task_list);
		assertTrue("no tasks listed", AppRun.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5, 10000));

		AppRun.tap(row(list, "Sign in every day").findViewById(R.id.task_get_money));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no sign-in dialog", dialog);
		assertEquals(tasks.getString(R.string.kk_task_login_series, 2),
				((TextView) dialog.findViewById(R.id.kk_title_text)).getText().toString());
		// the second day's sign-in reward
		AppRun.tap(dialog.findViewById(R.id.sure_btn));
		assertTrue("sign-in reward not paid", AppRun.runUntil(() -> user.money == 520, 10000));

		// the registration reward, then its row says it was taken
		AppRun.tap(row(list, "Register an account").findViewById(R.id.task_get_money));
		assertTrue("registration reward not paid", AppRun.runUntil(() -> user.money == 620, 10000));
		String taken = tasks.getString(com.galmeto.bangim.R.string.task_already_get_money);
		assertTrue("the registration row does not say it was taken", AppRun.runUntil(() -> taken.equals(
				((TextView) row(list, "Register an account").findViewById(R.id.task_get_money)).getText().toString()), 10000));

		// the first recharge task offers the first recharge
		AppRun.tap(row(list, "First recharge").findViewById(R.id.task_to_finish));
		assertTrue(ShadowDialog.getLatestDialog() instanceof FirstRechargeDialog);
	}

	/** The task row of that name, laid out. */
	private static View row(ListView list, String name) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.task_context)).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no task " + name);
	}
}
