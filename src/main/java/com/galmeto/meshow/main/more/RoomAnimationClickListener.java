/*
 * Opens RoomAnimationSet from the settings screen and then reports a page event. No network or
 * guest check is made.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class RoomAnimationClickListener implements View.OnClickListener {
	final SettingActivity activity;

	RoomAnimationClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 房间效果
		Intent intent = new Intent(activity, RoomAnimationSet.class);
		activity.startActivity(intent);

		RemarkReporter.insertNormalPage(activity,
				"160",
				"16004");
	}
}
