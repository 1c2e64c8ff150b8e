/*
 * Finishes the GroupMembers activity when the admin-change loading dialog is cancelled, reaching
 * it through the confirm, toggle and menu listeners.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

/**
 * 取消操作管理员
 */
class AdminCancelListener implements DialogInterface.OnCancelListener {

	final AdminConfirmListener parent;

	AdminCancelListener(AdminConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		parent.parent.parent.members.finish();
	}
}
