/*
 * Settings-row handler that opens BindActivity only for a non-guest user with a network
 * connection. Guests get a login hint toast, and no network gives an error toast.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

class BindClickListener2 implements View.OnClickListener {
	final SettingActivity activity;

	BindClickListener2(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A network type above zero counts as connected; otherwise only the no-network toast is
		// shown.
		if (CommonUtils.getNetworkType(activity) > 0) {
			boolean isGuest = AppSettings.getInstance().isGuest();
			if (isGuest) {
				// 游客login
				CommonUtils.showShortToast(activity,
						activity.getString(R.string.login_dialog_hint));

			} else {
				Intent intent = new Intent(activity, BindActivity.class);
				activity.startActivity(intent);

				// The page event is reported only after the activity has been started.
				RemarkReporter.insertNormalPage(activity,
						"160",
						"16003");
			}
		} else {
			CommonUtils.showShortToastRes(activity,
					R.string.kk_error_no_network);
		}
	}
}
