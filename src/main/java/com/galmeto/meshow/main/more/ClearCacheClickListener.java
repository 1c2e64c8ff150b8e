/*
 * Click handler that calls SettingActivity.logoutWithConfirm and leaves any confirmation and later
 * steps to that method.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ClearCacheClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.logoutWithConfirm();
	}
}
