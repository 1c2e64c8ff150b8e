/*
 * Retry action of showRetryDialog in OpenPlatformRegiste. It shows the loading bar, sets the
 * syncing status, calls fetchUserInfo on the loginer again and then dismisses the dialog.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.kkplugin.R;

class ProfileSyncRetryListener implements DialogInterface.OnClickListener {

	final OpenPlatformRegiste activity;
	
	ProfileSyncRetryListener(OpenPlatformRegiste activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadingBar.setVisibility(View.VISIBLE);
        activity.statusText.setText(R.string.userinfo_syncing);
        this.activity.loginer.fetchUserInfo(activity);
        dialog.dismiss();
    }

}
