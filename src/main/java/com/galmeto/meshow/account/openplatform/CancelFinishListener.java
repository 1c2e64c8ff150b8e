/*
 * Dialog button listener that finishes OpenPlatformRegiste; it is the cancel action of the dialog
 * shown for a failed 301 message.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnClickListener {

	final OpenPlatformRegiste activity;
	
	CancelFinishListener(OpenPlatformRegiste activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
