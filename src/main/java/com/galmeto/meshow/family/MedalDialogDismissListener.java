/*
 * Clears the activity's dialogHelper when the medal purchase dialog closes, which lets
 * MedalDialogOpenListener create a new one on the next click.
 */
package com.galmeto.meshow.family;

import android.content.DialogInterface;

class MedalDialogDismissListener implements DialogInterface.OnDismissListener {
	final MedalDialogOpenListener owner;
	
	MedalDialogDismissListener(MedalDialogOpenListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.activity.dialogHelper = null;
	}
}
