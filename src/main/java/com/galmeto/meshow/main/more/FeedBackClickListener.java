/*
 * Settings-row handler that opens the FeedBack screen only for a non-guest user who has a network
 * connection. Guests get a login hint toast, and an offline device gets a no-network toast
 * instead.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

class FeedBackClickListener implements View.OnClickListener {
	final SettingActivity activity;

	FeedBackClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any network type above zero counts as online.
		if (CommonUtils.getNetworkType(activity) > 0) {
			boolean isGuest = AppSettings.getInstance().isGuest();
			if (isGuest) {
				// 游客login
				CommonUtils.showShortToast(activity,
						activity.getString(R.string.login_dialog_hint));

			} else {
				Intent intent = new Intent(activity, FeedBack.class);
				activity.startActivity(intent);

				// The page event is reported only on the path where FeedBack was actually started.
				RemarkReporter.insertNormalPage(activity,
						"160",
						"16006");
			}
		} else {
			CommonUtils.showShortToastRes(activity,
					R.string.kk_error_no_network);
		}
	}
}
