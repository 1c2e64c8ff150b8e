/*
 * Retry action after a failed registration message: it shows the loading bar and syncing text,
 * then calls register again instead of repeating the fetch, and dismisses the dialog.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.kkplugin.R;

class RegisterRetryListener	implements DialogInterface.OnClickListener {

	final OpenPlatformRegiste activity;
	
	RegisterRetryListener(OpenPlatformRegiste activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadingBar.setVisibility(View.VISIBLE);
        activity.statusText.setText(R.string.userinfo_syncing);
        this.activity.loginer.register(activity);
        dialog.dismiss();
    }

}
