/*
 * Runs when a kick is confirmed. Without a group chat login it toasts a network error and closes
 * the member screen. Otherwise it shows a loading dialog, which closes the screen if cancelled,
 * and asks the group manager to kick the member, passing GroupMembers as the last argument.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.DialogInterface;

import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.tencent.tmgp.meshow.R;

/**
 * 处理踢人，弹出Dialog
 */
class KickDialogListener implements DialogInterface.OnClickListener {

	final KickConfirmListener parent;

	KickDialogListener(KickConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!GroupChatManager.getInstance().isLogined()) {
			CommonUtils.showShortToastRes(parent.parent.members,
					R.string.payment_get_order_failed_network);
			parent.parent.members.finish();
		} else {
			// 初始化Dialog
			parent.parent.members.loadingDialog = new LoadingDialog(parent.parent.members);
			parent.parent.members
					.loadingDialog.setMessage(parent.parent.members.getString(com.galmeto.bangim.R.string.kk_loading));
			parent.parent.members.loadingDialog.setOnCancelListener(new KickCancelListener(this));
			parent.parent.members.loadingDialog.show();

			try {
				(GroupChatManager.getInstance().getGroupManager()).kickParticipant(
						parent.parent.members.groupId,
						Integer.valueOf(String.valueOf(parent.member.getUserId())),
						parent.parent.members);
			} catch (NumberFormatException e) {
				// A user id beyond int range, such as 3000000000, fails the conversion here; it is
				// only printed and no kick is requested.
				e.printStackTrace();
			}
		}
	}
}
