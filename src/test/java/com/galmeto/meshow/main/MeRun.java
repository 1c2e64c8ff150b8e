package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppRun;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

import org.robolectric.RuntimeEnvironment;

import server.ApiState;
import server.StandInServers;

/** Starts the app as a returning user (an account the API stand-in holds, its login saved on the device) and opens the me tab. */
public final class MeRun {
	private MeRun() {
	}

	/** Launches Loading with the user's saved login; returns MainActivity once the auto login made the user current. */
	public static Activity startAppAs(ApiState.User user) throws Exception {
		String saved = CommonUtils.encryptCredentials(user.id + "", "secret" + user.id);
		StandInServers.start().state().bindCredential("up:" + saved, user);
		UserSettings.getInstance().setUpToken(saved);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), Loading.class.getName());
		Activity main = AppRun.follow(AppRun.launch(Loading.class, launcher), 10000);
		if (!AppRun.runUntil(() -> AppSettings.getInstance().getUserId() == user.id
				&& user.token != null && user.token.equals(AppSettings.getInstance().getToken()), 30000)) {
			throw new AssertionError("no auto login of user " + user.id);
		}
		return main;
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
