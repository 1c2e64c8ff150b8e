/*
 * Closes the star level screen from its back button: the activity's normal back handling runs
 * first, then the activity is finished.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

class ActivityBackClickListener implements View.OnClickListener {
	final StarLevelActivity activity;

	ActivityBackClickListener(StarLevelActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
		activity.finish();
	}
}
