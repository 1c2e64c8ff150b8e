/*
 * Drives the app through Robolectric to a signed-in main screen and then works on that screen's me
 * tab. openStartLogin launches the app fresh and waits for the guest login. logInOnce and
 * logInByPhone build on it to log in through the account screen or the SMS screen. startAppAs runs
 * logInOnce first, so the following AppRun.startApp launch finds a saved login and signs in by
 * itself. meView and openMeTab act on the main screen these return. All calls read the app's
 * AppSettings singleton, so order matters: logInOnce must leave its main screen destroyed before
 * startAppAs launches again.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.StartKKLogin;
import com.galmeto.meshow.account.StartPhoneLogin;
import com.galmeto.meshow.account.StartUserLogin;
import com.tencent.tmgp.meshow.R;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import server.ApiState;

/** Starts the app as a returning user (an account the API stand-in holds, its login saved on the device by an earlier login) and opens the me tab. */
public final class MeRun {
	/**
	 * Only static helpers; no instances.
	 */
	private MeRun() {
	}

	/**
	 * A returning user: logs the user in once on the app's account login screen (which saves the
	 * login on the device), then launches the app from its launcher; returns MainActivity once
	 * the launch signed the user in with the saved login.
	 */
	public static Activity startAppAs(ApiState.User user) throws Exception {
		// Without the login saved here, the launch below would not sign in by itself and the wait
		// would time out.
		logInOnce(user);
		Activity main = AppRun.startApp();
		// Polls for up to 30000 ms until both the id and the token in AppSettings match the user;
		// a user whose token is null fails every poll and so always ends in the error below.
		if (!AppRun.runUntil(() -> AppSettings.getInstance().getUserId() == user.id
				&& user.token != null && user.token.equals(AppSettings.getInstance().getToken()), 30000)) {
			throw new AssertionError("no auto login of user " + user.id);
		}
		return main;
	}

	/**
	 * The user (given a password when he has none) logs in by id and password on the first
	 * launch's login screen: its more button and the account login (StartKKLogin), which close on
	 * success and open the main screen; he sees it and leaves it with back (again when the
	 * first press only warned), so the app keeps its process and his next launch is a return.
	 */
	public static void logInOnce(ApiState.User user) throws Exception {
		// A user without a password gets "secret" plus his id, e.g. id 10007 gets "secret10007";
		// the value stays on the user object for later calls.
		if (user.password == null) {
			user.password = "secret" + user.id;
		}
		Activity start = openStartLogin();
		AppRun.tap(start.findViewById(R.id.more_login));
		// The more button opens a dialog; half a second lets it show before the latest dialog is
		// read.
		AppRun.run(500);
		AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.login_kk));
		// the login screen stays under the account login (launched, not followed, so that it is
		// destroyed when it finishes)
		Activity login = AppRun.launch(StartKKLogin.class, Shadows.shadowOf(start).getNextStartedActivity());
		((EditText) login.findViewById(R.id.edit_phone)).setText(String.valueOf(user.id));
		((EditText) login.findViewById(R.id.edit_verify_code)).setText(user.password);
		// The account screen takes the numeric id in its phone field and the password in its code
		// field; follow then waits up to 10000 ms for the screen the login starts.
		AppRun.tap(login.findViewById(R.id.login_btn));
		Activity main = AppRun.follow(login, 10000);
		// All four must hold: the main screen was reached, the first-launch login screen is
		// finishing, AppSettings holds the user's id, and a saved login exists.
		if (!(main instanceof MainActivity) || !start.isFinishing() || AppSettings.getInstance().getUserId() != user.id
				|| AppSettings.getInstance().getSafeLogin() == null) {
			throw new AssertionError("no password login of user " + user.id + " (reached " + main.getClass().getName() + ")");
		}
		// the login screen closed with the login: the system destroys it
		AppRun.back(start);
		// Lets the login screen's teardown run before back is pressed on the main screen.
		AppRun.run(1000);
		// At most four presses, because a first press may only warn; if the main screen is still
		// alive after four, the error below is raised.
		for (int i = 0; i < 4 && !main.isDestroyed(); i++) {
			AppRun.back(main);
		}
		if (!main.isDestroyed()) {
			throw new AssertionError("back did not leave the main screen");
		}
	}

	/**
	 * The user of a phone logs in on the first launch's login screen with the SMS code sent to
	 * it (StartPhoneLogin; the API makes an account for a phone that has none); returns the main
	 * screen that the login opens.
	 */
	public static Activity logInByPhone(ApiState state, String phone) throws Exception {
		// Same start as logInOnce, but the phone button opens StartPhoneLogin directly with no
		// dialog in between.
		Activity start = openStartLogin();
		AppRun.tap(start.findViewById(R.id.login_phone));
		Activity login = AppRun.launch(StartPhoneLogin.class, Shadows.shadowOf(start).getNextStartedActivity());
		((EditText) login.findViewById(R.id.edit_phone)).setText(phone);
		AppRun.tap(login.findViewById(R.id.get_verify_code));
		// The code is read from the ApiState, which is polled for up to 10000 ms until it holds
		// one for that phone.
		if (!AppRun.runUntil(() -> state.smsCode(phone) != null, 10000)) {
			throw new AssertionError("no SMS code sent to " + phone);
		}
		((EditText) login.findViewById(R.id.edit_verify_code)).setText(state.smsCode(phone));
		AppRun.tap(login.findViewById(R.id.login_btn));
		Activity main = AppRun.follow(login, 10000);
		// Back goes only to a finishing login screen; unlike logInOnce, the type of the screen
		// returned is not checked.
		if (start.isFinishing()) {
			// the login screen closed with the login: the system destroys it
			AppRun.back(start);
		}
		return main;
	}

	/** A new user's first launch opens the login screen (StartUserLogin); returns it once the guest login is done. */
	public static Activity openStartLogin() throws Exception {
		// Any first screen other than StartUserLogin fails at once, naming its class.
		Activity start = AppRun.launchApp();
		if (!(start instanceof StartUserLogin)) {
			throw new AssertionError("the first launch opened " + start.getClass().getName());
		}
		// A guest id above zero marks the guest login as done; the wait lasts up to 30000 ms.
		if (!AppRun.runUntil(() -> AppSettings.getInstance().getGuestUserId() > 0, 30000)) {
			throw new AssertionError("no guest login at start");
		}
		return start;
	}

	/** The me page's own view of that id (its list rows repeat some ids). */
	public static View meView(Activity main, int id) {
		// The me page is the parent of the name text; only its direct children are searched, so a
		// list row deeper down that has the same id is never returned.
		ViewGroup page = (ViewGroup) main.findViewById(R.id.name_tv).getParent();
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChildAt(i).getId() == id) {
				return page.getChildAt(i);
			}
		}
		throw new AssertionError("no view " + id + " on the me page");
	}

	/** Taps the me tab (the fourth of the tab bar) and lets its requests come back. */
	public static void openMeTab(Activity main) throws InterruptedException {
		// Child index 3 of the tab layout is the fourth tab; 3000 ms of running lets the tab's
		// requests return before callers read its views.
		AppRun.tap(((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(3));
		AppRun.run(3000);
	}
}
