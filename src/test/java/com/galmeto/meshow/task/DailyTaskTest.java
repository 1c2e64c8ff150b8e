/*
 * Signs a user made in the API state straight into the me tab, reaches the task screen and works
 * through its rows: the sign-in dialog, two paid rewards, the nickname dialog and the first
 * recharge offer. Each outcome is checked on the ApiState.User object, so money and nickname must
 * change there once the app's requests land. The row helpers find rows by their task_context text
 * and look only among the list's laid-out children, so rows off screen are scrolled in first.
 */
package com.galmeto.meshow.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.Swipe;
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

/** The task screen from the me tab lists the tasks, the sign-in shows the days signed in in a row, and claimed rewards are paid. */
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
		// Money starts at 500, so each reward shows as an exact sum: 520 after the sign-in and 620
		// after registration.
		user.money = 500;
		// signed in yesterday: today is the second day in a row
		user.signInDays.add(LocalDate.now().minusDays(1).toEpochDay());
		Activity main = MeRun.startAppAs(user);
		MeRun.openMeTab(main);
		// the entry is down the me page: the user scrolls to it
		ViewGroup mePage = (ViewGroup) main.findViewById(R.id.name_tv).getParent().getParent();
		AppRun.tap(Swipe.to(mePage, () -> MeRun.meView(main, R.id.me_task)));
		Activity tasks = AppRun.follow(main, 5000);
		ListView list = (ListView) tasks.findViewById(R.id.task_list);
		// The wait ends as soon as the adapter holds all five tasks.
		assertTrue("no tasks listed", AppRun.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5, 10000));
		// the list has the screen under the title bar: no dialog's views below it or in its rows
		AppRun.run(300);
		// The list must take more than two thirds of the content height: with a content area of
		// 1200 px it must be over 800 px high.
		assertTrue("the list is " + list.getHeight() + " px high", list.getHeight() > tasks.findViewById(android.R.id.content).getHeight() * 2 / 3);

		AppRun.tap(inRow(list, "Sign in every day", R.id.task_get_money));
		AppRun.run(200);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no sign-in dialog", dialog);
		assertEquals(tasks.getString(R.string.kk_task_login_series, 2),
				((TextView) dialog.findViewById(R.id.kk_title_text)).getText().toString());
		// the second day's sign-in reward
		AppRun.tap(dialog.findViewById(R.id.sure_btn));
		assertTrue("sign-in reward not paid", AppRun.runUntil(() -> user.money == 520, 10000));

		// the registration reward, then its row says it was taken
		AppRun.tap(inRow(list, "Register an account", R.id.task_get_money));
		assertTrue("registration reward not paid", AppRun.runUntil(() -> user.money == 620, 10000));
		// The taken text comes from com.galmeto.bangim.R, as does the nickname dialog's
		// positive_button below.
		String taken = tasks.getString(com.galmeto.bangim.R.string.task_already_get_money);
		assertTrue("the registration row does not say it was taken", AppRun.runUntil(() -> taken.equals(
				((TextView) row(list, "Register an account").findViewById(R.id.task_get_money)).getText().toString()), 10000));

		// the nickname task's button opens the nickname dialog; the name typed there is saved
		AppRun.tap(inRow(list, "Set your nickname", R.id.task_to_finish));
		AppRun.run(300);
		Dialog name = ShadowDialog.getLatestDialog();
		EditText input = (EditText) name.findViewById(R.id.edt_input);
		AppRun.tap(input);
		input.setText("Task Namer");
		AppRun.tap(name.findViewById(com.galmeto.bangim.R.id.positive_button));
		assertTrue("nickname not saved", AppRun.runUntil(() -> "Task Namer".equals(user.nickname), 10000));

		// the first recharge task offers the first recharge
		AppRun.tap(inRow(list, "First recharge", R.id.task_to_finish));
		assertTrue(ShadowDialog.getLatestDialog() instanceof FirstRechargeDialog);

		// Back closes the offer and then the tasks: on the me tab, its name is the new one
		ShadowDialog.getLatestDialog().onBackPressed();
		AppRun.back(tasks);
		TextView shownName = Swipe.to(mePage, () -> (TextView) MeRun.meView(main, R.id.name_tv));
		assertEquals("Task Namer", shownName.getText().toString());
	}

	/** The task row of that name among the list's laid-out rows, or null. */
	private static View row(ListView list, String name) {
		// Only laid-out children are searched, so a row scrolled off screen gives null here.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.task_context)).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** The view of that id in the task row of that name, scrolled onto the screen as a user does. */
	private static View inRow(ListView list, String name, int id) throws InterruptedException {
		// The supplier gives null until the named row is among the laid-out children, and the view
		// of that id once it is.
		return Swipe.to(list, () -> row(list, name) != null ? row(list, name).findViewById(id) : null);
	}
}
