/*
 * Decides what happens when the join button is pressed. It checks, in order, the network, guest
 * status, the live-application state, and the stored family and current room ids. The result is a
 * toast, the login screen, a dialog or a join request.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkplugin.apply.ApplyLiveManager;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

class JoinFamilyListener implements View.OnClickListener {
	final FamilyInfoActivity activity;

	JoinFamilyListener(FamilyInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// A network type of 0 stops here with a failure toast.
		if (CommonUtils.getNetworkType(activity) == 0) {
			CommonUtils.showShortToastRes(activity, R.string.kk_get_family_my_failed);
		} else {
			if (AppSettings.getInstance().isGuest()) {
				// Login opens only if the activity's rootHelper is not already showing.
				if (!activity.rootHelper.isShowing()) {
					activity.openLogin();
				} 
			} else {
				// applyState values 0 and 1 each show their own tip, and any other value continues
				// to the family checks.
				if (ApplyLiveManager.getInstance().applyState == 0) {
					CommonUtils.showDialogRes(activity, com.tencent.tmgp.meshow.R.string.kk_apply_join_family_tip1);
				} else if (ApplyLiveManager.getInstance().applyState == 1) {
					CommonUtils.showDialogRes(activity, com.tencent.tmgp.meshow.R.string.kk_apply_join_family_tip2);
				} else {
					activity.handler.obtainMessage(7);
					// 判断是否已经加入家族
					if (AppSettings.getInstance().getFamilyId() == activity.familyId) {
						// Same family: room id 3 with a pending game id other than 2 offers
						// quitting, and room id 1 reports a repeat application. Any other
						// combination shows nothing.
						if (AppSettings.getInstance().getCurrentRoomId() == 3 && AppSettings.getInstance().getPendingGameId() != 2) {
							activity.showDialog(FamilyInfoActivity.DialogType.DIALOG_TYPE_QUIT_FAMILY);
						} else if (AppSettings.getInstance().getCurrentRoomId() == 1) {
							activity.showDialog(FamilyInfoActivity.DialogType.DIALOG_TYPE_APPLY_REPEAT_FAMILY);
						}
					} else {
						// Different family: room ids 1 and 3 each show a dialog, and -1 or 0 sends
						// the application. Any other value does nothing.
						if (AppSettings.getInstance().getCurrentRoomId() == 1) {
							activity.showDialog(FamilyInfoActivity.DialogType.DIALOG_TYPE_APPLY_MULTI_FAMILY);
						} else if (AppSettings.getInstance().getCurrentRoomId() == 3) {
							activity.showDialog(FamilyInfoActivity.DialogType.DIALOG_TYPE_JOINED_FAMILY);
						} else if (AppSettings.getInstance().getCurrentRoomId() == -1 || AppSettings.getInstance().getCurrentRoomId() == 0) {
							activity.applyJoinFamily();
						}
					}
				}
			}
		}
	}
}
