/*
 * Dialog button listener that finishes OpenPlatformRegiste; it is the cancel action paired with
 * RelationSyncRetryListener.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.DialogInterface;

class SyncExitListener	implements DialogInterface.OnClickListener {

	final OpenPlatformRegiste activity;
	
	SyncExitListener(OpenPlatformRegiste activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
