/*
 * Ok button handler for the no-car dialog. It dismisses the dialog, opens the shop for the current
 * room id with the value 1, then records a page event through the parent's fragment.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.app.Dialog;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class NoCarOkListener implements View.OnClickListener {
	final NoCarDialogListener parent;
	final Dialog dialog;

	NoCarOkListener(NoCarDialogListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		parent.fragment.openShop(parent.fragment.roomId, 1);
		RemarkReporter.insertNormalPage(parent.fragment.getRoom(), "7","703" );
	}
}
