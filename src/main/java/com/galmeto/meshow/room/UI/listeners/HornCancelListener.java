/*
 * Negative-button listener for the horn jump dialog; its onClick takes no action.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.content.DialogInterface;

class HornCancelListener implements DialogInterface.OnClickListener {
	final HornClickListener horn;

	HornCancelListener(HornClickListener horn) {
		this.horn = horn;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
