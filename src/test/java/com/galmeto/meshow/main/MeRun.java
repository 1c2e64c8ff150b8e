package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.StartKKLogin;
import com.tencent.tmgp.meshow.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiState;

/** Starts the app as a returning user (an account the API stand-in holds, its login saved on the device by an earlier login) and opens the me tab. */
public final class MeRun {
	private MeRun() {
	}

	/**
	 * A returning user: logs the user in once on the app's account login screen (which saves the
	 * login on the device), then launches the app from its launcher; returns MainActivity once
	 * the launch signed the user in with the saved login.
	 */
	public static Activity startAppAs(ApiState.User user) throws Exception {
		logInOnce(user);
		Activity main = AppRun.startApp();
		if (!AppRun.runUntil(() -> AppSettings.getInstance().getUserId() == user.id
				&& user.token != null && user.token.equals(AppSettings.getInstance().getToken()), 30000)) {
			throw new AssertionError("no auto login of user " + user.id);
		}
		return main;
	}

	/** The user (given a password when he has none) logs in by id and password on StartKKLogin, which closes on success. */
	public static void logInOnce(ApiState.User user) throws Exception {
		if (user.password == null) {
			user.password = "secret" + user.id;
		}
		ActivityController<StartKKLogin> login = Robolectric.buildActivity(StartKKLogin.class,
				new Intent(RuntimeEnvironment.getApplication(), StartKKLogin.class)).setup();
		((EditText) login.get().findViewById(R.id.edit_phone)).setText(String.valueOf(user.id));
		((EditText) login.get().findViewById(R.id.edit_verify_code)).setText(user.password);
		login.get().findViewById(R.id.login_btn).performClick();
		if (!AppRun.runUntil(() -> login.get().isFinishing() && AppSettings.getInstance().getSafeLogin() != null, 10000)) {
			throw new AssertionError("no password login of user " + user.id);
		}
		login.pause().stop().destroy();
	}

	/** The me page's own view of that id (its list rows repeat some ids). */
	public static View meView(Activity main, int id) {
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
		((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(3).performClick();
		AppRun.run(3000);
	}
}
