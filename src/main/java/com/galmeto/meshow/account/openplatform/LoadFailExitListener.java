/*
 * Dialog button listener that finishes OpenPlatformRegiste; showRetryDialog sets it as the cancel
 * action after a failed profile sync.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;

class LoadFailExitListener implements DialogInterface.OnClickListener {

	final OpenPlatformRegiste activity;
	
	LoadFailExitListener(OpenPlatformRegiste activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
