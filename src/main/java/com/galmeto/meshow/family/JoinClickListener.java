/*
 * Menu item handler for the join entry: it runs the activity's join checks, closes the menu and
 * then records a page event for the click.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.ContextMenuDialog;

class JoinClickListener implements View.OnClickListener {
	final FamilyInfoActivity activity;
	final ContextMenuDialog dialog;

	JoinClickListener(FamilyInfoActivity activity, ContextMenuDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.handleJoinRequest();
		dialog.dismiss();
		RemarkReporter.insertNormalPage(activity, "123", "12306");
	}
}
