/*
 * Starts SetPassword from SettingActivity and reports a page event, with no guest or network check
 * before opening the screen.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class SetPasswordClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SetPasswordClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SetPassword.class);
		activity.startActivity(intent);
		RemarkReporter.insertNormalPage(activity,
				"160",
				"16002");
	}
}
