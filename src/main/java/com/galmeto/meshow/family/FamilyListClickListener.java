/*
 * Menu item handler that opens the family list screen and then dismisses the context menu it was
 * added to.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.kkcommon.widget.ContextMenuDialog;

class FamilyListClickListener implements View.OnClickListener {
	final FamilyInfoActivity activity;
	final ContextMenuDialog dialog;

	FamilyListClickListener(FamilyInfoActivity activity, ContextMenuDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.openFamilyActivity();
		dialog.dismiss();
	}
}
