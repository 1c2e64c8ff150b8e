/*
 * Retry action of the dialog shown for a failed 301 message. It makes the loading bar visible,
 * sets the syncing status text, asks the loginer to fetch user info again and then dismisses the
 * dialog.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.kkplugin.R;

class FirstSyncRetryListener	implements DialogInterface.OnClickListener {

	final OpenPlatformRegiste activity;
	
	FirstSyncRetryListener(OpenPlatformRegiste activity) {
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
