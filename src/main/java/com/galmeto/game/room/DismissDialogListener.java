/*
 * Dialog button listener whose click runs no code of its own.
 */
package com.galmeto.game.room;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final BangRedPacketFlyWay owner;

	DismissDialogListener(BangRedPacketFlyWay owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
