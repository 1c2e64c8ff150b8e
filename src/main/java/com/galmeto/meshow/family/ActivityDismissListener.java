/*
 * Clears the activity's dialog reference when that dialog is dismissed, so the activity no longer
 * holds the closed dialog.
 */
package com.galmeto.meshow.family;

import android.content.DialogInterface;

class ActivityDismissListener implements DialogInterface.OnDismissListener {
	final FamilyInfoActivity activity;
	
	ActivityDismissListener(FamilyInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		activity.dialog = null;
	}
}
