/*
 * Click handler that starts the UserLogin screen from SettingActivity, with no extras and no
 * network or guest check.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.account.UserLogin;

class LoginClickListener implements View.OnClickListener {
	final SettingActivity activity;

	LoginClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserLogin.class);
		activity.startActivity(intent);
	}
}
