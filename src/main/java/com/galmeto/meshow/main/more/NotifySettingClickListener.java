/*
 * Opens NotifySettingActivity from the settings screen and then reports a page event. Unlike the
 * bind and feedback rows, it makes no network or guest check.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class NotifySettingClickListener implements View.OnClickListener {
	final SettingActivity activity;

	NotifySettingClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, NotifySettingActivity.class);
		activity.startActivity(intent);

		RemarkReporter.insertNormalPage(activity,
				"160",
				"16005");
	}
}
