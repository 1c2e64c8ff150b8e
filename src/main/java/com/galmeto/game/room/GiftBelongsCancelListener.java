/*
 * Click handler for the cancel button of the gift-restriction dialog; it only dismisses the dialog
 * it was built with.
 */
package com.galmeto.game.room;

import android.app.Dialog;
import android.view.View;

final class GiftBelongsCancelListener implements View.OnClickListener {
	final Dialog dialog;

	GiftBelongsCancelListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
