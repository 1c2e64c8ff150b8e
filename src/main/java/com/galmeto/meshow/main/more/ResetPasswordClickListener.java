/*
 * Opens ResetPassword from settings for a signed-in user and reports a page event, while guests
 * only see the login hint toast. Unlike the bind and feedback rows, no network check is made
 * first.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

class ResetPasswordClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ResetPasswordClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean isGuest = AppSettings.getInstance().isGuest();
		if (isGuest) {
			CommonUtils.showShortToast(activity, activity.getString(R.string.login_dialog_hint));
		} else {
			Intent intent = new Intent(activity, ResetPassword.class);
			activity.startActivity(intent);
			RemarkReporter.insertNormalPage(activity,
					"160",
					"16002");
		}
	}
}
