/*
 * Cancel handler for the share popup that closes the owner panel's shared dialog manager.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.view.View;

class ShareDismissListener implements View.OnClickListener {
	final ShareClickListener2 owner;

	ShareDismissListener(ShareClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.dialogManager.dismiss();
	}
}
