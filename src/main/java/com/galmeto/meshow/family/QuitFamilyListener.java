/*
 * Picks one of two quit dialogs from a context menu item, then closes the menu.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.meshow.AppSettings;

class QuitFamilyListener implements View.OnClickListener {

	final FamilyInfoActivity activity;
	final ContextMenuDialog dialog;
	
	QuitFamilyListener(FamilyInfoActivity activity, ContextMenuDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		// && binds tighter than ||, so the warning shows if a medal still has days left, or the
		// pending game id is 2, or the actor tag is 1. For example, no medal, pending id 0 and
		// actor tag 0 give the plain quit dialog.
		if (activity.medal!= null && CommonUtils.getDayCount(activity.medal.getExpireTime()) > 0 || AppSettings.getInstance().getPendingGameId() == 2 || AppSettings.getInstance().getActorTag() == 1)
			activity.showDialog(FamilyInfoActivity.DialogType.DIALOG_TYPE_QUIT_FAMILY_WARN);
		else
			activity.showDialog(FamilyInfoActivity.DialogType.DIALOG_TYPE_QUIT_FAMILY);
		dialog.dismiss();
	}
}
