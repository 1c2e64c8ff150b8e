/*
 * Dialog button listener that finishes OpenPlatformRegiste; it is the cancel action when
 * registration reports a non-zero result.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;

class ErrorExitListener implements DialogInterface.OnClickListener {

	final OpenPlatformRegiste activity;
	
	ErrorExitListener(OpenPlatformRegiste activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
